/*
 * Renders menstruation detail data as 35 grid cells arranged in five bands of seven. The band is
 * position/7 and the column inside it is position%7. Band 0 holds status text, band 4 holds date
 * text, and bands 1 to 3 hold images picked by colour, pain-level and flow codes. The colour band
 * draws from its own set of three colour images. getCount returns the sum of the five list sizes,
 * so each list needs exactly seven entries for the bands to line up.
 */
package com.rendatia.pathfinder.adapter.target;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bh.sydey.R;

import java.util.List;

public class TargetMenstruationParticularsAdapterThree extends BaseAdapter {

	private Context context;
	private List<String>lableList;
	private List<String>mensesstatuslisList;
	private List<Integer>colorList;
	private List<Integer>dysmenorrhealevelList;
	private List<Integer>flowList;
	private List<String>dateList;
	private GridView gridView;
	private LayoutInflater listContainer;
	
	/**
	 * Holds the flow code images. Index 0 is a white blank and 1 to 3 are the flow images, so
	 * codes must be 0..3.
	 */
	private int[] liuliangivid = new int[]{ R.drawable.white,
			R.drawable.jktj_menstruation_liuliang_one,
			R.drawable.jktj_menstruation_liuliang_two,
			R.drawable.jktj_menstruation_liuliang_three};
	private int[] tongjingivid = new int[]{ R.drawable.white,
			R.drawable.jktj_menstruation_tongjing_one,
			R.drawable.jktj_menstruation_tongjing_two,
			R.drawable.jktj_menstruation_tongjing_three};
	/**
	 * Holds the colour code images. Codes 1, 2 and 3 pick the left, middle and right background
	 * images, and 0 shows the white blank.
	 */
	private int[] yanseivid = new int[]{ R.drawable.white,
			R.drawable.woman_redact_jignxueyanse_left_bg,
			R.drawable.woman_redact_jignxueyanse_mid_bg,
			R.drawable.woman_redact_jignxueyanse_right_bg};

	public TargetMenstruationParticularsAdapterThree(Context context,List<String>mensesstatuslisList,List<Integer>colorList,List<Integer>dysmenorrhealevelList,List<Integer>flowList,List<String>dateList
			) {
		this.context = context;
		this.mensesstatuslisList = mensesstatuslisList;
		this.colorList = colorList;
		this.dysmenorrhealevelList = dysmenorrhealevelList;
		this.flowList = flowList;
		this.dateList = dateList;
		listContainer = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// Example: five seven-item lists give 35. Position 9 then falls in band 1 (colour), column
		// 2, and shows yanseivid[colorList.get(2)].
		return mensesstatuslisList.size()+colorList.size()+dysmenorrhealevelList.size()+flowList.size()+dateList.size();
		
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = listContainer.inflate(
					R.layout.jktj_yjxq_adapter_tv, null);
		}
			TextView tv = (TextView) convertView.findViewById(R.id.jktj_menstruation_adapter_tv);
			ImageView iv = (ImageView) convertView.findViewById(R.id.jktj_menstruation_adapter_iv);
			// Resets both views because a recycled cell may come from a band that filled the other
			// view.
			tv.setText("");
			iv.setImageDrawable(null);
			switch (position/7) {
			case 0:
				tv.setText(mensesstatuslisList.get(position%7));
				tv.setVisibility(View.VISIBLE);
				break;
			case 1:

				iv.setVisibility(View.VISIBLE);
				// The boxed Integer code is unboxed into an index. A value outside 0..3 throws
				// ArrayIndexOutOfBoundsException.
				iv.setImageDrawable(context.getResources().getDrawable(yanseivid[colorList.get(position%7)]));

				break;
			case 2:

				iv.setVisibility(View.VISIBLE);
				iv.setImageDrawable(context.getResources().getDrawable(tongjingivid[dysmenorrhealevelList.get(position%7)]));

				break;
			case 3:

				iv.setVisibility(View.VISIBLE);
				iv.setImageDrawable(context.getResources().getDrawable(liuliangivid[flowList.get(position%7)]));

				break;
			case 4:

				tv.setVisibility(View.VISIBLE);
				tv.setText(dateList.get(position%7));

				break;
			// Positions of 35 or more land here and show an empty cell.
			default:
				break;
			}
			
			

		return convertView;
	}

}
