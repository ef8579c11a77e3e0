package com.android.volley.encrypt;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of the UTF-8 bytes of a text, as 32 hex digits.
 */
public class MD5 {

	/**
	 * Upper-case hex digest (request signs).
	 */
	public static String getMd5Value(String text) {
		return getMd5LowValue(text).toUpperCase();
	}

	/**
	 * Lower-case hex digest (access token).
	 */
	public static String getMd5LowValue(String text) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			// every Java and Android runtime ships MD5
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder(32);
		for (byte b : digest) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16));
			sb.append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
