/*
 * Supplies list rows for consultation records. Each row shows the consulter's name, sex and age,
 * the symptom description, the creation time and a count followed by 次, plus a collect badge whose
 * drawable follows the record's collect flag. The whole list is replaced through the setter, which
 * also refreshes the list view, and getView reads the current list by position on each call. Two
 * private helpers post a save or delete request for a collect entry to the shared base URL through
 * the adapter's own HTTP client, and report the server's answer with a toast.
 */
package com.rendatia.pathfinder.adapter.im.patient;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.im.patient.ImPtAccountAskToListModel;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

public class ImPtDoctorAskToAdapter extends BaseCacheAdapter {

	
	/**
	 * Starts as an empty list so getCount returns 0 before any data arrives; getCount also treats
	 * a later null list as empty, so no row is requested then.
	 */
	private  ArrayList<ImPtAccountAskToListModel> allAskToLists = new ArrayList<ImPtAccountAskToListModel>();
	/**
	 * Client that saveCollect and delCollect use to send their requests.
	 */
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	
	/**
	 * Item type sent with every collect save or delete request.
	 */
	private String collectItemType = "imagetext";//收藏类型
	/**
	 * Overwritten on each bind with the collect state of the row drawn last, so it reflects only
	 * that one row.
	 */
	boolean collect = false;
	
	
	/**
	 * 初始化适配器
	 * @param context 上下文
	 */
	public ImPtDoctorAskToAdapter(Context context) {
		super(context);
	}
	
	public ArrayList<ImPtAccountAskToListModel> getAllAskToLists() {
		return allAskToLists;
	}

	/**
	 * Stores the given list reference itself, then asks the attached views to redraw.
	 */
	public void setAllAskToLists(
			ArrayList<ImPtAccountAskToListModel> allAskToLists) {
		this.allAskToLists = allAskToLists;
		this.notifyDataSetChanged();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mInflater.inflate(R.layout.impt_account_pic_item, null);
		}
		TextView list__ks_doctor_name = (TextView) convertView.findViewById(R.id.impt_account_list_ks_docter);
		TextView list_money = (TextView) convertView.findViewById(R.id.impt_account_list_money);
		// The row layout is adjusted for this list: the money field is always hidden and the
		// collect area always shown.
		list_money.setVisibility(View.GONE);
		TextView list_content = (TextView) convertView.findViewById(R.id.impt_account_list_content);
		TextView list_date = (TextView) convertView.findViewById(R.id.impt_account_list_date);
		TextView list_type = (TextView) convertView.findViewById(R.id.impt_account_list_type);
		
		LinearLayout impt_collect_Layout = (LinearLayout) convertView.findViewById(R.id.impt_collect_Layout);
		impt_collect_Layout.setVisibility(View.VISIBLE);
		ImageView impt_account_list_item_icon = (ImageView) convertView.findViewById(R.id.impt_account_list_item_icon);
		
		
		TextView impt_doctor_collect = (TextView)convertView.findViewById(R.id.impt_doctor_collect);
		// isCollect is compared as text: "1" selects the checked drawable and "0" the unchecked
		// one; any other value leaves the background from the row's previous use, and a null value
		// throws here.
		String isCollect = allAskToLists.get(position).getIsCollect();
		if(isCollect.equals("1")){
			impt_doctor_collect.setBackgroundResource(R.drawable.impt_specific_doctor_collect_checked);
			collect = true;
		}else if(isCollect.equals("0")){
			impt_doctor_collect.setBackgroundResource(R.drawable.impt_specific_doctor_collect_unchecked);
			collect = false;
		}
		
		
		// Sex "1" maps to 男 and "0" to 女; any other value keeps a single space.
		String sex = " ";
		if(allAskToLists.get(position).getConsulterSex().equals("1")){
			sex = "男";
		}else if(allAskToLists.get(position).getConsulterSex().equals("0")){
			sex = "女";
		}
		String age ="";
		// An empty age or "0" shows nothing; otherwise three spaces go before the age and 岁 after
		// it, so 35 becomes "   35岁".
		if(allAskToLists.get(position).getConsulterAge().equals("")||allAskToLists.get(position).getConsulterAge().equals("0")){
			age =  "";
		}else{
			age =  "   "+allAskToLists.get(position).getConsulterAge() + "岁";
		}
		
		String name = allAskToLists.get(position).getConsulterName();
		// For anonymous records with a non-empty name, only the first character is kept, followed
		// by **.
		if(allAskToLists.get(position).getIsAnonymous().equals("1")&&name!=null&&!name.equals("")){
			name = name.charAt(0)+"**";
		}
		
		// Joins name, two spaces, sex and age on one line, e.g. a name X with sex "1" and age 35
		// gives "X  男   35岁".
		list__ks_doctor_name.setText( name+"  "+ sex + age);
		list_content.setText(allAskToLists.get(position).getSymptomsDescribed());
		list_date.setText(allAskToLists.get(position).getCreateTimeStr());
		// The collect count gets the suffix 次, so 12 shows as 12次.
		list_type.setText(allAskToLists.get(position).getCollectNums()+"次");
	
		
		impt_account_list_item_icon.setVisibility(View.VISIBLE);
		impt_account_list_item_icon.setBackgroundResource(R.drawable.impt_askto_collect_icon);
		
		return convertView;
	}
	
	/**
	 * 保存收藏信息
	 * @param relationItemId 收藏项标识
	 * @param pos 标识item在集合中的位置
	 */
	private void saveCollect(String relationItemId,final int pos){
		// Posts the request built for collectItemType and the item id to BASE_URL, with no extra
		// headers.
		mAsyncHttpClient.post(mContext, NetLayerConfigParams.BASE_URL, 
				null, 
				RequestParamsHelper.impt_saveCollectInfo(collectItemType,relationItemId), 
				NetLayerConfigParams.CONTENT_TYPE, 
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						ReturnInfo result = response;
						// A flag of 0 counts as success and shows 收藏成功; any other flag shows the
						// server's errorInfo, where appending "" turns a null errorInfo into the
						// text null. A null response is only logged.
						if (result == null) {
							Log.v("return", "null");
						} else if (result.flag == 0) {
							Log.v("json-error", result.flag+"------"+result.errorInfo);
							Toast.makeText(mContext, "收藏成功", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(mContext, result.errorInfo+"", Toast.LENGTH_LONG).show();
						}
					}
					
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						// Request-level and HTTP failures are only logged after the base handling;
						// no toast appears.
						super.onErrorCodeError(errorCode, errorMsg);
						Log.e("ccc", "onErrorCodeError: " + errorMsg);
					}
					
					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						Log.e("ccc", "onHttpError: " + errorMsg);
					}
				});
	}
	
	/**
	 * 删除收藏信息
	 * @param relationItemId 删除项标识
	 * @param pos 标识item在集合中的位置
	 */
	private void delCollect(String relationItemId,final int pos){
		// Same flow as saveCollect but with the delete request; a flag of 0 shows 成功取消收藏.
		mAsyncHttpClient.post(mContext, NetLayerConfigParams.BASE_URL, 
				null, 
				RequestParamsHelper.impt_deleteCollectInfo(collectItemType,relationItemId), 
				NetLayerConfigParams.CONTENT_TYPE, 
				new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						ReturnInfo result = response;
						if (result == null) {
							Log.v("return", "null");
						} else if (result.flag == 0) {
							Log.v("json-error", result.flag+"------"+result.errorInfo);
							Toast.makeText(mContext, "成功取消收藏", Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(mContext, result.errorInfo+"", Toast.LENGTH_LONG).show();
						}
					}
					
					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						Log.e("ccc", "onErrorCodeError: " + errorMsg);
					}
					
					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						Log.e("ccc", "onHttpError: " + errorMsg);
					}
				});
	}



}
