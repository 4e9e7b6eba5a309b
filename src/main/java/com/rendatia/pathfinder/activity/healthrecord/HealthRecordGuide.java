/*
 * Runs a step-by-step health guide inside R.id.container: a topic list, then a condition list, a
 * question list and a result list, and finally a separate detail activity. Each step is triggered
 * when child code sends a message, with ids in its Bundle, to one of the public handlers. The
 * condition id from the first step is kept in habitId and passed to later steps, and type comes
 * from the "category" intent extra. Each step after the first is pushed onto the back stack, so
 * Back walks the flow in reverse.
 */
package com.rendatia.pathfinder.activity.healthrecord;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentConditionFragment;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentHealthIllnessQuestionFragment;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentResultListFragment;
import com.rendatia.pathfinder.fragments.healthrecord.HealthRecordAssessmentTopicFragment;

public class HealthRecordGuide extends BaseActivity {
	private String habitId;
	/**
	 * onCreate overwrites this with the "category" extra, which is null if the intent lacks it.
	 */
	private String type="保健话题";
	FragmentManager fragmentManager;
	/**
	 * Keeps the message's "id" as habitId for the later question step, then shows the condition
	 * list.
	 */
	public Handler resultListHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			habitId = msg.getData().getString("id");
			getResultListFragment();
		}
	};
	/**
	 * "jumped" true makes the question step replace the current back-stack entry instead of
	 * stacking on it.
	 */
	public Handler resultQuestionlistHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getResultQuestionListFragment(msg.getData().getString("id"),msg.getData().getBoolean("jumped"));
		}
	};
	public Handler resultResultListHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getDetailListFragment(msg.getData().getString("id"));
		}
	};
	/**
	 * Opens the detail as a new activity, passing "id" and "type" from the message.
	 */
	public Handler resultDetailHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			getResultListDetailFragment(msg.getData().getString("id"),msg.getData().getString("type"));
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.healthrecord_assessment);
		type = this.getIntent().getStringExtra("category");
		initFragments();
	}

	/**
	 * 初始化fragment
	 */
	private void initFragments() {
	//添加一个topicFragment	
		fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		HealthRecordAssessmentTopicFragment frg = HealthRecordAssessmentTopicFragment.newInstance(type);
		//不需要将自己添加到返回栈中
		fragmentTransaction.add(R.id.container, frg);
		fragmentTransaction.commit();
	}
	/**
	 * 显示保健条件列表，并添加到返回栈中
	 * */
	private void getResultListFragment() {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Uses the habitId set just before by resultListHandler.
		HealthRecordAssessmentConditionFragment frg = HealthRecordAssessmentConditionFragment.newInstance(habitId, type);
		fragmentTransaction.replace(R.id.container, frg);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	/**
	 * 问题列表
	 * @jumped :已经选择了标签或者question不为空
	 * @habitId:保健条件的id（需要继续传递下去）
	 * @type:类型
	 */
	private void getResultQuestionListFragment(String  matchIds,boolean jumped) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		HealthRecordAssessmentHealthIllnessQuestionFragment frg = HealthRecordAssessmentHealthIllnessQuestionFragment.newInstance(habitId, matchIds,type);
		// Pops synchronously, before the new replace is committed, so Back from the question list
		// skips the popped screen.
		if(jumped){
				fragmentManager.popBackStackImmediate();
			}
		fragmentTransaction.replace(R.id.container, frg);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	/**
	 * @ids :智能推荐结果列表
	 */
	private void getDetailListFragment(String ids) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// FROM_CARE tells the result list which flow opened it.
		HealthRecordAssessmentResultListFragment detailListFragment = HealthRecordAssessmentResultListFragment.newInstance(ids, type,HealthRecordAssessmentResultListFragment.FROM_CARE);
		fragmentTransaction.replace(R.id.container, detailListFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	/**
	 * @ids:所有的ids
	 */
	private void getResultListDetailFragment(String ids,String type){
		Intent intent = new Intent(this, HealthRecordAssessmentResultDetailActivity.class);
		intent.putExtra("ids", ids);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * Replaces content_frame with no back-stack entry.
	 */
	public void switchContent(Fragment fragment) {
		getFragmentManager()
				.beginTransaction()
				.replace(R.id.content_frame, fragment).commit();
	}
}
