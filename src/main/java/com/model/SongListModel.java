/*
 * Serializable holder for one song record's seven string fields. They are set through the full
 * constructor or the setters and read back through the getters, and toString prints every field
 * for logging.
 */
package com.model;

import java.io.Serializable;

public class SongListModel implements Serializable {
	/**
	 * The fixed serialVersionUID keeps previously serialized instances readable as long as the
	 * field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String sg_id;
	private String a_id;
	private String s_id;
	private String sg_order;
	private String sg_name;
	private String sg_URL;
	private String sg_Count;

	/**
	 * Leaves every field null, so toString prints "null" for each one until the setters run.
	 */
	public SongListModel() {

	}

	/**
	 * All values are stored as text, so sg_order and sg_Count compare as strings unless they are
	 * parsed: "10" sorts before "9".
	 */
	public SongListModel(String sg_id, String a_id, String s_id, String sg_order, String sg_name, String sg_URL, String sg_Count) {
		this.sg_id = sg_id;
		this.a_id = a_id;
		this.s_id = s_id;
		this.sg_order = sg_order;
		this.sg_name = sg_name;
		this.sg_URL = sg_URL;
		this.sg_Count = sg_Count;

	}

	public String getSg_id() {
		return sg_id;
	}

	public void setSg_id(String sg_id) {
		this.sg_id = sg_id;
	}

	public String getA_id() {
		return a_id;
	}

	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	public String getS_id() {
		return s_id;
	}

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}

	public String getSg_order() {
		return sg_order;
	}

	public void setSg_order(String sg_order) {
		this.sg_order = sg_order;
	}

	public String getSg_name() {
		return sg_name;
	}

	public void setSg_name(String sg_name) {
		this.sg_name = sg_name;
	}

	public String getSg_URL() {
		return sg_URL;
	}

	public void setSg_URL(String sg_URL) {
		this.sg_URL = sg_URL;
	}

	public String getSg_Count() {
		return sg_Count;
	}

	public void setSg_Count(String sg_Count) {
		this.sg_Count = sg_Count;
	}

	@Override
	public String toString() {
		return "SongListModel [sg_id=" + sg_id + ", a_id=" + a_id + ", s_id=" + s_id + ", sg_order=" + sg_order + ", sg_name=" + sg_name + ", sg_URL=" + sg_URL
				+ ", sg_Count=" + sg_Count + "]";
	}

}
