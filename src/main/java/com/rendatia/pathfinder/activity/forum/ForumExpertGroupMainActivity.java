/*
 * Shows one forum group as a screen with three tabs (data, newest, topics) that swap fragments
 * into a single container, plus buttons to create a topic and to join or leave the group. The
 * group arrives as a serialized ForumGroupListEntry in the launching Intent. Its type sets
 * groupFlag, which decides whether the topic tab is shown and which data fragment class is used.
 * onCreate must set groupFlag before findView and InitData run, because both read it or the views
 * it configures. Joining and leaving post to the server and, on success, update the button, the
 * entry's amIIn value and a per-user membership flag in SharedPreferences.
 */
package com.rendatia.pathfinder.activity.forum;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.forum.ForumExpertGroupDataFragment;
import com.rendatia.pathfinder.fragments.forum.ForumExpertGroupNewFragment;
import com.rendatia.pathfinder.fragments.forum.ForumExpertPublicGroupDataFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.loopj.android.http.AsyncHttpClient;

public class ForumExpertGroupMainActivity extends BaseActivity{
	
	private TextView   mainTabNewTv;
	private TextView   mainTabTopicTv;
	private TextView   mainTabDataTv;
	private TextView   mainTabNewLine;
	private TextView   mainTabTopicLine;
	private TextView   mainTabDataLine;
	private TextView   mainConcentgroupTv;
	private TextView   mainCreateTopicTv;
	
	private TextView   titleText;  // 大标题
	/**
	 * onCreate always reassigns this before anything reads it; only "FORUM_PUBLIC_GROUP" is ever
	 * tested, so any other value gets the expert behaviour.
	 */
	private String groupFlag="FORUM_EXPERT_GROUP" ; //标识群的类型   默认为专家
	
	/**
	 * The group on display, passed to every fragment under "FORUM_GROUPLISTBYTYPE_DATA"; its amIIn
	 * value is changed in place after a join or leave, so the next button click picks the opposite
	 * action.
	 */
	private ForumGroupListEntry groupListData;
	/**
	 * Only written once a leave request gets a response, with "hadcommunitychange" set to 1.
	 */
	private SharedPreferences preferences;
	/**
	 * Holds an int membership flag per user and group: 1 after a successful join, 0 after a
	 * successful leave.
	 */
	private SharedPreferences hadJoinCommunity;
	
	private AsyncHttpClient mAsyncHttpClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_expertgroup_main_activity);
		preferences = getSharedPreferences("ishadexitcommunity",Context.MODE_PRIVATE);
		hadJoinCommunity= getSharedPreferences("hadjoincommunity", Context.MODE_PRIVATE);

		// With no extras a blank entry is used, so the title, flags and ids all come from its
		// defaults.
		if(getIntent().getExtras() != null){
			groupListData = (ForumGroupListEntry) getIntent().getExtras().getSerializable("FORUM_GROUPLISTBYTYPE_DATA");
		}else{
			groupListData = new ForumGroupListEntry();			
		}
		
		//判断群的类型
		if(groupListData.getType().equals("doctor")){
			groupFlag = "FORUM_EXPERT_GROUP";
		}else{
			groupFlag = "FORUM_PUBLIC_GROUP";
		}
		mAsyncHttpClient = getAsyncHttpClient();
		// Order matters: views must be found before InitData attaches listeners, and the data tab
		// is highlighted before its fragment is added.
		InitTitle();
		findView();
		InitData();
		changeTabHot(mainTabDataTv,mainTabDataLine);  //默认显示DATA
		// true means add, because the container is still empty at creation; every later tab switch
		// passes false and replaces instead.
		initMainDataFragment(true);
	}
	//初始化标题
	private void InitTitle() {
        setTopBarColor(TopBarColors.BLUE);
        titleText = (TextView) findViewById(R.id.prj_top_text);
        titleText.setText(groupListData.getGroupName());
        LinearLayout back = (LinearLayout) findViewById(R.id.prj_top_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
	//查找各个控件
	private void findView() {
		mainTabNewTv=(TextView)findViewById(R.id.forum_expertgroup_main_tab_new_tv);
		mainTabTopicTv=(TextView)findViewById(R.id.forum_expertgroup_main_tab_topic_tv);
		mainTabDataTv=(TextView)findViewById(R.id.forum_expertgroup_main_tab_data_tv);
		mainTabNewLine=(TextView)findViewById(R.id.forum_expertgroup_main_tab_new_line);
		mainTabDataLine=(TextView)findViewById(R.id.forum_expertgroup_main_tab_data_line);
		mainTabTopicLine=(TextView)findViewById(R.id.forum_expertgroup_main_tab_topic_line);
		mainConcentgroupTv=(TextView)findViewById(R.id.forum_expertgroup_concentgroup_tv);
		mainCreateTopicTv=(TextView)findViewById(R.id.forum_expertgroup_createtopic_tv);
		
		//如果是公众群组  专业的讨论组消失
		if(groupFlag.equals("FORUM_PUBLIC_GROUP")){
			mainTabTopicTv.setVisibility(View.GONE);
			mainTabTopicLine.setVisibility(View.GONE);
		}
		
		//判断是否加入群组

		if(groupListData.getAmIIn().equals("yes"))
		{
			mainConcentgroupTv.setBackgroundResource(R.drawable.forum_expertgroup_out_group_btn);
		}else{
			mainConcentgroupTv.setBackgroundResource(R.drawable.forum_expertgroup_concern_group_btn);
		}
	}
	private void InitData() {
		mainTabNewTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTabHot(mainTabNewTv,mainTabNewLine);
				// The newest and topic tabs share one fragment class and differ only in the
				// list-type string passed as an argument.
				initMainNewFragment("FORUM_GROUP_NEWLIST");
				
			}
		});
		
		mainTabTopicTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTabHot(mainTabTopicTv,mainTabTopicLine);
				initMainNewFragment("FORUM_GROUP_TOPICLIST");
				
			}
		});
		mainTabDataTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeTabHot(mainTabDataTv,mainTabDataLine);
				initMainDataFragment(false);
			}
		});
		mainCreateTopicTv.setOnClickListener(new View.OnClickListener() {
			@Override   
			public void onClick(View v) {
				Intent createTopicIntent = new Intent(ForumExpertGroupMainActivity.this,ForumCreateTopicActivity.class);
				//群groupId
				createTopicIntent.putExtra("GROUPID",""+groupListData.getGroupId());
				startActivity(createTopicIntent);
			}
		});
		mainConcentgroupTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				//如果已经关注
				
				if(groupListData.getAmIIn().equals("yes"))
				{
					AlertDialog.Builder mBuilder=new AlertDialog.Builder(ForumExpertGroupMainActivity.this);
					mBuilder.setTitle("提示");
					mBuilder.setMessage("是否退出该圈子！");
					mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Leaving happens only after the user confirms; the null negative
							// listener just closes the dialog.
							loaddroupOutGroup(""+groupListData.getGroupId());
						}
					});
					mBuilder.setNegativeButton("取消",null);
					mBuilder.create().show();
				}else{
					// Joining needs no confirmation.
					loadjoinInGroup(""+groupListData.getGroupId());
				}
			}
		});
	}
	
	/** 
     * 改变TAB,热点变化 
     */  
	protected void changeTabHot(TextView tab_tv,TextView tab_line) {
		mainTabNewTv.setTextColor(getResources().getColor(R.color.black));
		mainTabDataTv.setTextColor(getResources().getColor(R.color.black));
		mainTabTopicTv.setTextColor(getResources().getColor(R.color.black));
		mainTabTopicLine.setBackgroundColor(getResources().getColor(R.color.gray));
		mainTabNewLine.setBackgroundColor(getResources().getColor(R.color.gray));
		mainTabDataLine.setBackgroundColor(getResources().getColor(R.color.gray));
		tab_tv.setTextColor(getResources().getColor(R.color.prj_blue_top_bar));
		tab_line.setBackgroundColor(getResources().getColor(R.color.prj_blue_top_bar));
	}
	/**
	 * Reassigned on every fragment switch.
	 */
	FragmentManager fragmentManager;
	//数据的FRAGMENT
	private void initMainDataFragment(boolean isAdd){
		fragmentManager = getFragmentManager();     
    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();    	
    	Bundle bundle ;
    	//如果是公众和专业需要分开成两个类
    	if(groupFlag.equals("FORUM_PUBLIC_GROUP")){
    		ForumExpertPublicGroupDataFragment mPublicGroupDataFragment = new ForumExpertPublicGroupDataFragment();
    		bundle= new Bundle();
    		bundle.putSerializable("FORUM_GROUPLISTBYTYPE_DATA", groupListData);
    		mPublicGroupDataFragment.setArguments(bundle);
    		if(isAdd){
    			fragmentTransaction.add(R.id.forum_expertgroup_main_layout,mPublicGroupDataFragment);
    		}else{
    			fragmentTransaction.replace(R.id.forum_expertgroup_main_layout,mPublicGroupDataFragment);
    		}   		
     	}else{
     		ForumExpertGroupDataFragment mMainDataFragment = new ForumExpertGroupDataFragment();
     		bundle= new Bundle();
     		bundle.putSerializable("FORUM_GROUPLISTBYTYPE_DATA", groupListData);
     		mMainDataFragment.setArguments(bundle);      	
     		if(isAdd){
     			fragmentTransaction.add(R.id.forum_expertgroup_main_layout,mMainDataFragment);
     		}else{
     			fragmentTransaction.replace(R.id.forum_expertgroup_main_layout,mMainDataFragment);
     		}
     	}
    	
    	fragmentTransaction.commit();   
		
	}
	//最新的FRAGMENT
	private void initMainNewFragment(String forumGrouplistType) {
		fragmentManager = getFragmentManager();     
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();    	
		ForumExpertGroupNewFragment mMainNewFragment = new ForumExpertGroupNewFragment();
		Bundle bundle= new Bundle();
		bundle.putString("forumGrouplistType", forumGrouplistType);
		bundle.putSerializable("FORUM_GROUPLISTBYTYPE_DATA", groupListData);
		mMainNewFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.forum_expertgroup_main_layout,mMainNewFragment);		
		fragmentTransaction.commit();
	}
	@Override
	public String getFeedbackTitle() {
		return null;
	}	
	/**
	 * 加入某群
	 */
	protected void loadjoinInGroup(final String groupId) {
		// The response body is parsed into ReturnInfo, and a flag of 0 means the server accepted
		// the join.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.joinInGroup(groupId),NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response == null) {
							if(Constant.DEBUG_MODE)
							{
								 Log.v("return","null"); 
							}
						}else{
							 // On success the button, the in-memory amIIn and the stored flag are
							 // all updated together; any other flag shows the server's errorInfo
							 // as a toast and leaves them unchanged.
							 if (response.flag  == 0) {								
									Toast.makeText(ForumExpertGroupMainActivity.this, "加入圈子成功", Toast.LENGTH_LONG).show();
									mainConcentgroupTv.setBackgroundResource(R.drawable.forum_expertgroup_out_group_btn);
									groupListData.setAmIIn("yes");
									// The key joins the account, a fixed infix and the group id;
									// for example, account "u1" and group "7" give
									// "u1hadjoincommunitybo7".
									hadJoinCommunity.edit().putInt(GlobalParams.getInstance().getUser().account+"hadjoincommunitybo"+groupId,1).commit();			
									
							}else{
								Toast.makeText(ForumExpertGroupMainActivity.this, ""+response.errorInfo,Toast.LENGTH_LONG).show();
							}
						}
					}

					// Both error callbacks only delegate to the base handler, so the button and
					// membership state stay as they were.
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});
	}
	/**
	 * 退出某群 droupOutGroup
	 */
	protected void loaddroupOutGroup(final String groupId) {
		// Mirrors loadjoinInGroup, but sets amIIn to "no", stores 0 and switches the button back
		// to the follow image.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.droupOutGroup(groupId),NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						if (response == null) {
							 Log.v("return","null"); 
						}else{
							 if (response.flag  == 0) {
								Toast.makeText(ForumExpertGroupMainActivity.this, "成功退出该圈子", Toast.LENGTH_LONG).show();
								mainConcentgroupTv.setBackgroundResource(R.drawable.forum_expertgroup_concern_group_btn);
								groupListData.setAmIIn("no");
								hadJoinCommunity.edit().putInt(GlobalParams.getInstance().getUser().account+"hadjoincommunitybo"+groupId,0).commit();												
							}else{
								Toast.makeText(ForumExpertGroupMainActivity.this, ""+response.errorInfo, Toast.LENGTH_LONG).show();
								
							}
						}
						// This sits outside the flag check, so it is written whenever onSuccess
						// runs, even for a null response or a failure flag, but never on the error
						// callbacks.
						preferences.edit().putInt("hadcommunitychange",1).commit();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});
	}
}
