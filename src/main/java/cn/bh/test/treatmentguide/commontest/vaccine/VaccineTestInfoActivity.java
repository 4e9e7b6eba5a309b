/*
 * Shows one vaccine's details, looked up by the name passed in the "title" extra. loadData asks
 * AssessDao for cached entries with that name and fills the five detail views from them. If none
 * are cached, it starts GetDataTask, which requests vaccineDetail from the server, fills the same
 * views from the returned object and hands it to the DAO for saving. The title bar shows a fixed
 * caption, not the vaccine name.
 */
package cn.bh.test.treatmentguide.commontest.vaccine;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.model.Treatment.entity.VaccineEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class VaccineTestInfoActivity extends BaseActivity {
	private String tag = VaccineTestInfoActivity.class.getSimpleName();
	private TextView titleView;
	private TextView vaccineTitle;
	private TextView vaccinationTextView;
	private TextView useTextView;
	private TextView contraindicationsTextView;
	private TextView sideEffectsTextView;
	private String title = "";
	List<VaccineEntity> ret;
	private AssessDao assessOperator = new AssessDao(getHelper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.vaccine_info);
		// The vaccine name is both the cache lookup key and the vaccineName request parameter;
		// getExtras() must be non-null.
		title = getIntent().getExtras().getString("title");
		init();
		// init must come first, because both loaders write into the TextViews it looks up.
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// 本地有数据,从本地读取显示
		ret = assessOperator
				.getVaccineDetailEntity(VaccineTestInfoActivity.this, title);
		if (ret != null && ret.size() > 0) {
			loadVaccineDetailforLocal(ret);
		} else { // 从服务器读取数据，加载到本地数据库再显示
			loadVaccineDetailforWeb();
		}
	}

	/**
	 * 从本地显示数据
	 * 
	 * @param ret
	 */
	private void loadVaccineDetailforLocal(List<VaccineEntity> ret) {
		// Each pass overwrites the same views, so with several cached entries the last one is what
		// stays on screen.
		for (int i = 0; i < ret.size(); i++) {
			vaccineTitle.setText(ret.get(i).getName());
			useTextView.setText(ret.get(i).getZuoyong());
			// An empty target-group text is shown as "无"; getDuixiang() must return a non-null
			// string here.
			vaccinationTextView
					.setText((ret.get(i).getDuixiang().length()) > 0 ? (ret
							.get(i).getDuixiang()) : "无");
			contraindicationsTextView.setText(ret.get(i).getJinjizheng());
			sideEffectsTextView.setText(ret.get(i).getFuzuoyong());
		}
	}

	/**
	 * 从服务器获取数据
	 */
	private void loadVaccineDetailforWeb() {
		task = new GetDataTask();
		mProgressDialog = Utils.showProgressDialog(this);
		task.execute(
				new BasicNameValuePair("actionType", "CommonTest"),
				new BasicNameValuePair("actionCode", "vaccineDetail"),
				new BasicNameValuePair("vaccineName", title));
	}

	/**
	 * 初始化组件
	 */
	private void init() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("疫苗详情");
		vaccineTitle = (TextView) findViewById(R.id.vaccine_title);
		vaccinationTextView = (TextView) findViewById(R.id.vaccine_vaccination);
		useTextView = (TextView) findViewById(R.id.vaccine_use);
		contraindicationsTextView = (TextView) findViewById(R.id.vaccine_contraindications);
		sideEffectsTextView = (TextView) findViewById(R.id.vaccine_side_effects);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			if (task.isCancelled()) {
				return null;
			}
			List<BasicNameValuePair> paramsList = new LinkedList<BasicNameValuePair>();
			Collections.addAll(paramsList, params);
			ReturnInfo result = request.getData(paramsList);
			return result;
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (task.isCancelled()) {
				return;
			}
			Log.i(tag, result.mainData);
			if (result.flag == 0) {// 返回成功
				Gson gson = new Gson();
				// The response body is a single JSON object, so it is parsed straight into one
				// VaccineEntity.
				VaccineEntity ret = gson.fromJson(result.mainData,
						new TypeToken<VaccineEntity>() {
						}.getType());// json数据为对象时，无需使用gson.fromJson(json, new
										// TypeToken<List<T>>(){}.getType())
				if (ret != null) {
					vaccineTitle.setText(ret.getName());
					useTextView.setText(ret.getZuoyong());
					vaccinationTextView
							.setText((ret.getDuixiang().length()) > 0 ? (ret
									.getDuixiang()) : "无");
					contraindicationsTextView.setText(ret.getJinjizheng());
					sideEffectsTextView.setText(ret.getFuzuoyong());
				}
				// Called on each flag-0 response, after the views are filled.
				assessOperator.saveVaccineDetailEntity(
						VaccineTestInfoActivity.this, ret);
			}
			// The dialog is closed on success and failure alike; a failed request leaves the views
			// as init found them.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}
}
