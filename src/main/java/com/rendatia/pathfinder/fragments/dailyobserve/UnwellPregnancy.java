/*
 * Loads one fertility-history record from the server, shows it in a form, and posts it back when
 * the user saves. loadDetailData deserializes the reply into mEntity with Gson, or makes a blank
 * entity with isNew set when the reply has no data. populateDetails then copies the entity into a
 * health-status radio group and four count fields, each with a range bar. Each bar's right thumb
 * writes its index into its paired EditText, so the text fields hold the values that are saved. On
 * save, populateEntity copies the widgets back into mEntity and uploadData posts it together with
 * isNew; the loading overlay covers each request.
 */
package com.rendatia.pathfinder.fragments.dailyobserve;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOUnwellFertilityEntity;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.seekbar.RangeBar;
import com.google.gson.Gson;

public class UnwellPregnancy extends BaseFragment{

	private View mView;
	
	// 控件
	private ImageView 			hint;
	private RelativeLayout 		loading;
	private ScrollView 			detailView;
	private TextView 			commit;
	private ImageView 			close;
	
	// 输入框
	private EditText 			detail;
	private SegmentedRadioGroup healthRG;
	private RadioButton 		healthy;
	private RadioButton 		other;
	private EditText 			embryoBoy;
	private EditText 			embryoGirl;
	private EditText 			pregBoy;
	private EditText 			pregGirl;
	private RangeBar 			embryoBoyRB;
	private RangeBar 			embryoGirlRB;
	private RangeBar 			pregBoyRB;
	private RangeBar 			pregGirlRB;
	
	// 参数
	private String 				healthyStr = "健康";
	private String 				otherStr = "其他";
		
	private Long 				id; 
	/**
	 * Set by loadDetailData: true when the server returned no record, false when it returned one;
	 * uploadData forwards it so the request helper can tell a new record from an existing one.
	 */
	private boolean 			isNew;
	/**
	 * Stays null until the detail request succeeds; uploadData returns early while it is null, so
	 * pressing save before the load finishes, or after it fails, does nothing.
	 */
	private DOUnwellFertilityEntity mEntity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		mView = inflater.inflate(R.layout.do_pregnancy_fragment, container, false);
	
		initView();
		
		return mView;
	}

	private void initView(){
		
		((TextView)mView.findViewById(R.id.fragment_text)).setText("生育史");
		
		loading = (RelativeLayout)mView.findViewById(R.id.search_result_none);
		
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
				// Closing finishes the host activity and does not save, so unsaved edits are
				// dropped.
				getActivity().finish();
			}
		});
		
		hint = (ImageView)mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.GONE);
		
		// 输入框
		
		detail = (EditText)mView.findViewById(R.id.detail);
		
		embryoBoy = (EditText)mView.findViewById(R.id.pregnancy_boy_edit);
		embryoBoyRB = (RangeBar)mView.findViewById(R.id.pregnancy_boy);
		// Only the right thumb's index is used, so each bar acts as a single slider for one count.
		embryoBoyRB.setmLeft_Thumb_On(false);
		embryoBoyRB.setTickCount(10);
		embryoBoyRB.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				// Dragging the right thumb to index 3 writes "3" into embryoBoy, and
				// populateEntity later parses that text into embryoBoyNumber. Typing into the
				// field does not move the bar.
				embryoBoy.setText(rightThumbIndex+"");
			}
		});
		
		embryoGirl = (EditText)mView.findViewById(R.id.pregnancy_girl_edit);
		embryoGirlRB = (RangeBar)mView.findViewById(R.id.pregnancy_girl);
		embryoGirlRB.setmLeft_Thumb_On(false);
		embryoGirlRB.setTickCount(10);
		embryoGirlRB.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				embryoGirl.setText(rightThumbIndex+"");
			}
		});
		
		pregBoy = (EditText)mView.findViewById(R.id.birth_boy_edit);
		pregBoyRB = (RangeBar)mView.findViewById(R.id.birth_boy);
		pregBoyRB.setmLeft_Thumb_On(false);
		pregBoyRB.setTickCount(10);
		pregBoyRB.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				pregBoy.setText(rightThumbIndex+"");
			}
		});
		
		pregGirl = (EditText)mView.findViewById(R.id.birth_girl_edit);
		pregGirlRB = (RangeBar)mView.findViewById(R.id.birth_girl);
		pregGirlRB.setmLeft_Thumb_On(false);
		pregGirlRB.setTickCount(10);
		pregGirlRB.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				pregGirl.setText(rightThumbIndex+"");
			}
		});

		healthRG = (SegmentedRadioGroup)mView.findViewById(R.id.child_health_condition);
		healthy = (RadioButton)mView.findViewById(R.id.child_healthy);
		other = (RadioButton)mView.findViewById(R.id.child_other);
		// Only toggles the free-text box. The status string itself is read from whichever button
		// is checked when the user saves.
		healthRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if(arg1==R.id.child_healthy){
					detail.setVisibility(View.GONE);
				}
				else if(arg1==R.id.child_other){
					detail.setVisibility(View.VISIBLE);
				}
			}
		});
		
		
		// 加载数据
		loadDetailData();
	}
	
	private void populateDetails(){
		// A null status leaves both buttons in their layout default state.
		if(mEntity.getChildrenHealthStatus()!=null){
			// A stored value equal to healthyStr checks the healthy button and hides the text box.
			// Any other non-null value, even an empty one, checks the other button and puts that
			// value into the text box.
			if(mEntity.getChildrenHealthStatus().equals(healthyStr)){
				healthy.setChecked(true);
				detail.setVisibility(View.GONE);
			}
			else{
				other.setChecked(true);
				detail.setVisibility(View.VISIBLE);
				detail.setText(mEntity.getChildrenHealthStatus());
			}
		}
		
		if(mEntity.getEmbryoBoyNumber()!=null){
			embryoBoy.setText(mEntity.getEmbryoBoyNumber().toString());
			// The left thumb stays at 0 and the right thumb moves to the stored count, matching
			// the text set on the line above.
			embryoBoyRB.setThumbIndices(0, mEntity.getEmbryoBoyNumber());
		}
		
		if(mEntity.getEmbryoGirlNumber()!=null){
			embryoGirl.setText(mEntity.getEmbryoGirlNumber().toString());
			embryoGirlRB.setThumbIndices(0, mEntity.getEmbryoGirlNumber());
		}
		
		if(mEntity.getPregnancyBoyTimes()!=null){
			pregBoy.setText(mEntity.getPregnancyBoyTimes().toString());
			pregBoyRB.setThumbIndices(0, mEntity.getPregnancyBoyTimes());
		}
		
		if(mEntity.getPregnancyGirlTimes()!=null){
			pregGirl.setText(mEntity.getPregnancyGirlTimes().toString());
			pregGirlRB.setThumbIndices(0, mEntity.getPregnancyGirlTimes());
		}
		
	}
	
	private void populateEntity(){
		
		// If neither button is checked, the entity keeps whatever status it already had.
		if(healthy.isChecked()){
			mEntity.setChildrenHealthStatus(healthyStr);
		}
		else if(other.isChecked()){
			if(detail.getText()!=null){
				mEntity.setChildrenHealthStatus(detail.getText().toString());
			}
			else{
				mEntity.setChildrenHealthStatus("");
			}
		}
		
		// An empty field leaves the entity's previous value in place, so clearing a count on
		// screen does not clear it on the server.
		if(embryoBoy.getText()!=null&&embryoBoy.getText().length()>0){
			mEntity.setEmbryoBoyNumber(Integer.valueOf(embryoBoy.getText().toString()));
		}
		
		if(embryoGirl.getText()!=null&&embryoGirl.getText().length()>0){
			mEntity.setEmbryoGirlNumber(Integer.valueOf(embryoGirl.getText().toString()));
		}
		
		if(pregBoy.getText()!=null&&pregBoy.getText().length()>0){
			mEntity.setPregnancyBoyTimes(Integer.valueOf(pregBoy.getText().toString()));
		}
		
		if(pregGirl.getText()!=null&&pregGirl.getText().length()>0){
			mEntity.setPregnancyGirlTimes(Integer.valueOf(pregGirl.getText().toString()));
		}
		
	}
	
	private void loadDetailData(){
		showLoading();
		
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getDailyObserveFertilityDetail(),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class)
				{
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) 
					{	
						// The reply counts as an existing record only when flag is 0 and mainData
						// is non-empty. Any other reply starts a new, blank entity.
						if(response.flag==0&&response.mainData!=null&&!response.mainData.equals("")){
							Gson gson = new Gson();
							mEntity = gson.fromJson(response.mainData, DOUnwellFertilityEntity.class);
							isNew = false;
						}
						else{
							mEntity = new DOUnwellFertilityEntity();
							isNew = true;
						}
						
						// The form is filled before the scroll view is revealed. In the error
						// callbacks the scroll view keeps its layout visibility and mEntity stays
						// null.
						hideLoading();
						populateDetails();
						detailView.setVisibility(View.VISIBLE);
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
		
		// The record id is read from the entity itself, so a record loaded from the server is sent
		// back under its own id.
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.uploadDailyObserveFertility(mEntity, mEntity.getId(),isNew),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class)
				{
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) 
					{	
						super.onSuccess(statusCode, response);
						
						// A non-zero flag is reported as a failed save. The overlay is hidden in
						// all three callbacks, so it never stays up after a reply.
						if(response.flag==0){
							Toast.makeText(getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
						}
						else{
							Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
						}
						hideLoading();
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
	
	private void showLoading(){
		loading.setVisibility(View.VISIBLE);
	}
	
	private void hideLoading(){
		loading.setVisibility(View.GONE);
	}
	
	private void showCommit(){
		close.setVisibility(View.GONE);
		commit.setVisibility(View.VISIBLE);
	}
	
}
