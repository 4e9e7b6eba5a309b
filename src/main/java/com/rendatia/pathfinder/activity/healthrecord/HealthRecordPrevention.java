/*
 * Shows an assessment for one fixed topic label. onCreate adds a topic fragment to R.id.container,
 * and two public Handlers let other code drive further screens by message. resultDetailHandler
 * reads an "id" string from the message bundle and swaps in a result-detail fragment on the back
 * stack, while switchContent replaces whatever sits in R.id.content_frame.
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
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentResultDetailFragment;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentTopicFragment;

public class HealthRecordPrevention extends BaseActivity{

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	FragmentManager fragmentManager;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * messages sent from elsewhere are handled on that thread.
	 */
	public Handler resultListHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			getResultListFragment();
		}
	};
	
	public Handler resultDetailHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Passes the same label as the topic fragment, so the detail screen is for the same
			// topic.
			getResultListDetailFragment(msg.getData().getString("id"), "疾病预防");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.healthrecord_assessment);
		initFragments();
	}
	
	private void initFragments() {
		fragmentManager = getFragmentManager();
		// 添加
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        HealthRecordAssessmentTopicFragment frg = HealthRecordAssessmentTopicFragment.newInstance("疾病预防");
        fragmentTransaction.add(R.id.container, frg);
        fragmentTransaction.commit();
	}
	
	private void getResultListFragment(){
		fragmentManager.beginTransaction();
	}
	
	private void getResultListDetailFragment(String ids, String type){
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		HealthRecordAssessmentResultDetailFragment frg = HealthRecordAssessmentResultDetailFragment.newInstance(ids, type);
        fragmentTransaction.replace(R.id.container, frg);
        // The back-stack entry lets the back key bring back the topic fragment that replace
        // removed.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
	}
	
    public void switchContent(Fragment fragment) {
        // Targets R.id.content_frame, not R.id.container, and adds no back-stack entry, so back
        // does not undo it.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .commit();
    }
}
