/*
 * Feeds a list view with consultation records, one row per ImPtAccountAskToListModel, using the
 * same row layout as the picture-consultation adapter. setAllAskToLists swaps in a new list and
 * asks the view to redraw. getView then reads the item at each position and fills in department,
 * relation name, charge, symptoms and creation time.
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

public class ImPtAccountCollectAdapter extends BaseCacheAdapter {
	/**
	 * Starts empty so getCount returns 0 before any data is set. The setter may still replace it
	 * with null, which getCount also reports as 0.
	 */
	private ArrayList<ImPtAccountAskToListModel> allAskToLists = new ArrayList<ImPtAccountAskToListModel>();
	private String[] askStatusTitle = new String[] { "待回复", "新回复", "已回复",
			"已解决  去评价", "已完成" };
	private int statusColor_red = 0xfff76f6f;
	private int statusColor_green = 0xff72d8a5;
	private int statusColor_gray = 0xff999999;

	public ImPtAccountCollectAdapter(Context context) {
		super(context);
	}

	public ArrayList<ImPtAccountAskToListModel> getAllAskToLists() {
		return allAskToLists;
	}

	public void setAllAskToLists(
			ArrayList<ImPtAccountAskToListModel> allAskToLists) {
		// Keeps the caller's list by reference, so later changes to that list only show after
		// another notify call.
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
			// A new row is inflated only when the list view has no recycled one. Otherwise every
			// field below overwrites what the old row showed.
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
		allAskToLists.get(position).getAskStatus();
		// The status label is blanked and the icon hidden on each bind, so a recycled row never
		// keeps status text or an icon from an earlier item.
		list_type.setText("");
		impt_account_list_item_icon.setVisibility(View.GONE);

		return convertView;
	}
}
