/*
 * Lets the user write a reply to one floor of a topic and post it. The topic id and floor come
 * from the intent extras "TOPICID" and "REPLYFLOOR". The title reads "回复：楼主" for floor "1" and
 * names the floor number otherwise. Tapping the right top-bar button reads the editor and posts
 * the reply. Flag 0 brings up a confirmation dialog that closes the screen, and any other flag
 * toasts the server's errorInfo. A loading dialog, kept in the inherited mProgressDialog field, is
 * shown and hidden by this class's own helpers.
 */
package com.rendatia.pathfinder.activity.community;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

/**
 * 功能：回复帖子
 */
public class CommunityReplyTopicActivity extends BaseActivity {

    private TextView mTopBarTv;

    private TextView user_choose_ill_case;

    private LinearLayout mTopBar_LeftBtn;
    private TextView mTopBar_RightBtn;

    /**
     * The topic and floor come from intent extras, and content holds the text last read from the
     * editor.
     */
    private String topicId;
    private String content;
    private String replyFloor;
    public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    private EditText replytopic_content_edt;

    /**
     * Defaults keep the fields non-null when the intent has no extras. In that case the title
     * becomes "回复：楼" and the reply is sent with an empty topic id.
     */
    public CommunityReplyTopicActivity(){
        topicId = "";
        content = "";
        replyFloor = "";
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_replytopic_activity);
        if (getIntent().getExtras() != null) {
            topicId = getIntent().getExtras().getString("TOPICID");
            replyFloor = getIntent().getExtras().getString("REPLYFLOOR");
        }

        findView();
        InitData();
    }

    private void findView(){
        mTopBarTv = (TextView)findViewById(R.id.community_TopBar_text);
        // Floor "1" is the original post, so it is shown as "楼主" instead of a number. For example,
        // "3" gives "回复：3楼".
        if(replyFloor.equals("1")){
            mTopBarTv.setText("回复：楼主");
        }else {
            mTopBarTv.setText("回复："+replyFloor+"楼");
        }

        mTopBar_LeftBtn = (LinearLayout)findViewById(R.id.community_TopBar_LeftBtn);
        mTopBar_RightBtn = (TextView)findViewById(R.id.community_TopBar_rightBtn);

        user_choose_ill_case = (TextView)findViewById(R.id.user_choose_ill_case);
        user_choose_ill_case.setVisibility(View.VISIBLE);
        user_choose_ill_case.setText("回复");
        // The right top-bar button works as the send control, with its own background and the "回复"
        // label shown beside it.
        mTopBar_RightBtn.setBackgroundResource(R.drawable.community_top_save_ok_btn);
        replytopic_content_edt = (EditText)findViewById(R.id.replytopic_content_edt);
    }

    private void InitData(){
        mTopBar_LeftBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        mTopBar_RightBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The text is read only at tap time. An empty editor shows a prompt toast and
                // sends nothing.
                content = replytopic_content_edt.getText().toString();
                if(!content.equals("")&&content!=null) {
                    loadReplyTopic(topicId,content, replyFloor);
                }else{
                    Toast.makeText(CommunityReplyTopicActivity.this, "请先输入回复内容",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Posts the reply built from the topic id, text and floor. The loading dialog stays up until
     * the success, error-code or HTTP-error callback runs.
     */
    protected void loadReplyTopic(String topicId,String content,String replyFloor) {
        showLoading();
        mAsyncHttpClient.post(this
                , NetLayerConfigParams.BASE_URL
                , null
                , RequestParamsHelper.replyTopic_v1(topicId,content,replyFloor)
                , NetLayerConfigParams.CONTENT_TYPE
                , new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);

                        // Flag 0 means success. The dialog confirms it, and the activity finishes
                        // only when its button is pressed. Any other flag leaves the screen open
                        // with the editor text intact, so it can be resent.
                        if (response.flag == 0) {
                            Log.v("json", response.flag + "------" + response.errorInfo);
                            final AlertDialog.Builder mBuilder = new AlertDialog.Builder(CommunityReplyTopicActivity.this);
                            mBuilder.setTitle("提示");
                            mBuilder.setMessage("回复成功！");
                            mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    finish();
                                }
                            });
                            mBuilder.create().show();
                        } else {
                            Log.v("json-error", response.flag + "------" + response.errorInfo);
                            Toast.makeText(CommunityReplyTopicActivity.this, response.errorInfo, Toast.LENGTH_SHORT).show();
                        }

                        // Runs after either branch, so the loading dialog closes even while the
                        // success dialog is still open.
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
                });
    }
    /**
     * Dismisses and clears the inherited dialog field. The null check makes repeated calls do
     * nothing.
     */
    protected void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Stores the dialog returned by Utils.showProgressDialog so that hideLoading can dismiss it
     * later.
     */
    private void showLoading() {
        mProgressDialog = Utils.showProgressDialog(this);
    }
    /**
     * This screen returns no feedback title.
     */
    @Override
    public String getFeedbackTitle() {
        return null;
    }
}
