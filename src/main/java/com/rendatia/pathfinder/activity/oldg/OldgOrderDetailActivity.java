/*
 * onCreate reads the order id and state label from the extras, binds the views, and calls
 * showState and then loadOrderDetail. showState is the one place that turns orderState into the
 * visible label, evaluation form and button. It runs again whenever orderState changes: a
 * successful evaluation sets 已评价 and a refund result sets 退款中, and both hide the button. Every
 * server reply is a JSON object with a success flag plus either data or errorMsg.
 */
package com.rendatia.pathfinder.activity.oldg;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.helper.oldg.OldgRequestParamsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情: one consultation order (getOrder). The state label of the order list (extra
 * OLDG_ORDER_STATE) decides the action offered: "取消订单" cancels the unpaid order, "申请退款" opens
 * the refund screen, "评价" shows the evaluation form (text and four ratings).
 */
public class OldgOrderDetailActivity extends BaseActivity {
	/**
	 * Never null. Bundle.getString with a default returns "" both for a missing key and for an
	 * explicit null, so the equals checks in showState cannot throw. A missing order id is sent as
	 * empty text.
	 */
	private String orderId = "";
	private String orderState = "";
	private TextView oldg_order_detail_doctor_tv, oldg_order_detail_time_tv,
			oldg_order_detail_patient_tv, oldg_order_detail_fee_tv, oldg_order_detail_state_tv;
	private Button oldg_order_detail_btn;
	private LinearLayout oldg_order_evaluate_layout;
	private EditText oldg_order_evaluate_edit;
	private RatingBar ratingBar1, ratingBar2, ratingBar3, ratingBar4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.oldg_activity_order_detail);
		if (getIntent().getExtras() != null) {
			orderState = getIntent().getExtras().getString("OLDG_ORDER_STATE", "");
			orderId = getIntent().getExtras().getString("OLDG_ORDER_ID", "");
		}
		((TextView) findViewById(R.id.prj_top_text)).setText("订单详情");
		ImageView back = (ImageView) findViewById(R.id.prj_top_back_img);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		oldg_order_detail_doctor_tv = (TextView) findViewById(R.id.oldg_order_detail_doctor_tv);
		oldg_order_detail_time_tv = (TextView) findViewById(R.id.oldg_order_detail_time_tv);
		oldg_order_detail_patient_tv = (TextView) findViewById(R.id.oldg_order_detail_patient_tv);
		oldg_order_detail_fee_tv = (TextView) findViewById(R.id.oldg_order_detail_fee_tv);
		oldg_order_detail_state_tv = (TextView) findViewById(R.id.oldg_order_detail_state_tv);
		oldg_order_detail_btn = (Button) findViewById(R.id.oldg_order_detail_btn);
		oldg_order_evaluate_layout = (LinearLayout) findViewById(R.id.oldg_order_evaluate_layout);
		oldg_order_evaluate_edit = (EditText) findViewById(R.id.oldg_order_evaluate_edit);
		// 1 总体评价 2 诊断效果 3 服务态度 4服务速度, as on the doctor's page
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
		ratingBar3 = (RatingBar) findViewById(R.id.ratingBar3);
		ratingBar4 = (RatingBar) findViewById(R.id.ratingBar4);
		// The action depends only on the state extra, so showState can run before the order
		// details arrive.
		showState();
		loadOrderDetail();
	}

	private void showState() {
		oldg_order_detail_state_tv.setText(orderState);
		oldg_order_evaluate_layout.setVisibility(orderState.equals("评价") ? View.VISIBLE : View.GONE);
		// Only these three labels get a button. For 评价 the button reads 提交评价 while the label stays
		// 评价; any other label, such as 已评价 or 退款中, hides the button.
		if (orderState.equals("取消订单") || orderState.equals("申请退款") || orderState.equals("评价")) {
			oldg_order_detail_btn.setVisibility(View.VISIBLE);
			oldg_order_detail_btn.setText(orderState.equals("评价") ? "提交评价" : orderState);
		} else {
			oldg_order_detail_btn.setVisibility(View.GONE);
		}
		// Each call sets a new listener over the old one. The listener reads orderState at tap
		// time, so it follows the current label, not the one that held when it was set.
		oldg_order_detail_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderState.equals("取消订单")) {
					loadCancelOrder();
				} else if (orderState.equals("申请退款")) {
					Intent intent = new Intent(OldgOrderDetailActivity.this, OldgAPPREFActivity.class);
					intent.putExtra("OLDG_ORDER_ID", orderId);
					// Request code 120 is checked in onActivityResult together with result code
					// 120.
					startActivityForResult(intent, 120);
				} else if (orderState.equals("评价")) {
					loadEvaluation();
				}
			}
		});
	}

	private void loadOrderDetail() {
		onBaseUrl(this, "HTTP_POST", OldgRequestParamsHelper.APP_getOrderDetail_URL,
				OldgRequestParamsHelper.getOrderDetail(orderId), new ResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content);
							// getBoolean throws when success is missing or is not a boolean. The
							// catch only prints the stack trace, so the user sees no message and
							// the fields keep their defaults.
							if (object.getBoolean("success")) {
								JSONObject order = object.getJSONObject("data").getJSONObject("order");
								// optString returns empty text for a missing field, so a missing
								// department shows the doctor's name followed by empty full-width
								// brackets.
								oldg_order_detail_doctor_tv.setText(order.optString("doctorName") + "（"
										+ order.optString("department") + "）");
								oldg_order_detail_time_tv.setText(order.optString("startTime") + " -- "
										+ order.optString("endTime"));
								oldg_order_detail_patient_tv.setText(order.optString("patientName"));
								oldg_order_detail_fee_tv.setText(order.optString("fee"));
							} else {
								// optString without a default returns "" when the key is absent,
								// and that empty text selects the generic message.
								String errorMsg = object.optString("errorMsg");
								Toast.makeText(OldgOrderDetailActivity.this,
										TextUtils.isEmpty(errorMsg) ? "获取订单详情失败" : errorMsg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadCancelOrder() {
		onBaseUrl(this, "HTTP_POST", OldgRequestParamsHelper.APP_cancelSubscribeOrder_URL,
				OldgRequestParamsHelper.subscribeOrder(orderId), new ResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content);
							if (object.getBoolean("success")) {
								Toast.makeText(OldgOrderDetailActivity.this, "订单取消成功",
										Toast.LENGTH_SHORT).show();
								// The screen closes without setting a result.
								finish();
							} else {
								// The fallback applies only when errorMsg is absent. A present but
								// empty errorMsg shows an empty toast.
								Toast.makeText(OldgOrderDetailActivity.this,
										object.optString("errorMsg", "订单取消失败"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void loadEvaluation() {
		// The ratings are passed as float text: 4.5 stars gives "4.5" and no stars gives "0.0".
		// Bars 2, 3 and 4 fill the first three slots and the overall bar 1 goes last, so this
		// order must match evaluation's parameters. The trimmed text may be empty and is sent as
		// is.
		onBaseUrl(this, "HTTP_POST", OldgRequestParamsHelper.APP_evaluation_URL,
				OldgRequestParamsHelper.evaluation(orderId,
						oldg_order_evaluate_edit.getText().toString().trim(),
						String.valueOf(ratingBar2.getRating()), String.valueOf(ratingBar3.getRating()),
						String.valueOf(ratingBar4.getRating()), String.valueOf(ratingBar1.getRating())),
				new ResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						try {
							JSONObject object = new JSONObject(content);
							if (object.getBoolean("success")) {
								Toast.makeText(OldgOrderDetailActivity.this, "评价成功",
										Toast.LENGTH_SHORT).show();
								// 已评价 matches none of the three action labels, so showState hides
								// the form and the button and the evaluation cannot be sent twice
								// from this screen.
								orderState = "已评价";
								showState();
							} else {
								String errorMsg = object.optString("errorMsg");
								Toast.makeText(OldgOrderDetailActivity.this,
										TextUtils.isEmpty(errorMsg) ? "评价失败" : errorMsg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 120: the refund request went through
		if (requestCode == 120 && resultCode == 120) {
			// 退款中 likewise has no action, so the button disappears and the label shows the new
			// state.
			orderState = "退款中";
			showState();
		}
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}
}
