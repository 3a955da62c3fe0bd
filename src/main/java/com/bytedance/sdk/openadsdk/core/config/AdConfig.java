/*
 * Turns one JSON object into a set of ad options and back, and answers yes-or-no questions about
 * the options attached to an AdModel. The constructor reads a top-level type and an optional
 * nested object. That nested object holds url, count, interval, style, position, an enabled flag,
 * an inner link object and scene. toJson writes the same layout into a caller's object. Every
 * static helper first resolves the instance through getConfig, so a null request, or a request
 * without a config, yields false, 0, null or a fixed fallback string instead of throwing.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.ugeno.template.TemplateInfo;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * No setters exist, so values change only by building a new instance from JSON.
 */
public class AdConfig {
    /**
     * Only 0, 1 and 3 are kept; 2 is mapped to 3 and out-of-range values to 0.
     */
    private int type = 0;
    /**
     * Empty when the nested object lacks the key, since optString returns an empty string; null
     * when the nested object itself is absent. isValid rejects both.
     */
    private String url;
    /**
     * Read with default 0; a negative value is stored as is, but getCount reports it as 0.
     */
    private int count;
    private int interval;
    /**
     * Only 1 and 2 are tested, in isStyleOne and isStyleTwo; any other value makes both false.
     */
    private int style;
    private int position;
    private boolean enabled;
    /**
     * Used by createTemplate as both template id and name; an empty or missing label means no
     * template.
     */
    private String label;
    private String link;
    /**
     * Raw integer with no range check; isSceneOne and isSceneTwo test 1 and 2, and getScene
     * returns it unchanged.
     */
    private int scene;

    /**
     * A null object leaves every field at its Java default, so type is 0 and isValid is false for
     * the result.
     */
    public AdConfig(JSONObject obj) {
        if (obj == null) {
            return;
        }
        type = obj.optInt(decrypt_string.decrypt(new int[]{14807, 165, 178, 160, 182, 165, 179, 136, 181, 165, 184, 160, 164, 178, 136, 163, 174, 167, 178}), 0);
        if (type < 0 || type > 3) {
            type = 0;
        }
        // The remap runs after the range check, so an input of 2 or 3 both end as 3 and are
        // indistinguishable to getType and isTypeThree.
        if (type == 2) {
            type = 3;
        }
        // When this nested object is absent, every field below keeps its default (null strings, 0,
        // false) while type is still set.
        JSONObject adInfo = obj.optJSONObject(decrypt_string.decrypt(new int[]{63863, 19, 30, 5, 18, 20, 3, 40, 27, 22, 25, 19, 30, 25, 16, 40, 7, 22, 16, 18, 40, 30, 25, 17, 24}));
        if (adInfo != null) {
            url = adInfo.optString(decrypt_string.decrypt(new int[]{53335, 51, 62, 37, 50, 52, 35, 8, 59, 54, 57, 51, 62, 57, 48, 8, 34, 37, 59}));
            count = adInfo.optInt(decrypt_string.decrypt(new int[]{14353, 117, 120, 98, 97, 125, 112, 104, 78, 117, 100, 99, 112, 101, 120, 126, 127}), 0);
            interval = adInfo.optInt(decrypt_string.decrypt(new int[]{51193, 154, 149, 150, 138, 156, 166, 141, 144, 148, 156}), 0);
            // No default is passed, so a missing key gives 0, which matches neither style test.
            style = adInfo.optInt(decrypt_string.decrypt(new int[]{15894, 102, 119, 113, 115, 73, 98, 111, 102, 115}));
            position = adInfo.optInt(decrypt_string.decrypt(new int[]{59234, 17, 10, 13, 21, 61, 22, 27, 18, 7}));
            enabled = adInfo.optBoolean(decrypt_string.decrypt(new int[]{23843, 74, 80, 124, 79, 66, 77, 71, 74, 77, 68, 124, 84, 74, 87, 75, 124, 80, 76, 86, 77, 71}), false);
            // label and link are read only when this inner object is present; otherwise both stay
            // null.
            JSONObject linkObj = adInfo.optJSONObject(decrypt_string.decrypt(new int[]{15088, 130, 149, 135, 145, 130, 148, 175, 146, 130, 159, 135, 131, 149, 175, 146, 145, 158, 158, 149, 130}));
            if (linkObj != null) {
                label = linkObj.optString(decrypt_string.decrypt(new int[]{49688, 109, 127, 125, 118, 71, 109, 106, 116}));
                link = linkObj.optString(decrypt_string.decrypt(new int[]{58936, 77, 95, 93, 86, 103, 85, 92, 13}));
            }
            scene = adInfo.optInt(decrypt_string.decrypt(new int[]{42310, 37, 42, 41, 53, 35, 25, 36, 50, 40, 25, 54, 41, 53, 47, 50, 47, 41, 40}));
        }
    }

    /**
     * The two try blocks fail independently: a failure writing type still lets the child object be
     * built, but any failure in the second block skips all later puts, so parent may be left
     * without the child. A null parent only prints two stack traces.
     */
    public void toJson(JSONObject parent) {
        try {
            parent.put(decrypt_string.decrypt(new int[]{33404, 14, 25, 11, 29, 14, 24, 35, 30, 14, 19, 11, 15, 25, 35, 8, 5, 12, 25}), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject obj = new JSONObject();
        try {
            // put with a null value removes the key instead of storing it, so fields left null by
            // a source without the nested object are absent from the output.
            obj.put(decrypt_string.decrypt(new int[]{27175, 67, 78, 85, 66, 68, 83, 120, 75, 70, 73, 67, 78, 73, 64, 120, 82, 85, 75}), url);
            obj.put(decrypt_string.decrypt(new int[]{52298, 46, 35, 57, 58, 38, 43, 51, 21, 46, 63, 56, 43, 62, 35, 37, 36}), count);
            obj.put(decrypt_string.decrypt(new int[]{22634, 9, 6, 5, 25, 15, 53, 30, 3, 7, 15}), interval);
            obj.put(decrypt_string.decrypt(new int[]{54485, 165, 180, 178, 176, 138, 161, 172, 165, 176}), style);
            obj.put(decrypt_string.decrypt(new int[]{53173, 198, 221, 218, 194, 234, 193, 204, 197, 208}), position);
            obj.put(decrypt_string.decrypt(new int[]{33201, 210, 221, 222, 194, 212, 238, 211, 197, 223, 238, 193, 222, 194, 216, 197, 216, 222, 223}), scene);
            obj.put(decrypt_string.decrypt(new int[]{37106, 155, 129, 173, 158, 147, 156, 150, 155, 156, 149, 173, 133, 155, 134, 154, 173, 129, 157, 135, 156, 150}), enabled);
            JSONObject linkObj = new JSONObject();
            linkObj.put(decrypt_string.decrypt(new int[]{39500, 57, 43, 41, 34, 19, 57, 62, 32}), label);
            linkObj.put(decrypt_string.decrypt(new int[]{1179, 238, 252, 254, 245, 196, 246, 255, 174}), link);
            obj.put(decrypt_string.decrypt(new int[]{50551, 5, 18, 0, 22, 5, 19, 40, 21, 5, 24, 0, 4, 18, 40, 21, 22, 25, 25, 18, 5}), linkObj);
            parent.put(decrypt_string.decrypt(new int[]{19876, 192, 205, 214, 193, 199, 208, 251, 200, 197, 202, 192, 205, 202, 195, 251, 212, 197, 195, 193, 251, 205, 202, 194, 203}), obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a non-zero type and a url that TextUtils.isEmpty rejects neither as null nor as
     * empty.
     */
    public static boolean isValid(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return false;
        }
        return getType(request) != 0 && !TextUtils.isEmpty(config.url);
    }

    /**
     * Adds the enabled flag on top of isValid; a config with enabled true but no url is not ready.
     */
    public static boolean isReady(AdModel request) {
        if (!isValid(request)) {
            return false;
        }
        return isEnabled(request);
    }

    /**
     * Unlike isStyleTwo this does not call isValid, so type 1 with style 1 and an empty url still
     * returns true.
     */
    public static boolean isStyleOne(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return false;
        }
        return config.type == 1 && config.style == 1;
    }

    /**
     * Checks isValid first, then type 1 with style 2.
     */
    public static boolean isStyleTwo(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return false;
        }
        if (!isValid(request)) {
            return false;
        }
        return config.type == 1 && config.style == 2;
    }

    public static boolean isPositionThree(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return false;
        }
        return config.position == 3;
    }

    /**
     * The fixed fallback string is returned only when no config exists; an existing config with an
     * empty or null url returns that value unchanged.
     */
    public static String getUrl(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{60789});
        }
        return config.url;
    }

    public static boolean isEnabled(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return false;
        }
        return config.enabled;
    }

    public static int getType(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return 0;
        }
        return config.type;
    }

    /**
     * Single lookup point for every static helper; only the request is checked for null, so a
     * request whose getAdConfig returns null also yields null.
     */
    private static AdConfig getConfig(AdModel request) {
        if (request == null) {
            return null;
        }
        return request.getAdConfig();
    }

    /**
     * Negative counts are reported as 0: a stored -3 gives 0, a stored 4 gives 4. getInterval
     * below clamps the same way.
     */
    public static int getCount(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return 0;
        }
        return config.count >= 0 ? config.count : 0;
    }

    public static int getInterval(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return 0;
        }
        return config.interval >= 0 ? config.interval : 0;
    }

    /**
     * True only for a stored type 3 (from input 2 or 3) together with a non-empty url.
     */
    public static boolean isTypeThree(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return false;
        }
        return getType(request) == 3 && isValid(request);
    }

    /**
     * Builds a new TemplateInfo on each call; link can still be null or empty when label is
     * present.
     */
    public static TemplateInfo createTemplate(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return null;
        }
        if (TextUtils.isEmpty(config.label)) {
            return null;
        }
        TemplateInfo template = new TemplateInfo();
        template.setId(config.label);
        template.setUrl(config.link);
        template.setName(config.label);
        return template;
    }

    public static boolean isSceneOne(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return false;
        }
        return config.scene == 1;
    }

    public static boolean isSceneTwo(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return false;
        }
        return config.scene == 2;
    }

    /**
     * Returns 0 both when there is no config and when the scene key was missing, so callers cannot
     * tell the two apart.
     */
    public static int getScene(AdModel request) {
        AdConfig config = getConfig(request);
        if (config == null) {
            return 0;
        }
        return config.scene;
    }
}
