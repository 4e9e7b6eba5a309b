/*
 * Shows observation records in a one-group expandable list. The group header takes its title from
 * the first record's type and picks an icon by finding the first category keyword that the type
 * contains. Each child row shows the record's suggestion, prohibition and attention texts, each
 * with an inline icon in front. The row's WebView shows the bodies of all three sections joined
 * together. Both getGroupView and getChildView inflate a new view on every call and ignore
 * convertView.
 */
package com.rendatia.pathfinder.adapter.observation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.ArrayList;

public class ObservationViewAdapter extends BaseExpandableListAdapter {
	/**
	 * The outer list is indexed by group position. Because getGroupCount returns 1, only the inner
	 * list at index 0 is ever shown.
	 */
	private ArrayList<ArrayList<Observation>> dataList;// 总数据源
	private LayoutInflater inflater;
	private LayoutInflater inflater1;
	/**
	 * These are matching arrays: the keyword at index i selects the icon at itemIcon[i].
	 * getGoalValue returns an index into itemValue that is then used on itemIcon, so both arrays
	 * must keep the same length and order.
	 */
	private String[] itemValue = { "饮食", "运动", "起居", "中医", "环境", "心理", "护理", };
	private int[] itemIcon = {
			R.drawable.ad_health_care_foods,
			R.drawable.ad_health_care_sport,
			R.drawable.ad_health_care_living,
			R.drawable.ad_health_care_chinesemadicine,
			R.drawable.ad_health_care_environment,
			R.drawable.ad_health_care_phychology,
			R.drawable.ad_health_care_prevent };

	private Context mContext;

	/**
	 * Used for the second parse in setText, where each img src is the decimal text of a drawable
	 * id, so parseInt gives the resource id back. A non-numeric src would make parseInt throw
	 * NumberFormatException.
	 */
	Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int rId = Integer.parseInt(source);
			// 根据id从资源文件中获取图片对象
			Drawable d = mContext.getResources().getDrawable(rId);
			// Html image spans draw within the drawable's bounds, so the bounds are set to the
			// intrinsic size. Without them the icon would have zero size.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			return d;
		}
	};

	public ObservationViewAdapter(Context context,
			ArrayList<ArrayList<Observation>> data) {
		mContext = context;
		inflater = LayoutInflater.from(context);
		inflater1 = LayoutInflater.from(context);
		dataList = data;
	}

	// 重写ExpandableListAdapter中的各个方法
	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return dataList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
			View myView = inflater.inflate(
					R.layout.after_diagnosis_therapeutic_effect_list, null);
			TextView textview = (TextView) myView.findViewById(R.id.tv__ad_health_care_title);
			ImageView imageView = (ImageView)myView.findViewById(R.id.iv__ad_health_care_icon);
			// The type comes only from the first record and is null when the group has no records.
			String type = dataList.get(groupPosition).size() > 0 ? dataList.get(groupPosition).get(0).getType() : null;
			
			// flag stays -1 when the list is empty or no keyword matches the type. In that case
			// the icon keeps whatever the layout defines.
			int flag = type == null ? -1 : getGoalValue(type);
			if(flag!=-1){
				imageView.setImageDrawable(mContext.getResources().getDrawable(itemIcon[flag]));
			}

			if (dataList.get(groupPosition).size() > 0) {
				textview.setText(type);
			}
			return myView;
		
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// 创建解析后的View
		View myView = inflater1.inflate(R.layout.after_diagnosis_therapeutic_effect_item, null);

		TextView tvNum=(TextView) myView.findViewById(R.id.iv_num);
		// childPosition is 0-based and the label adds 1, so the first child shows "1".
		int num=childPosition;
		String suggest = dataList.get(groupPosition).get(childPosition)
				.getSuggest_josn();
		String forbid = dataList.get(groupPosition).get(childPosition)
				.getProhibition_josn();
		String notice = dataList.get(groupPosition).get(childPosition)
				.getAttention_josn();

		TextView tvSuggest = (TextView) myView
				.findViewById(R.id.tv_ad_health_care_suggest);
		TextView tvForbid = (TextView) myView
				.findViewById(R.id.tv_ad_health_care_forbid);
		TextView tvNotice = (TextView) myView
				.findViewById(R.id.tv_ad_health_care_notice);

		WebView wvSuggest = (WebView) myView
				.findViewById(R.id.wv_ad_health_care_suggest);
		
		tvNum.setText(String.valueOf(num+1));
		
		// content collects, in the order suggest, forbid, notice, the body that Utils.getItemBody
		// returns for each non-empty section. getHtmlContent then wraps the joined text for the
		// WebView.
		String content = "";
		// A null or empty section hides its TextView and adds nothing to content.
		if (suggest != null && !suggest.equals("")) {
			// 开始解析图片
			int id = R.drawable.common_suggest_bg;
			suggest = Utils.getItemBody(suggest);
			content += suggest;
			// 设置图片
			setText(id, suggest, tvSuggest);
		} else {
			tvSuggest.setVisibility(View.GONE);
		}


		if (forbid != null && !forbid.equals("")) {
			// 开始解析图片
			int id = R.drawable.common_forbid_bg;
			forbid = Utils.getItemBody(forbid);
			content += forbid;
			// 设置图片
			setText(id, forbid, tvForbid);
		} else {
			tvForbid.setVisibility(View.GONE);
		}


		if (notice != null && !notice.equals("")) {
			// 开始解析图片
			int id = R.drawable.common_notice_bg;
			notice = Utils.getItemBody(notice);
			content += notice;
			// 设置图片
			setText(id, notice, tvNotice);
		} else {
			tvNotice.setVisibility(View.GONE);
		}
		
		content =Utils.getHtmlContent(content);
		wvSuggest.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

		return myView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * 将图片为限象文本的形式，插入到文本前面
	 * 
	 * @param drawableId
	 *            图片的id
	 * @param text
	 *            正文内容
	 * @param textView
	 *            最终显示内容的视图
	 */
	private void setText(final int drawableId, String text, TextView textView) {
		// The first parse turns any img tags in the text into this section's drawable, or into
		// null if loading the drawable throws.
		Spanned sp = Html.fromHtml(text, new Html.ImageGetter() {

			@Override
			public Drawable getDrawable(String source) {
				Drawable d = null;
				try {
					d = mContext.getResources().getDrawable(drawableId);
					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());
				} catch (Exception e) {
					d = null;
				}
				return d;
			}
		}, null);
		// Joining sp to a String keeps only its text, not its spans. The result is then parsed
		// again with an img tag in front whose src is the drawable id. For example, the id of
		// common_suggest_bg becomes the icon at the start of the suggestion text, and imageGetter
		// resolves it.
		String content = "<img src=\"" + drawableId + "\" />";
		textView.setText(Html.fromHtml(content + sp, imageGetter, null));
	}

	/**
	 * Returns the index of the first keyword found as a substring of value, so array order decides
	 * ties. A type that contains both itemValue[2] and itemValue[5] gives 2. The method returns -1
	 * when no keyword is found.
	 */
	private int getGoalValue(String value) {
		for (int i = 0; i < itemValue.length; i++) {
			if (value.contains(itemValue[i])) {
				return i;
			}
		}
		return -1;
	}

	private Object getResources() {
		return null;
	}
}
