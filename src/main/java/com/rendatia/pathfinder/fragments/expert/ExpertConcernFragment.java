/*
 * Shows the list returned for RequestParamsHelper.getAttentionList() and handles the row actions
 * the adapter reports through onDoctorInfosListener: adding or removing a favourite, opening an
 * item, opening the doctor's page and sharing. loadData parses the response array with Gson into
 * ExpertConcernModel rows. It then either fills the adapter or hides the list and shows a hint
 * image when no row results. Favourite changes go to the server and, only on success, are applied
 * to the adapter row in place. Sharing fills the url, title, synopsis and bitmap fields, and
 * presentShareDialog builds the ShareDialog from them once the preview image has loaded or failed.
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
import com.rendatia.pathfinder.adapter.Experts.ExpertConcernFragmentAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.BaseFragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.onDoctorInfosListener;
import com.rendatia.pathfinder.model.Expert.ExpertConcernModel;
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

public class ExpertConcernFragment extends BaseFragment implements
        XPullToRefreshListView.IXListViewListener, onDoctorInfosListener {
    private XPullToRefreshListView xListView;

    private ExpertConcernFragmentAdapter mConcernAdapter;

    private Activity myActivity;

    private int CurrentPage = 0;

    /**
     * url, url_picture, title and synopsis carry share data from openShareDialog to
     * presentShareDialog, which may run later from an image callback. They keep earlier values
     * until overwritten, and onItemListerner also writes url_picture.
     */
    private String url;
    private String url_picture;
    private String title;
    private String synopsis;
    private byte[] bytes = null;
    /**
     * Preview image for the share dialog. It is reset to null before each share, set by the image
     * callbacks, and stays null when the row has no picture path.
     */
    private Bitmap bitmap = null;
    private ShareDialog mDialog;
    private Context myContext;
    private ImageView community_concern_hint_icon_img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.expertworks_fragment, container,
                false);
        // Kept in a field because the image-loading callbacks use it after this method returns.
        myActivity = getActivity();
        myContext = myActivity.getApplicationContext();
        community_concern_hint_icon_img = (ImageView) view
                .findViewById(R.id.community_concern_hint_icon_img);
        xListView = (XPullToRefreshListView) view
                .findViewById(R.id.bh_XPullToRefreshListView);
        mConcernAdapter = new ExpertConcernFragmentAdapter(getActivity()
                .getApplicationContext(), getActivity());
        xListView.setAdapter(mConcernAdapter);
        xListView.setXListViewListener(this);
        // Registers this fragment for the adapter's row callbacks: favourite, share, item and
        // doctor.
        mConcernAdapter.setmOnListener(this);
        InitData();

        loadData();

        return view;
    }

    private void InitData() {
    }

    /**
     * Shows a progress dialog, then posts one asynchronous request. Every response path shown
     * below hides the dialog again.
     */
    protected void loadData() {
        showProgressDialog();

        int i1 = CurrentPage * 10;
        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
                null, RequestParamsHelper.getAttentionList(),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
                        ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode,
                            ReturnInfo response) {
                        super.onSuccess(statusCode, response);

                        // An empty mainData is handled like an error flag: it is only logged, the
                        // adapter keeps its current rows, and the dialog is still hidden.
                        if (response.flag == 0 && !response.mainData.equals("")) {
                            Log.v("json", response.mainData);
                            try {
                                JSONArray arr = new JSONArray(response.mainData);
                                Gson gson = new Gson();
                                ArrayList<ExpertConcernModel> mData = new ArrayList<ExpertConcernModel>();

                                for (int i = 0; i < arr.length(); i++) {
                                    String mObjString = arr.getJSONObject(i)
                                            .toString();
                                    // Each object is turned back into a string and parsed by Gson.
                                    // Entries that Gson maps to null are skipped.
                                    ExpertConcernModel mEntity = gson.fromJson(
                                            mObjString,
                                            ExpertConcernModel.class);
                                    if (mEntity != null) {
                                        mData.add(mEntity);
                                    }
                                }
                                // Message 0 only disables pull-to-load-more. The handler runs it
                                // after this callback returns.
                                mHandler.sendEmptyMessage(0);
                                if (mData.size() > 0) {
                                    mConcernAdapter.setAllDatas(mData);
                                } else {
                                    // An array with no usable rows swaps the list for the hint
                                    // image. Nothing shown here makes the list visible again.
                                    xListView.setVisibility(View.GONE);
                                    community_concern_hint_icon_img
                                            .setVisibility(View.VISIBLE);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Log.v("json-error", response.flag + "------"
                                    + response.errorInfo);
                        }
                        // Also reached after a JSONException, because the catch falls through to
                        // this line.
                        hideProgressDialog();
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
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment. Any message, whatever its what value, disables load-more.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            xListView.setPullLoadEnable(false);
        }
    };

    @Override
    public void onRefresh() {
        // Clears the adapter first, so old rows disappear while the new request runs.
        CurrentPage = 0;
        xListView.setPullLoadEnable(false);
        mConcernAdapter.setAllDatas(new ArrayList<ExpertConcernModel>());
        loadData();
        // Runs right after the asynchronous request is sent, so the refresh indicators stop before
        // the new data arrives.
        onLoad();
    }

    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
        // Shows the current time, formatted by the deprecated Date.toLocaleString.
        xListView.setRefreshTime("" + (new Date()).toLocaleString());
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Sends a favourite action for the row at position: evaluateType 3 adds and 4 removes. It is
     * unboxed in the comparisons below, so it must not be null. The row's templateType must be a
     * numeric string, or parseInt throws NumberFormatException before any request is sent.
     */
    protected void add_del_Collect(final int position, final Integer evaluateType) {
        showProgressDialog();
        final String templateId = mConcernAdapter.getAllDatas().get(position)
                .getId();
        final Integer templateType = Integer.parseInt(mConcernAdapter
                .getAllDatas().get(position).getTemplateType());

        mAsyncHttpClient.post(getActivity(), NetLayerConfigParams.BASE_URL,
                null, RequestParamsHelper.postTemplateAction(templateId,
                        templateType, evaluateType),
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(
                        ReturnInfo.class) {

                    @Override
                    protected void onSuccess(int statusCode,
                            ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        hideProgressDialog();
                        if (response.flag != 0) {
                            Log.v("json-error", response.flag + "------"
                                    + response.errorInfo);
                            Toast.makeText(getActivity(), response.errorInfo,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The row is changed only after the server reports flag 0. With a
                            // count of 5, type 3 sets hasCollect to "true" and the count to 6,
                            // while type 4 sets "false" and 4. Any other type leaves the row as is
                            // and shows an empty toast.
                            Integer collect_num = mConcernAdapter
                                    .getAllDatas().get(position)
                                    .getCollectCount();
                            String msgStr = "";
                            if (evaluateType == 3) {
                                mConcernAdapter.getAllDatas().get(position)
                                        .setHasCollect("true");
                                mConcernAdapter
                                        .getAllDatas()
                                        .get(position)
                                        .setCollectCount(collect_num.intValue() + 1);
                                msgStr = "添加收藏成功";
                            } else if (evaluateType == 4) {
                                mConcernAdapter.getAllDatas().get(position)
                                        .setHasCollect("false");
                                mConcernAdapter
                                        .getAllDatas()
                                        .get(position)
                                        .setCollectCount(collect_num.intValue() - 1);
                                msgStr = "取消收藏成功";
                            }
                            mConcernAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), msgStr,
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

    @Override
    public void onCollectListener(final int position, String templateId,
            Integer templateType, final Integer evaluateType) {
        // Only removals ask for confirmation. The positive button sends the request, and the
        // negative button just closes the dialog.
        if (evaluateType == ExpertsUtil.evaluateType_del) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("取消收藏?");
            builder.setMessage("您将取消此篇经验指导，之后会在我的收藏中删除。");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    add_del_Collect(position, evaluateType);
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
        } else {
            add_del_Collect(position, evaluateType);
        }

    }

    @Override
    public void onShareListener(int position) {
        openShareDialog(position);
    }

    @Override
    public void onItemListerner(int position) {
        // Passes the row's template type, id, name, uuid and image path to ChooseActivity, and
        // overwrites url_picture along the way.
        String templateType = mConcernAdapter.getAllDatas().get(position)
                .getTemplateType();
        String departId;
        String cureName;
        String uuid;
        departId = mConcernAdapter.getAllDatas().get(position).getId();
        cureName = mConcernAdapter.getAllDatas().get(position).getName();
        uuid = mConcernAdapter.getAllDatas().get(position).getUuid();
        url_picture = mConcernAdapter.getAllDatas().get(position)
                .getImagePath();
        ChooseActivity(templateType, departId, cureName, uuid, url_picture);
    }

    @Override
    public void onDoctorDetail(int position) {
        // Rebuilds an ExpertEntity from the row's doctor fields. doctorId must parse as a long, or
        // Long.parseLong throws NumberFormatException before anything starts.
        ExpertEntity mExpertEntity = new ExpertEntity();
        mExpertEntity.setId(Long.parseLong(mConcernAdapter.getAllDatas()
                .get(position).getDoctorId()));
        mExpertEntity.setIsAttion(mConcernAdapter.getAllDatas().get(position)
                .getIsAttion());
        mExpertEntity.setFullname(mConcernAdapter.getAllDatas().get(position)
                .getFullname());
        mExpertEntity.setTotal(mConcernAdapter.getAllDatas().get(position)
                .getTotal());
        Intent mIntent = new Intent(getActivity(),
                ExpertDetailPageActivity.class);
        // The doctor id and name are also sent as separate extras, alongside the entity.
        mIntent.putExtra("doctorDetaiId", mConcernAdapter.getAllDatas()
                .get(position).getDoctorId());
        mIntent.putExtra("doctorName", mConcernAdapter.getAllDatas()
                .get(position).getFullname());
        mIntent.putExtra("EXPERTENTITY_INFO", mExpertEntity);
        startActivity(mIntent);
    }

    /**
     * Fills the share fields for the row at position, then presents the dialog at once or after
     * the preview image finishes loading.
     */
    private void openShareDialog(int position) {

        url_picture = mConcernAdapter.getAllDatas().get(position)
                .getImagePath();
        // Closes any progress dialog still showing before the image load may open a new one.
        hideProgressDialog();
        String templateType_str = mConcernAdapter.getAllDatas().get(position)
                .getTemplateType();
        title = mConcernAdapter.getAllDatas().get(position).getName();
        // Types 1, 5, 6 and 8 each pick a share page and synopsis. Type 8 builds its link from the
        // row's uuid, and the others from its id. Type 7 shows a toast and returns without
        // sharing. Any other type keeps the url and synopsis of a previous share, though title has
        // already been updated. A null type string throws NullPointerException here.
        if (templateType_str.equals("1")) {
            url = "https://share-portal.example/smart/public/hospital/health_assessment/index.jsf?templateId="
                    + mConcernAdapter.getAllDatas().get(position).getId();

            synopsis = "预知风险，把握健康";

        } else if (templateType_str.equals("5")) {

            url = "https://share-portal.example/smart/public/hospital/template/index.jsf?templateId="
                    + mConcernAdapter.getAllDatas().get(position).getId();

            synopsis = title + "——属于您的个性化治疗方案";

        } else if (templateType_str.equals("6")) {
            url = "https://share-portal.example/smart/public/hospital/template/index.jsf?templateId="
                    + mConcernAdapter.getAllDatas().get(position).getId();

            synopsis = title + "——专家教你如何养生";
        } else if (templateType_str.equals("7")) {
            Toast.makeText(getContext(), "此模板暂未有分享", Toast.LENGTH_SHORT)
                    .show();
            return;
        } else if (templateType_str.equals("8")) {
            url = "https://share-portal.example/smart/public/hospital/mindmap/topic.jsf?&actionType=levdooKmManage&actionCode=getMinderTreeByUuid_v2&uuid="
                    + mConcernAdapter.getAllDatas().get(position).getUuid();

            synopsis = "智慧专家找毗邻，健康服务只为您！";

        }
        // The image is loaded into a throwaway ImageView only to get its bitmap. The dialog is
        // built from the callbacks, once the bitmap field has been set.
        bitmap = null;
        // Without a picture path the dialog opens at once, with bitmap left null.
        if (url_picture != null && !url_picture.equals("")) {
            ImageLoader imgLoader = ImageLoader.getInstance();
            // The first ImageView is the load target and the second goes to
            // PersistantImageLoadingListener. Each terminal callback hides the progress dialog,
            // sets bitmap and presents the dialog.
            imgLoader.displayImage(url_picture,
                    new ImageView(myActivity.getApplicationContext()), null,
                    new PersistantImageLoadingListener(new ImageView(
                            getActivity())) {
                        @Override
                        public void onLoadingStarted(String arg0, View arg1) {
                            // Shows a progress dialog on the activity while the image downloads.
                            mProgressDialog = Utils
                                    .showProgressDialog(myActivity);
                        }

                        @Override
                        public void onLoadingFailed(String arg0, View arg1,
                                FailReason arg2) {
                            hideProgressDialog();
                            // On failure or cancellation, the bundled share_tacitly drawable is
                            // used as the preview instead.
                            bitmap = BitmapFactory.decodeResource(
                                    myActivity.getResources(),
                                    R.drawable.share_tacitly);
                            presentShareDialog();
                        }

                        @Override
                        public void onLoadingComplete(String arg0, View arg1,
                                Bitmap arg2) {
                            hideProgressDialog();
                            bitmap = arg2;
                            presentShareDialog();
                        }

                        @Override
                        public void onLoadingCancelled(String arg0, View arg1) {
                            hideProgressDialog();
                            bitmap = BitmapFactory.decodeResource(
                                    myActivity.getResources(),
                                    R.drawable.share_tacitly);
                            presentShareDialog();
                        }
                    });

        } else {
            presentShareDialog();
        }
    }

    private void presentShareDialog() {
        // Reads the share fields at the time of the call, so it relies on openShareDialog and the
        // image callbacks having set them first.
        mDialog = new ShareDialog(getActivity(), R.style.dialogTheme, url,
                url_picture, title, synopsis, bitmap, myActivity, 1);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.show();

        // 设置Dialog大小
        WindowManager windowManager = myActivity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // The width is set after show(), from the default display's width in pixels, so the dialog
        // spans the full screen width at the bottom.
        android.view.WindowManager.LayoutParams lp = mDialog.getWindow()
                .getAttributes();
        lp.width = display.getWidth();
        mDialog.getWindow().setAttributes(lp);

    }
}
