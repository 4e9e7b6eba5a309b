/*
 * Screen that runs the base activity's creation, then installs the hospital content layout through
 * setContainer and reports a null feedback title.
 */
package cn.bh.test.hospital;

import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

public class HospitalContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.hospital_content);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

}
