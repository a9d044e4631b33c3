/* Stand-in for the Coolpad coolplus mpay SDK's PayRequest: builds the order's URL parameter string and signs it with the app key (MD5 over the string plus the key), and checks such a signature (not the real SDK). */
package com.yulong.android.coolplus.mpay.tools;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class PayRequest {
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public PayRequest() {
	}

	/** Adds (or replaces) one order parameter; null is kept as an empty value. */
	public void addParam(String name, Object value) {
		params.put(name, value == null ? "" : String.valueOf(value));
	}

	/**
	 * Returns "name=value&...&sign=<md5>&signtype=MD5": the parameters in the order they were added,
	 * values URL-encoded (UTF-8), and sign = lower-case hex MD5 of the text before "&sign=" followed by
	 * the key.
	 */
	public String genSignedUrlParamString(String key) {
		StringBuilder plain = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (plain.length() > 0) {
				plain.append('&');
			}
			plain.append(param.getKey()).append('=').append(encode(param.getValue()));
		}
		return plain + "&sign=" + md5Hex(plain + (key == null ? "" : key)) + "&signtype=MD5";
	}

	/** True when signValue has the form genSignedUrlParamString gives and its sign matches the key. */
	public static boolean isLegalSign(String signValue, String key) {
		if (signValue == null || key == null || key.isEmpty()) {
			return false;
		}
		int at = signValue.lastIndexOf("&sign=");
		if (at < 0) {
			return false;
		}
		String sign = signValue.substring(at + "&sign=".length());
		int end = sign.indexOf('&');
		if (end >= 0) {
			sign = sign.substring(0, end);
		}
		return md5Hex(signValue.substring(0, at) + key).equalsIgnoreCase(sign);
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
