/*
 * Feeds an ExpandableListView a single fixed group whose children are all the
 * TEMPQuestionAdviceInfo records in the list. Each child row gets a 1-based number, an optional
 * title bar, an optional importance tag and a WebView loaded with HTML built from the record's
 * content_json through Utils.getItemBody and Utils.getHtmlContent. Group and child views are
 * inflated fresh on every call and convertView is never reused. The class also holds an image
 * getter that downloads images by URL and a helper that puts a drawable in front of a text.
 */
package com.rendatia.pathfinder.adapter.observation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAdviceInfo;
import com.rendatia.pathfinder.utilities.Utils;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ObservationAdviceAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Both inflaters come from the same context; inflater builds the group header and inflater1
	 * builds child rows.
	 */
	private LayoutInflater inflater1;
	private LayoutInflater inflater;
	private List<TEMPQuestionAdviceInfo> dataList;
	private int itemIcon[] = { R.drawable.ad_health_care_education,
			R.drawable.ad_health_care_sport,
			R.drawable.ad_health_care_living, R.drawable.ad_health_care_chinesemadicine,
			R.drawable.ad_health_care_environment,
			R.drawable.ad_health_care_phychology,
			R.drawable.ad_health_care_prevent };
	public ObservationAdviceAdapter(Context context, List<TEMPQuestionAdviceInfo> observations) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		inflater1 = LayoutInflater.from(mContext);
		dataList = observations;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the boxed child index rather than a record, and getChildId gives 0 to every
		// child.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		int id = childPosition;
		View myView = inflater1.inflate(
				R.layout.after_diagnosis_therapeutic_advice_item, null);
		TextView textView = (TextView) myView.findViewById(R.id.iv_num);
		// Numbers are 1-based, so child 0 shows 1.
		textView.setText(String.valueOf(id + 1));
		
		// groupPosition is ignored: with a single group the child position indexes dataList
		// directly.
		String suggestion = dataList.get(childPosition).getContent_json();
		String title = dataList.get(childPosition).getName();
		String importance = dataList.get(childPosition).getImportance();
		TextView tvSuggest = (TextView) myView.findViewById(R.id.tv_ad_health_care_suggest);
		LinearLayout llTitle = (LinearLayout)myView.findViewById(R.id.ll_advice_title_tag);
		LinearLayout llTitleImportant = (LinearLayout)myView.findViewById(R.id.ll_advice_tag_important);
		TextView tvTitle = (TextView)myView.findViewById(R.id.tv_advice_title);
		TextView tvTitleTag = (TextView)myView.findViewById(R.id.tv_advice_important);
		WebView webView = (WebView)myView.findViewById(R.id.wv_ad_health_care_suggest);
		String value = "";
		// Empty content hides the suggestion text view and leaves value empty, so the WebView
		// below loads an empty string.
		if (suggestion != null && !suggestion.equals("")) {
			suggestion = Utils.getItemBody(suggestion);
			value += suggestion;
			value = Utils.getHtmlContent(value);
		}
		else {
			tvSuggest.setVisibility(View.GONE);
		}
		
		if(title != null && !title.equals("")) {
			llTitle.setVisibility(View.VISIBLE);
			tvTitle.setText(title);
		}
		else {
			llTitle.setVisibility(View.GONE);
		}
		
		// Any non-empty importance string shows the tag with the same fixed label, whatever its
		// value.
		if(importance != null && !importance.equals("")) {
			llTitleImportant.setVisibility(View.VISIBLE);
			tvTitleTag.setText("重要项目");
		}
		else {
			llTitleImportant.setVisibility(View.GONE);
		}
		webView.loadDataWithBaseURL(null,value, "text/html", "utf-8", null);
		return myView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every record is a child of the one group, so the count is the list size for any
		// groupPosition.
		return dataList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View myView = inflater.inflate(
				R.layout.after_diagnosis_therapeutic_effect_list, null);
		TextView textview = (TextView) myView
				.findViewById(R.id.tv__ad_health_care_title);
		ImageView imageView = (ImageView) myView
				.findViewById(R.id.iv__ad_health_care_icon);
		// Icon and label never depend on groupPosition or isExpanded: itemIcon[0] and one fixed
		// text on every call.
		imageView.setImageDrawable(mContext.getResources().getDrawable(
				itemIcon[0]));
		textview.setText("教育");

		return myView;
	}

	private Object getResources() {
		return null;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	/**
	 * 加载图片
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {

		// Downloads and decodes the image synchronously on the calling thread; a bad URL, an I/O
		// error or undecodable data all yield null, otherwise the drawable is sized to its
		// intrinsic width and height.
		public Drawable getDrawable(String source) {

			Drawable drawable = null;
			URL url;
			try {
				url = new URL(source);
				InputStream is = url.openStream();
				try {
					drawable = Drawable.createFromStream(is, ""); // 获取网路图片
				} finally {
					// Closing in finally releases the stream even when decoding throws.
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			if (drawable == null) {
				return null;
			}
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	private void setText(int drawableId, String text, TextView textView) {
		text = text.replace("<br/>", "");
		// The two placeholder characters at indices 0 and 1 are what setSpan covers, so the
		// drawable is drawn in their place ahead of the text.
		SpannableStringBuilder style = new SpannableStringBuilder("数据" + text);
		Drawable drawable = mContext.getResources().getDrawable(drawableId);
		// Each side grows by 10 pixels: a 24 by 24 drawable is drawn at 34 by 34.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 10,
				drawable.getIntrinsicHeight() + 10);
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		style.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}
}
