/*
 * Decides from a header map whether a value contains a decrypted marker. It reads the value under
 * one decrypted header key, and falls back to a second key when that value is missing or empty. A
 * null map returns false.
 */
package com.bytedance.sdk.component.trace.utils;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

public class ContentTypeChecker {

  public static boolean hasExpectedContentType(Map<String, String> headers) {
    if (headers == null) {
      return false;
    }
    String expectKey =
        decrypt_string.decrypt(
            new int[] { 13047, 148, 152, 153, 131, 146, 153, 131, 218, 131, 142, 135, 146 });
    String contentType = null;
    // If the second key also gives an empty value, a decrypted default is used instead. The
    // contains check then runs on that default rather than on an absent header.
    if (TextUtils.isEmpty(headers.get(expectKey))) {
      expectKey = decrypt_string
          .decrypt(
              new int[] { 24855, 84, 120, 121, 99, 114, 121, 99, 58, 67, 110, 103, 114 });
      if (
        TextUtils.isEmpty(headers.get(expectKey))
      ) contentType = decrypt_string.decrypt(new int[] { 50010 });
      else contentType = headers.get(expectKey);
    } else {
      contentType = headers.get(expectKey);
    }
    if (
      contentType.contains(
        decrypt_string
          .decrypt(
              new int[] { 26913, 64, 81, 81, 77, 72, 66, 64, 85, 72, 78, 79, 14, 78, 66, 85, 68,
                  85, 12, 82, 85, 83, 68, 64, 76 })
      )
    ) return true;

    return false;
  }
}
