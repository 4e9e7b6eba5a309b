/*
 * Lists the floors of one hospital building, chosen by the "index" extra. Values 1 to 8 each
 * select a title and a string array resource. Each array entry is the department text for one
 * floor, in floor order, and the list shows the top floor first. Taps on rows do nothing.
 */
package cn.bh.test.activity.hospital;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.adapter.GeneralSimpleAdapter;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 医院导航中点击大楼之后的界面, ---> 显示了大楼里的分科信息
 */

public class BuildingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TextView titleView;
	private ListView listView;
	private GeneralSimpleAdapter adapter;

	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.hospital_building_info);
		init();
	}

	/**
	 * 初始化所有控件
	 */
	private void init() {
		// A missing extra gives 0, which matches no case, so the title text is left as the layout
		// sets it and the list stays empty.
		index = getIntent().getIntExtra("index", 0);

		listView = (ListView) findViewById(R.id.hospital_floor_listview);
		listView.setOnItemClickListener(this);
		setEmptyView(listView);
		// Each row binds "name" to the floor label and "value" to the department text.
		adapter = new GeneralSimpleAdapter(getApplicationContext(),
				new ArrayList<HashMap<String, Object>>(), R.layout.hospital_building_floor_listview_item,
				new String[] { "name", "value" }, new int[] {
						R.id.hospital_building_floor_listview_item_floor,
						R.id.hospital_building_floor_listview_item_department });
		listView.setAdapter(adapter);

		String[] floorNo = null;
		titleView = (TextView) findViewById(R.id.prj_top_text);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		switch (index) {
		case 1:
			titleView.setText("妇产住院大楼");
			floorNo = getResources().getStringArray(R.array.hospital_floor_women_building_floorno);
			break;
		case 2:
			titleView.setText("儿童住院大楼");
			floorNo = getResources().getStringArray(R.array.hospital_floor_residential_building_floorno);
			break;
		case 3:
			titleView.setText("科技楼");
			floorNo = getResources().getStringArray(R.array.hospital_floor_outpatient_cureskill);
			break;
		case 4:
			titleView.setText("门诊楼北区");
			floorNo = getResources().getStringArray(R.array.hospital_floor_outpatient_north);
			break;
		case 5:
			titleView.setText("门诊楼东区");
			floorNo = getResources().getStringArray(R.array.hospital_floor_outpatient_east);
			break;
		case 6:
			titleView.setText("门诊楼");
			floorNo = getResources().getStringArray(R.array.hospital_floor_outpatient_main);
			break;
		case 7:
			titleView.setText("行政办公楼");
			floorNo = getResources().getStringArray(R.array.hospital_floor_management);
			break;
		case 8:
			titleView.setText("行政办公楼-餐厅");
			floorNo = getResources().getStringArray(R.array.hospital_floor_management_restaurant);
			break;
		default:
			break;
		}
		// floorNo is null only for an index outside 1 to 8.
		if (floorNo != null) {
			List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
			// Iterates backwards so the highest floor comes first. With three entries the rows
			// read 3F, 2F, 1F, and the 3F row holds floorNo[2].
			for (int i = floorNo.length - 1; i >= 0; i--) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Java evaluates left to right, so i + 1 is added as numbers before joining with
				// "F": i = 2 gives "3F", not "21F".
				map.put("name", i + 1 + "F");
				map.put("value", floorNo[i]);
				data.add(map);
			}
			adapter.refresh(data);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	public String getFeedbackTitle() {
		return "医院导航";
	}

}
