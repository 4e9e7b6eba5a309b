/*
 * Shows a list of experts with avatar, name, department, fan count and a follow label, and can run
 * an unfollow request that flips that label. Rows are drawn from dataExpert, which setDataExpert
 * replaces and addDataExpert extends. DeleteDialog asks for confirmation and then calls
 * LoadAddAttion, which posts the request through the inherited HTTP client, keeps a progress
 * dialog up until a callback arrives, and on success toggles both the row's label and the entity's
 * isAttion flag.
 */
package com.rendatia.pathfinder.adapter.Experts;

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
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;
import com.rendatia.pathfinder.constant.NetLayerConfigParams;
import com.rendatia.pathfinder.helper.RequestParamsHelper;
import com.rendatia.pathfinder.model.BHRequestParams;
import com.rendatia.pathfinder.model.Expert.entity.ExpertEntity;

import java.util.List;

public class ExpertListFragmentAdapter extends BaseCacheAdapter {

	public ExpertListFragmentAdapter(Context context) {
		super(context);
	}

	List<ExpertEntity> dataExpert;

	public List<ExpertEntity> getDataExpert() {
		return dataExpert;
	}

	/**
	 * Appends in place to the list last passed to setDataExpert, so that call must come first with
	 * a non-null list that supports addAll.
	 */
	public void addDataExpert(List<ExpertEntity> dataExpert) {
		
		this.dataExpert.addAll(dataExpert);
		notifyDataSetChanged();
	}
	public void setDataExpert(List<ExpertEntity> dataExpert) {
		this.dataExpert = dataExpert;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataExpert != null && dataExpert.size() != 0 ? dataExpert.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.expertlist_fragment_item, null);
		}
		ImageView expert_item_doctor_icon = (ImageView) convertView.findViewById(R.id.expert_item_doctor_icon);
		TextView expert_item_doctor_name = (TextView) convertView.findViewById(R.id.expert_item_doctor_name);
		TextView expert_item_doctor_depart_name = (TextView) convertView
				.findViewById(R.id.expert_item_doctor_depart_name);

		TextView expert_item_doctor_fans_num = (TextView) convertView.findViewById(R.id.expert_item_doctor_fans_num);
		TextView expert_item_collect_tv = (TextView) convertView.findViewById(R.id.expert_item_collect_tv);

		imageLoader.displayImage(dataExpert.get(position).getImagepath(), expert_item_doctor_icon, doctorOptions);

		String name = dataExpert.get(position).getFullname();
		expert_item_doctor_name.setText(name);
		// The fan count gets a fixed suffix meaning "fans", e.g. 12 gives "12粉丝".
		expert_item_doctor_fans_num.setText(dataExpert.get(position).getTotal() + "粉丝");
		expert_item_doctor_depart_name.setText(dataExpert.get(position).getDepartment());
		// isAttion 为 "1" 表示已关注

		if (dataExpert.get(position).getIsAttion().equals("1")) {
			// Followed rows get a fixed colour literal; any other value, including "0", shows
			// "+Follow" in the gray_text colour.
			expert_item_collect_tv.setText("已关注");
			expert_item_collect_tv.setTextColor(0xfff76f6f);
		} else {
			expert_item_collect_tv.setText("+关注");
			expert_item_collect_tv.setTextColor(mContext.getResources().getColor(R.color.gray_text));
		}

		return convertView;
	}

	protected void DeleteDialog(final int position, final TextView expert_item_collect_tv) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("取消关注?");
		builder.setMessage("您将对这位专家取消关注，以后将不会收到此专家的更新信息。");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Confirming sends the cancel request for the expert at this position; the
				// negative button has no listener and only closes the dialog.
				LoadAddAttion(RequestParamsHelper.cancelDoctor("", "" + dataExpert.get(position).getId()), position,
						expert_item_collect_tv);
			}
		});
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	protected void LoadAddAttion(final BHRequestParams bhRequestParams, final int position, final TextView expert_item_collect_tv) {
		// The progress dialog shown here is hidden in each of the three callbacks, so any new
		// callback path must hide it too or it stays on screen.
		showProgressDialog();
		mAsyncHttpClient.post(mContext, NetLayerConfigParams.BASE_URL, null, bhRequestParams,
				NetLayerConfigParams.CONTENT_TYPE, new BaseHttpResponseHandler(ReturnInfo.class) {
					@Override
					protected void onSuccess(int statusCode, ReturnInfo response) {
						super.onSuccess(statusCode, response);
						hideProgressDialog();

						// A non-zero flag means the request failed: it is logged, its error text
						// toasted, and the follow state stays as it was.
						if (response.flag != 0) {
							Log.v("json-error", response.flag + "------" + response.errorInfo);
							Toast.makeText(mContext, response.errorInfo, Toast.LENGTH_SHORT).show();
						} else {
							// Success toggles rather than sets: "0" becomes "1" with label
							// "Followed", any other value becomes "0" with "+Follow". After an
							// unfollow from DeleteDialog, a row holding "1" ends at "0".
							if (dataExpert.get(position).getIsAttion().equals("0")) {
								expert_item_collect_tv.setText("已关注");
								dataExpert.get(position).setIsAttion("1");
							} else {
								expert_item_collect_tv.setText("+关注");
								dataExpert.get(position).setIsAttion("0");
							}
							Toast.makeText(mContext, response.mainData, Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onErrorCodeError(int errorCode, String errorMsg) {
						super.onErrorCodeError(errorCode, errorMsg);
						hideProgressDialog();

					}

					@Override
					public void onHttpError(int errorCode, String errorMsg) {
						super.onHttpError(errorCode, errorMsg);
						hideProgressDialog();

					}
				});

	}

}
