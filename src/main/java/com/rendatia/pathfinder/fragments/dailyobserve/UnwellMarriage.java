/*
 * Shows and edits one marriage-history record for the signed-in user: marital status, age at
 * marriage, whether the spouse is a blood relative, and the partner's health. onCreateView
 * inflates the layout and initView binds the widgets. initView then calls loadDetailData, which
 * posts a request and either parses the returned JSON into mEntity or starts an empty entity, and
 * finally copies it onto the widgets with populateDetails. Pressing save runs uploadData, which
 * copies the widgets back with populateEntity and posts the entity together with id and isNew. The
 * loading overlay is shown for the duration of each request.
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
import com.rendatia.pathfinder.model.UserCenter.DailyObserve.entity.DOUnwellMarriageEntity;
import com.rendatia.pathfinder.view.SegmentedRadioGroup;
import com.rendatia.pathfinder.view.seekbar.RangeBar;
import com.google.gson.Gson;

/**
 * 婚姻史
 */
public class UnwellMarriage extends BaseFragment {
	
	/**
	 * Root of the inflated layout. Every findViewById in initView goes through it, so initView
	 * must only run after inflation.
	 */
	private View mView;
	
	/**
	 * Scroll container for the form. It is made visible only after the load request succeeds.
	 */
	private ScrollView detailView;
	
	/**
	 * Record being edited. It stays null until the load succeeds, and uploadData returns early
	 * while it is null.
	 */
	private DOUnwellMarriageEntity mEntity;
	
	/**
	 * Server id of the loaded record. It is assigned only when an existing record comes back, and
	 * uploadData passes it on.
	 */
	private Long id;
	
	/**
	 * True when the server returned no record, so the upload is sent as a new entry.
	 */
	private boolean isNew;
	
	private RelativeLayout loading;
	
	private ImageView close;
	
	private ImageView hint;
	
	private TextView commit;
	
	private EditText detail;
	
	private SegmentedRadioGroup marriageCondRG;
	
	private RadioButton divorced;
	
	private RadioButton married;
	
	private RadioButton single;
	
	private RadioButton widow;
	
	private EditText marriageAge;
	
	private RangeBar marriageAgeRB;
	
	private SegmentedRadioGroup relatedRG;
	
	private RadioButton related;
	
	private RadioButton unrelated;
	
	private SegmentedRadioGroup healthRG;
	
	private RadioButton healthy;
	
	private RadioButton other;
	
	/**
	 * Status labels. populateDetails compares the entity's status with these exact strings and
	 * populateEntity writes them back. A stored status matching none of them leaves every status
	 * button as it was.
	 */
	private String marriedStr = "已婚";
	
	private String singleStr = "未婚";
	
	private String divorcedStr = "离婚";
	
	private String widowStr = "丧偶";
	
	/**
	 * Partner health equal to this string selects the healthy button. Any other non-null value is
	 * treated as free text for the "other" option.
	 */
	private String healthyStr = "健康";
	
	private String otherStr = "其他";
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false for attachToRoot lets the fragment machinery attach the returned view
		// itself.
		mView = inflater.inflate(R.layout.do_marriage_fragment, container, false);

		this.initView();
		
		return mView;
	}
	
	private void initView() {
		TextView title = (TextView) mView.findViewById(R.id.fragment_text);
		title.setText("婚姻史");
		
		loading = (RelativeLayout) mView.findViewById(R.id.search_result_none);
		detailView = (ScrollView) mView.findViewById(R.id.do_detail);
		
		commit = (TextView) mView.findViewById(R.id.fragment_save);
		commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				uploadData();
			}
		});
		
		close = (ImageView) mView.findViewById(R.id.fragment_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		hint = (ImageView) mView.findViewById(R.id.fragment_hint);
		hint.setVisibility(View.GONE);
		
		detail = (EditText) mView.findViewById(R.id.detail);
		
		marriageCondRG = (SegmentedRadioGroup) mView.findViewById(R.id.marriage_condition);
		divorced = (RadioButton) mView.findViewById(R.id.marriage_divorced);
		married = (RadioButton) mView.findViewById(R.id.marriage_married);
		single = (RadioButton) mView.findViewById(R.id.marriage_single);
		widow = (RadioButton) mView.findViewById(R.id.marriage_widow);
		
		marriageAge = (EditText) mView.findViewById(R.id.marriage_age_edit);
		marriageAgeRB = (RangeBar) mView.findViewById(R.id.marriage_age_seekbar);
		// Only the right thumb carries a value. The listener below ignores leftThumbIndex.
		marriageAgeRB.setmLeft_Thumb_On(false);
		marriageAgeRB.setTickCount(90);
		marriageAgeRB.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
			@Override
			public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
				// The right thumb index becomes the age text directly, e.g. index 30 shows "30".
				marriageAge.setText(rightThumbIndex+"");
			}
		});
		
		relatedRG = (SegmentedRadioGroup) mView.findViewById(R.id.marriage_related);
		related = (RadioButton) mView.findViewById(R.id.marriage_isrelated);
		unrelated = (RadioButton) mView.findViewById(R.id.marriage_isunrelated);
		
		healthRG = (SegmentedRadioGroup) mView.findViewById(R.id.partner_health_condition);
		healthy = (RadioButton) mView.findViewById(R.id.partner_healthy);
		other = (RadioButton) mView.findViewById(R.id.partner_unhealthy);
		// The free-text detail field is visible only while the "other" health option is checked.
		healthRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (arg1 == R.id.partner_healthy) {
					detail.setVisibility(View.GONE);
				} else if (arg1 == R.id.partner_unhealthy) {
					detail.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// The load starts last so every widget and listener exists before populateDetails runs in
		// the callback.
		this.loadDetailData();
	}
	
	/**
	 * Copies mEntity onto the widgets. A null field leaves its widget untouched.
	 */
	private void populateDetails() {
    	if (mEntity.getConsanguinity() != null) {
	    	if (mEntity.getConsanguinity()) {
	    		related.setChecked(true);
	    	} else if (!mEntity.getConsanguinity()) {
	    		unrelated.setChecked(true);
	    	}
    	}
    	
    	if (mEntity.getAge() != null) {
    		marriageAge.setText(mEntity.getAge().toString());
    		// Moves the right thumb to the stored age with the left at 0, keeping the bar and the
    		// text in step.
    		marriageAgeRB.setThumbIndices(0, mEntity.getAge());
    	}
    	
    	if (mEntity.getPartnerHealthStatus() != null) {
	    	if (mEntity.getPartnerHealthStatus().equals(healthyStr)) {
	    		healthy.setChecked(true);
	    		detail.setVisibility(View.GONE);
	    	} else {
	    		other.setChecked(true);
	    		detail.setVisibility(View.VISIBLE);
	    		detail.setText(mEntity.getPartnerHealthStatus());
	    	}
    	}
    	
    	if (mEntity.getStatus() != null) {
	    	if (mEntity.getStatus().equals(marriedStr)) {
	    		married.setChecked(true);
	    	} else if (mEntity.getStatus().equals(widowStr)) {
	    		widow.setChecked(true);
	    	} else if (mEntity.getStatus().equals(singleStr)) {
	    		single.setChecked(true);
	    	} else if (mEntity.getStatus().equals(divorcedStr)) {
	    		divorced.setChecked(true);
	    	}
    	}
    }
    
    /**
     * Copies the widgets into mEntity before upload. Consanguinity becomes false whenever
     * "related" is unchecked, including when neither button is checked.
     */
    private void populateEntity() {
    	if(related.isChecked()) {
    		mEntity.setIsConsanguinity(true);
    	} else {
    		mEntity.setIsConsanguinity(false);
    	}
    	
    	// Empty age text keeps the entity's previous age. Otherwise the text is parsed with
    	// Integer.valueOf.
    	if (marriageAge.getText() != null && marriageAge.getText().length() > 0) {
    		mEntity.setAge(Integer.valueOf(marriageAge.getText().toString()));
    	}
    	
    	if (healthy.isChecked()) {
    		mEntity.setPartnerHealthStatus(healthyStr);
    	} else {
    		// With "other" checked, the detail text is stored as the health status even when it is
    		// empty.
    		if (detail.getText() != null) {
    			mEntity.setPartnerHealthStatus(detail.getText().toString());
    		} else {
    			mEntity.setPartnerHealthStatus("");
    		}
    	}
    	
    	// If no status button is checked, the entity keeps its previous status.
    	if(married.isChecked()) {
    		mEntity.setStatus(marriedStr);
    	} else if (divorced.isChecked()) {
    		mEntity.setStatus(divorcedStr);
    	} else if (single.isChecked()) {
    		mEntity.setStatus(singleStr);
    	} else if (widow.isChecked()) {
    		mEntity.setStatus(widowStr);
    	}
    }
    
    /**
     * Fetches the user's single marriage record. No id is needed, unlike the operation detail
     * request.
     */
    private void loadDetailData() {
    	showLoading();
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getDailyObserveMarriageDetail(),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
        	        @Override
		            protected void onSuccess(int statusCode, ReturnInfo response) {
		            	// The null check runs before equals. A non-zero flag, missing data or
		            	// empty data all lead to a fresh entity with isNew set to true.
		            	if (response.flag == 0 && response.mainData != null && !response.mainData.equals("")) {
		            		Gson gson = new Gson();
		            		mEntity = gson.fromJson(response.mainData, DOUnwellMarriageEntity.class);
		            		isNew = false;
		            		// Keeps the server id so a later upload updates this record instead of
		            		// creating one.
		            		id = mEntity.getId();
		            	}
		            	else {
		            		mEntity = new DOUnwellMarriageEntity();
		            		isNew = true;
		            	}
		            	
		            	hideLoading();
		            	// Runs only after mEntity has been assigned in one of the two branches
		            	// above.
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
        	       		super.onHttpError(errorCode,errorMsg);
        	       		hideLoading();
        	       	}
        });
    }
    
    /**
     * Sends the edited record. It does nothing until a load has produced mEntity.
     */
    private void uploadData() {
    	if (mEntity == null) {
    		return;
    	}
    	populateEntity();
    	
    	showLoading();
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.uploadDailyObserveMarriage(mEntity, id, isNew),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
        	        @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
        	        	super.onSuccess(statusCode, response);
        	        	
        	        	// flag 0 shows "data saved successfully". Any other flag, and both error
        	        	// callbacks, show "data not saved".
        	        	if (response.flag == 0) {
        	        		Toast.makeText(getActivity(), "数据保存成功", Toast.LENGTH_SHORT).show();
        	        	} else {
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
        	       		super.onHttpError(errorCode,errorMsg);
        	       		Toast.makeText(getActivity(), "数据保存不成功", Toast.LENGTH_SHORT).show();
		            	hideLoading();
        	       	}
        });
    }
    
    /**
     * Overlay covering the form while a request is in flight.
     */
    private void showLoading() {
		loading.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		loading.setVisibility(View.GONE);
	}
	
	/**
	 * Swaps the close button for the save button.
	 */
	private void showCommit() {
		close.setVisibility(View.GONE);
		commit.setVisibility(View.VISIBLE);
	}
}
