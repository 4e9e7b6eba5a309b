/*
 * Two parallel lists back this adapter. groupList gives the group headers, and data holds each
 * group's rows at the same index, so both lists must have the same length and order. Child views
 * fill their text fields from a DiagnoseInfo and join its matched main symptoms into one line.
 * Each row's feedback button opens a FeedbackAlert whose save handler passes the entry to the
 * screen's saveFeedback. refreshOne lets the screen swap in an updated row without rebuilding the
 * lists.
 */
package cn.bh.test.cure3.activity;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.diagnose.entity.DiagnoseInfo;
import cn.bh.test.diagnose.entity.Group;
import cn.bh.test.diagnose.entity.SymptomInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.view.StickyExpandableListView;

/**
 * The triage result: one group per department (its title), under it the diseases of that
 * department with their possibility, doctor and the symptoms that matched. Under the
 * "疾病预测" name the row shows the possibility, else the department. A row's feedback button
 * saves a feedback on its disease through the screen.
 */
public class DiagnoseListAdapter extends BaseExpandableListAdapter {

	/**
	 * The hosting activity supplies the inflater context, the dialogs' context and saveFeedback.
	 */
	private final GuidePatientQueryActivity fragment;
	private final LayoutInflater inflater;
	/**
	 * The outer index matches groupList. The lists are held, not copied, so changes the caller
	 * makes appear after notifyDataSetChanged.
	 */
	private final List<List<DiagnoseInfo>> data;
	private final List<Group> groupList;
	private final String name;

	public DiagnoseListAdapter(GuidePatientQueryActivity fragment, ViewGroup rootView,
			StickyExpandableListView listView, List<List<DiagnoseInfo>> data,
			List<Group> groupList, String name) {
		this.fragment = fragment;
		this.inflater = LayoutInflater.from(fragment);
		this.data = data;
		this.groupList = groupList;
		// A null name is treated as empty, so the possibility column then shows the department.
		this.name = name == null ? "" : name;
	}

	/** The diseases of one department. */
	public List<DiagnoseInfo> getData(int groupPosition) {
		return data.get(groupPosition);
	}

	/**
	 * Puts a recomputed row in place of the row with the same disease, classification and
	 * doctor, and redraws.
	 */
	public void refreshOne(DiagnoseInfo newInfo) {
		// Linear search over every group. The first match is replaced and any later duplicates are
		// left alone.
		for (List<DiagnoseInfo> list : data) {
			for (int i = 0; i < list.size(); i++) {
				DiagnoseInfo old = list.get(i);
				if (same(old.getIllName(), newInfo.getIllName())
						&& same(old.getClassification(), newInfo.getClassification())
						&& same(old.getDoctorUid(), newInfo.getDoctorUid())) {
					list.set(i, newInfo);
					notifyDataSetChanged();
					return;
				}
			}
		}
		// Redraws even when no row matched.
		notifyDataSetChanged();
	}

	private static boolean same(String a, String b) {
		// Null-aware equality: two nulls count as equal, but null and a value do not.
		return a == null ? b == null : a.equals(b);
	}

	@Override
	public int getGroupCount() {
		// The group count comes from groupList alone, while getChildrenCount indexes data with the
		// same position.
		return groupList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return data.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return data.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child id is unique only within its group; hasStableIds returning false tells the list
		// not to rely on ids across changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.group, parent, false);
		((TextView) convertView.findViewById(R.id.group)).setText(groupList.get(groupPosition)
				.getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.diagnose_query_list_item, parent, false);
		DiagnoseInfo info = data.get(groupPosition).get(childPosition);
		setText(convertView, R.id.diagnose_listview_item_disease_name, info.getIllName());
		// A null or empty classification shows "无".
		setText(convertView, R.id.diagnose_listview_item_disease_type,
				info.getClassification() == null || "".equals(info.getClassification()) ? "无"
						: info.getClassification());
		// Under the name "疾病预测" this column shows the possibility; otherwise it repeats the
		// department, which also has its own field below.
		setText(convertView, R.id.diagnose_listview_item_possibility,
				"疾病预测".equals(name) ? info.getPossibility() : info.getDoctorDepart());
		setText(convertView, R.id.diagnose_listview_item_doctor_name, info.getDoctorName());
		setText(convertView, R.id.diagnose_listview_item_dept_name, info.getDoctorDepart());
		setText(convertView, R.id.diagnose_listview_item_hospital, info.getDoctorHospital());
		StringBuilder matching = new StringBuilder();
		// Joins the symptom names with "、", so symptoms A and B give "A、B".
		for (SymptomInfo s : info.getMatchingMainSymList()) {
			if (matching.length() > 0)
				matching.append("、");
			matching.append(s.getName());
		}
		setText(convertView, R.id.diagnose_listview_item_matching, matching.toString());
		// The listener is rebound on every bind, so a recycled row reports the entry it currently
		// shows.
		final DiagnoseInfo clicked = info;
		convertView.findViewById(R.id.diagnose_feedback_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showFeedbackDialog(clicked);
					}
				});
		return convertView;
	}

	/** Asks for a feedback on the disease of a row and saves it through the screen. */
	private void showFeedbackDialog(final DiagnoseInfo info) {
		FeedbackAlert alert = new FeedbackAlert(fragment, "反馈意见", "保存", "取消",
				info.getDoctorUid());
		alert.setOKListener(new FeedbackAlert.OnOKClickListener() {
			@Override
			public void click(FeedbackAlert alert) {
				String content = alert.content.getText().toString();
				// Only an exactly empty text is refused with a toast, and the dialog stays open.
				// Any other text, whitespace included, is saved and closes the dialog.
				if ("".equals(content)) {
					Toast.makeText(fragment.getApplicationContext(), "请填写反馈意见",
							Toast.LENGTH_SHORT).show();
				} else {
					// The numeric id is passed on as a string.
					fragment.saveFeedback(String.valueOf(info.getId()), info.getIllName(),
							info.getDoctorUid(), content);
					alert.dismiss();
				}
			}
		});
		alert.setCancelListener(new FeedbackAlert.OnCancelClickListener() {
			@Override
			public void click(FeedbackAlert alert) {
				alert.dismiss();
			}
		});
		alert.show();
	}

	private static void setText(View row, int id, String text) {
		// Ids that are missing or not TextViews are skipped, and null text is shown as empty.
		View v = row.findViewById(id);
		if (v instanceof TextView)
			((TextView) v).setText(text == null ? "" : text);
	}
}
