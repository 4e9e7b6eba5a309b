package com.rendatia.pathfinder.interfaces;

/**
 * Actions on one row of a knowledge-tree template list: like, dislike, collect, open the doctor,
 * open the template.
 */
public interface OnTemplateListActionListener {

	void onLike(int pos, String templateId);

	void onDislike(int pos, String templateId);

	void onFavorite(int pos, String templateId);

	void onDoctorDetail(String doctorName);

	void OnTemplateSelected(String uuid, String name, String url_picture);
}
