/*
 * Shows a detail page of HTML in a WebView above a list of recommended tests, and lets video in
 * the page go fullscreen in landscape. onCreate reads the launch intent, builds the views and
 * WebView settings, then either renders HTML passed in the intent or asks the server for it and
 * renders the reply. loadData picks the request from uuid, condition, subjectId, name and
 * keywordsId, joins the HTML fragments of the reply into htmlContent and then calls loadWebView.
 * The chrome client, the back key and inCustomView share xCustomView: while it is set, a video
 * fills videoview and the page and recommendation list are hidden.
 */
package com.rendatia.pathfinder.activity.target;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.compare.HealthCompareIntroActivity;
import com.rendatia.pathfinder.adapter.target.TargetYsbjRecommendTestAdapter;
import com.rendatia.pathfinder.component.MarqueeText;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.WebviewPhotoInterface;
import com.rendatia.pathfinder.model.target.TreatChildNodesResource;
import com.rendatia.pathfinder.model.treemodel.TreeModelParamHelper;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetYSBJDetailActivity extends BaseActivity {
    private String condition;
    private String keywordsId;
    private String subjectId;
    private String name;
    private String uuid;
    
    /**
     * Set by onConfigurationChanged: false after a switch to landscape, true after a switch to
     * portrait, and true before any change.
     */
    private Boolean islandport = true;
    
    /**
     * Extra keys for the launch intent; getIntentInfo reads name, condition, keyword id, subject
     * id, content, uuid, the from-pager flag and the resource list under these keys.
     */
    public static final String YSBJ_TYPE_KEY = "colorkey";
    public static final String NAME_KEY = "namekey";
    public static final String CONDITION_KEY = "conditionKey";
    public static final String KEYWORDSID_KEY = "keywordsid_key";
    public static final String SUBJECTID_KEY = "subjectid_key";
    public static final String UUID_KEY = "uuid_key";
    public static final String CONTENT_KEY = "content_key";
    public static final String FROM_PAGER = "from_pager";
    public static final String RESOURCE = "resource_key";
    
    private WebView videowebview;
    
    private TargetYsbjRecommendTestAdapter mRecommendTestAdapter;
    private ListView ysbj_recommend_Test_lv;
    private LinearLayout ysbj_recomment_layout;
    
    public final static int PURPLE = 1; 
    public final static int ORANGE = 2; 
    public final static int LIGHT_PURPLE = 3; 
    
    /**
     * Holds the fullscreen view that onShowCustomView receives; xCustomView is non-null only while
     * one is shown, and xCustomViewCallback is what onHideCustomView calls to tell the WebView
     * fullscreen has ended.
     */
    private FrameLayout videoview;
    private View xCustomView;
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private xWebChromeClient xwebchromeclient;
    
    /**
     * Read from the "curehealth_type_key" extra, -1 when absent; in InitView, 10 or 11 selects the
     * default top-bar color.
     */
    private int type = -1;
    
    // Send HTTP request
    private AsyncHttpClient mAsyncHttpClient;

    /**
     * HTML from the intent or the server; loadWebView replaces it with the form
     * Utils.getHtmlContent returns before loading it.
     */
    private String htmlContent;
    
    /**
     * When the launch intent sets FROM_PAGER, a back press opens TargetTreatActivity first.
     */
    private boolean fromPager = false;
    
    /**
     * The back-bar click and the back key in onKeyDown both end here, so both honour fromPager;
     * startActivity runs before super.onBackPressed, which then handles the back press.
     */
    public void onBackPressed() {
        if (fromPager) {
            startActivity(new Intent(this, TargetTreatActivity.class));
        }
        super.onBackPressed();
    }
    
    /**
     * Recommended tests passed as a Serializable extra; null when RESOURCE is absent; the adapter
     * receives this list as it is.
     */
    ArrayList<TreatChildNodesResource> resource;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContainer(R.layout.target_ysbj_detail);
        mAsyncHttpClient = new AsyncHttpClient();
        // getIntentInfo must run before InitView, which reads name, type and resource; InitView
        // must run before initWebViewVideowidget and InitData, which use views it finds.
        getIntentInfo();
        InitView();
        initWebViewVideowidget();
        
        InitData();
        // Intent HTML is shown directly only when no uuid was given and the content is non-empty;
        // a uuid always leads to a server request. Example: uuid absent, content "<p>x</p>" gives
        // loadWebView; uuid "a1" gives loadData even with content.
        if (TextUtils.isEmpty(uuid) && (htmlContent != null && !htmlContent.equals(""))) {
            loadWebView();
        } else {
            loadData();
        }
    }

    @SuppressWarnings("deprecation")
    private void InitView() {
        videowebview = (WebView) findViewById(R.id.ysbj_webview);
        
        TextView tv = (TextView) findViewById(R.id.prj_top_text);
        tv.setVisibility(View.GONE);
        MarqueeText titleText = (MarqueeText) findViewById(R.id.prj_top_text_marquee);
        titleText.setText(name);
        titleText.setVisibility(View.VISIBLE);
        
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.prj_top_back);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        
        // Since -1 is neither 10 nor 11, this test reduces to the type being neither 10 nor 11;
        // only those two types skip the saved-state color.
        if (type == -1 
                || !(type == 11 || type == 10)) {
    		// The target state saved in shared preferences picks the color: the three
    		// pregnancy-related states give light purple, women purple, children orange, any other
    		// the default.
    		int targetState = SharedPreferencesUtils.getTargetEnterState(this);
            switch (targetState) {
            case SharedPreferencesUtils.TARGET_PRE_PREG:
            case SharedPreferencesUtils.TARGET_PREG:
            case SharedPreferencesUtils.TARGET_POST_PREG:
                setTopBarColor(TopBarColors.LIGHT_PURPLE);
                break;
            case SharedPreferencesUtils.TARGET_WOMEN:
                setTopBarColor(TopBarColors.PURPLE);
                break;
            case SharedPreferencesUtils.TARGET_CHILDREN:
                setTopBarColor(TopBarColors.ORANGE);
                break;
            default:
                setTopBarColor(TopBarColors.DEFAULT);
                break;
            }
        } else {
            setTopBarColor(TopBarColors.DEFAULT);
        }
        
        ysbj_recommend_Test_lv = (ListView) findViewById(R.id.ysbj_recommend_Test_lv);
        mRecommendTestAdapter = new TargetYsbjRecommendTestAdapter(getApplicationContext(), resource);
        ysbj_recommend_Test_lv.setAdapter(mRecommendTestAdapter);
        ysbj_recomment_layout = (LinearLayout)findViewById(R.id.ysbj_recomment_layout);
    	
    }

    private void InitData() {
    	// A tapped row opens HealthCompareIntroActivity with that row's template name and its
    	// template id; the id is a string given to Integer.parseInt, so it must hold a decimal
    	// integer.
    	ysbj_recommend_Test_lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		            Intent intent = new Intent(TargetYSBJDetailActivity.this, HealthCompareIntroActivity.class);
		            intent.putExtra("id", Integer.parseInt(mRecommendTestAdapter.getResource().get(position).getTemplateId()));
		            intent.putExtra("name", mRecommendTestAdapter.getResource().get(position).getTemplateName());  
		            startActivity(intent);        		
			}
    		
    	});
    }
    
    /**
     * Does nothing for null or empty content; otherwise exposes WebviewPhotoInterface to page
     * scripts as "Android" and loads the HTML with no base URL.
     */
    private void loadWebView() {
    	if (!TextUtils.isEmpty(htmlContent)) {
    		htmlContent = Utils.getHtmlContent(htmlContent, true);
    		videowebview.addJavascriptInterface(new WebviewPhotoInterface(this), "Android");
    		videowebview.loadDataWithBaseURL(null, htmlContent, "text/html", "utf-8", null);
    	}
    }

    @SuppressWarnings("unchecked")
    private void getIntentInfo() {
        name = getIntent().getStringExtra(NAME_KEY);
        condition = getIntent().getStringExtra(CONDITION_KEY);
        keywordsId = getIntent().getStringExtra(KEYWORDSID_KEY);
        subjectId = getIntent().getStringExtra(SUBJECTID_KEY);
        htmlContent = getIntent().getStringExtra(CONTENT_KEY);
        type = getIntent().getIntExtra("curehealth_type_key", -1);
        uuid = getIntent().getStringExtra(UUID_KEY);
        fromPager =  getIntent().getBooleanExtra(FROM_PAGER, false);
        // Unchecked cast of the Serializable extra to the list type the adapter takes.
        resource = (ArrayList<TreatChildNodesResource>) getIntent().getExtras().getSerializable(RESOURCE);
    }
    
    /**
     * Appends the subject name as the subject_name parameter to the test-detail base URL.
     */
    private String getURL() {
        return NetLayerConfigParams.BASE_URL_TARGET_TEST_DETAIL
                + "subject_name=" + name;
    }
    
    /**
     * Send query
     */
    private void loadData() {
        // Request choice, first match wins: a uuid; else a non-empty condition with a subject id,
        // sent with the sub-model type from TreeModelParamHelper; else a condition with name and
        // keywordsId; else a plain detail query by name and keywordsId. Example: uuid empty,
        // condition "c", subjectId empty gives the name-and-condition query.
        RequestParams requestParams = null;
        if (!TextUtils.isEmpty(uuid)) {
            requestParams = RequestParamsHelper.getTreeModelAdviceByUUID(uuid);
        } else if (condition != null && !condition.equals("")) {
            
            if (subjectId != null && !subjectId.equals("")) {
                Integer subModel = TreeModelParamHelper.getInstance().getSubModelType();
                requestParams = RequestParamsHelper.getTreeModelConditionsResult(subjectId, condition,
                        subModel);
            } else {
                requestParams = RequestParamsHelper.getTreeModelConditionsResult(name, condition,
                        keywordsId);
            }
        } else {
            requestParams = RequestParamsHelper.getTargetYSBJDetail(name, keywordsId);
        }
        // When the helper yields no params, nothing is sent and no dialog is shown, so the page
        // stays blank.
        if (requestParams == null)
            return;

        // The dialog is kept in mProgressDialog; each of the three callbacks below dismisses it
        // and clears the field, so a repeat dismissal is skipped.
        mProgressDialog = Utils.showProgressDialog(this);
        mAsyncHttpClient.post(this, NetLayerConfigParams.BASE_URL, null, requestParams,
                NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
                    @Override
                    protected void onSuccess(int statusCode, ReturnInfo response) {
                        super.onSuccess(statusCode, response);
                        
                        System.out.print(response.mainData);
                        
                        try {
                        	StringBuilder htmlBuilder = new StringBuilder();
                        	// mainData is first read as an array: each element's HTML is cut down
                        	// by Utils.getItemBody and appended in array order. Example: two
                        	// elements with bodies A and B give htmlContent "AB".
                        	JSONArray jArr = new JSONArray(response.mainData);
                        	for (int i=0; i < jArr.length(); i++) {
                        		// a topic's scheme (getScheme) sends its text as "context"
                        		String html = jArr.getJSONObject(i).optString("context_json", jArr.getJSONObject(i).optString("context"));
                        		html = Utils.getItemBody(html);
                        		htmlBuilder.append(html);
                        	}
                        	
                        	htmlContent = htmlBuilder.toString();
                        	
						} catch (JSONException e1) {
							// not an array: fall back to a single object
							try {
								// Reached when mainData is not an array or an element is not an
								// object; an object must carry context_json. If this parse fails
								// too, htmlContent keeps its earlier value, the intent content or
								// null.
								JSONObject jsonObj = new JSONObject(response.mainData);
								String html = jsonObj.getString("context_json");
								htmlContent = Utils.getItemBody(html);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        // Runs after both parse paths, so the page shows whatever htmlContent
                        // holds; an empty result shows nothing.
                        loadWebView();
                    }

                    @Override
                    public void onErrorCodeError(int errorCode, String errMessage) {
                        super.onErrorCodeError(errorCode, errMessage);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                    @Override
                    public void onHttpError(int errorCode, String errMessage) {
                        super.onHttpError(errorCode, errMessage);
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                    }

                });
    }

    @Override
    public String getFeedbackTitle() {
        return null;
    }
    
    
    @SuppressLint("NewApi")
	private void initWebViewVideowidget() {
        videoview = (FrameLayout) findViewById(R.id.video_view);
        // Wide viewport with overview mode fits the page to the screen width; JavaScript must be
        // on for page scripts to reach the "Android" interface added in loadWebView.
        WebSettings webSettings = videowebview.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); 
        webSettings.setUseWideViewPort(true); 
        webSettings.setLoadWithOverviewMode(true); 
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");
        webSettings.setDomStorageEnabled(true);
        // The chrome client is kept in a field so hideCustomView can call its onHideCustomView.
        xwebchromeclient = new xWebChromeClient();
        videowebview.setWebChromeClient(xwebchromeclient);
        videowebview.setWebViewClient(new xWebViewClientent());
    }

    public class xWebViewClientent  extends WebViewClient {
        // The page is the server's HTML, shown with the "Android" interface; a link it follows
        // opens outside, so no other page gets that interface.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // no app takes the link: it stays unopened
                }
                // True is returned whether or not an app opened the link, so the WebView itself
                // never leaves the loaded HTML.
                return true;
            }

        // A frame embedded in the page (such as a video) still loads in place.
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The string overload always returns true, so this returns exactly
                // isForMainFrame(): false for frames, which then load in place, true for
                // main-frame links sent outside.
                return request.isForMainFrame() && shouldOverrideUrlLoading(view, request.getUrl().toString());
            }
    }
    
    
    
    public class xWebChromeClient extends WebChromeClient {
        /**
         * Poster bitmap and loading view are created on first request and reused on later calls.
         */
        private Bitmap xdefaltvideo;
        private View xprogressvideo;
        
        /**
         * Left empty, so the title bar keeps the name from the intent.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
           
        }
        @Override
        public Bitmap getDefaultVideoPoster() {
           if (xdefaltvideo == null) {
              xdefaltvideo = BitmapFactory.decodeResource(TargetYSBJDetailActivity.this.getResources(), R.drawable.healthrecord_sport_icon);//修改播放预览
            }
           return xdefaltvideo;
        }
        @Override
        public View getVideoLoadingProgressView() {
           if (xprogressvideo == null) {
              LayoutInflater inflater = LayoutInflater.from(TargetYSBJDetailActivity.this);
              xprogressvideo = inflater.inflate(R.layout.ui_progress_dialog, null);//修改缓冲提示
           }
            return xprogressvideo;
        }
        
         
         
        /**
         * Forces landscape and hides the page and list first. If a video is already fullscreen,
         * the new view is refused through its own callback and the current one stays; otherwise
         * the view is added to videoview and the view and callback are stored for
         * onHideCustomView.
         */
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {//view为选择xh的视频，callback为回调
              islandport.booleanValue();
              setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//横屏
              
              videowebview.setVisibility(View.GONE);
              ysbj_recomment_layout.setVisibility(View.GONE);
              if (xCustomView != null) {
                 callback.onCustomViewHidden();
              } else {
             videoview.addView(view);
             xCustomView = view;
             xCustomViewCallback = callback;
             
             videoview.setVisibility(View.VISIBLE);
           }
        }
        
        /**
         * Returns early when nothing is fullscreen, so a second call does nothing. xCustomView is
         * cleared before the callback runs, so inCustomView is false from then on; portrait is
         * restored and the page and list are shown again.
         */
        @Override
        public void onHideCustomView() {
            if (xCustomView == null)
             return;
            
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            
            xCustomView.setVisibility(View.GONE);
            videoview.removeView(xCustomView);
            xCustomView = null;
            videoview.setVisibility(View.GONE);
            xCustomViewCallback.onCustomViewHidden();
            
            videowebview.setVisibility(View.VISIBLE);
            ysbj_recomment_layout.setVisibility(View.VISIBLE);
        }
     }
    
    /**
     * The back key leaves fullscreen video first and stays on the page; only when no video is
     * fullscreen is the page replaced with about:blank and onBackPressed called. Either way the
     * key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inCustomView()) {
                hideCustomView();
            } else {
                videowebview.loadUrl("about:blank");
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    
    /**
     * True from onShowCustomView storing a view until onHideCustomView clears it.
     */
    public boolean inCustomView() {
        return (xCustomView != null);
    }
    
    public void hideCustomView() {
        xwebchromeclient.onHideCustomView();
    }
    
    /**
     * Android calls this instead of recreating the activity only when the activity declares that
     * it handles orientation changes itself.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
           islandport = false;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
           islandport = true;
        }
    }
    
    /**
     * Reloads the WebView every time the activity pauses, before the base class handles the pause.
     */
    @Override
    protected void onPause() {
        videowebview.reload();  
        super.onPause();  
    }
    
}
