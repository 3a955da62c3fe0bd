/*
 * Routes calls arriving through the bridge interface to the live-ad controller held in callback,
 * keyed by an integer code and a ValueSet. Code 0 reads a command name and either queries ad info,
 * returns a fixed number, sets a flag or forwards a parameter map; code 1 builds and sends a
 * report event; codes 2 and 3 turn arguments into status changes on the controller. A null
 * ValueSet or an unknown code yields null. readFlag is shared by codes 2 and 3 to pull a boolean
 * out of a map argument, defaulting to false.
 */
package com.bytedance.sdk.openadsdk.core.live.bridge;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.live.base.LiveAdController;
import com.bytedance.sdk.openadsdk.core.report.event.ReportDataBuilder;
import com.bytedance.sdk.openadsdk.core.support.AdSlotMapper;
import com.bytedance.sdk.openadsdk.stats.sender.JsonCallback;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 @description 桥接层与原生层的调用关系
 */
public class LiveBridge implements Bridge {

    /**
     * Receives every status change, flag, parameter map and release from this bridge; set once in
     * the constructor and never replaced.
     */
    final LiveAdController callback;

    public LiveBridge(LiveAdController callback) {
        this.callback = callback;
    }

    @Override
    public ValueSet values() {
        return null;
    }

    @Override
    public <T> T call(int i, ValueSet valueSet, Class<T> cls) {
        // Checked before any index is read, so a null ValueSet returns null for every code.
        if (valueSet == null) {
            return null;
        } else {
            switch (i) {
                case 0:
                    // Only code 0 returns a value: an object from the ad query, Integer 6430 or
                    // null, cast unchecked to T, so the caller's cls must match.
                    return (T) dispatch(valueSet);
                case 1:
                    // Index layout for a report: 0 is a boolean, 1 the page URL, 2 the referrer
                    // and 3 a map of extra fields.
                    reportEvent(valueSet.booleanValue(0), valueSet.stringValue(1), valueSet.stringValue(2), valueSet.objectValue(3, Map.class));
                    break;
                case 2:
                    // The third argument comes from the map at index 2 and is false when that map
                    // or its key is missing.
                    callback.onStatusChanged(valueSet.intValue(0), valueSet.stringValue(1), readFlag(valueSet, 2));
                    break;
                case 3:
                    int type = valueSet.intValue(0);
                    // For this code the keep flag is read from index 4; indexes 2 and 3 are not
                    // read.
                    boolean keep = readFlag(valueSet, 4);
                    // Type 1000 reports status 1 and then releases the controller unless keep is
                    // true, so the controller is notified before it is released; type 1001 reports
                    // status -2 with the message at index 1; any other type does nothing.
                    if (1000 == type) {
                        callback.onStatusChanged(1, null, keep);
                        if (!keep) {
                            callback.release();
                        }
                    } else if (1001 == type) {
                        callback.onStatusChanged(-2, valueSet.stringValue(1), keep);
                    }
                    break;
            }
        }
        return null;
    }

    private Object dispatch(ValueSet valueSet) {
        // The command name sits at index 0; a null or empty name returns null without comparing
        // anything.
        String type = valueSet.stringValue(0);
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        // Names are compared in order; an unmatched name falls through to return null, and only
        // the first two branches return a value.
        if (type.equals(decrypt_string.decrypt(new int[]{58461, 58, 56, 41, 31, 52, 57, 57, 52, 51, 58, 9, 50, 54, 56, 51}))) {
            return fetchAdInfo(valueSet);
        } else if (type.equals(decrypt_string.decrypt(new int[]{53005, 106, 104, 121, 93, 108, 99, 106, 97, 104, 93, 97,
                120, 106, 100, 99, 91, 104, 127, 126, 100, 98, 99}))) {
            return 6430;
        } else if (type.equals(decrypt_string.decrypt(new int[]{55897, 54, 55, 24, 44, 45, 49, 26, 56, 53, 53, 59, 56, 58, 50}))) {
            setFlag(valueSet);
        } else if (type.equals(decrypt_string.decrypt(new int[]{56838, 116, 99, 118, 105, 116, 114, 86, 103, 104, 97,
                106, 99, 67, 112, 99, 104, 114}))) {
            handleMapUpdate(valueSet);
        }
        return null;
    }

    private Object fetchAdInfo(ValueSet valueSet) {
        try {
            Object dataStr;
            // resolveType supplies the slot number, and a null number ends the lookup with null
            // before any query.
            Integer slotId = resolveType(valueSet);
            if (slotId == null) {
                return null;
            }
            // The slot number is translated by AdSlotMapper and the query result is returned
            // unchanged, possibly null.
            dataStr = AppContext.get().query(AdSlotMapper.map(slotId.intValue()));
            return dataStr;
        } catch (Throwable t) {
            LogUtils.log(decrypt_string.decrypt(new int[]{49469, 105, 105, 113, 84, 75, 88, 110, 121, 86, 127, 79, 84, 89, 90, 88}),
                    decrypt_string.decrypt(new int[]{30119, 206, 201, 209, 200, 204, 194, 224, 194, 211, 229, 206,
                            195, 195, 206, 201, 192, 243, 200, 204, 194, 201, 135, 193, 198, 206, 203, 194, 195, 157}) + t.getMessage());
        }
        return null;
    }

    private void handleMapUpdate(ValueSet valueSet) {
        Map<String, String> obj = valueSet.objectValue(1, Map.class);
        // A missing map is skipped, so handleParams never receives null.
        if (obj == null) {
            return;
        }
        callback.handleParams(obj);
    }


    private void setFlag(ValueSet valueSet) {
        try {
            // The first fixed key must hold a numeric string; it becomes true when non-zero, so
            // "0" gives false and "3" gives true. A missing map, missing key or non-numeric value
            // throws, is logged, and setFlag is not called.
            Map<String, Object> obj = valueSet.objectValue(1, Map.class);
            callback.setFlag(
                    Integer.valueOf((String) obj.get(decrypt_string.decrypt(new int[]{52214, 159, 133, 169, 151, 131, 130, 158})))
                            != 0
                    , (String) obj.get(decrypt_string.decrypt(new int[]{23911, 8, 23, 2, 9, 56, 18, 14, 3}))
            );
        } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{2603, 103, 66, 93, 78, 120, 78, 89, 93, 66, 72, 78, 105, 89, 66, 79, 76,
                    78}), e);
        }
    }

    /**
     * 从参数集合中解析广告位类型
     *
     * @param valueSet 参数集合
     * @return 解析得到的值，若不存在则返回null。
     */
    private Integer resolveType(ValueSet valueSet) {
        // The value from AdReporter decides how index 1 is read: after the replacement, a value
        // without the fixed prefix means index 1 is a map holding a numeric string, otherwise it
        // is an array whose first element is an Integer.
        String type = AdReporter.get().getValue();
        if (type == null) {
            return null;
        }
        // replaceAll treats its first argument as a regular expression, not a literal.
        type = type.replaceAll(decrypt_string.decrypt(new int[]{33762, 204}), decrypt_string.decrypt(new int[]{61293}));
        if (!type.startsWith(decrypt_string.decrypt(new int[]{41571, 81, 82, 82, 81}))) {
            Map<String, Object> obj = valueSet.objectValue(1, Map.class);
            if (obj == null || obj.size() == 0) {
                return null;
            }
            // A missing or non-numeric entry throws NumberFormatException, which fetchAdInfo
            // catches.
            return Integer.valueOf((String) obj.get(decrypt_string.decrypt(new int[]{51910, 167, 162, 146, 191, 182, 163})));
        } else {
            Object[] obj = valueSet.arrayValue(1, Object[].class);
            if (obj == null || obj.length == 0) {
                return null;
            }
            // A first element that is not an Integer throws ClassCastException, also caught by
            // fetchAdInfo.
            return (Integer) obj[0];
        }
    }

    public void reportEvent(boolean hasFullReferrer, String pageUrl, String referrer, Map<String, String> extra) {
        // Extras are copied into a JSON object; putOpt skips null values, so a key mapped to null
        // is absent afterwards.
        JSONObject aexterJsonObject = new JSONObject();
        try {
            if (extra != null && !extra.isEmpty()) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    if (!aexterJsonObject.has(entry.getKey())) {
                        aexterJsonObject.putOpt(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Type and id come from two extras keys via optString, so each is an empty string when
            // its key is missing.
            new ReportDataBuilder().setPageUrl(pageUrl).setReferrer(referrer).setTag(decrypt_string.decrypt(new int[]{18809, 12, 20, 28, 23, 30}))
                    .setType(aexterJsonObject.optString(decrypt_string.decrypt(new int[]{4627, 101, 114, 127, 102, 118}))).setId(aexterJsonObject.optString(decrypt_string.decrypt(new int[]{12985, 213, 214, 222, 230, 220, 193, 205, 203, 216})))
                    .send(new JsonCallback() {
                        @Override
                        public void apply(JSONObject chain) throws JSONException {
                            // Two optional extras are copied into the outgoing JSON only when
                            // non-empty, and a third key gets a fixed default only when the JSON
                            // does not already hold a value for it.
                            String key = decrypt_string.decrypt(new int[]{53338, 59, 62, 5, 63, 34, 46, 40, 59, 5, 62, 59, 46, 59});
                            if (!TextUtils.isEmpty(aexterJsonObject.optString(key))) {
                                chain.put(key, aexterJsonObject.optString(key));
                            }
                            String secondKey = decrypt_string.decrypt(new int[]{14064, 153, 131, 175, 159, 132, 152, 149, 130, 175,
                                    147, 152, 145, 158, 158, 149, 156});
                            if (!TextUtils.isEmpty(aexterJsonObject.optString(secondKey))) {
                                chain.put(secondKey, aexterJsonObject.optString(secondKey));
                            }
                            String defaultKey = decrypt_string.decrypt(new int[]{12354, 43, 49, 29, 35, 38, 29, 39, 52, 39, 44, 54});
                            if (!chain.has(defaultKey)) {
                                chain.putOpt(defaultKey, decrypt_string.decrypt(new int[]{31118, 191}));
                            }
                        }
                    });
        } catch (Exception e) {
            // A failure while building or sending is printed, and no callback fields are added.
            e.printStackTrace();
        }
    }

    /**
     * The value under the fixed key is turned into a string and parsed, so both Boolean true and
     * the string "true" in any letter case give true; a missing map, missing key, any other value
     * or any exception gives false.
     */
    private boolean readFlag(ValueSet valueSet, int index) {
        boolean flag = false;
        String key = decrypt_string.decrypt(new int[]{38165, 122, 123, 121, 108, 64, 101, 113, 116, 97, 112, 70, 97, 116,
                97, 112});

        try {
            Map<String, Object> params = valueSet.objectValue(index, Map.class);
            if (params != null && params.containsKey(key)) {
                flag = Boolean.parseBoolean(String.valueOf(params.get(key)));
            }
        } catch (Throwable ignored) {
        }
        return flag;
    }
}
