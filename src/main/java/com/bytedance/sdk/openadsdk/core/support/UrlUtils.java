/*
 * Converts between URL strings and ordered parameter maps. parseUrlParams relies on parseUrl,
 * which accepts only URLs containing a particular marker, rebuilds them from that point with a
 * fixed prefix and parses them with java.net.URL. The resulting query is then split into pairs.
 * buildUrl goes the other way: stripQuery drops any existing query, then the map's entries are
 * appended. In both directions only two specific keys are percent-coded with the named charset,
 * and all other keys and values pass through unchanged.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtils {

  /**
   * Parse a URL string into a key-value parameter map.
   * Two keys are URL-decoded, all other values are kept as they are.
   */
  public static Map<String, String> parseUrlParams(String url) {
    // The value taken below starts four characters past the index where this marker begins.
    String marker = decrypt_string.decrypt(new int[]{602, 47, 40, 54, 103});
    // LinkedHashMap keeps parameters in query order, and a repeated key keeps its first position
    // but takes the last value.
    Map<String, String> result = new LinkedHashMap<>();
    URL parsed = parseUrl(url);
    // Null or empty input, or a URL without parseUrl's marker, gives an empty map.
    if (parsed == null) {
      return result;
    }

    String encoding = decrypt_string.decrypt(new int[]{57404, 105, 104, 122, 17, 4});

    try {
      String query = parsed.getQuery();
      if (query == null) return result;

      boolean hasMarker = query.contains(marker);

      // Everything after the marker is taken as one decoded value.
      if (hasMarker) {
        int idx = query.indexOf(marker);
        String urlValue = query.substring(idx + 4);
        result.put(decrypt_string.decrypt(new int[]{35803, 174, 169, 183}), URLDecoder.decode(urlValue, encoding));
        // Only the text before the marker is then split into ordinary pairs.
        query = query.substring(0, idx);
      }

      if (query.length() <= 0) return result;
      String[] pairs = query.split(decrypt_string.decrypt(new int[]{42917, 131}));

      for (String pair : pairs) {
        int sepIndex = pair.indexOf(decrypt_string.decrypt(new int[]{65084, 1}));
        // Skips a pair with no separator, an empty key (separator at index 0) or an empty value
        // (separator last). For example, a three-character pair with its separator at index 2 is
        // dropped.
        if (sepIndex <= 0 || sepIndex >= pair.length() - 1) continue;

        String key = pair.substring(0, sepIndex);
        String val = pair.substring(sepIndex + 1);

        if (decrypt_string.decrypt(new int[]{6262, 26, 31, 0, 19, 41, 5, 30, 25, 4, 2, 41, 2, 25, 3,
                21, 30, 41, 6, 23, 4, 23, 27, 5}).equals(key)
            || decrypt_string.decrypt(new int[]{11177, 204, 209, 221, 219, 200, 246, 217, 200, 199,
                206, 197, 204, 246, 218, 202, 193, 204, 196, 204, 246, 217, 200, 219, 200, 196, 218}).equals(key)) {
          // Key and value are both decoded here, while every other key below is stored raw.
          result.put(
              URLDecoder.decode(pair.substring(0, sepIndex), encoding),
              URLDecoder.decode(pair.substring(sepIndex + 1), encoding));
        } else {
          result.put(key, val);
        }
      }
    } catch (Exception e) {
      // Any failure, such as a malformed percent escape, is printed, and the pairs read so far are
      // still returned.
      e.printStackTrace();
    }
    return result;
  }

  public static String buildUrl(String baseUrl, Map<String, String> params) {
    // A missing base or an empty map returns a fixed fallback string instead of a URL.
    if (TextUtils.isEmpty(baseUrl) || params == null || params.size() <= 0) {
      return decrypt_string.decrypt(new int[]{27673});
    }
    String stripped = stripQuery(baseUrl);
    StringBuilder out = new StringBuilder(stripped).append(decrypt_string.decrypt(new int[]{10341, 90}));
    try {
      Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> e = iterator.next();
        String k = e.getKey();
        String v = e.getValue();
        // Checked before appending, so the joiner is added after every entry except the last.
        boolean isLast = !iterator.hasNext();
        String escapedKeyB = decrypt_string.decrypt(new int[]{26811, 222, 195, 207, 201, 218, 228, 203, 218, 213, 220,
                215, 222, 228, 200, 216, 211, 222, 214, 222, 228, 203, 218, 201, 218, 214, 200});
        String escapedKeyA = decrypt_string.decrypt(new int[]{33279, 147, 150, 137, 154, 160, 140, 151, 144, 141, 139,
                160, 139, 144, 138, 156, 151, 160, 143, 158, 141, 158, 146, 140});
        String keyValueSeparator = decrypt_string.decrypt(new int[]{34418, 79});
        String encoding = decrypt_string.decrypt(new int[]{7165, 168, 169, 187, 208, 197});
        // Only these two keys are percent-encoded, key and value alike, mirroring the decoding in
        // parseUrlParams.
        if (escapedKeyA.equals(k) || escapedKeyB.equals(k)) {
          if (isLast) {
            out.append(URLEncoder.encode(e.getKey(), encoding) + keyValueSeparator
                + URLEncoder.encode(e.getValue(), encoding));
          } else {
            out.append(URLEncoder.encode(e.getKey(), encoding) + keyValueSeparator
                + URLEncoder.encode(e.getValue(), encoding)
                + decrypt_string.decrypt(new int[]{55800, 222}));
          }
        } else {
          if (isLast) {
            out.append(k)
                .append(keyValueSeparator)
                .append(v);
          } else {
            out.append(k)
                .append(keyValueSeparator)
                .append(v)
                .append(decrypt_string.decrypt(new int[]{55800, 222}));
          }
        }
      }
    } catch (Exception ignored) {
    }
    // Errors are swallowed above, so after a failure this returns the URL built up to the failing
    // entry.
    return out.toString();
  }

  /**
   * Expects a non-null url. Cuts at the first marker, and returns the input unchanged when there
   * is none.
   */
  public static String stripQuery(String url) {
    String marker = decrypt_string.decrypt(new int[]{12777, 214});
    if (url.contains(marker)) {
      return url.substring(0, url.indexOf(marker));
    }
    return url;
  }

  /**
   * Returns null for empty input, for input without the marker, or when URL rejects the rebuilt
   * string.
   */
  private static URL parseUrl(String url) {
    if (url == null || url.length() == 0) {
      return null;
    }
    String marker = decrypt_string.decrypt(new int[]{23361, 123, 110, 110});
    if (url.contains(marker)) {
      String prefix = decrypt_string.decrypt(new int[]{938, 194, 222, 222, 218});
      try {
        // Keeps everything from the marker's first occurrence onward, so any text before it is
        // replaced by the prefix.
        String full = new StringBuilder(prefix).append(url.substring(url.indexOf(marker))).toString();
        return new URL(full);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return null;
  }
}
