package com.rendatia.pathfinder.interfaces;

/**
 * Actions on one row of a followed-doctor or favourite-template list: collect or uncollect the
 * template, share it, open it, open the doctor.
 */
public interface onDoctorInfosListener {

	void onCollectListener(int position, String templateId, Integer templateType, Integer evaluateType);

	void onShareListener(int position);

	void onItemListerner(int position);

	void onDoctorDetail(int position);
}
