/*
 * Collects a feedback report (contact, title, body and an optional screenshot passed in as bytes),
 * checks that the three text fields are filled, and posts the report as name-value pairs from a
 * background task. onCreate decodes the incoming screenshot for display and keeps its Base64 text
 * for upload; initView and initActions then bind the form and wire the top-bar back and send
 * buttons. onAnonClicked and onScrnShotClicked set the anon and sendScrn flags that sendFeedback
 * reads to pick its parameters. When the task finishes it shows a toast, dismisses the progress
 * dialog and messages mHandler, which closes the screen on flag 0.
 */
package com.rendatia.pathfinder.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Silences the lint check for mHandler, an inner Handler subclass that keeps a reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class FeedbackActivity extends Activity {

	private LinearLayout		back;
	private TextView			title;
	private ImageView			send, scrnDisplay;
	private EditText			contactInfo, feedbackInfo, feedbackTitle;
	private CheckBox			anonCheck, sendScrnCheck;

	/**
	 * Half-size copy of the incoming image, or the placeholder drawable when no image bytes were
	 * passed.
	 */
	private Bitmap				screenshot;
	/**
	 * bitmap64 stays null when there is no "bitmap" extra, so questionImage then carries null;
	 * feedbackPage is never null once onCreate has run.
	 */
	private String				bitmap64, feedbackPage;

	/**
	 * Both start false and change only when the matching checkbox handler runs.
	 */
	private boolean				anon, sendScrn;

	private ViewGroup			rootView;

	/**
	 * Set by the NewFeedbackTask constructor and set back to null after it is dismissed.
	 */
	public Dialog				mProgressDialog;
	protected DataRequest		request	= DataRequest.getInstance(this);

	// Closes the screen once the server reports success (flag 0)
	private Handler				mHandler= new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reads the flag that onPostExecute stores; any nonzero flag leaves the form open so
			// the user can send again.
			int flag = msg.getData().getInt("flag");
			if (flag == 0) {
				FeedbackActivity.this.finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.feedback, null);

		setContentView(rootView);

		byte[] bitmap = getIntent().getByteArrayExtra("bitmap");

		if (bitmap != null) {
			screenshot = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
			// Encoded from the original bytes, so the upload keeps full resolution even though the
			// preview is halved.
			bitmap64 = Base64.encodeToString(bitmap, Base64.DEFAULT);
			// Integer halving, e.g. 1080x1920 becomes 540x960.
			int width = screenshot.getWidth() / 2;
			int height = screenshot.getHeight() / 2;
			screenshot = Bitmap.createScaledBitmap(screenshot, width, height, false);
		} else {
			screenshot = BitmapFactory.decodeResource(getResources(), R.drawable.empty_photo);
		}
		feedbackPage = getIntent().getStringExtra("feedbackPage");
		// Defaults to an empty string so the questionWay parameter always has a value.
		if(feedbackPage == null) feedbackPage = "";
		// initView must run before initActions, which attaches listeners to back and send;
		// screenshot must already be set because initView displays it.
		initView();
		initActions();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.prj_top_back);
		back.setVisibility(View.VISIBLE);

		title = (TextView) findViewById(R.id.prj_top_text);
		title.setText(this.getResources().getString(R.string.feedback));

		// The top bar's favorite slot is reused as the send button.
		send = (ImageView) findViewById(R.id.prj_top_favorite);
		send.setImageDrawable(this.getResources().getDrawable(R.drawable.check_send));
		send.setVisibility(View.VISIBLE);

		contactInfo = (EditText) findViewById(R.id.feedback_qq);
		feedbackTitle = (EditText) findViewById(R.id.feedback_title);
		feedbackInfo = (EditText) findViewById(R.id.feedback_input);
		anonCheck = (CheckBox) findViewById(R.id.checkbox_anon);
		sendScrnCheck = (CheckBox) findViewById(R.id.checkbox_send_scrn);

		scrnDisplay = (ImageView) findViewById(R.id.feedback_screeshot);
		scrnDisplay.setImageBitmap(screenshot);
		scrnDisplay.setVisibility(View.VISIBLE);
	}

	private void initActions() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkFields()) {
					sendFeedback();
				}
			}

		});
	}

	// Marks empty fields with a red border; returns false if any field is empty
	private boolean checkFields() {
		// The loop does not stop at the first empty field, so every field's border is updated on
		// each check.
		boolean res = true;
		EditText[] arr = {contactInfo, feedbackTitle, feedbackInfo};
		for (EditText e : arr) {
			// Only a zero-length text counts as empty; a field holding just " " passes.
			if (e.getText().toString().equals("") || e.getText() == null) {
				e.setBackgroundResource(R.drawable.box_border_red);
				res = false;
			} else {
				e.setBackgroundResource(R.drawable.box_border);
			}
		}
		return res;
	}

	/**
	 * Public with a single View parameter, the signature an android:onClick layout attribute
	 * needs.
	 */
	public void onAnonClicked(View view) {
		anon = ((CheckBox) view).isChecked();
	}

	public void onScrnShotClicked(View view) {
		sendScrn = ((CheckBox) view).isChecked();
	}

	/**
	 * Picks one of three parameter sets: anonymous sends no contactWay, isAnonymous or patientId;
	 * a user with no account sends contactWay and isAnonymous; a user with an account also sends
	 * patientId. All three send actionType, actionCode, clientType "1", the page and title.
	 */
	private void sendFeedback() {
		NewFeedbackTask task = new NewFeedbackTask();
		if (anon) {
			task.execute(new BasicNameValuePair("actionType", "Common"), new BasicNameValuePair(
					"actionCode", "Feedback"), new BasicNameValuePair(
					"adviceContent", feedbackInfo.getText().toString()), 
					new BasicNameValuePair("questionWay", feedbackPage),
					new BasicNameValuePair("adviceTheme", feedbackTitle.getText().toString()),
					new BasicNameValuePair("clientType", "1"), 
					new BasicNameValuePair("questionImage", sendScrn ? bitmap64 : null));
		} else {
			// A null or empty account is handled the same as having no signed-in account.
			String account = GlobalParams.getInstance().getUser().account;
			if(account == null || account.equals("")){
				// In this branch anon is false, so isAnonymous is always sent as "1".
				task.execute(new BasicNameValuePair("actionType", "Common"), new BasicNameValuePair(
						"actionCode", "Feedback"), new BasicNameValuePair(
								"adviceContent", feedbackInfo.getText().toString()), new BasicNameValuePair(
								"contactWay", contactInfo.getText().toString()), new BasicNameValuePair("isAnonymous",
								anon ? "0" : "1"),
						new BasicNameValuePair("questionWay", feedbackPage),
						new BasicNameValuePair("adviceTheme", feedbackTitle.getText().toString()),
						new BasicNameValuePair("clientType", "1"),
						new BasicNameValuePair("questionImage", sendScrn ? bitmap64 : null));
			} else{
			task.execute(new BasicNameValuePair("actionType", "Common"), new BasicNameValuePair(
					"actionCode", "Feedback"), new BasicNameValuePair("patientId",
					account), new BasicNameValuePair(
					"adviceContent", feedbackInfo.getText().toString()), new BasicNameValuePair(
					"contactWay", contactInfo.getText().toString()), new BasicNameValuePair("isAnonymous",
					anon ? "0" : "1"),
					new BasicNameValuePair("questionWay", feedbackPage),
					new BasicNameValuePair("adviceTheme", feedbackTitle.getText().toString()),
					new BasicNameValuePair("clientType", "1"),
					new BasicNameValuePair("questionImage", sendScrn ? bitmap64 : null));
			}
		}

	}

	/**
	 * The constructor runs on the thread that creates the task, here the UI thread, so the
	 * progress dialog appears before execute is called.
	 */
	private final class NewFeedbackTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		public NewFeedbackTask() {
			mProgressDialog = Utils.showProgressDialog(FeedbackActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> arr = new LinkedList<BasicNameValuePair>();
			// Copies the varargs into a list, the form getData takes.
			Collections.addAll(arr, params);

			return request.getData(arr);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Flag 0 means success; any other value shows the failure toast.
			if (result.flag == 0) {
				Toast.makeText(getApplicationContext(), FeedbackActivity.this.getResources().getString(R.string.added_successfully), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), FeedbackActivity.this.getResources().getString(R.string.added_notsuccessfully), Toast.LENGTH_SHORT).show();
			}
			Bundle bundle = new Bundle();
			bundle.putInt("flag", result.flag);
			Message msg = new Message();
			msg.setData(bundle);
			// Closing the screen goes through mHandler, which finishes only when the flag is 0.
			mHandler.sendMessage(msg);

			// The null check keeps a dialog that is already gone from being dismissed twice.
			if (null != mProgressDialog) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}
}
