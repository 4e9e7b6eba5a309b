/*
 * Shows a server-supplied questionnaire, collects the user's answers and submits them either here
 * or through another activity. After getIntentInfo reads the arguments, loadData requests the
 * questions; one of two response handlers fills mQuestionList (and, for sub-model 2, mSchemes and
 * subjectId), then loadViews builds one check-box group or text field per question. Each built
 * question is recorded in cbInfos or ebInfos so that, on submit, populateReturnItems can turn the
 * current widget state into a JSON answer set. For sub-model 1 that JSON goes to postData, which
 * opens a detail page with the result; for sub-model 2 it goes to TreeModelConditionMatchActivity.
 * Typed answers are stored in shared preferences under the question title plus accessType, and are
 * prefilled next time.
 */
package com.rendatia.pathfinder.activity.target;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.WebviewPhotoInterface;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.rendatia.pathfinder.model.target.TreatChildNodesResource;
import com.rendatia.pathfinder.model.treemodel.TreeModelParamHelper;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TreeModelConditionMatchFragment extends BaseFragment {
	
	/**
	 * Argument keys read in getIntentInfo; NAME_KEY is also put on the intent that starts
	 * TreeModelConditionMatchActivity.
	 */
	public static final String KEYWORDSID_KEY = "keywordsid_key";
	public static final String NAME_KEY = "name_key";
	public static final String SUBMODEL_KEY = "submodel_key";
	public static final String COLOR_KEY = "color_key";
	
	private String name;
	private String keywordsId;
	
	/**
	 * Taken from the arguments, with 0 replaced by the helper's global value; a value of 2 selects
	 * getQuestionResponseHandler_V3, and on submit it is written back to the helper.
	 */
	private Integer subModelKey;
	
	private LinearLayout container;
	private LinearLayout header;
	private WebView adviceWV;
	private TextView submit;
	protected AsyncHttpClient mAsyncHttpClient;
	
	/**
	 * Filled by the response handlers and read by loadViews; mSchemes is only set by the sub-model
	 * 2 handler.
	 */
	protected DataSet mData;
	protected ArrayList<QuestionList> mQuestionList;
	protected ArrayList<Scheme> mSchemes;
	
	/**
	 * When non-empty, loadData and postData build subject-based requests instead of name/keyword
	 * ones; the sub-model 2 handler overwrites it with the server's current_uuid.
	 */
	protected String subjectId;
	
	ArrayList<TreatChildNodesResource> resource;
	
	/**
	 * Appended to preference keys, so the same question title keeps separate remembered answers
	 * for adult, children and neither.
	 */
	public static final Integer ACCESS_TYPE_TARGET_ADULT = 0;
	public static final Integer ACCESS_TYPE_TARGET_CHILDREN = 1;
	public static final Integer ACCESS_TYPE_TARGET_NONE = 2;
	
	private Integer accessType;
	
	/**
	 * Bundle.getInt returns 0 for a missing key, so after getIntentInfo this stays -1 only if the
	 * caller passed -1.
	 */
	private int type = -1;
	
	private static final String SPKEY = "model_condition_matcher_key";
	
	/**
	 * One entry per rendered question, in render order; returnItems is cleared and rebuilt on
	 * every submit.
	 */
	private List<CheckBoxInfos> cbInfos = new ArrayList<CheckBoxInfos>();
	private List<EditBoxInfos> ebInfos = new ArrayList<EditBoxInfos>();
	private List<ReturnItem> returnItems = new ArrayList<ReturnItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.tree_match_cond_fragment, null);
		mAsyncHttpClient = new AsyncHttpClient();

		container = (LinearLayout) view.findViewById(R.id.match_item_container);
		
		adviceWV = (WebView) view.findViewById(R.id.item_advice);
		// Exposes a bridge object named "Android" to scripts in the advice page.
		adviceWV.addJavascriptInterface(new WebviewPhotoInterface(getActivity()),"Android"); // 设置JS接口类，供JS调用
		adviceWV.getSettings().setJavaScriptEnabled(true);
		
		header = (LinearLayout) view.findViewById(R.id.tree_match_cond_header);
		
		submit = (TextView) view.findViewById(R.id.submit_textview_button);
		submit.setClickable(true);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The fragment's sub-model is pushed into the global helper first, so the
				// getSubModelType read below (and in postData) sees it; if it is null, the
				// helper's current value stays.
				if (subModelKey != null) {
					TreeModelParamHelper.getInstance().setSubModelType(subModelKey);
				}
				
				Gson gson = new Gson();
				// Null means nothing was answered; a toast has already been shown and nothing is
				// sent.
				ReturnItemWrapper wrapper = populateReturnItems();
				
				if(wrapper != null) {
					String res = gson.toJson(wrapper);
					
					System.out.print(res);
					
					Integer subModel = TreeModelParamHelper.getInstance().getSubModelType();

					// Sub-model 1 submits from this fragment, 2 hands the answers over, and any
					// other value does nothing.
					if (subModel.equals(1)) {
						postData(res);
					} else if (subModel.equals(2)) {
						// If the host is already the condition-match activity, the answers and
						// subject id travel in a message to its handler; otherwise that activity
						// is started with the launch_model2 flag, the same data, the type and the
						// name.
						Activity act = getActivity();
						if (act instanceof TreeModelConditionMatchActivity) {
							Bundle bundle = new Bundle();
							bundle.putString("condition", res);
							bundle.putString("subjectid_key", subjectId);
							Message msg = new Message();
							msg.setData(bundle);
							TreeModelConditionMatchActivity classisAct =(TreeModelConditionMatchActivity) act;
							classisAct.submodel2PostHandler.sendMessage(msg);
						} else {
							Intent intent = new Intent();
							intent.setClass(getActivity(), TreeModelConditionMatchActivity.class);
							intent.putExtra("launch_model2", true);
							intent.putExtra("condition", res);
							intent.putExtra("subjectid_key", subjectId);
							intent.putExtra("curehealth_type_key", type);
							intent.putExtra(TreeModelConditionMatchFragment.NAME_KEY, name);

							// A TargetTreatActivity host is finished before the new activity
							// starts, so it is not left underneath it.
							if (getActivity() instanceof TargetTreatActivity) {
								getActivity().finish();
							}

							startActivity(intent);
							
						}
					}
				}

			}
		});
		
		// Must run in this order: loadData reads subjectId, name, keywordsId and subModelKey,
		// which getIntentInfo sets.
		getIntentInfo();
		loadData();
		
		return view;
	}

	@SuppressWarnings("unchecked")
	private void getIntentInfo(){
		
		Bundle args = getArguments();
		name = args.getString(NAME_KEY);
		keywordsId = args.getString(KEYWORDSID_KEY);
		
		subjectId = args.getString("subjectid_key");

		type = args.getInt("curehealth_type_key");
		
		resource = (ArrayList<TreatChildNodesResource>) args.getSerializable("resource_key");
		
		// types 10 and 11 do not distinguish adult and child
		if (type != -1 && ( (type == 11) || (type == 10)) ) {
			accessType = ACCESS_TYPE_TARGET_NONE;
		} else {
			int target = SharedPreferencesUtils.getTargetEnterState(getContext());
			switch (target) {
			case SharedPreferencesUtils.TARGET_PRE_PREG:
			case SharedPreferencesUtils.TARGET_PREG:
			case SharedPreferencesUtils.TARGET_POST_PREG:
				accessType = ACCESS_TYPE_TARGET_ADULT;
				break;
			case SharedPreferencesUtils.TARGET_CHILDREN:
				accessType = ACCESS_TYPE_TARGET_CHILDREN;
				break;
			}
		}
		
		// getInt returns 0 when the key is absent, so 0 means "not given" and falls back to the
		// helper; after this subModelKey is never null.
		subModelKey = args.getInt(SUBMODEL_KEY);
		
		if (subModelKey.equals(0)) {
			subModelKey = TreeModelParamHelper.getInstance().getSubModelType();
		}
		
		
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	protected void loadViews() {
		// Sorting happens before any check boxes are inflated, so options appear in index order.
		sortItemSet();
		
		if(mSchemes != null && mSchemes.size() > 0) {
			StringBuilder advices = new StringBuilder();
			// The bodies of all scheme blocks are joined into one HTML page shown above the
			// questions; an empty join hides the web view.
			for (Scheme scheme : mSchemes) {
				advices.append(Utils.getItemBody(scheme.context_json));
			}
			if (!TextUtils.isEmpty(advices.toString())) {
				String htmlContent = Utils.getHtmlContent(advices.toString(), true);
				adviceWV.setVisibility(View.VISIBLE);
				adviceWV.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
				adviceWV.addJavascriptInterface(new WebviewPhotoInterface(getActivity()),"Android");
				adviceWV.getSettings().setJavaScriptEnabled(true);
			} else {
				adviceWV.setVisibility(View.GONE);
			}
		} else {
			adviceWV.setVisibility(View.GONE);
		}
		
		// askType values other than 1, 4 and 5 get no view; with no questions the header and
		// submit button are hidden, so an empty form cannot be submitted.
		if (mQuestionList != null && mQuestionList.size() > 0 ) {
			header.setVisibility(View.VISIBLE);
			// askType 5: single choice, 4: multiple choice, 1: fill-in
			for (QuestionList cl : mQuestionList) {
				if (cl.askType.equals(5) || cl.askType.equals(4)) {
					addCheckboxViews(cl);
				} else if (cl.askType.equals(1)) {
					addEditViews(cl);
				} 
			}
		}else{
			header.setVisibility(View.GONE);
			submit.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Sorts each question's options in place with ItemComparator; questions with no options are
	 * skipped.
	 */
	private void sortItemSet(){
		if (mQuestionList != null && mQuestionList.size() > 0) {
			for (QuestionList ql : mQuestionList) {
				if (ql.itemSet != null && ql.itemSet.size() > 0) {
					Collections.sort(ql.itemSet, new ItemComparator());
				}
			}
		}
	}


	/**
	 * Builds one titled group with a CheckBox per option; cbi.values is kept parallel to cbi.cbs,
	 * so box i submits values[i].
	 */
	private void addCheckboxViews(final QuestionList cl) {
		final CheckBoxInfos cbi = new CheckBoxInfos(); 
		cbi.conditionId = cl.conditionId;
		cbi.type = cl.askType;
		cbi.values = new ArrayList<String>();
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.target_ysbj_question_title, null);
		TextView tv = (TextView) v.findViewById(R.id.question_title_content);
		tv.setText(cl.conditionTitle);
		LinearLayout checkContainer = (LinearLayout) v.findViewById(R.id.question_checkitem_container);
		for (Items item : cl.itemSet) {
			
			int layoutId = 0;
			
			// askType 4 uses the multi-choice layout; 5 uses the single-choice one.
			if (cl.askType.equals(4)) {
				layoutId = R.layout.target_ysbj_checklist_mult;
			} else {
				layoutId = R.layout.target_ysbj_checklist;
			}
			
			CheckBox cb = (CheckBox) LayoutInflater.from(getActivity()).inflate(layoutId, null);
			cb.setText(item.value);
			
			// The option id is submitted when present, otherwise its display text.
			if (item.id != null && !item.id.equals("")) {
				cbi.values.add(item.id);
			} else {
				cbi.values.add(item.value);
			}
			
			cbi.cbs.add(cb);
			
			checkContainer.addView(cb);
			
		}
		
		for (CheckBox checkBox : cbi.cbs) {
			// Only single-choice groups react: checking a box makes setCheckGroup clear the rest
			// of its group; multi-choice boxes toggle freely.
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked && cl.askType.equals(5)) {
						setCheckGroup((CheckBox) buttonView);
					}
				}
			});
		}
		
		container.addView(v);
		cbInfos.add(cbi);
	}
	
	/**
	 * Finds the group that contains the box, unchecks every box in it, then re-checks the clicked
	 * one, leaving exactly one checked.
	 */
	private void setCheckGroup(CheckBox btn) {
		for (CheckBoxInfos infos : cbInfos) {
			if (infos.cbs.contains(btn)) {
				for (CheckBox box : infos.cbs) {
					box.setChecked(false);
				}
				btn.setChecked(true);
			}
		}
	}
	
	/**
	 * Builds a titled text field with its unit, prefilled from preferences by title; the min–max
	 * range appears only in the hint text.
	 */
	private void addEditViews(QuestionList cl) {
		EditBoxInfos ebi = new EditBoxInfos();
		ebi.conditionId = cl.conditionId;
		ebi.type = cl.askType;
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.target_ysbj_infofill, null);
		TextView tv = (TextView) v.findViewById(R.id.ysbj_question_et_title);
		tv.setText(cl.conditionTitle);
		EditText et = (EditText) v.findViewById(R.id.ysbj_question_etbox_et);
		et.setText(getFromSP(cl.conditionTitle));
		TextView tvUnit = (TextView) v.findViewById(R.id.ysbj_question_et_unit);
		et.setHint("请输入" + cl.minValue + " - " + cl.maxValue + "之间的值");
		tvUnit.setText(cl.unit);
		container.addView(v);
		// The field and title view are kept so populateReturnItems can read the answer and use the
		// title as the preference key.
		ebi.et = et;
		ebi.tv = tv;
		ebInfos.add(ebi);
	}
	
    /**
     * No dialog is shown once the activity is finishing; exceptions, such as a detached fragment,
     * are only printed.
     */
    protected void showLoading() {
    	try {
    		if(!getActivity().isFinishing())
    			mProgressDialog = Utils.showProgressDialog(getActivity());
    		
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Clearing the reference makes a second call do nothing, which matters because the handlers
     * can call this more than once.
     */
    protected void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
	
	/**
	 * The subject-based request uses subModelKey, or the helper's value if it is null; otherwise
	 * the name and keyword id are sent; every request is posted to BASE_URL.
	 */
	protected void loadData() {
		RequestParams rp = null;

		if (subjectId != null && !subjectId.equals("")) {

			rp = RequestParamsHelper.getTreeModelConditionsBySubjectId(subjectId, subModelKey != null ? subModelKey : TreeModelParamHelper.getInstance().getSubModelType());

		} else {

			rp = RequestParamsHelper.getTreeModelConditions(name, keywordsId);

		}
		
		if(rp != null) {
			showLoading();
			BHResponseHandler rpHandler;
			
			if (subModelKey != null && subModelKey.equals(2)) {
				rpHandler = getQuestionResponseHandler_V3();
			} else {
				rpHandler = getQuestionResponseHandler();
			}
			
			mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, rp, NetLayerConfigParams.CONTENT_TYPE, rpHandler);
		}
	}
	
	/**
	 * Expects mainData as one JSON object with AskQuetion, SCHEME and current_uuid; an empty
	 * string or "[]" only shows a no-data toast.
	 */
	private BHResponseHandler getQuestionResponseHandler_V3() {
		return new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				hideLoading();
				
				if(response.mainData.equals("") || response.mainData.equals("[]")) {
					Toast.makeText(getActivity(), "没有数据", Toast.LENGTH_SHORT).show();
				} else {
					Gson gson = new Gson();

					mData = new DataSet();

					mData = gson.fromJson(response.mainData, DataSet.class);
					
					mQuestionList = mData.AskQuetion;
					mSchemes = mData.SCHEME;
					// Keeping the server's uuid makes later subject-based requests use it.
					subjectId = mData.current_uuid;
					
					try {
						// A failure while building views is printed, so the loading dialog is
						// still dismissed below.
						loadViews();
					} catch(Exception e) {
						e.printStackTrace();
					}
					hideLoading();
				}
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
		};
	}

	/**
	 * Expects mainData as a JSON array of question objects, parsed one by one; a JSON error stops
	 * further parsing, but the questions parsed so far are still shown.
	 */
	private BHResponseHandler getQuestionResponseHandler() {
		BHResponseHandler retHandler = new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				Log.v("TreeModelConditionMatchFragment", response.mainData);
				Gson gson = new Gson();

				mQuestionList = new ArrayList<TreeModelConditionMatchFragment.QuestionList>();

				try {

					JSONArray arr = new JSONArray(response.mainData);
					for (int i = 0; i < arr.length(); i++) {
						QuestionList itemList = gson.fromJson(arr.getString(i),QuestionList.class);
						mQuestionList.add(itemList);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				try {
					loadViews();
				} catch(Exception e) {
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
		};
		
		return retHandler;
	}
	
	/**
	 * Sends the answer JSON with either the subject id and sub-model or the name and keyword id;
	 * the server's answer is an array of blocks whose context_json bodies make up the result page.
	 */
	protected void postData(String condition) {
		
		RequestParams params = null;
		
		if (subjectId != null && !subjectId.equals("")) {
			
			params = RequestParamsHelper.getTreeModelConditionsResult(subjectId, condition, TreeModelParamHelper.getInstance().getSubModelType());
			
		} else {
			params = RequestParamsHelper.getTreeModelConditionsResult(name, condition, keywordsId);
		}
		
		if(params != null) {
			showLoading();
			mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null, params, NetLayerConfigParams.CONTENT_TYPE, new BaseFragment.BaseHttpResponseHandler(ReturnInfo.class) {
				@Override
				protected void onSuccess(int statusCode, ReturnInfo response) {
					super.onSuccess(statusCode, response);
					hideLoading();
					
					// An empty reply shows a toast asking the user to check what they entered, and
					// no page is opened.
					if(response.mainData.equals("") || response.mainData.equals("[]")) {
						Toast.makeText(getActivity(), "请检查您输入的信息是否正确", Toast.LENGTH_SHORT).show();
					} else {
						String htmlContent = "";
						
						try {
							StringBuilder sb = new StringBuilder();
							JSONArray arr = new JSONArray(response.mainData);
							for (int i = 0; i < arr.length(); i++) {
								String content = arr.getJSONObject(i).getString("context_json");
								sb.append(Utils.getItemBody(content));
							}
							
							// Assigned only after the whole array is read, so a JSON error leaves
							// the content as an empty string rather than partial HTML.
							htmlContent = sb.toString();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						Intent intent = new Intent(getActivity(), TargetYSBJDetailActivity.class);
						intent.putExtra("namekey", name);
						intent.putExtra("content_key", htmlContent);
						// from_pager, resource and type are passed through from this fragment's
						// arguments; type is omitted only when it is -1.
						intent.putExtra("from_pager", getArguments().getBoolean("from_pager", false));
						intent.putExtra("resource_key", TreeModelConditionMatchFragment.this.resource);

						if (type != -1) {
							intent.putExtra("curehealth_type_key", type);
						}
						
						startActivity(intent);
						hideLoading();
					}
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
	}
	
	/**
	 * Field names match the server's JSON keys, because Gson maps them by name.
	 */
	protected class DataSet implements Serializable {
		private static final long serialVersionUID = 1L;
		
		ArrayList<QuestionList> AskQuetion;
		ArrayList<Scheme> SCHEME;   
		String current_uuid;
	}
	
	/**
	 * minValue and maxValue are kept as strings and only shown in the input hint.
	 */
	protected class QuestionList implements Serializable {
		private static final long serialVersionUID = 1L;

		String conditionId; 
		String conditionTitle;
		Integer askType;
		String maxValue;
		String minValue;
		String unit;
		List<Items> itemSet;
	}
	
	protected class Items implements Serializable {
		private static final long serialVersionUID = 1L;

		String id;
		String value;
		Integer index;
	}
	
	protected class Scheme implements Serializable {
		private static final long serialVersionUID = 1L;
		String context;
		String context_json;
		String puuid;
		String rootuuid;
		String uuid;
		String text;
		Integer sortIndex;
		Integer hasRule;
	}
	
	/**
	 * Orders options by ascending index; for example indices 2 and 1 compare as 1, so 1 comes
	 * first, while equal indices give 0; an option whose own index is null always compares as -1.
	 */
	private class ItemComparator implements Comparator<Items>{

		@Override
		public int compare(Items lhs, Items rhs) {
			
			if (lhs != null && lhs.index != null) {
				if (rhs != null && rhs.index != null && lhs.index <= rhs.index) {
					return lhs.index < rhs.index ? -1 : 0;
				}
				return 1;
			}
				
			return -1;
		}
		
	}
	
	/**
	 * values holds the submitted value for each box at the same position in cbs.
	 */
	private class CheckBoxInfos {
		String conditionId;
		Integer type;
		List<String> values;
		List<CheckBox> cbs = new ArrayList<CheckBox>();
	}
	
	private class EditBoxInfos {
		String conditionId;
		Integer type;
		EditText et;
		TextView tv;
	}
	
	/**
	 * Serialized by Gson as the request's condition, for example
	 * {"id":"","result":[{"conditionId":"c1","type":5,"values":[{"value":"a"}]}]}.
	 */
	protected class ReturnItemWrapper implements Serializable {

		private static final long serialVersionUID = 1L;
		String id;
		List<ReturnItem> result;
	}
	
	protected class ReturnItem implements Serializable {
		private static final long serialVersionUID = 1L;
		String conditionId;
		Integer type;
		List<Value> values = new ArrayList<TreeModelConditionMatchFragment.Value>();
	}
	
	protected class Value implements Serializable {
		private static final long serialVersionUID = 1L;
		String value;
		
		public Value(String value) {
			this.value = value;
		}
	}
	
	
	private void saveConditionsLocal(final String conditionTitle, final String value) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				saveToSP(conditionTitle, value);
			}
		}).run();
		
	}
	
	/**
	 * Writes under the same key that getFromSP reads; commit writes synchronously before
	 * returning.
	 */
	private void saveToSP(String conditionTitle, String value) {
		
		SharedPreferences sharedPreferences = getContext().getSharedPreferences(SPKEY, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(getKeyFromName(conditionTitle), value);
		editor.commit();
		
	}
	
	/**
	 * Returns an empty string when nothing has been stored, so the field starts blank.
	 */
	private String getFromSP(String conditionTitle) {

		SharedPreferences sharedPreferences = getContext().getSharedPreferences(SPKEY, Context.MODE_MULTI_PROCESS);
		return sharedPreferences.getString(getKeyFromName(conditionTitle), "");

	}
	
	/**
	 * For example, the title "Height" with accessType 1 gives the key "Height1".
	 */
	private String getKeyFromName (String conditionTitle) {
		return conditionTitle + accessType;
	}
	
	/**
	 * Check-box questions with no ticked box and text fields left empty are omitted; each
	 * non-empty typed answer is also saved to preferences for prefilling.
	 */
	private ReturnItemWrapper populateReturnItems() {
		
		returnItems.clear();
		
		for (CheckBoxInfos cbi : cbInfos) {
			
			ReturnItem returnItem = new ReturnItem();
			boolean hasCheckedItems = false;
			
			returnItem.conditionId = cbi.conditionId;
			returnItem.type = cbi.type;
			
			int i = 0;
			
			// i walks in step with cbi.cbs to pick the matching entry of the parallel values list.
			for(CheckBox cb : cbi.cbs) {
				if (cb.isChecked()) {
					hasCheckedItems = true;
					returnItem.values.add(new Value(cbi.values.get(i)));
				}
				i++;
			}
			
			if (hasCheckedItems) {
				returnItems.add(returnItem);
			}
			
		}
		
		for (EditBoxInfos ebi : ebInfos) {
			ReturnItem returnItem = new ReturnItem();
			
			returnItem.conditionId = ebi.conditionId;
			returnItem.type = ebi.type;
			
			if (ebi.et.getText() == null || ebi.et.getText().toString().equals("")) {
				continue;
			}
			
			String value = ebi.et.getText().toString();
			
			returnItem.values.add(new Value(value));
			
			saveToSP(ebi.tv.getText().toString(), value);
			
			returnItems.add(returnItem);
			
		}
		
		// With no answer at all the user is prompted and null is returned, which stops the submit.
		if (returnItems.size() == 0) {
			Toast.makeText(getContext(), "请选择你相关的信息", Toast.LENGTH_SHORT).show();
			return null;
		}
			
		ReturnItemWrapper wrapper = new ReturnItemWrapper();
		wrapper.result = returnItems;
		// The id is always sent as an empty string.
		wrapper.id = "";
		
		return wrapper;
	}
	
}
