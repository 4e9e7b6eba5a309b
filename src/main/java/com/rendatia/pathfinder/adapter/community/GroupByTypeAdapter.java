/*
 * Lists groups of one type. Each row shows the group's icon, name, member count and a join/leave
 * button. setDataList swaps in a new list and refreshes the rows. Tapping the button posts a join
 * request, or first asks for confirmation and then posts a leave request. On a success flag, the
 * handler writes the new state into the row's model and refreshes the list. getView then redraws
 * the button from that state.
 */
package com.rendatia.pathfinder.adapter.community;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.community.GroupListByTypeModel;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;

public class GroupByTypeAdapter extends BaseCacheAdapter{
    
	/**
	 * Hides the client inherited from BaseCacheAdapter; both join and leave requests go through
	 * this separate instance.
	 */
	public AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	
	
	/**
	 * Null until setDataList is called; getCount returns 0 in that state.
	 */
	private ArrayList<GroupListByTypeModel> DataList;

	public ArrayList<GroupListByTypeModel> getDataList() {
		return DataList;
	}


	/**
	 * Keeps the caller's list reference and redraws immediately.
	 */
	public void setDataList(ArrayList<GroupListByTypeModel> dataList) {
		DataList = dataList;
		this.notifyDataSetChanged();
	}


	public GroupByTypeAdapter(Context context) {
		super(context);
	}
	

	@Override
	public int getCount() {
		return DataList == null ? 0 : DataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when no list is set; an out-of-range position still fails in
		// ArrayList.get.
		return DataList==null ? null : DataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
				
		// Inflates the row and caches its views in a ViewHolder once; recycled rows reuse the
		// holder stored in the tag.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = mInflater.inflate(R.layout.community_groupbytype_listview_item, null);
			holder.GroupByTypeImage=(ImageView) convertView.findViewById(R.id.groupbytype_item_icon);
			holder.GroupByTypeTitle=(TextView) convertView.findViewById(R.id.groupbytype_item_title);
			holder.GroupByTypeNum=(TextView) convertView.findViewById(R.id.groupbytype_item_userNumbe);
			holder.GroupByTypeAnIIn=(TextView) convertView.findViewById(R.id.groupbytype_item_AmIIn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Log.v("mzc", "url = "+DataList.get(position).getImagePath());
		
		//头像图片，采用框架请求网络加载
		String url = DataList.get(position).getImagePath();
		// A null or empty URL clears the row's image and shows the default group image as the
		// background.
		if(url != null && !url.equals("")){
			// The rounded group profile supplies the placeholder while loading and on failure.
			imageLoader.displayImage(url, holder.GroupByTypeImage, options);
		}else{
			// Cancelling first stops a load started for the row's earlier item from finishing
			// later and overwriting the cleared image.
			imageLoader.cancelDisplayTask(holder.GroupByTypeImage);
			holder.GroupByTypeImage.setImageDrawable(null);
			holder.GroupByTypeImage.setBackgroundResource(R.drawable.community_group_user_empty);
		}
        //圈子名
		holder.GroupByTypeTitle.setText(DataList.get(position).getGroupName());
		//成员数
		holder.GroupByTypeNum.setText(DataList.get(position).getUserNumber()+"人");
		//是否加入
		final TextView tv=holder.GroupByTypeAnIIn;
		// Only the exact string "yes" counts as joined; any other value shows the join button.
		if(DataList.get(position).getAmIIn().equals("yes")){
			holder.GroupByTypeAnIIn.setBackgroundResource(R.drawable.community_addyes_btn);
		}else {
			holder.GroupByTypeAnIIn.setBackgroundResource(R.drawable.community_addno_btn);
		}
		
		// A new listener is set on every bind, so a recycled button always acts on the position it
		// currently shows.
		holder.GroupByTypeAnIIn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Membership is read at click time rather than bind time, so after a successful
				// join the same button offers to leave.
				if(DataList.get(position).getAmIIn().equals("yes")){
					
					AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
					mBuilder.setTitle("提示");
					mBuilder.setMessage("是否退出该圈子！");
					mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
							loaddroupOutGroup(position, tv);
							
						}
					});
					mBuilder.setNegativeButton("取消", null);
					mBuilder.create().show();
					
				}else {
					
					loadjoinInGroup(position, tv);
					
				}

			}
		});

		return convertView;
	}
	
	/**
	 * Caches the four row views so getView avoids repeated findViewById calls.
	 */
	class ViewHolder {
		ImageView  GroupByTypeImage;
		TextView   GroupByTypeTitle;
		TextView   GroupByTypeNum;
		TextView  GroupByTypeAnIIn;
	}
	/**
	 * 加入圈子
	 * @param position
	 * @param tv
	 */
	protected void loadjoinInGroup(final int position, final TextView tv) {
		
		// Posts to the shared base URL with a body built from the group id, which is turned into a
		// string by appending "".
		mAsyncHttpClient.post(mContext, NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.joinInGroup(DataList.get(position).getGroupId()+""),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						
						// A null parsed response is only logged. Flag 0 means success. Any other
						// flag shows the server's errorInfo; a null errorInfo appears as the text
						// "null".
						if(response == null){
							Log.v("return","null");
						} else if (response.flag == 0) {
							Log.v("json-error",response.flag + "------" + response.errorInfo);
							
							Toast.makeText(mContext, "加入圈子成功", Toast.LENGTH_LONG).show();
							tv.setBackgroundResource(R.drawable.seekbar_add);
							// Updating the model before notifyDataSetChanged matters, because the
							// rebind in getView sets the button background from AmIIn again.
							DataList.get(position).setAmIIn("yes");
							notifyDataSetChanged();
							
						}else{
							
							Toast.makeText(mContext, response.errorInfo + "", Toast.LENGTH_LONG).show();
						}
						
					}
					
					// These overrides only pass through to BHResponseHandler's handling.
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
	 * 退出圈子
	 * @param position
	 * @param tv
	 */
	protected void loaddroupOutGroup(final int position, final TextView tv) {
		
		// Runs only after the user confirms the leave dialog. The same handler pattern applies,
		// and on success the model changes to "no".
		mAsyncHttpClient.post(mContext, NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.droupOutGroup(DataList.get(position).getGroupId()+""),
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						
						if(response == null){
							Log.v("return","null");
						} else if (response.flag == 0) {
							Log.v("json-error",response.flag + "------" + response.errorInfo);
							
							Toast.makeText(mContext, "成功退出该圈子", Toast.LENGTH_LONG).show();
							tv.setBackgroundResource(R.drawable.checkbox_checked);
							DataList.get(position).setAmIIn("no");
							notifyDataSetChanged();
							
						}else{
							
							Toast.makeText(mContext, response.errorInfo + "", Toast.LENGTH_LONG).show();
						}
						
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
