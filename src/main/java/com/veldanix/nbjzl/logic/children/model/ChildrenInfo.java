/*
 * Carries one row of the child search result: doParseSearchChildListJson turns the "data" array
 * into a list of these with Gson, matching each field name to a JSON key, and any key missing from
 * a row leaves that field null.
 */
package com.veldanix.nbjzl.logic.children.model;

import java.io.Serializable;

public class ChildrenInfo implements Serializable {

	/**
	 * Fixed at 1 so Java serialization accepts stored or passed instances as long as the field set
	 * stays compatible; change it if the fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String batch_id;
	private String child_short_code;
	private String child_code;
	private String child_name;
	private String station_name;
	private String child_birth_date;
	private String child_sex;

	public String getBatch_id() {
		return batch_id;
	}

	public void setBatch_id(String batch_id) {
		this.batch_id = batch_id;
	}

	public String getChild_sex() {
		return child_sex;
	}

	public void setChild_sex(String child_sex) {
		this.child_sex = child_sex;
	}

	public String getChild_short_code() {
		return child_short_code;
	}

	public void setChild_short_code(String child_short_code) {
		this.child_short_code = child_short_code;
	}

	public String getChild_code() {
		return child_code;
	}

	public void setChild_code(String child_code) {
		this.child_code = child_code;
	}

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public String getStation_name() {
		return station_name;
	}

	public void setStation_name(String station_name) {
		this.station_name = station_name;
	}

	public String getChild_birth_date() {
		return child_birth_date;
	}

	public void setChild_birth_date(String child_birth_date) {
		this.child_birth_date = child_birth_date;
	}

}
