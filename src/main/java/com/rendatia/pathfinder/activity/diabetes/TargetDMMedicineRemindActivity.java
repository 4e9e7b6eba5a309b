/*
 * Lists the user's medication reminders fetched from the server and lets the user open, add or
 * delete them. loadData posts the list request, parses the reply into mList and hands a show flag
 * to handler, which rebuilds the adapter through initListView. The title-bar button toggles
 * editMode between 1 (normal) and 2 (delete icons visible). The adapter reports back through
 * handler2 to lock the list or ask for a reload. Tapping a row or the add button starts
 * TargetDMMedicineRemindEditActivity for a result, and a RESULT_OK return triggers a fresh load
 * and resets edit mode.
 */
package com.rendatia.pathfinder.activity.diabetes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.diabetes.TargetDMMedicineRemindAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.diabetes.TargetDMMedicineRemindEntry;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用药提醒
 * 
 */
public class TargetDMMedicineRemindActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Replaced by a new list on every successful load. Rows index into it by position, so it must
	 * be the same list the adapter was built with.
	 */
	private List<TargetDMMedicineRemindEntry> mList;
	private ListView mListView;
	private Button addButton;
	private TargetDMMedicineRemindAdapter mAdapter;
	private TextView rightTextView;
	/**
	 * 1 means the normal view and 2 means the delete icons are shown; onActivityResult forces it
	 * back to 1.
	 */
	private int editMode = 1;

	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.target_dm_medicine_remind_activity);
		// Views must be found before loadData, because its success path rebuilds the adapter on
		// mListView.
		findViews();
		// 获取数据
		loadData(true, false);
		initTitleView();
	}

	private void findViews() {
		addButton = (Button) findViewById(R.id.add_remind_btn);
		addButton.setOnClickListener(this);;
		mListView = (ListView) findViewById(R.id.phonetime_listview);
	}

	/**
	 * Handles messages sent by the adapter. 1 disables the list and 0 re-enables it. 3 reloads
	 * with show set to true, so the rebuilt adapter keeps the delete icons shown. Other what
	 * values are ignored.
	 */
	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) { // 删除提醒的ListView禁止滑动
				mListView.setEnabled(false);

			} else if (msg.what == 0) { // 删除提醒正常
				mListView.setEnabled(true);

			} else if (msg.what == 3) { // 重新加载数据
				loadData(true,true);
			}
		}
	};

	/**
	 * Calls initListView with the show flag that loadData boxed into msg.obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initListView((Boolean) msg.obj);
		}
	};

	/**
	 * 显示ListView 初始化
	 */
	private void initListView(boolean show) {

		// 配置适配器
		mAdapter = new TargetDMMedicineRemindAdapter(this, mList, handler2, show);
		// A new adapter is built on each load, so delete-icon visibility comes only from the show
		// argument, not from the previous adapter.
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight into mList. The entry is put under "entry", the same
				// key the edit screen reads as ENTRY.
				TargetDMMedicineRemindEntry entry = mList
						.get(position);
				Intent intent = new Intent(TargetDMMedicineRemindActivity.this, TargetDMMedicineRemindEditActivity.class);
	            intent.putExtra("entry", entry);
	            TargetDMMedicineRemindActivity.this.startActivityForResult(intent, 0);
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads. The edit screen returns it after each save request finishes,
		// whether it succeeded or failed; its back button returns RESULT_CANCELED and leaves the
		// list as it is.
		if (resultCode == RESULT_OK) {
			loadData(true,false);
			rightTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypage_chnage_name));
			if (mAdapter != null) {
				// Null until the first load succeeds, since only initListView creates it.
				mAdapter.showOrHideDeleteIcon(false);
			}
			editMode = 1;
		}
	}
	private void initTitleView() {
		// 标题栏背景
		RelativeLayout topBaRelativeLayout = (RelativeLayout) findViewById(R.id.prj_top_bar);
		topBaRelativeLayout.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
		// 标题
		TextView titleTextView = (TextView) findViewById(R.id.prj_top_text);
		titleTextView.setText("提醒设置");
		// 返回按钮
		ImageView backImageView = (ImageView) findViewById(R.id.prj_top_home);
		rightTextView = (TextView) findViewById(R.id.prj_top_bar_save);
		backImageView.setVisibility(View.VISIBLE);
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.mypage_chnage_name));
		
		backImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TargetDMMedicineRemindActivity.this.finish();
			}
		});
		
		rightTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Taps are ignored until a load has built the adapter.
				if (mAdapter == null) {
					return;
				}
				if (editMode == 1) {
					rightTextView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.community_top_save_ok_btn));
					mAdapter.showOrHideDeleteIcon(true);
					editMode = 2;
				} else {
					rightTextView.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.mypage_chnage_name));
					mAdapter.showOrHideDeleteIcon(false);
					editMode = 1;
					Toast.makeText(TargetDMMedicineRemindActivity.this, "已保存！", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/** 获取用药提醒数据
	 * @param showDialog
	 * @param show
	 */
	private void loadData(boolean showDialog, final boolean show) {
		// showDialog controls only the progress dialog. show is passed through to initListView and
		// sets the starting delete-icon visibility.
		if (showDialog) {
			showProgressDialog();
		}
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getMedicineList(),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {

			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				// A fresh list is made for each response, so a JSONException leaves only the
				// entries read before it, possibly none.
				mList = new ArrayList<TargetDMMedicineRemindEntry>();
				Gson gson = new Gson();
				try {
					JSONArray array = new JSONArray(response.mainData);
					for (int i = 0; i < array.length(); i ++) {
						String mObjectString = array.getJSONObject(i).toString();
						TargetDMMedicineRemindEntry entry = new TargetDMMedicineRemindEntry();
						// Each array element is turned back into text and mapped by Gson. The
						// instance created on the line above is replaced, and null results are
						// skipped.
						entry = gson.fromJson(mObjectString, TargetDMMedicineRemindEntry.class);
						if (entry != null) {
							mList.add(entry);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The rebuild goes through handler, so initListView runs on that handler's thread.
				// The list is rebuilt even after a JSONException.
				Message message = new Message();
	            message.obj = show;
	            handler.sendMessage(message);
				hideProgressDialog();
			}
			
			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				super.onErrorCodeError(errorCode, errorMsg);
				// The error paths only close the dialog; mList and the adapter keep their earlier
				// values.
				hideProgressDialog();
			}
			
			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				super.onHttpError(errorCode, errorMsg);
				hideProgressDialog();
			}
		});
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// Starts the edit screen with no entry, which it treats as creating a new reminder.
		if (v == addButton) {
			Intent intent = new Intent(this, TargetDMMedicineRemindEditActivity.class);
			this.startActivityForResult(intent, 0);
		}
	}
}
