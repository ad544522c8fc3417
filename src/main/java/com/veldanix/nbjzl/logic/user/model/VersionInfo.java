/*
 * Release record with number, description and address as strings. Nothing here parses or compares
 * the number with the installed versionName.
 */
package com.veldanix.nbjzl.logic.user.model;

public class VersionInfo {

	private String versionNumber;
	private String versionDesc;
	private String versionAddress;
	public String getVersionNumber() {
		return versionNumber;
	}
	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}
	public String getVersionDesc() {
		return versionDesc;
	}
	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}
	public String getVersionAddress() {
		return versionAddress;
	}
	public void setVersionAddress(String versionAddress) {
		this.versionAddress = versionAddress;
	}
}
