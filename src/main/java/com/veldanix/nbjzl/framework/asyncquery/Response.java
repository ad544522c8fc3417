/*
 * Immutable pair of an outcome code and a payload. HttpManager builds the non-Succeed outcomes
 * with a null payload.
 */
package com.veldanix.nbjzl.framework.asyncquery;

public class Response {
	public enum ResponseCode {
		Succeed, NetworkUnavailable, Failed
	}

	private final ResponseCode responseCode;
	private final Object obj;

	public Response(ResponseCode responseCode, Object obj) {
		this.responseCode = responseCode;
		this.obj = obj;
	}

	public ResponseCode getResponseCode() {
		return responseCode;
	}

	public Object getObj() {
		return obj;
	}
}
