/*
 * Configures the shared tabbed ViewPager screen for time-scale details. The intent supplies a
 * time-scale type string, which picks the bar colour, and a list of TimeItemListChild pages. The
 * base activity calls all three hooks from its onCreate, so both extras must be set before launch.
 */
package com.rendatia.pathfinder.activity.timescale;

import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.activity.template.BaseViewPagerActivity;
import com.rendatia.pathfinder.adapter.timescale.TimeScaleDetailAdapter;
import com.rendatia.pathfinder.model.ListHolder;
import com.rendatia.pathfinder.model.timescale.TimeItemListChild;

public class TimeScaleDetailViewPageActivity extends BaseViewPagerActivity {

	public static final String TIME_SCALE_PAGER_DATA = "timescalepagerdata";
	
	@Override
	public BaseActivity.TopBarColors getTopBarColors() {
		// A type ending in TIMESCALE_CHILD gets an orange bar; any other type gets light purple.
		String type = getIntent().getExtras().getString(TimeScaleMainActivity.TIMESCALETYPE);
		if (type.endsWith(TimeScaleMainActivity.TIMESCALE_CHILD)) {
			return BaseActivity.TopBarColors.ORANGE;
		} else {
			return BaseActivity.TopBarColors.LIGHT_PURPLE;
		}
	}

	@Override
	public String getTopBarText() {
		String type = getIntent().getExtras().getString(TimeScaleMainActivity.TIMESCALETYPE);
		/** 顶部文字 */
		if (type.endsWith(TimeScaleMainActivity.TIMESCALE_CHILD)) {
		}
		// The same fixed title is returned for every type.
		return "接种须知";
	}

	@Override
	public void onCreateViewPager() {
		// The page list is read from the TIME_SCALE_PAGER_DATA extra; the cast assumes the sender
		// wrapped TimeItemListChild items.
		ListHolder<TimeItemListChild> holder = (ListHolder<TimeItemListChild>) getIntent().getSerializableExtra(TIME_SCALE_PAGER_DATA);
		TimeScaleDetailAdapter adapter = new TimeScaleDetailAdapter( getFragmentManager(), holder.getData());
		// Attaches the adapter, links the tabs and keeps every page loaded, as the base class
		// does.
		setViewPagerAdapter( adapter );
	}

}
