/*
 * Shows a list of advisors fetched from the server and lets the user pick several before moving on
 * to choose a template. onCreate reads the illness name and type from the launching Intent, then
 * findview wires the list adapter and buttons, and only after that getchooseadvisor posts the
 * request, because its success handler fills that same adapter. The Next button reads the selected
 * names out of the adapter and forwards them, together with the illness name and type, to
 * SelectTemplateActivity. A progress dialog held in mProgressDialog is shown for the request and
 * cleared by whichever callback ends it.
 */
package com.rendatia.pathfinder.activity.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.UserCenter.ChooseAdvisoryModel;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/** 
 * 选择医生的页面,可以选择多个医生
 */
public class UserAdvisorActivity extends BaseActivity {
	private Button next_btn;
	private TextView choose_advisor_back;
	private MyListAdapter adapter;
	private ListView listView;
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * Extra keys the launching screen must use; the illness name is read with
	 * getSerializableExtra, so it has to arrive as a String.
	 */
	public static final String ILL_NAME="illnamename";
	public static final String TYPE_KEY="type_key";
	/**
	 * type selects which advisor list the server returns and is passed on unchanged to the next
	 * screen.
	 */
	private String illNmae,type,name;
	private Dialog mProgressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.user_advisor_activity);
		//获取上一个页面传过来的数据
		if(getIntent().getExtras()==null){
			illNmae = "";
			type="1";
		}else{
			illNmae = (String) getIntent().getSerializableExtra(ILL_NAME);
			type=getIntent().getExtras().getString(TYPE_KEY);
		}
		findview();
		getchooseadvisor();

	}


	private void findview() {
		listView=(ListView) findViewById(R.id.listview);
		next_btn = (Button) findViewById(R.id.next_btn);
		choose_advisor_back = (TextView) findViewById(R.id.community_TopBar_LeftTv);
		// Replaces the client created at field initialisation, so the request in getchooseadvisor
		// uses this instance.
		mAsyncHttpClient = new AsyncHttpClient();
		adapter =new MyListAdapter(this);
		listView.setAdapter(adapter);
		choose_advisor_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				UserAdvisorActivity.this.finish();
			}
		});


		next_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				name=adapter.getExpertName();
				// The adapter keeps the selections in a map keyed by Integer; an empty or null map
				// means nothing is chosen and only the toast is shown.
				if(adapter.getExpertNames()!=null&&adapter.getExpertNames().size()>0){
					//判断用户是否选择了 医生，有就定义一个String数组
					String[] names=new String[adapter.getExpertNames().size()];
					int i=0;
					//取出集合中的expertNames，并用数组存放
					for(Map.Entry<Integer, String>  entry:adapter.getExpertNames().entrySet()){
						names[i]=entry.getValue();
						Log.v("names["+i+"]", names[i]);
						i++;
					}
					//将用户选择的医生名字存起来
					adapter.setExpertName(name);
					Intent intent = new Intent(getApplicationContext(), SelectTemplateActivity.class);
					intent.putExtra("illname_key",illNmae);
					intent.putExtra("expertname_key",names);
					intent.putExtra("type_key",type);
					startActivity(intent);

				}else{
					Toast.makeText(UserAdvisorActivity.this, "请先选择专家", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
	private void getchooseadvisor(){
		Log.v("type", type);
		mProgressDialog = Utils.showProgressDialog(UserAdvisorActivity.this);
		// The body comes from RequestParamsHelper using the current type and illNmae, so both must
		// be set before this call.
		mAsyncHttpClient.post(UserAdvisorActivity.this, NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getUserCenterExpertList(type,illNmae),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						// Only flag 0 with a non-empty mainData is parsed; any other flag is just
						// logged and the list stays as it was.
						if (response.flag == 0
								&& !response.mainData.equals("")) {

							Log.v("Zhuanjia", response.mainData);
							try {
								// mainData is expected to be a JSON array of advisor objects; each
								// element is re-serialised and mapped by Gson, and only non-null
								// results are kept. For example, an array of three objects yields
								// a list of three models that replaces the adapter's contents.
								JSONArray jsonArr = new JSONArray(response.mainData);
								Gson gson = new Gson();
								ArrayList<ChooseAdvisoryModel> arrayList=new ArrayList<ChooseAdvisoryModel>();
								for (int i = 0; i < jsonArr.length(); i++) {
									String mString = jsonArr.getJSONObject(i).toString();
									ChooseAdvisoryModel mEntity = gson.fromJson(mString,
											ChooseAdvisoryModel.class);
									if (mEntity != null) {
										arrayList.add(mEntity);
									}
								}
								showDetail(arrayList);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							Log.v("Zhuanjia", response.flag+"");
						}

						// Nulling the field after dismissing makes any later dismissal a no-op;
						// each of the three callbacks repeats this pattern.
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						if (mProgressDialog != null) {
							mProgressDialog.dismiss();
							mProgressDialog = null;
						}
					}
				});
	}
	private void showDetail(ArrayList<ChooseAdvisoryModel> arrayList) {
		adapter.setList(arrayList);

	}
	@Override
	public String getFeedbackTitle() {
		return null;
	}

}
