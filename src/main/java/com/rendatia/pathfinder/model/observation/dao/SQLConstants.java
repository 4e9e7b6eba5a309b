package com.rendatia.pathfinder.model.observation.dao;

import com.rendatia.pathfinder.model.observation.entity.TEMPAdDepartmentTemplateInfo;
import com.rendatia.pathfinder.model.observation.entity.TEMPTemplateInfo;

import java.util.List;

/**
 * The observation screens' shared state: the template and item in use, the lists last loaded
 * from the server, and whether a screen should go back to the template list.
 */
public class SQLConstants {

	/** Id of the observation template in use. */
	public static Long currentTemplateId;
	/** Illness name of the observation template in use. */
	public static String currentTemplateName;
	/** Id of the observation item being recorded. */
	public static Long currentItemId;
	/** Id of the item answer chosen on the record screen. */
	public static Long currentItemAnswerId;
	/** Set when a screen finished the flow and the user should land on the template list. */
	public static boolean backToList;
	/** The templates last loaded by SelectTemplateActivity. */
	public static List<TEMPTemplateInfo> currentTemplateList;
	/** The department templates last loaded by ObservationExpertListActivity. */
	public static List<TEMPAdDepartmentTemplateInfo> adDepartmentTemplateInfos;
}
