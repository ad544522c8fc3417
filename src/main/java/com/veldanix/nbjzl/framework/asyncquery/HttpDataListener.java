/*
 * Callback that receives a request's action code and its Response.
 */
package com.veldanix.nbjzl.framework.asyncquery;

public interface HttpDataListener {
	public void onResult(int action, Response response);
}
