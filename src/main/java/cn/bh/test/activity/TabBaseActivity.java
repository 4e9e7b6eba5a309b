/*
 * Abstract base for screens that gate features behind login. validateLogin opens LoginActivity
 * with a "channel" extra and returns without waiting. validateUserState opens it for a result with
 * request code 0. When that login returns RESULT_OK, onActivityResult calls the subclass's
 * afterLoginSuccess. Every startActivity call made through this class also plays the
 * start_new/start_old transition.
 */
package cn.bh.test.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.bean.User;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.utilities.GlobalParams;

public abstract class TabBaseActivity extends BaseActivity {
	protected View clickedView;
	protected ViewGroup rootView;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The passed intent is replaced by a login intent when the user is logged out, so the caller's
	 * intent is never started here. Returns true only if already logged in.
	 */
	protected boolean validateLogin(Intent intent, String channel) {
		boolean flag = false;
		if (!GlobalParams.getInstance().isLoggedIn()) {
			Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.login_before_use), Toast.LENGTH_SHORT)
					.show();
			intent = new Intent(getApplicationContext(), LoginActivity.class);
			intent.putExtra("channel", channel);
			startActivity(intent);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 检查用户状态
	 */
	@Override
	public boolean validateUserState() {
		boolean flag = false;

		if (!GlobalParams.getInstance().isLoggedIn()) {
			Toast.makeText(getApplicationContext(), "该功能需要登录才能使用", Toast.LENGTH_SHORT)
					.show();
			Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
			intent.putExtra("for_result", true);
			// Request code 0 must match the check in onActivityResult, or afterLoginSuccess would
			// never run.
			startActivityForResult(intent, 0);
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled login, or any other request code, gets no callback.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			afterLoginSuccess();
		}
	}

	public abstract void afterLoginSuccess();

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Applies to every launch through this class, including the login screen started by both
		// validation methods.
		overridePendingTransition(R.anim.start_new, R.anim.start_old);
	}

	@Override
	public String getFeedbackTitle() {
		return "feedbacktitle";
	}

}
