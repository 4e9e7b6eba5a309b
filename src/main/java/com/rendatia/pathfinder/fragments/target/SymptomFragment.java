/*
 * Shows how often each symptom was recorded over the last N days, one read-only seek bar per
 * symptom. onCreate reads the day span, a type code and a colour code from the arguments that
 * NewInstance sets, and onCreateView inflates the container and calls getData. getData shows a
 * progress dialog and posts a date-range request. On success, the comma-separated symptom strings
 * in the JSON array are tallied into mSympMap, and only then does initProgressBars build rows from
 * that map, so the map must be filled before any row is drawn.
 */
package com.rendatia.pathfinder.fragments.target;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseV4Fragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.target.SymptomEntity;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class SymptomFragment extends BaseV4Fragment {
	private static final String DAYS_KEY="days_key";
	private static final String TPY_KEY="tpy_key";
	private static final String COLOUR_KEY="colour_key";
	
	/**
	 * Length of the look-back window in days; it is also the maximum of every seek bar, so a bar
	 * is full only when a symptom's count equals this value.
	 */
	private int mDaysCount;
	private int colour;
	private int typ;
	private LinearLayout mSympContainer;
	/**
	 * Maps each symptom name to its number of occurrences; it is recreated empty in each
	 * onCreateView, so tallies from an earlier view are not carried over.
	 */
	private Map<String, Integer> mSympMap;
	
	/**
	 * Stores the three values in the arguments Bundle so onCreate can read them back, including
	 * after the system recreates the fragment.
	 */
	public static BaseV4Fragment NewInstance(int days,int typ,int colour){
		BaseV4Fragment frg=new SymptomFragment();
		Bundle args=new Bundle();
		args.putInt(DAYS_KEY,days);
		args.putInt(TPY_KEY,typ);
		args.putInt(COLOUR_KEY,colour);
		frg.setArguments(args);
		return frg;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDaysCount=getArguments().getInt(DAYS_KEY);
		typ=getArguments().getInt(TPY_KEY);
		colour=getArguments().getInt(COLOUR_KEY);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.symptom_fragment1,container,false);
		mSympMap=new HashMap<String, Integer>();
		mSympContainer=(LinearLayout)view.findViewById(R.id.symptomp_seekbar_container);
		getData();
		return  view;
	}
	
	@SuppressLint("NewApi")
	private void initProgressBars(){
		View view=null;
		int womanlayout=R.layout.woman_symptom_seekbar_module;
		int symptomlayout=R.layout.symptom_seekbar_module;
		int childlayout=R.layout.children_symptom_seekbar_module;
		
		// HashMap iteration order is unspecified, so the rows appear in no particular symptom
		// order.
		for(String key:mSympMap.keySet()){
			  // The colour code picks the row layout: 1 for the woman layout, 2 for the general
			  // symptom layout, 3 for the children layout.
			  if(colour==1){
				  view= LayoutInflater.from(getActivity()).inflate(womanlayout, null);
			  }else if(colour==2){
				  view= LayoutInflater.from(getActivity()).inflate(symptomlayout, null);
			  }else if(colour==3){
				  view= LayoutInflater.from(getActivity()).inflate(childlayout, null);
			  }
			  
			  final Integer count=mSympMap.get(key);
			  SeekBar sb=(SeekBar)view.findViewById(R.id.symptom_seekbar);
			  // Hiding the thumb makes the bar look like a plain progress display rather than a
			  // control.
			  sb.getThumb().setAlpha(0);
			  // For example, with mDaysCount 7 and a count of 3, the bar fills three sevenths of
			  // its track.
			  sb.setMax(mDaysCount);
			  sb.setProgress(count);
			  sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// 只读显示:用户拖动时恢复原值
					if (fromUser) {
						seekBar.setProgress(count);
					}
				}
			});
			  
			  TextView titltTV=(TextView)view.findViewById(R.id.symptomp_title);
			  titltTV.setText(key);
			  
			  TextView countTV=(TextView)view.findViewById(R.id.symptomp_count);
			  countTV.setText("记录了"+count+"次");
			  TextView symptom_max=(TextView)view.findViewById(R.id.symptom_max);
			  // Shows the window length as the label at the end of the scale.
			  symptom_max.setText(mDaysCount+"");

			  mSympContainer.addView(view);
		  }
	}

	private Dialog requestDialog;
	
	/**获取数据*/
	private void getData(){
		// The dialog is kept in a field so that each response path can dismiss it through
		// closeDialog.
		requestDialog = Utils.showProgressDialog(getActivity());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");    
		Date   curDate =  new   Date(System.currentTimeMillis());//获取当前时间
		String dangqian  =   formatter.format(curDate);    
		Log.i("zxc", dangqian);
	    	Calendar   cal   =   Calendar.getInstance();
	    	// Subtracting the window can take the day of month to zero or below, and Calendar's
	    	// default lenient mode rolls that back into earlier months. For example, March 3 minus
	    	// 7 gives day -4, which resolves to February 24 in a non-leap year.
	    	int _curDays=cal.get(Calendar.DAY_OF_MONTH)-mDaysCount;
			cal.set(Calendar.DAY_OF_MONTH,_curDays);
			SimpleDateFormat forma = new SimpleDateFormat("yyyy-MM-dd");  
			// zao is the start date and dangqian is today, both formatted yyyy-MM-dd, and together
			// with the type code they form the query range.
			String zao  =  forma.format(cal.getTime());    
			Log.i("asd", zao);
		
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, 
				RequestParamsHelper.getSymptomAnalyze(zao, dangqian, typ), 
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// The dialog is closed before parsing, so it goes away even if parsing
						// throws.
						closeDialog();
						Log.i("aaa", response.mainData);						
						
						try {
							JSONArray arr=new JSONArray(response.mainData);
							Gson gson=new Gson();
							SymptomEntity mEntity;
							for(int i=0;i<arr.length();i++){
								String mObjString=arr.getJSONObject(i).toString();
								mEntity=gson.fromJson(mObjString, SymptomEntity.class);
								String symptom = mEntity.getSymptom();
								// Records with no symptom text add nothing to the tally.
								if(symptom==null||symptom.equals("")){
									continue;
								}else{
									// A record may list several symptoms separated by commas, and
									// each name adds one. For example, records "cough,fever" and
									// "cough" give cough=2 and fever=1.
									String[] sym = symptom.split(",");
									for(String thisStr:sym){
										if(mSympMap.containsKey(thisStr)){
											Integer value=mSympMap.get(thisStr);
											mSympMap.put(thisStr, ++value);
										}else{
											mSympMap.put(thisStr, 1);
										}
									}
								}
							}
							
							// Rows are built once, after the whole array has been tallied; a parse
							// failure skips row building entirely and leaves the container empty.
							initProgressBars();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						// Both error paths only close the dialog, so no rows are drawn.
						closeDialog();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						closeDialog();
					}
				});
	}
	
	/**
	 * Setting the field to null after cancelling makes later calls do nothing.
	 */
	private void closeDialog() {
		if (requestDialog != null) {
			requestDialog.cancel();
			requestDialog = null;
		}
	}
}
