/*
 * A package-private holder for a list of OldgConsultRecordsDataModel entries, used as the data of
 * OldgConsultRecordModel.
 */
package com.rendatia.pathfinder.model.oldg;

import java.util.ArrayList;

class consultRecordsModel{
	ArrayList<OldgConsultRecordsDataModel> consultRecords;
}
