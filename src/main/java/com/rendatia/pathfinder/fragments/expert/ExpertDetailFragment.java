/*
 * Shows one doctor's detail page built from the fragment arguments. onCreateView reads the id, the
 * name, the appointment value and a serialized ExpertDetailEntity, and trims the name. It then
 * calls init to find the views and set up the schedule header, and loadData to fill them. init
 * must run first, because loadData writes into the views it finds. The schedule grid maps a flag
 * string onto seven day rows, each with a morning cell and an afternoon cell, and hides the whole
 * grid when no slot is flagged.
 */
package com.rendatia.pathfinder.fragments.expert;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.model.Expert.entity.ExpertDetailEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家详情
 * 
 * @ClassName: ExpertDetailFragment
 */
public class ExpertDetailFragment extends BaseFragment {
	private final String tag = ExpertDetailFragment.class.getSimpleName();

	private TextView mTVDepartment;// 科室

	private TextView mTVPlace;// 医院

	private TextView mTVDetailInfor;// 详细介绍

	private ScrollView sv;

	private TextView tv_expert_level;// 专家级别

	private String doctorDetaiId = "";

	// 排班时间表
	private LinearLayout workTimeLayout;
	/**
	 * Seven day rows in Monday-to-Sunday order. Index i must line up with wkdays[i] and with
	 * character i of each half of the schedule string.
	 */
	private List<LinearLayout> days;

	/**
	 * Deserialized from the arguments. When it is null, loadData only clears the introduction, and
	 * the schedule stays as the layout defines it.
	 */
	private ExpertDetailEntity expertDetail;

	private String experName;
	
	private String appointment = "";
	private String APPOINTMENT_KEY = "appointment_key";
	private AssessDao operator = new AssessDao(helper);


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.expertdetail_fragment,
				container, false);

		// getArguments() must be non-null here. The "doctorName" entry must also be present,
		// because the name check below calls endsWith on it.
		doctorDetaiId = getArguments().getString("doctorDetaiId");
		experName = getArguments().getString("doctorName");
		appointment = getArguments().getString(APPOINTMENT_KEY);
		
		expertDetail = (ExpertDetailEntity) getArguments().getSerializable(
				ExpertDetailPageActivity.EXPERTDETAIL);

		if(experName.endsWith("　")) {
			experName = experName.substring(0, experName.indexOf("　"));
		}		
		// init has to come before loadData, since loadData sets text on the views that init looks
		// up.
		init(view);
		loadData();
		return view;
	}

	private void init(View view) {
		sv = (ScrollView) view.findViewById(R.id.ui_sc);

		tv_expert_level = (TextView) view.findViewById(R.id.tv_expert_level);

		mTVDepartment = (TextView) view.findViewById(R.id.tv_expert_department);
		mTVPlace = (TextView) view.findViewById(R.id.tv_expert_place);
		mTVDetailInfor = (TextView) view.findViewById(R.id.tv_expert_detail);
		workTimeLayout = (LinearLayout) view.findViewById(R.id.work_time);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.week);
		
		// The "week" row reuses the day-cell layout as the column header: its day text becomes a
		// label, its triangle is hidden and its am/pm labels are forced visible.
		TextView dayTextView = (TextView) layout.findViewById(R.id.day);
		dayTextView.setText("排班\n时间");
		dayTextView.setTextColor(getResources().getColor(R.color.top_bar));
		layout.findViewById(R.id.triangle).setVisibility(View.GONE);
		TextView amtv = (TextView) layout.findViewById(R.id.am);
		amtv.setTextColor(getResources().getColor(R.color.dark_gray_5_color));
		amtv.setVisibility(View.VISIBLE);
		TextView pmtv = (TextView) layout.findViewById(R.id.pm);
		pmtv.setTextColor(getResources().getColor(R.color.dark_gray_5_color));
		pmtv.setVisibility(View.VISIBLE);
		
		// The order of these adds sets which row each schedule character lands in, so it must stay
		// Monday to Sunday.
		days = new ArrayList<LinearLayout>();
		days.add((LinearLayout) view.findViewById(R.id.monday));
		days.add((LinearLayout) view.findViewById(R.id.tuesday));
		days.add((LinearLayout) view.findViewById(R.id.wednesday));
		days.add((LinearLayout) view.findViewById(R.id.thursday));
		days.add((LinearLayout) view.findViewById(R.id.friday));
		days.add((LinearLayout) view.findViewById(R.id.saturday));
		days.add((LinearLayout) view.findViewById(R.id.sunday));

	}

	private void loadData() {
		if (expertDetail != null) {
			tv_expert_level.setText(expertDetail.getTitle());
			mTVDepartment.setText(expertDetail.getDepartment());
			mTVPlace.setText(expertDetail.getHospitalName());
			String introduction = expertDetail.getIntroduction();
			// An empty introduction leaves the text view as inflated; any other text is rendered
			// as HTML.
			if (!introduction.equals("")) {
				mTVDetailInfor.setText(Html.fromHtml(introduction));
			}
			setWorkScheduleDisplay(expertDetail);
		} else {
			mTVDetailInfor.setText("");
		}
	}

	private void setWorkScheduleDisplay(ExpertDetailEntity expert) {
		String[] wkdays = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
		// 前半段为上午排班，后半段为下午排班
		String schd = expert.getSchedulingString();
		// For "11000000000011" (length 14), am is "1100000" and pm is "0000011", which flags
		// Monday and Tuesday mornings and Saturday and Sunday afternoons. With an odd length, the
		// extra character goes to pm. Each half needs at least seven characters, because charAt(i)
		// runs up to index 6.
		CharSequence am = schd.subSequence(0, schd.length() / 2);
		CharSequence pm = schd.subSequence(schd.length() / 2, schd.length());
		boolean workTimeShow = false;
		for (int i = 0; i < wkdays.length; i++) {
			LinearLayout layout = days.get(i);
			TextView day = (TextView) layout.findViewById(R.id.day);
			ImageView view = (ImageView) layout.findViewById(R.id.triangle);
			TextView amtv = (TextView) layout.findViewById(R.id.am);
			TextView pmtv = (TextView) layout.findViewById(R.id.pm);
			// Indices 5 and 6 are Saturday and Sunday, which get the top_bar colour.
			if (i > 4) {
				day.setTextColor(getResources().getColor(R.color.top_bar));
			}
			boolean trigShow = false;
			day.setText(wkdays[i]);
			// Only the character '1' marks a slot. Any other character leaves that cell as the
			// layout provides it.
			if (am.charAt(i) == '1') {
				amtv.setText("");
				amtv.setBackgroundResource(R.drawable.expert_work_time_icon);
				amtv.setVisibility(View.VISIBLE);
				trigShow = true;
			}
			if (pm.charAt(i) == '1') {
				pmtv.setText("");
				pmtv.setBackgroundResource(R.drawable.expert_work_time_icon);
				pmtv.setVisibility(View.VISIBLE);
				trigShow = true;
			}
			// A single flagged slot on any day is enough to reveal the grid.
			if (trigShow)
				workTimeShow = true;
		}

		// With no flagged slot at all, the whole schedule block is removed from the layout rather
		// than shown empty.
		if (workTimeShow)
			workTimeLayout.setVisibility(View.VISIBLE);
		else
			workTimeLayout.setVisibility(View.GONE);
	}
}
