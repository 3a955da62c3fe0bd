/*
 * Copies a list of strings into a new JSONArray, keeping list order. A null list throws
 * NullPointerException.
 */
package com.bytedance.sdk.component.panglearmor.apkinfo;

import org.json.JSONArray;

import java.util.List;

final class JsonUtil {
    private JsonUtil() {
    }

    static JSONArray toJsonArray(List<String> values) {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(value);
        }
        return array;
    }
}
