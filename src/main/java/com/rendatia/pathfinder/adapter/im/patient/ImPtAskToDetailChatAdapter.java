/*
 * Renders a consultation chat thread, one bubble per ImPtAskToDetailModel, taken from a left
 * layout when the creator type is doctor and a right layout otherwise. getItemViewType and getView
 * make that choice with the same test, so the list view only hands back recycled rows of the
 * matching side and getView need not re-inflate them. The message type then decides whether the
 * bubble shows text, a voice duration with an icon, or a loaded image. Tapping a voice bubble
 * plays its source through one MediaPlayer held by the adapter, which stop and pause also control.
 */
package com.rendatia.pathfinder.adapter.im.patient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

public class ImPtAskToDetailChatAdapter extends BaseCacheAdapter {

	private static final String TAG = ImPtAskToDetailChatAdapter.class
			.getSimpleName();
	private ArrayList<ImPtAskToDetailModel> askToDetailDatas;
	/**
	 * Shared by every row: starting a new clip resets this player, so at most one voice message
	 * plays at a time.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	public ImPtAskToDetailChatAdapter(Context context) {
		super(context);

	}

	public ArrayList<ImPtAskToDetailModel> getAskToDetailDatas() {
		return askToDetailDatas;
	}

	public void setAskToDetailDatas(
			ArrayList<ImPtAskToDetailModel> askToDetailDatas) {
		this.askToDetailDatas = askToDetailDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (askToDetailDatas == null) ? 0 : askToDetailDatas.size();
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
	public int getViewTypeCount() {
		// Two types, matching the IMsgViewType constants, keep left and right layouts in separate
		// recycling pools.
		return 2;
	}

	// 左边医生
	public interface IMsgViewType {
		int IMVT_COM_MSG = 0;// doctor;
		int IMVT_TO_MSG = 1;// patient;
	}

	@Override
	public int getItemViewType(int position) {
		ImPtAskToDetailModel mDetailModel = askToDetailDatas.get(position);
		// Any creator type other than exactly doctor, not only patient, yields the right-side
		// type. Keep this test identical to the one in getView.
		return mDetailModel.getCreateUtype().equals("doctor") ? IMsgViewType.IMVT_COM_MSG
				: IMsgViewType.IMVT_TO_MSG;
	}
	
	@SuppressLint("NewApi") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// 布局所需的数据 单条数据实体
		final ImPtAskToDetailModel mDetailModel = askToDetailDatas
				.get(position);

		final String createUtypeStr = mDetailModel.getCreateUtype();
		final String newsTypeStr = mDetailModel.getNewsType();
		if (convertView == null) {
			if (createUtypeStr.equals("doctor")) {
				convertView = mInflater
						.inflate(
								R.layout.im_pt_chatting_item_msg_text_left, null);
			} else {
				convertView = mInflater.inflate(
						R.layout.im_pt_chatting_item_msg_text_right,
						null);
			}

			mHolder = new ViewHolder();
			mHolder.tvSendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			mHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_username);
			// Hidden once when the holder is built; no later bind shows it again.
			mHolder.tvUserName.setVisibility(View.GONE);
			mHolder.tvContent = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			mHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.ivUserhead = (ImageView) convertView
					.findViewById(R.id.iv_userhead);
			mHolder.chatcontentImg = (ImageView) convertView
					.findViewById(R.id.tv_chatcontent_img);
			mHolder.tvchatcontentLayout = (LinearLayout) convertView
					.findViewById(R.id.tv_chatcontentLayout);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// 语音图标
		final int voice_icon_id = createUtypeStr.equals("doctor") ? R.drawable
				.imptaccount_chatting_setmode_voice_btn_normal_other_left
				: R.drawable.imptaccount_chatting_setmode_voice_btn_normal;

		// 发送时间
		mHolder.tvSendTime.setText(mDetailModel.getCreateTimeStr());
		// Reset on every bind and re-shown only for image messages, so a recycled bubble never
		// keeps an earlier image visible.
		mHolder.chatcontentImg.setVisibility(View.GONE);
		if (newsTypeStr.equals("voice")) {// 语音
			String otherInfo = mDetailModel.getConsultOtherInfo();
			// Uses the second slash-separated part as the duration. For example, x/12 displays 12
			// followed by a quote mark and two spaces, and text with no slash is shown whole.
			if (otherInfo.contains("/")) {
				otherInfo = otherInfo.split("/")[1];// 语音时长
			}
			mHolder.tvContent.setText(otherInfo + "\"  ");
			mHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					voice_icon_id, 0);
			mHolder.tvTime.setText("");
		} else if (newsTypeStr.equals("image")) {// 图片
			String imagrDetailBase = mDetailModel.getConsultInfoDetialStr();
			mHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);// Left Top Right Bottom
			mHolder.chatcontentImg.setVisibility(View.VISIBLE);
			// Loads through the imageLoader and otherOptions inherited from BaseCacheAdapter, with
			// the detail string as the image URI.
			imageLoader.displayImage(imagrDetailBase, mHolder.chatcontentImg,
					otherOptions);
			mHolder.tvContent.setText("");
			mHolder.tvTime.setText("");

		} else if (newsTypeStr.equals("text")) {// 文字
			mHolder.tvContent.setText(mDetailModel.getConsultInfoDetialStr());
			mHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
					0);// Left Top Right Bottom
			mHolder.tvTime.setText("");

		} else if (newsTypeStr.equals("template")) {// 模板

			 mHolder.tvContent.setText("");
			 mHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,0);// Left Top Right Bottom
			 mHolder.tvTime.setText("");
		}

		// 点击播放语音
		mHolder.tvContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (newsTypeStr.equals("voice")) {
					playMusic(mDetailModel.getConsultInfoDetialStr());
				}
			}
		});
		return convertView;
	}

	/**
	 * Decodes a Base64 string into a bitmap and sets it on the view. Any exception during decoding
	 * is swallowed and leaves the view as it was.
	 */
	private void setBitmap(String bt, ImageView iv) {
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
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			// reset returns the player to the idle state, the only state in which setDataSource is
			// accepted, whether or not a clip was loaded before.
			mMediaPlayer.reset();// 重置为初始状态
			mMediaPlayer.setDataSource(name);
			// prepareAsync returns at once; playback starts in the prepared callback set below,
			// which is delivered on this thread after the click handler returns.
			mMediaPlayer.prepareAsync();// 缓冲
			mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});
			mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) {
				}
			});
			// 准备完成后开始播放
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
		} catch (Exception e) {
			// A bad source or illegal player state is only logged, so the tap then has no audible
			// effect.
			e.printStackTrace();
		}
	}

	/**
	 * Act directly on the shared player. MediaPlayer accepts these only after a clip has been
	 * prepared, so they belong after a playMusic call.
	 */
	public void stop() {
		mMediaPlayer.stop();
	}

	public void pause() {
		mMediaPlayer.pause();
	}

	/**
	 * Caches the row's child views in the view's tag so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHolder {
		public boolean isComMsg = true;

		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public ImageView ivUserhead;
		public TextView tvTime;
		public ImageView chatcontentImg;
		public LinearLayout tvchatcontentLayout;
	}

}
