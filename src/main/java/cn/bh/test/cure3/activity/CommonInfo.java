package cn.bh.test.cure3.activity;

/** One choice of a fixed list (an age band, a sex): its code and its name. */
public class CommonInfo {

	private String code;
	private String name;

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
}
