/*
 * User record that AppDroid loads from the user table. CityAdapter also uses it to list areas by
 * area_name. All five fields are plain strings with getters and setters.
 */
package com.veldanix.nbjzl.logic.user.model;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String user_name;
	private String login_name;
	/**
	 * Stored exactly as set; nothing in this class transforms it.
	 */
	private String login_password;
	/**
	 * Paired with area_name; CityAdapter shows only the name.
	 */
	private String area_id;
	private String area_name;
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getLogin_name() {
		return login_name;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}
	public String getLogin_password() {
		return login_password;
	}
	public void setLogin_password(String login_password) {
		this.login_password = login_password;
	}
	public String getArea_id() {
		return area_id;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public String getArea_name() {
		return area_name;
	}
	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
}
