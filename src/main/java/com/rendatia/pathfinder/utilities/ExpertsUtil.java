package com.rendatia.pathfinder.utilities;

/**
 * Values of Cure2/evaluate's evaluateType for collecting a template (add) and removing it from
 * the favourites (del).
 */
public class ExpertsUtil {

	public static final Integer evaluateType_add = 3;

	public static final Integer evaluateType_del = 4;
}
