/*
 * Shows a checkable food list for the diabetes record, each row giving a food name, its calories
 * per 100 g and a checkbox drawn from the model's status. Tapping a row's RelativeLayout flips
 * that model's status and passes the position and checkbox to an OnDbtFoodEditListener. The data
 * list is replaced as a whole through setFoodDatas, which also refreshes the views. The inflater
 * used in getView comes from BaseCacheAdapter.
 */
package com.rendatia.pathfinder.adapter.diabetes;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.interfaces.OnDbtFoodEditListener;
import com.rendatia.pathfinder.model.diabetes.DbtRecordFoodListModel;

import java.util.ArrayList;

public class DbtRecordFoodListAdapter extends BaseCacheAdapter{

	private ArrayList<DbtRecordFoodListModel> foodDatas;
	private OnDbtFoodEditListener mListener;
	
	public DbtRecordFoodListAdapter(Context context, OnDbtFoodEditListener _mListener) {
		super(context);
		mListener = _mListener;
	}

	public ArrayList<DbtRecordFoodListModel> getFoodDatas() {
		return foodDatas;
	}

	/**
	 * Stores the caller's list reference as is, so later changes the caller makes to it appear
	 * after the next notifyDataSetChanged.
	 */
	public void setFoodDatas(ArrayList<DbtRecordFoodListModel> _foodDatas) {
	
		foodDatas = _foodDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		// A null list gives zero rows, so getView never reads foodDatas while it is null.
		if (foodDatas == null || foodDatas.size() == 0)
			return 0;
		return foodDatas.size();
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.dbt_recordfoodlist_item, null);
			holder.dbt_foodList_item_check = (RelativeLayout)convertView.findViewById(R.id.dbt_foodList_item_check);
			holder.itemName = (TextView)convertView.findViewById(R.id.dbt_foodList_item_name_tv);
			holder.itemCb = (CheckBox)convertView.findViewById(R.id.dbt_foodList_item_selected_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		// The checkbox's view id is reset to the row position on every bind, so a recycled box
		// carries its current row.
		holder.itemCb.setId(position);
		holder.itemCb.setChecked(foodDatas.get(position).isStatus());
		// For example, a name "Rice" with calori 116 produces "Rice\n116 kcal/100g".
		holder.itemName.setText(foodDatas.get(position).getName() + "\n" + foodDatas.get(position).getCalori()+" kcal/100g");
		// A new listener is attached on every bind, so a recycled row acts on its current position
		// and checkbox.
		holder.dbt_foodList_item_check.setOnClickListener(new onListItemListener(position,holder.itemCb));

		return convertView;
	}
	
	class onListItemListener implements View.OnClickListener{
		
		int position;
		CheckBox itemCb;
		public onListItemListener(int _position,CheckBox itemCb){
			position = _position;
			this.itemCb = itemCb;
		}
	
		@Override
		public void onClick(View arg0) {
			
			// The new status is the opposite of what the checkbox shows now. Only the model flips
			// here; the checkbox itself is not toggled, and the listener receives it along with
			// the position.
			if(itemCb.isChecked()){
				foodDatas.get(position).setStatus(false);
			}else{
				foodDatas.get(position).setStatus(true);
			}
			mListener.onDbtFoodListener(position, itemCb);
		}
	}
	
	public final class ViewHolder {

		public RelativeLayout dbt_foodList_item_check;
		public TextView itemName;
		public CheckBox itemCb;
	}
}
