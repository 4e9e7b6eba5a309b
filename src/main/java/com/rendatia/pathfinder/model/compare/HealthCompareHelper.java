/*
 * Process-wide static record of the entry point, either ENTRY_COMPARE (0) or ENTRY_TOPIC (1).
 * setEntry stores any int without checking it.
 */
package com.rendatia.pathfinder.model.compare;

public class HealthCompareHelper {

	public static int ENTRY;
	public static final int ENTRY_COMPARE = 0;
	public static final int ENTRY_TOPIC = 1;
	
	public static void setEntry(int entry) {
		ENTRY = entry;
	}
	
	public static int getEntry() {
		return ENTRY;
	}
}
