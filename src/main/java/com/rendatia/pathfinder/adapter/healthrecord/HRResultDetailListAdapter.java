/*
 * Shows assessment results in an expandable list with one group per Result. Each group heading
 * shows a 1-based number and the question on a caller-supplied background color, with an arrow
 * that reflects whether the group is expanded. The single child row shows advice, comment and goal
 * sections. Each section's HTML is passed through Utils and Html.fromHtml, and the section is
 * hidden when its text is null or empty.
 */
package com.rendatia.pathfinder.adapter.healthrecord;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentResultDetailFragment.Result;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.List;

public class HRResultDetailListAdapter extends BaseExpandableListAdapter {
	private List<Result> data;
	private Context mContext;
	/**
	 * A color resource id, resolved through getResources().getColor each time a heading is drawn;
	 * it is not a color value.
	 */
	private int titleBG;
	private LayoutInflater inflater;

	public HRResultDetailListAdapter(Context context, List<Result> data,
			int color) {
		this.mContext = context;
		this.data = data;
		this.titleBG = color;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.simple_exp_listview_heading,
					null);

			holder.title = (TextView) convertView.findViewById(R.id.textview);
			holder.selector = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The arrow drawable is reset on every bind, so recycled headings always match their
		// current expansion state.
		if (isExpanded) {
			holder.selector.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.qz_icon_navbar_drop_up));
		} else {
			holder.selector.setBackgroundDrawable(mContext.getResources()
					.getDrawable(R.drawable.qz_icon_navbar_drop_down));
		}

		holder.title.setTextColor(mContext.getResources().getColor(R.color.white));
		holder.title.setBackgroundColor(mContext.getResources().getColor(
				titleBG));
		// The number comes from the position rather than the data: group 0 is shown as "1. "
		// followed by its question.
		holder.title.setText(Integer.toString(groupPosition + 1) + ". "
				+ data.get(groupPosition).getQuestion());// add the question number
		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView selector;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// With one child per group, the child object is the group's whole Result.
		return data.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildHolder holder = null;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = inflater.inflate(
					R.layout.hr_assessment_detail_childview, null);
			holder.advice = (TextView) convertView.findViewById(R.id.advice);
			holder.comment = (TextView) convertView.findViewById(R.id.comment);
			holder.goal = (TextView) convertView.findViewById(R.id.goal);
			holder.goalHeader = (TextView) convertView
					.findViewById(R.id.goal_header);
			holder.adviceHeader = (TextView) convertView
					.findViewById(R.id.advice_header);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}

		String content;
		Spanned spanned;
		CharSequence trimmable;
		// Each section follows the same path: Utils.getHtmlContent, then Html.fromHtml, then
		// Utils.trimHtmlTrailingWhiteSpace. Visibility is set in both branches so recycled rows
		// never show stale sections.
		if (data.get(groupPosition).getAdvice() != null
				&& !data.get(groupPosition).getAdvice().equals("")) {
			holder.adviceHeader.setText("改善方法");
			content = Utils.getHtmlContent(data.get(groupPosition).getAdvice());
			spanned = Html.fromHtml(content);
			trimmable = Utils.trimHtmlTrailingWhiteSpace(spanned);
			holder.advice.setText(trimmable);
			holder.advice.setVisibility(View.VISIBLE);
			holder.adviceHeader.setVisibility(View.VISIBLE);
		} else {
			holder.advice.setVisibility(View.GONE);
			holder.adviceHeader.setVisibility(View.GONE);
		}

		if (data.get(groupPosition).getComment() != null
				&& !data.get(groupPosition).getComment().equals("")) {

			content = Utils.getHtmlContent(data.get(groupPosition).getComment());
			spanned = Html.fromHtml(content);
			trimmable = Utils.trimHtmlTrailingWhiteSpace(spanned);
			holder.comment.setText(trimmable);
			holder.comment.setVisibility(View.VISIBLE);
		} else {
			holder.comment.setVisibility(View.GONE);
		}

		if (data.get(groupPosition).getGoal() != null
				&& !data.get(groupPosition).getGoal().equals("")) {
			// The goal header text is chosen by matching the type against two values, so getType
			// must be non-null whenever a goal is present. If the type matches neither value, the
			// header keeps whatever text the layout or a recycled row left there.
			if (data.get(groupPosition).getType().equals("疾病预防")) {// 疾病预防
				holder.goalHeader.setText("可预防疾病");
			} else if (data.get(groupPosition).getType().equals("保健话题")) {// 保健话题
				holder.goalHeader.setText("可达到的保健目标");
			}
			content = Utils.getHtmlContent(data.get(groupPosition).getGoal());
			spanned = Html.fromHtml(content);
			trimmable = Utils.trimHtmlTrailingWhiteSpace(spanned);
			holder.goal.setText(trimmable);
			holder.goalHeader.setVisibility(View.VISIBLE);
			holder.goal.setVisibility(View.VISIBLE);
		} else {
			holder.goalHeader.setVisibility(View.GONE);
			holder.goal.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * One child per group, holding all three sections of that Result.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows only display text and do not take selection.
		return false;
	}

	/**
	 * Stores the given list itself and redraws; no per-group state is kept, so nothing else needs
	 * to be reset.
	 */
	public void refresh(List<Result> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	class ChildHolder {
		TextView goal;
		TextView goalHeader;
		TextView adviceHeader;
		TextView comment;
		TextView advice;
	}
}
