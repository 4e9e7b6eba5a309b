/*
 * Shows one forum thread: the first entry the server returns fills a header with the title,
 * author, avatar and time, and the remaining entries become groups in an expandable list that a
 * footer button pages through. loadData is the single fetch path. It parses the response into
 * mData and, depending on typ, fills the header, appends to Data or replaces Data at ps, then
 * refreshes the adapter, expands every group and scrolls to list_location. Two input bars share
 * the bottom of the screen: a comment bar that posts to the thread, and a reply editor opened from
 * the adapter's click callback that posts against the floor of the entry at ps. After each
 * successful post, a one-entry loadData fetches the new or changed entry.
 */
package com.rendatia.pathfinder.activity.forum;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.forum.ForumThreadDetailsAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumTopicDetailEntity;
import com.rendatia.pathfinder.model.forum.ForumTopicEntity;
import com.rendatia.pathfinder.utilities.CircleImageView;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ForumThreadDetailsActivity extends BaseActivity implements ForumThreadDetailsAdapter.ReplyClick {
    private LinearLayout prj_top_back;
    private TextView prj_top_text;
    private ExpandableListView expandablelist;
    private TextView load_more;
    private TextView thread_title, thread_content, thread_time, thread_author;
    private EditText comment_et;
    private ImageButton send;
    private String title;
    private AsyncHttpClient mAsyncHttpClient;
    private ForumThreadDetailsAdapter adapter;
    /**
     * Replies shown as list groups. Server entry 0 is the thread body and goes to the header, so
     * Data index k holds server index k + 1. The list is handed to the adapter once and changed in
     * place, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<ForumTopicDetailEntity> Data = new ArrayList<ForumTopicDetailEntity>();
    private String id;
    /**
     * Server start index of the next page. length is the page size, but sendComment overwrites it,
     * so later footer loads use that overwritten value.
     */
    private int startIndex_ = 0;
    private int length = 10;
    private int i = 0;
    private LinearLayout linearLayout1;
    private LinearLayout linear_edit_content;
    private EditText content_edittext;
    private ImageView back_imagebtn;
    private Button reply_btn;

    private View footerView;
    private View headerView;
    /**
     * Data index of the reply being answered. click sets it from the tapped view's tag, and
     * reply_btn and the reply success handler read it.
     */
    private int ps;
    private CircleImageView author_picture;


    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    private ForumTopicEntity mData;

    /**
     * List position passed to setSelection after each successful load; it is set just before the
     * request whose result should be scrolled to.
     */
    private int list_location = 0;

    @Override
    public String getFeedbackTitle() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_thread_details_activity);
        // getStringExtra returns null when the caller omits an extra. id is sent with every
        // request, while title only fills the header.
        id = getIntent().getStringExtra("Thread_id");
        title = getIntent().getStringExtra("Thread_title");
        initLoadUrlImage();
        initView();
        // initLoadUrlImage and initView must run before this first load, because its success path
        // uses imageLoader, the header views and the adapter.
        loadData(length, startIndex_, 0);
    }


    private void initView() {
        setTopBarColor(TopBarColors.BLUE);
        prj_top_text = (TextView) this.findViewById(R.id.prj_top_text);
        prj_top_text.setText("帖子详情");
        prj_top_back = (LinearLayout) this.findViewById(R.id.prj_top_back);
        prj_top_back.setVisibility(View.VISIBLE);
        prj_top_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        expandablelist = (ExpandableListView) this.findViewById(R.id.expandablelist);

        comment_et = (EditText) this.findViewById(R.id.comment_et);
        linear_edit_content = (LinearLayout) this.findViewById(R.id.linear_edit_content);
        content_edittext = (EditText) this.findViewById(R.id.content_edittext);
        back_imagebtn = (ImageView) this.findViewById(R.id.back_imagebtn);
        back_imagebtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                linearLayout1.setVisibility(View.VISIBLE);
                linear_edit_content.setVisibility(View.GONE);
            }
        });


        reply_btn = (Button) this.findViewById(R.id.reply_btn);
        reply_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                linearLayout1.setVisibility(View.VISIBLE);
                linear_edit_content.setVisibility(View.GONE);
                // Sends the text from content_edittext against the floor of the entry at ps, which
                // click set when the editor was opened.
                replyTopic(id, Data.get(ps).getFloorOrder().toString());
            }
        });


        send = (ImageButton) this.findViewById(R.id.send);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is rejected locally with a toast; text made only of spaces is not
                // empty and is sent.
                if (!comment_et.getText().toString().equals(""))
                    sendComment();
                else {
                    Toast.makeText(ForumThreadDetailsActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //获取LayoutInflater对象
        footerView = ((LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.forum_list_footer, null, false);
        headerView = ((LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.forum_list_header, null, false);

        thread_title = (TextView) headerView.findViewById(R.id.thread_title);
        thread_content = (TextView) headerView.findViewById(R.id.thread_content);
        author_picture = (CircleImageView) headerView.findViewById(R.id.thread_author_profile_picture);
        thread_author = (TextView) headerView.findViewById(R.id.thread_author);
        thread_time = (TextView) headerView.findViewById(R.id.thread_time);


        load_more = (TextView) footerView.findViewById(R.id.load_more);
        load_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mData == null) {
                    return;
                }
                // Data.size() + 1 counts the entries already consumed, including the header entry.
                // Example: a first page of 10 yields 9 replies, so with count 25 the check 10 < 25
                // loads from index 10; with count 10 the footer is hidden instead.
                if ((Data.size() + 1) < mData.getCount()) {
                    startIndex_ = Data.size() + 1;
                    list_location = Data.size() + 1;
                    loadData(length, startIndex_, 0);
                } else {
                    Toast.makeText(ForumThreadDetailsActivity.this, "没有更多了哦~", Toast.LENGTH_SHORT).show();
                    footerView.setVisibility(View.GONE);
                }

            }
        });

        // The activity is passed both as the context and as the ReplyClick callback that leads to
        // click.
        adapter = new ForumThreadDetailsAdapter(this, Data, this);

        expandablelist.addFooterView(footerView);
        expandablelist.addHeaderView(headerView);
        expandablelist.setAdapter(adapter);
    }


    private void loadData(int length, final int startIndex, final int typ) {
        showProgressDialog();
        mAsyncHttpClient = new AsyncHttpClient();
        // Each call creates a new client and asks for length entries of thread id, starting at
        // startIndex. typ chooses the merge: 0 appends, 1 replaces the entry at Data index ps.
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.getTopicDetail_V2(String.valueOf(length),
                        String.valueOf(startIndex), id),
                NetLayerConfigParams.CONTENT_TYPE, new BaseActivity.BaseHttpResponseHandler(
                ReturnInfo.class) {

            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);

                try {
                    Gson gson = new Gson();
                    // Every load overwrites mData, so load_more compares against the count from
                    // the most recent response.
                    mData = gson.fromJson(response.mainData, ForumTopicEntity.class);
                    if (typ == 0) {
                        // Only the first page carries the thread body, so entry 0 fills the header
                        // and the loop starts at 1. Later pages, and the single entry fetched
                        // after a comment, are appended whole.
                        if (startIndex == 0) {
                            paddingData();
                            for (int i = 1; i < mData.getReplyList().size(); i++) {
                                Data.add(mData.getReplyList().get(i));
                            }
                        } else {
                            for (int i = 0; i < mData.getReplyList().size(); i++) {
                                Data.add(mData.getReplyList().get(i));
                            }
                        }
                    } else {
                        // Reply refresh: the one entry fetched from server index ps + 1 replaces
                        // the reply at Data index ps.
                        Data.get(ps);
                        Data.set(ps, mData.getReplyList().get(0));

                    }

                    adapter.notifyDataSetChanged();
                    int groupCount = adapter.getGroupCount();

                    // Groups are expanded again after each change because groups in an
                    // ExpandableListView start collapsed.
                    for (int i = 0; i < groupCount; i++) {
                        expandablelist.expandGroup(i);
                    }

                    expandablelist.setSelection(list_location);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hiding the dialog after the catch means it is also dismissed when parsing or
                // merging throws.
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


    public BaseActivity.BaseHttpResponseHandler getHandler() {
        BaseActivity.BaseHttpResponseHandler retHandler = new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                // Scrolls back to the answered reply and fetches only that entry. Because of the
                // header entry, Data index ps is server index ps + 1; for example, ps 3 fetches
                // index 4.
                list_location = ps;
                loadData(1, ps + 1, 1);
                Toast.makeText(ForumThreadDetailsActivity.this, "回复成功", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onErrorCodeError(int errorCode, String errorMsg) {
                super.onErrorCodeError(errorCode, errorMsg);
                Toast.makeText(ForumThreadDetailsActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onHttpError(int errorCode, String errorMsg) {
                super.onHttpError(errorCode, errorMsg);
                Toast.makeText(ForumThreadDetailsActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
            }
        };
        return retHandler;
    }

    private void paddingData() {

        // This runs only for the first page, so entry 0 is the thread body. An empty reply list
        // throws here, and onSuccess catches it.
        ForumTopicDetailEntity data = mData.getReplyList().get(0);

        thread_content.setText(data.getContent());
        thread_author.setText(data.getCreatorFullName());
        thread_time.setText(data.getReplyTime());
        thread_title.setText(title);
        // imageLoader and options come from initLoadUrlImage, which onCreate runs before the first
        // load.
        imageLoader.displayImage(data.getCreatorImagepath(), author_picture, options);
    }


    private void sendComment() {

        mAsyncHttpClient = new AsyncHttpClient();

        // The floor argument is empty here, whereas replyTopic passes the floor of a chosen entry.
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.replyTopic_v2(id, comment_et.getText().toString(), ""),
                NetLayerConfigParams.CONTENT_TYPE, new BaseActivity.BaseHttpResponseHandler(ReturnInfo.class) {
            @Override
            protected void onSuccess(int statusCode, ReturnInfo response) {
                super.onSuccess(statusCode, response);
                // The new comment is expected after the last loaded entry. With 9 replies, start
                // index 10 fetches one entry, which is appended and scrolled to at position 9.
                list_location = Data.size();
                // This assigns the field, not a page size. It is passed below as the start index,
                // and load_more later reuses it as its page size.
                length = Data.size() + 1;
                hideProgressDialog();
                loadData(1, length, 0);
                Toast.makeText(ForumThreadDetailsActivity.this, "评论发送成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onErrorCodeError(int errorCode, String errorMsg) {
                super.onErrorCodeError(errorCode, errorMsg);
                Toast.makeText(ForumThreadDetailsActivity.this, "评论发送失败", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }

            @Override
            public void onHttpError(int errorCode, String errorMsg) {
                super.onHttpError(errorCode, errorMsg);
                Toast.makeText(ForumThreadDetailsActivity.this, "评论发送失败", Toast.LENGTH_SHORT).show();
                hideProgressDialog();
            }
        });
    }


    private void initLoadUrlImage() {
        imageLoader = ImageLoader.getInstance();
        options = Utils.getDisplayImageOptions(
                R.drawable.expert_default,
                R.drawable.expert_default);
    }


    private void replyVisible() {
        linear_edit_content.setVisibility(View.VISIBLE);
        linearLayout1.setVisibility(View.GONE);
        // The editor is made focusable and given focus before the keyboard is requested, because
        // showSoftInput acts on the view that has focus.
        content_edittext.setFocusable(true);
        content_edittext.requestFocus();
        popupInputMethodWindow();
    }

    private void popupInputMethodWindow() {
        // 设置一个runnable模拟延迟弹出虚拟键盘
        Handler handler = new Handler();
        // A zero delay still queues the call on the main looper, so it runs after the visibility
        // changes made in replyVisible.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Shows the keyboard for the reply editor, and leaves it open if it is already open.
                inputManager.showSoftInput(content_edittext, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 0);
    }

    private void replyTopic(String topicId, String replyFloor) {

        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        // A local client shadows the field. The response goes to getHandler, which refetches the
        // reply at ps on success.
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, RequestParamsHelper.replyTopic_v2(topicId, content_edittext.getText().toString(), replyFloor),
                NetLayerConfigParams.CONTENT_TYPE, getHandler());
    }


    @Override
    public void click(View v) {
        replyVisible();
        // The tag must be an Integer Data index. ps is read only when reply_btn is pressed, so it
        // does not matter that it is set after replyVisible.
        ps = (Integer) v.getTag();
    }
}
