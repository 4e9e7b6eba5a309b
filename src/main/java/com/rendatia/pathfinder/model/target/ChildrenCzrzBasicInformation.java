package com.rendatia.pathfinder.model.target;

import java.io.Serializable;

/**
 * The child's basic information that the growth diary sends with addOrUpdatePersonInfo.
 */
public class ChildrenCzrzBasicInformation implements Serializable {
	private static final long serialVersionUID = 1L;


}
