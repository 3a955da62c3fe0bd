/*
 * Splits a URL into a base and a query map, and rebuilds it with one chosen parameter moved to the
 * front. normalizeUrl passes parseUrl's result to appendParams through a LinkedHashMap. The
 * priority key comes first, and the rest follow in HashMap iteration order, not the order they had
 * in the input URL.
 */
package com.bytedance.sdk.openadsdk.util;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlUtils {
    public static class ParsedUrl {
        public String baseUrl;
        public Map<String, String> queryParams;
    }


    /**
     * 拆分url，由基本路径和参数列表构成
     */
    public static ParsedUrl parseUrl(String url) {
        ParsedUrl ret = new ParsedUrl();
        if (url == null) {
            // For null input both fields stay null; a trimmed input equal to one specific literal
            // also returns early with both null.
            return ret;
        }
        url = url.trim();
        if (url.equals(decrypt_string.decrypt(new int[]{2257}))) {
            return ret;
        }
        // split takes a regular expression. Only split[0] and split[1] are used, so any further
        // pieces are ignored.
        String[] split = url.split(decrypt_string.decrypt(new int[]{24840, 84, 55}));
        ret.baseUrl = split[0];
        if (split.length == 1) {
            return ret;
        }
        String queryStr = split[1];
        String[] queryList = queryStr.split(decrypt_string.decrypt(new int[]{51646, 152}));
        ret.queryParams = new HashMap<String, String>();
        for (String queryItem : queryList) {
            String[] queryItemSplit = queryItem.split(decrypt_string.decrypt(new int[]{8794, 103}));
            // Items without a value part are skipped; for duplicate keys, the last value wins.
            if (queryItemSplit.length < 2) {
                continue;
            }
            ret.queryParams.put(queryItemSplit[0], queryItemSplit[1]);
        }
        return ret;
    }

    private static String appendParams(String url, LinkedHashMap<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (url == null) {
            return sb.toString();
        }
        sb.append(url);
        String firstSeparator = decrypt_string.decrypt(new int[]{2971, 164});
        String splitter = decrypt_string.decrypt(new int[]{31315, 117});
        // If the URL already has either separator, even the first appended parameter uses the
        // splitter.
        boolean hasFirst = url.contains(firstSeparator) || url.contains(splitter);
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                if (!hasFirst) {
                    sb.append(firstSeparator);
                    hasFirst = true;
                } else {
                    sb.append(splitter);
                }
                // Keys and values are appended as they are, without any encoding.
                sb.append(key).append(decrypt_string.decrypt(new int[]{34965, 168})).append(params.get(key));
            }
        }
        return sb.toString();
    }

    public static String normalizeUrl(String url) {
        ParsedUrl parsed = parseUrl(url);
        LinkedHashMap<String, String> sortedParams = new LinkedHashMap<String, String>();
        if (parsed.queryParams != null) {
            // This parameter is moved to the front
            String priorityKey = decrypt_string.decrypt(new int[]{21609, 31});
            if (parsed.queryParams.containsKey(priorityKey)) {
                sortedParams.put(priorityKey, parsed.queryParams.get(priorityKey));
                // Removing it keeps the loop below from visiting the key again.
                parsed.queryParams.remove(priorityKey);
            }
            for (Map.Entry<String, String> entry : parsed.queryParams.entrySet()) {
                sortedParams.put(entry.getKey(), entry.getValue());
            }
        }
        // A null base, from null or early-returned input, makes appendParams return an empty
        // string.
        return appendParams(parsed.baseUrl, sortedParams);
    }
}
