/*
 * Names the two HTTP methods a request can use: GET or POST.
 */
package com.veldanix.nbjzl.framework.asyncquery;

public class Request {
	public enum RequestMethod {
		GET, POST
	}
}
