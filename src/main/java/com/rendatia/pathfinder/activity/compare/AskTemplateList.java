package com.rendatia.pathfinder.activity.compare;

import com.rendatia.pathfinder.model.compare.ExpertTemplateList;

/**
 * A recommended question-and-answer template of a test result.
 */
public class AskTemplateList extends ExpertTemplateList {
}
