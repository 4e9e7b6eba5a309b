package com.rendatia.pathfinder.activity.forum;

import android.app.FragmentManager;
import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.forum.ForumMainFragment;
import com.rendatia.pathfinder.utilities.CommunityUtil;
import com.rendatia.pathfinder.utilities.SharedPreferencesUtils;

/**
 * The community tab of MainActivity: hosts ForumMainFragment, which is the whole screen.
 */
public class ForumMainActivity extends BaseActivity {
	private static final String FRAGMENT_TAG = "forum_main";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContainer(R.layout.activity_forum_main);
		FragmentManager fm = getFragmentManager();
		if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
			fm.beginTransaction()
					.add(R.id.forum_main_container, new ForumMainFragment(), FRAGMENT_TAG)
					.commit();
		}
	}

	/** As CommunityActivity: the tab shown marks "forum" and "attention" read, for MainActivity's badge. */
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferencesUtils.setHasUpgradeEndTime(this, "forum", CommunityUtil.getCurDateTime());
		SharedPreferencesUtils.setHasUpgradeEndTime(this, "attention", CommunityUtil.getCurDateTime());
	}

	@Override
	public String getFeedbackTitle() {
		return "社区";
	}
}
