/*
 * Shows the comment list for one health-education item, lets a signed-in user post a comment and
 * like comments, and manages the comment input panel and the soft keyboard. The item id arrives as
 * an intent extra. laodData posts that id and passes the parsed list to cHandler, which switches
 * between the list and the empty-state view and installs a new CommentListAdapter. Posting runs
 * NewCommentTask and then reloads. A like changes the shared comment list at once and is recorded
 * in pendingSupport; it is then either saved in per-account preferences on success or rolled back
 * by revertSupport on failure.
 */
package com.rendatia.pathfinder.activity.healtheducation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.activity.login.LoginActivity;
import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.component.pullrefreshListview.PullToRefreshListView;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.news.entity.Comment;
import com.rendatia.pathfinder.utilities.GlobalParams;
import com.rendatia.pathfinder.utilities.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class HealthChannelCommentContentActivity extends BaseActivity {

	/**
	 * Intent extra keys. onCreate reads the title shown in the header and the id of the item whose
	 * comments are loaded and posted to.
	 */
	public static final String TITLE = "title";
	public static final String ID = "id";

	private EditText contentEdittext;
	private TextView titleTv;
	private PullToRefreshListView pullList;

	private LinearLayout linearEditContent;
	private RelativeLayout showCommentBtn, targetWomanListveiwRela;

	private Button sendBtn;

	private ImageView backImageBtn, targetWomanImageview;
	private CommentListAdapter mAdapter;

	private AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	/**
	 * id is the item id taken from the intent. commentSupportFlag holds the creation time of the
	 * row that getView bound last.
	 */
	private String title, id, supportNum = "0", isSupport = "",
			commentSupportFlag;

	/**
	 * Loaded once and shared by every row; getView points its listener at the current row's +1
	 * label before each start.
	 */
	private Animation animation;

	private Comment comment = null;

	/**
	 * Holds the latest list from cHandler. The same list object is handed to the adapter, so like
	 * counts changed through the adapter are the ones revertSupport later finds and restores.
	 */
	private List<Comment> comments;

	/**
	 * Pattern used to parse each row's creation time in getView. A parse failure only prints a
	 * stack trace and the row is still bound.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	private Date curData = new Date(System.currentTimeMillis());

	private int numInt = 0;

	private boolean addOne = false;

	/**
	 * -1 means no row is waiting to play the +1 animation.
	 */
	private int addOnePosition = -1;

	/**
	 * Maps a comment's creation time to its up-count before the tap, which may be null. Holds
	 * likes sent but not yet answered, and blocks a second tap on the same comment until the reply
	 * arrives.
	 */
	private Map<String, String> pendingSupport = new HashMap<String, String>();

	private InputMethodManager imm;

	/**
	 * Records which comments this account has liked. Each key is a comment's creation time,
	 * written only after the server accepts the like.
	 */
	private SharedPreferences preferencesCommentSupport;
	private ScrollView targetWomanRelative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.health_comment_content);
		// The file name is the account plus "commentsupport", so likes recorded for one account do
		// not block another account.
		preferencesCommentSupport = getSharedPreferences(
				GlobalParams.getInstance().getUser().getAccount() + "commentsupport",
				Context.MODE_PRIVATE);

		title = getIntent().getStringExtra(TITLE);
		id = getIntent().getStringExtra(ID);

		animation = AnimationUtils.loadAnimation(this,
				R.anim.support_add_one);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		findViews();
		// Loads the comments at once. Pull-to-refresh and a finished post call the same method.
		laodData(id);

	}

	private void findViews() {
		titleTv = (TextView) findViewById(R.id.title);
		pullList = (PullToRefreshListView) findViewById(R.id.target_woman_listview);
		showCommentBtn = (RelativeLayout) findViewById(R.id.comment_btn_relative);
		targetWomanListveiwRela = (RelativeLayout) findViewById(R.id.target_woman_listveiw_rela);
		targetWomanRelative = (ScrollView) findViewById(R.id.target_woman_relative);
		linearEditContent = (LinearLayout) findViewById(R.id.linear_edit_content);
		contentEdittext = (EditText) findViewById(R.id.content_edittext);
		backImageBtn = (ImageView) findViewById(R.id.back_imagebtn);
		targetWomanImageview = (ImageView) findViewById(R.id.target_woman_imageview);

		sendBtn = (Button) findViewById(R.id.send_btn);
		titleTv.setText(title);
		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the exact empty string is rejected; text made only of spaces is still sent.
				if (contentEdittext.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "请输入评论内容~",
							Toast.LENGTH_SHORT).show();
				} else {
					sendNewComment(contentEdittext.getText().toString());
					// The panel is closed and cleared at once, before the server has answered the
					// post.
					linearEditContent.setVisibility(View.GONE);
					contentEdittext.setText("");
					showCommentBtn.setVisibility(View.VISIBLE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				}

			}
		});

		showCommentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				linearEditContent.setVisibility(View.VISIBLE);
				contentEdittext.setFocusable(true);
				showCommentBtn.setVisibility(View.GONE);
				contentEdittext.setFocusable(true);
				// Focus is requested before the keyboard toggle so that the keyboard opens for
				// this field.
				contentEdittext.requestFocus();
				popupInputMethodWindow();

			}
		});

		backImageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		pullList.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				laodData(id);
			}
		});

		// Tapping a row closes the panel and the keyboard but, unlike the back key, keeps the
		// typed text.
		pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				linearEditContent.setVisibility(View.GONE);
				showCommentBtn.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(pullList.getWindowToken(), 0);

			}
		});
		// The empty-state image behaves like a row tap: it closes the panel and keyboard and
		// leaves the text in place.
		targetWomanImageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				linearEditContent.setVisibility(View.GONE);
				showCommentBtn.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(targetWomanImageview.getWindowToken(),
						0);

			}
		});

	}

	@Override
	public String getFeedbackTitle() {
		
		return null;
	}
	/**
	 * 获取所有评论,从网络
	 */
	private void loadComments() {
		GetCommentsTask task = new GetCommentsTask();
		task.execute(new BasicNameValuePair("actionType", "NewsReview"),
				new BasicNameValuePair("actionCode", "getNewsReviewList"),
				new BasicNameValuePair("newsId", GlobalParams.getInstance().getNewsID()),
				new BasicNameValuePair("type", "3"), new BasicNameValuePair(
						"userId", GlobalParams.getInstance().getUser().getAccount()), new BasicNameValuePair(
						"userPwd", GlobalParams.getInstance().getUser().getPwd()));
	}

	/**
	 * 访问网络，获取所有评论
	 */
	private void laodData(String idString) {
		// The list comes back in mainData as a JSON array. It reaches cHandler inside a ListHolder
		// because a Bundle needs a Serializable value. Each outcome ends the pull-to-refresh
		// spinner and the progress dialog, which also closes the dialog that addComment opened.
		asyncHttpClient.post(getApplicationContext(),
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.getHealthChannelCommentContentList(idString),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						// 判断是否有评论
						super.onSuccess(statusCode, response);
						Gson gson = new Gson();
						List<Comment> comments = gson.fromJson(
								response.mainData, 
								new TypeToken<List<Comment>>(){}.getType());
						Bundle bundle = new Bundle();
						bundle.putSerializable("comments", new ListHolder<Comment>(comments));
						Message msg = new Message();
						msg.setData(bundle);
						cHandler.sendMessage(msg);
						pullList.onRefreshComplete();
						hideProgressDialog();
					}
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						pullList.onRefreshComplete();
						hideProgressDialog();
						
					}
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						pullList.onRefreshComplete();
						hideProgressDialog();
						
					}

				});
	}

	/**
	 * 发送评论
	 * 
	 * @param comment
	 */
	private void sendNewComment(String comment) {
		// Empty text is dropped here as well. A logged-out user is sent to LoginActivity with a
		// channel extra instead, and nothing is posted.
		if (!comment.equals("")) {
			if (!this.validateUserState()) {
				Toast.makeText(getApplicationContext(),
						"该功能需要登录才能使用", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(
						getApplicationContext(), LoginActivity.class);
				intent.putExtra("channel", "健康教育");
				startActivity(intent);
			} else {
				Comment newComment = new Comment();
				newComment.setContent(comment);
				newComment.setUid(GlobalParams.getInstance().getUser()
						.getAccount());
				newComment.setCreateTime(getResources()
						.getString(R.string.now));
				addComment(comment);
			}
		}
	}

	/**
	 * 将评论发给服务器
	 * 
	 * @param comment
	 */
	private void addComment(String comment) {
		// The progress dialog opened here stays up until the reload started by NewCommentTask
		// finishes in laodData.
		NewCommentTask task = new NewCommentTask(comment);
		showProgressDialog();
		// newsId is this screen's id. type is fixed at 3, the same value loadComments sends.
		task.execute(new BasicNameValuePair("actionType", "NewsReview"),
				new BasicNameValuePair("actionCode", "review"),
				new BasicNameValuePair("newsId", id),
				new BasicNameValuePair("type", "3"), new BasicNameValuePair(
						"userId", GlobalParams.getInstance().getUser().getAccount()), new BasicNameValuePair(
						"userPwd", GlobalParams.getInstance().getUser().getPwd()), new BasicNameValuePair(
						"content", comment));
	}

	/**
	 * Calls request.getData off the main thread. On the main thread it then toasts success when
	 * flag is 0 and failure otherwise. It reloads the list in both cases, so a new comment shows
	 * only once the server returns it.
	 */
	private final class NewCommentTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {

		String commentString;

		public NewCommentTask(String commentString) {
			this.commentString = commentString;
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
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.added_successfully),
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.added_notsuccessfully),
						Toast.LENGTH_SHORT).show();
			}

			Bundle bundle = new Bundle();
			bundle.putInt("flag", result.flag);
			Message msg = new Message();
			msg.setData(bundle);
			laodData(id);
		}
	}

	/**
	 * Uses the same request path as NewCommentTask. Only a result whose flag is 0 reaches
	 * cHandler; any other flag leaves the current list as it is.
	 */
	private final class GetCommentsTask extends
			AsyncTask<BasicNameValuePair, Integer, ReturnInfo> {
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
				List<Comment> comments = gson.fromJson(
						result.mainData, 
						new TypeToken<List<Comment>>(){}.getType());
				Bundle bundle = new Bundle();
				bundle.putSerializable("comments", new ListHolder<Comment>(comments));
				Message msg = new Message();
				msg.setData(bundle);
				cHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Runs on the main thread. Each delivery replaces the comments field and the adapter together,
	 * so both always refer to the same list.
	 */
	private Handler cHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			ListHolder<Comment> tempHolder = (ListHolder<Comment>)msg.getData().getSerializable("comments");
			
			comments = tempHolder.getData();
			// 如果有评论、展示评论
			if (comments.size() > 0) {
				targetWomanListveiwRela.setVisibility(View.VISIBLE);
				targetWomanRelative.setVisibility(View.GONE);
				mAdapter = new CommentListAdapter(
						HealthChannelCommentContentActivity.this, comments);
				pullList.setAdapter(mAdapter);
				

			} else if (comments.size() == 0) {
				targetWomanListveiwRela.setVisibility(View.GONE);
				targetWomanRelative.setVisibility(View.VISIBLE);
			}
		}
	};

	private class CommentListAdapter extends BaseAdapter {
		private Context context;
		private List<Comment> commentsAdapter;

		public CommentListAdapter(Context context, List<Comment> comments) {
			this.context = context;
			this.commentsAdapter = comments;
		}

		@Override
		public int getCount() {
			return (commentsAdapter.size() > 0) ? commentsAdapter.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position itself, not the Comment.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View converView, ViewGroup parent) {
			// Rows are recycled. A new row is inflated only when no view is offered, and its child
			// views are looked up once and kept in the tag.
			if (converView == null) {
				converView = LayoutInflater.from(context).inflate(
						R.layout.comment_list, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) converView.findViewById(R.id.name);
				holder.time = (TextView) converView.findViewById(R.id.time);
				holder.commentContent = (TextView) converView
						.findViewById(R.id.comment_content);
				holder.num = (TextView) converView.findViewById(R.id.num);
				holder.supportImageview = (ImageView) converView
						.findViewById(R.id.support_imageview);
				holder.tvOne = (TextView) converView.findViewById(R.id.tv_one);
				converView.setTag(holder);
			} else {
				holder = (ViewHolder) converView.getTag();
			}

			commentSupportFlag = commentsAdapter.get(position).getCreateTime();

			holder.commentContent.setText(commentsAdapter.get(position).getContent());
			try {
				format.parse(commentSupportFlag);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			holder.time.setText(Utils.DisplayCommentTime((commentSupportFlag)));
			
			// An empty full name falls back to the signed-in user's own name.
			if (commentsAdapter.get(position).getFullName().equals("")) {
				holder.name.setText(GlobalParams.getInstance().getUser().getName());
			} else {
				holder.name.setText(commentsAdapter.get(position)
						.getFullName());
			}

			// The filled icon depends on whether the server sent an up-count, not on this
			// account's own like record. A null count shows 0 with the plain icon.
			if (commentsAdapter.get(position).getUpCount() != null) {
				holder.num.setText(commentsAdapter.get(position).getUpCount());
				numInt = Integer.valueOf(commentsAdapter.get(position).getUpCount());
				holder.supportImageview.setImageDrawable(getResources().getDrawable(
						R.drawable.health_channel_essay_support_ok));
				// addOne is one flag for the whole list. After a tap, the tapped row plays the +1
				// animation when it is bound and clears the flag.
				if (addOne && position == addOnePosition) {
					holder.tvOne.setVisibility(View.VISIBLE);
					holder.tvOne.setAlpha(1.0f);
					animation.setAnimationListener(new HolderSupportAnimationListener(
							holder.tvOne));
					holder.tvOne.startAnimation(animation);
					addOne = false;
				}
			} else {
				holder.num.setText("0");
				holder.supportImageview
						.setImageDrawable(getResources().getDrawable(
								R.drawable.health_channel_essay_support));
			}

			// A new listener is set on every bind, so a recycled row's button acts on the position
			// it now shows.
			holder.supportImageview.setOnClickListener(new SupportImageView(position, converView));
			return converView;
		}

		private class SupportImageView implements View.OnClickListener {
			int position;
			View view;
			public SupportImageView(int position,View converView) {
				this.position = position;
				this.view = converView;
			}

			@Override
			public void onClick(View v) {
				// A like is allowed only if this creation time is neither saved in preferences nor
				// waiting for a reply. Otherwise the user is told it is already liked.
				if (preferencesCommentSupport.getString(
						commentsAdapter.get(position).getCreateTime(), "").equals("")
						&& !pendingSupport.containsKey(commentsAdapter.get(position).getCreateTime())) {
					addOne = true;
					addOnePosition = position;
					// The old count is saved, possibly null, so that revertSupport can restore it.
					// Example: an up-count of "4" is saved as "4" and shown as "5"; a null count
					// is saved as null and shown as "1".
					pendingSupport.put(commentsAdapter.get(position).getCreateTime(),
							commentsAdapter.get(position).getUpCount());
					int numCount = Integer.valueOf(commentsAdapter.get(position).getUpCount() == null ? "0"
							: commentsAdapter.get(position).getUpCount());
					numCount++;
					commentsAdapter.get(position).setUpCount(numCount + "");

					// The request carries the comment id, but the like is tracked by creation
					// time.
					sendSupport(commentsAdapter.get(position).getId(),
							commentsAdapter.get(position).getCreateTime());
					// Rebinding shows the new count and plays the +1 animation at once, before the
					// server replies.
					CommentListAdapter.this.notifyDataSetChanged();

				} else {
					Toast.makeText(getApplicationContext(),
							"已点赞~", Toast.LENGTH_SHORT).show();
				}

			}
		}

		/**
		 * Hides the +1 label by setting its alpha to 0 when the animation ends. The label keeps
		 * its layout space, and getView sets alpha back to 1 before the next start.
		 */
		private class HolderSupportAnimationListener implements
				Animation.AnimationListener {
			private TextView tv;

			public HolderSupportAnimationListener(TextView tv) {
				this.tv = tv;
			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				tv.setAlpha(0.0f);
			}
		}
	}

	class ViewHolder {

		TextView num, name, time, commentContent, tvOne;

		ImageView supportImageview;

	}

	/**
	 * Reassigned on each getView call and read only within that call.
	 */
	ViewHolder holder;

	/**
	 * 点赞
	 * 
	 * @param commentId
	 * @param flagSupport
	 */
	private void sendSupport(String commentId, final String flagSupport) {
		asyncHttpClient.post(getApplicationContext(),
				NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.sendCommentSupport(commentId),
				NetLayerConfigParams.CONTENT_TYPE,
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode,
							ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Toast.makeText(getApplicationContext(),
								"点赞成功", Toast.LENGTH_SHORT).show();
						preferencesCommentSupport.edit()
								.putString(flagSupport, flagSupport).commit();
						pendingSupport.remove(flagSupport);

					}

					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						revertSupport(flagSupport);

					}

					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						revertSupport(flagSupport);

					}

				});
	}

	/**
	 * Clears the pending entry so the comment can be liked again, and restores the saved count on
	 * every comment in the current list with that creation time. Example: a count raised from "4"
	 * to "5" goes back to "4"; one raised from null goes back to null and shows 0.
	 */
	private void revertSupport(String flagSupport) {
		String previous = pendingSupport.remove(flagSupport);
		if (comments != null) {
			for (Comment c : comments) {
				if (flagSupport.equals(c.getCreateTime())) {
					c.setUpCount(previous);
				}
			}
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 弹出输入法窗口
	 */
	private void popupInputMethodWindow() {

		// A zero delay still moves the toggle to a later pass of the main message loop, after the
		// current click and focus request have been handled.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// hideSoftInputFromWindow runs first as part of the test and returns true only if it
			// closed a keyboard. The screen finishes only when no keyboard was closed and the
			// panel is hidden. Otherwise the panel is closed and its text cleared, so leaving with
			// the panel open takes two back presses.
			if (!imm.hideSoftInputFromWindow(linearEditContent
					.getWindowToken(), 0)
					&& linearEditContent.getVisibility() != View.VISIBLE) {
				finish();
			}
			else {
				linearEditContent.setVisibility(View.GONE);
				contentEdittext.setText("");
				showCommentBtn.setVisibility(View.VISIBLE);
				imm.hideSoftInputFromWindow(showCommentBtn
						.getWindowToken(), 0);
			}
			// The back press is consumed in both branches, so the default back handling never runs
			// for it.
			return true;
		}
		// Keys other than back go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
