/*
 * Fills a list with ten fixed rows labelled by month index, using the inflater from
 * BaseCacheAdapter. Each row gets a status icon and font size that depend on its position. It also
 * gets a stack of content blocks whose count depends on the position. A vertical line is stretched
 * to the row's measured height once layout has run.
 */
package com.rendatia.pathfinder.adapter.timescale;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bh.sydey.R;
import com.rendatia.pathfinder.adapter.community.BaseCacheAdapter;

public class TimeScaleListAdapter  extends BaseCacheAdapter {
	
	public TimeScaleListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// The row count is fixed at ten, so positions run 0 to 9 and each row depends only on its
		// position, not on any data item.
		return 10;
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=mInflater.inflate(R.layout.timescale_list_item, null);
		}
		TextView timescale_title_tv=(TextView) convertView.findViewById(R.id.timescale_title_tv);
		TextView timescale_icon_round=(TextView) convertView.findViewById(R.id.timescale_icon_round);
		TextView line=(TextView) convertView.findViewById(R.id.timescale_icon_line);
		LinearLayout timescale_content_layout=(LinearLayout) convertView.findViewById(R.id.timescale_content_layout);
		// Positions below 3 are drawn as done and 3 as current, with larger 17 text instead of 15;
		// the rest are drawn as future, each state with its own round icon.
		if (pos<3) {//已完成
			timescale_title_tv.setText(pos+"月龄");
			timescale_title_tv.setTextSize(15);
			timescale_icon_round.setBackgroundResource(R.drawable.timescale_list_time_ed_icon);
		}else if (pos==3) {//当前
			timescale_title_tv.setText(pos+"月龄");
			timescale_title_tv.setTextSize(17);
			timescale_icon_round.setBackgroundResource(R.drawable.timescale_list_time_icon);
		}else {//未来
			timescale_title_tv.setText(pos+"月龄");
			timescale_title_tv.setTextSize(15);
			timescale_icon_round.setBackgroundResource(R.drawable.timescale_list_time_ing_icon);
		}
		
		// The block count is position plus one up to position 3 and is then capped: position 2
		// gives 3 blocks, 3 gives 4, and 7 gives 3.
		int blockCount=pos+1;
		if (pos>3) {
			blockCount=3;
		}
		// A recycled view still holds the previous row's blocks, so without clearing them new
		// blocks would pile up.
		timescale_content_layout.removeAllViews();
		for (int i = 0; i < blockCount; i++) {
			View content_view=mInflater.inflate(R.layout.timescale_item_content, null);
			LinearLayout timescale_list_top_type=(LinearLayout) content_view.findViewById(R.id.timescale_list_top_type);
			// Only the first block in each row shows its top type header.
			if (i==0) {
				timescale_list_top_type.setVisibility(View.VISIBLE);
			}else {
				timescale_list_top_type.setVisibility(View.GONE);
			}
			timescale_content_layout.addView(content_view);
		}
		// The row's height is only known after layout, so the line's height is set from a layout
		// callback instead of here.
		View tempView = convertView;
        ViewTreeObserver vto2 = tempView.getViewTreeObserver();
        Listener listener = new Listener(line,tempView);
        vto2.addOnGlobalLayoutListener(listener);
		return convertView;
	}
	
	public class Listener implements ViewTreeObserver.OnGlobalLayoutListener {
        private TextView tView;
        View view;

        public Listener(TextView tView,View view) {
            this.tView = tView ;
            this.view=view;
        }

        @SuppressWarnings("deprecation")
		@Override
        public void onGlobalLayout() {
        	// The listener removes itself on its first callback, so each getView call sizes the
        	// line once; the deprecated removal method is why warnings are suppressed.
        	view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            tView.setHeight(view.getHeight());
        }

    }
	
}
