/*
 * Shows the terms-of-service page: it loads the service_rule layout, shows the shared top bar's
 * title and back button with the terms title, and closes the screen when the page's own back
 * control is tapped.
 */
package cn.bh.test.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

/**
 * 服务条款
 * 
 * @ClassName: LowServiceActivity
 */
public class LowServiceActivity extends BaseActivity {

	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.service_rule);
		findViewById(R.id.service_rule_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setVisibility(View.VISIBLE);
		// Only service_rule_back gets a click listener in this class; prj_top_back is just made
		// visible here.
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("服务条款");
	}

	@Override
	public String getFeedbackTitle() {
		// Returns the same title that onCreate puts in the top bar.
		return "服务条款";
	}
}
