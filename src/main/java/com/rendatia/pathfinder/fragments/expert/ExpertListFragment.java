/*
 * Shows the doctor list in a pull-to-refresh list view. onCreateView creates the adapter, installs
 * the item click listener and loads the list with orderBy "1"; onRefresh repeats that load with a
 * fresh adapter. A successful response is parsed into ExpertEntity objects. Selected fields are
 * copied into new entities, each given the hospital name stored in shared preferences, a
 * zero-padded order number and a pinyin sort letter. The list is then saved through AssessDao,
 * pull-to-load-more is turned off, and the adapter gets the data. Clicking a row opens
 * ExpertDetailPageActivity with the chosen doctor's id, name and entity. loadExpertforWeb offers
 * the same load through an AsyncTask and DataRequest.
 */
package com.rendatia.pathfinder.fragments.expert;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;

import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.adapter.Experts.ExpertListFragmentAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
import com.rendatia.pathfinder.model.healthforecast.dao.AssessDao;
import com.rendatia.pathfinder.utilities.CharacterParser;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.widget.XPullToRefreshListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 专家列表Fragment
 * 
 * @ClassName: ExpertListFragment
 */
public class ExpertListFragment extends BaseFragment implements
		XPullToRefreshListView.IXListViewListener {

	private RadioButton level_zhpx;// 综合评价

	private XPullToRefreshListView xListView;
	private ExpertListFragmentAdapter mExpertAdapter;


	/**
	 * The running AsyncTask. GetExpertDataTask checks cancellation through this field rather than
	 * through itself.
	 */
	protected AsyncTask<BasicNameValuePair, Integer, ReturnInfo> task;
	protected DataRequest request = DataRequest
			.getInstance(getActivity());
	private AssessDao operator = new AssessDao(helper);
	
	private CharacterParser characterParser;
	
	/**
	 * Rebuilt as a new list on each successful load, in either load path.
	 */
	private List<ExpertEntity> dataExpert = null;
	
	private RadioButton level_mycollect;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.expertlist_fragment, container, false);
		
		characterParser = CharacterParser.getInstance();
		
		level_zhpx = (RadioButton) view.findViewById(R.id.level_zhpx);
		level_mycollect = (RadioButton) view.findViewById(R.id.level_mycollect);

		xListView = (XPullToRefreshListView) view
				.findViewById(R.id.bh_XPullToRefreshListView);
		// Routes the list's pull-to-refresh and load-more gestures to onRefresh and onLoadMore.
		xListView.setXListViewListener(this);
		mExpertAdapter = new ExpertListFragmentAdapter(getActivity());
		xListView.setAdapter(mExpertAdapter);
		InitData();
		
		   // onRefresh passes the same orderBy value, so a refresh reproduces the first load.
		   loadExpertListData("1");
		return view;
	}

	private void InitData() {
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 列表首项为下拉刷新头部，故位置减一
				String doctorDetaiId = mExpertAdapter.getDataExpert()
						.get(arg2 - 1).getId().toString();
				String doctorName = mExpertAdapter.getDataExpert().get(arg2 - 1)
						.getFullname().toString();
				Intent mIntent = new Intent(getActivity(),
						ExpertDetailPageActivity.class);
				mIntent.putExtra("doctorDetaiId", doctorDetaiId);
				mIntent.putExtra("doctorName", doctorName);
				// Alongside the id and name, the whole entity is passed under "EXPERTENTITY_INFO"
				// as a Serializable.
				mIntent.putExtra(
						"EXPERTENTITY_INFO",
						(Serializable) mExpertAdapter.getDataExpert().get(
								arg2 - 1));
				// This is started from the activity, so the result arrives in the activity's
				// onActivityResult with UPDATEEXPERTLISTREQUESTCODE, not in this fragment's.
				getActivity().startActivityForResult(mIntent, UPDATEEXPERTLISTREQUESTCODE);
			}
		});
	}

	/**
	 * Any message turns off pull-to-load-more; onLoadMore does nothing anyway.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			xListView.setPullLoadEnable(false);
		};
	};
	
	private void loadExpertListData(final String orderBy) {
    	// All three filters are sent as empty strings, so orderBy is the only varying request
    	// parameter.
    	String departmentName = "";//科室分类名称     
    	String doctorName = ""; //人名
    	String subDepartment = "";//二级科室名称
    	this.showProgressDialog();
    	mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, 
    			RequestParamsHelper.getDoctor(departmentName, doctorName, subDepartment, orderBy),
    			NetLayerConfigParams.CONTENT_TYPE, 
    			new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {
    				@Override
    				protected void onSuccess(int statusCode,
    						ReturnInfo response) {
    					super.onSuccess(statusCode, response);
    					hideProgressDialog();
    					
    					// Parsing needs flag 0 and a non-empty mainData. Otherwise the flag and
    					// errorInfo are logged, and the adapter keeps its current rows.
    					if (response.flag == 0&&response.mainData!=null&&!response.mainData.equals("")) {
    						Gson gson = new Gson();
    						List<ExpertEntity> ret = gson
    								.fromJson(
    										response.mainData,
    										new TypeToken<List<ExpertEntity>>() {
    										}.getType());
    						
    						// Only the listed fields are copied into fresh entities. The hospital
    						// name comes from shared preferences, not from the response.
    						dataExpert = new ArrayList<ExpertEntity>();
    						for (int i = 0; i < ret.size(); i++) {
    							ExpertEntity mExpert = new ExpertEntity();
    							mExpert.setId(ret.get(i).getId());
    							mExpert.setFullname(ret.get(i).getFullname());
    							mExpert.setTitle(ret.get(i).getTitle());
    							mExpert.setDepartment(ret.get(i).getDepartment());
    							mExpert.setImagepath(ret.get(i).getImagepath());
    							mExpert.setHospitalName(SharedPreferencesUtils.getHospitalName(MyApplication.getInstance()));
    							// Single-character order numbers get a leading zero: "7" becomes
    							// "07", while "12" is kept as is.
    							mExpert.setOrderNO(ret.get(i).getOrderNO().length()==1 ? ("0" + ret.get(i).getOrderNO()) : ret.get(i).getOrderNO());
    							mExpert.setIsAttion(ret.get(i).getIsAttion());
    							mExpert.setTotal(ret.get(i).getTotal());
    							
    							// The sort letter is the upper-cased first letter of the name's
    							// pinyin, for example "Z" for a pinyin starting with "zh". An
    							// empty pinyin, or one starting with anything outside A-Z, gives
    							// "#".
    							String pinyin = characterParser.getSelling(ret.get(i).getFullname());
    							String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "";
    							if(sortString.matches("[A-Z]")){  
    								mExpert.setSortLetters(sortString.toUpperCase());
    							}else{
    								mExpert.setSortLetters("#");
    							}  
    							
    							dataExpert.add(mExpert);

    						}
    						// 保存到本地数据库中
    						operator.saveExpertEntity(getActivity(), dataExpert);
    						
							// The handler message is handled later on its looper, while the
							// adapter is updated at once.
							mHandler.sendEmptyMessage(0);
    						freash(dataExpert);
    					} else {
    						Log.v("json-error", response.flag + "------"
    								+ response.errorInfo);
    					}
    				}

    				@Override
    				public void onErrorCodeError(int errorCode, String errorMsg) {
    					super.onErrorCodeError(errorCode, errorMsg);
    					hideProgressDialog();
    				}

    				@Override
    				public void onHttpError(int errorCode, String errorMsg) {
    					super.onHttpError(errorCode, errorMsg);
    					hideProgressDialog();
    				}
    		
    			});
    	
    }
	
	/**
	 * Second load path: the task sends the actionType and actionCode pairs through DataRequest
	 * instead of the HTTP client.
	 */
	private void loadExpertforWeb() {
		task = new GetExpertDataTask();
		task.execute(new BasicNameValuePair("actionType", "DoctorInfo"),
				new BasicNameValuePair("actionCode", "getDoctor")
				);

	}

	private final class GetExpertDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		GetExpertDataTask() {
			// The progress dialog appears when the task is constructed, before execute is called.
			mProgressDialog = Utils.showProgressDialog(getActivity());
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			// Checks the outer task field, which refers to this task when it is started from
			// loadExpertforWeb.
			if (task.isCancelled()) {
				return null;
			}

			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Only flag is checked here, not mainData; unlike the HTTP path, whitespace is
			// stripped from the name before the pinyin lookup.
			if (!task.isCancelled() && result.flag == 0) {
				Log.i("ExpertListFragment", result.mainData);

				Gson gson = new Gson();
				List<ExpertEntity> ret = gson
						.fromJson(
								result.mainData,
								new TypeToken<List<ExpertEntity>>() {
								}.getType());
				
				dataExpert = new ArrayList<ExpertEntity>();
				for (int i = 0; i < ret.size(); i++) {
					ExpertEntity mExpert = new ExpertEntity();
					mExpert.setId(ret.get(i).getId());
					mExpert.setFullname(ret.get(i).getFullname());
					mExpert.setTitle(ret.get(i).getTitle());
					mExpert.setDepartment(ret.get(i).getDepartment());
					mExpert.setImagepath(ret.get(i).getImagepath());
					// The hospital name is read with getActivity() as the context, where the HTTP
					// path uses the application instance.
					mExpert.setHospitalName(SharedPreferencesUtils.getHospitalName(getActivity()));
					mExpert.setOrderNO(ret.get(i).getOrderNO().length()==1 ? ("0" + ret.get(i).getOrderNO()) : ret.get(i).getOrderNO());
					
					String pinyin = characterParser.getSelling(ret.get(i).getFullname().replaceAll("\\s", ""));
					String sortString = "";
					if(pinyin.replaceAll("\\s", "").length() > 0) {
						sortString = pinyin.substring(0, 1).toUpperCase();
					}
					if(sortString.matches("[A-Z]")){  
						mExpert.setSortLetters(sortString.toUpperCase());
					}else{
						mExpert.setSortLetters("#");
					}  
					
					dataExpert.add(mExpert);

				}
				// 保存到本地数据库中
				operator.saveExpertEntity(getActivity(), dataExpert);
				
				mHandler.sendEmptyMessage(0);
				freash(dataExpert);
				
			}
			// The dialog is dismissed whether or not the result was parsed, and the field is
			// nulled so the check in onCancelled skips it.
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}

		@Override
		protected void onCancelled() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * 更新页面
	 * 
	 * @param data
	 */
	private void freash(List<ExpertEntity> data) {
		// Hands the whole list to the adapter, replacing any earlier data.
		mExpertAdapter.setDataExpert(data);
	}

	@Override
	public void onRefresh() {
		// The new adapter clears the old rows at once. onLoad then stops the refresh header
		// immediately, before the asynchronous reload has answered.
		xListView.setPullLoadEnable(false);
		mExpertAdapter = new ExpertListFragmentAdapter(getActivity());
		xListView.setAdapter(mExpertAdapter);
		loadExpertListData("1");
		onLoad();
	}

	/**
	 * Left empty; pull-to-load-more is switched off after each successful load and on each
	 * refresh.
	 */
	@Override
	public void onLoadMore() {
		 
	}

	/**
	 * Stops both list indicators and stamps the refresh time with the current date in locale
	 * format.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		Date date = new Date();
		xListView.setRefreshTime(date.toLocaleString() + "");
	}
}
