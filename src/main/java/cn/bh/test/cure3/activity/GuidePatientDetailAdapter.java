/*
 * Binds a list of DiagnoseInfo entries to list rows, where each row shows a doctor, a disease and,
 * for each of six categories, how many items the disease lists and how many of those match the
 * entry's attached keys. refresh() and refreshOne() store the data, fill the per-category matching
 * lists by comparing item names with getAttachedKeys(), and then redraw through getView(). Clicks
 * on row views are routed by string tag to dialogs whose callbacks change the entry or call back
 * into GuidePatientDetailActivity (loadData, saveFeedback). The currentInfo and currentIndex
 * fields carry the clicked row from a click handler to its dialog callbacks.
 */
package cn.bh.test.cure3.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.diagnose.entity.DiagnoseInfo;
import cn.bh.test.diagnose.entity.SymptomInfo;

import com.bh.sydey.R;

import java.util.List;

/**
 * The adapter is also the click listener for every clickable view in each row and works out which
 * row was clicked from the view hierarchy.
 */
public class GuidePatientDetailAdapter extends BaseAdapter implements
		View.OnClickListener {

	private List<DiagnoseInfo> data;
	private LayoutInflater inflater;
	private DataRequest request;

	/**
	 * The row whose dialog was opened last; dialog callbacks read this field rather than a
	 * captured local, so it must still point at the same row when the user answers.
	 */
	private DiagnoseInfo currentInfo;
	/**
	 * Row position recorded only by showGoldStandardDialog, so that its "yes" callback can update
	 * that same row.
	 */
	private int currentIndex;
	private ListView listView;
	private ViewGroup rootView;
	/**
	 * Overwritten on each getView call, so it holds whichever row was bound last, not the clicked
	 * row; the click handlers look their row up again.
	 */
	private DiagnoseInfo info;
	private Context mContext;
	private GuidePatientDetailActivity fragment;

	private LinearLayout mLayout;

	/**
	 * Inflation, toasts and DataRequest use the application context, while dialogs and the
	 * loadData/saveFeedback calls use the activity itself.
	 */
	public GuidePatientDetailAdapter(GuidePatientDetailActivity fragment,
			ViewGroup rootView, ListView listView, List<DiagnoseInfo> data) {
		this.data = data;
		this.listView = listView;
		this.rootView = rootView;
		this.fragment = fragment;
		this.mContext = fragment.getApplicationContext();
		this.inflater = LayoutInflater.from(mContext);
		this.request = new DataRequest(mContext);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView shows no rows instead of failing.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are only stable while the list is not reordered
		// or shortened.
		return position;
	}

	/**
	 * Looks up the row's child views once per inflated row and caches them in a ViewHolder, then
	 * on every call fills them from the DiagnoseInfo at this position and highlights nonzero
	 * counts.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView doctorNameView;
		TextView deptView;
		TextView hospitalNameView;
		TextView diseaseNameView;
		TextView diseaseTypeView;
		TextView systemView;
		TextView allSymptomMatchView;
		TextView allProcessMatchView;
		TextView allFeatureMatchView;
		TextView allSymptomView;
		TextView allProcessView;
		TextView allFeatureView;
		TextView allHistoryView;
		TextView allHistoryMatchView;
		TextView allFactorView;
		TextView allFactorMatchView;
		TextView allItemView;
		TextView allItemMatchView;
		TextView possibilityView;
		TextView goldStandardView;
		TextView mustView;
		Button identifyBtn;
		Button feedbackBtn;

		info = data.get(position);

		// A fresh row gets its listeners and underlines here only once; a recycled row keeps them,
		// so per-item state must not be set inside this branch.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.diagnose_query_list_item,
					null);
			doctorNameView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_doctor_name);
			deptView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_dept_name);
			hospitalNameView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_hospital);
			feedbackBtn = (Button) convertView
					.findViewById(R.id.diagnose_feedback_btn);
			diseaseNameView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_disease_name);
			diseaseTypeView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_disease_type);
			systemView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_system);
			allSymptomView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_symptom);
			allSymptomMatchView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_symptom_match);
			allFeatureView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_feathur);
			allFeatureMatchView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_feathur_match);
			allProcessView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_process);
			allProcessMatchView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_process_match);
			allHistoryView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_history);
			allHistoryMatchView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_history_match);
			allFactorView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_factor);
			allFactorMatchView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_factor_match);
			allItemView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_check_item);
			allItemMatchView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_all_check_item_match);
			possibilityView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_possibility);
			goldStandardView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_gold_standard);
			mustView = (TextView) convertView
					.findViewById(R.id.diagnose_listview_item_must);
			identifyBtn = (Button) convertView
					.findViewById(R.id.diagnose_identify_btn);

			// setFlags replaces the paint's whole flag set, so the existing flags are kept and the
			// underline is added to them.
			allFactorView.getPaint().setFlags(allFactorView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			allFeatureView.getPaint().setFlags(allFeatureView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			allHistoryView.getPaint().setFlags(allHistoryView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			allItemView.getPaint().setFlags(allItemView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			allProcessView.getPaint().setFlags(allProcessView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			allSymptomView.getPaint().setFlags(allSymptomView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

			// onClick reads each view's own tag as a String, so these clickable child views must
			// carry string tags such as "symptom" or "feedback"; the ViewHolder tag is set only on
			// the row root.
			feedbackBtn.setOnClickListener(this);
			allFactorView.setOnClickListener(this);
			allFeatureView.setOnClickListener(this);
			allHistoryView.setOnClickListener(this);
			allItemView.setOnClickListener(this);
			allProcessView.setOnClickListener(this);
			allSymptomView.setOnClickListener(this);
			identifyBtn.setOnClickListener(this);
			mustView.setOnClickListener(this);
			goldStandardView.setOnClickListener(this);

			ViewHolder holder = new ViewHolder();
			holder.doctorNameView = doctorNameView;
			holder.deptView = deptView;
			holder.hospitalNameView = hospitalNameView;
			holder.feedbackButton = feedbackBtn;

			holder.diseaseNameView = diseaseNameView;
			holder.diseaseTypeView = diseaseTypeView;
			holder.systemView = systemView;

			holder.allFactorMatchView = allFactorMatchView;
			holder.allFactorView = allFactorView;
			holder.allFeatureMatchView = allFeatureMatchView;
			holder.allFeatureView = allFeatureView;
			holder.allHistoryMatchView = allHistoryMatchView;
			holder.allHistoryView = allHistoryView;
			holder.allItemMatchView = allItemMatchView;
			holder.allItemView = allItemView;
			holder.allProcessMatchView = allProcessMatchView;
			holder.allProcessView = allProcessView;
			holder.allSymptomMatchView = allSymptomMatchView;
			holder.allSymptomView = allSymptomView;

			holder.possibilityView = possibilityView;
			holder.mustView = mustView;
			holder.goldStandardView = goldStandardView;
			holder.identifyButton = identifyBtn;

			// The holder is stored on the row root, which is where the else branch below reads it
			// back when the ListView recycles the row.
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			doctorNameView = holder.doctorNameView;
			deptView = holder.deptView;
			hospitalNameView = holder.hospitalNameView;
			feedbackBtn = holder.feedbackButton;

			diseaseNameView = holder.diseaseNameView;
			diseaseTypeView = holder.diseaseTypeView;
			systemView = holder.systemView;

			allSymptomView = holder.allSymptomView;
			allSymptomMatchView = holder.allSymptomMatchView;
			allFeatureView = holder.allFeatureView;
			allFeatureMatchView = holder.allFeatureMatchView;
			allProcessView = holder.allProcessView;
			allProcessMatchView = holder.allProcessMatchView;
			allHistoryView = holder.allHistoryView;
			allHistoryMatchView = holder.allHistoryMatchView;
			allFactorView = holder.allFactorView;
			allFactorMatchView = holder.allFactorMatchView;
			allItemView = holder.allItemView;
			allItemMatchView = holder.allItemMatchView;

			possibilityView = holder.possibilityView;
			mustView = holder.mustView;
			goldStandardView = holder.goldStandardView;
			identifyBtn = holder.identifyButton;
		}
		this.mLayout = (LinearLayout) convertView
				.findViewById(R.id.guide_patient_doctor);

		doctorNameView.setText(info.getDoctorName());
		deptView.setText(info.getDoctorDepart());
		hospitalNameView.setText(info.getDoctorHospital());
		diseaseNameView.setText(info.getIllName());
		// An empty classification shows the fallback text; a null classification is not equal to
		// "" and is passed to setText directly.
		if (!"".equals(info.getClassification())) {
			diseaseTypeView.setText(info.getClassification());
		} else {
			diseaseTypeView.setText("无");
		}

		systemView.setText("所属系统: " + info.getViewSystem());

		possibilityView.setText(info.getPossibility());

		// Both branches give the same text when the count is zero. These lists, like the ones read
		// below, are used without a null check, so each bound DiagnoseInfo must supply non-null
		// lists.
		if (info.getVddSymMustBeList().size() != 0) {
			goldStandardView
					.setText("金标准(" + info.getVddSymMustBeList().size() + ")");
		} else {
			goldStandardView.setText("金标准(0)");
		}
		if (info.getVddSymRequireList().size() != 0) {
			mustView.setText("必备项(" + info.getVddSymRequireList().size() + ")");
		} else {
			mustView.setText("必备项(0)");
		}

		// The matching counts shown here are only as fresh as the last
		// configMatchData/configMatchOneData run for this entry.
		allSymptomView.setText(info.getMainSymList().size() + "个症状");
		allSymptomMatchView.setText(info.getMatchingMainSymList().size()
				+ "个匹配");
		allProcessView.setText(info.getIllTypeList().size() + "个病程");
		allProcessMatchView.setText(info.getMatchingIllTypeList().size()
				+ "个匹配");
		allHistoryView.setText(info.getIllHisList().size() + "个病史");
		allHistoryMatchView.setText(info.getMatchingIllHisList().size()
				+ "个匹配");
		allFactorView.setText(info.getInducementList().size() + "个诱因");
		allFactorMatchView.setText(info.getMatchingInducementList().size()
				+ "个匹配");
		allItemView.setText(info.getVddConditionList().size() + "个检测项");
		allItemMatchView.setText(info.getMatchingConditionList().size() + "个匹配");
		allFeatureView.setText(info.getSignList().size() + "个体征");
		allFeatureMatchView
				.setText(info.getMatchingSignList().size() + "个匹配");

		// The identify button is shown only when the entry has at least one identify item; a null
		// list hides it just as an empty one does.
		if (info.getIdentifyList() != null && info.getIdentifyList().size() != 0) {
			identifyBtn.setVisibility(View.VISIBLE);
		} else {
			identifyBtn.setVisibility(View.GONE);
		}

		// Must run after the texts are set, because changeNumberColorToRed reads the current text
		// back from each view and replaces it with a span.
		changeNumberColorToRed(allSymptomView);
		changeNumberColorToRed(allSymptomMatchView);
		changeNumberColorToRed(allFeatureView);
		changeNumberColorToRed(allFeatureMatchView);
		changeNumberColorToRed(allProcessView);
		changeNumberColorToRed(allProcessMatchView);
		changeNumberColorToRed(allHistoryView);
		changeNumberColorToRed(allHistoryMatchView);
		changeNumberColorToRed(allFactorView);
		changeNumberColorToRed(allFactorMatchView);
		changeNumberColorToRed(allItemView);
		changeNumberColorToRed(allItemMatchView);
		changeNumberColorToRed(mustView);
		changeNumberColorToRed(goldStandardView);

		return convertView;
	}

	/**
	 * Matching must be computed before notifyDataSetChanged, otherwise the redraw would show stale
	 * matching counts.
	 */
	public void refresh(List<DiagnoseInfo> data) {
		this.data = data;
		configMatchData();
		notifyDataSetChanged();
	}

	/**
	 * For each entry and each of the six categories, copies into the matching list every item
	 * whose name is in the entry's attached keys. It appends without clearing, so the matching
	 * lists are expected to be empty beforehand.
	 */
	private void configMatchData() {
		for (int i = 0; i < data.size(); i++) {
			DiagnoseInfo info = data.get(i);

			List<SymptomInfo> mainSymList = info.getMainSymList();
			for (int j = 0; j < mainSymList.size(); j++) {
				String str = mainSymList.get(j).getName();
				// Matching is by exact name only; e.g. with attached keys {"A","C"} and items A,
				// B, C, the matching list gains A and C and the row shows "3" and "2".
				if (info.getAttachedKeys().contains(str)) {
					info.getMatchingMainSymList().add(mainSymList.get(j));
				}
			}

			List<SymptomInfo> signList = info.getSignList();
			for (int j = 0; j < signList.size(); j++) {
				String str = signList.get(j).getName();
				if (info.getAttachedKeys().contains(str)) {
					info.getMatchingSignList().add(signList.get(j));
				}
			}

			List<SymptomInfo> hisList = info.getIllHisList();
			for (int j = 0; j < hisList.size(); j++) {
				String str = hisList.get(j).getName();
				if (info.getAttachedKeys().contains(str)) {
					info.getMatchingIllHisList().add(hisList.get(j));
				}
			}

			List<SymptomInfo> typeList = info.getIllTypeList();
			for (int j = 0; j < typeList.size(); j++) {
				String str = typeList.get(j).getName();
				if (info.getAttachedKeys().contains(str)) {
					info.getMatchingIllTypeList().add(typeList.get(j));
				}
			}

			List<SymptomInfo> inducementList = info.getInducementList();
			for (int j = 0; j < inducementList.size(); j++) {
				String str = inducementList.get(j).getName();
				if (info.getAttachedKeys().contains(str)) {
					info.getMatchingInducementList().add(inducementList.get(j));
				}
			}

			List<SymptomInfo> conditionList = info.getVddConditionList();
			for (int j = 0; j < conditionList.size(); j++) {
				String str = conditionList.get(j).getName();
				if (info.getAttachedKeys().contains(str)) {
					info.getMatchingConditionList().add(conditionList.get(j));
				}
			}
		}
	}

	/**
	 * Does the same name matching as configMatchData, but only for the entry at index. The order
	 * of the categories differs, which does not change the result because each category is
	 * independent.
	 */
	private void configMatchOneData(int index) {
		DiagnoseInfo info = data.get(index);
		List<SymptomInfo> hisList = info.getIllHisList();
		for (int j = 0; j < hisList.size(); j++) {
			String str = hisList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingIllHisList().add(hisList.get(j));
			}
		}

		List<SymptomInfo> typeList = info.getIllTypeList();
		for (int j = 0; j < typeList.size(); j++) {
			String str = typeList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingIllTypeList().add(typeList.get(j));
			}
		}

		List<SymptomInfo> inducementList = info.getInducementList();
		for (int j = 0; j < inducementList.size(); j++) {
			String str = inducementList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingInducementList().add(inducementList.get(j));
			}
		}

		List<SymptomInfo> mainSymList = info.getMainSymList();
		for (int j = 0; j < mainSymList.size(); j++) {
			String str = mainSymList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingMainSymList().add(mainSymList.get(j));
			}
		}

		List<SymptomInfo> signList = info.getSignList();
		for (int j = 0; j < signList.size(); j++) {
			String str = signList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingSignList().add(signList.get(j));
			}
		}

		List<SymptomInfo> conditionList = info.getVddConditionList();
		for (int j = 0; j < conditionList.size(); j++) {
			String str = conditionList.get(j).getName();
			if (info.getAttachedKeys().contains(str)) {
				info.getMatchingConditionList().add(conditionList.get(j));
			}
		}
	}

	/**
	 * Routes a click by the clicked view's string tag; the numbers passed to showDetailDialog
	 * choose the category (1 symptom, 2 check item, 3 process, 4 history, 5 factor, 6 "feathur"
	 * sign). An unknown or missing tag does nothing.
	 */
	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		if ("required".equals(tag)) {
			showRequiredDialog(v);
		} else if ("goldStandard".equals(tag)) {
			showGoldStandardDialog(v);
		} else if ("symptom".equals(tag)) {
			showDetailDialog(v, 1);
		} else if ("feathur".equals(tag)) {
			showDetailDialog(v, 6);
		} else if ("process".equals(tag)) {
			showDetailDialog(v, 3);
		} else if ("history".equals(tag)) {
			showDetailDialog(v, 4);
		} else if ("factor".equals(tag)) {
			showDetailDialog(v, 5);
		} else if ("item".equals(tag)) {
			showDetailDialog(v, 2);
		} else if ("feedback".equals(tag)) {
			showFeedbackDialog(v);
		} else if ("identify".equals(tag)) {
			showIdentifyDialog(v);
		}
	}

	/**
	 * Shows the entry's identify list in a dialog whose only button closes it.
	 */
	private void showIdentifyDialog(View v) {
		// Two getParent steps climb from the button to the row view that getPositionForView
		// understands, so this depends on how deeply the button is nested in the row layout.
		View item = (View) v.getParent().getParent();
		int position = listView.getPositionForView(item);

		currentInfo = data.get(position);
		IdentifyAlert alert = new IdentifyAlert(this.fragment, "鉴别诊断",
				"关闭", currentInfo.getIdentifyList());
		alert.setCancelListener(new IdentifyAlert.OnCancelClickListener() {
			@Override
			public void click(IdentifyAlert alert) {
				alert.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Opens a feedback form for the clicked row and passes the text to the activity's saveFeedback
	 * together with the entry's id, illness name and doctor uid.
	 */
	private void showFeedbackDialog(View v) {
		View item = (View) v.getParent().getParent();
		int position = listView.getPositionForView(item);

		currentInfo = data.get(position);
		FeedbackAlert alert = new FeedbackAlert(this.fragment, "反馈意见", "保存",
				"取消", currentInfo.getDoctorUid());
		alert.setOKListener(new FeedbackAlert.OnOKClickListener() {
			@Override
			public void click(FeedbackAlert alert) {
				String content = "" + alert.content.getText().toString();
				// On empty input the method returns before dismiss, so the dialog stays open after
				// the toast.
				if ("".equals(content)) {
					Toast.makeText(fragment.getApplicationContext(),
							"请填写反馈意见", Toast.LENGTH_SHORT).show();
					return;
				}
				fragment.saveFeedback("" + currentInfo.getId(),
						currentInfo.getIllName(), currentInfo.getDoctorUid(),
						content);
				alert.dismiss();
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

	/**
	 * Lists the gold-standard items of the clicked row. Answering "yes" marks that row's
	 * possibility as 99% and redraws; "no" and cancel only close the dialog.
	 */
	private void showGoldStandardDialog(View v) {
		View item = (View) v.getParent().getParent();
		int position = listView.getPositionForView(item);
		currentIndex = position;

		currentInfo = data.get(position);
		if (currentInfo.getVddSymMustBeList() == null
				|| currentInfo.getVddSymMustBeList().size() == 0) {
			Toast.makeText(mContext, "没有金标准", Toast.LENGTH_SHORT).show();
			return;
		}

		// Items go one per line with a bullet; an item's description is appended only when an item
		// of the same name is also in the entry's condition list.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < currentInfo.getVddSymMustBeList().size(); i++) {
			if (i > 0) {
				sb.append("\n");
			}
			if (containsItem(currentInfo.getVddSymMustBeList().get(i),
					currentInfo.getVddConditionList())) {
				sb.append("  ● "
						+ currentInfo.getVddSymMustBeList().get(i).getName()
						+ ": "
						+ currentInfo.getVddSymMustBeList().get(i)
								.getDescription());
			} else {
				sb.append("  ● "
						+ currentInfo.getVddSymMustBeList().get(i).getName());
			}
		}
		final PlainTextAlert alert = new PlainTextAlert(this.fragment,
				"是否具备以下至少一条金标准?", sb.toString(), "是", "否", "取消");
		alert.setYesListener(new PlainTextAlert.OnYesClickListener() {
			@Override
			public void click() {
				// Uses currentIndex rather than currentInfo, so it updates whatever entry sits at
				// that position when "yes" is pressed.
				data.get(currentIndex).setPossibility("99%");
				notifyDataSetChanged();
				alert.dismiss();
			}
		});
		alert.setNoListener(new PlainTextAlert.OnNoClickListener() {
			@Override
			public void click() {
				alert.dismiss();
			}
		});
		alert.setCancelListener(new PlainTextAlert.OnCancelClickListener() {
			@Override
			public void click() {
				alert.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Linear scan comparing names with equals; it returns false for an empty list and stops at the
	 * first match.
	 */
	private boolean containsItem(SymptomInfo symptomInfo,
			List<SymptomInfo> list) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getName().equals(symptomInfo.getName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks that the chosen category has items, then opens a CheckBoxAlert for it. On "yes", the
	 * entry's possibility and all six matching lists are cleared and the activity reloads the data
	 * for this entry.
	 */
	private void showDetailDialog(View v, final int tag) {
		// Climbs three parents instead of the two that the other handlers use, so the category
		// views must sit one level deeper in the row layout than the buttons.
		View item = (View) v.getParent().getParent().getParent();
		int position = listView.getPositionForView(item);

		currentInfo = data.get(position);
		// An empty or null list for the chosen category ends the method after a toast, so no
		// dialog opens.
		switch (tag) {
		case 1:
			if (currentInfo.getMainSymList() == null
					|| currentInfo.getMainSymList().size() == 0) {
				Toast.makeText(mContext, "没有症状", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case 2:
			if (currentInfo.getVddConditionList() == null
					|| currentInfo.getVddConditionList().size() == 0) {
				Toast.makeText(mContext, "没有检测项", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case 3:
			if (currentInfo.getIllTypeList() == null
					|| currentInfo.getIllTypeList().size() == 0) {
				Toast.makeText(mContext, "没有病程", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case 4:
			if (currentInfo.getIllHisList() == null
					|| currentInfo.getIllHisList().size() == 0) {
				Toast.makeText(mContext, "没有病史", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case 5:
			if (currentInfo.getInducementList() == null
					|| currentInfo.getInducementList().size() == 0) {
				Toast.makeText(mContext, "没有诱因", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case 6:
			if (currentInfo.getSignList() == null
					|| currentInfo.getSignList().size() == 0) {
				Toast.makeText(mContext, "没有体征", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		}

		String title = null;
		String symptomName = null;
		// Picks the label and title for the same tag value; any tag outside 1 to 6 leaves both
		// null.
		switch (tag) {
		case 1:
			symptomName = "症状";
			title = "详细症状";
			break;
		case 2:
			symptomName = "检查项";
			title = "详细检查项";
			break;
		case 3:
			symptomName = "病程";
			title = "详细病程";
			break;
		case 4:
			symptomName = "病史";
			title = "详细病史";
			break;
		case 5:
			symptomName = "诱因";
			title = "详细诱因";
			break;
		case 6:
			symptomName = "体征";
			title = "详细体征";
			break;
		}
		CheckBoxAlert alert = new CheckBoxAlert(this.fragment, title,
				symptomName, "确定", null, "取消", currentInfo, tag);
		alert.setYesListener(new CheckBoxAlert.OnYesClickListener() {
			@Override
			public void click(final CheckBoxAlert alert) {
				// The matching lists are cleared here so that a later configMatchOneData call,
				// through refreshOne, can refill them without adding on top of old matches.
				currentInfo.setPossibility("");
				currentInfo.getMatchingConditionList().clear();
				currentInfo.getMatchingIllHisList().clear();
				currentInfo.getMatchingIllTypeList().clear();
				currentInfo.getMatchingInducementList().clear();
				currentInfo.getMatchingMainSymList().clear();
				currentInfo.getMatchingSignList().clear();

				// The reload query comes from the entry's own search keys, unlike
				// showRequiredDialog, which appends to the activity's searchText.
				String searchText = currentInfo.SearchKeySetToString();
				fragment.loadData(searchText, currentInfo.getIllName(),
						currentInfo.getClassification(),
						currentInfo.getAttachedKeys(),
						currentInfo.getDoctorUid());
				notifyDataSetChanged();
				alert.dismiss();
			}
		});
		alert.setCancelListener(new CheckBoxAlert.OnCancelClickListener() {
			@Override
			public void click(final CheckBoxAlert alert) {
				alert.dismiss();
			}
		});
		alert.show();
	}

	/**
	 * Lists the required items of the clicked row. "Yes" adds them to the entry's attached keys
	 * and reloads; "no" removes the row from the list.
	 */
	private void showRequiredDialog(View v) {
		View item = (View) v.getParent().getParent();
		// Final so the "no" callback can remove the row that was clicked when the dialog opened.
		final int position = listView.getPositionForView(item);

		currentInfo = data.get(position);
		if (currentInfo.getVddSymRequireList() == null
				|| currentInfo.getVddSymRequireList().size() == 0) {
			Toast.makeText(mContext, "没有必备项", Toast.LENGTH_SHORT).show();
			return;
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < currentInfo.getVddSymRequireList().size(); i++) {
			if (i > 0) {
				sb.append("\n");
			}
			if (containsItem(currentInfo.getVddSymRequireList().get(i),
					currentInfo.getVddConditionList())) {
				sb.append("  ● "
						+ currentInfo.getVddSymRequireList().get(i).getName()
						+ ": "
						+ currentInfo.getVddSymRequireList().get(i)
								.getDescription());
			} else {
				sb.append("  ● "
						+ currentInfo.getVddSymRequireList().get(i).getName());
			}
		}
		final PlainTextAlert alert = new PlainTextAlert(this.fragment,
				"是否具备以下所有必备项?", sb.toString(), "是", "否", "取消");
		alert.setYesListener(new PlainTextAlert.OnYesClickListener() {
			@Override
			public void click() {
				List<SymptomInfo> data = currentInfo.getVddSymRequireList();
				for (int i = 0; i < data.size(); i++) {
					currentInfo.getAttachedKeys().add(data.get(i).getName());
				}
				// The activity's searchText grows on every "yes" here, since the entry's key
				// string is appended to it rather than replacing it.
				fragment.searchText += " " + currentInfo.SearchKeySetToString();
				fragment.loadData(fragment.searchText, currentInfo.getIllName(),
						currentInfo.getClassification(),
						currentInfo.getAttachedKeys(), currentInfo.getDoctorUid());
				alert.dismiss();
			}
		});
		alert.setNoListener(new PlainTextAlert.OnNoClickListener() {
			@Override
			public void click() {
				// Removes the item from the adapter's list, which is the same list object passed
				// to the constructor or refresh, and then redraws.
				data.remove(position);
				notifyDataSetChanged();
				alert.dismiss();
			}
		});
		alert.setCancelListener(new PlainTextAlert.OnCancelClickListener() {
			@Override
			public void click() {
				alert.dismiss();
			}
		});
		alert.show();
	}

	// Colors the first run of digits red unless it is zero.
	public void changeNumberColorToRed(TextView tv) {
		// Reads the text already set on the view, so it must be called after setText. An empty
		// text is left unchanged.
		String text = tv.getText().toString();
		if ("".equals(text)) {
			return;
		}
		// start is the index of the first digit; end is the first non-digit after it. For "12个症状",
		// start is 0 and end is 2; for "金标准(3)", start is 4 and end is 5.
		int start = -1;
		int end = -1;
		char[] ch = text.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			if (start == -1) {
				if (Character.isDigit(ch[i])) {
					start = i;
				}
			} else {
				if (!Character.isDigit(ch[i])) {
					end = i;
					break;
				}
			}
		}

		// For "12个症状", 12 is parsed, so characters 0 to 2 turn red; "0个匹配" parses to 0 and falls
		// through to plain text.
		if (start != -1 && Integer.parseInt(text.substring(start, end)) != 0) {
			SpannableString sp = new SpannableString(text);
			sp.setSpan(new ForegroundColorSpan(Color.RED), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(sp);
			return;
		}
		// Resetting plain text removes any red span left over from the row's earlier content when
		// the row is recycled.
		tv.setText(text);
	}

	/**
	 * Replaces the first entry with the same illness name and classification, recomputes only its
	 * matching lists, and then redraws. If no entry matches, nothing is replaced, but the list is
	 * still redrawn.
	 */
	public void refreshOne(DiagnoseInfo diagnoseInfo) {
		for (int i = 0; i < data.size(); i++) {
			// getIllName and getClassification of the stored entries are called without null
			// checks, so both must be non-null for every entry checked before a match.
			if (data.get(i).getIllName().equals(diagnoseInfo.getIllName())
					&& data.get(i).getClassification()
							.equals(diagnoseInfo.getClassification())) {
				data.set(i, diagnoseInfo);
				configMatchOneData(i);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches the child views of one inflated row so that recycled rows skip repeated findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView deptView;
		TextView doctorNameView;
		Button feedbackButton;
		TextView hospitalNameView;
		TextView diseaseNameView;
		TextView diseaseTypeView;
		TextView systemView;
		TextView allSymptomMatchView;
		TextView allProcessMatchView;
		TextView allFeatureMatchView;
		TextView allSymptomView;
		TextView allProcessView;
		TextView allFeatureView;
		TextView allHistoryView;
		TextView allHistoryMatchView;
		TextView allFactorView;
		TextView allFactorMatchView;
		TextView allItemView;
		TextView allItemMatchView;
		TextView possibilityView;
		TextView goldStandardView;
		TextView mustView;
		Button identifyButton;
	}
}
