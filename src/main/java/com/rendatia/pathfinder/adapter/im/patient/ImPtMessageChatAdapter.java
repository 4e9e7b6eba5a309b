/*
 * Binds a consultation chat thread. Each message is drawn with the left layout when its creator
 * type is "doctor" and with the right layout otherwise, and its body is rendered by message kind:
 * voice, image, text or template. getItemViewType uses the same "doctor" test as getView, so the
 * list only recycles a row into a message of the same side and the cached ViewHolder always
 * matches its layout. One MediaPlayer owned by the adapter plays a voice message when its bubble
 * is tapped, and stop and pause let the host control that player.
 */
package com.rendatia.pathfinder.adapter.im.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.im.patient.ImPtAskToDetailModel;

import java.util.ArrayList;

public class ImPtMessageChatAdapter extends BaseCacheAdapter {
	@SuppressWarnings("unused")
	private static final String TAG = ImPtMessageChatAdapter.class
			.getSimpleName();

	private ArrayList<ImPtAskToDetailModel> askToDetailDatas;
	/**
	 * One player is shared by all voice rows, so starting a new clip stops the clip already
	 * playing.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	/**
	 * These values match those returned by getItemViewType.
	 */
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0; // 收到对方的消息
		int IMVT_TO_MSG = 1; // 自己发送出去的消息
	}

	/**
	 * 初始化适配器
	 * 
	 * @param context
	 *            上下文
	 */
	public ImPtMessageChatAdapter(Context context) {
		super(context);
		// Routes playback to the music stream; this is set once, before any data source is given.
		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	public ArrayList<ImPtAskToDetailModel> getAskToDetailDatas() {
		return askToDetailDatas;
	}

	public void setAskToDetailDatas(
			ArrayList<ImPtAskToDetailModel> askToDetailDatas) {
		this.askToDetailDatas = askToDetailDatas;
		this.notifyDataSetChanged();
	}

	/**
	 * Appends in place, so the list must already be set: a null list throws here.
	 */
	public void addAskToDetailDatas(ImPtAskToDetailModel askToDetailData) {

		askToDetailDatas.add(askToDetailData);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return askToDetailDatas == null ? 0 : askToDetailDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return askToDetailDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		ImPtAskToDetailModel mDetailModel = askToDetailDatas.get(position);
		// Returns 0 for "doctor" and 1 for anything else, which must stay within the two types
		// from getViewTypeCount and agree with the layout chosen in getView.
		return mDetailModel.getCreateUtype().equals("doctor") ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ImPtAskToDetailModel mDetailModel = askToDetailDatas
				.get(position);
		final String createUtypeStr = mDetailModel.getCreateUtype();
		final String newsTypeStr = mDetailModel.getNewsType();

		ViewHolder viewHolder;

		// Views are looked up only when a row is first inflated; they are cached in a ViewHolder
		// stored as the tag, and later binds reuse it.
		if (convertView == null) {
			if (createUtypeStr.equals("doctor")) {

				convertView = mInflater.inflate(
						R.layout.im_pt_chatting_item_msg_text_left, null);
			} else {

				convertView = mInflater.inflate(
						R.layout.im_pt_chatting_item_msg_text_right, null);
			}

			viewHolder = new ViewHolder();

			viewHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);

			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_username);
			// The username field is hidden once, at inflation, and is not shown again.
			viewHolder.tvUserName.setVisibility(View.GONE);

			viewHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);

			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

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

		int voice_icon_id;

		// The voice icon drawable is picked per side to match the left or right layout.
		if (createUtypeStr.equals("doctor")) {

			voice_icon_id = R.drawable.imptaccount_chatting_setmode_voice_btn_normal_other_left;
		} else {

			voice_icon_id = R.drawable.imptaccount_chatting_setmode_voice_btn_normal;
		}

		viewHolder.tvSendTime.setText(mDetailModel.getCreateTimeStr());
		// The image view is hidden first and only the image branch shows it again, so a recycled
		// row that last held an image does not keep it.
		viewHolder.chatcontentImg.setVisibility(View.GONE);

		// Each branch resets the text, the compound drawable and the time, clearing values from a
		// recycled row; a newsType matching none of the branches leaves them as they were.
		if (newsTypeStr.equals("voice")) {
			String otherInfo = mDetailModel.getConsultOtherInfo();
			// Only the part after the first slash is kept, so "x/12" becomes "12" and shows as 12
			// followed by a double quote and two spaces.
			if (otherInfo.contains("/")) {
				otherInfo = otherInfo.split("/")[1];
			}
			viewHolder.tvContent.setText(otherInfo + "\"  ");
			viewHolder.tvContent
					.setCompoundDrawablesWithIntrinsicBounds(0, 0,
							voice_icon_id, 0);
			viewHolder.tvTime.setText("");
		} else if (newsTypeStr.equals("image")) {
			viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			viewHolder.chatcontentImg.setVisibility(View.VISIBLE);
			// The image URL comes from consultInfoDetialStr and is drawn with otherOptions.
			imageLoader.displayImage(mDetailModel.getConsultInfoDetialStr(),
					viewHolder.chatcontentImg, otherOptions);
			viewHolder.tvContent.setText("");
			viewHolder.tvTime.setText("");
		} else if (newsTypeStr.equals("text")) {

			viewHolder.tvContent
					.setText(mDetailModel.getConsultInfoDetialStr());
			viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					0, 0);

			viewHolder.tvTime.setText("");
		} else if(newsTypeStr.equals("template")) {//医生回复模板消息时，不显示消息
			viewHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0,
					0, 0, 0);
			viewHolder.tvContent.setText("");
			viewHolder.tvTime.setText("");
		}
		// The listener is replaced on every bind and captures this row's type and model, so a tap
		// plays audio only for a voice message and does nothing for the other kinds.
		viewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newsTypeStr.equals("voice")) {

					// For voice rows consultInfoDetialStr holds the audio source given to the
					// player.
					playMusic(mDetailModel.getConsultInfoDetialStr());
				}
			}
		});
		return convertView;
	}

	/**
	 * 设置头像
	 * 
	 * @param bt
	 *            base64 头像编码
	 * @param iv
	 *            显示头像的控件
	 */
	private void setBitmap(String bt, ImageView iv) {
		// Decodes a base64 string to a bitmap and sets it on the view; any exception is swallowed,
		// leaving the view as it was.
		try {
			byte[] bitmapArray;
			bitmapArray = Base64.decode(bt, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
					bitmapArray.length);
			Drawable drawable = new BitmapDrawable(bitmap);
			iv.setImageDrawable(drawable);
		} catch (Exception e) {

		}

	}

	private void playMusic(String name) {
		try {
			// A clip already playing is stopped, then reset returns the player to its idle state,
			// which setDataSource requires.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(name);
			// Preparation runs asynchronously and playback starts in onPrepared, so the calling
			// thread does not wait while the source loads.
			mMediaPlayer.prepareAsync();
			mMediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer arg0) {
						}
					});
			mMediaPlayer
					.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
						@Override
						public void onBufferingUpdate(MediaPlayer arg0, int arg1) {
						}
					});
			mMediaPlayer
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lets the host stop the current clip from outside the adapter.
	 */
	public void stop() {
		mMediaPlayer.stop();
	}

	public void pause() {
		mMediaPlayer.pause();
	}

	/**
	 * Holds the looked-up views of one inflated row so a rebind skips findViewById.
	 */
	static class ViewHolder {
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public TextView tvTime;
		public ImageView chatcontentImg;
		public LinearLayout tvchatcontentLayout;
		public boolean isComMsg = true;
		public ImageView ivUserhead;
	}
	
}
