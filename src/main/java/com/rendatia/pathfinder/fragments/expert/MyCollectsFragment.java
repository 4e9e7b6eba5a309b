/*
 * Shows the collected templates in a pull-to-refresh list and handles the row callbacks its
 * adapter raises. Creating the view fetches the whole collection in one POST, parses the JSON
 * array with Gson and hands the rows to the adapter; a refresh clears the adapter and fetches
 * again. Collect and uncollect taps send another POST and, on success, update that row's collect
 * flag and count in place instead of reloading. Sharing fills the url, title, synopsis and bitmap
 * fields, sometimes after an asynchronous image load, and only then builds the share dialog from
 * them; row taps go to ChooseActivity and doctor taps open the expert detail screen.
 */
package com.rendatia.pathfinder.fragments.expert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.rendatia.pathfinder.activity.expert.ExpertDetailPageActivity;
import com.rendatia.pathfinder.adapter.Experts.MyCollectTemplateFragmentAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.onDoctorInfosListener;
import com.rendatia.pathfinder.model.Expert.MyCollectModel;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;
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

/**
 * 我的的的收藏
 */
public class MyCollectsFragment extends BaseFragment implements
		XPullToRefreshListView.IXListViewListener, onDoctorInfosListener {
	/**
	 * The adapter owns the row list. Every handler below reads and changes rows through
	 * getAllDatas() by position, so a position must still match the list when a callback or
	 * response arrives.
	 */
	private MyCollectTemplateFragmentAdapter mAdapter;
	private Activity myActivity;
	private XPullToRefreshListView xListView;

	private Context myContext;
	private byte[] bytes = null;
	private ShareDialog mDialog;// 分享弹出框
	/**
	 * url, title, synopsis, bitmap and url_picture form the share payload. openShareDialog fills
	 * them for one row and showShareDialog reads them, so they always describe the most recently
	 * shared row.
	 */
	private String url;
	private String title;
	private String synopsis;
	private Bitmap bitmap = null;
	private String url_picture;

	/**
	 * Bound to the looper of the thread that creates the fragment. Any message it receives turns
	 * off pull-to-load-more, which this list never uses because the whole collection arrives in
	 * one response.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			xListView.setPullLoadEnable(false);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the list and registers this fragment as both the pull listener and the adapter's
		// row listener, then starts the first load.
		View mView = inflater.inflate(R.layout.expertworks_fragment, container,
				false);
		myActivity = getActivity();
		xListView = (XPullToRefreshListView) mView
				.findViewById(R.id.bh_XPullToRefreshListView);

		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(false);// 上拉加载 一页加载完毕
		mAdapter = new MyCollectTemplateFragmentAdapter(getActivity());
		xListView.setAdapter(mAdapter);
		mAdapter.setmOnListener(this);// 监听item 的点击事件

		InitData();
		loadCollectData();
		return mView;
	}

	private void InitData() {

	}

	/**
	 * 获取取收藏
	 */
	private void loadCollectData() {
		// The progress dialog is hidden in the success, error-code and HTTP-error callbacks alike.
		showProgressDialog();
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.getCollectTemplateList(),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						// Only flag 0 with a non-empty mainData is parsed. Any other response is
						// only logged, and the list keeps its current rows.
						if (response.flag == 0
								&& response.mainData != null
								&& !response.mainData.equals("")) {
							Log.v("json", response.mainData);
							try {
								// mainData is read as a JSON array of objects. Each element is
								// serialized back to a string and mapped to MyCollectModel by
								// Gson, and null results are dropped. A JSONException prints its
								// stack trace and leaves the adapter untouched.
								JSONArray arr = new JSONArray(response.mainData);
								Gson gson = new Gson();
								ArrayList<MyCollectModel> mData = new ArrayList<MyCollectModel>();
								for (int i = 0; i < arr.length(); i++) {
									String mObjString = arr.getJSONObject(i)
											.toString();
									MyCollectModel mEntity = gson.fromJson(
											mObjString, MyCollectModel.class);
									if (mEntity != null) {
										mData.add(mEntity);
									}
								}
								// Sent before the size check, so load-more is disabled whether or
								// not any rows came back.
								mHandler.sendEmptyMessage(0);
								// An empty array skips setAllDatas, so the adapter keeps whatever
								// rows it holds. After onRefresh, that is the empty list it was
								// just given.
								if (mData.size() > 0) {
									mAdapter.setAllDatas(mData);
								} else {
									xListView.setPullLoadEnable(false);
									return;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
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
	 * Clears the rows before refetching so a reload starts from an empty list. It then closes the
	 * refresh header at once through onLoad rather than waiting for the response.
	 */
	@Override
	public void onRefresh() {
		xListView.setPullLoadEnable(false);
		mAdapter.setAllDatas(new ArrayList<MyCollectModel>());
		loadCollectData();
		onLoad();
	}

	/**
	 * Resets both pull headers and stamps the header with the current time in the device's locale
	 * format.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("" + new Date().toLocaleString());
	}

	/**
	 * Left empty because all collected items arrive in one response and load-more stays disabled.
	 */
	@Override
	public void onLoadMore() {

	}

	/**
	 * 添加收藏 取消收藏
	 */
	protected void add_del_Collect(final int position, final Integer evaluateType) {
		showProgressDialog();
		// The row's id and template type are read before the request. The template type must be a
		// decimal integer string for parseInt.
		final String templateId = mAdapter.getAllDatas().get(position).getId();
		final Integer templateType = Integer.parseInt(mAdapter.getAllDatas()
				.get(position).getTemplateType());
		mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.postTemplateAction(templateId,
						templateType, evaluateType),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();
						// A non-zero flag shows the server's errorInfo as a toast and leaves the
						// row unchanged.
						if (response.flag != 0) {
							Log.v("json-error", response.flag + "------"
									+ response.errorInfo);
							Toast.makeText(getActivity(), response.errorInfo,
									Toast.LENGTH_SHORT).show();
							return;
						}

						/**
						 * 用于改变状态
						 */
						Integer collect_num = mAdapter.getAllDatas()
								.get(position).getCollectCount();// 拿到收藏的数量
						// evaluateType 3 marks the row collected and adds one to its count; 4
						// unmarks it and subtracts one. For example, a count of 7 becomes 8 or 6.
						// Any other value leaves the row as it was.
						String msgStr = "";
						if (evaluateType.intValue() == 3) {
							mAdapter.getAllDatas().get(position)
									.setHasCollect("true");// 设置成收藏状态
							mAdapter.getAllDatas().get(position)
									.setCollectCount(collect_num + 1);// 用于更新列表，添加一条收藏数
							msgStr = "添加收藏成功";
						} else if (evaluateType.intValue() == 4) {
							mAdapter.getAllDatas().get(position)
									.setHasCollect("false");
							mAdapter.getAllDatas().get(position)
									.setCollectCount(collect_num - 1);// 用于更新列表，减少一条收藏数
							msgStr = "取消收藏成功";
						}
						// Redraws the list so the new flag and count show without another fetch.
						mAdapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), msgStr,
								Toast.LENGTH_SHORT).show();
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
	 * When evaluateType equals ExpertsUtil.evaluateType_del, the removal request waits until the
	 * user confirms in a dialog; any other type is sent straight away. templateId and templateType
	 * are not used here because add_del_Collect reads them again from the adapter row.
	 */
	@Override
	public void onCollectListener(final int position, String templateId,
			Integer templateType, final Integer evaluateType) {

		if (evaluateType == ExpertsUtil.evaluateType_del) {
			AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle("取消收藏?");
			builder.setMessage("您将取消此篇经验指导，之后会在我的收藏中删除。");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							/**
							 * 联网取消收藏
							 */
							add_del_Collect(position, evaluateType);
						}
					});
			// A null listener makes the negative button just dismiss the dialog without sending a
			// request.
			builder.setNegativeButton("取消", null);
			builder.create().show();

		} else {
			/**
			 * 联网添加收藏
			 */
			add_del_Collect(position, evaluateType);
		}
	}

	@Override
	public void onShareListener(int position) {
		/**
		 * 下方分享点击界面
		 */
		openShareDialog(position);
	}

	@Override
	public void onItemListerner(int position) {
		/**
		 * 用于跳转模板
		 */
		String templateType = mAdapter.getAllDatas().get(position)
				.getTemplateType();
		// Collects the row's type, id, name, uuid and image path for ChooseActivity. This also
		// overwrites the shared url_picture field.
		String templateId = mAdapter.getAllDatas().get(position).getId();
		String cureName = mAdapter.getAllDatas().get(position).getName();// 诊疗名称
		String uuid = mAdapter.getAllDatas().get(position).getUuid();
		url_picture = mAdapter.getAllDatas().get(position).getImagePath();// 图片
		// 先进行判断再跳模板
		ChooseActivity(templateType, templateId, cureName, uuid, url_picture);
	}

	/**
	 * 分享
	 */
	private void openShareDialog(int position) {
		/**
		 * 用于加载网络图片
		 */
		url_picture = mAdapter.getAllDatas().get(position).getImagePath();
		// bitmap is set for this row by the listener below, and the ShareDialog is built only
		// after that.
		bitmap = null;
		// Closes any open progress dialog before a possible image load opens a new one.
		hideProgressDialog();
		String templateType_str = mAdapter.getAllDatas().get(position)
				.getTemplateType();
		title = mAdapter.getAllDatas().get(position).getName();
		// The template type selects the share link and synopsis. Types 1, 5 and 6 append the row
		// id as templateId, type 8 appends the row uuid, and type 7 only shows a toast and returns
		// without opening a dialog.
		if (templateType_str.equals("1")) {
			url = "https://health-portal.example/smart/public/hospital/health_assessment/index.jsf?templateId="
					+ mAdapter.getAllDatas().get(position).getId();
			synopsis = "预知风险，把握健康";

		} else if (templateType_str.equals("5")) {
			url = "https://health-portal.example/smart/public/hospital/template/index.jsf?templateId="
					+ mAdapter.getAllDatas().get(position).getId();
			synopsis = title + "——属于您的个性化治疗方案";
		} else if (templateType_str.equals("6")) {
			url = "https://health-portal.example/smart/public/hospital/template/index.jsf?templateId="
					+ mAdapter.getAllDatas().get(position).getId();
			synopsis = title + "——专家教你如何养生";

		} else if (templateType_str.equals("7")) {
			Toast.makeText(getContext(), "此模板暂未有分享", Toast.LENGTH_SHORT).show();
			return;

		} else if (templateType_str.equals("8")) {
			url = "https://health-portal.example/smart/public/hospital/mindmap/topic.jsf?&actionType=levdooKmManage&actionCode=getMinderTreeByUuid_v2&uuid="
					+ mAdapter.getAllDatas().get(position).getUuid();
			synopsis = "智慧专家找毗邻，健康服务只为您！";
		}

		// If the row has an image path, the dialog waits for the image loader. Without one, it
		// opens at once with bitmap still null.
		if (!(null == url_picture || url_picture.equals(""))) {
			ImageLoader imgLoader = ImageLoader.getInstance();
			// The image is loaded into a throwaway ImageView only to obtain its Bitmap. The
			// complete, failed and cancelled callbacks each hide the progress dialog and then open
			// the share dialog.
			imgLoader.displayImage(url_picture, new ImageView(
					myActivity.getApplicationContext()), null,
					new PersistantImageLoadingListener(new ImageView(
							getActivity())) {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							// Stores the new dialog in the inherited mProgressDialog field, which
							// the later hideProgressDialog calls act on.
							mProgressDialog = Utils
									.showProgressDialog(myActivity);
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
							// On failure, as on cancellation, the bundled share_tacitly drawable
							// is used so the shared item still has a picture.
							hideProgressDialog();
							// 加载失败，使用默认分享图片
							bitmap = BitmapFactory.decodeResource(
									myActivity.getResources(),
									R.drawable.share_tacitly);
							showShareDialog();
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							hideProgressDialog();
							// The downloaded bitmap becomes the share thumbnail.
							bitmap = loadedImage;
							showShareDialog();
						}

						public void onLoadingCancelled(String imageUri,
								View view) {
							hideProgressDialog();
							// 加载取消，使用默认分享图片
							bitmap = BitmapFactory.decodeResource(
									myActivity.getResources(),
									R.drawable.share_tacitly);
							showShareDialog();
						}
					});
		} else {
			showShareDialog();
		}
	}

	private void showShareDialog() {
		// Built from the current share fields, so it must run only after openShareDialog has set
		// them for the chosen row.
		mDialog = new ShareDialog(getActivity(), R.style.dialogTheme, url,
				url_picture, title, synopsis, bitmap, myActivity, 1);
		mDialog.getWindow().setGravity(Gravity.BOTTOM); // 此处设置dialog显示在底部
		mDialog.show();

		// 取得WindowManager对象
		WindowManager windowManager = myActivity.getWindowManager();
		Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams lp = mDialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// Setting the width after show() stretches the bottom-anchored dialog to the full screen
		// width, which Display.getWidth returns in pixels.
		lp.width = d.getWidth(); // 宽度为屏幕宽度
		mDialog.getWindow().setAttributes(lp);
	}

	@Override
	public void onDoctorDetail(int Position) {

		ExpertEntity mExpertEntity = new ExpertEntity();
		// Builds an ExpertEntity from the row's doctor fields. It is passed to
		// ExpertDetailPageActivity together with the doctor id and name as separate extras.
		// getDoctorId must be a decimal long string, otherwise parseLong throws before the screen
		// opens.
		mExpertEntity.setId(Long.parseLong(mAdapter.getAllDatas().get(Position)
				.getDoctorId()));
		mExpertEntity
				.setIsAttion(mAdapter.getAllDatas().get(Position).getIsAttion());
		mExpertEntity.setFullname(mAdapter.getAllDatas().get(Position)
				.getFullname());
		mExpertEntity.setTotal(mAdapter.getAllDatas().get(Position).getTotal());
		Intent mIntent = new Intent(getActivity(),
				ExpertDetailPageActivity.class);
		mIntent.putExtra("doctorDetaiId",
				mAdapter.getAllDatas().get(Position).getDoctorId());
		mIntent.putExtra("doctorName",mAdapter.getAllDatas().get(Position).getFullname());
		mIntent.putExtra("EXPERTENTITY_INFO", mExpertEntity);
		startActivity(mIntent);

	}

}
