/*
 * Shows one expert's works in a pull-to-refresh list. On creation, one POST request sends the
 * doctor ids and sort order taken from the fragment arguments, and the returned JSON array becomes
 * the adapter's rows. The adapter reports collect, share and item clicks back to this fragment. A
 * collect toggle sends a second request and then patches that row's flag and count in memory. A
 * share builds a link from the template type, loads the thumbnail asynchronously, and opens a
 * full-width share dialog at the bottom of the screen.
 */
package com.rendatia.pathfinder.fragments.expert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.Experts.ExpertWorksFragmentAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.onExpertInfosListener;
import com.rendatia.pathfinder.model.Expert.ExpertWorksModel;
import com.rendatia.pathfinder.utilities.ExpertsUtil;
import com.rendatia.pathfinder.utilities.PersistantImageLoadingListener;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.widget.XPullToRefreshListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class ExpertWorksFragment extends BaseFragment implements
		XPullToRefreshListView.IXListViewListener,onExpertInfosListener{  
	/***************************下拉刷新和加载更多**********************************/
	private XPullToRefreshListView xListView;
	private ExpertWorksFragmentAdapter mWorksAdapter;
	private Activity myActivity;
	private byte[] bytes = null;
	/**
	 * The image handed to the next share dialog; it is reset on every share and set later by the
	 * image-load callbacks.
	 */
	private Bitmap bitmap = null;
	/**
	 * These share fields are filled by openShareDialog and read by showShareDialog, which may run
	 * later from an image callback, so they cannot be locals.
	 */
	private String synopsis;
	private String url;
	private String title;
	private String url_picture;
	private ShareDialog mDialog;
	private Context myContext;
	private String doctorId = "";// 医生详情ID
	private String orderBy = ""; 
	private String doctorUid = ""; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.expertworks_fragment, container,
				false);
		myActivity = getActivity();
		// getArguments() must not be null here; a missing key gives null, which is passed on
		// unchanged to the request helper.
		doctorId = getArguments().getString("doctorDetaiId");
		doctorUid=getArguments().getString("doctorUid");
		orderBy =getArguments().getString("orderBy");
		xListView = (XPullToRefreshListView) view
				.findViewById(R.id.bh_XPullToRefreshListView);
		// The fragment itself handles the list's refresh and load-more events and the adapter's
		// row callbacks.
		xListView.setXListViewListener(this);
		mWorksAdapter = new ExpertWorksFragmentAdapter(getActivity());
		mWorksAdapter.setmOnListener(this);
		xListView.setAdapter(mWorksAdapter);
		InitData();
		// Loads at once, so the list fills without the user having to pull.
		loadListtData();
		return view;
	}
	
	private void InitData() {

	}

	private void loadListtData() {
		// Each of the three response callbacks below hides this dialog again.
		showProgressDialog();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null,
				RequestParamsHelper.getTemplateList(doctorUid,doctorId,orderBy),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						// A flag of 0 means success; a null or empty mainData takes the else
						// branch and shows errorInfo as a toast.
						if (response.flag == 0 && response.mainData != null
								&& !response.mainData.equals("")) {
							JSONArray arr;
							try {
								arr = new JSONArray(response.mainData);
								Gson gson = new Gson();
								ArrayList<ExpertWorksModel> mData = new ArrayList<ExpertWorksModel>();

								// Each array element is re-serialised and mapped by Gson; elements
								// that map to null are skipped.
								for (int i = 0; i < arr.length(); i++) {
									String mObjString = arr.getJSONObject(i)
											.toString();
									ExpertWorksModel mEntity = gson.fromJson(
											mObjString, ExpertWorksModel.class);
									if (mEntity != null) {
										mData.add(mEntity);
									}
								}
								// The handler disables load-more on every parsed response, and
								// onLoadMore does nothing, so paging never occurs.
								mHandler.sendEmptyMessage(0);
								if (mData.size() > 0) {
									// setAllDatas replaces the adapter's rows, so a reload does
									// not append to old rows.
									mWorksAdapter.setAllDatas(mData);
								} else {
									xListView.setPullLoadEnable(false);// 设置不加载更多
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							xListView.setPullLoadEnable(false);// 设置不加载更多
							Toast.makeText(getActivity(), response.errorInfo,
									Toast.LENGTH_SHORT).show();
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
	 * The handler is bound to the thread that creates the fragment, so handleMessage runs there;
	 * the message content is ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			xListView.setPullLoadEnable(false);// 设置不加载更多
		}
	};

	@Override
	public void onRefresh() {
		xListView.setPullLoadEnable(false);// 设置不加载更多
		// Old rows are cleared before the request is sent; if the request fails, the list stays
		// empty.
		mWorksAdapter.setAllDatas(new ArrayList<ExpertWorksModel>());// 删除之前的数据
		loadListtData();
		// onLoad runs as soon as the request is posted, not when it returns, so the refresh header
		// stops at once.
		onLoad();
	}

	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("" + new Date().toLocaleString());
	}
	@Override
	public void onLoadMore() {
	}
	/**
	 * 收藏或取消收藏某个模板
	 * 
	 * @param position 此模板 在集合中的位置
	 * @param evaluateType 3 为收藏，4 为取消收藏
	 */
	protected void add_del_Collect(final int position, final Integer evaluateType) {
		showProgressDialog();
		// position indexes the adapter's current list and must be in range; a template type that
		// is not numeric makes parseInt throw.
		String templateId = mWorksAdapter.getAllDatas().get(position).getId();
		Integer templateType=Integer.parseInt(mWorksAdapter.getAllDatas().get(position).getTemplateType());
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.postTemplateAction(templateId, templateType, evaluateType),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						if(response.flag!=0){
							Log.v("json-error",String.valueOf(response.flag)+"------"+response.errorInfo);
							Toast.makeText(getActivity(), response.errorInfo, Toast.LENGTH_SHORT).show();
						}else{
							// The server result is applied locally rather than by reloading: a
							// count of 12 becomes 13 on collect (3) or 11 on removal (4). Any
							// other type leaves the row unchanged and shows an empty toast. A null
							// count would throw when it is unboxed.
							Integer collect_num=	mWorksAdapter.getAllDatas().get(position).getCollectCount();
							String msgStr = "";
							if(evaluateType.intValue() == 3){
								mWorksAdapter.getAllDatas().get(position).setHasCollect("true");
								mWorksAdapter.getAllDatas().get(position).setCollectCount(collect_num+1);//收藏数量自增1
								msgStr = "添加收藏成功" ;
							}else if(evaluateType.intValue() == 4){
								mWorksAdapter.getAllDatas().get(position).setHasCollect("false");
								mWorksAdapter.getAllDatas().get(position).setCollectCount(collect_num-1);//收藏数量自减1
								msgStr = "取消收藏成功";
							}
							mWorksAdapter.notifyDataSetChanged();
							Toast.makeText(getActivity(),msgStr, Toast.LENGTH_SHORT).show();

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

	@Override
	public void onCollectListener(final int position,
			String templateId, Integer templateType, final Integer evaluateType) {
		// Only removal asks for confirmation; the negative button has no listener and just
		// dismisses the dialog.
		if(evaluateType==ExpertsUtil.evaluateType_del){//若是取消收藏则取消确认
			AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());  
			builder.setTitle("取消收藏?");  
			builder.setMessage("您将取消此篇经验指导，之后会在我的收藏中删除。");  
			//确定按钮点击事件  
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {   
				
			   @Override   
			   public void onClick(DialogInterface dialog, int which) {   
				   add_del_Collect(position, evaluateType);
			   }   
			}); 
			builder.setNegativeButton("取消", null); 
			builder.create().show();  
		}else{  //收藏直接收藏数据接口
			// Every other evaluate type is sent straight away, without a prompt.
			add_del_Collect(position, evaluateType);
		}
	}
	/**
	 * 模板转发
	 */
	@Override
	public void onShareListener(int position) {
		openShareDialog(position);
	}
	
	/**
	 * 模板点击
	 */
	@Override
	public void onItemListerner(int position) {
		
		// The row's type, id, name, uuid and thumbnail path are passed on to ChooseActivity;
		// url_picture is also overwritten as a field.
		String templateType = mWorksAdapter.getAllDatas().get(position).getTemplateType();
		String templateId = mWorksAdapter.getAllDatas().get(position).getId();
		String cureName = mWorksAdapter.getAllDatas().get(position).getName();
		String uuid = mWorksAdapter.getAllDatas().get(position).getUuid();
		url_picture = mWorksAdapter.getAllDatas().get(position).getTemplateImagepath();//获取模板图片（缩略图）
		ChooseActivity(templateType,templateId,cureName,uuid,url_picture);
		
	}
	private void openShareDialog(int position){
		url_picture = mWorksAdapter.getAllDatas().get(position).getTemplateImagepath();//获取模板图片（缩略图）
		String templateType_str = mWorksAdapter.getAllDatas().get(position).getTemplateType();
	    title = mWorksAdapter.getAllDatas().get(position).getName();
		// The template type decides the link and the synopsis; type "7" shows a toast and returns
		// without a dialog. A null type would throw on equals.
		if(templateType_str.equals("1")){
			url = "https://health-share.example/smart/public/hospital/health_assessment/index.jsf?templateId="+mWorksAdapter.getAllDatas().get(position).getId();
	    	synopsis="预知风险，把握健康";
		}else if(templateType_str.equals("5")){
			url="https://health-share.example/smart/public/hospital/template/index.jsf?templateId="+mWorksAdapter.getAllDatas().get(position).getId();
			synopsis=title+"——属于您的个性化治疗方案";
		}else if(templateType_str.equals("6")){
			url="https://health-share.example/smart/public/hospital/template/index.jsf?templateId="+mWorksAdapter.getAllDatas().get(position).getId();
			synopsis=title+"——专家教你如何养生";
		}else if(templateType_str.equals("7")){
			Toast.makeText(getContext(), "此模板暂未有分享", Toast.LENGTH_SHORT).show();
			return;
		}else if(templateType_str.equals("8")){//思维导图
			url="https://health-share.example/smart/public/hospital/mindmap/topic.jsf?"+ "&actionType=levdooKmManage&actionCode=getMinderTreeByUuid_v2&uuid="+mWorksAdapter.getAllDatas().get(position).getUuid();
			synopsis="智慧专家找毗邻，健康服务只为您！";
		}
		// Without an image URL no load starts and the dialog gets no bitmap (the default image).
		bitmap = null;
		if (url_picture != null && !url_picture.equals("")) {
			ImageLoader imgLoader = ImageLoader.getInstance();
			// The image loads asynchronously; the callbacks below set the bitmap field and then
			// open the share dialog.
			imgLoader.displayImage(url_picture, new ImageView(
					myActivity.getApplicationContext()), null,
					new PersistantImageLoadingListener(new ImageView(
							getActivity())) {
						// The progress dialog is stored in mProgressDialog, so the
						// hideProgressDialog calls in the other callbacks can close it.
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							mProgressDialog = Utils
									.showProgressDialog(myActivity);

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							hideProgressDialog();
							// On failure the bundled share_tacitly drawable is used instead, so
							// the dialog still opens with an image.
							bitmap = BitmapFactory.decodeResource(
									myActivity.getResources(),
									R.drawable.share_tacitly);
							showShareDialog();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							hideProgressDialog();
							bitmap = loadedImage;
							showShareDialog();
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							hideProgressDialog();
							// Cancellation is handled the same way as failure: fallback image,
							// then the dialog.
							bitmap = BitmapFactory.decodeResource(
									myActivity.getResources(),
									R.drawable.share_tacitly);
							showShareDialog();
						}
					});
		} else {
			showShareDialog();
		}
		// This runs right after the load is started, before any image callback, on both branches.
		hideProgressDialog();
	}

	private void showShareDialog(){
	    // The dialog gets the bitmap loaded for this template, or null without an image URL.
	    mDialog = new ShareDialog(getActivity(),
				R.style.dialogTheme, url, url_picture, title,
				synopsis, bitmap, myActivity, 1);
		// Bottom gravity plus the display's width, set after show(), makes the dialog a full-width
		// sheet at the foot of the screen.
		mDialog.getWindow().setGravity(Gravity.BOTTOM);
		mDialog.show();
		WindowManager windowManager = myActivity.getWindowManager();
		Display display = windowManager.getDefaultDisplay(); 
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes(); 
		lp.width = display.getWidth(); 
		mDialog.getWindow().setAttributes(lp); 
	}
	
}
