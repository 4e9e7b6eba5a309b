/*
 * Shows the health-manager main screen and adds a left-side sliding drawer to it, built from the
 * drawer layout with a shadow, a fixed offset and a fade.
 */
package com.rendatia.pathfinder.activity.manager;

import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class ManagerMainActivity extends BaseActivity{

	@Override
	public String getFeedbackTitle() {
		return "健康管家";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.manager_main_activity);	
		
		SlidingMenu menu = new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        // Margin mode lets a swipe open the drawer only when it starts near the screen edge.
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        menu.setShadowDrawable(R.drawable.shadow);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.setFadeEnabled(true);
        menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.manager_main_activity_drawer);
	}

}
