/*
 * Builds a tracked event from a JSON string and extracts a list of AdInfo records from it. The
 * constructor fills the base event fields, parses the string, and keeps the whole object as the
 * event JSON. It also looks up an integer config value for the package and category. Then
 * parseMonitors() reads the Keys.MONITOR array from a nested object, and removeEvents() deletes
 * that array from the same nested object. Because the nested object belongs to the stored event
 * JSON, the array is gone from the event once the AdInfo list exists; any failure in the
 * constructor is logged as a warning and skips the remaining steps.
 */
package com.xiaomi.onetrack.ad.monitor;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.config.ConfigDbManager;
import com.xiaomi.onetrack.event.BaseEvent;
import com.xiaomi.onetrack.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEvent extends BaseEvent {
    private static final String TAG = "OTAdEvent";
    /**
     * Stays null until parseMonitors() finds a non-empty Keys.MONITOR array; an array holding only
     * empty entries still sets it to an empty list.
     */
    private List<AdInfo> adMonitors = null;

    public AdEvent(String pkgName, String appId, String category, String eventStr) {
        try {
            setPkgName(pkgName);
            setCategory(category);
            setAppId(appId);
            setTime(System.currentTimeMillis());
            JSONObject to = new JSONObject(eventStr);
            // getJSONObject throws when the key is absent or not an object, which skips every
            // later step, including setEventJson, so the event is left with no JSON and no
            // monitors.
            JSONObject dvObj = to.getJSONObject(decrypt_string.decrypt(new int[]{12084, 124}));
            setEventJson(to);
            // Looks up an integer config value keyed by this package name and category and stores
            // it on the event.
            this.setConfigValue(ConfigDbManager.getInstance().getInt(pkgName, category,
                    decrypt_string.decrypt(new int[]{17225, 37, 44, 63, 44, 37}), 0));
            // Parsing must come before removeEvents(), which deletes the very array being parsed.
            parseMonitors(dvObj);
            removeEvents(dvObj);
        } catch (Exception e) {
            String msg = decrypt_string.decrypt(new int[]{36861, 190, 136, 142, 137, 146, 144, 184, 139, 152, 147, 137,
                    221, 152, 143, 143, 146, 143, 199}) + e.toString();
            Logger.warn(decrypt_string.decrypt(new int[]{23147, 36, 63, 42, 15, 46, 29, 14, 5, 31}), msg);
        }
    }

    public List<AdInfo> getAdMonitors() {
        return this.adMonitors;
    }

    public void parseMonitors(JSONObject dvObj) {
        List<AdInfo> list;
        if (dvObj != null) {
            try {
                // optJSONArray yields null when the key is missing or not an array, and that
                // leaves adMonitors unchanged.
                JSONArray monitors = dvObj.optJSONArray(Keys.MONITOR);
                if (monitors != null) {
                    if (monitors.length() > 0) {
                        list = new ArrayList<>();
                        for (int i = 0; i < monitors.length(); i++) {
                            String pkgName = monitors.optString(i);
                            // Empty or missing entries are skipped, so the list can be shorter
                            // than the array.
                            if (!TextUtils.isEmpty(pkgName)) {
                                // Entries that contain the first marker but not the second get a
                                // random UUID appended after one of two separators, chosen by a
                                // third marker. This makes each such entry unique even when the
                                // array repeats the same string.
                                if (pkgName.contains(decrypt_string.decrypt(new int[]{36792, 217, 200, 209, 150, 217,
                                        220, 150, 192, 209, 217, 215, 213, 209, 150, 219, 215, 213}))
                                        && !pkgName.contains(decrypt_string.decrypt(new int[]{895, 32, 12, 17, 32}))) {
                                    if (pkgName.contains(decrypt_string.decrypt(new int[]{51410, 237}))) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        pkgName = stringBuilder.append(pkgName).append(decrypt_string.decrypt(new int[]{28286, 88, 33, 13, 16, 33, 67})).append(UUID.randomUUID().toString()).toString();
                                    } else {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        pkgName = stringBuilder.append(pkgName).append(decrypt_string.decrypt(new int[]{3290, 229, 133, 169, 180, 133, 231})).append(UUID.randomUUID().toString()).toString();
                                    }
                                }
                                // Each record copies event id, key, time and session id from this
                                // event, so those base fields must already be set; only pkgName
                                // differs between records.
                                AdInfo ai = new AdInfo();
                                ai.setEventId(getEventId());
                                ai.setKey(getKey());
                                ai.setTime(getTime());
                                ai.setSessionId(getSessionId());
                                ai.setPkgName(pkgName);
                                list.add(ai);
                            }
                        }
                        // Assigned only after the loop finishes, so an error thrown mid-loop
                        // leaves the earlier value in place.
                        this.adMonitors = list;
                    }
                }
            } catch (Throwable e) {
                // Any Throwable here, errors included, is logged at debug level and never reaches
                // the constructor.
                String msg = decrypt_string.decrypt(new int[]{64719, 191, 174, 189, 188, 170, 142, 171, 130, 160, 161,
                        166, 187, 160, 189, 239, 155, 167, 189, 160, 184, 174, 173, 163, 170, 245}) + e.getMessage();
                Logger.debug(decrypt_string.decrypt(new int[]{55302, 73, 82, 71, 98, 67, 112, 99, 104, 114}), msg);
            }
        }
    }

    /**
     * Removes the array in place; the parameter is the nested object, not the top-level event
     * JSON.
     */
    private void removeEvents(JSONObject monitors) {
        if (monitors != null) {
            if (monitors.has(Keys.MONITOR)) {
                monitors.remove(Keys.MONITOR);
            }
        }
    }
}
