/*
 * Binds consultation records to list rows as the collect adapter does. It also maps each record's
 * numeric ask status, and whether its ask type is imagetext, to a status label, a label colour and
 * the visibility of a row icon. getView parses the status, picks text, colour and visibility in
 * one switch, then applies all three to the row.
 */
package com.rendatia.pathfinder.adapter.im.patient;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.model.im.patient.ImPtAccountAskToListModel;

import java.util.ArrayList;

public class ImPtAccountPicAdapter extends BaseCacheAdapter {
	private ArrayList<ImPtAccountAskToListModel> allAskToLists = new ArrayList<ImPtAccountAskToListModel>();
	/**
	 * Indexed directly by the status code 0 to 4, so its order must match the status numbering
	 * used in the switch in getView.
	 */
	private String[] askStatusTitle = new String[] { "待回复", "新回复", "已回复",
			"已解决  去评价", "已完成" };
	/**
	 * Opaque ARGB colours (alpha ff) applied to the status label.
	 */
	private int statusColor_red = 0xfff76f6f;
	private int statusColor_green = 0xff72d8a5;
	private int statusColor_gray = 0xff999999;

	public ImPtAccountPicAdapter(Context context) {
		super(context);
	}

	public ArrayList<ImPtAccountAskToListModel> getAllAskToLists() {
		return allAskToLists;
	}

	public void setAllAskToLists(
			ArrayList<ImPtAccountAskToListModel> allAskToLists) {
		this.allAskToLists = allAskToLists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allAskToLists == null ? 0 : allAskToLists.size();
	}

	@Override
	public Object getItem(int position) {
		return allAskToLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.impt_account_pic_item, null);
		}
		TextView list__ks_doctor_name = (TextView) convertView
				.findViewById(R.id.impt_account_list_ks_docter);
		TextView list_money = (TextView) convertView
				.findViewById(R.id.impt_account_list_money);
		TextView list_content = (TextView) convertView
				.findViewById(R.id.impt_account_list_content);
		TextView list_date = (TextView) convertView
				.findViewById(R.id.impt_account_list_date);
		TextView list_type = (TextView) convertView
				.findViewById(R.id.impt_account_list_type);
		ImageView impt_account_list_item_icon = (ImageView) convertView
				.findViewById(R.id.impt_account_list_item_icon);
		list__ks_doctor_name
				.setText(allAskToLists.get(position).getDeptart()
						+ "  "
						+ allAskToLists.get(position)
								.getAsktoRelationName());
		list_money
				.setText("￥" + allAskToLists.get(position).getCharges());
		list_content.setText(allAskToLists.get(position)
				.getSymptomsDescribed());
		list_date.setText(allAskToLists.get(position).getCreateTimeStr());

		String askStatusStr = allAskToLists.get(position).getAskStatus();
		// Only the exact string imagetext counts as an image-text consultation. Any other ask type
		// takes the non-image branches.
		boolean isImage = allAskToLists.get(position).getAskType()
				.equals("imagetext") ? true : false;
		// A status that is not an integer makes parseInt throw NumberFormatException. An integer
		// outside 0 to 4 reaches default and keeps the blank text, gray colour and hidden icon set
		// just below.
		int valuekey = Integer.parseInt(askStatusStr);
		String text = "";
		int color = statusColor_gray;

		int visible = View.GONE;
		// 状态(0:待回复 1:新回复 2:已回复 3:已解决 4:已完成)，非图文咨询显示回电相关文字
		switch (valuekey) {
		case 0:// 待回复
			color = statusColor_red;
			if (isImage) {
				text = askStatusTitle[valuekey];
				visible = View.GONE;
			} else {
				text = "待回电";
				visible = View.VISIBLE;
			}
			break;
		// Example: status 1 with ask type imagetext shows askStatusTitle[1] in red with the icon
		// visible. Any other type shows empty text in gray with the icon hidden.
		case 1:// 新回复
			color = statusColor_red;
			if (isImage) {
				text = askStatusTitle[valuekey];
				visible = View.VISIBLE;
				color = statusColor_red;
			} else {
				text = "";
				visible = View.GONE;
				color = statusColor_gray;
			}

			break;
		case 2:// 已回复
			// The green set here is overwritten in both branches, so status 2 ends red for
			// image-text and gray otherwise.
			color = statusColor_green;
			if (isImage) {
				text = askStatusTitle[valuekey];
				visible = View.GONE;
				color = statusColor_red;
			} else {
				text = "已回电";
				visible = View.GONE;
				color = statusColor_gray;
			}

			break;
		case 3:// 已解决
			color = statusColor_green;
			visible = View.GONE;
			if (isImage) {
				text = askStatusTitle[valuekey];
			} else {
				text = "已回电  去评价";
			}
			break;
		case 4:// 已完成
			color = statusColor_gray;
			text = askStatusTitle[valuekey];
			visible = View.GONE;
			break;
		default:
			break;
		}
		// All three properties are set on every bind, which resets a recycled row.
		list_type.setText(text);
		list_type.setTextColor(color);
		impt_account_list_item_icon.setVisibility(visible);
		return convertView;
	}
}
