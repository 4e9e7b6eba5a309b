/*
 * Binds TEMPSuggestionInfo entries to list rows, each showing a 1-based number, a category title
 * with its icon, and up to three text sections: suggestion, prohibition and attention. getView
 * strips a few markup fragments from each section, then finds the category by searching the item
 * type for one of the seven labels in itemValue. Each non-empty section gets a badge drawable in
 * front of it through setText. Null or empty sections are set to GONE, so a recycled row never
 * shows text left over from an earlier item.
 */
package com.rendatia.pathfinder.adapter.observation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.observation.entity.TEMPSuggestionInfo;

import java.util.List;

/**
 * 类描述：健康管家
 */
public class ADHealthcareAdapter extends BaseAdapter {
	private LayoutInflater 	mLayoutInflater;
	private List<TEMPSuggestionInfo> 	dataList;
	private Context			mContext;
	/**
	 * Parallel to itemIcon: the label at index i pairs with the icon at index i, so both arrays
	 * must keep the same length and order.
	 */
	private String[] 		itemValue = {"饮食","运动","起居","中医","环境","心理","护理"};
	private int[] 			itemIcon = {R.drawable.ad_health_care_foods,
			R.drawable.ad_health_care_sport,R.drawable.ad_health_care_living,
			R.drawable.ad_health_care_chinesemadicine,R.drawable.ad_health_care_environment,
			R.drawable.ad_health_care_phychology,R.drawable.ad_health_care_prevent};
	
	
	public ADHealthcareAdapter(Context context, List<TEMPSuggestionInfo> observations) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		dataList = observations;
		
	}
	
	
	@Override
	public int getCount() {
		return dataList.size();
	}


	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views are looked up once; the holder is kept as the
		// row's tag, so later binds of a recycled row skip findViewById.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.after_diagnosis_healthcare, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.iv__ad_health_care_icon);
			holder.num = (TextView) convertView.findViewById(R.id.iv_num);
			holder.title = (TextView) convertView.findViewById(R.id.tv__ad_health_care_title);
			holder.suggest = (TextView) convertView.findViewById(R.id.tv_ad_health_care_suggest);
			holder.forbid = (TextView) convertView.findViewById(R.id.tv_ad_health_care_forbid);
			holder.notice = (TextView) convertView.findViewById(R.id.tv_ad_health_care_notice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TEMPSuggestionInfo info = dataList.get(position);
		
		String type = info.getItemType();
		String suggestion = info.getSuggestion();
		String prohibition = info.getProhibition();
		String attention = info.getAttention();
		
		
		if(suggestion!=null){
			// Strips the literal markers "&nbsp", "<br/>" and "&emsp" before the text is shown as
			// plain text.
			suggestion = suggestion.replace("&nbsp", "").replace("<br/>", "").replace("&emsp", "");
		}
		if(prohibition!=null){
			// Same stripping as for suggestion; setText removes "<br/>" once more before display.
			prohibition = prohibition.replace("&nbsp", "").replace("<br/>", "").replace("&emsp", "");
		}
		if(attention!=null){
			attention = attention.replace("&nbsp", "").replace("<br/>", "").replace("&emsp", "");
		}
		
		
		if(dataList.size()>0){
			// Positions start at 0, so the first row shows "1".
			holder.num.setText(String.valueOf(position + 1) );
		}else{
			holder.num.setText("0");
		}
		// A null or empty type falls back to the first label and the first icon.
		if(type!=null&&!type.equals("")){
			int flag = getGoalValue(type);
			// -1 means no label was found in the type; the raw type is shown and the icon is
			// cleared, so a recycled row does not keep another item's icon.
			if(flag!=-1){
				holder.title.setText(itemValue[flag]);
				holder.icon.setImageDrawable(mContext.getResources().getDrawable(itemIcon[flag]));
			}else{
				holder.title.setText(type);
				holder.icon.setImageDrawable(null);
			}
		}else{
			holder.title.setText("饮食");
			holder.icon.setImageDrawable(mContext.getResources().getDrawable(itemIcon[0]));
		}
		// Each visible section passes through setText with its own badge drawable.
		if(suggestion!=null&&!suggestion.equals("")){
			holder.suggest.setVisibility(View.VISIBLE);
			int id = R.drawable.common_suggest_bg;
			setText(id, suggestion, holder.suggest);
		}else{
			holder.suggest.setVisibility(View.GONE);
		}
		if(prohibition!=null&&!prohibition.equals("")){
			holder.forbid.setVisibility(View.VISIBLE);
			int id = R.drawable.common_forbid_bg;
			setText(id, prohibition, holder.forbid);
		}else{
			holder.forbid.setVisibility(View.GONE);
		}
		if(attention!=null&&!attention.equals("")){
			holder.notice.setVisibility(View.VISIBLE);
			int id = R.drawable.common_notice_bg;
			setText(id, attention, holder.notice);
		}else{
			holder.notice.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so getView can rebind them without searching the view tree
	 * again.
	 */
	class ViewHolder {
		TextView suggest;
		TextView forbid;
		TextView notice;
		ImageView icon;
		TextView title;
		TextView num;
	}

	
	/**
	 * Draws a badge in front of the text: two placeholder characters are prepended, and an
	 * ImageSpan over indices 0 to 2 draws the drawable in their place. Example: text "abc" gives a
	 * 5-character builder whose first two characters render as the icon, followed by "abc".
	 */
	private void setText(int drawableId,String text,TextView textView){
		//去掉text里面的<br/>标签
		text = text.replace("<br/>", "");
		//在text前面加上一个字符串，便于定位，(加载图片)
		SpannableStringBuilder ss = new SpannableStringBuilder("数据"+text);
		//获取图标
		Drawable drawable =  mContext.getResources().getDrawable(drawableId);
		// ImageSpan sizes itself from these bounds; adding 10 to the intrinsic width and height
		// draws the badge 10 pixels wider and taller than the drawable's own size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth()+10, drawable.getIntrinsicHeight()+10);
		//设置图标，开始的位置，结束的位置，显示方式
		ImageSpan span = new ImageSpan(drawable,DynamicDrawableSpan.ALIGN_BASELINE);
		ss.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(ss);
	}
	
	/**
	 * Returns the index of the first label found anywhere in value, or -1 if none is found. The
	 * check is substring containment in array order, so a type that holds several labels maps to
	 * the lowest index. Example: a type holding both itemValue[2] and itemValue[5] gives 2.
	 */
	private int getGoalValue(String value){
		int goal = -1;
		for (int i = 0; i < itemValue.length; i++) {
			if(value.contains(itemValue[i])){
				return i;
			}
		}
		return goal;
	}
	

}
