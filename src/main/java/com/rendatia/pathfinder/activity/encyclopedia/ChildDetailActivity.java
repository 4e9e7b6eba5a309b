/*
 * Shows the detail of one child encyclopedia entry whose id arrives in the launching intent's "id"
 * extra. onCreate finds the list view, reads that id, then posts a request with a progress dialog
 * showing. The success callback parses the JSON main data into an EncyclopediaDetailModel and
 * passes it in a Bundle to loadContentHandler. That handler builds the expandable list adapter and
 * puts the entry name in the title bar. The success, no-content and both error branches dismiss
 * the progress dialog and clear the field.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.encyclopedia.ChildDetailListviewAdapter;
import com.rendatia.pathfinder.component.MarqueeText;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaDetailModel;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaDetailSubModel;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaParamHelper;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail page of a child encyclopedia entry.
 */
public class ChildDetailActivity extends BaseActivity {

	/**
	 * id must be set by getIntentInfo before loadData builds the request body from it.
	 */
	private String id,param;
	private ExpandableListView listView;
	private ChildDetailListviewAdapter adapter;
	private WebView webView;
	private WebSettings webSettings;
	private List<WebView> webviews;	
	private AsyncHttpClient mAsyncHttpClient;
	/**
	 * Assigned only in loadContentHandler, and populateBasicInfo reads its name, so that method
	 * must run after the assignment.
	 */
	private EncyclopediaDetailModel data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.child_detail_activity);
		mAsyncHttpClient=new AsyncHttpClient();
		// The order matters: listView must exist before the handler sets its adapter, and id must
		// be read before loadData sends it.
		initView();
		getIntentInfo();
		loadData();		
	}
	
	private void initView(){
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		listView=(ExpandableListView) findViewById(R.id.listview);
	}
	
	/**
	 * A Handler built with no Looper argument binds to the creating thread's looper, here the main
	 * thread, so the adapter and view updates below run on the UI thread.
	 */
	private Handler loadContentHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			data=(EncyclopediaDetailModel) msg.getData().getSerializable("data");
			adapter=new ChildDetailListviewAdapter(getApplicationContext(), data);
			listView.setAdapter(adapter);
			// Opens only the first section, and the rest start collapsed.
			listView.expandGroup(0);
			populateBasicInfo();
		};
	};
	
	private void populateBasicInfo(){
		MarqueeText textView = (MarqueeText) findViewById(R.id.prj_top_text_marquee);
		textView.setText(data.getName());
		textView.setVisibility(View.VISIBLE);
		// The plain title view is hidden so that only the marquee view shows the entry name.
		findViewById(R.id.prj_top_text).setVisibility(View.GONE);
	}
	
	@Override
	public String getFeedbackTitle() {
		return null;
	}

	private void getIntentInfo(){
		id=getIntent().getStringExtra("id");
	}
	
	private void loadData(){
		// mProgressDialog is inherited from BaseActivity, and each callback below dismisses it and
		// sets it to null so the null checks skip a second dismiss.
		mProgressDialog = Utils.showProgressDialog(ChildDetailActivity.this);
		// Posts to the base URL with no extra headers, using a body built from the entry id and
		// the CHILD detail action code, and the response is decoded into a ReturnInfo.
		mAsyncHttpClient.post(ChildDetailActivity.this, NetLayerConfigParams.BASE_URL, 
				null, 
				RequestParamsHelper.getBodyActivityChildDetail(id, EncyclopediaParamHelper.getDetailActionCode(EncyclopediaParamHelper.IllnessRequestState.CHILD)),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
			@Override
			protected void onSuccess(int statusCode, ReturnInfo response) {
				super.onSuccess(statusCode, response);
				// A main data of exactly "[]" counts as no result and leads to the no-content
				// toast instead of parsing.
				if (response != null && !response.mainData.equals("[]")) {
					EncyclopediaDetailModel mDetailModel=new EncyclopediaDetailModel();
					JSONObject jsonObject=null;
					JSONObject array=null;
					try {
						// getString and getJSONArray throw JSONException when a key is missing,
						// which drops the whole model so no message is sent, though the dialog
						// still closes below.
						jsonObject=new JSONObject(response.getMainData());
						mDetailModel.setDepart(jsonObject.getString("depart"));
						mDetailModel.setName(jsonObject.getString("name"));
						mDetailModel.setDescription(jsonObject.getString("description"));
						mDetailModel.setID(jsonObject.getString("id"));
						mDetailModel.setMap(jsonObject.getString("map"));
						JSONArray arr=jsonObject.getJSONArray("ebookItems");
						for (int i = 0; i < arr.length(); i++) {
							array=arr.getJSONObject(i);
							if(array==null)continue;
							EncyclopediaDetailSubModel sub=new EncyclopediaDetailSubModel();
							sub.setContent(array.getString("content"));
							sub.setSubtitle(array.getString("subTitle"));
							// Each item is filed in the model under its "title" string, with its
							// subtitle and content as the value.
							mDetailModel.insert(array.getString("title"), sub);
						}
						mDetailModel.setPronenance(jsonObject.getString("provenance"));
						Bundle bundle=new Bundle();
						bundle.putSerializable("data", mDetailModel);
						Message msg=new Message();
						msg.setData(bundle);
						// The model reaches the UI through the handler as a Serializable in the
						// Bundle's "data" key, and it is not applied directly here.
						loadContentHandler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// This runs after the try/catch, so the dialog closes whether parsing
					// succeeded or threw.
					if(mProgressDialog!=null){
						mProgressDialog.dismiss();
						mProgressDialog=null;
					}
				}else {
					if(mProgressDialog!=null){
						mProgressDialog.dismiss();
						mProgressDialog=null;
					}
					Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.messages_no_content), Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onErrorCodeError(int errorCode, String errorMsg) {
				if(mProgressDialog!=null){
					mProgressDialog.dismiss();
					mProgressDialog=null;
				}
			}
			@Override
			public void onHttpError(int errorCode, String errorMsg) {
				if(mProgressDialog!=null){
					mProgressDialog.dismiss();
					mProgressDialog=null;
				}
			}
		});
	}
}
