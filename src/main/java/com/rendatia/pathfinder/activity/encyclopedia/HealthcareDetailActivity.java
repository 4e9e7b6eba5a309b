/*
 * Shows one health article in a WebView. It reads the article id from the launching Intent, posts
 * a request for that id with AsyncHttpClient, and on success turns the JSON reply into a
 * HealthcareDetailModel. The model is passed in a Message to loadContentHandler, which sets the
 * marquee title and loads the HTML built by the model. onCreate must create the client and read
 * the id before loadData, because the request body is built from that id. The progress dialog
 * opened in loadData is closed on success, on an error code and on an HTTP error.
 */
package com.rendatia.pathfinder.activity.encyclopedia;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.MarqueeText;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.encyclopedia.EncyclopediaParamHelper;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthcareDetailActivity extends BaseActivity
{

    private WebView webView;

    private WebSettings webSettings;

    private AsyncHttpClient mAsyncHttpClient;

    private HealthcareDetailModel data;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.healthcare_detail_activity);

        mAsyncHttpClient = new AsyncHttpClient();

        initView();
        // Must run before loadData, because the id read here goes into the request body.
        getIntentInfo();
        loadData();
    }

    private void initView()
    {
        findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);

        webView = (WebView) findViewById(R.id.content_webview);
        webSettings = webView.getSettings();
        // Zoom controls are off and overview mode is on, so the WebView zooms the loaded page out
        // to fit the screen width.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
    }

    private void setWebContent(String data)
    {
        // With a null base URL the page loads as about:blank, so relative links in the HTML do not
        // resolve against any site. The parameter shadows the data field.
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    @Override
    public String getFeedbackTitle()
    {
        return null;
    }

    private void getIntentInfo()
    {
        // Null when the Intent carries no id extra, and that null is then passed into the request
        // body.
        id = getIntent().getStringExtra("id");
    }

    private void loadData()
    {
        mProgressDialog = Utils.showProgressDialog(HealthcareDetailActivity.this);
        // The body comes from RequestParamsHelper, using the id and the detail action code for the
        // CHILD request state. The handler is given ReturnInfo.class, which matches the type
        // received in onSuccess.
        mAsyncHttpClient.post(HealthcareDetailActivity.this, NetLayerConfigParams.BASE_URL, null,
                RequestParamsHelper.getBodyActivityChildDetail(id, EncyclopediaParamHelper.getDetailActionCode(EncyclopediaParamHelper.IllnessRequestState.CHILD)), NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class)
                {

                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response)
                    {
                        super.onSuccess(statusCode, response);
                        HealthcareDetailModel model = new HealthcareDetailModel();
                        try
                        {
                            // mainData must be a JSON object with title, content and provenance.
                            // getString throws if any of them is missing; the handler is then
                            // never sent a message and the page stays empty, but the dialog below
                            // is still closed.
                            JSONObject object = new JSONObject(response.getMainData());
                            model.setTitle(object.getString("title"));
                            model.setContent(object.getString("content"));
                            model.setProvenance(object.getString("provenance"));

                            // The model travels to the UI handler as a Serializable in the
                            // Message's Bundle under the key data, which is the key handleMessage
                            // reads back.
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", model);
                            Message msg = new Message();
                            msg.setData(bundle);
                            loadContentHandler.sendMessage(msg);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        if (mProgressDialog != null)
                        {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    // The error callbacks only close the dialog; nothing is shown and no retry is
                    // made.
                    @Override
                    public void onErrorCodeError(int errorCode, String errorMsg)
                    {
                        if (mProgressDialog != null)
                        {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onHttpError(int errorCode, String errorMsg)
                    {
                        if (mProgressDialog != null)
                        {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                });
    }

    /**
     * Created by a field initializer while the activity is constructed on the main thread, so it
     * is bound to the main looper and handleMessage may touch views.
     */
    private Handler loadContentHandler = new Handler()
                                       {
                                           @Override
                                           public void handleMessage(Message msg)
                                           {
                                               super.handleMessage(msg);
                                               // Stores the model in the field. Its title replaces
                                               // the plain top text with a marquee, then the HTML
                                               // body is loaded.
                                               data = (HealthcareDetailModel) msg.getData().getSerializable("data");

                                               MarqueeText text_marquee = (MarqueeText) findViewById(R.id.prj_top_text_marquee);
                                               text_marquee.setText(data.getTitle());
                                               text_marquee.setVisibility(View.VISIBLE);
                                               findViewById(R.id.prj_top_text).setVisibility(View.GONE);

                                               setWebContent(data.getHTML());
                                           }
                                       };

    /**
     * Holds the three strings of one article. Each field stays an empty string until its setter
     * runs.
     */
    private class HealthcareDetailModel implements Serializable
    {

        private static final long serialVersionUID = 1L;
        String title = "";
        String content = "";
        String provenance = "";

        /**
         * Puts content in a paragraph followed by a line break and a horizontal rule, then
         * provenance in a gray 14px paragraph, and returns whatever Utils.getHtmlContent makes of
         * that fragment. With content abc and provenance xyz, the fragment is <p>abc</p><br /><hr
         * /><p><span style=...>xyz</span></p>. Both values are inserted as raw HTML.
         */
        private String getHTML()
        {

            String br = "<br />";
            String head = "";
            String hr = "<hr />";

            String p = "<p>";
            String pe = "</p>";

            head = head + p + content + pe + br;
            head = head + hr;
            head = head + p + "<span style=\"color:#808080;font-size:14px\">" + provenance + "</span>" + pe;

            return Utils.getHtmlContent(head);
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getProvenance()
        {
            return provenance;
        }

        public void setProvenance(String provenance)
        {
            this.provenance = provenance;
        }

        public String getContent()
        {
            return content;
        }

        public void setContent(String content)
        {
            this.content = content;
        }
    }
}
