package com.rendatia.pathfinder.model.sbnk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The symptom self-check template kept on the device: its row holds the template id and name;
 * its types (with their questions and answers) and programs are stored in their own tables.
 */
@DatabaseTable(tableName = "bh_sbnk_symptom_table")
public class SBNKSymptom implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(columnName = "id", id = true)
	private Long id;
	@DatabaseField(columnName = "name")
	private String name;

	private List<TypeInfo> typeList = new ArrayList<TypeInfo>();
	private List<ProgramInfo> programList = new ArrayList<ProgramInfo>();

	public List<TypeInfo> getTypeList() {
		return typeList;
	}

	public List<ProgramInfo> getProgramList() {
		return programList;
	}
}
