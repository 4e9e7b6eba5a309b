/*
 * Displays one news article in a WebView, then its comments, and lets a logged-in user post a
 * comment. onCreate wires the views and calls loadNewsContent, which renders a locally stored copy
 * of the article if there is one; otherwise GetNewsContentTask fetches it, renders it, stores it
 * on a worker thread and then triggers loadComments through loadCommentsHandler. GetCommentsTask
 * parses the comment list and hands it to cHandler, which builds the adapter. Posting queues the
 * comment in the adapter first; NewCommentTask then sends it, and newCommentHandler either keeps
 * or drops the queued entry depending on the server flag.
 */
package com.rendatia.pathfinder.activity.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.CommentsAdapter;
import com.rendatia.pathfinder.interfaces.WebviewPhotoInterface;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.news.dao.NewsOperator;
import com.rendatia.pathfinder.model.news.entity.Comment;
import com.rendatia.pathfinder.model.news.entity.NewsContent;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.NestedListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class NewsContentActivity extends BaseActivity{
    private WebView webView;
    private TextView titleView;
    private RelativeLayout commentsContainer;
    /**
     * Built during field initialisation, before onCreate runs, from the helper returned by
     * getHelper(); used both for the local article lookup and, from a background thread, for
     * saving a fetched article.
     */
    private NewsOperator operator = new NewsOperator(getHelper());
    private TextView listHeader, textView, loadAll;
    private NestedListView commentListView;
    private CommentsAdapter commentAdapter;
    private EditText newCommentText;
    /**
     * Holds the list most recently delivered by cHandler; the same list object is passed to the
     * adapter.
     */
    private List<Comment> comments;
    private TextView clickSendComment;
    private ImageView mIVClear;

    /**
     * Starts the comment request from a message, so GetNewsContentTask can chain it after the
     * article has loaded, whether or not that load succeeded.
     */
    private Handler loadCommentsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            loadComments();
        }
    };
    /**
     * Receives the parsed comments and is the only place commentAdapter is assigned, so the
     * adapter exists only after a comment response with flag 0 has arrived.
     */
    private Handler cHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A new adapter is created on each delivery; at this point comments still holds the
            // previous list (null on the first delivery), and setComments below replaces it.
            NewsContentActivity.this.initCommentsAdapter();

            @SuppressWarnings("unchecked")
            ListHolder<Comment> temp_holder = (ListHolder<Comment>) msg.getData().getSerializable("comments");
            comments = temp_holder.getData();
            commentAdapter.setComments(comments);
            commentsContainer.setVisibility(View.VISIBLE);
            // only the first three comments are shown until "load all" is clicked
            if (commentAdapter.size() > 3)
                loadAll.setVisibility(View.VISIBLE);
        }
    };
    private Handler newCommentHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A flag of 0 means the server accepted the comment, so the optimistically queued
            // entry becomes permanent; any other value discards it.
            int flag = msg.getData().getInt("flag");
            if (flag == 0)
                commentAdapter.moveQueueOntoList();
            else
                commentAdapter.removeQueue();

            // Clearing the box also fires the TextWatcher, which hides the clear icon and disables
            // the send button again.
            newCommentText.setText("");
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view by id.
        this.setContainer(R.layout.news_content);

        init();
        loadNewsContent();
    }

    private void initCommentsAdapter() {
        commentAdapter = new CommentsAdapter(this, comments);
        commentListView.setAdapter(commentAdapter);
    }

    private void init() {
        webView = (WebView) this.findViewById(R.id.news_content_text);
        // Pages loaded into the WebView can call methods of WebviewPhotoInterface through the
        // JavaScript name "Android".
        webView.addJavascriptInterface(new WebviewPhotoInterface(this), "Android");

        titleView = (TextView) this.findViewById(R.id.prj_top_text);
        titleView.setVisibility(View.VISIBLE);
        this.findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
        titleView.setText("新闻资讯-详情");

        commentsContainer = (RelativeLayout) findViewById(R.id.comment_box_container);
        // Kept hidden until cHandler has comments to show.
        commentsContainer.setVisibility(View.GONE);

        commentListView = (NestedListView) findViewById(R.id.comments);
        commentListView.setVisibility(View.VISIBLE);

        newCommentText = (EditText) findViewById(R.id.new_comment);
        newCommentText.setVisibility(View.VISIBLE);
        // The clear icon's id comes from the cn.smssdk resource class rather than this app's R.
        mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);

        loadAll = (TextView) findViewById(R.id.more_comments);

        clickSendComment = (TextView) findViewById(R.id.click_send_comment);
        clickSendComment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NewsContentActivity.this.sendNewComment(NewsContentActivity.this.newCommentText.getText().toString());
            }
        });
        newCommentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is clickable and teal only while the box has text; with an empty box it
                // turns white and unclickable, and the clear icon is hidden.
                if(s.length()>0){
                	mIVClear.setVisibility(View.VISIBLE);
                	clickSendComment.setTextColor(getResources().getColor(R.color.teal));
                	clickSendComment.setClickable(true);
                }else{
                	mIVClear.setVisibility(View.GONE);
                	clickSendComment.setTextColor(getResources().getColor(R.color.white));
                	clickSendComment.setClickable(false);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mIVClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewsContentActivity.this.newCommentText.setText("");
            }
        });
        newCommentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean handled = false;
                // Submits on the keyboard's Done action, or on the key-down half of an Enter
                // press, so one Enter press does not send twice; returning true consumes the
                // event.
                if (actionId == EditorInfo.IME_ACTION_DONE||(event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    handled = true;
                    NewsContentActivity.this.sendNewComment(NewsContentActivity.this.newCommentText.getText().toString());
                }
                return handled;
            }
        });
        loadAll.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                // Expands the list past the first three comments; the button is then hidden
                // because there is nothing more to reveal.
                commentAdapter.loadAll();
                loadAll.setVisibility(View.GONE);
            }
        });
    }


    private void sendNewComment(String comment) {
        // An empty string is ignored without any message. A logged-out user is sent to
        // LoginActivity with request code 0, and nothing is queued or sent.
        if (!comment.equals("")) {
            if (!validateUserState()) {
                Toast.makeText(getApplicationContext(),
                        "该功能需要登录才能使用", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.putExtra("for_result", true);
                startActivityForResult(intent, 0);
            } else {
                Comment newComment = new Comment();
                newComment.setContent(comment);
                // The local copy shows the user's name as both uid and full name, and the "now"
                // string as its time, until the server list is reloaded.
                newComment.setUid(GlobalParams.getInstance().getUser().name);
                newComment.setCreateTime(getResources().getString(R.string.now));
                newComment.setFullName(newComment.getUid());

                // The comment is queued before the request goes out; newCommentHandler later
                // commits or removes it.
                commentAdapter.queueNewComment(newComment);

                addComments(comment);
            }
        }
    }

    private void loadWebData(String textString) {
        String temp = removeiFrame(textString);
        // A null base URL and UTF-8 text/html are used, so the cleaned string is rendered as a
        // standalone page.
        webView.loadDataWithBaseURL(null,temp,"text/html", "utf-8", null);
    }

    // drops the first <div> tag and every iframe tag together with the piece before it
    private String removeiFrame(String content){
        // Example: "<div a><p>x</p><iframe src=y></iframe>" splits into "", "<div a>", "<p>x",
        // "</p>", "<iframe src=y>", "</iframe>". The div piece is cleared. The iframe piece clears
        // itself and "</p>", and "</iframe>" clears itself and the iframe piece, leaving "<p>x".
        String splitter = "!!!@@@###";
        String seperate = "<";
        // Inserting the marker before each "<" makes every tag begin a separate piece. The marker
        // contains no regex metacharacters, so split treats it literally.
        content = content.replaceAll(seperate, splitter + seperate);
        String[] tempArr = content.split(splitter);
        boolean divFlag = true;
        for(int i = 0; i < tempArr.length; i++){
            // Only the first piece that contains "<div" is removed; divFlag stops any later div
            // from matching.
            if (tempArr[i].contains("<div") && divFlag) {
                divFlag = false;
                tempArr[i] = "";
            } else if (tempArr[i].contains("iframe")) {
                tempArr[i - 1] = "";
                tempArr[i] = "";
            }
        }
        content = "";
        for(String temp:tempArr)
            content += temp;

        java.lang.System.out.print(content);
        return content;
    }

    private void loadNewsContent(){
        List<NewsContent> newsReturn = operator.getNewsContent(this, GlobalParams.getInstance().getNewsID());
        if(newsReturn!=null&&newsReturn.size()>0){
            // Each stored item is loaded in turn, and each load replaces the WebView's page, so
            // the last item is the one shown.
            for(NewsContent item:newsReturn){
                loadWebData(item.getContent());
            }
            // On a cached hit comments load immediately; on a miss they are chained from
            // GetNewsContentTask instead.
            loadComments();
        }else{
            GetNewsContentTask getNewsList = new GetNewsContentTask();
            getNewsList.execute(new BasicNameValuePair("actionType", "HealthAdvisory"),
                    new BasicNameValuePair("actionCode", "getNewsInfo"),
                    new BasicNameValuePair("newsID", GlobalParams.getInstance().getNewsID())
            );
        }
    }

    private void loadComments() {
        GetCommentsTask getNewsList = new GetCommentsTask();
        // The request sends the current user's account and password alongside the news id and type
        // "1".
        getNewsList.execute(new BasicNameValuePair("actionType", "NewsReview"),
                new BasicNameValuePair("actionCode", "getNewsReviewList"),
                new BasicNameValuePair("newsId", GlobalParams.getInstance().getNewsID()),
                new BasicNameValuePair("type", "1"),
                new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
                new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd)
        );
    }

    private void addComments(String content) {
        NewCommentTask newCommentTask = new NewCommentTask();
        // Same parameters as the comment list request, but with actionCode "review" and the
        // comment text added.
        newCommentTask.execute(new BasicNameValuePair("actionType", "NewsReview"),
                new BasicNameValuePair("actionCode", "review"),
                new BasicNameValuePair("newsId", GlobalParams.getInstance().getNewsID()),
                new BasicNameValuePair("type", "1"),
                new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
                new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
                new BasicNameValuePair("content", content)
        );
    }
    private final class GetCommentsTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        public GetCommentsTask() {

        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            List<BasicNameValuePair> p = new LinkedList<BasicNameValuePair>();
            Collections.addAll(p, params);
            // request.getData runs here, on AsyncTask's background thread; onPostExecute then
            // receives its ReturnInfo on the UI thread.
            return request.getData(p);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            // Only a flag of 0 produces a comment list; on any other flag nothing is delivered,
            // and the comments area stays as it was.
            if (result.flag == 0) {
                java.lang.System.out.print(result.mainData);
                Gson gson = new Gson();
                // A TypeToken is needed so Gson can build a List of Comment rather than a list of
                // generic maps.
                Type type = new TypeToken<List<Comment>>(){}.getType();
                List comments = gson.fromJson(result.mainData,
                        type);

                Bundle b = new Bundle();
                ListHolder<Comment> temp_holder = new ListHolder<Comment>(comments);
                b.putSerializable("comments", temp_holder);
                Message m = new Message();
                m.setData(b);

                cHandler.sendMessage(m);
            }
        }

    }

    private final class GetNewsContentTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        public GetNewsContentTask() {
            // The progress dialog is shown as soon as the task is constructed and is dismissed in
            // onPostExecute; the same mProgressDialog field is also used by NewCommentTask.
            mProgressDialog = Utils.showProgressDialog(NewsContentActivity.this);
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            List<BasicNameValuePair> p = new LinkedList<BasicNameValuePair>();
            Collections.addAll(p, params);
            return request.getData(p);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            if (result.flag == 0) {
                try {
                    JSONArray jsonArray = new JSONArray(result.mainData);
                    // Only the first element of the returned array is used, and its article HTML
                    // is read from the key "context".
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    final String text = jsonObject.getString("context").toString();
                    loadWebData(text);

                    // The article is saved to the local store on a separate thread, so the next
                    // visit can take the cached branch of loadNewsContent.
                    new Thread(new Runnable(){
                        public void run(){
                            NewsContent newsContent = new NewsContent();
                            newsContent.setId(Long.valueOf(GlobalParams.getInstance().getNewsID()));
                            newsContent.setContent(text);
                            operator.saveNewsContent(NewsContentActivity.this, newsContent);
                        }}).start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Comments are requested even when the article request failed or its JSON could not be
            // parsed.
            loadCommentsHandler.sendEmptyMessage(0);


            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    private final class NewCommentTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

        public NewCommentTask() {
            // The dialog is shown when the task is constructed, that is, just before execute is
            // called in addComments.
            mProgressDialog = Utils.showProgressDialog(commentListView
                    .getContext());
        }

        @Override
        protected ReturnInfo doInBackground(BasicNameValuePair... params) {
            List<BasicNameValuePair> p = new LinkedList<BasicNameValuePair>();
            Collections.addAll(p, params);
            return request.getData(p);
        }

        @Override
        protected void onPostExecute(ReturnInfo result) {
            if (result.flag == 0) {
                // A toast reports success or failure either way; the list itself is updated by
                // newCommentHandler from the flag in the message.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.added_successfully), Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.added_notsuccessfully), Toast.LENGTH_SHORT).show();
            }

            Bundle b = new Bundle();
            b.putInt("flag", result.flag);
            Message m = new Message();
            m.setData(b);
            newCommentHandler.sendMessage(m);

            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        }
    }

    @Override
    public String getFeedbackTitle() {
        // A fixed Chinese title that this activity returns for getFeedbackTitle.
        return "健康百科-新闻内容";
    }
}
