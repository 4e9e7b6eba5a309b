/*
 * Shows the user's consultation order list and lets a row be cancelled after a confirmation
 * dialog. The list adapter receives this activity as its cancel listener and reports the tapped
 * row position through OnCancelOrderListener. Orders are fetched as page 0 with up to 100 entries
 * each time the screen resumes and again after a successful cancel, so the list is rebuilt from
 * the server rather than edited in place.
 */
package com.rendatia.pathfinder.activity.oldg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.oldg.OldgMyRecordListAdapter;
import com.rendatia.pathfinder.helper.oldg.OldgRequestParamsHelper;
import com.rendatia.pathfinder.interfaces.OldgOnCancelOrderListener;
import com.rendatia.pathfinder.model.oldg.OldgOrderListModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OldgMyRecordListActivity extends BaseActivity implements
		OldgOnCancelOrderListener {

	private ListView oldg_myrecord_list;
	private OldgMyRecordListAdapter mRecordListAdapter;// 咨询记录列表适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.oldg_activity_myrecordlist);
		initTilteView();
		findView();
		InitData();
	}

	@Override
	protected void onResume() {
		// Runs on every return to the foreground, so changes made on other screens appear without
		// a manual refresh.
		super.onResume();
		/** 获取订单列表 **/
		loadGetOrderList(0, 100);
	}

	/**
	 * 获取订单列表
	 */
	private void loadGetOrderList(final int pageNo, int pageSize) {
		// pageNo is final so the callback can see it: 0 replaces the adapter's rows and any other
		// value appends. Both calls here pass 0.
		onBaseUrl(
				this,
				"HTTP_POST",
				OldgRequestParamsHelper.APP_getOrders_URL,
				OldgRequestParamsHelper.getOrders(pageNo, pageSize),
				new ResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content
									.toString());
							boolean success = object.getBoolean("success");
							if (success) {
								JSONObject dataJson = object
										.getJSONObject("data");
								Gson gson = new Gson();
								ArrayList<OldgOrderListModel> allOrderDatas = gson
										.fromJson(
												dataJson.get("page").toString(),
												new TypeToken<ArrayList<OldgOrderListModel>>() {
												}.getType());
								if (pageNo == 0) {
									mRecordListAdapter
											.setAllOrderDatas(allOrderDatas);
								} else {
									mRecordListAdapter
											.addOrderDatas(allOrderDatas);
								}
							} else {
								// A missing "errorMsg" key throws JSONException and ends in the
								// catch, so no toast is shown.
								String errorMsg = object.getString("errorMsg");
								if (TextUtils.isEmpty(errorMsg)) {
									errorMsg = "咨询记录获取失败";
								}
								Toast.makeText(OldgMyRecordListActivity.this,
										errorMsg, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

				});
	}

	private void initTilteView() {
		((TextView) findViewById(R.id.prj_top_text)).setText("咨询记录");
		ImageView prj_top_back = (ImageView) findViewById(R.id.prj_top_back_img);
		prj_top_back.setVisibility(View.VISIBLE);
		prj_top_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void findView() {
		oldg_myrecord_list = (ListView) findViewById(R.id.oldg_myrecord_list);
		// The activity is passed twice: as the context and as the listener that receives cancel
		// taps.
		mRecordListAdapter = new OldgMyRecordListAdapter(this, this);
		oldg_myrecord_list.setAdapter(mRecordListAdapter);
	}

	private void InitData() {

	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * 取消订单监听
	 */
	@Override
	public void OnCancelOrderListener(int position) {
		// The order id is read when the row is tapped, before the dialog opens, so the confirmed
		// cancel uses that id even if the list reloads while the dialog is shown.
		final String orderId = mRecordListAdapter
				.getAllOrderDatas().get(position).getOrderId();
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setTitle("提示");
		mBuilder.setMessage("是否确定取消订单？");
		mBuilder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LoadCancelOrder(orderId);
			}
		});
		// A null listener means "否" just dismisses the dialog with no request.
		mBuilder.setNegativeButton("否", null);
		mBuilder.show();
	}

	/**
	 * 取消订单
	 */
	protected void LoadCancelOrder(String orderId) {
		onBaseUrl(
				this,
				"HTTP_POST",
				OldgRequestParamsHelper.APP_cancelSubscribeOrder_URL,
				OldgRequestParamsHelper.subscribeOrder(orderId),
				new ResponseHandler() {

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content
									.toString());
							boolean success = object.getBoolean("success");
							// On success the list is reloaded and a toast is shown; a false
							// "success" flag shows nothing and leaves the list unchanged.
							if (success) {
								// 获取订单列表
								loadGetOrderList(0, 100);
								Toast.makeText(OldgMyRecordListActivity.this,
										"订单取消成功", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

				});
	}
}
