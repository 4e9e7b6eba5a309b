/*
 * Shows health-guidance results for an assessment. It takes the advice list from
 * AssessService.getAdvicesByAnswers(). An empty list shows the empty view. Otherwise entries are
 * sorted into high, mid and low risk lists kept in mList and pushed to both list adapters. Tapping
 * a result row opens AdviceLastActivity with a level label, distinct factors and factor types.
 * RESULT_OK from that screen finishes this one with RESULT_OK, and the share button builds a
 * ShareContent before showing a bottom ShareDialog. init must run before switchView, because
 * configWebView refreshes the adapters that init creates.
 */
package com.rendatia.pathfinder.activity.healthforecast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.adapter.healthforecast.HealthGuideLs;
import com.rendatia.pathfinder.adapter.healthforecast.HealthResultLs;
import com.rendatia.pathfinder.model.healthforecast.entity.HFProgramInfo;
import com.rendatia.pathfinder.model.healthforecast.service.AssessService;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdviceActivity extends BaseShareActivity {
	
	private String id;
	private String cureName;
	private LinearLayout Liner1;
	private LinearLayout Liner2;
	private TextView emptyView;
	private TextView titleView;
	private ShareDialog mDialog;
	private StringBuilder sb = new StringBuilder();
	
	private String url_picture;
	private String title;
	private String synopsis;
	private String url;
	private byte[] bytes = null;
	private Bitmap bitmap = null;
	private Context myContext;
	private Activity myActivity;
	
	/**
	 * 回调
	 */
	public static final int REQUESTION_CODE_ADVICE = 1;

	private HealthResultLs mResultLs;
	private HealthGuideLs mGuideLs;
	private ListView health_resultLs;
	private ListView health_guideLs;
	/**
	 * Keys "levelUp", "levelMd" and "levellw" map to lists of HFProgramInfo; a key is present only
	 * when its list is non-empty.
	 */
	private Map<String, Object> mList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContainer(R.layout.healthforecast_advice_);
        if (getIntent() != null) {
			id = getIntent().getExtras().getString("prediction_id");
			// Used as the share title in shareCommonality.
			cureName =getIntent().getStringExtra("cureName_key");
		}
        init();
        initTitle();
        switchView();
	}
	
	/*判断是否传入空数据*/
	private void switchView() {
		// configWebView fetches the list again itself rather than receiving this one.
		List<HFProgramInfo> data = AssessService.getAdvicesByAnswers();
		if (data == null || data.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			configEmptyView();
		} else {
			emptyView.setVisibility(View.GONE);
			configWebView();
		}
	}
	
	private void configEmptyView() {
		// The custom text and the hidden text blocks apply only when isMatchRule is false;
		// otherwise the empty view keeps its layout text.
		if (!AssessService.isMatchRule) {
			emptyView.setText("没有相关的专家指导");
			Liner1.setVisibility(View.GONE);
			Liner2.setVisibility(View.GONE);
		}
    }
	
	/**
	 * 对返回数据进行分类
	 */
	private void configWebView() {
		// A new map on each call, so no levels carry over from earlier calls.
		mList = new HashMap<String, Object>();
		
		List<HFProgramInfo> levelUp = new ArrayList<HFProgramInfo>();
		List<HFProgramInfo> levelMd = new ArrayList<HFProgramInfo>();
		List<HFProgramInfo> levellw = new ArrayList<HFProgramInfo>();
		List<HFProgramInfo> data = AssessService.getAdvicesByAnswers();
		for (int i = 0; i < data.size(); i++) {
			HFProgramInfo info = data.get(i);
			// Entries whose program is null or blank after trimming are skipped entirely.
			if (!(info.getProgram() == null || "".equals(info.getProgram().trim()))) {
				// getLevel() must be non-null because equals is called on it. A level other than
				// the three labels is put in no list. A null factorType passes the check, since
				// only "" is excluded.
				if (info.getLevel().equals("高")&& !"".equals(info.getFactorType())) {
					// Each kept entry is added as a new HFProgramInfo holding its level, factor,
					// flag, factorType and program.
					HFProgramInfo UpInfo = new HFProgramInfo();				
					UpInfo.setLevel(info.getLevel());
					UpInfo.setFactor(info.getFactor());
					UpInfo.setFlag(info.getFlag());
					UpInfo.setFactorType(info.getFactorType());
					UpInfo.setProgram(info.getProgram());
					levelUp.add(UpInfo);
				}
				if (info.getLevel().equals("中")&& !"".equals(info.getFactorType())) {
					HFProgramInfo MdInfo = new HFProgramInfo();
					MdInfo.setLevel(info.getLevel());
					MdInfo.setFlag(info.getFlag());
					MdInfo.setFactor(info.getFactor());
					MdInfo.setFactorType(info.getFactorType());
					MdInfo.setProgram(info.getProgram());
					levelMd.add(MdInfo);
				}
				if (info.getLevel().equals("低")&& !"".equals(info.getFactorType())) {
					HFProgramInfo lwInfo = new HFProgramInfo();
					lwInfo.setLevel(info.getLevel());
					lwInfo.setFactor(info.getFactor());
					lwInfo.setFlag(info.getFlag());
					lwInfo.setFactorType(info.getFactorType());
					lwInfo.setProgram(info.getProgram());
					levellw.add(lwInfo);	
				}
			}
		}
		// An empty level is left out of the map, so mList.get returns null for it; the row-click
		// handler depends on that to tell which levels exist.
		if (levelUp.size()>0) {
			mList.put("levelUp", levelUp);
		}
		if (levelMd.size()>0) {
			mList.put("levelMd", levelMd);
		}
		if (levellw.size()>0) {
			mList.put("levellw", levellw);
		}
		// Both adapters receive the same map instance.
		mResultLs.refresh(mList);
		mGuideLs.refresh(mList);
	}
	
	private void initTitle() {
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleView.setText("健康指导");
		titleView.setVisibility(View.VISIBLE);
		ImageView mImageView=(ImageView) findViewById(R.id.iv_wenhao);
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setImageResource(R.drawable.share);
		mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openShareDialog();
			}
		});
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
	}
	
	public void retry() {
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	private void init() {
		emptyView = (TextView) findViewById(R.id.assess_suggestion_no_advice_or_end_question);
		Liner1 = (LinearLayout) findViewById(R.id.health_advice_text_ll);
		Liner2 = (LinearLayout) findViewById(R.id.health_advice_text_ll2);
		
		health_resultLs = (ListView)findViewById(R.id.health_resultLs);
		health_resultLs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String level = "";
				List<String> levelLs = null;
				List<String> type = null;
				// Row 0 shows the most severe level present. It is high if any high entry exists,
				// mid if mid exists without high, and low if only low exists. An absent level comes back
				// as null from containsResult because its key was never put into mList.
				switch (position) {
				case 0:
					List<String> tempLevelUp =containsResult((List<HFProgramInfo>)mList.get("levelUp"));
					List<String> tempLevelMd =containsResult((List<HFProgramInfo>)mList.get("levelMd"));
					List<String> tempLevelLw =containsResult((List<HFProgramInfo>)mList.get("levellw"));
					if (tempLevelUp == null && tempLevelMd == null && tempLevelLw !=null) {
						level = "低风险等级因素";
						levelLs = containsResult((List<HFProgramInfo>)mList.get("levellw"));
						type = containsResult2((List<HFProgramInfo>)mList.get("levellw"));
					} else if(tempLevelUp == null && tempLevelMd !=null){
						level = "中风险等级因素";
						levelLs = containsResult((List<HFProgramInfo>)mList.get("levelMd"));
						type = containsResult2((List<HFProgramInfo>)mList.get("levelMd"));
					}else if(tempLevelUp != null) {
						level = "高风险等级因素";
						levelLs = containsResult((List<HFProgramInfo>)mList.get("levelUp"));
						type = containsResult2((List<HFProgramInfo>)mList.get("levelUp"));
					}
					break;
				// Rows 1 and 2 always take the mid and low lists, whichever level row 0 showed.
				case 1:
					level = "中风险等级因素";
					levelLs = containsResult((List<HFProgramInfo>)mList.get("levelMd"));
					type = containsResult2((List<HFProgramInfo>)mList.get("levelMd"));
					break;
				case 2:
					level = "低风险等级因素";
					levelLs = containsResult((List<HFProgramInfo>)mList.get("levellw"));
					type = containsResult2((List<HFProgramInfo>)mList.get("levellw"));
					break;
				default:
					break;
				}
				// If no case matched, level stays "" and both lists stay null when passed on.
				Intent intent = new Intent(getApplicationContext(), AdviceLastActivity.class);  
				intent.putExtra("level",level);
				// containsResult builds an ArrayList, so the cast holds; a null list passes
				// through as null.
				intent.putStringArrayListExtra("lastGuide", (ArrayList<String>) levelLs); 
				intent.putStringArrayListExtra("lastType", (ArrayList<String>) type); 
				startActivityForResult(intent, REQUESTION_CODE_ADVICE);
			}
		});
		health_guideLs = (ListView)findViewById(R.id.health_guideLs);
		mResultLs = new HealthResultLs(getApplicationContext(), new HashMap<String, Object>());
		health_resultLs.setAdapter(mResultLs);
		mGuideLs = new HealthGuideLs(getApplicationContext(), new HashMap<String, Object>());
		health_guideLs.setAdapter(mGuideLs);
		health_guideLs.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Only RESULT_OK is handled; any other result code leaves this screen open.
		case Activity.RESULT_OK:
			if (requestCode == REQUESTION_CODE_ADVICE) {
				retry();
			}
		}
	}

	@Override
	public String getFeedbackTitle() {
		return "问题建议";
	}
	
	/**
	 * Returns distinct factors in first-seen order, skipping entries whose factorType is "", e.g.
	 * factors A, B, A give [A, B]. It returns null for a null or empty list.
	 */
	public static List<String> containsResult(List<HFProgramInfo> list) {
		List<String> tempList = null;
		if (list != null && list.size() > 0) {
			tempList = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) { 
				String factor = list.get(i).getFactor();
				String factorType = list.get(i).getFactorType();
				if (!tempList.contains(factor) && !"".equals(factorType)) {
					tempList.add(factor);
				}
			}
		}
		return tempList;
	}
	
	/**
	 * Returns every non-null, non-empty factorType with duplicates kept, e.g. types x, y, x give
	 * [x, y, x]. It returns null only for a null list, since size() >= 0 always holds, so an empty
	 * list gives an empty list. Its length can differ from containsResult's.
	 */
	public static List<String> containsResult2(List<HFProgramInfo> list) {
		List<String> tempList = null;
		if (list != null && list.size() >= 0) {
			tempList = new ArrayList<String>();
			for (int i = 0; i < list.size(); i++) {
				String factorType = list.get(i).getFactorType();
				if (factorType != null && !"".equals(factorType)) {
					tempList.add(factorType);
				} 
			}
		}
		return tempList;
	}
	
	/**
	 * Merges distinct programs from the high, mid, then low lists in that order; mList must
	 * already be set by configWebView.
	 */
	public List<String> containsGuide() {
		List<String> tempList = new ArrayList<String>();
		List<HFProgramInfo> levelUp =(List<HFProgramInfo>)mList.get("levelUp");
		List<HFProgramInfo> levelMd =(List<HFProgramInfo>)mList.get("levelMd");
		List<HFProgramInfo> levellw =(List<HFProgramInfo>)mList.get("levellw");
		if (levelUp != null && levelUp.size() > 0) {
			for (int i = 0; i < levelUp.size(); i++) {
				if (!tempList.contains(levelUp.get(i).getProgram())) {
					tempList.add(levelUp.get(i).getProgram());
				}
			}
		}
		if (levelMd != null && levelMd.size() > 0) {
			for (int i = 0; i < levelMd.size(); i++) {
				if (!tempList.contains(levelMd.get(i).getProgram())) {
					tempList.add(levelMd.get(i).getProgram());
				}
			}
		}
		if (levellw != null && levellw.size() > 0) {
			for (int i = 0; i < levellw.size(); i++) {
				if (!tempList.contains(levellw.get(i).getProgram())) {
					tempList.add(levellw.get(i).getProgram());
				}
			}
		}
		return tempList;
	}
	
	private void openShareDialog() {
		// shareCommonality runs before the dialog is built, so the share content is set before the
		// dialog is shown.
		hideProgressDialog();
		shareCommonality();
		// Constructed fresh on each click; the old instance is simply replaced.
		mDialog = new ShareDialog(this, R.style.dialogTheme, 1);
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		// Attributes are changed after show() and set to the display's full width.
		lp.width = display.getWidth();
		mDialog.getWindow().setAttributes(lp);
	}

	private void closeDialog() {
		// Cancels and drops the dialog so a later call does nothing.
		if (mDialog != null) {
			mDialog.cancel();
			mDialog = null;
		}
	}
	
	private void shareCommonality() {
		title = cureName;
		// The share link carries the current template ID from GlobalParams.
		url = "https://share.example/smart/public/hospital/health_assessment/index.jsf?templateId=" + GlobalParams.getInstance().getTemplateID();
		synopsis ="预知风险，把握健康";
		myContext = getApplicationContext();
		myActivity = this;
		ShareContent mContent = new ShareContent();
		mContent.setUrl(url);
		// url_picture, bitmap and bytes are not assigned anywhere in this class, so they are
		// passed as null.
		mContent.setUrl_picture(url_picture);
		mContent.setTitle(title);
		mContent.setSynopsis(synopsis);
		mContent.setBitmap(bitmap);
		mContent.setBytes(bytes);
		mContent.setMyContext(myContext);
		mContent.setMyActivity(myActivity);
		// Hands the content to the inherited setmContent before openShareDialog builds the
		// ShareDialog.
		setmContent(mContent);
	}
}
