package com.veldanix.nbjzl.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;

public class StringUtil {

	private static final Pattern SPECIAL_CHARS = Pattern.compile("[^\\p{L}\\p{N}]");

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * url?k=v&... with each value URL-encoded as UTF-8.
	 */
	public static String getParamString(String url, List<NameValuePair> params) {
		return join(url, params, true);
	}

	/**
	 * url?k=v&... with the values as they are.
	 */
	public static String getStringParam(String url, List<NameValuePair> params) {
		return join(url, params, false);
	}

	private static String join(String url, List<NameValuePair> params, boolean encode) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		StringBuilder sb = new StringBuilder(url).append('?');
		for (int i = 0; i < params.size(); i++) {
			NameValuePair pair = params.get(i);
			String value = pair.getValue() == null ? "" : pair.getValue();
			if (encode) {
				try {
					value = URLEncoder.encode(value, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					throw new IllegalStateException(e);
				}
			}
			if (i > 0) {
				sb.append('&');
			}
			sb.append(pair.getName()).append('=').append(value);
		}
		return sb.toString();
	}

	/**
	 * Removes every white space, inside the text too.
	 */
	public static String trimInnerSpaceStr(String str) {
		return str == null ? null : str.replaceAll("\\s", "");
	}

	/**
	 * Whether the text holds a character other than letters and digits.
	 */
	public static boolean isContainsFilter(String str) {
		return str != null && SPECIAL_CHARS.matcher(str).find();
	}
}
