package com.rendatia.pathfinder.model;

/** The account id and password hash last saved by SharedPreferencesUtils.saveUserInfor. */
public class NewUser {
	private String id;
	private String pwd;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
