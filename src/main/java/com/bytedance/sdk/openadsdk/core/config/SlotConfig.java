/*
 * Parses per-ad page limit settings: a RuleConfig with size thresholds, a ConfigPair of primary
 * and fallback URL items, and a layer number. Static helpers look the instance up through
 * AdModel.getPageLimitInfo() and return null, false or 0 when the ad or its config is missing.
 * hasRule decides whether either part is usable, and isSupportedVersion gates on the SDK version
 * code.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class SlotConfig {

    private RuleConfig rule;
    private ConfigPair pair;

    private int layer;

    /**
     * The rule and the pair live in two separate nested objects, but both use the same inner key
     * ruleKey. layer is read from the top-level json, so it is set even when neither nested object
     * exists.
     */
    public SlotConfig(JSONObject json) {

        if (json == null) {
            return;
        }
        JSONObject config = json.optJSONObject(decrypt_string.decrypt(new int[]{37340, 185, 189, 175, 165, 131, 172, 176, 189, 165, 189, 190, 176, 185, 131, 191, 176, 181, 185, 178, 168}));
        String ruleKey = decrypt_string.decrypt(new int[]{50917, 134, 138, 136, 149, 138, 139, 128, 139, 145, 150});

        // rule stays null when its outer object is missing. If the outer object exists but lacks
        // the inner key, RuleConfig is still built from null, and its fields stay at their
        // defaults.
        if (config != null) {
            rule = new RuleConfig(config.optJSONObject(ruleKey));
        }
        JSONObject pairJson = json.optJSONObject(decrypt_string.decrypt(new int[]{32968, 173, 169, 187, 177, 151, 184, 164, 169, 177, 169, 170, 164, 173}));
        if (pairJson != null) {
            pair = new ConfigPair(pairJson.optJSONObject(ruleKey));
        }
        layer = json.optInt(decrypt_string.decrypt(new int[]{14113, 82, 85, 88, 77, 68, 126, 66, 64, 85, 68, 70, 78, 83, 88}));
    }

    public static boolean hasRule(AdModel ad) {
        if (ad == null) {
            return false;
        }

        SlotConfig config = ad.getPageLimitInfo();
        if (config == null) {
            return false;
        }

        // A rule counts only if its id is non-empty. Otherwise the pair counts if either of its
        // items has a non-empty url.
        if (config.rule != null && config.rule.hasId()) {
            return true;
        }

        return config.pair != null && config.pair.hasValidItem();
    }


    /**
     * True for version codes 6322 through 6399 and from 6406 on. For example, 6350 and 6410 pass,
     * while 6400 through 6405 and anything below 6322 fail.
     */
    public static boolean isSupportedVersion() {
        if (SdkConstants.SDK_VERSION_CODE >= 6322 && SdkConstants.SDK_VERSION_CODE < 6400) {
            return true;
        }
        return SdkConstants.SDK_VERSION_CODE >= 6406;
    }

    public static ConfigPair getPair(AdModel ad) {
        if (ad == null) {
            return null;
        }

        SlotConfig config = ad.getPageLimitInfo();
        if (config == null) {
            return null;
        }
        return config.pair;

    }

    public static RuleConfig getRule(AdModel ad) {
        if (ad == null) {
            return null;
        }

        SlotConfig config = ad.getPageLimitInfo();
        if (config == null) {
            return null;
        }
        return config.rule;
    }

    /**
     * A null ad, or an ad without a SlotConfig, gives 0.
     */
    public static int getLayer(AdModel ad) {
        if (ad == null) {
            return 0;
        }
        SlotConfig config = ad.getPageLimitInfo();
        if (config == null) {
            return 0;
        }
        return config.layer;
    }

    static public class RuleConfig {
        private int type;
        private String name;
        private String id;

        private int mode;
        // 绝对值判断，单位 dp
        private int minA;
        private int minB;
        // 高宽比 = 高 / 宽
        private int ratio;

        public RuleConfig(JSONObject json) {
            if (json == null) {
                return;
            }

            type = json.optInt(decrypt_string.decrypt(new int[]{19472, 116, 121, 99, 96, 124, 113, 105, 81, 98, 117, 113, 81, 126, 116, 98, 127, 121, 116}));
            name = json.optString(decrypt_string.decrypt(new int[]{45546, 159, 141, 143, 132, 181, 135, 142, 223}));
            id = json.optString(decrypt_string.decrypt(new int[]{31635, 230, 244, 246, 253, 204, 230, 225, 255}));

            mode = json.optInt(decrypt_string.decrypt(new int[]{34077, 115, 120, 120, 121, 66, 127, 124, 126, 118, 104, 109, 66, 126, 114, 115, 107, 120, 111, 105, 66, 124, 111, 120, 124}), 0);
            minA = json.optInt(decrypt_string.decrypt(new int[]{19113, 196, 192, 199, 246, 193, 204, 192, 206, 193, 221}), 0);
            minB = json.optInt(decrypt_string.decrypt(new int[]{30238, 115, 119, 112, 65, 105, 119, 122, 106, 118}), 0);
            ratio = json.optInt(decrypt_string.decrypt(new int[]{7490, 47, 43, 44, 29, 48, 35, 54, 43, 45}), 0);
        }


        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }

        public boolean isModeOne() {
            return mode == 1;
        }

        public boolean hasId() {
            return TextUtils.isEmpty(id) == false;
        }

        /**
         * Converts both pixel sizes to dp, then rejects the size if the width is under minB or the
         * height is under minA; a zero threshold is skipped. It then accepts when either size is 0
         * or height/width is at least ratio. For example, a width of 360 dp and a height of 640 dp
         * give 1.78, which fails with ratio 2 and passes with ratio 1. Ratio 0 passes any positive
         * size.
         */
        public boolean isWithinRatio(int width, int height) {
            int w = DisplayUtils.pxToDp(AppContext.getContext(), width);
            int h = DisplayUtils.pxToDp(AppContext.getContext(), height);
            if (minB != 0 && w < minB) {
                return false;
            }
            if (minA != 0 && h < minA) {
                return false;
            }
            if (w == 0 || h == 0 || !((float) h / w < ratio)) {
                return true;
            }
            return false;
        }
    }

    public static class ConfigPair {
        ValueItem primary;
        ValueItem fallback;

        /**
         * Both items are created whenever json is non-null, even when their sub-objects are
         * absent. So primary and fallback are non-null here, and only their url shows whether they
         * hold data.
         */
        public ConfigPair(JSONObject json) {
            if (json == null) {
                return;
            }

            primary = new ValueItem(json.optJSONObject(decrypt_string.decrypt(new int[]{16485, 19, 0, 23, 17, 12, 6, 4, 9})));
            fallback = new ValueItem(json.optJSONObject(decrypt_string.decrypt(new int[]{27144, 96, 103, 122, 97, 114, 103, 102, 124, 105, 100})));


        }

        public boolean hasValidItem() {
            return (fallback != null && fallback.hasUrl()) || (primary != null && primary.hasUrl());
        }

        /**
         * A parsed pair always has a primary, so asking for it returns primary.url even when that
         * url is null or empty. The fallback is used only when isPrimary is false. The fixed
         * decoded string is returned only when the pair was built from null.
         */
        public String getUrl(boolean isPrimary) {
            if (isPrimary && primary != null) {
                return primary.url;
            }
            if (fallback != null) {
                return fallback.url;
            }
            return decrypt_string.decrypt(new int[]{31262});
        }

        /**
         * Same precedence as getUrl, without the flag: primary's level whenever the pair was
         * parsed, and 0 when it was built from null.
         */
        public int getLevel() {
            if (primary != null) {
                return primary.level;
            }
            if (fallback != null) {
                return fallback.level;
            }
            return 0;
        }

        public static class ValueItem {
            String url;
            int level;

            public ValueItem(JSONObject json) {
                if (json == null) {
                    return;
                }
                url = json.optString(decrypt_string.decrypt(new int[]{4304, 181, 190, 164, 162, 169}));
                level = json.optInt(decrypt_string.decrypt(new int[]{8988, 120, 117, 111, 108, 112, 125, 101, 93, 110, 121, 125, 93, 114, 120, 110, 115, 117, 120}));
            }

            public boolean hasUrl() {
                return TextUtils.isEmpty(url) == false;
            }
        }
    }
}
