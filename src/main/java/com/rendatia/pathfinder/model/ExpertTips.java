/*
 * Empty Serializable base class shared by the effect, guidance and advice tips.
 */
package com.rendatia.pathfinder.model;


/**
 * 专家提示（效果、指导、建议）的共同父类
 */
public class ExpertTips implements java.io.Serializable {

	private static final long serialVersionUID = 1L;


}
