/*
 * A plain holder of four public fields, set once by the constructor and read back through getters,
 * and serializable as a whole.
 */
package cn.bh.test.bean;

import java.io.Serializable;

/** The signed-in account: account (phone number), password, display name and session token. */
public class User implements Serializable {
	/**
	 * Fixed version id that is checked when a serialized User is read back.
	 */
	private static final long serialVersionUID = 1L;

	public String account;
	public String pwd;
	public String name;
	public String token;

	public User(String account, String pwd, String name, String token) {
		this.account = account;
		this.pwd = pwd;
		this.name = name;
		this.token = token;
	}

	public String getAccount() {
		return account;
	}

	public String getPwd() {
		return pwd;
	}

	public String getName() {
		return name;
	}

	public String getToken() {
		return token;
	}
}
