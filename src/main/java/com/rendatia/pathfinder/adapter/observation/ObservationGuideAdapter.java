/*
 * Lists TEMPQuestionAdviceInfo records as numbered children under one fixed group header in an
 * ExpandableListView. getChildView inflates a new row on every call, then shows or hides the
 * content text, the title bar and the importance tag according to whether the record's content,
 * name and importance strings are non-empty. The group header always shows itemIcon[0] with one
 * fixed label. Besides the URLImageParser path, the class carries a blocking URL image getter and
 * a helper that prefixes a text with a drawable.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.observation.entity.TEMPQuestionAdviceInfo;
import com.rendatia.pathfinder.utilities.URLImageParser;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Same single-group layout as ObservationAdviceAdapter. Here each child's content is rendered as
 * HTML into a TextView, and images are fetched through URLImageParser.
 */
public class ObservationGuideAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater inflater1;
	private LayoutInflater inflater;
	private List<TEMPQuestionAdviceInfo> dataList;
	/**
	 * Icon drawables by position; getGroupView reads index 0 for the header.
	 */
	private int itemIcon[] = { R.drawable.ad_health_care_education,
			R.drawable.ad_health_care_sport,
			R.drawable.ad_health_care_living, R.drawable.ad_health_care_chinesemadicine,
			R.drawable.ad_health_care_environment,
			R.drawable.ad_health_care_phychology,
			R.drawable.ad_health_care_prevent };
	public ObservationGuideAdapter(Context context, List<TEMPQuestionAdviceInfo> observations) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		inflater1 = LayoutInflater.from(mContext);
		dataList = observations;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Yields the child index itself; getChildId returns 0 for all children and hasStableIds
		// reports false.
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
		// 1-based numbering: child position 2 is labelled 3.
		textView.setText(String.valueOf(id + 1));
		
		// Uses the plain content field rather than content_json, and the text goes straight to
		// Html.fromHtml without Utils processing.
		String suggestion = dataList.get(childPosition).getContent();
		// Since there is only one group, childPosition indexes dataList directly and groupPosition
		// is not consulted.
		String title = dataList.get(childPosition).getName();
		String importance = dataList.get(childPosition).getImportance();
		TextView tvSuggest = (TextView) myView.findViewById(R.id.tv_ad_health_care_suggest);
		LinearLayout llTitle = (LinearLayout)myView.findViewById(R.id.ll_advice_title_tag);
		LinearLayout llTitleImportant = (LinearLayout)myView.findViewById(R.id.ll_advice_tag_important);
		TextView tvTitle = (TextView)myView.findViewById(R.id.tv_advice_title);
		TextView tvTitleTag = (TextView)myView.findViewById(R.id.tv_advice_important);
		
		if (suggestion != null && !suggestion.equals("")) {
			tvSuggest.setVisibility(View.VISIBLE);
			// Image tags in the content are loaded by URLImageParser off the UI thread and drawn
			// into the text once they arrive.
			tvSuggest.setText(Html.fromHtml(suggestion, new URLImageParser(tvSuggest, mContext), null));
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
		
		// The importance value itself is never shown; any non-empty string displays the same fixed
		// tag text.
		if(importance != null && !importance.equals("")) {
			llTitleImportant.setVisibility(View.VISIBLE);
			tvTitleTag.setText("重要项目");
		}
		else {
			llTitleImportant.setVisibility(View.GONE);
		}
		
		return myView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every record belongs to the single group, so the count is the list size for any
		// groupPosition.
		return dataList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Indexes by group position, so with one group this returns the first record.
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

		// Runs the download on whatever thread calls it and returns null on any exception or when
		// the stream cannot be decoded; a decoded result is bounded to its intrinsic size.
		public Drawable getDrawable(String source) {

			Drawable drawable = null;
			URL url;
			try {
				url = new URL(source);
				InputStream in = url.openStream();
				try {
					drawable = Drawable.createFromStream(in, ""); // 获取网路图片
				} finally {
					// finally closes the stream whether or not decoding succeeds.
					in.close();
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
		// Only the exact <br/> token is stripped before the text is appended.
		text = text.replace("<br/>", "");
		SpannableStringBuilder style = new SpannableStringBuilder("数据" + text);
		// setSpan over indices 0 to 2 replaces the two prefix characters with the drawable, which
		// sits on the text baseline.
		Drawable drawable = mContext.getResources().getDrawable(drawableId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth() + 10,
				drawable.getIntrinsicHeight() + 10);
		ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
		style.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		textView.setText(style);
	}
}
