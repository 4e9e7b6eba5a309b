/*
 * Receives the result of a WeChat authorization request and turns it into an app login. It
 * exchanges the returned code for an access token and open id, then fetches the user's profile and
 * passes the open id and nickname to the login screen. onCreate creates the API handle and hands
 * it the launching intent, which calls back onReq or onResp. Only a successful response starts the
 * two chained HTTP GETs. getinfo depends on accessToken and id having been set by the first
 * request's success handler.
 */
package com.bh.sydey.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import cn.bh.test.activity.login.LoginActivity;

import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private String headimgurl;
	public String id;
	public String errcode;
	public String name;
	/**
	 * Holds the latest response's errCode for every result, including cancelled or denied ones,
	 * because it is set before the switch.
	 */
	public int judge;
	private String accessToken = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(final BaseReq baseReq) {
		finish();
	}

	@Override
	public void onResp(final BaseResp resp) {
		judge = resp.errCode;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			// 用户同意
			final Bundle bundle = new Bundle();
			resp.toBundle(bundle);
			// Rebuilds the generic response as an auth response from its bundle so the
			// authorization code can be read.
			final SendAuth.Resp sp = new SendAuth.Resp(bundle);
			final String code = sp.code;
			final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
					+ "YOUR_WECHAT_APP_ID"
					+ "&secret="
					+ "YOUR_WECHAT_APP_SECRET"
					+ "&code="
					+ code + "&grant_type=authorization_code";
			final AsyncHttpClient asyncClient = new AsyncHttpClient();

			asyncClient.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(final int statusCode, final String content) {
					super.onSuccess(statusCode, content);
					try {
						final JSONObject obj = new JSONObject(content);
						// Both values must be stored before getinfo runs, because it builds its
						// URL from them. A missing key throws JSONException, which shows the
						// failure toast.
						accessToken = obj.get("access_token").toString();
						id = obj.get("openid").toString();
						getinfo();

					} catch (final JSONException e) {
						e.printStackTrace();
						Toast.makeText(getApplicationContext(), "授权失败",
								Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(final Throwable error) {
					super.onFailure(error);
				}
			});

			break;
		}
		// Runs for every errCode, success included, without waiting for the HTTP callbacks, which
		// arrive later.
		finish();
	}

	/**
	 * Second step: requests the profile with the stored token and open id and overwrites id with
	 * the profile's openid. It then marks the login as third-party in preferences and calls
	 * loginRequest on the shared LoginActivity instance with an empty second argument and the type
	 * "wechat".
	 */
	private void getinfo() {
		final AsyncHttpClient get_info = new AsyncHttpClient();
		final String getinfo_url = "https://api.weixin.qq.com/sns/userinfo?access_token="
				+ accessToken + "&openid=" + id;
		get_info.get(getinfo_url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(final int statusCode, final String content) {
				super.onSuccess(statusCode, content);
				try {
					final JSONObject obj = new JSONObject(content);
					name = obj.get("nickname").toString();
					id = obj.get("openid").toString();
					headimgurl = obj.get("headimgurl").toString();
					if (id == null) {
						Toast.makeText(getApplicationContext(), "授权失败",
								Toast.LENGTH_SHORT).show();
					} else {
						SharedPreferencesUtils.setThirdparty(
								getApplicationContext(), true);
						final LoginActivity loginActivity = LoginActivity
								.getInstance();

						loginActivity.isthirdparty_id = id;
						loginActivity.thirdparty_name = name;
						loginActivity.name = loginActivity.thirdparty_name;
						if (id != null)
							if (name != null)
								loginActivity.loginRequest(id, "", name,
										"wechat");
					}

				} catch (final JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "授权失败",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(final Throwable error) {
				super.onFailure(error);
			}
		});

	}
}
