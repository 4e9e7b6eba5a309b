/*
 * Shows a four-row menu of exam categories, each row a label with an icon, and opens the matching
 * list screen when a row is tapped. onCreate sets the layout, init wires the list and header, then
 * initView fills the list. The row position alone links the labels array, the icon array and the
 * screen launched in onItemClick.
 */
package cn.bh.test.treatmentguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.treatmentguide.commontest.children.ChildrenTestListActivity;
import cn.bh.test.treatmentguide.commontest.marry.MarryTestListActivity;
import cn.bh.test.treatmentguide.commontest.pregnancy.PregnancyTestListActivity;
import cn.bh.test.treatmentguide.commontest.vaccine.VaccineTestListActivity;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;

/**
 * @Title RoutineExamActivity.java
 * @Package cn.bh.test.treatmentguide
 * @说明 常规检查
 */
public class RoutineExamActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Pairs each label in initView with the drawable at the same index.
	 */
	private BigModuleListviewAdapter adapter;
	private ListView listView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init looks up views this layout is expected to provide, so the layout has to be set
		// first.
		setContainer(R.layout.routine_exam);
		init();
		initView();
	}

	/**
	 * 描述 初始化view
	 * @return void
	 */
	private void initView() {
		// The order here must match the drawable array and the case numbers in onItemClick.
		// Reordering one without the others shows the wrong icon or opens the wrong screen.
		String[] data = { "婚检", "孕检", "新生儿筛查", "疫苗" };
		adapter = new BigModuleListviewAdapter(getApplicationContext(), data,
				new int[] { R.drawable.routine_exam_hj, R.drawable.routine_exam_yj,
						R.drawable.routine_exam_xse, R.drawable.routine_exam_ym });
		listView.setAdapter(adapter);
	}

	/**
	 * 描述 初始化数据
	 * @return void
	 */
	private void init() {
		listView = (ListView) findViewById(R.id.routine_exam_listview);
		listView.setOnItemClickListener(this);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("常规检查");
	}

	// 反馈doc
	@Override
	public String getFeedbackTitle() {
		return "常规检查";
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the labels array. Tapping the third row (position 2) opens
		// ChildrenTestListActivity, and any position outside 0 to 3 does nothing.
		switch (position) {
		case 0:
			startActivity(new Intent(getApplicationContext(), MarryTestListActivity.class));
			break;
		case 1:
			startActivity(new Intent(getApplicationContext(), PregnancyTestListActivity.class));
			break;
		case 2:
			startActivity(new Intent(getApplicationContext(), ChildrenTestListActivity.class));
			break;
		case 3:
			startActivity(new Intent(getApplicationContext(), VaccineTestListActivity.class));
			break;
		default:
			break;
		}

	}

}
