/*
 * A dialog that takes a new password twice and sends it to the server. The confirm button checks,
 * in this order, that neither field is empty, that both entries match, and that the length is 6 to
 * 14 characters. At the first failure it shows a toast and stops; only when all checks pass does
 * changePassword post the request. A success response signs in again with the stored user's
 * account, name and token plus the new password, then closes the dialog. Cancel simply closes it.
 */
package com.rendatia.pathfinder.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.login.LoginService;
import cn.bh.test.bean.User;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.loopj.android.http.AsyncHttpClient;

public class MyPageChangePasswordDialog extends Dialog {

	/**
	 * Posts are asynchronous, and their results arrive in the BHResponseHandler callbacks below.
	 */
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	public MyPageChangePasswordDialog(Context context) {
		super(context);
	}

	private TextView cancle_tv,sure_tv;
	private EditText input_password,input_password_again;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.change_password_dialog);
		findViews();
	}

	private void findViews() {
		input_password = (EditText)findViewById(R.id.input_password);
		input_password_again = (EditText)findViewById(R.id.input_password_again);
		cancle_tv = (TextView)findViewById(R.id.cancle_tv);
		sure_tv = (TextView)findViewById(R.id.sure_tv);
		
		sure_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(input_password.getEditableText().toString().equals("") || input_password_again.getEditableText().toString().equals("")){
					Toast.makeText(getContext(), "请输入密码",Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(!input_password.getEditableText().toString().equals(input_password_again.getEditableText().toString())){
					Toast.makeText(getContext(), "两次输入密码不一致",Toast.LENGTH_SHORT).show();
					return;
				}
				
				// By this point both fields hold equal text, so checking the first is enough. For
				// example, a 5-character password is refused, while 6 and 14 characters pass.
				if (input_password.length() < 6 || input_password.length() > 14) {
					Toast.makeText(getContext(), "密码位数不是6~14位",
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				changePassword(input_password.getEditableText().toString());
				
			}
		});
		cancle_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	
	private void changePassword(final String newPassword){
		// The body built by RequestParamsHelper.changePassWord goes to the base URL with the
		// configured content type; the null argument is the header array.
		mAsyncHttpClient.post(getContext(), NetLayerConfigParams.BASE_URL, null,
			     RequestParamsHelper.changePassWord(newPassword), NetLayerConfigParams.CONTENT_TYPE,
			     new BHResponseHandler(ReturnInfo.class) {
				 @Override
				 protected void onSuccess(int arg0, ReturnInfo message) {
					 super.onSuccess(arg0, message);
					 // A refused change (flag 1) shows the server's reason; a done one is also
					 // stored, so the next automatic sign-in uses the new password.
					 if (message.flag != 0) {
						 Toast.makeText(getContext(), message.errorInfo, Toast.LENGTH_SHORT).show();
						 return;
					 }
					 // Account, name and token come from the global user object, so a null user
					 // would throw here.
					 User user = GlobalParams.getInstance().getUser();
					 new LoginService().login(user.account, newPassword, user.name, user.token);
					 Toast.makeText(getContext(), "密码修改成功~",Toast.LENGTH_SHORT).show();
					 // The dialog closes only on success, so a refusal leaves both fields in place
					 // for another try.
					 dismiss();
					}
				
				@Override
				public void onErrorCodeError(int errorCode, String errorMsg) {
					// Error codes and HTTP failures are left to BHResponseHandler, and the dialog
					// stays open.
					super.onErrorCodeError(errorCode, errorMsg);
				}
				
				@Override
				public void onHttpError(int statusCode, String msg) {
					super.onHttpError(statusCode, msg);
				}
			     });
	}
}
