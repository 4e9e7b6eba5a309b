/*
 * A plain bean of four strings with getters and setters. Because level and superCode are strings,
 * comparing them with "1" or with a province code needs equals rather than ==.
 */
package cn.bh.test.cure3.activity;

/**
 * A province (level "1") or a city (level "2", superCode = its province's code).
 */
public class DistrictInfo {

	private String code;
	private String name;
	private String level;
	private String superCode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSuperCode() {
		return superCode;
	}

	public void setSuperCode(String superCode) {
		this.superCode = superCode;
	}
}
