/*
 * Declares an activity whose only addition to its base class is a null feedback title.
 */
package com.rendatia.pathfinder.activity.sbnk;

import com.rendatia.pathfinder.activity.BaseActivity;

public class SBNKTemplateQuestionActivity extends BaseActivity {

	@Override
	public String getFeedbackTitle() {
		return null;
	}

}
