/*
 * Plain holder with no logic of its own. Each field starts at its Java default (false, null or 0)
 * until a parser sets it.
 */
package com.veldanix.nbjzl.framework.logic;

/**
 * A parsed reply: success flag, the server's code and message, and the parsed data.
 */
public class InfoResult {

	private boolean success;
	private String errorCode;
	private String message;
	/**
	 * Typed Object, so a reader must cast it to whatever type the parser stored.
	 */
	private Object extraObj;
	/**
	 * An int with no meaning defined here; it reads 0 if never set.
	 */
	private int type;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getExtraObj() {
		return extraObj;
	}

	public void setExtraObj(Object extraObj) {
		this.extraObj = extraObj;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
