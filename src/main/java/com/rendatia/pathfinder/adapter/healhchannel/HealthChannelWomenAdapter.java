/*
 * Shows a health-channel entity's unselected sub-types as a checkbox grid and posts a follow
 * request, under the "woman" entry type, whenever a box is toggled. Nothing leaves the list until
 * the reply's flag is 0. Then removeSubType drops the matching entry and redraws, and a toast and
 * a handler message carrying the sub-type and name follow. Every other reply only redraws, which
 * rebuilds the rows from the unchanged list.
 */
package com.rendatia.pathfinder.adapter.healhchannel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import cn.bh.test.data.net.ReturnInfo;

import com.bh.sydey.R;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.BHResponseHandler;
import com.rendatia.pathfinder.model.healthchannel.HealthChannelEntity;
import com.rendatia.pathfinder.model.healthchannel.HealthChannelSubEntity;
import com.loopj.android.http.AsyncHttpClient;

import java.util.ArrayList;
import java.util.List;

public class HealthChannelWomenAdapter extends BaseAdapter{
	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private Context mContext;
	private HealthChannelEntity mEntry;
	private List<HealthChannelSubEntity> mList;
	private  Handler handler;
	public HealthChannelWomenAdapter(Context context, HealthChannelEntity leftEntry, Handler handler){
		this.mContext =context;
		this.mEntry = leftEntry;
		this.handler = handler;
		// changeList prunes and returns the very list getSubTypes gave, so mList shares it with
		// the entity.
		this.mList = changeList(leftEntry.getSubTypes());
	}
	public void addEntry(HealthChannelSubEntity entery){
		mList.add(entery);
		notifyDataSetChanged();
	}
	private List<HealthChannelSubEntity> changeList(
			List<HealthChannelSubEntity> list) {
		List<HealthChannelSubEntity> mAdapterList = new ArrayList<HealthChannelSubEntity>();
		// The ArrayList made just above is replaced, so the pruning works on the passed-in list.
		mAdapterList = list;
		// Counting down keeps the indexes still to be checked valid; flags [1, 0, 1] remove index
		// 2 and then index 0.
		for (int i = list.size() - 1; i >= 0; i--) {  
			if(null!=list.get(i)&&list.get(i).getSelected()==1l){
				mAdapterList.remove(i);
			}
		}
		return mAdapterList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	@Override
	public Object getItem(int position) {
		// Returns the position number itself, e.g. getItem(3) is 3.
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No view recycling: every call inflates a new row in its initial layout state.
		View view = LayoutInflater.from(mContext).inflate(R.layout.health_channel_classify_gridview_adapter, null);
		final CheckBox mClassifyCheckBox = (CheckBox) view.findViewById(R.id.checkbox_classify);
		mClassifyCheckBox.setText(mList.get(position).getName());
		// The listener captures the bind-time position and reads mList on toggle, so the list must
		// not change without a redraw.
		mClassifyCheckBox.setOnCheckedChangeListener(new RemoveList(position,
				mList));
		return view;
	}

	private class RemoveList implements
	CompoundButton.OnCheckedChangeListener {
		private int position = 0;
		private List<HealthChannelSubEntity> mList;

		public RemoveList(int position,List<HealthChannelSubEntity> list) {
			this.position = position; 
			this.mList = list;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Runs on both check and uncheck. The item is removed only once the server confirms it.
			addType("woman",mList.get(position).getSubType(),mList.get(position).getName());
		}
	}

	private void removeSubType(Long subType) {
		// Scans from the end and removes only the first match found there. Sub-types are compared
		// null-safe, so a null subType removes an entity whose sub-type is null.
		for (int i = mList.size() - 1; i >= 0; i--) {
			HealthChannelSubEntity entity = mList.get(i);
			if (null != entity && (subType == null ? entity.getSubType() == null : subType.equals(entity.getSubType()))) {
				mList.remove(i);
				break;
			}
		}
		// Redraws even when nothing was removed, which still rebuilds the toggled row.
		notifyDataSetChanged();
	}

	private void addType(String entryType ,Long subType,String name){
		mAsyncHttpClient.post(mContext, NetLayerConfigParams.BASE_URL,
				null, RequestParamsHelper.addTypeHealthChannelTopicClassfiy(entryType ,subType), NetLayerConfigParams.CONTENT_TYPE,
				new BHResponseHandler(ReturnInfo.class) {
			protected void onSuccess(int statusCode, ReturnInfo returnInfo) {
				super.onSuccess(statusCode, returnInfo);

				//返回的就是一个标志位
				if (returnInfo.flag == 0) {
					// Reached only when flag is 0. Any other flag keeps the item in the grid and
					// rebinds it unchecked.
					removeSubType(subType);
					Toast.makeText(mContext, "关注成功",Toast.LENGTH_SHORT).show();
					Message msg = new Message();
					// The conversion goes through the decimal text: 42L gives 42, while a null or
					// out-of-int-range sub-type throws NumberFormatException after the removal has
					// already happened.
					msg.arg1 =  Integer.valueOf(String.valueOf(subType));
					msg.obj = name;
					handler.sendMessage(msg);
				} else {
					notifyDataSetChanged();
				}

			}

			public void onErrorCodeError(int resultCode, String response) {
				super.onErrorCodeError(resultCode, response);
				// Errors leave mList untouched; the redraw only rebuilds the rows.
				notifyDataSetChanged();
			}

			public void onHttpError(int httpResponseCode, String errorMsg) {
				super.onHttpError(httpResponseCode, errorMsg);
				notifyDataSetChanged();
			};
		});
	}
}
