/*
 * Runs a forum search for one category, passed in the FORUM_SEARCH_TYPE extra, and shows past
 * keywords until a search is made. Search history is kept in shared preferences as one
 * comma-separated string: getHistoryDatas splits it for the list adapter, changeHistory appends
 * new keywords, and setHistoryDatas rewrites it after a row is deleted. A search hides the history
 * panel, stores the keyword, and then searchType picks which result fragments to place based on
 * the category label. The class is also the adapter's item listener, so tapping a history row
 * searches again and its delete icon removes the row from both the list and storage.
 */
package com.rendatia.pathfinder.activity.forum;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.forum.ForumHistoryListAdapter;
import com.rendatia.pathfinder.fragments.forum.ForumEventActivityFragment;
import com.rendatia.pathfinder.fragments.forum.ForumSearchExpertUserFragment;
import com.rendatia.pathfinder.fragments.forum.ForumSearchGroupFragment;
import com.rendatia.pathfinder.fragments.forum.ForumSearchUserFragment;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

import java.util.ArrayList;

public class ForumSearchActivity extends BaseActivity implements ForumHistoryListAdapter.HistoryItemListener{

	//全局变量
	private String searchTypeStr = ""; 
	
	//searchLayout
	private ImageView searchBack;//退出
	private ImageView searchClear;//清除
	private TextView searchTypeTv;//类别
	private TextView searchBtn;//搜索
	private EditText searchEdt;//搜索内容
	
	private LinearLayout fragmentLayout;//fragment
	
	//history
	private LinearLayout historyLayout;
	private TextView clearHistoryAll;
	private ListView historyListView; //历史listview
	private ForumHistoryListAdapter mHistoryAdapter; //历史Adapter
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_search_activity);
		
		// Without extras the empty default stays, so the label is blank and no branch in
		// searchType matches.
		if(getIntent().getExtras() != null){
			searchTypeStr = getIntent().getExtras().getString("FORUM_SEARCH_TYPE");
		}
		
		// Order matters: findView must run first because InitData and getHistoryDatas use the
		// views and adapter it assigns, and findView itself needs searchTypeStr already read.
		findView();
		InitData();
		getHistoryDatas();
	}

	private void findView() {
		searchBack = (ImageView)findViewById(R.id.forum_main_search_back_btn);
		searchClear = (ImageView)findViewById(R.id.forum_main_search_clear_btn);
		searchTypeTv = (TextView)findViewById(R.id.forum_main_search_type);
		searchEdt = (EditText)findViewById(R.id.forum_main_search_edt);
		
		searchTypeTv.setText(searchTypeStr);
		
		searchBtn = (TextView)findViewById(R.id.forum_main_search_btn);
		
		// The clear button starts hidden because the box starts empty; the text watcher in
		// InitData shows it once text is typed.
		searchClear.setVisibility(View.GONE);
		
		//fragment
		fragmentLayout = (LinearLayout)findViewById(R.id.forum_search_fragment_layout);
		
		//history
		historyLayout = (LinearLayout)findViewById(R.id.forum_clear_history_layout);
		clearHistoryAll = (TextView)findViewById(R.id.forum_clear_history_all);
		historyListView = (ListView)findViewById(R.id.forum_expertgroup_mylistview);
		
		// Passes this activity twice: once as the context and once as the HistoryItemListener
		// whose callbacks are implemented below.
		mHistoryAdapter = new ForumHistoryListAdapter(ForumSearchActivity.this, this);
		historyListView.setAdapter(mHistoryAdapter);
	}
	
	private void InitData(){
		//退出
		searchBack.setOnClickListener( new View.OnClickListener() {
			 @Override
			 public void onClick(View arg0) {
				finish();
			}
		});
		//清除edittext的内容
		searchClear.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				searchEdt.setText("");
			}
		});
		
		//搜索
		searchBtn.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String keyword = searchEdt.getText().toString();
				// Empty text only shows a toast; nothing is stored or searched.
				if(TextUtils.isEmpty(keyword)){
					Toast.makeText(ForumSearchActivity.this, "请先输入您要搜索的关键字", Toast.LENGTH_SHORT).show();
				}else{					
					// The history panel is hidden and the result area shown before saving and
					// searching, so the fragments land in a visible container.
					historyLayout.setVisibility(View.GONE);
					fragmentLayout.setVisibility(View.VISIBLE);
					//保存搜索历史
					changeHistory(keyword);
					//搜索
					searchType(keyword);
				}
			}
		});
		//清除所有的搜索历史
		clearHistoryAll.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Writing an empty string makes getHistoryDatas treat storage as holding no
				// history on the next start; the adapter is emptied at once so the list clears now
				// too.
				SharedPreferencesUtils.setForumHistorySearch(ForumSearchActivity.this, "");
				mHistoryAdapter.setHistoryDatas(new ArrayList<String>());
				historyLayout.setVisibility(View.GONE);
			}
		});
				
		//监听edittext，实时更改搜索X状态
		searchEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button shows while the box holds text and hides when it is empty.
				if(s.length() > 0){
					searchClear.setVisibility(View.VISIBLE);
				}else{
					searchClear.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
	}
	
	/**
	 * 获取搜索历史记录
	 */
	private void getHistoryDatas(){
		String history = SharedPreferencesUtils.getForumHistorySearch(this);
		
		// A null or empty stored string hides the panel. Otherwise each comma-separated part
		// becomes one row in stored order; for example, a,b,c gives rows a, b and c.
		if(!TextUtils.isEmpty(history)){
			historyLayout.setVisibility(View.VISIBLE);
			//有数据
			String[] historyList = history.split(",");
			ArrayList<String> historyDatas = new ArrayList<String>();
			for(int i = 0; i < historyList.length; i++){
				historyDatas.add(historyList[i]);
			}
			mHistoryAdapter.setHistoryDatas(historyDatas);
		}else{
			historyLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 每次搜索的时候 更换history
	 */
	protected void changeHistory(String keyword){
		String history = SharedPreferencesUtils.getForumHistorySearch(this);
		
		if(!TextUtils.isEmpty(history)){
			//有数据,判断是否存在
			String[] historyList = history.split(",");
			// Checks for an exact, case-sensitive match against each stored part. A new keyword is
			// appended at the end: stored a,b plus c gives a,b,c, while repeating a leaves storage
			// unchanged. A keyword containing a comma is read back later as several rows.
			boolean isSame = false;
			for(int i = 0; i < historyList.length; i++){
				if(keyword.equals(historyList[i])){
					isSame = true;
				}
			}
			//存在，不作处理、不存在添加
			if(!isSame){
				SharedPreferencesUtils.setForumHistorySearch(this, history+","+keyword);
			}
		}else{
			//无数据,添加数据
			SharedPreferencesUtils.setForumHistorySearch(this, keyword);
		}
	}
	
	/**
	 * 根据搜索类别，搜索相关内容
	 */
	protected void searchType(String keyword){
		
		// An exact label match picks the fragments; a label that matches none of the five leaves
		// the result area without any fragment.
		if(searchTypeStr.equals("全部")){
			//全部
			InitAllData(keyword);
		}else if(searchTypeStr.equals("搜圈子")){
			//搜圈子
			initSearchGroupFragment(keyword);
		}else if(searchTypeStr.equals("搜活动")){
			//搜活动
			initSearchActivityFragment(keyword);
		}else if(searchTypeStr.equals("搜用户")){
			//搜用户
			initSearchUserFragment(keyword);
		}else if(searchTypeStr.equals("搜专家")){
			//搜专家
			initSearchExpertGroupFragment(true,searchTypeStr, keyword);
		}
	}
	
	/**
	 * 初始化全部fragment
	 */
	protected void InitAllData(String keyword){				
		//full fragment
		initSearchExpertGroupFragment(false,searchTypeStr, keyword);
		// The all category fills three separate containers (expert, group and user), each replaced
		// independently. The activity fragment is not among them, and the expert fragment receives
		// the all label as its type.
		initSearchGroupFragment(keyword);
		initSearchUserFragment(keyword);
	}
	
	/**
	 * 初始化搜索专家的fragment
	 */
	private void initSearchExpertGroupFragment(boolean b,String searchType,String keyword){
		// Each call places a new fragment in forum_search_content_layout, replacing any earlier
		// expert result; the type and keyword reach it through its arguments bundle.
		FragmentManager fragmentManager = this.getFragmentManager();  
        //开启一个Fragment事务  
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  
        
        ForumSearchExpertUserFragment mMainFragment = new ForumSearchExpertUserFragment();  
		Bundle bundle = new Bundle();
		bundle.putString("FORUM_SEARCH_TYPE", searchType);
		bundle.putString("FORUM_SEARCH_KEYWORDS", keyword);
		mMainFragment.setArguments(bundle);
		
        fragmentTransaction.replace(R.id.forum_search_content_layout, mMainFragment);  
        fragmentTransaction.commit();      
	}
	/**
	 * 初始化搜索圈子的fragment
	 */
	private void initSearchGroupFragment(String keyword){
		FragmentManager fragmentManager = this.getFragmentManager();  
        //开启一个Fragment事务  
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  
        
        ForumSearchGroupFragment mGroupFragment = new ForumSearchGroupFragment();  
		Bundle bundle = new Bundle();
		// Sends the current category label, which is the all label when reached from InitAllData
		// and the group label otherwise.
		bundle.putString("FORUM_SEARCH_TYPE", searchTypeStr);
		bundle.putString("FORUM_SEARCH_KEYWORDS", keyword);
		mGroupFragment.setArguments(bundle);
		
        fragmentTransaction.replace(R.id.forum_search_group_content_layout, mGroupFragment);  
        fragmentTransaction.commit();      
	}
	/**
	 * 初始化搜索活动的fragment
	 */
	private void initSearchActivityFragment(String keyword){
		FragmentManager fragmentManager = this.getFragmentManager();  
        //开启一个Fragment事务  
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  
        
        ForumEventActivityFragment mGroupFragment = new ForumEventActivityFragment();  
		Bundle bundle = new Bundle();
		// Only the keyword is passed; this fragment receives no type key.
		bundle.putString("FORUM_SEARCH_KEYWORDS", keyword);
		mGroupFragment.setArguments(bundle);
		
        fragmentTransaction.replace(R.id.forum_search_activity_content_layout, mGroupFragment);  
        fragmentTransaction.commit();      
	}
	
	
	/**
	 * 初始化搜索用户的fragment
	 */
	private void initSearchUserFragment(String keyword){
		FragmentManager fragmentManager = this.getFragmentManager();  
        //开启一个Fragment事务  
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();  
        
        ForumSearchUserFragment mMainFragment = new ForumSearchUserFragment();  
		Bundle bundle = new Bundle();
		bundle.putString("FORUM_SEARCH_KEYWORDS", keyword);
		mMainFragment.setArguments(bundle);
		
        fragmentTransaction.replace(R.id.forum_search_user_content_layout, mMainFragment);  
        fragmentTransaction.commit();      
	}
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onHistorySearchItemListener(int index) {
		// Searches the keyword stored at that row directly through searchType; the box text and
		// saved history stay as they are.
		searchType(mHistoryAdapter.getHistoryDatas().get(index));
	}

	@Override
	public void onHistoryDeleteItemListener(int index) {
		// Removes the row from the list the adapter returns, hands the list back to refresh the
		// rows, then writes it to storage so the deletion persists.
		ArrayList<String> data = mHistoryAdapter.getHistoryDatas();
		data.remove(index); 
		mHistoryAdapter.setHistoryDatas(data);
		setHistoryDatas(data);
	}

	/**
	 * 重设设置的数据
	 */
	private void setHistoryDatas(ArrayList<String> data){
		// Joins the entries with commas and no trailing separator, so [a, c] gives a,c; an empty
		// list gives an empty string, which getHistoryDatas treats as no history.
		String historyDatas = "";
		for(int i = 0;i<data.size();i++){
			if(i == 0){
				historyDatas = data.get(i);
			}else{
				historyDatas += ","+data.get(i);
			}
		}
		SharedPreferencesUtils.setForumHistorySearch(this, historyDatas);
	}

}
