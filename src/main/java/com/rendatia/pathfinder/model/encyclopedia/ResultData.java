/*
 * One search result with id, name and sort letter, plus an age flag stored as an int and checked
 * against instance constants; age starts at 0, so a new object reports adult until setChild.
 */
package com.rendatia.pathfinder.model.encyclopedia;

import java.io.Serializable;

public class ResultData implements Serializable
{
	private static final long serialVersionUID = 1L;
	private int ADULT = 0;
	private int CHILD = 1;
	private int ALL = 2;
	//疾病id
	public String id;
	//疾病名称
	public String name;
	public String sortLetter;
	//年龄
	private int age;
	//是否成人
	public boolean isAdult(){
		return age == ADULT;
	}
	public void setAdult(){
		age = ADULT;
	}
	//是否儿童
	public boolean isChild(){
		return age == CHILD;
	}
	public void setChild(){
		age = CHILD;
	}
}
