/*
 * Turns one JSON object into a mutable set of ad-template settings, exposed through plain getters
 * and setters. parse reads most fields with org.json opt* lookups and per-field defaults. It also
 * reads a nested object that fills four numeric fields, an optional string array, and an optional
 * array that becomes AnimationConfig entries, each entry's delay shifted by the parsed delayMs.
 * parse keeps two nested JSON objects unapplied; applyExtraJson and applyTemplateJson later copy
 * the keys they recognise over the parsed values through one hash-dispatched switch. Call parse
 * first and the apply methods after; whichever apply runs last wins for keys both objects contain.
 */
package com.bytedance.sdk.component.adexpress.dynamic.config;

import com.bytedance.sdk.component.adexpress.AdEnvironment;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A bare new instance keeps Java defaults (0, false, null) in every field except timestamp; only
 * parse or the setters fill it, and no field is validated or clamped.
 */
public class AdTemplateConfig {
    private String label;
    private boolean clickable;
    private int retryCount;
    private double duration;
    private int startDelay;
    private float scale;
    private int loopCount;
    private boolean enabled;
    /**
     * Defaults to -1 in parse, so a missing key can be told apart from an explicit 0.
     */
    private int sortOrder;
    private String placement;
    private boolean muted;
    private int zIndex;
    private int priority;
    private String clickUrl;
    private String cacheKey;
    private String extraInfo;
    private String bannerImage;
    private String layoutType;
    private String buttonText;
    private float width;
    private int height;
    /**
     * Held as parsed and only read when applyExtraJson runs; null if the key was absent or not an
     * object.
     */
    private JSONObject extraJson;
    private int fillMode;
    private boolean autoPlay;
    private boolean showClose;
    /**
     * Null unless parse read the whole animation array without an exception; setFrames and
     * getNegativeOffset share this list.
     */
    private List<AnimationConfig> frames;
    private String imageUrl;
    private int animDuration;
    private String fallbackText;
    private String iconUrl;
    private String videoUrl;
    private int maxCount;
    private int order;
    private boolean hasAudio;
    /**
     * Its parse default depends on AdEnvironment.isEnabled(), so the same JSON can yield different
     * values in different environments.
     */
    private int maxLines;
    private String actionUrl;
    private int offset;
    private String titleText;
    private boolean loop;
    private String sourceId;
    private boolean loaded;
    private String style;
    /**
     * Like extraJson, kept raw and only applied when applyTemplateJson is called.
     */
    private JSONObject templateJson;
    private JSONObject styleJson;
    private boolean ready;
    private int level;
    private boolean preload;
    private boolean closable;
    private float alpha;
    private int weight;
    private double ratio;
    private int minWidth;
    private int soundOn;
    private float rotation;
    private int spacing;
    private int columns;
    private float offsetX;
    private String mainText;
    private String extraText;
    private int index;
    private float opacity;
    private double ctrRate;
    private int groupId;
    private int pivotX;
    private double ecpm;
    private int gravity;
    private JSONObject extraData;
    private int durationMs;
    /**
     * Also returned by getWidthMode, so setMediaType changes what that method reports.
     */
    private String mediaType;
    private int safeMargin;
    private float rotationSpeed;
    private int cornerRadius;
    private boolean visibleFlag;
    private String sdkVersion;
    private String headerText;
    private String footerText;
    private int cols;
    private boolean forceRefresh;
    private float delay;
    private String backupUrl;
    private String ratioText;
    private int viewport;
    private int rowCount;
    /**
     * Parsed with a default of 1.2 rather than 0, so a missing key does not leave it at zero.
     */
    private double progress;
    private String shape;
    private int sequence;
    private String sceneName;
    private int rank;
    private int ttl;
    private String bgColor;
    /**
     * Also returned by getHeightMode; setTitle changes both results.
     */
    private String title;
    private boolean hasPreview;
    /**
     * Stays null when the key is missing or not an array; an empty array gives an empty list.
     */
    private List<String> tags;
    private boolean endCard;
    private int variant;
    private boolean clickThrough;
    private String bannerId;
    private int padding;
    private boolean pinned;
    private float speed;
    /**
     * Read with optDouble and no default, so a missing or non-numeric value leaves NaN here, and
     * NaN fails the positive check that shifts frame delays.
     */
    private double delayMs;
    private int repeat;
    private String blurUrl;
    private boolean autoClose;
    private String fallbackUrl;
    /**
     * -1 marks a value that parse never set; parse assigns it only when its gating key is present,
     * and then optLong gives 0 for a non-numeric value.
     */
    private long timestamp = -1L;

    /**
     * Builds a new instance from the given object: a run of lookups with per-field defaults, then
     * the nested stats object, tags and frames. Returns the instance even when frame parsing fails
     * part way.
     */
    public static AdTemplateConfig parse(JSONObject json) {
        // Null input returns null instead of an empty config, so callers must check the result
        // before use.
        if (json == null) return null;
        AdTemplateConfig c = new AdTemplateConfig();
        // The two-argument optString returns the second argument when the key is absent, so each
        // default here applies only to missing keys.
        c.extraText = json.optString(decrypt_string.decrypt(new int[]{59571, 210, 215, 231, 202, 195, 214}), decrypt_string.decrypt(new int[]{16873, 140, 132, 139, 140, 141, 140, 141}));
        c.bannerId = json.optString(decrypt_string.decrypt(new int[]{53887, 28, 19, 22, 28, 20, 62, 13, 26, 30}), decrypt_string.decrypt(new int[]{27358, 189, 172, 187, 191, 170, 183, 168, 187}));
        c.sourceId = json.optString(decrypt_string.decrypt(new int[]{64121, 26, 21, 16, 26, 18, 45, 16, 30, 30, 28, 11}), decrypt_string.decrypt(new int[]{1255, 132, 139, 142, 132, 140}));
        c.clickUrl = json.optString(decrypt_string.decrypt(new int[]{24834, 100, 109, 108, 118, 68, 99, 111, 107, 110, 123}), decrypt_string.decrypt(new int[]{4108, 92, 101, 98, 107, 74, 109, 98, 107, 95, 79}));
        // These two decoded strings are hoisted because the second one serves twice: as mainText's
        // default here and, further down, as the lookup key for sequence.
        String mainTextKey = decrypt_string.decrypt(new int[]{50938, 142, 159, 130, 142, 187, 150, 147, 157, 148});
        String sequenceKey = decrypt_string.decrypt(new int[]{4705, 13, 4, 7, 21});
        c.mainText = json.optString(mainTextKey, sequenceKey);
        c.label = json.optString(decrypt_string.decrypt(new int[]{35260, 223, 211, 208, 211, 206}), decrypt_string.decrypt(new int[]{5735, 68, 94, 94, 94, 94, 94, 94}));
        c.buttonText = json.optString(decrypt_string.decrypt(new int[]{3095, 117, 112, 84, 120, 123, 120, 101}), decrypt_string.decrypt(new int[]{50490, 78, 72, 91, 84, 73, 74, 91, 72, 95, 84, 78}));
        // The single decoded default below is reused for videoUrl, imageUrl, footerText,
        // bannerImage and iconUrl, so changing it changes all of them at once.
        String bgColorKey = decrypt_string.decrypt(new int[]{3970, 224, 229, 203, 239, 229, 215, 240, 238});
        String defaultValue = decrypt_string.decrypt(new int[]{1363});
        c.bgColor = json.optString(bgColorKey, defaultValue);
        c.videoUrl = json.optString(decrypt_string.decrypt(new int[]{1621, 55, 50, 28, 56, 50, 17, 52, 33, 52}), defaultValue);
        c.actionUrl = json.optString(decrypt_string.decrypt(new int[]{45751, 213, 216, 197, 211, 210, 197, 244, 216, 219, 216, 197}), decrypt_string.decrypt(new int[]{34143, 124, 111, 111, 111, 111, 111, 111}));
        c.backupUrl = json.optString(decrypt_string.decrypt(new int[]{21365, 23, 26, 7, 17, 16, 7, 38, 1, 12, 25, 16}), decrypt_string.decrypt(new int[]{64107, 24, 4, 7, 2, 15}));
        c.title = json.optString(decrypt_string.decrypt(new int[]{54394, 18, 31, 19, 29, 18, 14, 55, 21, 30, 31}), decrypt_string.decrypt(new int[]{3548, 189, 169, 168, 179}));
        c.mediaType = json.optString(decrypt_string.decrypt(new int[]{61519, 56, 38, 43, 59, 39, 2, 32, 43, 42}), decrypt_string.decrypt(new int[]{7951, 105, 102, 119, 106, 107}));
        c.imageUrl = json.optString(decrypt_string.decrypt(new int[]{28171, 98, 101, 127, 110, 121, 106, 104, 127, 95, 110, 115, 127}), defaultValue);
        c.endCard = json.optBoolean(decrypt_string.decrypt(new int[]{53900, 229, 255, 223, 228, 227, 251, 206, 235, 207, 227, 226, 248, 254, 227, 224}), false);
        c.footerText = json.optString(decrypt_string.decrypt(new int[]{47318, 191, 184, 162, 179, 164, 183, 181, 162, 148, 177, 149, 185, 186, 185, 164}), defaultValue);
        // optJSONObject gives null for a missing or non-object value; then level, rowCount, ecpm
        // and ctrRate keep their Java defaults, which match the explicit 0 and 0.0 defaults used
        // inside.
        JSONObject statsJson = json.optJSONObject(decrypt_string.decrypt(new int[]{64496, 153, 158, 132, 149, 130, 145, 147, 132, 160, 159, 131, 153, 132, 153, 159, 158}));
        if (statsJson != null) {
            c.level = statsJson.optInt(decrypt_string.decrypt(new int[]{20970, 158, 152, 139, 132, 153, 134, 139, 158, 143, 179}), 0);
            c.rowCount = statsJson.optInt(decrypt_string.decrypt(new int[]{45634, 54, 48, 35, 44, 49, 46, 35, 54, 39, 26}), 0);
            c.ecpm = statsJson.optDouble(decrypt_string.decrypt(new int[]{54262, 133, 149, 151, 154, 147, 174}), 0.0);
            c.ctrRate = statsJson.optDouble(decrypt_string.decrypt(new int[]{17957, 86, 70, 68, 73, 64, 124}), 0.0);
        }
        c.bannerImage = json.optString(decrypt_string.decrypt(new int[]{44871, 46, 41, 51, 34, 53, 38, 36, 51, 19, 62, 55, 34}), defaultValue);
        // A -1 default, unlike the 0 used for most ints here, keeps "absent" distinct from "zero".
        c.sortOrder = json.optInt(decrypt_string.decrypt(new int[]{7428, 109, 106, 112, 97, 118, 101, 103, 112, 87, 104, 109, 96, 97, 64, 109, 118, 97, 103, 112, 109, 107, 106}), -1);
        c.cacheKey = json.optString(decrypt_string.decrypt(new int[]{20106, 224, 255, 249, 254, 227, 236, 243, 194, 229, 248, 227, 240, 229, 228, 254, 235, 230}), decrypt_string.decrypt(new int[]{8153, 170, 169, 184, 186, 188, 244, 184, 171, 182, 172, 183, 189}));
        // The decoded default below is shared by placement and headerText.
        String placementKey = decrypt_string.decrypt(new int[]{41471, 149, 138, 140, 139, 150, 153, 134, 169, 154, 141, 139, 150, 156, 158, 147});
        String textDefault = decrypt_string.decrypt(new int[]{10527, 121, 115, 122, 103, 50, 108, 107, 126, 109, 107});
        c.placement = json.optString(placementKey, textDefault);
        // No default is passed, so org.json's optDouble yields NaN when the key is missing; the
        // frame loop below relies on NaN failing the positive check.
        c.delayMs = json.optDouble(decrypt_string.decrypt(new int[]{56006, 178, 175, 171, 175, 168, 161, 149, 178, 167, 180, 178}));
        // Also NaN when missing, because no default is passed.
        c.ratio = json.optDouble(decrypt_string.decrypt(new int[]{54263, 131, 158, 154, 158, 153, 144, 178, 153, 147}));
        // Float fields are read as doubles and narrowed; large values lose precision in the cast.
        c.delay = (float) json.optDouble(decrypt_string.decrypt(new int[]{23386, 45, 51, 62, 46, 50}), 0.0);
        c.width = (float) json.optDouble(decrypt_string.decrypt(new int[]{43627, 3, 14, 2, 12, 3, 31}), 0.0);
        c.offsetX = (float) json.optDouble(decrypt_string.decrypt(new int[]{26884, 102, 107, 118, 96, 97, 118, 86, 101, 96, 109, 113, 119}), 0.0);
        c.speed = (float) json.optDouble(decrypt_string.decrypt(new int[]{63194, 184, 181, 168, 190, 191, 168, 137, 179, 160, 191}), 0.0);
        c.enabled = json.optBoolean(decrypt_string.decrypt(new int[]{40664, 177, 182, 172, 189, 170, 185, 187, 172, 142, 185, 180, 177, 188, 185, 172, 189}), false);
        c.alpha = (float) json.optDouble(decrypt_string.decrypt(new int[]{34194, 244, 253, 252, 230, 193, 251, 232, 247}), 0.0);
        c.opacity = (float) json.optDouble(decrypt_string.decrypt(new int[]{54133, 5, 20, 17, 17, 28, 27, 18, 55, 26, 1, 1, 26, 24}), 0.0);
        c.scale = (float) json.optDouble(decrypt_string.decrypt(new int[]{32617, 25, 8, 13, 13, 0, 7, 14, 37, 12, 15, 29}), 0.0);
        c.rotationSpeed = (float) json.optDouble(decrypt_string.decrypt(new int[]{41208, 136, 153, 156, 156, 145, 150, 159, 170, 145, 159, 144, 140}), 0.0);
        c.rotation = (float) json.optDouble(decrypt_string.decrypt(new int[]{22997, 165, 180, 177, 177, 188, 187, 178, 129, 186, 165}), 0.0);
        c.closable = json.optBoolean(decrypt_string.decrypt(new int[]{47411, 95, 90, 93, 86, 117, 86, 86, 87}), false);
        c.variant = json.optInt(decrypt_string.decrypt(new int[]{21994, 134, 131, 132, 143, 169, 133, 159, 132, 158}), 0);
        // The 1.2 default here is the only non-zero double default in parse.
        c.progress = json.optDouble(decrypt_string.decrypt(new int[]{26100, 152, 157, 154, 145, 188, 145, 157, 147, 156, 128}), 1.2);
        c.weight = json.optInt(decrypt_string.decrypt(new int[]{25580, 128, 137, 152, 152, 137, 158, 191, 156, 141, 143, 133, 130, 139}), 0);
        c.autoPlay = json.optBoolean(decrypt_string.decrypt(new int[]{60366, 167, 189, 138, 175, 186, 175, 136, 167, 182, 171, 170}), false);
        // From here on most lookups pass no default, so a missing or non-numeric value gives 0 for
        // optInt, false for optBoolean and an empty string for optString.
        c.cornerRadius = json.optInt(decrypt_string.decrypt(new int[]{62433, 135, 142, 143, 149, 182, 132, 136, 134, 137, 149}));
        c.soundOn = json.optInt(decrypt_string.decrypt(new int[]{20123, 247, 242, 245, 254, 215, 242, 246, 242, 239}));
        c.minWidth = json.optInt(decrypt_string.decrypt(new int[]{24856, 104, 119, 107, 113, 108, 113, 119, 118}));
        c.style = json.optString(decrypt_string.decrypt(new int[]{13740, 205, 192, 197, 203, 194}));
        c.muted = json.optBoolean(decrypt_string.decrypt(new int[]{21942, 195, 197, 211, 250, 211, 208, 194}));
        c.hasAudio = json.optBoolean(decrypt_string.decrypt(new int[]{23257, 172, 170, 188, 139, 176, 190, 177, 173}));
        c.loop = json.optBoolean(decrypt_string.decrypt(new int[]{41930, 191, 185, 175, 158, 165, 186}));
        c.loaded = json.optBoolean(decrypt_string.decrypt(new int[]{16306, 199, 193, 215, 240, 221, 198, 198, 221, 223}));
        c.sceneName = json.optString(decrypt_string.decrypt(new int[]{37085, 185, 188, 169, 188}));
        // Null when the key is absent or its value is not a JSON object.
        c.styleJson = json.optJSONObject(decrypt_string.decrypt(new int[]{33602, 43, 115, 122, 44}));
        c.layoutType = json.optString(decrypt_string.decrypt(new int[]{59651, 110, 98, 113, 100, 106, 109, 79, 102, 101, 119}));
        c.zIndex = json.optInt(decrypt_string.decrypt(new int[]{51921, 188, 176, 163, 182, 184, 191, 131, 184, 182, 185, 165}));
        c.repeat = json.optInt(decrypt_string.decrypt(new int[]{56534, 187, 183, 164, 177, 191, 184, 130, 185, 166}));
        c.animDuration = json.optInt(decrypt_string.decrypt(new int[]{48772, 233, 229, 246, 227, 237, 234, 198, 235, 240, 240, 235, 233}));
        c.columns = json.optInt(decrypt_string.decrypt(new int[]{17577, 221, 200, 206, 228, 200, 209, 234, 198, 220, 199, 221}));
        c.preload = json.optBoolean(decrypt_string.decrypt(new int[]{27756, 13, 0, 0, 3, 27, 56, 9, 20, 24, 42, 0, 3, 27}));
        c.rank = json.optInt(decrypt_string.decrypt(new int[]{12097, 53, 36, 57, 53, 7, 45, 46, 54, 21, 56, 49, 36}));
        c.retryCount = json.optInt(decrypt_string.decrypt(new int[]{50515, 39, 54, 43, 39, 21, 63, 60, 36, 23, 38, 33, 50, 39, 58, 60, 61}));
        // Reuses the decoded string that also served as mainText's default above.
        c.sequence = json.optInt(sequenceKey);
        c.groupId = json.optInt(decrypt_string.decrypt(new int[]{47407, 93, 70, 72, 71, 91}));
        c.gravity = json.optInt(decrypt_string.decrypt(new int[]{59725, 57, 34, 61}));
        c.spacing = json.optInt(decrypt_string.decrypt(new int[]{31965, 191, 178, 169, 169, 178, 176}));
        c.headerText = json.optString(decrypt_string.decrypt(new int[]{24846, 111, 98, 103, 105, 96, 71, 122, 107, 99, 125}), textDefault);
        c.iconUrl = json.optString(decrypt_string.decrypt(new int[]{48077, 169, 164, 191, 168, 174, 185, 164, 162, 163}), defaultValue);
        c.visibleFlag = json.optBoolean(decrypt_string.decrypt(new int[]{1375, 51, 48, 48, 47}), false);
        c.order = json.optInt(decrypt_string.decrypt(new int[]{34027, 145, 162, 133, 143, 142, 147}));
        c.fillMode = json.optInt(decrypt_string.decrypt(new int[]{24174, 7, 0, 26, 11, 28, 15, 13, 26, 56, 7, 29, 7, 12, 2, 11, 58, 7, 3, 11}));
        c.cols = json.optInt(decrypt_string.decrypt(new int[]{29911, 190, 185, 163, 178, 165, 182, 180, 163, 159, 190, 179, 179, 178, 185, 131, 190, 186, 178}));
        c.hasPreview = json.optBoolean(decrypt_string.decrypt(new int[]{53021, 116, 115, 105, 120, 111, 124, 126, 105, 88, 115, 124, 127, 113, 120, 80, 124, 110, 118}));
        c.clickable = json.optBoolean(decrypt_string.decrypt(new int[]{41404, 213, 210, 200, 217, 206, 221, 223, 200, 235, 211, 210, 200, 244, 213, 216, 217}));
        c.titleText = json.optString(decrypt_string.decrypt(new int[]{64153, 251, 254, 222, 235, 248, 253, 240, 252, 247, 237}));
        c.priority = json.optInt(decrypt_string.decrypt(new int[]{19207, 102, 117, 98, 102, 83, 126, 119, 98}));
        c.maxCount = json.optInt(decrypt_string.decrypt(new int[]{4653, 68, 67, 89, 72, 95, 76, 78, 89, 126, 65, 68, 73, 72, 121, 69, 95, 72, 94, 69, 66, 65, 73}), 0);
        // Picks 0 when AdEnvironment.isEnabled() returns true and 120 otherwise; the JSON value,
        // when present and numeric, overrides either one.
        int maxLinesDefault = AdEnvironment.isEnabled() ? 0 : 120;
        c.maxLines = json.optInt(decrypt_string.decrypt(new int[]{16233, 0, 7, 29, 12, 27, 8, 10, 29, 43, 6, 29, 29, 6, 4, 45, 0, 26, 29, 8, 7, 10, 12}), maxLinesDefault);
        c.autoClose = json.optBoolean(decrypt_string.decrypt(new int[]{36470, 25, 6, 19, 24, 38, 26, 23, 15, 23, 20, 26, 19, 58, 23, 24, 18, 31, 24, 17, 38, 23, 17, 19}), false);
        // Both objects are stored untouched here; their keys only reach the fields when
        // applyExtraJson or applyTemplateJson runs.
        c.extraJson = json.optJSONObject(decrypt_string.decrypt(new int[]{36442, 44, 51, 62, 63, 53}));
        c.templateJson = json.optJSONObject(decrypt_string.decrypt(new int[]{57809, 184, 188, 176, 182, 180}));
        c.offset = json.optInt(decrypt_string.decrypt(new int[]{25369, 123, 118, 107, 125, 124, 107, 74, 113, 120, 125, 118, 110, 92, 97, 109, 124, 119, 109}));
        c.showClose = json.optBoolean(decrypt_string.decrypt(new int[]{11284, 118, 115, 83, 117, 97, 103, 113, 86, 120, 97, 102}));
        c.loopCount = json.optInt(decrypt_string.decrypt(new int[]{10545, 83, 86, 118, 80, 68, 66, 84, 115, 93, 68, 67, 99, 80, 85, 88, 68, 66}));
        c.clickThrough = json.optBoolean(decrypt_string.decrypt(new int[]{15391, 108, 119, 112, 104, 75, 118, 114, 122, 79, 109, 112, 120, 109, 122, 108, 108}), false);
        c.pinned = json.optBoolean(decrypt_string.decrypt(new int[]{52595, 0, 27, 28, 4, 35, 31, 18, 10, 49, 6, 7, 7, 28, 29}), false);
        c.duration = json.optDouble(decrypt_string.decrypt(new int[]{16702, 92, 89, 125, 81, 82, 81, 76, 125, 89}), 0.0);
        c.startDelay = json.optInt(decrypt_string.decrypt(new int[]{60867, 161, 164, 142, 162, 183, 166, 177, 170, 162, 175, 128, 166, 173, 183, 166, 177, 128, 162, 175, 160, 128, 172, 175, 172, 177}), 0);
        c.durationMs = json.optInt(decrypt_string.decrypt(new int[]{32600, 58, 55, 42, 60, 61, 42, 12, 55, 40, 20, 61, 62, 44, 10, 57, 60, 49, 45, 43}), 0);
        c.index = json.optInt(decrypt_string.decrypt(new int[]{17789, 31, 18, 15, 25, 24, 15, 41, 18, 13, 47, 20, 26, 21, 9, 47, 28, 25, 20, 8, 14}), 0);
        c.height = json.optInt(decrypt_string.decrypt(new int[]{13530, 184, 181, 168, 190, 191, 168, 152, 181, 174, 174, 181, 183, 150, 191, 188, 174, 136, 187, 190, 179, 175, 169}), 0);
        c.pivotX = json.optInt(decrypt_string.decrypt(new int[]{44606, 92, 81, 76, 90, 91, 76, 124, 81, 74, 74, 81, 83, 108, 87, 89, 86, 74, 108, 95, 90, 87, 75, 77}), 0);
        c.extraData = json.optJSONObject(decrypt_string.decrypt(new int[]{7037, 20, 19, 9, 24, 15, 28, 30, 9, 52, 76, 69, 19}));
        c.fallbackUrl = json.optString(decrypt_string.decrypt(new int[]{55406, 7, 3, 15, 9, 11, 33, 12, 4, 11, 13, 26, 40, 7, 26}));
        c.blurUrl = json.optString(decrypt_string.decrypt(new int[]{60398, 135, 128, 154, 139, 156, 143, 141, 154, 186, 135, 154, 130, 139}));
        c.padding = json.optInt(decrypt_string.decrypt(new int[]{61616, 217, 222, 196, 213, 194, 209, 211, 196, 228, 213, 200, 196, 224, 223, 195, 217, 196, 217, 223, 222, 228, 223, 192}));
        c.shape = json.optString(decrypt_string.decrypt(new int[]{63204, 141, 137, 133, 131, 129, 168, 139, 144, 144, 141, 129, 176, 139, 151, 180, 133, 144, 140}));
        c.forceRefresh = json.optBoolean(decrypt_string.decrypt(new int[]{1574, 71, 72, 79, 75, 71, 82, 79, 73, 72, 85, 106, 73, 73, 86}));
        c.viewport = json.optInt(decrypt_string.decrypt(new int[]{56754, 222, 221, 198, 198, 219, 215, 243, 194, 194, 252, 211, 223, 215, 255, 211, 202, 254, 215, 220, 213, 198, 218}));
        c.safeMargin = json.optInt(decrypt_string.decrypt(new int[]{34959, 227, 224, 251, 251, 230, 234, 206, 235, 203, 234, 252, 236, 194, 238, 247, 195, 234, 225, 232, 251, 231}));
        c.ttl = json.optInt(decrypt_string.decrypt(new int[]{32976, 188, 191, 164, 164, 185, 181, 145, 180, 132, 185, 164, 188, 181, 157, 177, 168, 156, 181, 190, 183, 164, 184}));
        c.fallbackText = json.optString(decrypt_string.decrypt(new int[]{28137, 128, 132, 136, 142, 140, 175, 133, 128, 153, 186, 133, 128, 141, 140, 189, 144, 153, 140}));
        c.ready = json.optBoolean(decrypt_string.decrypt(new int[]{28212, 93, 71, 119, 88, 93, 87, 95, 113, 66, 81, 90, 64, 125, 90, 64, 81, 70, 87, 81, 68, 64}));
        // The key is decoded once and reused for both the presence check and the array lookup.
        String tagsKey = decrypt_string.decrypt(new int[]{55561, 111, 96, 101, 125, 108, 123, 74, 102, 101, 102, 123});
        // A present key whose value is not an array still leaves tags null, because optJSONArray
        // returns null and the list is never assigned.
        if (json.has(tagsKey)) {
            List<String> tags = new ArrayList<>();
            JSONArray tagsArr = json.optJSONArray(tagsKey);
            if (tagsArr != null) {
                for (int i = 0; i < tagsArr.length(); i++) {
                    // optString(i) turns non-string elements into their string form, so numbers in
                    // the array become text entries.
                    tags.add(tagsArr.optString(i));
                }
                c.tags = tags;
            }
        }
        // Everything from here to the end of the try is skipped after the first exception,
        // including the sdkVersion and timestamp lookups that follow the loop.
        String framesKey = decrypt_string.decrypt(new int[]{23489, 160, 175, 168, 172, 160, 181, 168, 174, 175, 178});
        try {
            // A missing or non-array value skips the loop and leaves frames null.
            JSONArray framesArr = json.optJSONArray(framesKey);
            if (framesArr != null) {
                // The list is built locally and assigned only after the loop, so one bad element
                // leaves frames null instead of partly filled.
                List<AnimationConfig> frames = new ArrayList<>();
                for (int i = 0; i < framesArr.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object; the
                    // catch below absorbs it and frames stays unassigned.
                    JSONObject obj = framesArr.getJSONObject(i);
                    AnimationConfig fc = new AnimationConfig();
                    fc.setName(obj.optString(decrypt_string.decrypt(new int[]{21794, 67, 76, 75, 79, 67, 86, 75, 77, 76, 118, 91, 82, 71})));
                    // The one-argument optDouble gives NaN for a missing key; the same holds for
                    // the other double lookups in this entry.
                    fc.setDuration(obj.optDouble(decrypt_string.decrypt(new int[]{32850, 51, 60, 59, 63, 51, 38, 59, 61, 60, 22, 39, 32, 51, 38, 59, 61, 60})));
                    fc.setScaleX(obj.optDouble(decrypt_string.decrypt(new int[]{17623, 182, 185, 190, 186, 182, 163, 190, 184, 185, 132, 180, 182, 187, 178, 143})));
                    fc.setScaleY(obj.optDouble(decrypt_string.decrypt(new int[]{7495, 38, 41, 46, 42, 38, 51, 46, 40, 41, 20, 36, 38, 43, 34, 30})));
                    fc.setTimingFunction(obj.optString(decrypt_string.decrypt(new int[]{9951, 190, 177, 182, 178, 190, 171, 182, 176, 177, 139, 182, 178, 186, 153, 170, 177, 188, 171, 182, 176, 177})));
                    fc.setDelay(obj.optDouble(decrypt_string.decrypt(new int[]{37917, 124, 115, 116, 112, 124, 105, 116, 114, 115, 89, 120, 113, 124, 100})));
                    fc.setIterationCount(obj.optInt(decrypt_string.decrypt(new int[]{27708, 93, 82, 85, 81, 93, 72, 85, 83, 82, 117, 72, 89, 78, 93, 72, 85, 83, 82, 127, 83, 73, 82, 72})));
                    fc.setDirection(obj.optString(decrypt_string.decrypt(new int[]{41925, 164, 171, 172, 168, 164, 177, 172, 170, 171, 129, 172, 183, 160, 166, 177, 172, 170, 171})));
                    fc.setInterval(obj.optDouble(decrypt_string.decrypt(new int[]{19714, 99, 108, 107, 111, 99, 118, 107, 109, 108, 75, 108, 118, 103, 112, 116, 99, 110})));
                    fc.setAngle(obj.optInt(decrypt_string.decrypt(new int[]{57949, 60, 51, 52, 48, 60, 41, 52, 50, 51, 31, 50, 47, 57, 56, 47, 10, 52, 57, 41, 53})));
                    // optLong with no default gives 0 when the entry has no numeric id.
                    fc.setId(obj.optLong(decrypt_string.decrypt(new int[]{1737, 162, 172, 176})));
                    fc.setWidth(obj.optInt(decrypt_string.decrypt(new int[]{54130, 19, 28, 27, 31, 19, 6, 27, 29, 28, 55, 20, 20, 23, 17, 6, 37, 27, 22, 6, 26})));
                    // Unlike the other integer lookups in this loop, this one defaults to 1, so an
                    // entry without the key still has a repeat count of one.
                    fc.setRepeatCount(obj.optInt(decrypt_string.decrypt(new int[]{54145, 224, 239, 232, 236, 224, 245, 232, 238, 239, 210, 246, 232, 239, 230}), 1));
                    fc.setTranslateX(obj.optInt(decrypt_string.decrypt(new int[]{23939, 226, 237, 234, 238, 226, 247, 234, 236, 237, 215, 241, 226, 237, 240, 239, 226, 247, 230, 219})));
                    fc.setTranslateY(obj.optInt(decrypt_string.decrypt(new int[]{32686, 207, 192, 199, 195, 207, 218, 199, 193, 192, 250, 220, 207, 192, 221, 194, 207, 218, 203, 247})));
                    fc.setColor(obj.optString(decrypt_string.decrypt(new int[]{29066, 235, 228, 227, 231, 235, 254, 227, 229, 228, 216, 227, 250, 250, 230, 239, 200, 235, 233, 225, 237, 248, 229, 255, 228, 238, 201, 229, 230, 229, 248})));
                    fc.setFillMode(obj.optString(decrypt_string.decrypt(new int[]{34813, 156, 147, 148, 144, 156, 137, 148, 146, 147, 174, 158, 156, 145, 152, 185, 148, 143, 152, 158, 137, 148, 146, 147})));
                    fc.setStartValue(obj.optInt(decrypt_string.decrypt(new int[]{21819, 90, 85, 82, 86, 90, 79, 82, 84, 85, 125, 90, 95, 94, 104, 79, 90, 73, 79})));
                    fc.setEndValue(obj.optInt(decrypt_string.decrypt(new int[]{7021, 12, 3, 4, 0, 12, 25, 4, 2, 3, 43, 12, 9, 8, 40, 3, 9})));
                    fc.setOrigin(obj.optString(decrypt_string.decrypt(new int[]{34934, 23, 24, 31, 27, 23, 2, 31, 25, 24, 48, 31, 26, 26, 59, 25, 18, 19})));
                    fc.setDegree(obj.optInt(decrypt_string.decrypt(new int[]{34026, 139, 132, 131, 135, 139, 158, 131, 133, 132, 168, 133, 159, 132, 137, 143, 162, 143, 131, 141, 130, 158})));
                    // Only a positive delayMs shifts the entry; NaN, zero and negative values fail
                    // this test. For example, a delay of 200 set just above with delayMs 100
                    // becomes 300.
                    if (c.delayMs > 0) {
                        fc.setDelay(fc.getDelay() + c.delayMs);
                    }
                    frames.add(fc);
                }
                c.frames = frames;
            }
            // The presence of this key gates both sdkVersion and timestamp; without it, sdkVersion
            // stays null and timestamp stays -1.
            String tsKey = decrypt_string.decrypt(new int[]{36623, 123, 125, 102, 104, 104, 106, 125, 92, 99, 102, 107, 106, 66, 102, 97, 75, 102, 124, 123, 110, 97, 108, 106});
            if (json.has(tsKey)) {
                // The fallback applies only when the gating key exists but this second key does
                // not.
                c.sdkVersion = json.optString(decrypt_string.decrypt(new int[]{34625, 53, 51, 40, 38, 38, 36, 51, 18, 45, 40, 37, 36, 5, 40, 51, 36, 34, 53, 40, 46, 47}), decrypt_string.decrypt(new int[]{65430, 166}));
                c.timestamp = json.optLong(tsKey, 0L);
            }
        } catch (Exception e) {
            // Errors are printed and swallowed, so parse still returns the partly filled instance
            // and the caller cannot tell that frames or timestamp were skipped.
            e.printStackTrace();
        }
        return c;
    }

    public boolean getVisibleFlag() {
        return visibleFlag;
    }

    public void setVisibleFlag(boolean visibleFlag) {
        this.visibleFlag = visibleFlag;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getDurationMs() {
        return durationMs;
    }

    public void setDurationMs(int durationMs) {
        this.durationMs = durationMs;
    }

    public int getPivotX() {
        return pivotX;
    }

    public void setPivotX(int pivotX) {
        this.pivotX = pivotX;
    }

    public int getHeight() {
        return height;
    }

    /**
     * No range check; parse fills this from a nested lookup with a 0 default.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Returns the object parse stored, or the one given to setExtraData; it is never merged into
     * the other fields.
     */
    public JSONObject getExtraData() {
        return extraData;
    }

    /**
     * -1 when parse found no value; see the field's default.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public int getStartDelay() {
        return startDelay;
    }

    public void setStartDelay(int startDelay) {
        this.startDelay = startDelay;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setDelay(float delay) {
        this.delay = delay;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getRotationSpeed() {
        return rotationSpeed;
    }

    public void setRotationSpeed(float rotationSpeed) {
        this.rotationSpeed = rotationSpeed;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * NaN when parse found no value, because the lookup passes no default.
     */
    public double getDelayMs() {
        return delayMs;
    }

    public void setDelayMs(double delayMs) {
        this.delayMs = delayMs;
    }

    /**
     * NaN when parse found no value, for the same reason as delayMs.
     */
    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    private void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    /**
     * How the box's width is found: the media type (the size calculator reads it as such).
     */
    public String getWidthMode() {
        // Reads the same field as getMediaType; the two getters cannot diverge.
        return mediaType;
    }

    /**
     * How the box's height is found; it is read from JSON into title, which the tree builder also
     * sets for the root.
     */
    public String getHeightMode() {
        // Reads the same field as getTitle, so setTitle changes this result too.
        return title;
    }

    /**
     * The text the tree builder gives an element beside its data; null until it sets one.
     */
    public String getRatioText() {
        return ratioText;
    }

    public void setRatioText(String ratioText) {
        this.ratioText = ratioText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    public boolean getEndCard() {
        return endCard;
    }

    public void setEndCard(boolean endCard) {
        this.endCard = endCard;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public double getCtrRate() {
        return ctrRate;
    }

    public void setCtrRate(double ctrRate) {
        this.ctrRate = ctrRate;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public boolean getClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public void setVariant(int variant) {
        this.variant = variant;
    }

    public int getVariant() {
        return variant;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * 1.2 after parse when the key was missing; an overlay with a non-numeric value sets NaN
     * instead.
     */
    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getSoundOn() {
        return soundOn;
    }

    public void setSoundOn(int soundOn) {
        this.soundOn = soundOn;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean getMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean getHasAudio() {
        return hasAudio;
    }

    public void setHasAudio(boolean hasAudio) {
        this.hasAudio = hasAudio;
    }

    public boolean getLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public boolean getLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public void setStyleJson(JSONObject styleJson) {
        this.styleJson = styleJson;
    }

    public JSONObject getStyleJson() {
        return styleJson;
    }

    public int getColumns() {
        return columns;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public boolean getPreload() {
        return preload;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Filled from the key that also served as mainText's default during parse, or by the overlay
     * switch.
     */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public int getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public boolean getForceRefresh() {
        return forceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    public int getViewport() {
        return viewport;
    }

    public void setViewport(int viewport) {
        this.viewport = viewport;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getSafeMargin() {
        return safeMargin;
    }

    public void setSafeMargin(int safeMargin) {
        this.safeMargin = safeMargin;
    }

    public boolean getHasPreview() {
        return hasPreview;
    }

    public void setHasPreview(boolean hasPreview) {
        this.hasPreview = hasPreview;
    }

    public int getFillMode() {
        return fillMode;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean getClickable() {
        return clickable;
    }

    public void setFallbackUrl(String fallbackUrl) {
        this.fallbackUrl = fallbackUrl;
    }

    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getPadding() {
        return padding;
    }

    /**
     * Null unless frame parsing completed; callers must handle null as well as an empty list.
     */
    public List<AnimationConfig> getFrames() {
        return frames;
    }

    /**
     * Walks frames in order and returns the first negative distance it finds among entries of one
     * type, made positive; 0 when frames is null, empty or has no such entry.
     */
    public int getNegativeOffset() {
        List<AnimationConfig> frames = this.frames;
        if (frames != null) {
            for (AnimationConfig a : frames) {
                String type = a.getType();
                // Calling equals on the decoded constant instead of on type avoids a
                // NullPointerException for entries with a null type.
                if (decrypt_string.decrypt(new int[]{19276, 56, 62, 45, 34, 63, 32, 45, 56, 41}).equals(type)
                        && a.getDistance() < 0) {
                    // A distance of -30 yields 30; matching entries with zero or positive distance
                    // are skipped and the scan continues.
                    return -a.getDistance();
                }
            }
        }
        return 0;
    }

    public void setFrames(List<AnimationConfig> frames) {
        this.frames = frames;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean getShowClose() {
        return showClose;
    }

    public void setShowClose(boolean showClose) {
        this.showClose = showClose;
    }

    public int getLoopCount() {
        return loopCount;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public boolean getClickThrough() {
        return clickThrough;
    }

    public void setClickThrough(boolean clickThrough) {
        this.clickThrough = clickThrough;
    }

    public boolean getPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    /**
     * Its parse default depends on AdEnvironment.isEnabled(); the overlay switch has no case that
     * changes it.
     */
    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean getAutoClose() {
        return autoClose;
    }

    public void setAutoClose(boolean autoClose) {
        this.autoClose = autoClose;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public JSONObject getTemplateJson() {
        return templateJson;
    }

    public void setTemplateJson(JSONObject templateJson) {
        this.templateJson = templateJson;
    }

    public void setExtraData(JSONObject extraData) {
        this.extraData = extraData;
    }

    public String getBlurUrl() {
        return blurUrl;
    }

    public void setBlurUrl(String blurUrl) {
        this.blurUrl = blurUrl;
    }

    /**
     * Copies recognised keys of the stored extraJson over the current fields; does nothing when
     * that object is null. Keys with no case in the switch are skipped.
     */
    public void applyExtraJson() {
        setExtraJsonFields(this, extraJson);
    }

    /**
     * Same overlay for templateJson; if both apply methods run, the later call wins for any key
     * present in both objects.
     */
    public void applyTemplateJson() {
        setExtraJsonFields(this, templateJson);
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /**
     * -1 means parse never set it; the overlay switch can replace it even when sdkVersion was
     * never set.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    // Only the two recognised values are returned as stored; anything else maps to the second one.
    public String getFallbackText() {
        // A null stored value also falls through to the second constant, because equals on a
        // constant with null is false.
        String value = this.fallbackText;
        if (!decrypt_string.decrypt(new int[]{5694, 88, 82, 87, 78}).equals(value)) {
            String fallback = decrypt_string.decrypt(new int[]{54197, 198, 217, 220, 209, 208});
            // Reached only when the value is not the first constant; if it already equals the
            // second one, the stored value is returned below, which is the same string.
            if (!fallback.equals(this.fallbackText)) {
                return fallback;
            }
        }
        return this.fallbackText;
    }

    public void setFallbackText(String fallbackText) {
        this.fallbackText = fallbackText;
    }

    /**
     * Null when the key was missing or not an array during parse.
     */
    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean getReady() {
        return ready;
    }

    // Matches each key by hash first, then confirms the exact key before applying it.
    private void setExtraJsonFields(AdTemplateConfig c, JSONObject extra) {
        // Either argument being null makes the call a no-op, which is why the apply methods need
        // no null checks of their own.
        if (c == null || extra == null) return;
        // Each key present in the object is visited once, and each case writes a single field, so
        // keys are independent of one another.
        Iterator<String> keys = extra.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each case constant must equal hashCode() of the string tested in its equals check;
            // if a key string changes without its constant, that key silently stops matching.
            switch (key.hashCode()) {
                case -2067713583:
                    // The equals check guards against other keys whose hashes collide with this
                    // constant.
                    if (key.equals(decrypt_string.decrypt(new int[]{26508, 229, 255, 223, 228, 227, 251, 206, 235, 207, 227, 226, 248, 254, 227, 224}))) {
                        // A present key with a non-boolean value sets false here instead of
                        // keeping the parsed value.
                        c.setEndCard(extra.optBoolean(key, false));
                    }
                    break;
                case -1965619659:
                    if (key.equals(decrypt_string.decrypt(new int[]{29674, 137, 134, 131, 137, 129, 171, 152, 143, 139}))) {
                        c.setBannerId(extra.optString(key));
                    }
                    break;
                case -1912831834:
                    if (key.equals(decrypt_string.decrypt(new int[]{1145, 13, 11, 16, 30, 30, 28, 11, 42, 21, 16, 29, 28, 61, 16, 11, 28, 26, 13, 16, 22, 23}))) {
                        c.setSdkVersion(extra.optString(key));
                    }
                    break;
                case -1885934767:
                    if (key.equals(decrypt_string.decrypt(new int[]{33134, 12, 9, 39, 3, 9, 59, 28, 2}))) {
                        c.setBgColor(extra.optString(key));
                    }
                    break;
                case -1822062213:
                    if (key.equals(decrypt_string.decrypt(new int[]{24016, 188, 185, 190, 181, 147, 191, 165, 190, 164}))) {
                        // optInt with no default writes 0 for a non-numeric value, overwriting
                        // what parse stored; the other integer cases behave the same way.
                        c.setVariant(extra.optInt(key));
                    }
                    break;
                case -1821293778:
                    if (key.equals(decrypt_string.decrypt(new int[]{58845, 178, 173, 184, 179, 141, 177, 188, 164, 188, 191, 177, 184, 145, 188, 179, 185, 180, 179, 186, 141, 188, 186, 184}))) {
                        c.setAutoClose(extra.optBoolean(key));
                    }
                    break;
                case -1813937113:
                    if (key.equals(decrypt_string.decrypt(new int[]{46906, 86, 83, 84, 95, 118, 83, 87, 83, 78}))) {
                        c.setSoundOn(extra.optInt(key));
                    }
                    break;
                case -1578250488:
                    if (key.equals(decrypt_string.decrypt(new int[]{35794, 187, 188, 166, 183, 160, 179, 177, 166, 144, 181, 145, 189, 190, 189, 160}))) {
                        c.setFooterText(extra.optString(key));
                    }
                    break;
                case -1501175880:
                    if (key.equals(decrypt_string.decrypt(new int[]{4100, 116, 101, 96, 96, 109, 106, 99, 72, 97, 98, 112}))) {
                        // optDouble with no default gives NaN for a non-numeric value, and the
                        // cast keeps it as a float NaN.
                        c.setScale((float) extra.optDouble(key));
                    }
                    break;
                case -1422965251:
                    if (key.equals(decrypt_string.decrypt(new int[]{20734, 159, 154, 170, 135, 142, 155}))) {
                        c.setExtraText(extra.optString(key));
                    }
                    break;
                case -1383228885:
                    if (key.equals(decrypt_string.decrypt(new int[]{59826, 208, 221, 198, 198, 221, 223}))) {
                        c.setSpacing(extra.optInt(key));
                    }
                    break;
                case -1224696685:
                    if (key.equals(decrypt_string.decrypt(new int[]{54320, 86, 95, 94, 68, 118, 81, 93, 89, 92, 73}))) {
                        c.setClickUrl(extra.optString(key));
                    }
                    break;
                case -1221029593:
                    if (key.equals(decrypt_string.decrypt(new int[]{35412, 60, 49, 61, 51, 60, 32}))) {
                        c.setWidth((float) extra.optDouble(key));
                    }
                    break;
                case -1065511464:
                    if (key.equals(decrypt_string.decrypt(new int[]{61048, 12, 29, 0, 12, 57, 20, 17, 31, 22}))) {
                        c.setMainText(extra.optString(key));
                    }
                    break;
                case -1063257157:
                    if (key.equals(decrypt_string.decrypt(new int[]{61526, 55, 58, 63, 49, 56, 31, 34, 51, 59, 37}))) {
                        c.setHeaderText(extra.optString(key));
                    }
                    break;
                case -1046708884:
                    if (key.equals(decrypt_string.decrypt(new int[]{18243, 42, 45, 55, 38, 49, 34, 32, 55, 21, 34, 47, 42, 39, 34, 55, 38}))) {
                        c.setEnabled(extra.optBoolean(key));
                    }
                    break;
                case -1044792121:
                    if (key.equals(decrypt_string.decrypt(new int[]{5646, 99, 111, 124, 105, 103, 96, 90, 97, 126}))) {
                        c.setRepeat(extra.optInt(key));
                    }
                    break;
                case -1019884910:
                    if (key.equals(decrypt_string.decrypt(new int[]{49098, 191, 185, 175, 136, 165, 190, 190, 165, 167}))) {
                        c.setLoaded(extra.optBoolean(key));
                    }
                    break;
                case -1005195314:
                    if (key.equals(decrypt_string.decrypt(new int[]{15875, 119, 113, 106, 100, 100, 102, 113, 80, 111, 106, 103, 102, 78, 106, 109, 71, 106, 112, 119, 98, 109, 96, 102}))) {
                        // Unlike parse, this sets timestamp without any gating on another key; a
                        // non-numeric value writes 0.
                        c.setTimestamp(extra.optLong(key));
                    }
                    break;
                case -962590849:
                    if (key.equals(decrypt_string.decrypt(new int[]{15115, 111, 98, 121, 110, 104, 127, 98, 100, 101}))) {
                        c.setIconUrl(extra.optString(key));
                    }
                    break;
                case -912366651:
                    if (key.equals(decrypt_string.decrypt(new int[]{9043, 39, 50, 52, 30, 50, 43, 16, 60, 38, 61, 39}))) {
                        c.setColumns(extra.optInt(key));
                    }
                    break;
                case -848877971:
                    if (key.equals(decrypt_string.decrypt(new int[]{52371, 250, 253, 231, 246, 225, 242, 240, 231, 219, 250, 247, 247, 246, 253, 199, 250, 254, 246}))) {
                        c.setCols(extra.optInt(key));
                    }
                    break;
                case -836058546:
                    if (key.equals(decrypt_string.decrypt(new int[]{22145, 244, 242, 228, 213, 238, 241}))) {
                        c.setLoop(extra.optBoolean(key));
                    }
                    break;
                case -734428249:
                    if (key.equals(decrypt_string.decrypt(new int[]{56057, 159, 150, 151, 141, 174, 156, 144, 158, 145, 141}))) {
                        c.setCornerRadius(extra.optInt(key));
                    }
                    break;
                case -731417480:
                    if (key.equals(decrypt_string.decrypt(new int[]{11372, 22, 37, 2, 8, 9, 20}))) {
                        c.setOrder(extra.optInt(key));
                    }
                    break;
                case -709393864:
                    if (key.equals(decrypt_string.decrypt(new int[]{8195, 119, 106, 110, 106, 109, 100, 80, 119, 98, 113, 119}))) {
                        c.setDelayMs(extra.optDouble(key));
                    }
                    break;
                case -515807685:
                    if (key.equals(decrypt_string.decrypt(new int[]{16141, 97, 100, 99, 104, 69, 104, 100, 106, 101, 121}))) {
                        c.setProgress(extra.optDouble(key));
                    }
                    break;
                case -321658193:
                    if (key.equals(decrypt_string.decrypt(new int[]{6932, 96, 113, 108, 96, 82, 120, 123, 99, 80, 97, 102, 117, 96, 125, 123, 122}))) {
                        c.setRetryCount(extra.optInt(key));
                    }
                    break;
                case -295409451:
                    if (key.equals(decrypt_string.decrypt(new int[]{50339, 214, 208, 198, 241, 202, 196, 203, 215}))) {
                        c.setHasAudio(extra.optBoolean(key));
                    }
                    break;
                case -289173127:
                    if (key.equals(decrypt_string.decrypt(new int[]{2623, 82, 94, 77, 88, 86, 81, 125, 80, 75, 75, 80, 82}))) {
                        c.setAnimDuration(extra.optInt(key));
                    }
                    break;
                case -204859874:
                    if (key.equals(decrypt_string.decrypt(new int[]{52159, 221, 216, 252, 208, 211, 208, 205}))) {
                        c.setButtonText(extra.optString(key));
                    }
                    break;
                case -191748762:
                    // This case and a later one with a different key both set clickable, so when
                    // both keys are present the one reached later in key iteration decides.
                    if (key.equals(decrypt_string.decrypt(new int[]{29164, 133, 159, 175, 128, 133, 143, 135, 169, 154, 137, 130, 152, 165, 130, 152, 137, 158, 143, 137, 156, 152}))) {
                        c.setClickable(extra.optBoolean(key));
                    }
                    break;
                case -148259282:
                    if (key.equals(decrypt_string.decrypt(new int[]{6931, 102, 96, 118, 95, 118, 117, 103}))) {
                        c.setMuted(extra.optBoolean(key));
                    }
                    break;
                case -51738487:
                    if (key.equals(decrypt_string.decrypt(new int[]{15271, 208, 206, 195, 211, 207, 234, 200, 195, 194}))) {
                        c.setMediaType(extra.optString(key));
                    }
                    break;
                case 115029:
                    if (key.equals(decrypt_string.decrypt(new int[]{18164, 128, 155, 132}))) {
                        c.setGravity(extra.optInt(key));
                    }
                    break;
                case 3076010:
                    if (key.equals(decrypt_string.decrypt(new int[]{56830, 154, 159, 138, 159}))) {
                        c.setSceneName(extra.optString(key));
                    }
                    break;
                case 3317767:
                    if (key.equals(decrypt_string.decrypt(new int[]{2185, 229, 236, 239, 253}))) {
                        c.setSequence(extra.optInt(key));
                    }
                    break;
                case 3327652:
                    if (key.equals(decrypt_string.decrypt(new int[]{36878, 98, 97, 97, 126}))) {
                        c.setVisibleFlag(extra.optBoolean(key));
                    }
                    break;
                case 90130308:
                    if (key.equals(decrypt_string.decrypt(new int[]{28370, 162, 179, 182, 182, 187, 188, 181, 134, 189, 162}))) {
                        c.setRotation((float) extra.optDouble(key));
                    }
                    break;
                case 92903173:
                    if (key.equals(decrypt_string.decrypt(new int[]{12094, 95, 82, 87, 89, 80}))) {
                        c.setStyle(extra.optString(key));
                    }
                    break;
                case 94842723:
                    if (key.equals(decrypt_string.decrypt(new int[]{50499, 32, 44, 47, 44, 49}))) {
                        c.setLabel(extra.optString(key));
                    }
                    break;
                case 108511772:
                    if (key.equals(decrypt_string.decrypt(new int[]{12255, 173, 182, 184, 183, 171}))) {
                        c.setGroupId(extra.optInt(key));
                    }
                    break;
                case 113126854:
                    if (key.equals(decrypt_string.decrypt(new int[]{58961, 38, 56, 53, 37, 57}))) {
                        c.setDelay((float) extra.optDouble(key));
                    }
                    break;
                case 164611121:
                    if (key.equals(decrypt_string.decrypt(new int[]{13392, 36, 57, 61, 57, 62, 55, 21, 62, 52}))) {
                        c.setRatio(extra.optDouble(key));
                    }
                    break;
                case 202355100:
                    if (key.equals(decrypt_string.decrypt(new int[]{18665, 153, 136, 141, 141, 128, 135, 142, 171, 134, 157, 157, 134, 132}))) {
                        c.setOpacity((float) extra.optDouble(key));
                    }
                    break;
                case 247204452:
                    if (key.equals(decrypt_string.decrypt(new int[]{11052, 77, 64, 64, 67, 91, 120, 73, 84, 88, 106, 64, 67, 91}))) {
                        c.setPreload(extra.optBoolean(key));
                    }
                    break;
                case 302841174:
                    if (key.equals(decrypt_string.decrypt(new int[]{62824, 1, 6, 28, 13, 26, 9, 11, 28, 63, 7, 6, 28, 32, 1, 12, 13}))) {
                        // The second route to clickable; see the earlier case with the same
                        // setter.
                        c.setClickable(extra.optBoolean(key));
                    }
                    break;
                case 365601008:
                    if (key.equals(decrypt_string.decrypt(new int[]{46671, 41, 32, 33, 59, 28, 38, 53, 42}))) {
                        c.setAlpha((float) extra.optDouble(key));
                    }
                    break;
                case 428975654:
                    if (key.equals(decrypt_string.decrypt(new int[]{45420, 6, 25, 31, 24, 5, 10, 21, 58, 9, 30, 24, 5, 15, 13, 0}))) {
                        c.setPlacement(extra.optString(key));
                    }
                    break;
                case 439444041:
                    if (key.equals(decrypt_string.decrypt(new int[]{22685, 244, 243, 233, 248, 239, 252, 254, 233, 203, 244, 238, 244, 255, 241, 248, 201, 244, 240, 248}))) {
                        c.setFillMode(extra.optInt(key));
                    }
                    break;
                case 713848971:
                    if (key.equals(decrypt_string.decrypt(new int[]{12200, 216, 201, 204, 204, 193, 198, 207, 250, 193, 207, 192, 220}))) {
                        c.setRotationSpeed((float) extra.optDouble(key));
                    }
                    break;
                case 722830999:
                    if (key.equals(decrypt_string.decrypt(new int[]{20649, 203, 198, 219, 205, 204, 219, 234, 198, 197, 198, 219}))) {
                        c.setActionUrl(extra.optString(key));
                    }
                    break;
                case 737768677:
                    if (key.equals(decrypt_string.decrypt(new int[]{36837, 135, 138, 151, 129, 128, 151, 182, 145, 156, 137, 128}))) {
                        c.setBackupUrl(extra.optString(key));
                    }
                    break;
                case 747804969:
                    if (key.equals(decrypt_string.decrypt(new int[]{5846, 166, 185, 165, 191, 162, 191, 185, 184}))) {
                        c.setMinWidth(extra.optInt(key));
                    }
                    break;
                case 791643104:
                    if (key.equals(decrypt_string.decrypt(new int[]{33440, 201, 211, 228, 193, 212, 193, 230, 201, 216, 197, 196}))) {
                        c.setAutoPlay(extra.optBoolean(key));
                    }
                    break;
                case 975087886:
                    if (key.equals(decrypt_string.decrypt(new int[]{29560, 21, 25, 10, 31, 17, 22, 42, 17, 31, 16, 12}))) {
                        c.setZIndex(extra.optInt(key));
                    }
                    break;
                case 1110826708:
                    if (key.equals(decrypt_string.decrypt(new int[]{25765, 207, 208, 214, 209, 204, 195, 220, 237, 202, 215, 204, 223, 202, 203, 209, 196, 201}))) {
                        c.setCacheKey(extra.optString(key));
                    }
                    break;
                case 1122368895:
                    if (key.equals(decrypt_string.decrypt(new int[]{1897, 0, 7, 29, 12, 27, 8, 10, 29, 57, 6, 26, 0, 29, 0, 6, 7}))) {
                        // Here a non-object value changes nothing, while other cases overwrite
                        // with a default; a present object sets all four fields, using 0 or 0.0
                        // for any missing inner key.
                        JSONObject statsJson = extra.optJSONObject(key);
                        if (statsJson != null) {
                            c.setLevel(statsJson.optInt(decrypt_string.decrypt(new int[]{4838, 146, 148, 135, 136, 149, 138, 135, 146, 131, 191}), 0));
                            c.setRowCount(statsJson.optInt(decrypt_string.decrypt(new int[]{41675, 191, 185, 170, 165, 184, 167, 170, 191, 174, 147}), 0));
                            c.setEcpm(statsJson.optDouble(decrypt_string.decrypt(new int[]{24311, 132, 148, 150, 155, 146, 175}), 0.0));
                            c.setCtrRate(statsJson.optDouble(decrypt_string.decrypt(new int[]{8359, 212, 196, 198, 203, 194, 254}), 0.0));
                        }
                    }
                    break;
                case 1188229042:
                    if (key.equals(decrypt_string.decrypt(new int[]{51253, 89, 92, 91, 80, 115, 80, 80, 81}))) {
                        c.setClosable(extra.optBoolean(key));
                    }
                    break;
                case 1332036739:
                    if (key.equals(decrypt_string.decrypt(new int[]{5994, 3, 4, 30, 15, 24, 11, 9, 30, 62, 15, 18, 30}))) {
                        c.setImageUrl(extra.optString(key));
                    }
                    break;
                case 1332055696:
                    if (key.equals(decrypt_string.decrypt(new int[]{20885, 252, 251, 225, 240, 231, 244, 246, 225, 193, 236, 229, 240}))) {
                        c.setBannerImage(extra.optString(key));
                    }
                    break;
                case 1349188574:
                    if (key.equals(decrypt_string.decrypt(new int[]{37613, 143, 130, 159, 137, 136, 159, 191, 140, 137, 132, 152, 158}))) {
                        c.setOffsetX((float) extra.optDouble(key));
                    }
                    break;
                case 1360828714:
                    if (key.equals(decrypt_string.decrypt(new int[]{15832, 187, 180, 177, 187, 179, 140, 177, 191, 191, 189, 170}))) {
                        c.setSourceId(extra.optString(key));
                    }
                    break;
                case 1490178922:
                    if (key.equals(decrypt_string.decrypt(new int[]{14343, 111, 98, 110, 96, 111, 115, 74, 104, 99, 98}))) {
                        c.setTitle(extra.optString(key));
                    }
                    break;
                case 1761274325:
                    if (key.equals(decrypt_string.decrypt(new int[]{17356, 184, 169, 180, 184, 138, 160, 163, 187, 152, 181, 188, 169}))) {
                        c.setRank(extra.optInt(key));
                    }
                    break;
                case 1824903757:
                    if (key.equals(decrypt_string.decrypt(new int[]{62430, 188, 177, 172, 186, 187, 172, 141, 183, 164, 187}))) {
                        c.setSpeed((float) extra.optDouble(key));
                    }
                    break;
                case 1970934485:
                    if (key.equals(decrypt_string.decrypt(new int[]{55273, 132, 136, 155, 142, 128, 135, 165, 140, 143, 157}))) {
                        c.setLayoutType(extra.optString(key));
                    }
                    break;
                case 2111078717:
                    if (key.equals(decrypt_string.decrypt(new int[]{3398, 42, 35, 50, 50, 35, 52, 21, 54, 39, 37, 47, 40, 33}))) {
                        c.setWeight(extra.optInt(key));
                    }
                    break;
                // Unrecognised keys fall through here and leave every field unchanged, so the
                // overlay cannot touch frames, tags or maxLines.
                default:
                    break;
            }
        }
    }
}
