/*
 * Lets the user request a refund for the order whose id arrives in the OLDG_ORDER_ID extra. The
 * reason is built from one of the fixed causes, picked in a list whose selection the adapter
 * tracks, plus optional typed text. That reason is posted with the order id to the refund URL
 * through the base activity's request method. A response whose success flag is true sets result
 * code 120 and closes the screen; otherwise the server's error message or a generic failure text
 * is shown.
 */
package com.rendatia.pathfinder.activity.oldg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.oldg.OldgAPPREFAdapter;
import com.rendatia.pathfinder.helper.oldg.OldgRequestParamsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请退款
 */
public class OldgAPPREFActivity extends BaseActivity {
	/**
	 * The adapter's selected position indexes into this array when the reason is built.
	 */
	private String[] cause = { "问题未解决", "想换医生", "突然有事，没有时间", "其他" };
	private Button oldg_APPREF_btn;
	private EditText oldg_appref_cause_edit;
	private ListView oldg_appref_lv;
	private OldgAPPREFAdapter mAPPREFAdapter;
	/**
	 * Stays empty when the intent has no extras; Bundle.getString gives null if extras exist
	 * without the key.
	 */
	private String orderId = "";

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.oldg_activity_appref);

		if (getIntent().getExtras() != null) {
			orderId = getIntent().getExtras().getString("OLDG_ORDER_ID");
		}

		initTilteView();
		findView();
		InitData();
	}

	private void initTilteView() {
		TextView txt_title = (TextView) findViewById(R.id.prj_top_text);
		txt_title.setText("申请退款");

		ImageView prj_top_back = (ImageView) findViewById(R.id.prj_top_back_img);
		prj_top_back.setVisibility(View.VISIBLE);
		prj_top_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OldgAPPREFActivity.this.finish();
			}
		});
	}

	private void findView() {
		oldg_appref_lv = (ListView) findViewById(R.id.oldg_appref_lv);
		mAPPREFAdapter = new OldgAPPREFAdapter(this, cause);
		oldg_appref_lv.setAdapter(mAPPREFAdapter);

		oldg_appref_cause_edit = (EditText) findViewById(R.id.oldg_appref_cause_edit);
		oldg_APPREF_btn = (Button) findViewById(R.id.oldg_APPREF_btn);
	}

	private void InitData() {
		oldg_appref_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only records the choice; nothing is sent until the button is pressed.
				mAPPREFAdapter.setSelectedPos(position);
			}
		});
		oldg_APPREF_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int post = mAPPREFAdapter.getSelectedPos();
				String reasonStr = oldg_appref_cause_edit.getText().toString().trim();
				// Needs a selected cause or non-blank typed text, and either one alone is enough.
				if (mAPPREFAdapter.getSelectedPos() != -1 || !TextUtils.isEmpty(reasonStr)) {
					// Without a selected cause only the typed reason is sent
					if (post != -1) {
						// For example, selecting position 1 and typing abc sends the second cause,
						// a space, then abc; a cause with no typed text keeps the trailing space.
						reasonStr = cause[post] + " " + reasonStr;
					}
					LoadCancelOrder(orderId, reasonStr);
				} else {
					Toast.makeText(OldgAPPREFActivity.this, "选择退款原因", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	protected void LoadCancelOrder(String orderId, String reason) {
		ResponseHandler responseHandler = new ResponseHandler() {
			@Override
			public void onSuccess(String content) {
				super.onSuccess(content);
				try {
					// A body without a boolean "success" key throws here, and the catch shows a
					// generic failure message.
					JSONObject object = new JSONObject(content.toString());
					boolean success = object.getBoolean("success");
					if (success) {
						// Result code 120 lets the calling screen tell that the refund request
						// succeeded.
						setResult(120);
						OldgAPPREFActivity.this.finish();
						Toast.makeText(OldgAPPREFActivity.this, "申请退款成功", Toast.LENGTH_SHORT).show();
					} else {
						// If errorMsg is missing, getString throws and the catch shows the generic
						// failure text. The fallback text applies only when the key exists but is
						// empty.
						String errorMsg = object.getString("errorMsg");
						if (TextUtils.isEmpty(errorMsg)) {
							errorMsg = "申请退款失败";
						}
						Toast.makeText(OldgAPPREFActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(OldgAPPREFActivity.this, "申请退款失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Only the base handler runs on failure; no message is shown from here.
				super.onFailure(error, content);
			}
		};

		String APP_applyRefund_URL = OldgRequestParamsHelper.APP_applyRefund_URL;
		// Sent through the base activity's onBaseUrl with the "HTTP_POST" tag, the refund URL and
		// parameters built from the order id and reason.
		this.onBaseUrl(this, "HTTP_POST", APP_applyRefund_URL,
				OldgRequestParamsHelper.applyRefund(orderId, reason), responseHandler);
	}
}
