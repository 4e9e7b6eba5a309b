/*
 * Shows one health-education or news item in a WebView, with a list of comments, a box for new
 * comments, and a popup that steps the page's font size. onCreate reads the intent extras, wires
 * the views in init and sets up the WebView in initwidget. loadData then renders cached content
 * for the global news id and type, and starts GetDataTask only when nothing is cached. Comments
 * are fetched by GetCommentsTask and posted by NewCommentTask, and both pass their results to
 * Handlers that fill or update the CommentsAdapter. The fontSize step is saved in shared
 * preferences, shared by the popup buttons, and applied to the page through JavaScript.
 */
package com.rendatia.pathfinder.activity.education;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.MyApplication;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.CommentsAdapter;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.education.dao.EducationOperator;
import com.rendatia.pathfinder.model.education.entity.HealthEducationContent;
import com.rendatia.pathfinder.model.news.entity.Comment;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.NestedListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 教育项目详情
 * @extends BaseActivity
 * 
 */
public class EducationContentActivity extends BaseActivity {
	/**
	 * Intent extra keys read in onCreate: the detail extra selects the content type ("sbnk_jkjy"
	 * or "sbnk_xwdt" trigger a fetch), and the sub-title extra fills the heading under the top
	 * bar.
	 */
	public static final String TYPETITLE = "type_title";
	public static final String TYPEDETAIL = "type_detail";
	public static final String TYPEERYUAN = "type_eryuan";
	public  static final String TYPESUBTITLE ="type_sub_title";
	private EditText newCommentText;
	private TextView listHeader;
	private TextView loadAll;
	private TextView clickSendComment;
	private LinearLayout comment_add_box;
	private List<Comment> comments;
	private CommentsAdapter commentAdapter;
	private ImageView mIVClear;
	private NestedListView commentListView;
	private RelativeLayout commentsContainer;
	
	private ImageButton moreComment;
	private ImageView btn_minus;
	private ImageView btn_add;
	
	
	private WebView webView;
	private TextView titleView;
	private TextView titleTv;
	private String subTitle;
	private String type;
	private String id;
	private String title;
	private String hospital;
	/**
	 * True in portrait and false in landscape; onConfigurationChanged updates it.
	 */
	private Boolean islandport = true;
	/**
	 * Holds the full-screen video view while xWebChromeClient shows it; it is hidden the rest of
	 * the time.
	 */
	private FrameLayout videoview;// videoview外边包裹的一个FrameLayout

	// js全屏的时候会用到
	private xWebChromeClient xwebchromeclient;
	// 视频view
	private View xCustomView;
	/**
	 * Font step from 1 to 4, where 1 disables the minus button and 4 disables the plus button;
	 * onCreate replaces the default with the stored preference.
	 */
	private int fontSize = 2;
	/**
	 * Screen origin code from GlobalParams; -1 until onCreate, and 16 changes the feedback title.
	 */
	private int from = -1;
	/**
	 * Callback from the WebView for the current full-screen view; onHideCustomView must call it so
	 * the WebView leaves full screen.
	 */
	private WebChromeClient.CustomViewCallback xCustomViewCallback;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.education_content);
		from = GlobalParams.getInstance().getFrom();

		subTitle = getIntent().getStringExtra(TYPESUBTITLE);
		type = getIntent().getStringExtra(TYPEDETAIL);
		title = getIntent().getStringExtra(TYPETITLE);
		hospital = getIntent().getStringExtra(TYPEERYUAN);
		// init must run before initwidget and loadData, because both use the webView that init
		// looks up.
		init();
		initwidget();
		loadData();
		// setWebData reads the preference itself, so page text gets the stored size even though
		// this field is set after loadData.
		fontSize=SharedPreferencesUtils.getEducationFontSize(this);
	}

	@SuppressLint("SetJavaScriptEnabled") private void init() 
	{
		comment_add_box=(LinearLayout)findViewById(R.id.comment_add_box);
		titleView = (TextView) findViewById(R.id.prj_top_text);
		titleTv = (TextView) findViewById(R.id.education_content_text_tv);
		titleTv.setText(subTitle);
		titleView.setVisibility(View.VISIBLE);
		findViewById(R.id.prj_top_back).setVisibility(View.VISIBLE);
		titleView.setText("查看详情");
		webView = (WebView) findViewById(R.id.education_content_text);
		
		commentsContainer = (RelativeLayout) findViewById(R.id.comment_box_container);
		// Stays hidden until cHandler receives a comment list from the server.
		commentsContainer.setVisibility(View.GONE);
		commentListView = (NestedListView) findViewById(R.id.comments);
		commentListView.setVisibility(View.VISIBLE);
		newCommentText = (EditText) findViewById(R.id.new_comment);
		newCommentText.setVisibility(View.VISIBLE);
		mIVClear = (ImageView) findViewById(cn.smssdk.R.id.iv_clear);
		loadAll = (TextView) findViewById(R.id.more_comments);
		
		clickSendComment = (TextView) findViewById(R.id.click_send_comment);
		clickSendComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendNewComment(newCommentText.getText().toString());

			}
		});
		
		moreComment = (ImageButton) findViewById(R.id.click_more);
		moreComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the popup: it opens when none exists, otherwise a showing popup is
				// dismissed and both pop and isPop are reset together.
				if(pop==null&&!isPop){
					iniPopupWindow();
				}else{
					if(pop.isShowing()){
						pop.dismiss();
						pop=null;
						isPop=false;
					}
				}
				
			}
		});

		newCommentText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The send button is clickable only while the box has text, so a click can never
				// submit an empty comment.
				if (s.length() > 0) {
					mIVClear.setVisibility(View.VISIBLE);
					clickSendComment.setTextColor(getResources().getColor(
							R.color.teal));
					clickSendComment.setClickable(true);
				} else {
					mIVClear.setVisibility(View.GONE);
					clickSendComment.setTextColor(getResources().getColor(
							R.color.gray_text));
					clickSendComment.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		mIVClear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				newCommentText.setText("");
			}
		});
		newCommentText
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						// The action id is compared to both IME_ACTION_DONE and the Enter key
						// code, so either one from the keyboard sends the text.
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == KeyEvent.KEYCODE_ENTER) {
							handled = true;
							sendNewComment(newCommentText.getText().toString());
						}
						return handled;
					}
				});

		loadAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Expands the adapter to every comment; the link only appears when cHandler finds
				// more than 3.
				commentAdapter.loadAll();
				loadAll.setVisibility(View.GONE);
			}
		});
	}

	/*
	 * 留言初始化设置
	 */
	private void initCommentsAdapter() {
		// Builds a fresh adapter each time, so every comment list load replaces the previous
		// adapter and its queue.
		commentAdapter = new CommentsAdapter(this, comments);
		commentListView.setAdapter(commentAdapter);
	}

	/*
	 * 发表新的留言
	 */
	private void sendNewComment(String comment) {
		// Exactly empty text is ignored, as the editor action path can reach here with an empty
		// box; whitespace-only text is still sent.
		if (!comment.equals("")) {
			if (!validateUserState()) {
				// Posting needs a logged-in user, so a toast tells the user to log in and nothing
				// is queued or sent.
				Toast.makeText(getApplicationContext(), "该功能需要登录才能使用", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				intent.putExtra("channel", "健康教育");
			} else {
				// Optimistic add: the comment is built locally with the user's name as both uid
				// and full name and a "now" string as its time, queued in the adapter, then sent;
				// newCommentHandler later commits or drops the queue.
				Comment newComment = new Comment();
				newComment.setContent(comment);
				newComment.setUid(GlobalParams.getInstance().getUser().name);
				newComment.setCreateTime(getResources().getString(R.string.now));
				newComment.setFullName(newComment.getUid());
				// The adapter is still null if no comment list has arrived yet, so one is created
				// here over the current comments field.
				if (commentAdapter == null) {
					initCommentsAdapter();
					commentAdapter.setComments(comments);
				}
				commentAdapter.queueNewComment(newComment);
				addComments(comment);
			}
		}
	}
	
	/**
	 * Matches the buttons to the bounds of fontSize: at 1 only plus is enabled, at 4 only minus,
	 * and in between both.
	 */
	private void FontSizeSetting(){
		if(fontSize==1){
			btn_minus.setEnabled(false);
			btn_add.setEnabled(true);
		}else if(fontSize==4){
			btn_minus.setEnabled(true);
			btn_add.setEnabled(false);
		}else{
			btn_add.setEnabled(true);
			btn_minus.setEnabled(true);
		}
	}
	
	/**
	 * Only one popup at a time: pop holds the live window and isPop marks it as open; every
	 * dismiss path clears both.
	 */
	private PopupWindow pop = null;
	private boolean isPop = false;

	@SuppressWarnings("deprecation") private void iniPopupWindow() {

		isPop=true;
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		final View view = layoutInflater.inflate(R.layout.education_more, null);
		pop = new PopupWindow(view,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		// The button fields point into this popup's view and must be set before FontSizeSetting
		// and showDialogas, which use them.
		btn_minus = (ImageView)view.findViewById(R.id.btn_minus);
		btn_add = (ImageView)view.findViewById(cn.smssdk.R.id.btn_add);
		FontSizeSetting();
		LinearLayout commentAddMore=(LinearLayout)view.findViewById(R.id.comment_add_box_more);
		ImageView imageButton=(ImageView)view.findViewById(R.id.click_more);
		imageButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				pop=null;
				isPop=false;
			}
		});
		commentAddMore.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				pop.dismiss();
				pop=null;
				isPop=false;
			}
			
		});
 		// A background drawable is set so that outside touches can dismiss the window, which
 		// PopupWindow needs before setOutsideTouchable works.
 		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// With NO_GRAVITY, the two offsets are screen coordinates taken from the inflated view's
		// own position and height.
		pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - view.getHeight());
		showDialogas();
		
		view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The release is treated as outside when it lands above the top of pop_layout,
				// measured from the bottom of the full-height view; with a view 1920 high and
				// pop_layout 400, releasing at y 1000 (under 1520) dismisses and at 1600 does not.
				// Every touch is consumed.
				int s = view.findViewById(R.id.pop_layout).getHeight();
				int y = (int) event.getRawY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < view.getHeight() - s) {
						if (pop != null) 
						{
							if (pop.isShowing()) 
							{
								pop.dismiss();
								pop = null;
								isPop=false;
							}
						}
					}
				}
				return true;
			}
		});
	}
	
	private void showDialogas() {
		// Minus lowers the step only while it is above 1 and saves it, then reapplies it to the
		// page and recomputes both buttons; going from 2 to 1 leaves minus disabled.
		btn_minus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (fontSize > 1) {
					btn_minus.setEnabled(true);
					btn_add.setEnabled(true);
					fontSize-=1;
					// 缩小文字
					SharedPreferencesUtils.setEducationFontSize(EducationContentActivity.this, fontSize);

				} else {
					btn_minus.setEnabled(false);
					btn_add.setEnabled(true);
				}
				setFontSize(fontSize);
				if (fontSize > 1) {
					btn_minus.setEnabled(true);
					btn_add.setEnabled(true);
				} else {
					btn_minus.setEnabled(false);
					btn_add.setEnabled(true);
				}

			}
		});

		// Plus mirrors minus with 4 as the upper bound; going from 3 to 4 saves 4 and disables
		// plus.
		btn_add.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				if (fontSize < 4) {
					btn_add.setEnabled(true);
					btn_minus.setEnabled(true);
					fontSize += 1;
					SharedPreferencesUtils.setEducationFontSize(EducationContentActivity.this, fontSize);

				} else {
					btn_add.setEnabled(false);
					btn_minus.setEnabled(true);
				}
				setFontSize(fontSize);
				if (fontSize < 4) {
					btn_add.setEnabled(true);
					btn_minus.setEnabled(true);
				} else {
					btn_add.setEnabled(false);
					btn_minus.setEnabled(true);
				}

			}
		});

	}

	
	private void setFontSize(int fontSize) {
		// Sets the class of the page element with id "body" to "main fontSizeN", so step 3 gives
		// "main fontSize3"; the page's CSS decides how each class looks.
		String fontSize_str = "fontSize" + fontSize;
		
		webView.loadUrl("javascript:document.getElementById('body').setAttribute('class', 'main " + fontSize_str + "')");
	}

	/*
	 * 从服务端获取数据
	 */
	private void loadComments() {
		// Comment list request for the current global news id, with type "2" and the logged-in
		// user's account and password.
		GetCommentsTask task = new GetCommentsTask();
		task.execute(new BasicNameValuePair("actionType", "NewsReview"),
				new BasicNameValuePair("actionCode", "getNewsReviewList"),
				new BasicNameValuePair("newsId", GlobalParams.getInstance().getNewsID()),
				new BasicNameValuePair("type", "2"),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().getAccount()),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().getPwd()));
	}

	/*
	 * 向服务端传送数据
	 */
	private void addComments(String newComment) {
		NewCommentTask task = new NewCommentTask();
		// Posts the comment text for the same news id and type "2"; NewCommentTask's result
		// decides whether the queued copy is kept.
		task.execute(new BasicNameValuePair("actionType", "NewsReview"),
				new BasicNameValuePair("actionCode", "review"),
				new BasicNameValuePair("newsId", GlobalParams.getInstance().getNewsID()),
				new BasicNameValuePair("type", "2"),
				new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().account),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().pwd),
				new BasicNameValuePair("content", newComment));

	}

	/**
	 * 没网情况下读数据
	 */
	private EducationOperator operator = new EducationOperator(getHelper());

	private void loadData() {
		// The id comes from GlobalParams rather than the intent, and the same value keys both the
		// cache lookup and the server request.
		id = GlobalParams.getInstance().getNewsID();
		List<HealthEducationContent> educationContents = operator
				.getHealthEducationContent(this, id, type);
		if (educationContents != null && educationContents.size() > 0) {
			// Every cached entry is loaded in turn, so with several the last one is the one left
			// on screen.
			for (HealthEducationContent content : educationContents) {
				setWebData(content.getContent());
			}
		} else {
			// Each type uses its own action and id parameter name; a type that matches neither
			// starts no fetch, and the page stays blank.
			if (type.equals("sbnk_jkjy")) {
				GetDataTask task = new GetDataTask();
				task.execute(new BasicNameValuePair("actionType", "HealthEducation"),
							 new BasicNameValuePair("actionCode", "getContentJson"),
							 new BasicNameValuePair("id", id));
						
			} else if (type.equals("sbnk_xwdt")) {
				GetDataTask task = new GetDataTask();
				task.execute(new BasicNameValuePair("actionType", "HealthAdvisory"),
							 new BasicNameValuePair("actionCode", "getNewsInfo"),
							 new BasicNameValuePair("newsID", id));
										
			}

		}
		// Comments are requested whether the content came from the cache or the network.
		loadComments();
	}

	private void setWebData(String content) {
		// Extracts the item body with Utils and wraps it in a full HTML page before loading it
		// with no base URL.
		String newHtml = Utils.getItemBody(content);
		String webHtml = Utils.getHtmlContent(newHtml,false);

		this.webView.loadDataWithBaseURL(null, webHtml, "text/html", "utf-8",
				null);
		// Applies the stored font step as soon as the page is loaded, using the application
		// context to read the preference.
		this.setFontSize(SharedPreferencesUtils.getEducationFontSize(MyApplication.getInstance()));
	}

	private String removeiFrame(String content) {
		String splitter = "!!!@@@###";
		String target = "<";
		// A marker is put before every "<" and the text is split on it, so each piece starts at a
		// tag; a leading piece before the first tag is empty.
		content = content.replaceAll(target, splitter + target);
		String[] tempArr = content.split(splitter);
		boolean initialDiv = true;
		// The first piece holding "<div" is blanked, and each piece holding "iframe" is blanked
		// along with the piece before it. For "<div><p>x</p><iframe></iframe>" the pieces are "",
		// "<div>", "<p>x", "</p>", "<iframe>", "</iframe>", and the result is "<p>x".
		for (int i = 0; i < tempArr.length; i++) {
			if (tempArr[i].contains("<div") && initialDiv) {
				initialDiv = false;
				tempArr[i] = "";
			} else if (tempArr[i].contains("iframe")) {
				tempArr[i - 1] = "";
				tempArr[i] = "";
			}
		}
		content = "";
		for (String t : tempArr) {
			content += t;
		}
		System.out.print(content);
		return content;
	}

	@Override
	public String getFeedbackTitle() {
		String appTitle = "健康教育-教育内容";
		// Screen code 16 switches the feedback title; any other value keeps the default title.
		switch (from) {
		case 16:
			appTitle = "查看详细";
			break;
		default:
			break;
		}

		return appTitle;
	}

	
	/**
	 * 将网页内容显示在手机的webView中。
	 */
	private void initwidget() {
		videoview = (FrameLayout) findViewById(R.id.video_view);
		WebSettings ws = webView.getSettings();
		// Narrow columns plus a wide viewport in overview mode fit the page to the screen width;
		// JavaScript must be on for setFontSize's script calls.
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setSavePassword(true);
		ws.setSaveFormData(true);
		ws.setJavaScriptEnabled(true);
		// 启用地理定位
		ws.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		String dir = "/data/data/org.itri.html5webview/databases/";
		ws.setGeolocationDatabasePath(dir);
		// 开启DominStorage
		ws.setDomStorageEnabled(true);
		xwebchromeclient = new xWebChromeClient();
		webView.setWebChromeClient(xwebchromeclient);

		// Links open inside this WebView because xWebViewClientent returns false for every URL.
		webView.setWebViewClient(new xWebViewClientent());
	}

	/**
	 * Handles HTML5 full-screen video by moving the page's custom view into videoview and back,
	 * and supplies a poster and a loading view.
	 */
	public class xWebChromeClient extends WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// Landscape is requested and the page hidden first; a second custom view while one is
			// shown is then refused at once through its own callback.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.GONE);
			// if a view already exists then immediately terminate the
			// new one
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			videoview.addView(view);
			xCustomView = view;
			xCustomViewCallback = callback;
			videoview.setVisibility(View.VISIBLE);
		}

		@Override// 视频放映结束调用的method
		public void onHideCustomView() {
			// Does nothing unless a full-screen view is showing, which also makes repeated back
			// presses harmless.
			if (xCustomView == null)// 不是全屏播放状态
				return;
			// 退出全屏播放状态
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoview.removeView(xCustomView);
			xCustomView = null;
			videoview.setVisibility(View.GONE);
			// The callback is called only after the view is removed and the field cleared, so the
			// WebView can take its video back inline.
			xCustomViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);

		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			// The poster bitmap is decoded once and then reused on later calls.
			if (xdefaltvideo == null) {
				xdefaltvideo = BitmapFactory.decodeResource(getResources(),
						R.drawable.healthrecord_sport_icon);
			}
			return xdefaltvideo;

		}

		// 视频加载时进程loading
		@Override
		public View getVideoLoadingProgressView() {
			// The loading view is inflated once and the same instance is returned after that.
			if (xprogressvideo == null) {
				LayoutInflater inflater = LayoutInflater
						.from(EducationContentActivity.this);
				xprogressvideo = inflater.inflate(
						R.layout.ui_progress_dialog, null);
			}
			return xprogressvideo;
		}

		// 网页标题
		@Override
		public void onReceivedTitle(WebView view, String title) {
			(EducationContentActivity.this).setTitle(title);
		}

	}

	/**
	 * True while a full-screen video view is shown; onKeyDown uses it to decide what back does.
	 */
	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
	}

	/*
	 * 屏幕方向改变时由参数传递过来
	 * 
	 * @param newConfig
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
	

	public class xWebViewClientent extends WebViewClient {
		@Override
		// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself instead of handing it to
			// another app.
			return false;
		}
	}

	
	/*
	 * 监听back键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves full-screen video; otherwise the page is replaced by about:blank
		// before the activity finishes. The key is consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (inCustomView()) {
				hideCustomView();
			} else {
				webView.loadUrl("about:blank");
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	 * 
	 * 监听全部留言
	 */
	private Handler loadCommentsHandler = new Handler(){
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			// Any message sent to this Handler fetches the comment list again.
			loadComments();
		}
	};
			

	/*
	 * 获取留言信息
	 */
	private final class GetCommentsTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			// request is inherited from BaseActivity and is called on the background thread with
			// the pairs in the order given.
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			// Only flag 0 counts as success. Gson parses mainData as a Comment list, which is
			// wrapped in a serializable ListHolder so it can travel in the message Bundle.
			if (result.flag == 0) {
				System.out.print(result.mainData);
				Gson gson = new Gson();
				List<Comment> comments = gson.fromJson(result.mainData,
						new TypeToken<List<Comment>>() {
						}.getType());
				Bundle bundle = new Bundle();
				bundle.putSerializable("comments", new ListHolder<Comment>(
						comments));
				Message msg = new Message();
				msg.setData(bundle);
				cHandler.sendMessage(msg);
			}
		}
	}

	private Handler cHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A new adapter is built and given the received list, so each load replaces all
			// earlier comments and any queued one.
			initCommentsAdapter();
			ListHolder<Comment> tempHolder = (ListHolder<Comment>) msg.getData()
					.getSerializable("comments");
			comments = tempHolder.getData();
			commentAdapter.setComments(comments);
			commentsContainer.setVisibility(View.VISIBLE);
			if (commentAdapter.size() > 3) {
				loadAll.setVisibility(View.VISIBLE);
			}
		}
	};

	/*
	 * 添加新留言
	 */
	private final class NewCommentTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		public NewCommentTask() {
			// The progress dialog shows as soon as the task is constructed, before execute, and is
			// stored in the inherited mProgressDialog.
			mProgressDialog = Utils.showProgressDialog(commentListView
					.getContext());
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			if (result.flag == 0) {
				// 1.刷新留言列表 2.清楚留言框的数据
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.added_successfully),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.added_notsuccessfully),
						Toast.LENGTH_SHORT).show();
			}
			// The server flag goes to newCommentHandler on success and on failure, so the queued
			// comment is always settled and the box cleared.
			Bundle bundle = new Bundle();
			bundle.putInt("flag", result.flag);
			Message msg = new Message();
			msg.setData(bundle);
			newCommentHandler.sendMessage(msg);
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	private Handler newCommentHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Flag 0 moves the queued comment onto the visible list; any other flag removes it,
			// and the text box is cleared either way.
			int flag = msg.getData().getInt("flag");
			if (flag == 0) {
				commentAdapter.moveQueueOntoList();
			} else {
				commentAdapter.removeQueue();
			}
			newCommentText.setText("");
		}
	};

	/*
	 * 从服务端获取数据
	 */
	private final class GetDataTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
		public GetDataTask() {
			// The dialog is shared through the inherited mProgressDialog field; whichever task
			// finishes first dismisses it and clears it.
			mProgressDialog = Utils.showOnlyProgressDialog(EducationContentActivity.this);
		}

		@Override
		protected ReturnInfo doInBackground(BasicNameValuePair... params) {
			List<BasicNameValuePair> args = new LinkedList<BasicNameValuePair>();
			Collections.addAll(args, params);
			return request.getData(args);
		}

		@Override
		protected void onPostExecute(ReturnInfo result) {
			HealthEducationContent mContent = null;
			if (result.flag == 0) { // 请求成功
				// For "sbnk_jkjy", mainData is the content itself, so it is rendered and stored as
				// is.
				if (type.equals("sbnk_jkjy")) {
					String text = result.mainData;
					mContent = new HealthEducationContent();
					// Long.valueOf needs the global news id to be a decimal number, or it throws.
					mContent.setId(Long.valueOf(id));
					mContent.setType(type);
					mContent.setContent(text);
					setWebData(text);
				} else if (type.equals("sbnk_xwdt")) {
					try {
						// For "sbnk_xwdt", mainData is a JSON array whose first element is an
						// object string; its "content_json" value becomes the page, and a missing
						// key gives an empty string through optString.
						JSONArray obj = new JSONArray(result.mainData);
						JSONObject t = new JSONObject(obj.getString(0));
						setWebData(t.optString("content_json"));
						mContent = new HealthEducationContent();
						mContent.setId(Long.valueOf(id));
						mContent.setType(type);
						mContent.setContent(t.optString("content_json"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Saving the result lets the next loadData for this id and type render from the
				// local store without a request.
				operator.saveHealthEducationContent(getApplicationContext(),
						mContent);
			}
			 if (mProgressDialog != null) { mProgressDialog.dismiss();
			 mProgressDialog = null; }
		}
	}

}
