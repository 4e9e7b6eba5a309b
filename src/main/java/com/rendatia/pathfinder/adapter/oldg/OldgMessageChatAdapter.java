/*
 * Backs a chat screen of consultation records. Rows with disc "w" use the left (received) layout
 * and all other rows use the right (sent) layout. The records are kept in one ordered list:
 * addDownConsultRecords puts a batch in front of the current records, and addUpConsultRecords
 * appends a batch. getView shows a timestamp unless the previous record is less than two minutes
 * older. It renders audio, image or text content and attaches a click listener that plays audio
 * records through a single shared MediaPlayer. stop() releases that player, and playMusic creates
 * a new one on its next call.
 */
package com.rendatia.pathfinder.adapter.oldg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.constant.Constant;
import com.rendatia.pathfinder.httpclient.BaseNetConfig;
import com.rendatia.pathfinder.model.oldg.OldgConsultRecordsDataModel;
import com.rendatia.pathfinder.utilities.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OldgMessageChatAdapter extends BaseCacheAdapter {

	private static final String TAG = OldgMessageChatAdapter.class
			.getSimpleName();

	ArrayList<OldgConsultRecordsDataModel> allConsultRecords;
	/**
	 * One player is shared by every row, so starting a clip stops whichever clip is playing.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	public OldgMessageChatAdapter(Context context) {
		super(context);

		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public ArrayList<OldgConsultRecordsDataModel> getAllConsultRecords() {
		return allConsultRecords;
	}

	public void setAllConsultRecords(
			ArrayList<OldgConsultRecordsDataModel> allConsultRecords) {
		this.allConsultRecords = allConsultRecords;
		notifyDataSetChanged();
	}

	/**
	 * The incoming batch is placed first, followed by the existing records, and then it becomes
	 * the list. The caller's list object is changed by this call, and allConsultRecords must not
	 * be null.
	 */
	public void addDownConsultRecords(
			ArrayList<OldgConsultRecordsDataModel> downConsultRecords) {
		downConsultRecords.addAll(allConsultRecords);
		allConsultRecords = downConsultRecords;
		notifyDataSetChanged();
	}

	public void addUpConsultRecords(
			ArrayList<OldgConsultRecordsDataModel> upConsultRecords) {
		allConsultRecords.addAll(upConsultRecords);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allConsultRecords == null || allConsultRecords.size() == 0 ? 0
				: allConsultRecords.size();
	}

	@Override
	public Object getItem(int position) {
		return allConsultRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * With two view types, the list view only passes back a convertView built with the same left
	 * or right layout. That is why getView inflates only when convertView is null.
	 */
	@Override
	public int getItemViewType(int position) {
		OldgConsultRecordsDataModel _consultRecords = allConsultRecords
				.get(position);
		return _consultRecords.getDisc().equals("w") ? IMsgViewType.IMVT_COM_MSG
				: IMsgViewType.IMVT_TO_MSG;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public interface IMsgViewType {
		/**
		 * 接收
		 */
		int IMVT_COM_MSG = 0;
		/**
		 * 发送
		 */
		int IMVT_TO_MSG = 1;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final OldgConsultRecordsDataModel _consultRecords = allConsultRecords
				.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {

			// The layout is chosen by the same "w" test as getItemViewType. The two must stay in
			// step, or a recycled row would show the wrong side.
			if (_consultRecords.getDisc().equals("w"))
			// 接收到的消息
			{
				convertView = mInflater.inflate(
						R.layout.oldg_adapter_chatting_msg_item_left, null);
			} else
			// 发送到消息
			{
				convertView = mInflater.inflate(
						R.layout.oldg_adapter_chatting_msg_item_right, null);
			}

			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_username);
			viewHolder.tvUserName.setVisibility(View.GONE);
			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			viewHolder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHolder.ivUserhead = (ImageView) convertView
					.findViewById(R.id.iv_userhead);
			viewHolder.chatcontentImg = (ImageView) convertView
					.findViewById(R.id.tv_chatcontent_img);
			viewHolder.tvchatcontentLayout = (LinearLayout) convertView
					.findViewById(R.id.tv_chatcontentLayout);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// tvTime is always hidden. The visible time goes into tvSendTime.
		viewHolder.tvTime.setVisibility(View.INVISIBLE);

		Long currentCreateTime = _consultRecords.getCreateTime();
		/**
		 * 与上一条消息相隔不足两分钟时不显示时间
		 */
		Long otherCreateTime = allConsultRecords.get(position).getCreateTime();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = new Date(currentCreateTime);
		String currentTimeStr = formatter.format(date);
		
		
		// Creation times are in milliseconds and the gap is converted to seconds. For example, a
		// previous time of 1,000,000 and a current time of 1,090,000 give 90 s, which is under
		// 120, so the time label is blank. The first row always shows its time.
		if (position > 0) {
			otherCreateTime = allConsultRecords.get(position - 1)
					.getCreateTime();
			Long betweenTime = (currentCreateTime - otherCreateTime) / 1000;
			if (betweenTime < 2*60) {
				currentTimeStr = "";
			}
		}
		viewHolder.tvSendTime.setText(currentTimeStr);

		/**
		 * 判断接收到的是音频、文字、图片 并显示在 界面上
		 */
		String newsTypeStr = _consultRecords.getType();
		// The image view is hidden first and shown only in the image branch, so a recycled row
		// never keeps an earlier picture.
		viewHolder.chatcontentImg.setVisibility(View.GONE);

		if (newsTypeStr.equals("audio")) {
			// 显示文字布局 ，@txt 为语音名称
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			// A string of spaces gives the audio bubble its width next to the voice icon. The icon
			// sits on the left for received messages and on the right for sent ones.
			viewHolder.tvContent.setText("             ");
			if (_consultRecords.getDisc().equals("w")) {
				viewHolder.tvContent
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.oldg_zxwz_chatting_setmode_voice_btn_left,
								0, 0, 0);
			} else {
				viewHolder.tvContent
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								R.drawable.oldg_zxwz_chatting_setmode_voice_btn_right,
								0);
			}

		} else if (newsTypeStr.equals("image")) {

			viewHolder.tvContent.setVisibility(View.GONE);
			// 显示图片布局 ，@txt 为图片名称
			viewHolder.chatcontentImg.setVisibility(View.VISIBLE);
			viewHolder.chatcontentImg
					.setBackgroundResource(R.drawable.feature_serve_icon);

			// For image records, the content field holds the file name that is appended to the
			// image base URL.
			String imageURL = BaseNetConfig.OLDG_IMAGE_URL
					+ _consultRecords.getContent();
			imageLoader.displayImage(imageURL, viewHolder.chatcontentImg,
					otherOptions);

			viewHolder.tvContent.setText("");
		} else if (newsTypeStr.equals("text")) {
			// 显示文字布局 ，@txt 为内容
			viewHolder.tvContent.setVisibility(View.VISIBLE);
			viewHolder.tvContent.setText(_consultRecords.getContent());
			// Compound drawables are cleared so that a row recycled from an audio message loses
			// its voice icon.
			viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);
		}
		String audioName = _consultRecords.getContent();
		// A new listener replaces the old one on every bind. Only audio records do anything on
		// click, using the content field as the file name.
		viewHolder.tvchatcontentLayout.setOnClickListener(new ItemclickListener(
				position, audioName, newsTypeStr));

		return convertView;
	}

	class ItemclickListener implements android.view.View.OnClickListener {
		String audioName;
		int index;
		String newsTypeStr;

		public ItemclickListener(int index, String audioName, String newsTypeStr) {
			this.audioName = audioName;
			this.index = index;
			this.newsTypeStr = newsTypeStr;
		}

		@Override
		public void onClick(View arg0) {
			if (newsTypeStr.equals("audio")) {
				// 播放音频
				String audioUrl = BaseNetConfig.OLDG_AUDIO_URL + audioName;
				playMusic(audioUrl);
			}
		}
	}

	private void playMusic(String name) {
		if (Constant.DEBUG_MODE) {
			Log.v("http_error", name);
		}
		// The player is null after stop() has released it, so it is created again with the music
		// stream type.
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		try {
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset returns the player to its idle state, which setDataSource needs, whether or
			// not a clip was playing.
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			// On API 18 and below, the source is prepared synchronously on the calling thread.
			// Above 18, prepareAsync returns at once and the prepared listener starts playback
			// when the player is ready.
			if (Utils.currentapiVersion <= 18) {
				mMediaPlayer.prepare();
			}
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
						}
					});

			mMediaPlayer
					.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
						// 网络流媒体的缓冲监听
						@Override
						public void onBufferingUpdate(MediaPlayer arg0,
								int bufferingProgress) {
						}
					});
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer arg0) {
					arg0.start();
				}
			});

			if (Utils.currentapiVersion > 18) {
				mMediaPlayer.prepareAsync();
				if (Constant.DEBUG_MODE) {
					Log.v("playing", "playing ");
				}
			}

		} catch (Exception e) {
			// Any failure in setup or preparation is only printed, and nothing plays.
			e.printStackTrace();
		}
	}

	/**
	 * Releases the native player. After this, pause does nothing until playMusic creates a new
	 * player.
	 */
	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	public void pause() {
		if (mMediaPlayer != null) {
			mMediaPlayer.pause();
		}
	}

	static class ViewHolder {
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public TextView tvTime;
		public ImageView ivUserhead;
		public ImageView chatcontentImg;
		public LinearLayout tvchatcontentLayout;
		public boolean isComMsg = true;
	}

}
