/*
 * Hashes a text's UTF-8 bytes with MD5 into 32 lower-case hex characters.
 */
package com.veldanix.nbjzl.utils;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * Lower-case hex MD5 of the text's UTF-8 bytes.
	 */
	public static String MD5Encode(String origin) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(origin.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking turns a signed byte such as -1 into 255, giving "ff". %02x pads small
			// values, so 10 gives "0a" and each byte always yields two characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
