/*
 * Base activity for the health-education article viewer, adding a comment bar, a comment list, a
 * "more" popup (font size, like, collect) and sharing around a WebView that a subclass supplies.
 * The subclass passes article data through setTitle, setReviewCount and setWebView, then calls
 * rootView, which builds and wires the views; reviewCount must be set before that call because it
 * is read only once, while the views are wired. Comment posting and loading run through AsyncTasks
 * that call DataRequest and then hand results to Handlers, which refresh the adapter. Like,
 * collect and uncollect go through AsyncHttpClient callbacks that update collectLong and the
 * SharedPreferences stores. The result code on leaving depends on a flag that like and collect
 * actions write.
 */
package com.rendatia.pathfinder.activity.healtheducation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.data.net.DataRequest;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseShareActivity;
import com.rendatia.pathfinder.activity.ShareContent;
import com.rendatia.pathfinder.adapter.CommentsAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.fragments.healtheducation.HealthEducation_Fragment;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.interfaces.WebviewPhotoInterface;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.education.entity.HealthEducationContent;
import com.rendatia.pathfinder.model.news.entity.Comment;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.PersistantImageLoadingListener;
import com.rendatia.pathfinder.utilities.ShareDialog;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;
import com.rendatia.pathfinder.utilities.Utils;
import com.rendatia.pathfinder.view.NestedListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康教育新闻内容页面顶层类
 *
 */

public abstract class BaseContentViewer extends BaseShareActivity implements OnClickListener {

	/**
	 * 标题显示
	 */
	private View view;//自己一行进来的布局

	/**
	 * 内容显示后退
	 */
	private ImageView share;
	private View lineView;
	private ImageView moreComment;
	private ImageView ivBack;// 返回键
	private TextView newCommentEt;
	private NestedListView commentListView;
	private RelativeLayout commentsContainer;
	private RelativeLayout showCommentRelative;
	private TextView reviewCountTv;
	private LinearLayout linearEditContent;
	private LinearLayout commentAddBox;// 添加评论框
	private TextView loadAll;
	private EditText contentEditText;// 评论输入框
	private Button senButton;// 发送按钮
	private WebView webView;
	private ImageView btn_minus;// 设置字体减小按钮
	private ImageView btn_add;// 设置字体放大按钮
	private ImageView showComment;
	private String id;
	private String title;
	private int reviewCount;
	/**
	 * Levels run from 1 to 4 and start at 2; this class writes the level through
	 * SharedPreferencesUtils but does not read it back.
	 */
	private int fontSize = 2;// 新闻字体大小
	/**
	 * Set to true when the "more" popup is built and back to false whenever that popup is
	 * dismissed.
	 */
	private boolean isPop = false;
	private boolean isPopComment = false;
	private PopupWindow pop = null;
	private PopupWindow popComment = null;
	private InputMethodManager imm;
	private List<Comment> comments = null;
	private CommentsAdapter commentAdapter;
	/**
	 * Keyed by article id: a non-empty value means the current account has liked that article. The
	 * file name starts with the account, so each account keeps separate like marks.
	 */
	private SharedPreferences preferences;//是否点赞判断
	/**
	 * On a successful uncollect, 0 is stored under the article id.
	 */
	private SharedPreferences preferenceCollection;//用于存放收藏的newsId
	/**
	 * Holds the "ispresscollection" key, which like and collect clicks set to "refresh". Any
	 * non-empty value makes leaving the page return result code 222 instead of 0.
	 */
	private SharedPreferences preferIsFresh;//用于提醒从收藏跳转到的健康教育返回需要刷新
	private Long collectLongId;
	/**
	 * Starts from the collectId given to setTitle, is replaced by the server's collectionId after
	 * a successful collect, and goes back to -1 after a successful uncollect.
	 */
	private int collectLong=-1;//选中收藏是id表示，未选中是值为-1.
	private String url_picture;
	
	/**
	 * Shared by all three AsyncTasks, whose doInBackground methods call getData on a worker
	 * thread.
	 */
	protected DataRequest request = DataRequest.getInstance(this);
	
    private ShareDialog mDialog;
    private String title_share;
    private String url;
    private String synopsis;
    /**
     * Filled just before openShareDialog with either the loaded article picture or the
     * share_tacitly drawable, then copied into the ShareContent.
     */
    private Bitmap bitmap = null;
    private byte[] bytes = null;
    private Context myContext;
    private Activity myActivity;
    
	/**
	 * Any message starts a comment fetch; GetDataTask posts here, so the fetch always begins after
	 * the content request ends, whether or not that request succeeded.
	 */
	private Handler loadCommentsHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			loadComment();
		}
	};

	/**
	 * 
	 * 新增评论 handler
	 */
	private Handler newCommentHandler = new Handler() {
		// Reloads the list only when the add-comment response flag is 0; any other flag leaves the
		// shown comments as they are.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int flag = msg.getData().getInt("flag");
			if (flag == 0) {
				loadComment();
			}

		}
	};

	/**
	 * 拉取评论的 handler
	 */
	private Handler cHandler = new Handler() {
		// Receives the parsed list from GetCommentsTask on the main thread. It rebuilds the
		// adapter, swaps in the new list and reveals the container, which findViews hides.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			initCommentsAdapter();
			// The list travels wrapped in ListHolder so it can go into the Bundle as a single
			// Serializable.
			ListHolder tempHolder = (ListHolder) msg.getData().getSerializable("comments");
			comments = tempHolder.getData();
			commentAdapter.setComments(comments);
			commentsContainer.setVisibility(View.VISIBLE);
			// With 5 comments the "load all" link appears; with 3 or fewer nothing here changes
			// its visibility.
			if (commentAdapter.size() > 3)
				loadAll.setVisibility(View.VISIBLE);
		}

		// A fresh adapter is built on every delivery from the comments field as it was before this
		// message. The new list only reaches the adapter through setComments right after.
		private void initCommentsAdapter() {
			commentAdapter = new CommentsAdapter(BaseContentViewer.this, comments);
			commentListView.setAdapter(commentAdapter);
		}

	};
	/**
	 * httpClient 用于点赞
	 */
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * 点赞标示
	 */
	private int flag = 1;

	/**
	 * Needs GlobalParams to already hold a user, because the account name forms the like-store
	 * file name, e.g. account "a1" gives file "a1essaysupport".
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		preferences=this.getSharedPreferences(GlobalParams.getInstance().getUser().getAccount()+"essaysupport", Context.MODE_PRIVATE);
		preferenceCollection = getSharedPreferences("essaycollection", Context.MODE_PRIVATE);
		preferIsFresh = getSharedPreferences("prefercollectionisfresh", Context.MODE_PRIVATE);
	}

	/**
	 * Adds the inflated bar to rootView and then wires it, so setTitle and setReviewCount must
	 * already have run; the share and back icons are found in the activity's view tree, not only
	 * in this bar.
	 */
	public void rootView(){
		view = LayoutInflater.from(this).inflate(R.layout.text_font_size, null);
		rootView.addView(view);
		findViews();
	}
	
	/**
	 * Some views are looked up inside the inflated bar (view) and the rest through the activity's
	 * findViewById; every listener is attached here, so clicks do nothing before rootView is
	 * called.
	 */
	private void findViews() {

		share = (ImageView) findViewById(R.id.health_channel_share_icon);
		share.setVisibility(View.VISIBLE);
		share.setOnClickListener(this);
		lineView = findViewById(R.id.view);
		moreComment = (ImageView) view.findViewById(R.id.click_more);
		newCommentEt = (TextView) view.findViewById(R.id.new_comment);
		commentListView = (NestedListView) findViewById(R.id.comments);
		commentsContainer = (RelativeLayout) findViewById(R.id.comment_box_container);
		showCommentRelative = (RelativeLayout) findViewById(R.id.show_comment_relative);
		reviewCountTv = (TextView) findViewById(R.id.review_count_tv);
		linearEditContent = (LinearLayout) findViewById(R.id.linear_edit_content);
		commentAddBox = (LinearLayout) findViewById(R.id.comment_add_box);
		loadAll = (TextView) findViewById(R.id.more_comments);
		ivBack = (ImageView) findViewById(R.id.iv_back);
		contentEditText = (EditText) findViewById(R.id.content_edittext);
		senButton = (Button) findViewById(R.id.send_btn);
			// The comment container stays hidden until cHandler delivers a list.
			commentsContainer.setVisibility(View.GONE);
			commentListView.setVisibility(View.VISIBLE);
		
		showComment = (ImageView) view.findViewById(R.id.show_comment);

		// A count of 7 shows the badge with "7" and hides the plain icon; a count of 0 or less
		// shows only the plain icon.
		if (reviewCount > 0) {
			showCommentRelative.setVisibility(View.VISIBLE);
			showComment.setVisibility(View.GONE);
			reviewCountTv.setText(reviewCount + "");
		} else {
			showCommentRelative.setVisibility(View.GONE);
			showComment.setVisibility(View.VISIBLE);
		}

		// This local view shadows the field. If the window has no decor view yet, the edit row is
		// collapsed and the add box shown.
		View view = getWindow().peekDecorView();
		if (view == null) {
			linearEditContent.setVisibility(View.GONE);
			commentAddBox.setVisibility(View.VISIBLE);
		}


		newCommentEt.setOnClickListener(this);
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		senButton.setOnClickListener(this);
		showComment.setOnClickListener(this);
		showCommentRelative.setOnClickListener(this);
		moreComment.setOnClickListener(this);
		loadAll.setOnClickListener(this);

		// Losing focus always collapses the editor and discards typed text, so a draft does not
		// survive tapping elsewhere.
		contentEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean focusable) {
				if (!focusable) {

					commentAddBox.setVisibility(View.VISIBLE);
					linearEditContent.setVisibility(View.GONE);
					contentEditText.setText("");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Swaps the add box for the edit row, focuses the field and then asks for the keyboard;
		// focus must come first so the keyboard attaches to this field.
		case R.id.new_comment:
			commentAddBox.setVisibility(View.GONE);
			linearEditContent.setVisibility(View.VISIBLE);
			contentEditText.setFocusable(true);
			contentEditText.requestFocus();
			popupInputMethodWindow();
			break;
		case R.id.send_btn:
			editString = contentEditText.getText().toString();
			// Only the exact empty string is rejected; a space-only comment passes this check and
			// the one in sendNewComment.
			if (editString.equals("")) {
				Toast.makeText(getApplicationContext(), "请输入评论内容~", Toast.LENGTH_SHORT).show();
			} else {
				commentAddBox.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
				linearEditContent.setVisibility(View.GONE);
				// 关闭虚拟键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(senButton.getWindowToken(), 0);
				// 此处调用服务端方法
				sendNewComment(editString);
				contentEditText.setText("");
			}

			break;
		case R.id.iv_back:
			Intent intent = new Intent(this,HealthEducation_Fragment.class);
			if (preferIsFresh.getString("ispresscollection","").equals("")) {
				setResult(0,intent);
			}
			else{
				setResult(222,intent);
			}
			finish();
			break;
		case R.id.show_comment:
		// Both the plain icon and the count badge open the full comment page for this article's
		// title and id.
		case R.id.show_comment_relative:
			Intent intentComment = new Intent(this,HealthChannelCommentContentActivity.class);
			intentComment.putExtra("title", title);
			intentComment.putExtra("id", id);
			startActivity(intentComment);
			break;
		case R.id.click_more:
			iniPopupWindow();
			break;
		case R.id.more_comments:
			// Expands the adapter to the full list and removes the link, since it is only needed
			// once.
			commentAdapter.loadAll();
			loadAll.setVisibility(View.GONE);
			break;
		case R.id.health_channel_share_icon:

			// With a picture URL, the image is loaded into a throwaway ImageView. Each of the
			// completed, failed and cancelled callbacks hides the progress dialog and opens the
			// share dialog, using either the loaded bitmap or the default drawable.
			if(url_picture!=null && ! url_picture.equals("")){
				final ImageLoader imgLoader = ImageLoader.getInstance();
				imgLoader.displayImage(url_picture, new ImageView(this.getApplicationContext()), null,
						new PersistantImageLoadingListener(new ImageView(this)) {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {
						mProgressDialog = Utils.showProgressDialog(BaseContentViewer.this);
					}

					@Override
					public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
						hideProgressDialog();
						bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.share_tacitly);
						openShareDialog();
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
						hideProgressDialog();
						bitmap = arg2;
						openShareDialog();
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						hideProgressDialog();
						bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.share_tacitly);
						openShareDialog();
					}
				});
			}else{
				// No picture URL: share with the bundled default image right away, with no
				// progress dialog.
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.share_tacitly);
				openShareDialog();
			}
			
			break;
		default:
			break;
		}
	}

	private String editString = "";
	private void loadData() {
		id = "393472";
		boolean b = false;
		if (b) {
			loadComment();

		} else {
			// get data from web.
			GetDataTask task = new GetDataTask();
			task.execute(new BasicNameValuePair("actionType", "HealthEducation"), new BasicNameValuePair("actionCode",
					"getContentJson"), new BasicNameValuePair("id", id));
		}
	}

	/**
	 * 通过 async从服务器拉去评论
	 */
	private void loadComment() {
		// Queries by GlobalParams' news id rather than the id field, with type "2" and the user's
		// credentials; on success the parsed list reaches cHandler.
		GetCommentsTask task2 = new GetCommentsTask();
		task2.execute(new BasicNameValuePair("actionType", "NewsReview"), new BasicNameValuePair("actionCode",
				"getNewsReviewList"), new BasicNameValuePair("newsId", GlobalParams.getInstance().getNewsID()),
				new BasicNameValuePair("type", "2"), new BasicNameValuePair("userId", GlobalParams.getInstance().getUser().getAccount()),
				new BasicNameValuePair("userPwd", GlobalParams.getInstance().getUser().getPwd()));
	}

	/**
	 * Empty text returns silently. If validateUserState returns false, a toast is shown and the
	 * login screen opens for this channel; the text is not kept.
	 */
	private void sendNewComment(String comment) {
		if (comment.equals(""))
			return;
		if (!validateUserState()) {
			Toast.makeText(getApplicationContext(), "该功能需要登录才能使用", Toast.LENGTH_SHORT).show();
			Intent intentLogin = new Intent(getApplicationContext(), LoginActivity.class);
			intentLogin.putExtra("channel", "健康教育");
			startActivity(intentLogin);
		} else {
			addComment(comment);
		}

	}
	/**
	 * 对 服务器发送新的评论
	 * 
	 * @param comment
	 */
	private void addComment(String comment) {
		// Posts under the id field with type "3"; onPostExecute forwards the response flag to
		// newCommentHandler, which reloads comments when the flag is 0.
		NewCommentTask task = new NewCommentTask();
		task.execute(new BasicNameValuePair("actionType", "NewsReview"), new BasicNameValuePair("actionCode", "review"),
				new BasicNameValuePair("newsId", id), new BasicNameValuePair("type", "3"), new BasicNameValuePair("userId", GlobalParams
						.getInstance().getUser().account), new BasicNameValuePair("userPwd", GlobalParams.getInstance()
						.getUser().pwd), new BasicNameValuePair("content", comment));
	}

	public abstract void sendComment(String text);

	/**
	 * Network work runs in doInBackground. onPostExecute, on the main thread, shows the success or
	 * failure toast, forwards the flag and dismisses any progress dialog left in mProgressDialog.
	 */
	private final class NewCommentTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		public NewCommentTask() {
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

				Toast.makeText(getApplicationContext(), getResources().getString(R.string.added_successfully),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.added_notsuccessfully),
						Toast.LENGTH_SHORT).show();
			}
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

	/**
	 * The constructor shows the progress dialog, so the task must be created on the main thread;
	 * onPostExecute dismisses it after queuing the comment load.
	 */
	private final class GetDataTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		public GetDataTask() {
			mProgressDialog = Utils.showOnlyProgressDialog(BaseContentViewer.this);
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
				String text = result.mainData;
				HealthEducationContent enity = new HealthEducationContent();
				enity.setId(Long.valueOf(id));
				enity.setType("通用App");
				enity.setContent(text);
			}
			// 加载评论
			loadCommentsHandler.sendEmptyMessage(0);
			
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		}
	}

	/**
	 * 拉取评论的 异步处理
	 * 
	 *
	 */
	private final class GetCommentsTask extends AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		/**
		 * Sends the comment query. Only a flag of 0 produces a list; other flags do nothing, so
		 * the container stays hidden.
		 */
		public GetCommentsTask() {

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
				System.out.print(result.mainData);
				Gson gson = new Gson();
				// The TypeToken subclass carries the generic List<Comment> type to Gson, which a
				// plain List.class could not.
				List<Comment> comments = gson.fromJson(result.mainData, new TypeToken<List<Comment>>() {
				}.getType());
				Bundle bundle = new Bundle();
				bundle.putSerializable("comments", new ListHolder<Comment>(comments));
				Message msg = new Message();
				msg.setData(bundle);
				cHandler.sendMessage(msg);
			}

		}
	}

	/**
	 * Stores the int id as a String, because every request and preference key uses the String
	 * form; collectId -1 means "not collected".
	 */
	public void setTitle(String title ,int id ,int collectId,String url_picture) {
		this.title = title;
		this.id = String.valueOf(id);
		this.collectLong = collectId;
		this.url_picture=url_picture;
	}

	/**
	 * Must run before rootView, since findViews reads this count only once.
	 */
	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public void setWebView(WebView webView) {
		// A tap on the page collapses the comment editor. JavaScript is enabled here because
		// setFontSize works through a javascript: URL, and WebviewPhotoInterface is exposed to
		// page scripts as "Android".
		this.webView = webView;
		this.webView.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				linearEditContent.setVisibility(View.GONE);
				commentAddBox.setVisibility(View.VISIBLE);
			}
		});
		this.webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebviewPhotoInterface(this), "Android");

	}

	public abstract String getCommentActionCode();

	/**
	 * Syncs the two popup buttons with the level: 1 disables minus, 4 disables add, and 2 or 3
	 * enable both.
	 */
	private void FontSizeSetting() {
		/**
		 * 字体级别范围为1到4
		 */
		if (fontSize == 1) {
			btn_minus.setEnabled(false);
			btn_add.setEnabled(true);
		} else if (fontSize == 4) {
			btn_minus.setEnabled(true);
			btn_add.setEnabled(false);
		} else {
			btn_add.setEnabled(true);
			btn_minus.setEnabled(true);
		}
	}

	/**
	 * Needs btn_minus and btn_add already taken from the popup, so it runs only after
	 * iniPopupWindow assigns them. Each click saves the level, applies it and re-checks the
	 * bounds.
	 */
	private void showDialogas() {

			// 字体缩小
		btn_minus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// From level 2 a click gives 1, which is saved and applied, then minus is
				// disabled; at 1 the level stays 1 and is reapplied.
				if (fontSize > 1) {
					btn_minus.setEnabled(true);
					btn_add.setEnabled(true);
					fontSize--;
					SharedPreferencesUtils.setEducationFontSize(BaseContentViewer.this, fontSize);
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
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// From level 3 a click gives 4, which is saved and applied, then add is disabled;
				// at 4 the level stays 4 and is reapplied.
				if (fontSize < 4) {
					btn_add.setEnabled(true);
					btn_minus.setEnabled(true);
					fontSize++;
					SharedPreferencesUtils.setEducationFontSize(BaseContentViewer.this, fontSize);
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

	/**
	 * Level 3 sets the class "main fontSize3" on the element with id "body", so the page's own
	 * styles decide the rendered size.
	 */
	private void setFontSize(int fontSize) {
		webView.loadUrl("javascript:document.getElementById('body').setAttribute('class', 'main " + "fontSize"
				+ fontSize + "')");
	}

	/**
	 * 设置字体大小等的更多选择界面。点击选择字体 更多。
	 */
	/**
	 * 创建PopupWindow
	 */
	private void iniPopupWindow() {
		// Builds a new full-screen, focusable popup on every tap, then reads btn_minus and btn_add
		// from it, shows it and attaches the font-size listeners.
		isPop = true;
		// 获取自定义布局
		final View view = LayoutInflater.from(this).inflate(R.layout.health_channel_more_popuwidow, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		
		btn_minus = (ImageView) view.findViewById(R.id.btn_minus);
		btn_add = (ImageView) view.findViewById(R.id.btn_add);
		final TextView shoucang = (TextView) view.findViewById(R.id.shoucang);//收藏
		final TextView zan = (TextView) view.findViewById(R.id.zan);//赞
		// Button states must be set from the current level before the popup shows, or both buttons
		// keep the layout's defaults.
		FontSizeSetting();
		LinearLayout commentAddMore = (LinearLayout) view.findViewById(R.id.comment_add_box_more);
		RelativeLayout mengBan = (RelativeLayout) view.findViewById(R.id.mengban);
		
		// The like icon reflects this account's like store for the current id.
		if(preferences.getString(id, "").equals("")){
			zan.setBackgroundDrawable(getResources().getDrawable(R.drawable.health_channel_support));
		}
		else{
			zan.setBackgroundDrawable(getResources().getDrawable(R.drawable.health_channel_support_pressed));
		}
		
		// The collect icon reflects collectLong only, not preferenceCollection.
		if (collectLong==-1) {
			shoucang.setBackgroundDrawable(getResources().getDrawable(R.drawable.health_channel_enshrine));
		}
		else{
			shoucang.setBackgroundDrawable(getResources().getDrawable(R.drawable.health_channel_enshrine_pressed));
		}
		
		// The like is recorded locally and the refresh flag set before the request is sent.
		// sendSupport removes the local mark on an error code or HTTP failure, so the article can
		// be liked again next time.
		zan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(preferences.getString(id, "").equals("")){
					zan.setBackgroundDrawable(getResources().getDrawable(R.drawable.health_channel_support_pressed));
					preferences.edit().putString(id, id).commit();	
					preferIsFresh.edit().putString("ispresscollection","refresh").commit();
					
					sendSupport(id);
				}
				else{
					Toast.makeText(getApplicationContext(), "已点赞~", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		// The icon flips at once, but collectLong only changes in the server callbacks. Collecting
		// parses id as a Long, and uncollecting sends the stored collection id; either way the
		// refresh flag is set.
		shoucang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				if (collectLong==-1) {
					AddCollectionEssay(Long.valueOf(id));
					shoucang.setBackgroundDrawable(getResources().getDrawable(R.drawable.health_channel_enshrine_pressed));
				}
				else{
					CancelCollectionEssay(collectLong);
					shoucang.setBackgroundDrawable(getResources().getDrawable(R.drawable.health_channel_enshrine));
				}
				preferIsFresh.edit().putString("ispresscollection","refresh").commit();
				
			}
		});
		
		// Both the bottom area and the shade close the popup and reset pop and isPop.
		commentAddMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pop.dismiss();
				pop = null;
				isPop = false;
			}
		});
		mengBan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				pop.dismiss();
				pop = null;
				isPop = false;
			}
		});
		// The background drawable and outside-touch setting let touches outside the popup dismiss
		// it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		 pop.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// 显示位置
		int[] location = new int[2];
		// The inflated view is not yet attached or measured here, so its location and height read
		// as zero and the full-size popup is placed at the window's origin.
		view.getLocationOnScreen(location);
		pop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, location[0], location[1] - view.getHeight());
		// Must follow the button lookups above, since it attaches listeners to btn_minus and
		// btn_add.
		showDialogas();

		// On finger-up, a raw y above the pop_layout panel dismisses the popup. With a view height
		// of 1920 and a panel of 600, any release above 1320 closes it. Returning true consumes
		// every touch on the shade.
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The panel height is read on each touch because it is only known after layout.
				int height = view.findViewById(R.id.pop_layout).getHeight();

				int y = (int) event.getRawY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < view.getHeight() - height) {
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
							pop = null;
							isPop = false;
						}
					}
				}
				return true;
			}
		});

	}

	/**
	 * 创建PopupWindow
	 */
	private void iniPopupWindowComment() {
		isPop = true;
		// 获取自定义布局
		final View view = LayoutInflater.from(this).inflate(R.layout.health_channel_editcomment, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		// 显示位置
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		View parent = this.getWindow().getDecorView();
		pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);

		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = view.findViewById(R.id.linear_edit_content).getHeight();

				int y = (int) event.getRawY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < view.getHeight() - height) {
						if (pop != null && pop.isShowing()) {
							pop.dismiss();
							pop = null;
							isPop = false;
							commentAddBox.setVisibility(View.VISIBLE);
							lineView.setVisibility(View.VISIBLE);
							contentEditText.setText("");
						}
					}
				}
				return true;
			}
		});

	}

	/**
	 * 隐藏输入法
	 */
	private void hideKeyBoard() {

		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getCurrentFocus()
				.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 显示输入法
	 */

	private void popupInputMethodWindow() {
		// Posting with zero delay runs the toggle after the current click finishes, once the
		// field's focus request has taken effect; toggleSoftInput shows the keyboard when hidden
		// and hides it when shown.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			public void run() {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		}, 0);
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	/**
	 * 点赞-->赞++
	 * 
	 * @param essaId
	 */
	private void sendSupport(String essaId) {
		// The server answer only produces a toast and stores its flag. Failures erase the like
		// mark stored under the current id field, not under essaId.
		mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.sendEssaySupport(essaId), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						/**
						 * 成功发送点赞之后Toast("点赞成功！")
						 */
						Toast.makeText(getApplicationContext(), "点赞成功！", Toast.LENGTH_SHORT).show();
						flag=response.flag;
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						preferences.edit().remove(id).commit();
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						preferences.edit().remove(id).commit();
					}
				});
	}

	/**
	 * 收藏文章
	 * 
	 * @param newsId
	 */
	private void AddCollectionEssay(Long newsId) {
						
		// On success, collectionId from the response's main data becomes collectLong so that the
		// next tap uncollects that record. If parsing fails, collectLong stays -1 but the success
		// toast still shows.
		mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHealthChannelAddCollectionEssay(newsId), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						try {
							collectLong = new JSONObject(response.mainData).getInt("collectionId");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Toast.makeText(getApplicationContext(), "收藏成功!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});
	}

	/**
	 * On success, resets collectLong to -1 so the next tap collects again, and writes 0 under the
	 * article id in the collection store.
	 */
	private void CancelCollectionEssay(int collectId) {
						
		mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHealthChannelCancleCollectionEssay(collectId), NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {

					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);

						preferenceCollection.edit().putLong(id, 0).commit();
						collectLong = -1;
						
						Toast.makeText(getApplicationContext(), "成功取消收藏！", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
					}
				});
	}

	/**
	 * 
	 * 捕捉返回事件按钮
	 * 
	 * 输入框打开时先收起输入框，否则带着刷新标记退出页面。其余按键交由系统处理。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// hideSoftInputFromWindow returns true when it actually hid the keyboard, so back first
		// collapses an open keyboard or edit row. Otherwise the page finishes with 0 when the
		// refresh flag is empty and 222 when it holds any value.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intentBack = new Intent(this,HealthEducation_Fragment.class);
			
			
			if (imm.hideSoftInputFromWindow(linearEditContent.getWindowToken(), 0)
					|| linearEditContent.getVisibility() == View.VISIBLE) {
				
				commentAddBox.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
				linearEditContent.setVisibility(View.GONE);
				imm.hideSoftInputFromWindow(senButton.getWindowToken(), 0);
			} else {
				
				if (preferIsFresh.getString("ispresscollection","").equals("")) {
					setResult(0,intentBack);
				}
				else{
					setResult(222,intentBack);
				}
				
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//分享弹窗口
		private void openShareDialog() {
		    // The ShareContent is built before the dialog is created, and the width is set to the
		    // display width only after show, once the dialog window's attributes exist.
		    hideProgressDialog();
		    shareCommonality();
		    mDialog = new ShareDialog(this, R.style.dialogTheme, 1);
			mDialog.getWindow().setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
			mDialog.show();
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			mDialog.getWindow().setAttributes(lp);
	    }
		/**
		 * Builds the share payload from the title, an article URL ending in the id, a synopsis
		 * made of the title plus a fixed suffix, the picture URL and the chosen bitmap.
		 * setmContent then hands it to the base share activity.
		 */
		private void shareCommonality() {
			title_share = title;
			url = "https://share.example/smart/public/hospital/share/index.jsf?articleId="
					+ id ;
			synopsis = title_share + "——关注健康，幸福生活";
			myContext = getApplicationContext();
			myActivity = this;
			ShareContent mContent = new ShareContent();
			mContent.setUrl(url);
			mContent.setUrl_picture(url_picture);
			mContent.setTitle(title_share);
			mContent.setSynopsis(synopsis);
			mContent.setBitmap(bitmap);
			mContent.setBytes(bytes);
			mContent.setMyContext(myContext);		
			mContent.setMyActivity(myActivity);
			setmContent(mContent);
		}
}
