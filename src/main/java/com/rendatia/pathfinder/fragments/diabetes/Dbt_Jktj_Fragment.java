/*
 * Shows three tracking rows: blood sugar, BMI and blood pressure. The constructor builds parallel
 * icon, title and text arrays for these rows, and TargetJktjListviewAdapter draws them. Tapping a
 * row opens DbtChartActivity with the chart type that matches the row's position. refreshCalendar
 * is empty.
 */
package com.rendatia.pathfinder.fragments.diabetes;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.diabetes.DbtChartActivity;
import com.rendatia.pathfinder.adapter.target.TargetJktjListviewAdapter;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.interfaces.OnCalendarRefreshListener;

public class Dbt_Jktj_Fragment extends BaseFragment implements
		OnCalendarRefreshListener {
	/**
	 * The three arrays are parallel: index i in each one describes row i, so keep their order and
	 * lengths in step.
	 */
	private int[] icon;// 图标ID
	private String[] title;// 标题
	private String[] text;// 文本
	private TargetJktjListviewAdapter adapter;

	public Dbt_Jktj_Fragment() {
		icon = new int[] { R.drawable.jktj_xt_icon, R.drawable.jktj_bmi_icon,
				R.drawable.jktj_xy_icon };
		title = new String[] { "血糖跟踪", "BMI跟踪", "血压跟踪" };
		text = new String[] { "监测您身体的血糖状况", "监测您身体的BMI状况",
				"监测您身体的血压状况" };
	}

	@Override
	public void refreshCalendar() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.jktj_fragment, container,
				false);
		ListView listView = (ListView) contentView
				.findViewById(R.id.jktj_listview);
		adapter = new TargetJktjListviewAdapter(getContext(), icon, title, text);
		listView.setAdapter(adapter);
		// The activity is started through getActivity(), so any result goes to the host activity.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Dbt_Jktj_Fragment.this.getContext(),
						DbtChartActivity.class);
				// Positions 0, 1 and 2 map to the blood sugar, BMI and blood pressure types. Any
				// other position would start the chart activity with no type extra.
				switch (position) {
				case 0: {
					intent.putExtra(DbtChartActivity.JKTJ_TYPE,
							DbtChartActivity.JKTJ_XT_TYPE);
				}
					break;
				case 1: {
					intent.putExtra(DbtChartActivity.JKTJ_TYPE,
							DbtChartActivity.JKTJ_BMI_TYPE);
				}
					break;
				case 2: {
					intent.putExtra(DbtChartActivity.JKTJ_TYPE,
							DbtChartActivity.JKTJ_XY_TYPE);
				}
					break;
				}
				getActivity().startActivity(intent);

			}

		});
		return contentView;
	}

}
