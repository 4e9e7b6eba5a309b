/*
 * Wraps a consultRecordsModel payload together with a boolean success flag.
 */
package com.rendatia.pathfinder.model.oldg;

public class OldgConsultRecordModel {
	private consultRecordsModel data;
	private boolean success;
}
