/*
 * Shows a SpecialtyNewsFragment under a title read from the launching Intent. onCreate copies the
 * department, issue and subtype strings, the issub_key number and the use_db flag from the Intent
 * into the fragment's argument Bundle. It also sets the type argument to a fixed value and adds
 * the fragment to the container.
 */
package com.rendatia.pathfinder.activity.shanxineryuan;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragment.specialty.SpecialtyNewsFragment;

public class EryuanPhysicalCenterCareActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContainer(R.layout.activity_physical_center_care);
		TextView tv = (TextView) findViewById(R.id.prj_top_text);
		// The title is the subtype_key extra, so it is empty when the caller leaves that extra
		// out.
		tv.setText(getIntent().getStringExtra("subtype_key"));
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		SpecialtyNewsFragment frg = new SpecialtyNewsFragment();
		Bundle bd = new Bundle();
    	bd.putString("departname_key", getIntent().getStringExtra("departname_key"));
		bd.putString("departnameissue_key", getIntent().getStringExtra("departnameissue_key"));
		bd.putString("subtype_key", getIntent().getStringExtra("subtype_key"));
		// Missing extras fall back to -1 for issub_key and false for use_db, so the fragment
		// always gets a value for both.
		bd.putInt("issub_key", getIntent().getIntExtra("issub_key", -1));
		bd.putBoolean("use_db",getIntent().getBooleanExtra("use_db", false));
		bd.putString("type", "健康养生");
		frg.setArguments(bd);
		ft.add(R.id.fragment_container, frg);
		ft.commit();
	}

	@Override
	public String getFeedbackTitle() {
		// Returns the same fixed string that is passed to the fragment as its type.
		return "健康养生";
	}
	
}
