/*
 * A dialog for changing a name, prefilled with the current name and with the cursor after it. The
 * confirm button rejects an empty name, or one equal to the old name, with a toast. Otherwise it
 * closes the dialog, sends the caller's Handler a message whose obj is "start", and posts the new
 * name to the server. When the server accepts the change, the same Handler receives a second
 * message whose obj is the new name. The caller must tell the two apart by obj, because what stays
 * 0 in both.
 */
package com.rendatia.pathfinder.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.loopj.android.http.AsyncHttpClient;

public class MyPageChnageNameDialog extends Dialog {
	private Button sureButton;
	private Button cancleButton;
	private EditText etEditText;
	private OnChnageSureClickListener listener;

	private Handler handler;
	/**
	 * An empty value means there is nothing to prefill; it is also the value a new name must
	 * differ from.
	 */
	private String oldName = "";

	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	public MyPageChnageNameDialog(Context context, String string, Handler handl) {
		super(context);
		oldName = string;
		handler = handl;
	}

	public MyPageChnageNameDialog(Context context, String string,
			OnChnageSureClickListener listener) {
		super(context);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mypage_chnage_name_dialog);

		findViews();
	}

	private void findViews() {
		etEditText = (EditText) findViewById(R.id.chnage_name_edit);
		sureButton = (Button) findViewById(R.id.sure);
		cancleButton = (Button) findViewById(R.id.cancle);
		if (!oldName.equals("")) {
			etEditText.setText(oldName);
			CharSequence info = etEditText.getText();
			// EditText content is normally Spannable. Setting the selection to its length puts the
			// cursor after the last character, for example at 4 for "abcd".
			if (info instanceof Spannable) {
				Spannable spanText = (Spannable) info;
				Selection.setSelection(spanText, info.length());
			}
		}

		cancleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (etEditText.getEditableText().toString().equals("")
						|| etEditText.getEditableText().toString()
								.equals(oldName)) {
					Toast.makeText(getContext(), "请重新输入。。", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// The dialog closes before the request is sent, so a server refusal is reported
				// only by a toast, and the user must reopen the dialog to try again.
				dismiss();
				// The "start" message lets the caller react before the server answers.
				Message message = new Message();
				message.obj = "start";
				handler.sendMessage(message);
				ChangeUseName(etEditText.getEditableText().toString());

			}
		});

	}

	private void ChangeUseName(final String name) {
		mAsyncHttpClient.post(MyPageChnageNameDialog.this.getContext(),
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getChangeUseName(name),
				NetLayerConfigParams.CONTENT_TYPE,
				new BHResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int arg0, ReturnInfo message) {
						super.onSuccess(arg0, message);
						// A refused change (flag 1) shows the server's reason and keeps the name.
						if (message.flag != 0) {
							Toast.makeText(getContext(), message.errorInfo, Toast.LENGTH_SHORT).show();
							return;
						}
						Toast.makeText(getContext(), "Lucky！修改成功啦~",
								Toast.LENGTH_SHORT).show();
						// The second message carries the accepted name, which sets it apart from
						// the earlier "start" message.
						Message msg = new Message();
						msg.obj = name;
						handler.sendMessage(msg);
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						// Error codes and HTTP failures are left to BHResponseHandler, so the
						// caller gets no second message in those cases.
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int statusCode, String msg) {
						super.onHttpError(statusCode, msg);
					}
				});
	}

	public interface OnChnageSureClickListener {
		public void onclick(String editText);
	}

}
