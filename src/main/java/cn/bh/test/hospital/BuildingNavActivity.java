/*
 * Screen that runs the base activity's creation, then installs the building layout through
 * setContainer and reports a null feedback title.
 */
package cn.bh.test.hospital;

import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

public class BuildingNavActivity extends BaseActivity{
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.building);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

}
