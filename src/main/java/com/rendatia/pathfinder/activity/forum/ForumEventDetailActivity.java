/*
 * Shows one event: an inline video, the event's reviews and a box for posting a new review.
 * onCreate takes the event id from the intent, binds the views and starts loadData, whose success
 * parses the reviews into entry and signals handler to give them to the adapter and resize the
 * list. sendReview posts the typed text for the same id and, on success, runs loadData again, so
 * the list refreshes through that same handler path.
 */
package com.rendatia.pathfinder.activity.forum;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.adapter.forum.ForumEventDetailAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.forum.ForumEventDetailReviewEntry;
import com.rendatia.pathfinder.view.UtilityScroViewListView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;

public class ForumEventDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private VideoView mVideoView;
	private ScrollView scroView;
	private ListView mListView;
	private TextView play;
	private TextView playTwo;
	private TextView sendReview;
	private EditText reviewContent;
	public static final String EVENTID = "eventid";
	private Long eventId;
	private ForumEventDetailAdapter mAdapter;
	private UtilityScroViewListView uTility;
	private ForumEventDetailReviewEntry entry;
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.forum_event_detail_activity);
		uTility = new UtilityScroViewListView();
		// getLongExtra falls back to 0, so an intent without EVENTID loads and posts reviews
		// against id 0.
		eventId = getIntent().getLongExtra(EVENTID, 0L);
		findViews();
		initTitleView();
		loadData(eventId);
	}

	private void findViews() {
		scroView = (ScrollView) findViewById(R.id.forum_event_scro_view);
		mListView = (ListView) findViewById(R.id.forum_event_detail_listview);
		// The adapter is attached before any data arrives; the height call runs here and again in
		// handleMessage after setEntry, so the second run sees the loaded rows.
		mAdapter = new ForumEventDetailAdapter(this);
		mListView.setAdapter(mAdapter);
		UtilityScroViewListView.setListViewHeightBasedOnChildren(mListView);// 计算mListView的高度
		play = (TextView) findViewById(R.id.play_tv);
		sendReview = (TextView) findViewById(R.id.send_review);
		reviewContent = (EditText) findViewById(R.id.review_content);
		mVideoView = (VideoView) findViewById(R.id.forum_event_video_view);
		// 视屏加控制条操作
		MediaController mc = new MediaController(this);
		// The controller and the VideoView are linked in both directions so the controls drive
		// this view; the fixed URI is set here, but nothing in findViews starts playback.
		mVideoView.setVideoURI(Uri
				.parse("http://techslides.com/demos/sample-videos/small.mp4"));
		mVideoView.setMediaController(mc);
		mc.setMediaPlayer(mVideoView);
		mVideoView.requestFocus();
		playTwo = (TextView) findViewById(R.id.play_tv_two);
		// playTwo becomes visible only after playback completes; tapping it restarts the inline
		// video and hides the button again.
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playTwo.setVisibility(View.VISIBLE);
			}
		});
		play.setOnClickListener(this);
		playTwo.setOnClickListener(this);
		sendReview.setOnClickListener(this);
	}

	private void initTitleView() {
		TextView txtName = (TextView) findViewById(R.id.prj_top_text);
		txtName.setText("活动");
		LinearLayout linBack = (LinearLayout) findViewById(R.id.prj_top_back);
		linBack.setVisibility(View.VISIBLE);
		linBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public String getFeedbackTitle() {
		return null;
	}

	@Override
	public void onClick(View v) {
		// Views are matched by identity. play opens the landscape player with no extras, so that
		// screen plays its own fixed URI rather than anything tied to this event.
		if (v == play) {
			Intent intent = new Intent(this, ForumEventPlayVideoActivity.class);
			startActivity(intent);
		} else if (v == playTwo) {
			mVideoView.start();
			playTwo.setVisibility(View.GONE);
		} else if (v == sendReview) {
			// The text goes out without checks, so an empty review is sent as well.
			sendReview(eventId, reviewContent.getText().toString());
		}
	}
	
	// 获取当前活动的评论内容
		private void loadData(Long id) {
			// 数据请求
			mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL,
					null, RequestParamsHelper.getEventReviewList(id),
					NetLayerConfigParams.CONTENT_TYPE,
					new BaseHttpResponseHandler(ReturnInfo.class) {
						@Override
						protected void onSuccess(int statusCode,
								ReturnInfo response) {
							super.onSuccess(statusCode, response);
							entry = new ForumEventDetailReviewEntry();
							Gson gson = new Gson();
							entry = gson
									.fromJson(response.mainData,
											ForumEventDetailReviewEntry.class);
							// entry is assigned before the message is sent, so handleMessage reads
							// the newly parsed reviews.
							handler.sendEmptyMessage(0);
						}

						// Neither error callback touches any view here, so a failed load leaves
						// the list as it was.
						@Override
						public void onErrorCodeError(int errorCode,
								String errorMsg) {
							super.onErrorCodeError(errorCode, errorMsg);
						}

						@Override
						public void onHttpError(int errorCode, String errorMsg) {
							super.onHttpError(errorCode, errorMsg);
						}
					});
		}
		/**
		 * Receives the message posted after reviews load and shows them.
		 */
		private Handler handler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);				
				// Runs on the main thread because the handler was created there without a Looper
				// argument; after each reload it swaps the new entry into the adapter.
				mAdapter.setEntry(entry);
				UtilityScroViewListView.setListViewHeightBasedOnChildren(mListView);
			}
		};
		
		
		/**
		 * Posts a review for the event id. Success shows a toast and reloads the reviews, and both
		 * error paths defer to the base handler.
		 */
		private void sendReview(Long id,String content){
			mAsyncHttpClient.post(getApplicationContext(), NetLayerConfigParams.BASE_URL, null,
					RequestParamsHelper.sendEventReviewContent(id,content), NetLayerConfigParams.CONTENT_TYPE,
					new BaseHttpResponseHandler(ReturnInfo.class) {

						// 接口请求成功
						@Override
						protected void onSuccess(int statusCode, ReturnInfo response) {
							super.onSuccess(statusCode, response);
							
								Toast.makeText(getApplicationContext(), "添加评论成功！", Toast.LENGTH_SHORT).show();
								reviewContent.setText("");
								// Reloads with the eventId field rather than the id parameter;
								// onClick passes that same field, so both name the same event.
								loadData(eventId);
							}

						// 自定义错误
						@Override
						public void onErrorCodeError(int errorCode, String errorMsg) {
							super.onErrorCodeError(errorCode, errorMsg);
						}

						// HTTP错误
						@Override
						public void onHttpError(int errorCode, String errorMsg) {
							super.onHttpError(errorCode, errorMsg);
						}
					});
			
			
			
		}

}
