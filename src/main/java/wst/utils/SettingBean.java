package wst.utils;

/**
 * One row of the settings table: its _id, the setting's name and its value as text.
 */
public class SettingBean {
	private Integer id;
	private String setname;
	private String setdetail;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getSetname() {
		return setname;
	}

	public void setSetname(String setname) {
		this.setname = setname;
	}

	public String getSetdetail() {
		return setdetail;
	}

	public void setSetdetail(String setdetail) {
		this.setdetail = setdetail;
	}
}
