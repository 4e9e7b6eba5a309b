/*
 * Shows health advice as one flat list made of high, medium and low groups, each row a level icon
 * beside HTML text rendered with URLImageParser. refresh reads three HFProgramInfo lists from the
 * map under "levelUp", "levelMd" and "levellw" and reduces each one to distinct program strings.
 * It then recomputes the positions where groups change before notifying. getView uses those breaks
 * to pick a group for a flat position, and calcPos turns that position into an index inside the
 * group. Until refresh runs, all three groups are null and the list has no rows.
 */
package com.rendatia.pathfinder.adapter.healthforecast;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.model.healthforecast.entity.HFProgramInfo;
import com.rendatia.pathfinder.utilities.URLImageParser;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HealthGuideLs extends BaseAdapter {

	/**
	 * Each holds distinct program strings for one level, or null when that level is missing from
	 * the map. Only refresh assigns them.
	 */
	List<String> UpInfos=null;
	List<String> MdInfos=null;
	List<String> lwInfos=null;
	private Context mContext;
	private LayoutInflater inflater;
	private Map<String, Object> mList;
	/**
	 * highToMid is the first flat position after the high group and midToLow the first after the
	 * medium group. totalSize stores getCount as of the last refresh.
	 */
	private int highToMid;
	private int midToLow;
	private int totalSize;
	

	
	public HealthGuideLs(Context context,Map<String, Object> list) {
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Adds the sizes of the groups that are not null; for example, 2 high, no medium and 4 low
		// give 6.
		int result=0;
		if (UpInfos!=null)
			result+=UpInfos.size();
		if (MdInfos!=null) 
			result+=MdInfos.size();
		if (lwInfos!=null) 
			result+=lwInfos.size();
		
		return result;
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
		// Inflates and looks up the views once per row view, then reuses them through the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.health_advice_guide_item, null);
			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.health_advice_result);
			TextView result_title = (TextView) convertView
					.findViewById(R.id.health_advice_result_title);
			holder = new ViewHolder();
			holder.iconView = iconView;
			holder.result_title = result_title;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			ImageView iconView = holder.iconView;
			TextView result_title = holder.result_title;
			
		}
		
		// For example, with 2 high, 3 medium and 1 low items, positions 0–1 are high, 2–4 medium
		// and 5 low.
		if(position<highToMid){
			if(UpInfos!=null&&UpInfos.size()>0){
				holder.iconView.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.health_advice_levl_h));
				// Skips positions past the count recorded at the last refresh.
				if (position < totalSize) {
					URLImageParser p = new URLImageParser(holder.result_title,
							mContext);
					Spanned htmlSpan = Html.fromHtml(UpInfos.get(calcPos(position,"")), p, null);
					holder.result_title.setText(htmlSpan);
				}
			}
		}else if(position<midToLow){
			if (MdInfos != null && MdInfos.size() > 0) {
				holder.iconView.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.health_advice_levl_m));
				if (position < totalSize) {
					URLImageParser p = new URLImageParser(holder.result_title,
							mContext);
					Spanned htmlSpan = Html.fromHtml(MdInfos.get(calcPos(position,"mid")), p, null);
					holder.result_title.setText(htmlSpan);
				}
			}
		}else{
			if (lwInfos != null && lwInfos.size() > 0) {
				holder.iconView.setBackgroundDrawable(mContext.getResources()
						.getDrawable(R.drawable.health_advice_levl_l));
				if (position < totalSize) {
					URLImageParser p = new URLImageParser(holder.result_title,
							mContext);
					Spanned htmlSpan = Html.fromHtml(lwInfos.get(calcPos(position,"low")),  p, null);
					holder.result_title.setText(htmlSpan);
				}
			}
		}
		
		return convertView;
	}
	
	public void refresh(Map<String, Object> list){
		
		this.mList=list;
		this.UpInfos=containsList((List<HFProgramInfo>) mList.get("levelUp"));
		this.MdInfos=containsList((List<HFProgramInfo>) mList.get("levelMd"));
		this.lwInfos=containsList((List<HFProgramInfo>) mList.get("levellw"));
		this.updateBreaks();
		this.notifyDataSetChanged();
	}

	/**
	 * Example: 2 high and 3 medium give highToMid 2 and midToLow 5. With no high list and 3
	 * medium, midToLow is 3. The breaks are reset and assigned only here.
	 */
	private void updateBreaks(){
		this.highToMid=0;
		this.midToLow=0;
		if(this.UpInfos!=null){
			this.highToMid=this.UpInfos.size();
			if(this.MdInfos!=null)
				this.midToLow=this.highToMid+this.MdInfos.size();	
		}
		if(this.UpInfos==null&&this.MdInfos!=null)
			this.midToLow=this.MdInfos.size();
		this.totalSize=this.getCount();
	}
	
	/**
	 * Subtracts the start of the chosen group, while "" leaves a high position unchanged. For
	 * example, with 2 high and 3 medium items, position 3 under "mid" gives 1 and position 5 under
	 * "low" gives 0.
	 */
	private int calcPos(int pos,String breakpoint){

		if(breakpoint.equals("mid"))
			pos-=this.highToMid;
		else if(breakpoint.equals("low")){
				// When the medium list is null, midToLow stays 0, so getView sends every position
				// from highToMid onward to the low group. Here the offset is the high count; for
				// example, with 2 high items and no medium list, position 2 becomes low index 0.
				if(this.midToLow==0)
					pos-=this.highToMid;
				else
					pos-=this.midToLow;
			}
		return pos;
	}

	class ViewHolder {
		ImageView iconView;
		ImageView arrowView;
		TextView result_title;
	}
	public static List<String> containsList(List<HFProgramInfo> infoList){
		
		// Any list that is not null, even an empty one, gives a new list, while null gives null
		// and marks the level as absent.
		if (infoList!=null&&infoList.size()>=0) {
		
		
		List<String>Info=new LinkedList<String>();
		for(int k=0;k<infoList.size();k++){
			
				// Drops repeats and keeps the order in which each program first appears; for
				// example, A, B, A gives [A, B].
				if (!Info.contains(infoList.get(k).getProgram())) 
					Info.add(infoList.get(k).getProgram());
		}

		return Info;
	}
	return null;
	}
}
