/*
 * Lists the user's transfusion-history records and edits one at a time, switching a single screen
 * between a ListView and a detail form. loadListData fetches a JSON array of summaries into
 * FragmentListDateAdapter. Tapping a row stores its id, clears isNew, and has loadDetailData fetch
 * that record into mEntity; the add button instead creates a blank entity with isNew set.
 * populateDetails and populateEntity copy values between mEntity and the date, cause and amount
 * fields. uploadData posts mEntity with id and isNew, then reloads the list.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.dailyobserve.FragmentListDateAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOUnwellTransfusionEntity;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.models.FragmentListDateData;
import com.rendatia.pathfinder.view.scrollerpicker.DatePicker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnwellTransfusion extends BaseFragment{

	private View 			mView;
	private ListView 		listView;
	
	// 控件
	private ImageView 		add;
	private ImageView 		remove;
	private ImageView 		hint;
	private RelativeLayout 	loading;
	private ScrollView 		detailView;
	private TextView 		commit;
	private ImageView 		close;
	
	// 输入框
	private TextView 		startTime;
	private EditText 		reason;
	private EditText 		amount;
	
	// 参数
	private Long 						id; 
	private boolean 					isNew;
	/**
	 * Null until the add button is pressed or a detail load finishes; uploadData returns early
	 * while it is null.
	 */
	private DOUnwellTransfusionEntity 	mEntity;
	/**
	 * Replaced on each non-empty list load. Row clicks read record ids through it.
	 */
	private FragmentListDateAdapter		adapter;
	
	// 时间选择
	private DatePicker	datePicker;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mView = inflater.inflate(R.layout.do_transfusion_fragment, container, false);
	
		initView();
		
		//加载数据
		loadListData();
		
		return mView;
	}

	private void initView(){

		((TextView)mView.findViewById(R.id.fragment_text)).setText("输血史");
		
		loading = (RelativeLayout)mView.findViewById(R.id.search_result_none);
		
		listView = (ListView)mView.findViewById(R.id.do_listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Cleared before the detail fetch, so saving this form updates the tapped record.
				isNew = false;
				id = ((FragmentListDateData)adapter.getItem(arg2)).getId();
				loadDetailData();
			}
			
		});
		
		detailView = (ScrollView)mView.findViewById(R.id.do_detail);
		
		commit = (TextView)mView.findViewById(R.id.fragment_save);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				uploadData();
			}
		});
		close = (ImageView)mView.findViewById(R.id.fragment_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		add = (ImageView)mView.findViewById(R.id.fragment_add);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showNew();
			}
		});
		remove = (ImageView)mView.findViewById(R.id.fragment_remove);
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Returns to the list without saving. The form keeps its text until the next
				// showDetail overwrites it.
				showList();
			}
		});
		hint = (ImageView)mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.GONE);
		
		add.setVisibility(View.VISIBLE);
		
		// 输入框
		reason = (EditText)mView.findViewById(R.id.transfuse_reason);
		amount = (EditText)mView.findViewById(R.id.transfuse_amount);
		
		startTime = (TextView)mView.findViewById(R.id.transfuse_time);
		startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new picker is built on each tap. When it closes, its age field is copied into
				// startTime.
				datePicker=new DatePicker(getActivity());
				datePicker.showAtLocation((View) mView.findViewById(R.id.transfuse_time), Gravity.BOTTOM, 0, 0);
				datePicker.setOnDismissListener(new PopupWindow.OnDismissListener(){
					@Override
					public void onDismiss() {
						startTime.setText(datePicker.age);
					}
					});
		}});
	}
	
	private void populateDetails(){
		if(mEntity.getDate()!=null){
			startTime.setText(mEntity.getDate());
		}else{
			startTime.setText("");
		}
		
		if(mEntity.getCause()!=null){
			reason.setText(mEntity.getCause());
		}else{
			reason.setText("");
		}
		
		if(mEntity.getCC()!=null){	
			amount.setText(mEntity.getCC().toString());
		}else{
			amount.setText("");
		}
	}
	
	private void populateEntity(){
		// Date and cause are always copied, as empty strings when blank. Amount is copied only
		// when non-empty, so clearing it keeps the old CC value.
		if(startTime.getText()!=null){
			mEntity.setDate(startTime.getText().toString());
		}
		
		if(reason.getText()!=null){
			mEntity.setCause(reason.getText().toString());
		}
		
		if(amount.getText()!=null&&amount.getText().length()>0){
			mEntity.setCC(Integer.valueOf(amount.getText().toString()));
		}
	}
	
	private void loadListData(){
		showLoading();
		
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getDailyObserveTransfusionList(),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class)
				{

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) 
					{					
						super.onSuccess(statusCode, response);
						try {
							
							List<FragmentListDateData> data = new ArrayList<FragmentListDateData>();
							
							// mainData must be a JSON array. An element without a numeric id makes
							// getLong throw, and the outer catch then drops the whole list.
							JSONArray arr = new JSONArray(response.mainData);
							for (int i=0; i<arr.length(); i++){
								JSONObject obj = arr.getJSONObject(i);
								FragmentListDateData d = new FragmentListDateData();
								d.setId(obj.getLong("id"));

								// A missing date or cause is replaced with placeholder text for
								// that row only, so one incomplete record does not lose the rest.
								try{
									d.setDate(obj.getString("date"));
								}
								catch(Exception e){
									d.setDate("未定时间");
								}
								
								try{
									d.setTitle(obj.getString("cause"));
								}
								catch(Exception e){
									d.setTitle("未名");
								}
								
								data.add(d);
							}

							// With no records, the screen opens straight into a blank new-record
							// form instead of an empty list.
							if(data.size()==0){
								showNew();
							}
							else{
								adapter = new FragmentListDateAdapter(getActivity(), data);
								listView.setAdapter(adapter);
								showList();
							}
							
						} catch (Exception e) {
							// A parse failure is only logged. Execution still reaches hideLoading,
							// and the screen keeps its previous mode.
							e.printStackTrace();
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
	
	private void loadDetailData(){
		showLoading();
		
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getDailyObserveTransfusionDetail(id),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class)
				{
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) 
					{	
						super.onSuccess(statusCode, response);
						
						// A reply without data yields a blank entity, but isNew stays false from
						// the row click.
						if(response.flag==0&&response.mainData!=null&&!response.mainData.equals("")){
							Gson gson = new Gson();
							mEntity = gson.fromJson(response.mainData, DOUnwellTransfusionEntity.class);
						}
						else{
							mEntity = new DOUnwellTransfusionEntity();
						}
						
						showDetail();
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
	
	private void uploadData(){
		if(mEntity==null){
			return;
		}
		populateEntity();
		
		showLoading();
		
		// id and isNew come from the last row tap or showNew, so they must be set before the form
		// is shown.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.uploadDailyObserveTransfusion(mEntity, id, isNew),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class)
				{
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) 
					{	
						super.onSuccess(statusCode, response);
						
						if(response.flag==0){
							Toast.makeText(getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
						}
						else{
							Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
						}
						hideLoading();
						
						// The list is reloaded after any server reply, whatever its flag, which
						// switches back to the list or to a blank form. The error callbacks skip
						// the reload, so the form stays open for a retry.
						loadListData();
					}	

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
						hideLoading();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
						hideLoading();
					}
					
				});
	}
	
	/**
	 * Sets up the blank entity before showDetail so that populateDetails clears every field.
	 */
	private void showNew(){
		isNew = true;
		mEntity = new DOUnwellTransfusionEntity();
		showDetail();
	}
	
	/**
	 * populateDetails clears the inputs whose fields are null.
	 */
	private void showDetail(){
		listView.setVisibility(View.GONE);
		detailView.setVisibility(View.VISIBLE);

		// In detail mode close and add are hidden, so the user leaves the form through the remove
		// button.
		close.setVisibility(View.GONE);
		add.setVisibility(View.GONE);
		remove.setVisibility(View.VISIBLE);
		
		populateDetails();
	}
	
	/**
	 * Does not reset mEntity or isNew. Those are replaced only by the next row tap or add.
	 */
	private void showList(){
		listView.setVisibility(View.VISIBLE);
		detailView.setVisibility(View.GONE);
		
		close.setVisibility(View.VISIBLE);
		add.setVisibility(View.VISIBLE);
		remove.setVisibility(View.GONE);
	}
	
	private void showLoading(){
		loading.setVisibility(View.VISIBLE);
	}
	
	private void hideLoading(){
		loading.setVisibility(View.GONE);
	}

}
