package com.rendatia.pathfinder.activity.forum;

import android.app.FragmentManager;
import android.os.Bundle;

import com.bh.sydey.R;
import com.rendatia.pathfinder.activity.BaseActivity;
import com.rendatia.pathfinder.fragments.forum.ForumMainFragment;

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

	@Override
	public String getFeedbackTitle() {
		return "社区";
	}
}
