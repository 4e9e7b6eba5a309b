/*
 * Lists medicine reminders, each row showing a time, a memo, a weekday cycle and an on/off
 * checkbox, plus a delete icon that one shared flag shows or hides for every row. Toggling the
 * checkbox posts a switch request, updates the entry's isClose and restyles the row at once,
 * without waiting for the asynchronous reply. The delete icon posts a delete request. Results
 * reach the owner through the given Handler: what 1 when a reminder is turned off, 0 when it is
 * turned on, and 3 after a delete succeeds. Row views are recycled, but their children are looked
 * up with findViewById on every bind.
 */
package com.rendatia.pathfinder.adapter.diabetes;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.rendatia.pathfinder.model.diabetes.TargetDMMedicineRemindEntry;
import com.loopj.android.http.AsyncHttpClient;

import java.util.List;

public class TargetDMMedicineRemindAdapter extends BaseAdapter {
	Context context;
	private List<TargetDMMedicineRemindEntry> mList;
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	/**
	 * Overwritten on every bind, so it holds whichever entry was bound last; the listeners use a
	 * per-row final copy instead.
	 */
	private TargetDMMedicineRemindEntry entry;
	private boolean showDeleteIcon = false;
	private Handler handler;

	public TargetDMMedicineRemindAdapter(Context context,
			List<TargetDMMedicineRemindEntry> list, Handler handler, boolean showDeleteIcon) {
		this.context = context;
		this.mList = list;
		this.handler = handler;
		this.showDeleteIcon = showDeleteIcon;
	}

	@Override
	public int getCount() {
		// mList must not be null, since this count has no null check.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup arg2) {
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.target_dm_medicine_remind_adapter, null);
		}

		entry = mList.get(position);
		// the listeners must act on this row's entry, not on the last one bound
		final TargetDMMedicineRemindEntry rowEntry = entry;
		final RelativeLayout relativeLayout = (RelativeLayout) converView
				.findViewById(R.id.relative_bg);
		final ImageView delete_icon = (ImageView) converView
				.findViewById(R.id.deleta_icon);
		final TextView time_tv = (TextView) converView
				.findViewById(R.id.time_tv);
		final TextView cycle_tv = (TextView) converView
				.findViewById(R.id.cycle_tv);
		final TextView remark_tv = (TextView) converView
				.findViewById(R.id.remark_tv);
		final CheckBox on_off_check = (CheckBox) converView
				.findViewById(R.id.on_off_check);
		// The row is drawn in its entry's state: isClose "1" is off (grey), anything else on.
		on_off_check.setOnCheckedChangeListener(null);
		boolean isOn = !"1".equals(entry.getIsClose());
		// The old listener was detached just above, so this setChecked cannot send a switch
		// request for the row being rebound.
		on_off_check.setChecked(isOn);
		relativeLayout.setBackgroundColor(context.getResources().getColor(
				isOn ? R.color.white : R.color.gray));
		time_tv.setTextColor(context.getResources().getColor(
				isOn ? R.color.gray_dark_3 : R.color.gray_text));
		cycle_tv.setTextColor(context.getResources().getColor(
				isOn ? R.color.gray_dark_3 : R.color.gray_text));

		time_tv.setText(entry.getTime());
		remark_tv.setText(entry.getMemo());

		if (showDeleteIcon) {
			delete_icon.setVisibility(View.VISIBLE);
		} else {
			delete_icon.setVisibility(View.GONE);
		}

		String cycleString = "";
		// getCycle must not be null. The cycle is comma-separated digits 0 to 6, mapped to 一
		// through 日; any other token is dropped, and an empty cycle leaves the text empty.
		if (!entry.getCycle().equals("")) {
			String[] cyclestr = entry.getCycle().split(",");
			for (int i = 0; i < cyclestr.length; i++) {
				if (cyclestr[i].equals("0")) {
					cycleString = cycleString + "一";
				} else if (cyclestr[i].equals("1")) {
					cycleString = cycleString + "二";
				} else if (cyclestr[i].equals("2")) {
					cycleString = cycleString + "三";
				} else if (cyclestr[i].equals("3")) {
					cycleString = cycleString + "四";
				} else if (cyclestr[i].equals("4")) {
					cycleString = cycleString + "五";
				} else if (cyclestr[i].equals("5")) {
					cycleString = cycleString + "六";
				} else if (cyclestr[i].equals("6")) {
					cycleString = cycleString + "日";
				}
			}

			// Only the full set in the order 0 to 6, as in "0,1,2,3,4,5,6", matches here; the same
			// days in another order fall through to the joined form.
			if (cycleString.equals("一二三四五六日")) {
				cycleString = "每天";
			} else {
				String str = "";
				StringBuffer sb = new StringBuffer(cycleString);
				// Joins the characters with "、": "0,2,4" becomes "一三五" and then "一、三、五", while a
				// single day such as "6" stays "日".
				for (int i = 0; i < cycleString.length(); i++) {
					if (cycleString.length() > 1) {
						if (i == cycleString.length() - 1) {
							str = str + cycleString.substring(i, i + 1);
						} else {
							str = str + cycleString.substring(i, i + 1) + "、";
						}
					} else {
						str = cycleString;
					}
				}
				cycleString = str;
			}
		}
		cycle_tv.setText(cycleString);

		on_off_check
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						Message msg = new Message();
						// arg1 is the new checked state, and false means the user switched the
						// reminder off.
						if (!arg1) {
							// The request is sent before the local change, and the entry and
							// styling change whether or not the request later succeeds.
							switchMedicineRemind(rowEntry.getId(), "1");
							rowEntry.setIsClose("1");
							// Setting the state just reached does not call this listener again,
							// since CompoundButton notifies only on a change.
							on_off_check.setChecked(false);
							Toast.makeText(context, "提醒已关闭…", Toast.LENGTH_SHORT)
									.show();
							msg.what = 1;
							handler.sendMessage(msg);
							// The grey and white styling follows the toggle here, as on binding.
							relativeLayout.setBackgroundColor(context
									.getResources().getColor(R.color.gray));
							time_tv.setTextColor(context.getResources()
									.getColor(R.color.gray_text));
							cycle_tv.setTextColor(context.getResources()
									.getColor(R.color.gray_text));
							remark_tv.setTextColor(context.getResources()
									.getColor(R.color.gray_text));
						} else {
							switchMedicineRemind(rowEntry.getId(), "0");
							rowEntry.setIsClose("0");
							on_off_check.setChecked(true);
							Toast.makeText(context, "提醒已开启…", Toast.LENGTH_SHORT)
									.show();
							msg.what = 0;
							handler.sendMessage(msg);
							relativeLayout.setBackgroundColor(context
									.getResources().getColor(R.color.white));
							time_tv.setTextColor(context.getResources()
									.getColor(R.color.gray_dark_3));
							cycle_tv.setTextColor(context.getResources()
									.getColor(R.color.gray_dark_3));
							remark_tv.setTextColor(context.getResources()
									.getColor(R.color.gray_text));
						}
					}
				});
		delete_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Uses rowEntry, the entry bound to this row, rather than the shared entry field.
				deleteMedicineRemind(rowEntry.getId());
			}
		});
		return converView;
	}

	/**
	 * The flag applies to every row; notifyDataSetChanged rebinds the rows so the icon visibility
	 * updates.
	 */
	public void showOrHideDeleteIcon(boolean showDeleteIcon) {
		this.showDeleteIcon = showDeleteIcon;
		notifyDataSetChanged();
	}

	/**
	 * onOrOff follows the isClose encoding, where "1" turns the reminder off and "0" turns it on.
	 * The callbacks only delegate to BHResponseHandler, so the row keeps its new state even when
	 * the request fails.
	 */
	private void switchMedicineRemind(Long id, String onOrOff) {

		mAsyncHttpClient.post(context, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.switchMedicineRemind(id, onOrOff),
				NetLayerConfigParams.CONTENT_TYPE,
				new BHResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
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
	 * Only a successful reply shows the toast and sends message 3. The entry is not removed from
	 * mList here, and errors go only to the BHResponseHandler defaults.
	 */
	private void deleteMedicineRemind(Long id) {

		mAsyncHttpClient.post(context, NetLayerConfigParams.BASE_URL, null,
				RequestParamsHelper.deleteMedicineRemind(id),
				NetLayerConfigParams.CONTENT_TYPE,
				new BHResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT)
								.show();
						Message msg = new Message();
						msg.what = 3;
						handler.sendMessage(msg);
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
}
