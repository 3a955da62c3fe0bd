/*
 * Parses two optional sections of an ad's JSON config: a frequency section kept in plain fields
 * and a second section stored as a FrequencyRule. The static helpers take an AdModel, fetch its
 * config through from(), and fall back to fixed defaults when the request, the config or the rule
 * is missing. A per-day show counter is kept in a KeyValueStore; increaseShowCount writes it and
 * getTodayShowCount reads it. isEnabled and reportCheck compare that count with the settings'
 * daily limit. writeTo serializes the parsed values back into a JSON object.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;
import com.common.decrypt_string;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowLimitConfig {

    /**
     * Set only by the presence of the frequency section, whatever that section contains; a config
     * built from null or without that section stays false.
     */
    private boolean enabled;

    private int maxCount;
    private boolean limited;
    private int period;
    private String message;
    private String text;

    /**
     * Chooses which default text the constructor and getText fall back to: 1 picks one default,
     * any other value the other.
     */
    private int type;

    /**
     * Null when the second section is absent; every rule-based helper checks this before reading
     * it.
     */
    private FrequencyRule rule;

    /**
     * A null object leaves every field at its Java default, so enabled is false and rule is null.
     */
    public ShowLimitConfig(JSONObject object) {
        if (object == null) {
            return;
        }

        JSONObject frequencyObj = object.optJSONObject(decrypt_string.decrypt(new int[]{51886, 221, 222, 194, 207, 221, 198, 241, 205, 207, 220, 202}));
        // Defaults when a key is missing: limited false, maxCount 5, period 2, type 0.
        if (frequencyObj != null) {
            enabled = true;
            limited = frequencyObj.optBoolean(decrypt_string.decrypt(new int[]{35319, 148, 155, 158, 148, 156, 168, 152, 153, 168, 148, 155, 152, 132, 146}), false);
            maxCount = frequencyObj.optInt(decrypt_string.decrypt(new int[]{9965, 142, 140, 159, 137, 178, 158, 153, 140, 148, 178, 142, 130, 152, 131, 153, 178, 137, 130, 154, 131}), 5);
            period = frequencyObj.optInt(decrypt_string.decrypt(new int[]{46465, 226, 224, 243, 229, 222, 226, 237, 232, 226, 234, 222, 224, 243, 228, 224}), 2);
            message = frequencyObj.optString(decrypt_string.decrypt(new int[]{40880, 211, 209, 194, 212, 239, 196, 213, 200, 196}), decrypt_string.decrypt(new int[]{60376, 90174, 101149, 95149, 100814, 102644, 107985, 101985, 111948, 106224}));
            type = frequencyObj.optInt(decrypt_string.decrypt(new int[]{29500, 79, 76, 80, 93, 79, 84, 99, 95, 93, 78, 88, 99, 79, 72, 69, 80, 89, 99, 85, 88}), 0);
            // type must be read before text because it decides the fallback string used when the
            // text key is absent.
            if (type == 1) {
                text = frequencyObj.optString(decrypt_string.decrypt(new int[]{62715, 152, 154, 137, 159, 164, 143, 148, 139, 164, 143, 158, 131, 143}), decrypt_string.decrypt(new int[]{15854, 88489, 95214, 88489, 90104, 85335, 93205, 95080, 111629, 88858, 91380}));
            } else {
                text = frequencyObj.optString(decrypt_string.decrypt(new int[]{62715, 152, 154, 137, 159, 164, 143, 148, 139, 164, 143, 158, 131, 143}), decrypt_string.decrypt(new int[]{24229, 77340, 69470, 119638, 119241}));
            }
        }

        JSONObject frameRateObj = object.optJSONObject(decrypt_string.decrypt(new int[]{10248, 123, 120, 100, 105, 123, 96, 87, 97, 107, 103, 102}));
        // Defaults when keys are missing: upper 72, lower 54, splash upper 126, splash lower 71,
        // max count 5, enabled false. Ratio has no explicit default, so optInt gives 0, and the
        // secondary tip's optString gives an empty string.
        if (frameRateObj != null) {
            FrequencyRule rule = new FrequencyRule();
            rule.setUpperBound(frameRateObj.optInt(decrypt_string.decrypt(new int[]{22453, 198, 197, 217, 212, 198, 221, 234, 220, 214, 218, 219, 234, 221, 208, 220, 210, 221, 193}), 72));
            rule.setLowerBound(frameRateObj.optInt(decrypt_string.decrypt(new int[]{9477, 118, 117, 105, 100, 118, 109, 90, 108, 102, 106, 107, 90, 114, 108, 97, 113, 109}), 54));
            rule.setTip(frameRateObj.optString(decrypt_string.decrypt(new int[]{61525, 38, 37, 57, 52, 38, 61, 10, 60, 54, 58, 59, 10, 32, 39, 57}), decrypt_string.decrypt(new int[]{12645})));
            rule.setSplashUpperBound(frameRateObj.optInt(decrypt_string.decrypt(new int[]{26506, 249, 250, 230, 235, 249, 226, 213, 227, 233, 229, 228, 213, 252, 227, 238, 239, 229, 213, 226, 239, 227, 237, 226, 254}), 126));
            rule.setSplashLowerBound(frameRateObj.optInt(decrypt_string.decrypt(new int[]{38330, 201, 202, 214, 219, 201, 210, 229, 211, 217, 213, 212, 229, 204, 211, 222, 223, 213, 229, 205, 211, 222, 206, 210}), 71));
            rule.setRatio(frameRateObj.optInt(decrypt_string.decrypt(new int[]{36256, 214, 201, 196, 197, 207, 255, 197, 206, 196, 195, 193, 210, 196, 255, 211, 200, 207, 215, 255, 212, 201, 205, 197})));
            rule.setSecondaryTip(frameRateObj.optString(decrypt_string.decrypt(new int[]{18408, 158, 129, 140, 141, 135, 183, 141, 134, 140, 139, 137, 154, 140, 183, 156, 141, 144, 156})));
            rule.setMaxCount(frameRateObj.optInt(decrypt_string.decrypt(new int[]{5298, 219, 209, 221, 220, 237, 193, 218, 221, 197, 237, 198, 219, 223, 215}), 5));
            rule.setEnabled(frameRateObj.optBoolean(decrypt_string.decrypt(new int[]{33630, 55, 45, 1, 45, 53, 55, 46, 1, 61, 50, 49, 45, 59}), false));
            this.rule = rule;
        }
    }

    /**
     * The rule section is written first, and a JSONException there is only printed, so the
     * frequency section is still attempted. The frequency section is written only when enabled is
     * true. Neither section is removed from the object when it is absent here.
     */
    public void writeTo(JSONObject object) {
        if (rule != null) {
            try {
                JSONObject ruleObj = new JSONObject();
                ruleObj.put(decrypt_string.decrypt(new int[]{54760, 155, 152, 132, 137, 155, 128, 183, 129, 139, 135, 134, 183, 128, 141, 129, 143, 128, 156}), rule.getUpperBound());
                ruleObj.put(decrypt_string.decrypt(new int[]{7363,  176, 179, 175, 162, 176, 171, 156, 170, 160, 172, 173, 156, 182, 177, 175}), rule.getTip());
                ruleObj.put(decrypt_string.decrypt(new int[]{20375,  228, 231, 251, 246, 228, 255, 200, 254, 244, 248, 249, 200, 225, 254, 243, 242, 248, 200, 255, 242, 254, 240, 255, 227}), rule.getSplashUpperBound());
                ruleObj.put(decrypt_string.decrypt(new int[]{55121,  34, 33, 61, 48, 34, 57, 14, 56, 50, 62, 63, 14, 39, 56, 53, 52, 62, 14, 38, 56, 53, 37, 57}), rule.getSplashLowerBound());
                ruleObj.put(decrypt_string.decrypt(new int[]{25778, 193, 194, 222, 211, 193, 218, 237, 219, 209, 221, 220, 237, 197, 219, 214, 198, 218}), rule.getLowerBound());
                ruleObj.put(decrypt_string.decrypt(new int[]{37579,  189, 162, 175, 174, 164,  148, 174, 165, 175, 168, 170, 185, 175,  148, 184, 163, 164, 188, 148, 191, 162, 166, 174}), rule.getRatio());
                ruleObj.put(decrypt_string.decrypt(new int[]{8079,  249, 230, 235, 234, 224, 208, 234, 225, 235, 236, 238, 253, 235, 208, 251, 234, 247, 251}), rule.getSecondaryTip());
                ruleObj.put(decrypt_string.decrypt(new int[]{30912,  169, 163, 175, 174, 159, 179, 168, 175, 183, 159, 180, 169, 173, 165}), rule.getMaxCount());
                ruleObj.put(decrypt_string.decrypt(new int[]{65043,  122, 96, 76, 96, 120, 122, 99, 76, 112, 127, 124, 96, 118}), rule.isEnabled());
                // The rule object is attached only after all of its puts succeed, so a failure
                // leaves the target without a partial rule entry.
                object.put(decrypt_string.decrypt(new int[]{51470,  125, 126, 98, 111, 125, 102, 81, 103, 109, 97, 96}), ruleObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        try {
            if (!enabled) return;
            JSONObject frequencyObj = new JSONObject();

            frequencyObj.put(decrypt_string.decrypt(new int[]{40435,  144, 159, 154, 144, 152, 172, 156, 157, 172, 144, 159, 156, 128, 150}), limited);
            frequencyObj.put(decrypt_string.decrypt(new int[]{52179,  176, 178, 161, 183, 140, 160, 167, 178, 170, 140, 176, 188, 166, 189, 167, 140, 183, 188, 164, 189}), maxCount);
            frequencyObj.put(decrypt_string.decrypt(new int[]{44239,  172, 174, 189, 171,  144, 172, 163, 166, 172, 164, 144, 174, 189, 170, 174}), period);
            frequencyObj.put(decrypt_string.decrypt(new int[]{16431,  76, 78, 93, 75, 112, 91, 74, 87, 91}), message);
            frequencyObj.put(decrypt_string.decrypt(new int[]{44163,  224, 226, 241, 231, 220,  247, 236, 243, 220,  247, 230, 251, 247}), text);
            frequencyObj.put(decrypt_string.decrypt(new int[]{30664,  187, 184, 164, 169, 187, 160, 151,  171, 169, 186, 172, 151, 187, 188,  177, 164, 173, 151, 161, 172}), type);

            object.put(decrypt_string.decrypt(new int[]{51029,  38, 37, 57, 52, 38, 61, 10,  54, 52, 39, 49}), frequencyObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The checks run in order: config present, not splash, source type not 2, enabled, today's
     * count below the daily limit, and a valid ad. For example, with a daily limit of 3 and a
     * stored count of 3 for today, the result is false before isValidAd is consulted.
     */
    public static boolean isEnabled(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return false;
        }
        if (request.isSplash()) {
            return false;
        }
        if (request.getSourceType() == 2) {
            return false;
        }
        if (!config.enabled) {
            return false;
        }
        if (getTodayShowCount() >= AppContext.getSettings().getDailyLimit()) {
            return false;
        }
        if (!isValidAd(request)) {
            return false;
        }
        return config.enabled;
    }

    /**
     * Uses the same first five gates as isEnabled. When they pass, one event is always reported,
     * and a second event with a different label follows if isValidAd fails, so an invalid ad
     * produces two reports.
     */
    public static void reportCheck(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return;
        }
        if (request.isSplash()) {
            return;
        }
        if (request.getSourceType() == 2) {
            return;
        }
        if (!config.enabled) {
            return;
        }
        if (getTodayShowCount() >= AppContext.getSettings().getDailyLimit()) {
            return;
        }

        AdEventSender.report(request, decrypt_string.decrypt(new int[]{25864, 123, 120, 100, 105, 123, 96, 87, 105, 108}), decrypt_string.decrypt(new int[]{37140, 125, 114, 75, 103, 100, 120, 117, 103, 124, 75, 119, 117, 102, 112}));
        if (!isValidAd(request)) {
            AdEventSender.report(request, decrypt_string.decrypt(new int[]{25864, 123, 120, 100, 105, 123, 96, 87, 105, 108}), decrypt_string.decrypt(new int[]{37246,  29, 31, 12, 26, 33, 13, 22, 17, 9, 33, 24, 31, 23, 18}));
        }
    }

    /**
     * True only when the rule section was parsed and the request's display type is not 2.
     */
    private static boolean hasRule(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return false;
        }
        return (config.rule != null && request.getDisplayType() != 2);
    }

    /**
     * Adds the splash condition to hasRule; hasNonSplashRule below is the same check with the
     * splash condition inverted.
     */
    public static boolean hasSplashRule(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return false;
        }
        return (hasRule(request) && request.isSplash());
    }

    public static boolean hasNonSplashRule(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return false;
        }
        return (hasRule(request) && !request.isSplash());
    }

    /**
     * A null or empty message falls back to the same default that is used when there is no config.
     */
    public static String getMessage(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{3695,  99721, 93866, 103962, 93305, 95555, 82022, 93142, 86267, 97095});
        }

        if (!TextUtils.isEmpty(config.message)) {
            return config.message;
        }

        return decrypt_string.decrypt(new int[]{3695,  99721, 93866, 103962, 93305, 95555, 82022, 93142, 86267, 97095});
    }

    /**
     * Returns the configured text, falling back to a default that depends on the type.
     */
    public static String getText(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{9599,  87494, 95364, 108684, 109075});
        }
        // getType fetches the config again from the request, so it reads the same type that was
        // parsed with this text.
        if (getType(request) == 1) {
            return TextUtils.isEmpty(config.text) ? decrypt_string.decrypt(new int[]{58353,  100278, 110065, 100278, 98791, 103240, 111114, 109943, 92690, 99589, 113387}) : config.text;
        }
        if (!TextUtils.isEmpty(config.text)) {
            return config.text;
        }
        // Also reached for a missing config, so type 0 and no config share this default.
        return decrypt_string.decrypt(new int[]{9599,  87494, 95364, 108684, 109075});
    }

    /**
     * Returns 0 when no config is attached, which routes getText to its non-type-1 default.
     */
    public static int getType(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return 0;
        }
        return config.type;
    }

    /**
     * Returns the configured maximum, limited to 1..5; anything else yields 5.
     */
    public static int getMaxCount(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return 5;
        }
        // For example, a stored 3 returns 3, while 0 or 7 returns 5. A missing key already parses
        // as 5.
        if (config.maxCount > 0 && config.maxCount <= 5) {
            return config.maxCount;
        }
        return 5;
    }

    /**
     * Only a period of 1 counts as daily. The parsed default of 2 gives false, but a missing
     * config gives true.
     */
    public static boolean isDailyPeriod(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return true;
        }
        return config.period == 1;
    }

    /**
     * A missing config yields true, while a config without the key yields the parsed default
     * false.
     */
    public static boolean isLimited(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return true;
        }
        return config.limited;
    }

    /**
     * True only when a rule exists and its tip is non-empty.
     */
    public static boolean hasRuleTip(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return false;
        }
        if (config.rule == null) {
            return false;
        }
        return !TextUtils.isEmpty(config.rule.getTip());
    }

    /**
     * The same fallback string is returned for a missing config and for a missing rule.
     */
    public static String getRuleTip(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{18630});
        }
        if (config.rule == null) {
            return decrypt_string.decrypt(new int[]{18630});
        }
        return config.rule.getTip();
    }

    public static String getRuleSecondaryTip(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{32305});
        }
        if (config.rule == null) {
            return decrypt_string.decrypt(new int[]{32305});
        }
        return config.rule.getSecondaryTip();
    }

    /**
     * 0 covers a missing config, a missing rule, and a rule parsed without the ratio key.
     */
    public static int getRuleRatio(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return 0;
        }
        if (config.rule == null) {
            return 0;
        }
        return config.rule.getRatio();
    }

    /**
     * Returns the lower and upper bound of the rule for the request's kind,
     * or null when there is no rule.
     */
    public static int[] getRuleBounds(AdModel request) {
        // Index 0 holds the lower bound and index 1 the upper. With default parsing, a splash
        // request gets {71, 126} and any other request gets {54, 72}.
        int[] arr = new int[2];
        ShowLimitConfig config = from(request);
        if (config == null) {
            return null;
        }
        if (config.rule == null) {
            return null;
        }

        if (request.isSplash()) {
            arr[0] = config.rule.getSplashLowerBound();
            arr[1] = config.rule.getSplashUpperBound();
        } else {
            arr[0] = config.rule.getLowerBound();
            arr[1] = config.rule.getUpperBound();
        }
        return arr;
    }

    /**
     * Single lookup point for all static helpers; a null request yields null, and so does a
     * request with no config attached.
     */
    private static ShowLimitConfig from(AdModel request) {
        if (request == null) {
            return null;
        }
        return request.getShowLimitConfig();
    }

    /**
     * Increments today's show count; the count restarts when the stored day differs.
     */
    public static void increaseShowCount() {
        // Calendar uses the device's default time zone, so the day boundary follows
        // local time.
        Calendar cd = Calendar.getInstance();
        // Day of year is at most 366, so year * 1000 + day gives each calendar day a distinct
        // value. For example, day 45 of year Y encodes as Y * 1000 + 45.
        int today = cd.get(Calendar.YEAR) * 1000 + cd.get(Calendar.DAY_OF_YEAR);

        // The two keys built here must name the same entries that getTodayShowCount reads, or the
        // counter it returns will not move.
        KeyValueStore cacheObj = CacheFactory.get(null);
        String dayCacheKey = decrypt_string.decrypt(new int[]{8,  123, 120, 100, 105, 123, 96, 87, 107, 105, 122, 108, 87, 123, 96, 103, 127, 87, 108, 105, 113});
        String countCacheKey = decrypt_string.decrypt(new int[]{61415,  148, 151, 139, 134, 148, 143, 184, 132, 134, 149, 131, 184, 148, 143, 136, 144, 184, 132, 136, 146, 137, 147});

        // The default -1 never equals a stored day (year * 1000 + day of year), so the first call
        // ever stores a count of 1.
        int dayCache = cacheObj.getInt(dayCacheKey, -1);
        int countCache = cacheObj.getInt(countCacheKey, 0);

        // A stored day that is not today drops the old count. If the stored day is yesterday with
        // count 4, dCount becomes 0 and then 1.
        int dCount = (dayCache == today) ? countCache : 0;
        dCount++;

        // Writing today's day value alongside the count lets the next call tell whether the stored
        // count belongs to today.
        cacheObj.putInt(dayCacheKey, today);
        cacheObj.putInt(countCacheKey, dCount);
    }

    /**
     * Returns 0 for a stale day without touching the store; the stored values are only replaced on
     * the next increaseShowCount.
     */
    public static int getTodayShowCount() {
        Calendar cd = Calendar.getInstance();
        int today = cd.get(Calendar.YEAR) * 1000 + cd.get(Calendar.DAY_OF_YEAR);

        KeyValueStore cacheObj = CacheFactory.get(null);
        String dayCacheKey = decrypt_string.decrypt(new int[]{40283,  40, 43, 55, 58, 40, 51, 4, 56, 58, 41, 63, 4, 40, 51, 52, 44, 4, 63, 58, 34});
        String countCacheKey = decrypt_string.decrypt(new int[]{56406,  37, 38, 58, 55, 37, 62, 9, 53, 55, 36, 50, 9, 37, 62, 57, 33, 9, 53, 57, 35, 56, 34});

        int dayCache = cacheObj.getInt(dayCacheKey, -1);
        int countCache = cacheObj.getInt(countCacheKey, 0);

        return (dayCache == today) ? countCache : 0;
    }

    /**
     * Requires a parsed extra, a valid first item, a report url and
     * either a deep link or a url.
     */
    public static boolean isValidAd(AdModel adRequest) {
        if (adRequest == null) {
            return false;
        }
        // The null checks on the parsed extra and items come before get(0), which keeps those
        // calls off null. Only the first item is checked.
        if (adRequest.getParsedExtra() != null && adRequest.getItems() != null && !adRequest.getItems().isEmpty() && adRequest.getItems().get(0).isValid()) {
            // A missing or empty report url rejects the ad even when the item and links are
            // present.
            String reportUrl = adRequest.getReportUrl();
            if (TextUtils.isEmpty(reportUrl)) {
                return false;
            }
            // The deep link's open url is used only when a deep link object exists, and url stays
            // empty when there is no link. Either one being non-empty is enough to pass.
            String deepLink = adRequest.getDeepLink() != null ? adRequest.getDeepLink().getOpenUrl() : null;
            String url = "";
            if (adRequest.getLink() != null) {
                url = adRequest.getLink().getUrl();
            }

            if (TextUtils.isEmpty(deepLink) && TextUtils.isEmpty(url)) {
                return false;
            }
            {
                return true;
            }
        }
        return false;
    }


    /**
     * False unless the rule was parsed and its enabled key was true, since parsing defaults it to
     * false.
     */
    public static boolean isRuleEnabled(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return false;
        }
        if (config.rule == null) {
            return false;
        }
        return config.rule.isEnabled();
    }

    /**
     * Unlike getMaxCount, this value is not clamped: whatever the rule holds is returned, 5 if the
     * key was absent, and 5 when there is no config or rule.
     */
    public static int getRuleMaxCount(AdModel request) {
        ShowLimitConfig config = from(request);
        if (config == null) {
            return 5;
        }
        if (config.rule == null) {
            return 5;
        }
        return config.rule.getMaxCount();
    }

}
