package cn.bh.test.diagnose.entity;

/** A group of the triage result list (a department): its title. */
public class Group {

	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
