/*
 * Lets the user compose a message of at most 300 characters and posts it to the server. A
 * TextWatcher keeps a live character counter and trims input past the limit. Send picks the
 * group-review request or the direct-message request based on the flag given to the constructor.
 * Both requests go to the common base URL, and the outcome is delivered to the caller's response
 * handler. The dialog closes after Send whether or not a request was made.
 */
package com.rendatia.pathfinder.view.forum;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 专家论坛发送消息的Dialog
 */
public class ForumExpertSendMessageDialog extends Dialog implements
		View.OnClickListener {

	private Context context;
	AsyncHttpClient mAsyncHttpClient;
	private EditText messageContent;
	private TextView clear;
	private TextView messageContentNum;
	private TextView send;
	private int EditMaxnum = 300;
	private int selectionStart;
	private int selectionEnd;
	private CharSequence temp;
	private String acceptUid;
	/**
	 * replyId is the reply target for direct messages and the group id when flag is
	 * ADDGROUPREVIEW.
	 */
	private Long replyId;
	private AsyncHttpResponseHandler handler;
	private String typ;
	public static final String SENDMESSAGE = "SendMessage";
	public static final String ADDGROUPREVIEW = "addGroupReview";
	/**
	 * The flag must be non-null, since Send calls flag.equals on it. Any value other than
	 * ADDGROUPREVIEW, including SENDMESSAGE, leads to the direct-message request.
	 */
	private String flag = "";

	public ForumExpertSendMessageDialog(Context context, String acceptUid,
			Long replyId, AsyncHttpResponseHandler handler, String flag) {
		super(context);
		this.acceptUid = acceptUid;
		this.context = context;
		this.replyId = replyId;
		this.handler = handler;
		this.flag = flag;
		this.typ = typ;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_expert_send_message_dialog);
		// The client is created here, so both send paths rely on the dialog having been shown.
		mAsyncHttpClient = new AsyncHttpClient();
		findViews();
	}

	private void findViews() {
		messageContent = (EditText) this.findViewById(R.id.message_content);
		clear = (TextView) this.findViewById(R.id.message_clear);
		send = (TextView) this.findViewById(R.id.message_send);
		messageContentNum = (TextView) this
				.findViewById(R.id.message_content_num);
		clear.setOnClickListener(this);
		send.setOnClickListener(this);
		messageContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The latest text is kept so afterTextChanged can check its length against
				// EditMaxnum.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The counter shows the typed length and then the remaining length; for example,
				// 120 characters displays "120/180".
				messageContentNum.setText(messageContent.getEditableText()
						.length()
						+ "/" + (300 - messageContent.getEditableText().length()));
				/** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
				selectionStart = messageContent.getSelectionStart();
				selectionEnd = messageContent.getSelectionEnd();
				// Over the limit, it removes from one before the cursor start through the cursor
				// end, so a 301st character typed at the end is dropped. It then rewrites the
				// field and sets the cursor again.
				if (temp.length() > EditMaxnum) {
					Toast.makeText(getContext(), "请勿超过字数限制", Toast.LENGTH_SHORT)
							.show();
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					messageContent.setText(s);
					messageContent.setSelection(tempSelection);// 设置光标在最后
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == clear) {
			messageContent.setText("");
		} else if (v == send) {
			// Only an exactly empty string is refused, so text made of spaces is still sent.
			if (messageContent.getText().toString().equals("")) {
				Toast.makeText(context, "不可发送空内容~", Toast.LENGTH_SHORT).show();
			} else {
				if (flag.equals(ADDGROUPREVIEW)) {
					addGroupReview();
				} else {
					uploadingData();
				}
			}
			// The dismiss runs on both the empty-content and the sent paths.
			this.dismiss();
		}
	}

	private void addGroupReview() {
		Long groupId = replyId;
		mAsyncHttpClient.post(context, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.addGroupReview(groupId, messageContent
						.getText().toString()),
				NetLayerConfigParams.CONTENT_TYPE, handler);
	}

	/** 发送上传数据至服务器进行数据的保存 */
	private void uploadingData() {
		// The typed text, acceptUid and replyId go into the request body.
		mAsyncHttpClient.post(context, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.sendMessage(messageContent.getText()
						.toString(), acceptUid, replyId),
				NetLayerConfigParams.CONTENT_TYPE, handler);
	}

}
