/*
 * Shows Observation records in a ListView where each row is a WebView of HTML built from the
 * record's three *_josn strings, with a letter header on the first row in the list whose
 * sortLetters starts with a given upper-cased character. getView keeps the non-empty parts, passes
 * each through Utils.getItemBody and the joined result through Utils.getHtmlContent, then loads
 * it. getSectionForPosition and getPositionForSection together decide whether a row is the first
 * of its letter, so same-letter rows only sit under one header when the list is sorted by
 * sortLetters.
 */
package com.rendatia.pathfinder.adapter.observation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.List;

public class ObservationAdapter extends BaseAdapter{

	private Context mContext;
	private List<Observation> dataExpert;
	private LayoutInflater inflater;
	private Observation currentExpert;
	public ObservationAdapter(Context applicationContext, List<Observation> data) {
		mContext = applicationContext;
		dataExpert = data;
		inflater = LayoutInflater.from(mContext);

	}

	@SuppressWarnings("unchecked")
	public void refresh(List<Observation> dataList) {
		if(dataList == null || dataList.size() == 0) {
			// The toast is only a notice: the null or empty list is still stored and the list
			// redraws with no rows.
			Toast.makeText(mContext, "没有可用数据!", Toast.LENGTH_SHORT).show();
		}
		dataExpert = dataList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return dataExpert==null?0:dataExpert.size();
	}

	@Override
	public Object getItem(int position) {
		return dataExpert==null? null : dataExpert.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentExpert = dataExpert.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.ui_observation_listview_item, null);

			holder.webView = (WebView)convertView.findViewById(R.id.webview);
			holder.tvLetter = (TextView)convertView.findViewById(R.id.catalog);
			holder.tvLetterLine = (TextView)convertView.findViewById(R.id.catalog_tag_line);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String suggestion = dataExpert.get(position).getSuggest_josn();
		String prohibition = dataExpert.get(position).getProhibition_josn();
		String attention = dataExpert.get(position).getAttention_josn();
		// Parts go in fixed order, suggestion, prohibition, attention, skipping null or empty
		// ones; when all three are skipped the empty value is still wrapped and loaded.
		String value = "";
		if (suggestion != null && !suggestion.equals("")) {
			suggestion = Utils.getItemBody(suggestion);
			value += suggestion;
		}
		if (prohibition != null && !prohibition.equals("")) {
			prohibition = Utils.getItemBody(prohibition);
			value += prohibition;
		}
		if (attention != null && !attention.equals("")) {
			attention = Utils.getItemBody(attention);
			value += attention;
		}
		Log.v("mzc","value: "+value);
		value = Utils.getHtmlContent(value);
		holder.webView.loadDataWithBaseURL(null,value, "text/html", "utf-8", null);
		
		
		// Example: sortLetters Apple, avocado, Bean at rows 0 to 2 give section 65 for rows 0 and
		// 1, and getPositionForSection(65) returns 0, so row 0 shows a header, row 1 hides it, and
		// row 2 shows one for section 66.
		if(dataExpert.get(position).getSortLetters() != null) {
			// 根据position获取分类的首字母的Char ascii值
			int section = getSectionForPosition(position);
			// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				holder.tvLetter.setVisibility(View.VISIBLE);
				holder.tvLetterLine.setVisibility(View.GONE);
				// The header text is the whole sortLetters string, not only its first character.
				holder.tvLetter.setText(currentExpert.getSortLetters());
			} else {
				holder.tvLetter.setVisibility(View.GONE);
				holder.tvLetterLine.setVisibility(View.GONE);
			}
		}
		else {
			// Both header views are set in every branch because a recycled row may still carry a
			// header from another position.
			holder.tvLetter.setVisibility(View.GONE);
			holder.tvLetterLine.setVisibility(View.GONE);
		}
		
		return convertView;
	}


	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the uppercased first char as an int. For example, "Beta" gives 66.
		return dataExpert.get(position).getSortLetters().toUpperCase().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Linear scan that skips rows with null sortLetters; other rows need a non-empty value.
		// Returns -1 when no row starts with that character.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = dataExpert.get(i).getSortLetters();
			if (sortStr == null) {
				continue;
			}
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
	
	/**
	 * 提取英文的首字母，非英文字母用#代替。
	 */
	private String getAlpha(String str) {
		// Needs at least one non-space character; for example " beta" gives B and "3d" gives #,
		// since only A to Z after upper-casing pass the pattern.
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
	class ViewHolder {
		WebView webView;
		TextView tvLetter;
		TextView tvLetterLine;
	}
}
