/*
 * Hosts the health-assessment flow in a single container: it starts with the assessment fragment
 * and swaps in a result list or result detail fragment when a message arrives on one of the two
 * public handlers. Each message carries "id" and "type" strings in its data bundle, and these are
 * passed to the new fragment. Both swaps go on the back stack, so Back returns to the previous
 * screen.
 */
package com.rendatia.pathfinder.activity.healthrecord;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAccessmentFragment;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentResultDetailFragment;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentResultListFragment;

public class HealthRecordAssessment extends BaseActivity {
	 int selectedPage;
	FragmentManager fragmentManager ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setContainer supplies the layout holding R.id.container, so it must run before
		// initFragments adds a fragment into it.
		setContainer(R.layout.healthrecord_assessment);

		initFragments();
	}


	

	private void initFragments() {
		// Kept in a field because both replace methods reuse it, so they only work after onCreate
		// has run.
		fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		HealthRecordAccessmentFragment frg = HealthRecordAccessmentFragment.newInstance();

		// Added without addToBackStack, so pressing Back on this first screen leaves the activity
		// instead of showing an empty container.
		fragmentTransaction.add(R.id.container, frg);
		fragmentTransaction.commit();
	}
	
	private void getResultListFragment(String ids,String type) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		HealthRecordAssessmentResultListFragment frg = HealthRecordAssessmentResultListFragment
				.newInstance(ids,type,HealthRecordAssessmentResultListFragment.FROM_HEALTH);

		fragmentTransaction.replace(R.id.container, frg);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	private void getResultListDetailFragment(String ids,String type) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();

		HealthRecordAssessmentResultDetailFragment frg = HealthRecordAssessmentResultDetailFragment
				.newInstance(ids,type);

		fragmentTransaction.replace(R.id.container, frg);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	/**
	 * Created during activity construction, so it binds to the main thread's looper, and the
	 * fragment transaction runs there whichever thread sent the message.
	 */
	public Handler resultListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getResultListFragment(msg.getData().getString("id"),msg.getData().getString("type"));
		}
	};
	
	public Handler resultDetailHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getResultListDetailFragment(msg.getData().getString("id"),msg.getData().getString("type"));
		}
	};

    public void switchContent(Fragment fragment){
        // Targets R.id.content_frame rather than R.id.container and skips the back stack, unlike
        // the two handler-driven swaps.
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
      }

	@Override
	public String getFeedbackTitle() {
		
		return null;
	}
}
