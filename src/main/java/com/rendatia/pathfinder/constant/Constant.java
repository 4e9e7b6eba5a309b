package com.rendatia.pathfinder.constant;

/**
 * App-wide switches. MyApplication sets DEBUG_MODE at start; when it is on, screens log their
 * server replies and skip some checks.
 */
public class Constant {
	public static boolean DEBUG_MODE = false;
}
