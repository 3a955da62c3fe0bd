/*
 * Converts strings to and from URL-safe Base64 with no line wrapping, and returns a fixed fallback
 * string for null or empty input.
 */
package com.bytedance.sdk.component.av.dispatch.store;

import android.text.TextUtils;
import android.util.Base64;

import com.common.decrypt_string;

/**
 * 字符串，base64转换
 */
public class Base64Codec {

  public static String encode(String raw) {
    if (TextUtils.isEmpty(raw)) {
      return decrypt_string.decrypt(new int[]{17871});
    }
    // getBytes and new String both use the platform default charset, so a round trip matches on
    // the same device.
    return Base64.encodeToString(raw.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
  }

  public static String decode(String encoded) {
    if (TextUtils.isEmpty(encoded)) {
      return decrypt_string.decrypt(new int[]{49434});
    }
    byte[] secretByte = Base64.decode(encoded,Base64.URL_SAFE | Base64.NO_WRAP);
    return new String(secretByte);
  }
}
