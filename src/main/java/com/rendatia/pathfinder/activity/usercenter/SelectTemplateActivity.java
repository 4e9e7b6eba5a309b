/*
 * Lists the question types of one template chosen for an illness, and opens the question screen
 * for a tapped type. onCreate reads the illness name, expert names and type from the intent, sets
 * up the title and list, then posts a template request. The JSON reply is parsed into mTemplate;
 * if the result is non-null, a Handler message builds the list from the type names. Item clicks
 * read the same mTemplate type list, so each list position matches its type's index.
 */
package com.rendatia.pathfinder.activity.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.BigModuleListviewAdapter;
import com.rendatia.pathfinder.component.MarqueeText;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.QuestionTemplate;
import com.rendatia.pathfinder.model.UserCenter.Type;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板选择详情界面
 * 
 */

public class SelectTemplateActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView titleView;
	private MarqueeText titleMarTV;

	private String illName = "";
	/**
	 * Replaced in getIntentInfo by the type_key extra.
	 */
	private String type = "1";

	private BigModuleListviewAdapter adapter;
	private List<String> data;
	private AsyncHttpClient mAsyncHttpClient;
	private QuestionTemplate mTemplate;
	public static final String ILLNAME_KEY = "illname_key";
	public static final String EXPERTNAME_KEY = "expertname_key";

	/**
	 * Sent unchanged in the template request; it is null when the extra is absent.
	 */
	private String[] expertName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.hospital);
		mAsyncHttpClient = new AsyncHttpClient();
		getIntentInfo();
		init();
		loadData();
	}

	private void init() {
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView = ((TextView) findViewById(R.id.prj_top_text));
		titleView.setText(illName);
		// The plain title is hidden, and the marquee view shows the illness name instead.
		titleView.setVisibility(View.GONE);
		titleMarTV = ((MarqueeText) findViewById(R.id.prj_top_text_marquee));
		titleMarTV.setVisibility(View.VISIBLE);
		titleMarTV.setText(illName);
		listView = (ListView) findViewById(R.id.hospital_listview);
		listView.setOnItemClickListener(this);
	}

	private void getIntentInfo() {
		Intent intent = getIntent();
		illName = intent.getStringExtra(ILLNAME_KEY);
		expertName = intent.getStringArrayExtra(EXPERTNAME_KEY);
		type = intent.getExtras().getString("type_key");
	}

	/**
	 * Created while the activity is constructed, so it runs initAdapter on the main thread. The
	 * message's content is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			initAdapter();
		}
	};

	private void initAdapter() {
		data = new ArrayList<String>();
		// A null type list gives an empty list, so no item can be clicked.
		if (mTemplate.getTypeList() != null) {
			for (Type type : mTemplate.getTypeList()) {
				data.add(type.getName());
			}
		}

		adapter = new BigModuleListviewAdapter(getApplicationContext(),
				data.toArray(new String[data.size()]));
		listView.setAdapter(adapter);

	}

	/** 进入问题详情 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(SelectTemplateActivity.this,
				TemplateQuestionActivity.class);

		// Passes the whole Type object (cast to Serializable), plus the template type, the id as a
		// string and the illness name.
		intent.putExtra("TYPE_KEY", (Serializable) mTemplate.getTypeList().get(
				position));
		intent.putExtra("templateType", mTemplate.getType());
		intent.putExtra("templateID", "" + mTemplate.getId());
		intent.putExtra(ILLNAME_KEY, illName);
		startActivity(intent);

	}

	private void loadData() {
		mProgressDialog = Utils.showProgressDialog(SelectTemplateActivity.this);
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper
						.getUserCenterTemplate(type, illName, expertName),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
						ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Gson gson = new Gson();
						// mainData is parsed as QuestionTemplate JSON. A null result leaves the
						// list unbuilt, but the progress dialog is still dismissed.
						mTemplate = gson.fromJson(response.mainData,
								QuestionTemplate.class);
						if (mTemplate != null)
							mHandler.sendEmptyMessage(0);
						// Each callback dismisses the progress dialog and clears the field, so the
						// dialog closes on success and on both kinds of error.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

				});
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

}
