/*
 * Lists a user's consultation orders, one row per OldgOrderListModel, showing doctor and
 * department, creation time and a coloured state button. getView works out the button's label,
 * background and text colour from the order's pay, deal and refund statuses. It hands that same
 * label to two click listeners. A row tap opens the order detail screen, while a button tap picks
 * an action by label: the refund screen, the detail screen for a review, or the cancel callback
 * given to the constructor. The data is replaced with setAllOrderDatas or extended with
 * addOrderDatas, and both redraw the list.
 */
package com.rendatia.pathfinder.adapter.oldg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.oldg.OldgAPPREFActivity;
import com.rendatia.pathfinder.activity.oldg.OldgOrderDetailActivity;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.interfaces.OldgOnCancelOrderListener;
import com.rendatia.pathfinder.model.oldg.OldgOrderListModel;

import java.util.ArrayList;

public class OldgMyRecordListAdapter extends BaseCacheAdapter {

	/**
	 * Backing list; it stays null until setAllOrderDatas runs, and getCount treats null as empty.
	 */
	ArrayList<OldgOrderListModel> allOrderDatas;
	/**
	 * Called with the row index when the cancel label is tapped; this class never checks it for
	 * null.
	 */
	OldgOnCancelOrderListener onCancelOrderListener;
	
	public OldgMyRecordListAdapter(Context context, OldgOnCancelOrderListener onCancelOrderListener) {
		super(context);
		this.onCancelOrderListener = onCancelOrderListener;
	}

	public ArrayList<OldgOrderListModel> getAllOrderDatas() {
		return allOrderDatas;
	}

	public void setAllOrderDatas(ArrayList<OldgOrderListModel> allOrderData) {
		// Only the reference is stored, so the adapter and the caller share one list object.
		this.allOrderDatas = allOrderData;
		super.notifyDataSetChanged();
	}
	
	public void addOrderDatas(ArrayList<OldgOrderListModel> orderDatas) {
		// Requires setAllOrderDatas to have run first, because addAll is called on the existing
		// list.
		this.allOrderDatas.addAll(orderDatas);
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return (allOrderDatas == null || allOrderDatas.size() == 0) ? 0 : allOrderDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return allOrderDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only for newly inflated rows; recycled rows reuse the
		// ViewHolder kept in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.oldg_adapter_myrecordlist_item, null);
			holder = new ViewHolder();
			holder.item_record_layout = (RelativeLayout) convertView.findViewById(R.id.item_record_layout);
			holder.item_record_doctor_info_tv = (TextView) convertView.findViewById(R.id.item_record_doctor_info_tv);
			holder.item_record_date_tv = (TextView) convertView.findViewById(R.id.item_record_date_tv);
			holder.item_record_state_tv = (TextView) convertView.findViewById(R.id.item_record_state_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.item_record_doctor_info_tv.setText(allOrderDatas.get(position).getDoctorName() + "（" + allOrderDatas.get(position).getDepartment() + "）");
		holder.item_record_date_tv.setText(allOrderDatas.get(position).getCreateTime());
		// Defaults are the dark-blue style with the refund-application label; later branches
		// override them only when a rule matches.
		int stateBgid = R.drawable.shape_white_solid_blue_dark_stroke_bg;
		int stateTextColorid = R.color.blue_dark;
		String stateTextStr = "申请退款";
		// 在线咨询显示状态
		String payStatus = allOrderDatas.get(position).getPayStatus();
		String dealStatus = allOrderDatas.get(position).getDealStatus();
		String refundStatus = allOrderDatas.get(position).getRefundStatus();
		// Any payStatus other than "SUCCESS", including null or empty, gives the red cancel style.
		// A successful payment with an empty deal status keeps the refund default. "FINISHED"
		// gives light blue with the evaluated or evaluate label. For example, "SUCCESS",
		// "FINISHED" and isEvaluate false give the light-blue evaluate label.
		if (!TextUtils.isEmpty(payStatus) && payStatus.equals("SUCCESS")) {
			if (TextUtils.isEmpty(dealStatus)) {
				stateTextStr = "申请退款";
			}else if (dealStatus.equals("FINISHED")) {
				stateBgid = R.drawable.shape_white_solid_blue_light_stroke_bg;
				stateTextColorid = R.color.blue_light;
				if (allOrderDatas.get(position).isEvaluate()) {
					stateTextStr = "已评价";
				}else {
					stateTextStr = "评价";
				}
			}else {
				// An empty or unrecognised refund status leaves the dark-blue refund-application
				// default in place.
				if (!TextUtils.isEmpty(refundStatus)) {
					if (refundStatus.equals("REFUSED")) {
						stateTextStr = "申请失败";
					}else if (refundStatus.equals("APPLYING")) {
						stateTextStr = "退款中";
					}else if (refundStatus.equals("APPROVED")) {
						stateTextStr = "退款完成";
					}
				}
			}
		}else {
			stateBgid = R.drawable.shape_white_solid_red_light_stroke_bg;
			stateTextColorid = R.color.red_light;
			stateTextStr = "取消订单";
		}
		holder.item_record_state_tv.setBackgroundResource(stateBgid);
		holder.item_record_state_tv.setTextColor(mContext.getResources().getColor(stateTextColorid));
		holder.item_record_state_tv.setText(stateTextStr);
		
		// New listeners are built on every bind so that a recycled row carries its current
		// position and label, not those of the row it showed before.
		holder.item_record_layout.setOnClickListener(new ItemRecordListener(position, stateTextStr));
		holder.item_record_state_tv.setOnClickListener(new recordStateListener(position, stateTextStr));
		
		return convertView;
	}

	/**
	 * Handles taps on the whole row: it always opens the detail screen with the label and the
	 * order id.
	 */
	class ItemRecordListener implements View.OnClickListener {

		String state;
		int index;
		
		public ItemRecordListener(int index, String state) {
			this.state = state;
			this.index = index;
		}
		
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(mContext,OldgOrderDetailActivity.class);
			intent.putExtra("OLDG_ORDER_STATE", state);
			intent.putExtra("OLDG_ORDER_ID", allOrderDatas.get(index).getOrderId());
			mContext.startActivity(intent);
		}
	}
	
	/**
	 * Acts on the label fixed in getView; labels outside the three checked here, such as refund in
	 * progress, do nothing on tap.
	 */
	class recordStateListener implements View.OnClickListener {

		String state;
		int index;
		
		public recordStateListener(int index, String state) {
			this.state = state;
			this.index = index;
		}
		
		@Override
		public void onClick(View arg0) {
			if (state.equals("申请退款")) {
				Intent intent = new Intent(mContext,OldgAPPREFActivity.class);
				intent.putExtra("OLDG_ORDER_ID", allOrderDatas.get(index).getOrderId());
				mContext.startActivity(intent);
			}else if (state.equals("评价")) {
				Intent intent = new Intent(mContext,OldgOrderDetailActivity.class);
				intent.putExtra("OLDG_ORDER_STATE", state);
				intent.putExtra("OLDG_ORDER_ID", allOrderDatas.get(index).getOrderId());
				mContext.startActivity(intent);
			}else if (state.equals("取消订单")) {
				// The row is not removed here; the listener gets the index into allOrderDatas and
				// decides what happens.
				onCancelOrderListener.OnCancelOrderListener(index);
			}
		}
		
	}
	
	static class ViewHolder {
		public RelativeLayout item_record_layout;	//--overall layout
		public TextView item_record_doctor_info_tv;	//--doctor info
		public TextView item_record_date_tv;			//--record date
		public TextView item_record_state_tv;			//--record state
	}
}
