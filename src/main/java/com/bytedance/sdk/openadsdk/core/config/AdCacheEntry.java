/*
 * Holds one cached ad record of eighteen fields and moves it to and from org.json objects, with
 * every key name coming from decrypt_string.decrypt. fromJson is the only place the fields are
 * filled. It reads each one with an opt getter, so a missing or mistyped key falls back to 0,
 * false or the empty string instead of throwing. toJson writes every field back and toLightJson
 * writes a ten-field subset. isValid, getStatus, getType and getToken only read stored values, and
 * nothing in the class changes a field after fromJson returns.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdCacheEntry {
    /**
     * Returns null only for a null object; otherwise a new entry is always returned, because no
     * key is required. An empty object yields id 0, empty strings, status 0 and valid false.
     */
    public static AdCacheEntry fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        
        AdCacheEntry entry = new AdCacheEntry();
        entry.id = object.optLong(decrypt_string.decrypt(new int[]{57189, 16, 22, 0, 23, 58, 12, 1}));
        entry.url = object.optString(decrypt_string.decrypt(new int[]{6935, 116, 120, 98, 103, 120, 121, 72, 122, 114, 99, 118, 72, 126, 115}));
        entry.uniqueId = object.optString(decrypt_string.decrypt(new int[]{4352, 117, 110, 105, 113, 117, 101, 95, 105, 100}));
        entry.expireTime = object.optLong(decrypt_string.decrypt(new int[]{18470, 66, 67, 80, 79, 69, 67, 121, 79, 66}));
        entry.valid = object.optBoolean(decrypt_string.decrypt(new int[]{17789, 21, 28, 14, 34, 30, 18, 8, 13, 18, 19}));
        entry.status = object.optInt(decrypt_string.decrypt(new int[]{33771, 136, 132, 158, 155, 132, 133, 180, 152, 136, 142, 133, 142}));
        entry.adType = object.optInt(decrypt_string.decrypt(new int[]{50911, 171, 166, 175, 186}));
        entry.startTime = object.optLong(decrypt_string.decrypt(new int[]{20726, 130, 158, 132, 147, 133, 158, 153, 154, 146}));
        entry.extra = object.optString(decrypt_string.decrypt(new int[]{21382, 245, 229, 227, 232, 227, 217, 237, 227, 255}));
        entry.mediaDuration = object.optLong(decrypt_string.decrypt(new int[]{34470, 199, 197, 210, 207, 208, 207, 210, 223, 249, 207, 194}));
        entry.duration = object.optLong(decrypt_string.decrypt(new int[]{24004, 165, 169, 171, 177, 170, 176}));
        entry.sequence = object.optInt(decrypt_string.decrypt(new int[]{28989, 92, 94, 73, 84, 82, 83}));
        entry.pollInterval = object.optLong(decrypt_string.decrypt(new int[]{64752, 131, 132, 137, 156, 149}));
        entry.deepLink = object.optString(decrypt_string.decrypt(new int[]{35267, 176, 183, 162, 177, 183, 156, 183, 170, 174, 166}));
        entry.pkgName = object.optString(decrypt_string.decrypt(new int[]{6614, 179, 174, 166, 191, 164, 179, 137, 162, 191, 187, 179}));
        entry.title = object.optString(decrypt_string.decrypt(new int[]{23, 117, 98, 99, 99, 120, 121, 72, 99, 114, 111, 99}));
        entry.channel = object.optString(decrypt_string.decrypt(new int[]{6720, 37, 56, 52, 50, 33}));
        entry.token = object.optString(decrypt_string.decrypt(new int[]{62303, 43, 48, 62, 44, 43}));
        
        return entry;
    }
    
    /**
     * Needs both the stored flag and a positive duration. An entry read with valid true but no
     * duration key has duration 0 and reports false, and so does any negative duration.
     */
    public boolean isValid() {
        return valid && duration > 0L;
    }
    
    public int getStatus() {
        return status;
    }
    
    public int getType() {
        return adType;
    }
    
    /**
     * Writes all eighteen fields. Numbers and booleans always go in. A String field read by
     * fromJson is never null, but a null one would be left out, since JSONObject.put removes the
     * name for a null value.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        
        try {
            object.put(decrypt_string.decrypt(new int[]{58584, 173, 171, 189, 170, 135, 177, 188}), id);
            object.put(decrypt_string.decrypt(new int[]{35196, 31, 19, 9, 12, 19, 18, 35, 17, 25, 8, 29, 35, 21, 24}), url);
            object.put(decrypt_string.decrypt(new int[]{23054, 123, 96, 103, 127, 123, 107, 81, 103, 106}), uniqueId);
            object.put(decrypt_string.decrypt(new int[]{62174, 186, 187, 168, 183, 189, 187, 129, 183, 186}), expireTime);
            object.put(decrypt_string.decrypt(new int[]{60254, 54, 63, 45, 1, 61, 49, 43, 46, 49, 48}), valid);
            object.put(decrypt_string.decrypt(new int[]{19014, 37, 41, 51, 54, 41, 40, 25, 53, 37, 35, 40, 35}), status);
            object.put(decrypt_string.decrypt(new int[]{2581, 97, 108, 101, 112}), adType);
            object.put(decrypt_string.decrypt(new int[]{11151, 251, 231, 253, 234, 252, 231, 224, 227, 235}), startTime);
            object.put(decrypt_string.decrypt(new int[]{33482, 185, 169, 175, 164, 175, 149, 161, 175, 179}), extra);
            object.put(decrypt_string.decrypt(new int[]{38870, 183, 181, 162, 191, 160, 191, 162, 175, 137, 191, 178}), mediaDuration);
            object.put(decrypt_string.decrypt(new int[]{27658, 107, 103, 101, 127, 100, 126}), duration);
            object.put(decrypt_string.decrypt(new int[]{35172, 5, 7, 16, 13, 11, 10}), sequence);
            object.put(decrypt_string.decrypt(new int[]{20246, 101, 98, 111, 122, 115}), pollInterval);
            object.put(decrypt_string.decrypt(new int[]{60845, 222, 217, 204, 223, 217, 242, 217, 196, 192, 200}), deepLink);
            object.put(decrypt_string.decrypt(new int[]{55746, 167, 186, 178, 171, 176, 167, 157, 182, 171, 175, 167}), pkgName);
            object.put(decrypt_string.decrypt(new int[]{10117, 231, 240, 241, 241, 234, 235, 218, 241, 224, 253, 241}), title);
            object.put(decrypt_string.decrypt(new int[]{12030, 155, 134, 138, 140, 159}), channel);
            object.put(decrypt_string.decrypt(new int[]{37173, 65, 90, 84, 70, 65}), token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return object;
    }
    
    /**
     * Writes only id, url, uniqueId, expireTime, adType, extra, mediaDuration, duration, startTime
     * and channel. It leaves out valid, status, sequence, pollInterval, deepLink, pkgName, title
     * and token, so isValid cannot be recomputed from this output.
     */
    public JSONObject toLightJson() {
        JSONObject object = new JSONObject();
        
        try {
            object.put(decrypt_string.decrypt(new int[]{58331, 174, 168, 190, 169, 132, 178, 191}), id);
            object.put(decrypt_string.decrypt(new int[]{20444, 191, 179, 169, 172, 179, 178, 131, 177, 185, 168, 189, 131, 181, 184}), url);
            object.put(decrypt_string.decrypt(new int[]{60789, 0, 27, 28, 4, 0, 16, 42, 28, 17}), uniqueId);
            object.put(decrypt_string.decrypt(new int[]{65295, 107, 106, 121, 102, 108, 106, 80, 102, 107}), expireTime);
            object.put(decrypt_string.decrypt(new int[]{51253, 65, 76, 69, 80}), adType);
            object.put(decrypt_string.decrypt(new int[]{33307, 104, 120, 126, 117, 126, 68, 112, 126, 98}), extra);
            object.put(decrypt_string.decrypt(new int[]{40858, 251, 249, 238, 243, 236, 243, 238, 227, 197, 243, 254}), mediaDuration);
            object.put(decrypt_string.decrypt(new int[]{23820, 122, 109, 96, 121, 105}), duration);
            object.put(decrypt_string.decrypt(new int[]{16781, 249, 229, 255, 232, 254, 229, 226, 225, 233}), startTime);
            object.put(decrypt_string.decrypt(new int[]{53792, 69, 88, 84, 82, 65}), channel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return object;
    }
    
    public String getToken() {
        return token;
    }
    
    /**
     * These are set only in fromJson; an instance made with the implicit constructor keeps Java
     * defaults of 0, false and null.
     */
    private long id;
    private String url;
    private String uniqueId;
    private long expireTime;
    private boolean valid;
    private int status;
    private int adType;
    private long startTime;
    private String extra;
    private long mediaDuration;
    private long duration;
    private int sequence;
    private long pollInterval;
    private String deepLink;
    private String pkgName;
    private String title;
    private String channel;
    private String token;
}
