/*
 * Notice record with id, title, date, content and read flag, all kept as strings. Being
 * Serializable lets NoticeDetailActivity receive it through getSerializableExtra.
 */
package com.veldanix.nbjzl.logic.notice.model;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String bbs_id;
	private String title;
	private String fbdate;
	private String content;
	/**
	 * Kept as the raw string; nothing here turns it into a boolean.
	 */
	private String is_read;
	public String getBbs_id() {
		return bbs_id;
	}
	public void setBbs_id(String bbs_id) {
		this.bbs_id = bbs_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getFbdate() {
		return fbdate;
	}
	public void setFbdate(String fbdate) {
		this.fbdate = fbdate;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getIs_read() {
		return is_read;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
}
