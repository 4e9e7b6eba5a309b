/*
 * Plays a video from a fixed URI in landscape and lets the options menu toggle the VideoView
 * between filling its parent and a strip pinned to the top. Playback starts as soon as the views
 * are bound, and the back key closes the screen directly.
 */
package com.rendatia.pathfinder.activity.forum;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;

public class ForumEventPlayVideoActivity extends BaseActivity {
	private VideoView mVideo;
	/**
	 * Starts false, so the first menu toggle fills the parent, the second gives the strip, the
	 * third fills again, and so on.
	 */
	private boolean fullscreen = false;// 判断全屏和小屏幕切换的标识
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 设置横屏显示
		setContainer(R.layout.forum_event_play_video_activity);
		findViews();
	}
	
	private void findViews(){
		mVideo = (VideoView) findViewById(R.id.forum_event_detail_video);
		// 视屏加控制条操作
		MediaController mc = new MediaController(ForumEventPlayVideoActivity.this);
		mVideo.setVideoURI(Uri.parse("http://techslides.com/demos/sample-videos/small.mp4"));
		mVideo.setMediaController(mc);
		mc.setMediaPlayer(mVideo);
		mVideo.requestFocus();
		mVideo.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press after finish, so the default back handling does
		// not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public String getFeedbackTitle() {
		return null;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The id Menu.FIRST + 2 must match the case in onOptionsItemSelected; the 3 is the item's
		// order within the menu.
		menu.add(Menu.NONE, Menu.FIRST + 2, 3, "全屏/窗口切换");
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 2:
			setVideoView();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void setVideoView() {
		if (!fullscreen) {// 全屏
			// These RelativeLayout params take effect only when the VideoView's parent is a
			// RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mVideo.setLayoutParams(layoutParams);
			fullscreen = true;
		} else {// 小屏
			int width = getWindowManager().getDefaultDisplay().getWidth();
			// Width is the display width in pixels and height a fixed 500 pixels, with the view
			// pinned to the parent's top.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					width, 500);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			mVideo.setLayoutParams(lp);
			fullscreen = false;
		}
	}
	

}
