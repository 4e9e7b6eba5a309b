/*
 * Shows up to three summary rows for risk levels, each with a level label, a count of entries and
 * a colour of red, orange or yellow. On every getView it reads the map from the constructor or
 * from refresh, under "levelUp", "levelMd" and "levellw", each holding HFProgramInfo lists. The
 * number of rows equals the number of keys in the map, not the number of non-empty levels. Row 0
 * shows the highest level present, and later rows move to lower levels by checking which lists are
 * null.
 */
package com.rendatia.pathfinder.adapter.healthforecast;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.healthforecast.entity.HFProgramInfo;

import java.util.List;
import java.util.Map;

public class HealthResultLs extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private Map<String, Object> mList;

	public HealthResultLs(Context context,Map<String, Object> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// For example, a map holding all three keys gives 3 rows even if one of its lists is
		// empty.
		return mList.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.health_advice_result_item, null);
			ImageView iconView=(ImageView) convertView.findViewById(R.id.health_advice_arrow);
			TextView health_advice_element = (TextView) convertView.findViewById(R.id.health_advice_element);
			TextView adviceLowtxt = (TextView) convertView.findViewById(R.id.adviceLowtxt);
			holder = new ViewHolder();
	        holder.iconView = iconView;
			holder.health_advice_element = health_advice_element;
			holder.adviceLowtxt = adviceLowtxt;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			ImageView iconView=holder.iconView;
			TextView health_advice_element = holder.health_advice_element;
			TextView adviceLowtxt=holder.adviceLowtxt;
		}
		List<HFProgramInfo> UpInfos=(List<HFProgramInfo>) mList.get("levelUp");
		List<HFProgramInfo> MdInfos=(List<HFProgramInfo>) mList.get("levelMd");
		List<HFProgramInfo> lwInfos=(List<HFProgramInfo>) mList.get("levellw");
		
		// Positions past 2 fall to default and the row is left as it is.
		switch(position){
		case 0:
			// Row 0 shows high if it has entries, medium only when the high list is null, and low
			// only when both the high and medium lists are null. A high list that is present but
			// empty therefore blocks both lower branches and leaves the row's text unset.
			if(UpInfos!=null&&UpInfos.size()>0){
				holder.health_advice_element.setText("高风险因素");
				holder.adviceLowtxt.setText(UpInfos.size()+"");
				holder.adviceLowtxt.setTextColor(Color.rgb(255, 0, 0));
				break;
			}
			if(MdInfos!=null&&MdInfos.size()>0&&UpInfos==null){
				holder.health_advice_element.setText("中风险因素");
				holder.adviceLowtxt.setText(MdInfos.size()+"");
				holder.adviceLowtxt.setTextColor(Color.rgb(255, 124, 3));
				break;
			}
			if(lwInfos!=null&&lwInfos.size()>0&&UpInfos==null&&MdInfos==null){
				holder.health_advice_element.setText("低风险因素");
				holder.adviceLowtxt.setText(lwInfos.size()+"");
				holder.adviceLowtxt.setTextColor(Color.rgb(255, 240, 0));
			}
			break;
		case 1:
			// Row 1 shows low when low has entries and either the high or the medium list is null;
			// for example, with high and low present and medium null, row 0 is high and row 1 is
			// low. Otherwise row 1 shows medium when medium has entries.
			if(lwInfos!=null&&lwInfos.size()>0&&UpInfos==null
					||lwInfos!=null&&lwInfos.size()>0&&MdInfos==null){
				holder.health_advice_element.setText("低风险因素");
				holder.adviceLowtxt.setText(lwInfos.size()+"");
				holder.adviceLowtxt.setTextColor(Color.rgb(255, 240, 0));
				break;
			}
			if(MdInfos!=null&&MdInfos.size()>0){
				holder.health_advice_element.setText("中风险因素");
				holder.adviceLowtxt.setText(MdInfos.size()+"");
				holder.adviceLowtxt.setTextColor(Color.rgb(255, 124, 3));
			}
			break;
		case 2:
			// Row 2 can only show low, which fits the case where all three levels are present.
			if(lwInfos!=null&&lwInfos.size()>0){
				holder.health_advice_element.setText("低风险因素");
				holder.adviceLowtxt.setText(lwInfos.size()+"");
				holder.adviceLowtxt.setTextColor(Color.rgb(255, 240, 0));
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	public void refresh(Map<String, Object> list) {
		this.mList = list;
		this.notifyDataSetChanged();
	}
	
	class ViewHolder {
		ImageView iconView;
		TextView health_advice_element;
		TextView adviceLowtxt;
	}
}
