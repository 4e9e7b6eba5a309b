/*
 * Reuses ExpertConcernModel unchanged for a collected template and its doctor.
 */
package com.rendatia.pathfinder.model.Expert;

/**
 * 我收藏的一个模板, 连同作者医生 (attention/getCollectTemplateList).
 */
public class MyCollectModel extends ExpertConcernModel {

	private static final long serialVersionUID = 1L;
}
