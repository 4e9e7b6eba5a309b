package com.rendatia.pathfinder.interfaces;

/**
 * Actions on one row of an expert's works list: collect or uncollect the template, share it,
 * open it.
 */
public interface onExpertInfosListener {

	void onCollectListener(int position, String templateId, Integer templateType, Integer evaluateType);

	void onShareListener(int position);

	void onItemListerner(int position);
}
