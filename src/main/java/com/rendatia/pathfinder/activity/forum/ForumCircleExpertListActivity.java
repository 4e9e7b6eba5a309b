/*
 * Abstract base screen that shows a searchable, sortable list of forum experts or circles.
 * onCreate reads the group type and department from the launching intent, then builds the views,
 * wires whichever sort bar the subclass picks through arrangeLayout, and hooks up the search box.
 * Each filter action writes to shared fields (orderBy_expert, type, orderBy_circle, name) and then
 * calls ListLoad. ListLoad posts the subclass's getExpertList parameters, and the response handler
 * rebuilds the list adapter and dismisses the progress dialog. Subclasses supply the title,
 * request parameters and sort layout, and can read the protected filter fields when they build
 * their parameters.
 */
package com.rendatia.pathfinder.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.forum.ForumCircleExpertListAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertEntity;
import com.rendatia.pathfinder.model.forum.ForumCircleExpertListEntity;
import com.rendatia.pathfinder.model.forum.ForumGroupListEntry;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.List;

public abstract class ForumCircleExpertListActivity extends BaseActivity {
	 /**
	  * Mode keys passed to the adapter so it knows whether it is rendering expert entries or
	  * circle entries.
	  */
	 public static final String  FORUM_CIRCLE_LIST             = "ForumCircleList";
	 public static final String  FORUM_EXPERT_LIST            = "ForumExpertList";
	 
	 private LinearLayout prj_top_back,top_bar_bg, arrange_ll;
	 private ImageView iv_clear,search_no,search_yes;
	 protected EditText search_et;
	 private TextView prj_top_text;
		private Button bt_medal_arrange,bt_fans_arrange,bt_praise_arrange;
		private  RadioButton public_circle,expert_circle,user_rank,expert_rank;
			 
		  private ListView listView;
		  private ForumCircleExpertListAdapter adapter;
		  private AsyncHttpClient mAsyncHttpClient;
		  private View mBarView;
		  
		 /**
		  * Filter state shared between the click handlers below and the subclass's getExpertList;
		  * an empty string means no filter on that field.
		  */
		 protected String       groupType   = "";
		 protected String       department   = "";
		 protected String       orderBy_expert   = "";
		 protected String       name   = "";
		 /**
		  * Switched between type_people and type_doctor by the circle sort bar's first two radio
		  * buttons.
		  */
		 protected String       type   = "people";
		 private String       type_people   = "people";
		 private String       type_doctor   = "doctor";
		 /**
		  * Switched between "1" and "2" by the two ranking radio buttons; "1" is the starting
		  * value.
		  */
		 protected String       orderBy_circle  = "1";
		 protected  ForumCircleExpertEntity  mData;
		 protected  List<ForumGroupListEntry>  GroupData;
		 
		 @Override
		protected void onCreate(Bundle savedInstanceState) {
		    super.onCreate(savedInstanceState);
		    setContentView(R.layout.forum_circle_expert_activity);
		   	if(getIntent() != null){
		   		// A missing extra and the sentinel "FORUM_ALL" both become "", so groupType is
		   		// never null when initView compares it.
		   		groupType = (getIntent().getStringExtra("FORUM_GROUPTYPE") == null || getIntent().getStringExtra("FORUM_GROUPTYPE").equals("FORUM_ALL")) ? "" : getIntent().getStringExtra("FORUM_GROUPTYPE");
		   		department = (getIntent().getStringExtra("FORUM_DEPARTMENT") == null || getIntent().getStringExtra("FORUM_DEPARTMENT").equals("FORUM_ALL")) ? "" : getIntent().getStringExtra("FORUM_DEPARTMENT");
		   	}
		   	// Order matters: initView inflates mBarView and finds listView and the search widgets,
		   	// and arrange() and search() both depend on those.
		   	initView();
		   	arrange();
		   	search();
		}
		 
		 @Override
		 public String getFeedbackTitle() {
		  return null;
		 }
		 
		 private void initView(){
			 setTopBarColor(TopBarColors.BLUE);
			 iv_clear=(ImageView)findViewById(cn.smssdk.R.id.iv_clear);
			 search_no=(ImageView)findViewById(R.id.search_no);
			 search_yes=(ImageView)findViewById(R.id.search_yes);
			 search_et=(EditText)findViewById(R.id.search_et);
		     prj_top_text=(TextView)findViewById(R.id.prj_top_text);
		     prj_top_text.setText(tiltle());
		     prj_top_back=(LinearLayout)findViewById(R.id.prj_top_back);
		     prj_top_back.setVisibility(View.VISIBLE);
		     prj_top_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
		     }); 
		    
		     arrange_ll=(LinearLayout)findViewById(R.id.arrange_ll);
		     // arrangeLayout() is called again in arrange(), which picks its branch by comparing
		     // this id, so it must return the same value both times.
		     mBarView = View.inflate(this, arrangeLayout(), null);
		     arrange_ll.addView(mBarView);
		     // The sort bar is shown only when there is no group type filter or the group type is
		     // the one specific literal; any other type hides it, though its buttons are still
		     // wired.
		     if(groupType.equals("") ){
		    	 arrange_ll.setVisibility(View.VISIBLE);
		     }else if(groupType.equals("热门圈子")){
		    	 arrange_ll.setVisibility(View.VISIBLE);
		     }else{
		    	 arrange_ll.setVisibility(View.GONE);
		     }
		     listView=(ListView)findViewById(R.id.forum_perhaps_expert_list);
		     }
		 
		 
		 private void arrange(){
			 // Only these two layout ids get listeners; for any other id the list still loads, but
			 // without sort controls.
			 if(arrangeLayout()==R.layout.forum_circle_arrange_module){
				 bt_medal_arrange=(Button)mBarView.findViewById(R.id.bt_medal_arrange);//勋章排序
				 bt_fans_arrange=(Button)mBarView.findViewById(R.id.bt_fans_arrange);//粉丝排序
				 bt_praise_arrange=(Button)mBarView.findViewById(R.id.bt_praise_arrange);//好评排序
			     bt_medal_arrange.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each sort button stores its order code and goes through searchLoad,
							// so the current search text is applied together with the new order.
							orderBy_expert="1";
							searchLoad();
						}
			     }); 
			     bt_fans_arrange.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
					    	orderBy_expert="2";
							searchLoad();
						}
			     }); 
			     bt_praise_arrange.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
					    	orderBy_expert="3";
							searchLoad();
						}
			     }); 
			 }else if(arrangeLayout()==R.layout.forum_expert_arrange_module){
				 // These are looked up on the whole activity, not on mBarView; this works because
				 // mBarView was already added to arrange_ll in initView.
				 public_circle=(RadioButton)findViewById(R.id.public_circle);//人堆 
				 expert_circle=(RadioButton)findViewById(R.id.expert_circle);//专家人堆 
				 user_rank=(RadioButton)findViewById(R.id.user_rank);//普通用户排行榜 
				 expert_rank=(RadioButton)findViewById(R.id.expert_rank);//专家排行榜 
				 public_circle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
					    	type=type_people;
							searchLoad();
						}
			     });
				 expert_circle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
					    	type=type_doctor;
							searchLoad();
						}
			     });
				 user_rank.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
					    	orderBy_circle="1";
							searchLoad();
						}
			     });
				 expert_rank.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
					    	orderBy_circle="2";
							searchLoad();
						}
			     });
			 }
			 // The first load happens here, with the default filters and an empty name.
			 ListLoad();
		 }
		
		 private void search(){
		    iv_clear.setOnClickListener(new View.OnClickListener() {
		  		@Override
		  		public void onClick(View v) {
		  		  // Clearing sets name to "" directly and reloads, so the list returns unfiltered
		  		  // by name.
		  		  search_et.setText("");
		  		  name = "";
		  		  ListLoad();
		  		}
		    });
		    
		    search_et.addTextChangedListener(new TextWatcher() {
		  		public void onTextChanged(CharSequence s, int start, int before,
		  				int count) {
		  			// Typing only swaps icons: non-empty text shows the clear and search buttons,
		  			// and empty text shows the idle icon. No reload happens until search_yes is
		  			// tapped.
		  			if (s.length() > 0) {
		  				iv_clear.setVisibility(View.VISIBLE);
		  				search_yes.setVisibility(View.VISIBLE);
		  				search_yes.setVisibility(View.VISIBLE);
		  				search_no.setVisibility(View.GONE);
		  			} else {
		  				iv_clear.setVisibility(View.GONE);
		  				search_yes.setVisibility(View.GONE);
		  				search_no.setVisibility(View.VISIBLE);
		  			}
		  		}

		  		public void beforeTextChanged(CharSequence s, int start,
		  				int count, int after) {
		  		}

		  		public void afterTextChanged(Editable s) {
		  		}
		  	});
		    search_yes.setOnClickListener(new View.OnClickListener() {
		  		@Override
		  		public void onClick(View v) {
		  			searchLoad();
		  		}

		  	});
		 }
		 
		 /**
		  * Copies the current box text into name, so a sort click also applies text that was typed
		  * but not submitted.
		  */
		 public void searchLoad(){
		    	name = search_et.getText().toString();
		    	ListLoad();
		 }
		 
		 public void ListLoad(){
		    	// The dialog stored here is dismissed by the handler on success and on both error
		    	// callbacks.
		    	mProgressDialog = Utils.showProgressDialog(this);
		    	mAsyncHttpClient = new AsyncHttpClient();
		    	// Every request goes to the single BASE_URL; only the body from the subclass's
		    	// getExpertList differs between screens.
		    	mAsyncHttpClient.post(this,NetLayerConfigParams.BASE_URL, null,getExpertList(),NetLayerConfigParams.CONTENT_TYPE, getHandler());
		 }
		 
		 /**
		  * The response is parsed as ReturnInfo. On success, any exception from building the
		  * adapter is caught and printed so the dialog still gets dismissed.
		  */
		 protected BaseHttpResponseHandler getHandler() {
			    BaseHttpResponseHandler retHandler =  new BaseHttpResponseHandler(ReturnInfo.class){
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						try {
							buildListAdapter();
						}catch (Exception e) {
							e.printStackTrace();
						}
						// Nulling after dismiss keeps a later callback from dismissing the same
						// dialog twice.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
		                }
					}
					
		            @Override
		            public void onErrorCodeError(int errorCode, String errorMsg) {
		                super.onErrorCodeError(errorCode, errorMsg);
		                if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
		                }
		            }
		 
		            @Override
		            public void onHttpError(int errorCode, String errorMsg) {
		                super.onHttpError(errorCode, errorMsg);
		                if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
		                }
		            }
			    }; 
			    return retHandler;
			}
				
		 /**
		  * Builds the expert-mode adapter from the protected mData. A row click opens
		  * ForumExpertActivity with the uid and full name of the entry at the same position in
		  * mData.getData(), so row order must match that list.
		  */
		 public void buildListAdapter(){
			    adapter=new ForumCircleExpertListAdapter(this, mData,FORUM_EXPERT_LIST);
			    listView.setAdapter(adapter);
			    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					    Intent intent=new Intent(getApplicationContext(), ForumExpertActivity.class);
					    intent.putExtra("uid", mData.getData().get(position).getUid());
					    intent.putExtra("name", mData.getData().get(position).getFullName());
                        startActivity(intent);
						
					}
		        });
			    if(mData!=null){
			    	adapter.notifyDataSetChanged();
			     }
			 }
		 
		 /**
		  * Circle-mode counterpart: it reads GroupData, and a row click passes the whole entry at
		  * that position to ForumExpertGroupMainActivity under one extra.
		  */
		 public void buildGroupListAdapter(){
			    adapter=new ForumCircleExpertListAdapter(this, GroupData,FORUM_CIRCLE_LIST);
			    listView.setAdapter(adapter);
			    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					    Intent intent=new Intent(ForumCircleExpertListActivity.this, ForumExpertGroupMainActivity.class);
					    intent.putExtra("FORUM_GROUPLISTBYTYPE_DATA", GroupData.get(position));
		                startActivity(intent);
				}
		        });
			 }

		/**
		 * 不同的标题
		 */
		public abstract String tiltle();
		
		/**
		 * 不同的参数
		 */
		public abstract RequestParams getExpertList();
		
		/**
		 * 不同的排序view
		 */
		public abstract int arrangeLayout();
	
}
