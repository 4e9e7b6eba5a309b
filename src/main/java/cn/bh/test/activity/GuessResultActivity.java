/*
 * Shows the list of possible diseases computed by the server from the search conditions stored in
 * GlobalParams. onCreate finds the list view, reads the caller's "from" extra, sets the title and
 * an empty adapter, then starts GetDataTask with the request parameters. The task sends those
 * parameters on a background thread, parses the JSON reply into DiagnoseInfo rows, and refreshes
 * the adapter with name, rate and type maps. Item clicks only react when the activity was opened
 * with from equal to 5.
 */
package cn.bh.test.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.adapter.GeneralSimpleAdapter;
import cn.bh.test.data.net.ReturnInfo;
import cn.bh.test.diagnose.entity.DiagnoseInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.EmptyViewer;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 推测疾病结果
 */
public class GuessResultActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView titleView;
	private ListView listView;
	private GeneralSimpleAdapter adapter;
	/**
	 * Value of the "from" intent extra, or -1 when the caller passed none; onItemClick switches on
	 * it.
	 */
	private int from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.diagnose_guess_disease);
		// init must run before initAdapter, because initAdapter attaches the adapter to the
		// listView that init looks up.
		init();
		configFrom();
		initTitle();
		initAdapter();

		this.loadData();
	}

	/**
	 * A null or empty condition string only shows a toast and sends no request, so the list stays
	 * empty; otherwise the search keywords, doctor uid and the user's account and password go to
	 * the "computerIllPossibility" action.
	 */
	private void loadData() {
		if (GlobalParams.getInstance().diagnoseSearchCondition == null
				|| "".equals(GlobalParams.getInstance().diagnoseSearchCondition)) {
			Toast.makeText(getApplicationContext(), "没有勾选任何查询条件",
					Toast.LENGTH_SHORT).show();
		} else {
			GetDataTask task = new GetDataTask();
			task.execute(
					new BasicNameValuePair("actionType", "Diagnose"),
					new BasicNameValuePair("actionCode",
							"computerIllPossibility"),
					new BasicNameValuePair("doctorUid", GlobalParams
							.getInstance().getDoctorUid()),
					new BasicNameValuePair("keyWords",
							GlobalParams.getInstance().diagnoseSearchCondition),
					new BasicNameValuePair("userId", GlobalParams.getInstance()
							.getUser().account),
					new BasicNameValuePair("userPwd", GlobalParams
							.getInstance().getUser().pwd));
		}

	}

	private void initAdapter() {
		// The three keys are bound in order to the three views in each row, so a map's "rate"
		// value lands in checkself_result_rate; rows start empty until refresh supplies data.
		adapter = new GeneralSimpleAdapter(getApplicationContext(),
				new ArrayList<HashMap<String, String>>(),
				R.layout.guess_result_listview_item, new String[] { "name",
						"rate", "type" }, new int[] {
						R.id.checkself_result_name,
						R.id.checkself_result_rate, R.id.checkself_result_type });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void configFrom() {
		from = this.getIntent().getIntExtra("from", -1);
	}

	private void initTitle() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("疾病诊断-可能疾病");
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
	}

	private void init() {
		listView = (ListView) findViewById(R.id.guess_disease_listview);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only case 5 does anything, and then only in offline mode, where it tells the user that
		// details cannot be queried.
		switch (from) {
		case 5:
			if (GlobalParams.getInstance().isOffline()) {
				Toast.makeText(this, "离线功能无法查询明细", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Packs the varargs pairs into a list for request.getData off the UI thread, then turns the
	 * ReturnInfo into list rows on the UI thread.
	 */
	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Any flag other than 0 leaves the list unchanged, but the progress dialog below is
			// still dismissed.
			if (result.flag == 0) {// SUCCESS
				List<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

				System.out.println(result.mainData);

				try {

					Gson gson = new Gson();
					Type type = new TypeToken<List<DiagnoseInfo>>() {
					}.getType();
					// mainData must be a JSON array of DiagnoseInfo objects; if parsing throws, or
					// the result is null so size() fails, the catch block still installs the empty
					// view.
					List<DiagnoseInfo> retData = gson.fromJson(result.mainData,
							type);
					// Each parsed entry becomes one row, so an array of three objects yields three
					// rows, keeping the server's order.
					for (int i = 0; i < retData.size(); i++) {
						DiagnoseInfo obj = retData.get(i);
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("name", obj.getIllName());
						map.put("rate", obj.getPossibility());
						map.put("type", obj.getClassification());
						System.out.println("疾病分型: " + obj.getClassification());
						data.add(map);
					}
					adapter.refresh(data);
					// Set after the refresh so that the list shows the empty placeholder when the
					// server returned no entries.
					EmptyViewer.setEmptyView(getApplicationContext(), listView);
				} catch (Exception e) {
					e.printStackTrace();
					EmptyViewer.setEmptyView(getApplicationContext(), listView);
				}
			}

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

	}

	@Override
	public String getFeedbackTitle() {
		return "疾病诊断-可能疾病";
	}

}
