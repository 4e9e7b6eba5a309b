/*
 * Lets the user look up groups ("圈子") either by a popular tag or by free text, using one screen
 * that flips between a search panel and a result list. onCreate finds the views, wires the
 * listeners and then fetches the popular tag list into the grid adapter. That list later decides
 * whether typed text is sent as a tag or as a keyword. Both requests go through the shared
 * AsyncHttpClient and the inherited progress dialog, via showLoading and hideLoading. FLAGING
 * records which panel is showing; the top-left button and the hardware back key read it to either
 * close the activity or return from the results to the search panel.
 */
package com.rendatia.pathfinder.activity.community;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.community.GridViewAdapter;
import com.rendatia.pathfinder.adapter.community.GroupByTypeAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.community.GroupListByTypeModel;
import com.rendatia.pathfinder.model.community.TeamGroupMode;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 搜索圈子
 */
public class CommunitySearchGroupActivity extends BaseActivity
{
	/** 上栏组件 */
	private LinearLayout mTopBar_LeftBtn;// 左按钮
	private TextView mTopBar_RightBtn;// 右按钮
	private TextView	   mTopBarTv;// text
	
	private LinearLayout searchGroup_Layout;// 搜索界面布局
	private LinearLayout searchGroup_Result_Layout;// 搜索结果布局
	private Button searchGroup_btn;// 搜索页面自定义键盘搜索按钮
	private EditText searchGroup_edt;// 搜索输入框
	private GridView searchGroup_gridview;// 搜索热门标签框
	private GridViewAdapter mTagAdapter;// gridview适配器
	private ListView searchGroup_Result_List;// 搜索结果列表
	private GroupByTypeAdapter mByTypeAdapter;// 搜索列表适配器
	
	private RelativeLayout Relative_Layout_yc;//删除键所在布局
	private ImageView iv_clear;//清除键
	private ImageView prj_search_button;//搜索键
	private EditText prj_search_keyword;//搜索用关键字
	/** 网络请求客户端 */
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/** 搜索关键字 */
	private String keywordString = "";
	/** 搜索热门标签 */
	private String tagString = "";
	/** 判断当前界面的状态 */
	private String	FLAG_FINISH = "finish";
	private String	FLAG_LIST = "result_list";
	/**
	 * FLAGING holds one of the two values above and is compared with equals. Only setChangeResult
	 * sets it to FLAG_LIST, and the two back handlers set it back to FLAG_FINISH.
	 */
	private String	FLAGING = FLAG_FINISH;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_searchgroup_activity);
		
		// Order matters: InitData attaches listeners to the views that findView looks up, and
		// loadCommonTagList fills mTagAdapter, which must already exist when the response arrives.
		findView();
		InitData();
		loadCommonTagList();
		
	}
	/*** 
	 * 描述:初始化各个控件
	 */
	private void findView()
	{
		mTopBarTv = (TextView) findViewById(R.id.community_TopBar_text);
		mTopBarTv.setText(getString(R.string.community_bar_searchgroup_text));
		mTopBarTv.setVisibility(View.VISIBLE);
		// The title is set from the string resource and then overwritten by this literal, so the
		// literal is what shows at first; the back handlers later restore the resource text.
		mTopBarTv.setText("搜索圈子");
		mTopBar_LeftBtn = (LinearLayout) findViewById(R.id.community_TopBar_LeftBtn);
		mTopBar_RightBtn = (TextView) findViewById(R.id.community_TopBar_rightBtn);
		mTopBar_RightBtn.setVisibility(View.GONE);
		
		searchGroup_Layout = (LinearLayout)findViewById(R.id.searchGroup_Layout);
		searchGroup_Layout.setVisibility(View.VISIBLE);
		searchGroup_Result_Layout = (LinearLayout)findViewById(R.id.searchGroup_Result_Layout);
		searchGroup_btn = (Button)findViewById(R.id.searchGroup_btn);
		searchGroup_edt = (EditText)findViewById(R.id.prj_search_keyword);
		searchGroup_edt.setHint("请输入圈子关键字、标签");
		searchGroup_gridview = (GridView)findViewById(R.id.searchGroup_gridview);
		searchGroup_gridview.setSelector(new ColorDrawable(0));// 去点击效果
		mTagAdapter = new GridViewAdapter(this, 0);
		searchGroup_gridview.setAdapter(mTagAdapter);
		searchGroup_Result_List = (ListView) findViewById(R.id.searchGroup_Result_List);
		mByTypeAdapter = new GroupByTypeAdapter(this);
		searchGroup_Result_List.setAdapter(mByTypeAdapter);
		// Only the search panel is visible at start, matching FLAGING's initial FLAG_FINISH value.
		searchGroup_Result_Layout.setVisibility(View.GONE);
		Relative_Layout_yc = (RelativeLayout) findViewById(R.id.Relative_Layout_yc);
		Relative_Layout_yc.setVisibility(View.GONE);
		
		// The clear icon is resolved through cn.smssdk.R rather than the app's own R class.
		iv_clear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		prj_search_button = (ImageView) findViewById(R.id.prj_search_button);
		
	}
	/*** 
	 * 描述:设置控件并初始化其数据
	 */
	private void InitData()
	{
		// 输入框有内容时显示清除键
				searchGroup_edt.addTextChangedListener(new TextWatcher() {
		            @Override
		            public void onTextChanged(CharSequence s, int start, int before, int count) {
		            	// This runs on every edit, so the clear icon shows only while the box
		            	// holds text. Clearing the box through iv_clear lands here with length 0
		            	// and hides the icon again.
		            	if (s.length() > 0) {
		            		iv_clear.setVisibility(View.VISIBLE);
		            	} else {
		            		iv_clear.setVisibility(View.GONE);
		            	}
		     
		            }
		     
		            @Override
		            public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
		            	
					}
		     
		            @Override
		            public void afterTextChanged(Editable s) {
		     
		            }
		        });
				
				// 左上角返回操作
				mTopBar_LeftBtn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// In the search panel this closes the screen. In the result list it only
						// switches back to the panel and restores the title; the typed text and
						// the adapters are left as they are.
						if (FLAGING.equals(FLAG_FINISH)) {
							finish();
						} else {
							FLAGING = FLAG_FINISH;
							mTopBarTv.setText(getString(R.string.community_bar_searchgroup_text));
							searchGroup_Layout.setVisibility(View.VISIBLE);
							searchGroup_Result_Layout.setVisibility(View.GONE);
						}
						
					}
				});
				
				//搜索监听键    
				prj_search_button.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						keywordString = searchGroup_edt.getText().toString().trim();
						// Text that is empty after trimming gets a toast instead of a request.
						if (!keywordString.equals("") && keywordString != null)
						{
							// An exact match against a loaded tag name sends the text as a tag,
							// and anything else is sent as a keyword. For example, with a tag "旅游"
							// loaded, typing " 旅游 " calls loadSearchGroup("旅游", ""), while typing
							// "旅" calls loadSearchGroup("", "旅").
							int mSize = mTagAdapter.getList().size();
							for (int i = 0; i < mSize; i++)
							{
								if (keywordString.equals(mTagAdapter.getList().get(i).getTagName()))
								{
									loadSearchGroup(keywordString, "");// 标签，关键字
									return;
								}
							}
							loadSearchGroup("", keywordString);
						}
						else
						{
							Toast.makeText(CommunitySearchGroupActivity.this, "请输入关键字", Toast.LENGTH_SHORT).show();
						}
					}
				});
		searchGroup_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A tapped grid cell always searches by its tag name with an empty keyword.
				loadSearchGroup(mTagAdapter.getList().get(position).getTagName(),"");
			}	
		});
		
		//删除文本框中内容
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// Setting empty text fires the TextWatcher above, which hides this icon.
			searchGroup_edt.setText("");
			}
			});	
	}
	/** 加载常用标签列表 */
	private void loadCommonTagList() {
		// Shows the progress dialog; every path through the handler below ends in hideLoading.
		showLoading();
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getCommonTagList(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						// Only a flag of 0 with a body other than "" or "[]" counts as data.
						// Anything else shows a "no data" toast and leaves the grid unchanged.
						if (response.flag == 0 && (!response.mainData.equals(""))
								&& (!response.mainData.equals("[]"))) {
							Log.v("Biaoqian",response.mainData);
							JSONArray jsonArr;
							try {
								jsonArr = new JSONArray(response.mainData);
								Gson gson = new Gson();
								ArrayList<TeamGroupMode> arrayList = new ArrayList<TeamGroupMode>();
								for (int i = 0; i < jsonArr.length(); i++) {
									String mString = jsonArr.getJSONObject(i).toString();
									TeamGroupMode tEntity = gson.fromJson(mString,TeamGroupMode.class);
									// Entries that fail to map, or whose tag name is empty, are
									// dropped so the grid shows no blank cells.
									if (tEntity != null&&!tEntity.getTagName().equals("")) {
										arrayList.add(tEntity);
									}
								}
								// The parsed list replaces the grid contents. If the body is not a
								// JSON array, the exception is printed and the previous list
								// stays.
								mTagAdapter.setList(arrayList);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Log.v("Biaoqian",response.flag + "");
							Toast.makeText(CommunitySearchGroupActivity.this, "暂无该数据", Toast.LENGTH_SHORT).show();
						}
						// Reached after both branches, including after a caught JSONException.
						hideLoading();
					}
	
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}
	
					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});
	}
	/** 根据关键字，查找群组 */
	private void loadSearchGroup(String tag,String keyWords) {
		showLoading();
		// The callers in this class always leave one of tag and keyWords empty.
		mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.searchGroupByTagOrKeywords(tag,keyWords),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						if (response.flag == 0 && (!response.mainData.equals(""))
								&& (!response.mainData.equals("[]"))) {
							Log.v("json",response.mainData);
							JSONArray jsonArr;
							try {
								jsonArr = new JSONArray(response.mainData);
								Gson gson = new Gson();
								ArrayList<GroupListByTypeModel> dataList = new ArrayList<GroupListByTypeModel>();
								for (int i = 0; i < jsonArr.length(); i++) {
									String mString = jsonArr.getJSONObject(i).toString();
									GroupListByTypeModel tEntity = gson.fromJson(mString,GroupListByTypeModel.class);
									// Unlike the tag list, no field check is made here: any
									// non-null mapped entry is kept.
									if (tEntity != null) {
										dataList.add(tEntity);
									}
								}
								// hideLoading is called again after this branch; the second call
								// finds mProgressDialog null and does nothing.
								hideLoading();
								// The screen switches to results only when at least one group was
								// parsed. An array whose entries all map to null leaves the search
								// panel showing with no message.
								if(dataList.size()>0){
									setChangeResult(dataList);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Log.v("Biaoqian-error",response.flag + "");
							Toast.makeText(CommunitySearchGroupActivity.this, "暂无该圈子信息", Toast.LENGTH_SHORT).show();
						}						
						hideLoading();
					}
	
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideLoading();
					}
	
					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideLoading();
					}
				});
	}
	
	/*** 
	 * 描述:改变内容与标题
	 * @param dataList
	 */
	protected void setChangeResult(ArrayList<GroupListByTypeModel> dataList) {
		// Marks the result list as showing, so the next back action returns to the search panel
		// instead of finishing.
		FLAGING = FLAG_LIST;
		searchGroup_Layout.setVisibility(View.GONE);
		searchGroup_Result_Layout.setVisibility(View.VISIBLE);
		mTopBarTv.setText("搜索结果");
		mByTypeAdapter.setDataList(dataList);
	}

	@Override
	public String getFeedbackTitle()
	{
		return null;
	}
	private void showLoading() {
		// Assigns the dialog to the inherited mProgressDialog field that hideLoading dismisses.
		mProgressDialog = Utils.showProgressDialog(this);
	}
	
	protected void hideLoading() {
		// The null check and the reset make repeated calls harmless, which the search callback
		// relies on.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flog = true;
		// Only the first back event is handled here; held-key repeats and all other keys go to the
		// superclass. Handled back presses return true, so the default finish does not also run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (FLAGING.equals(FLAG_FINISH)) {
				finish();
			} else {
				FLAGING = FLAG_FINISH;
				mTopBarTv.setText(getString(R.string.community_bar_searchgroup_text));
				searchGroup_Layout.setVisibility(View.VISIBLE);
				searchGroup_Result_Layout.setVisibility(View.GONE);
			}
		}else {
			flog = super.onKeyDown(keyCode, event);
		}
		return flog;
	}
}
