/*
 * Hashes strings into uppercase hex. A single MessageDigest, built once when the class loads, is
 * shared by all calls. Its algorithm name and the input charset both come from decrypt_string. If
 * the algorithm is unavailable the digest is null, and every hash call returns the fallback
 * string.
 */
package com.bykv.vk.openvk.component.video.api.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
	
	private DigestUtil() {
	}
	
	/**
	 * The instance is shared across threads, so digest() runs under the class lock.
	 */
	private static final MessageDigest digest = createDigest();
	
	private static MessageDigest createDigest() {
		try {
			return MessageDigest.getInstance(decrypt_string.decrypt(new int[] {}));
		}catch(NoSuchAlgorithmException e) {
			return null;
		}
	}
	
	private static final char[] hexDigits = {
			'0', '1', '2', '3', '4', '5', '6', '7',
			'8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
	};
	
	public static String hashString(String v) {
		if(digest == null || TextUtils.isEmpty(v)) {
			// Null or empty input takes this path too, as does a missing digest.
			return decrypt_string.decrypt(new int[] {});
		}
		byte[] input = v.getBytes(Charset.forName(decrypt_string.decrypt(new int[] {})));
		byte[] s;
		synchronized(DigestUtil.class) {
			s = digest.digest(input);
		}
		return toHex(s);
	}
	
	public static String toHex(byte[] b) {
		if(b == null || b.length == 0) {
			// Null or empty bytes yield null, not an empty string.
			return null;
		}
		char[] buf = new char[b.length << 1];
		int i = 0;
		for(byte x : b) {
			// Masking before the shift keeps the index in 0–15 for negative bytes. For example,
			// 0xA5 (-91) gives 'A' then '5'.
			buf[i++] = hexDigits[(x & 0xF0) >> 4];
			buf[i++] = hexDigits[x & 0x0F];
		}
		return new String(buf);
	}
	
}
