package com.rendatia.pathfinder.model.target;

import java.io.Serializable;

/**
 * The basic information that the health-care screens send with addOrUpdatePersonInfo.
 */
public class TargetYsbjCommitBasicInfor implements Serializable {
	private static final long serialVersionUID = 1L;


}
