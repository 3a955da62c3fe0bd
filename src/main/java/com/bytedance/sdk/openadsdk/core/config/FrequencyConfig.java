/*
 * Holds frequency settings parsed from a JSON object. Static getters take an AdModel, fetch its
 * FrequencyConfig and use defaults when either is missing. The constructor reads most values from
 * one nested object and a flag from a second one. saveTo writes the numeric and boolean settings,
 * but not that flag, into a new nested object. getEffectiveMax combines the max count with
 * VideoInfo.getFileSize when mode is 1.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

// 频控配置
public class FrequencyConfig {
    /**
     * Stays 0 when the constructor gets null input; getShowInterval reports 10 for any value at or
     * below 0, and getMaxCount does the same for maxCount.
     */
    private int showInterval;
    private int maxCount;
    private int dailyLimit;
    private int dailyCount;
    private boolean loop;
    /**
     * Only the value 1 changes how getEffectiveMax computes its result.
     */
    private int mode;
    private int delay;
    /**
     * Not written by saveTo.
     */
    private boolean enabledFlag;

    public FrequencyConfig(JSONObject jsonObject) {
        // With null input every field keeps its Java default of 0 or false.
        if (jsonObject == null) return;

        // 初始化部分字段
        JSONObject config = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{47562, 184, 175, 189, 171, 184, 174,
                149, 174, 184, 171, 189}));
        if (config != null) {
            // A key missing from the nested object falls back to 10 for showInterval and maxCount,
            // and to 0 or false for the rest.
            showInterval = config.optInt(decrypt_string.decrypt(new int[]{26374, 107, 103, 126, 89, 98, 116, 103, 113, 89, 118,
                    106, 103, 127, 89, 114, 111, 107, 99}), 10);
            maxCount = config.optInt(decrypt_string.decrypt(new int[]{27666, 118, 96, 115, 101, 77, 96, 119, 101, 115, 96,
                    118, 119, 118, 77, 98, 126, 115, 107, 77, 102, 123, 127, 119}), 10);
            dailyLimit = config.optInt(decrypt_string.decrypt(new int[]{65131, 24, 0, 2, 27, 52, 9, 31, 5, 52, 7, 14, 13, 31,
                    52, 24, 31, 18, 7, 14}), 0);
            dailyCount = config.optInt(decrypt_string.decrypt(new int[]{26819, 176, 168, 170, 179, 156, 161, 183, 173, 156, 177,
                    170, 164, 171, 183, 156, 176, 183, 186, 175, 166}), 0);
            loop = config.optBoolean(decrypt_string.decrypt(new int[]{48407, 118, 98, 99, 120, 72, 100, 123, 126, 115,
                    114}), false);
            mode = config.optInt(decrypt_string.decrypt(new int[]{32573, 78, 85, 82, 74, 98, 73, 84, 80, 88, 98, 73, 68,
                    77, 88}), 0);
            delay = config.optInt(decrypt_string.decrypt(new int[]{20784, 68, 89, 64, 111, 68, 89, 93, 85}), 0);
        } else {
            // Without the nested object only these two get 10. delay stays 0, so getDelay then
            // returns 0, not the 25 used when there is no config at all.
            showInterval = 10;
            maxCount = 10;
        }
        JSONObject enabledConfig = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{52605, 26, 15, 18, 8, 13, 34, 20, 19,
                27, 18}));
        if (enabledConfig != null) {
            // The flag only checks that the string is non-empty; its content is not inspected, so
            // even the text "false" sets it true.
            enabledFlag = !TextUtils.isEmpty(enabledConfig.optString(decrypt_string.decrypt(new int[]{61692, 155, 142, 147, 137, 140,
                    163, 149, 152})));
        }
    }

    public void saveTo(JSONObject jsonObject) {
        JSONObject config = new JSONObject();
        // All puts share one try, so a JSONException on any key skips the remaining ones, and the
        // nested object is then never attached to jsonObject.
        try {
            config.put(decrypt_string.decrypt(new int[]{58155, 70, 74, 83, 116, 79, 89, 74, 92, 116, 91, 71, 74, 82,
                    116, 95, 66, 70, 78}), showInterval);
            config.put(decrypt_string.decrypt(new int[]{29686, 146, 132, 151, 129, 169, 132, 147, 129, 151, 132, 146,
                    147, 146, 169, 134, 154, 151, 143, 169, 130, 159, 155, 147}), maxCount);
            config.put(decrypt_string.decrypt(new int[]{50761, 58, 34, 32, 57, 22, 43, 61, 39, 22, 37, 44, 47, 61, 22,
                    58, 61, 48, 37, 44}), dailyLimit);
            config.put(decrypt_string.decrypt(new int[]{46903, 68, 92, 94, 71, 104, 85, 67, 89, 104, 69, 94, 80, 95,
                    67, 104, 68, 67, 78, 91, 82}), dailyCount);
            config.put(decrypt_string.decrypt(new int[]{9505, 64, 84, 85, 78, 126, 82, 77, 72, 69, 68}), loop);
            config.put(decrypt_string.decrypt(new int[]{25714, 1, 26, 29, 5, 45, 6, 27, 31, 23, 45, 6, 11, 2, 23}), mode);
            config.put(decrypt_string.decrypt(new int[]{31579, 47, 50, 43, 4, 47, 50, 54, 62}), delay);
            jsonObject.put(decrypt_string.decrypt(new int[]{27499, 25, 14, 28, 10, 25, 15, 52, 15, 25, 10, 28}), config);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static FrequencyConfig getConfig(AdModel adModel) {
        if (adModel == null) return null;

        // This can itself be null; each static getter then returns its own default.
        return adModel.getFrequencyConfig();
    }

    public static boolean isEnabledFlag(AdModel adModel) {
        FrequencyConfig frequencyConfig = getConfig(adModel);
        if (frequencyConfig == null) return false;

        return frequencyConfig.enabledFlag;
    }

    public static int getShowInterval(AdModel adModel) {
        FrequencyConfig frequencyConfig = getConfig(adModel);
        if (frequencyConfig == null) return 10;

        // A configured 0 or negative interval counts as unset: for example, -5 gives 10.
        return frequencyConfig.showInterval > 0 ? frequencyConfig.showInterval : 10;
    }

    public static int getMaxCount(AdModel adModel) {
        FrequencyConfig frequencyConfig = getConfig(adModel);
        if (frequencyConfig == null) return 10;

        return frequencyConfig.maxCount > 0 ? frequencyConfig.maxCount : 10;
    }

    public static int getDailyLimit(AdModel adModel) {
        FrequencyConfig frequencyConfig = getConfig(adModel);
        if (frequencyConfig == null) return 0;

        return frequencyConfig.dailyLimit;
    }

    public static int getDailyCount(AdModel adModel) {
        FrequencyConfig frequencyConfig = getConfig(adModel);
        if (frequencyConfig == null) return 0;

        return frequencyConfig.dailyCount;
    }

    public static boolean isLoop(AdModel adModel) {
        FrequencyConfig frequencyConfig = getConfig(adModel);
        if (frequencyConfig == null) return false;

        return frequencyConfig.loop;
    }

    // 有效最大次数
    public static int getEffectiveMax(AdModel adModel) {
        FrequencyConfig frequencyConfig = getConfig(adModel);
        if (frequencyConfig == null) return 10;

        // With mode 1, a VideoInfo.getFileSize value of 45 and maxCount 10 give 45. A value of 90
        // gives 60, and a value of 3 gives 10. getMaxCount has already turned a non-positive
        // maxCount into 10.
        if (frequencyConfig.mode == 1) {
            // 模式1：取两者中的较大值，上限为60
            return Math.min((int) Math.max(VideoInfo.getFileSize(adModel), getMaxCount(adModel)), 60);
        } else {
            // 其他模式
            return getMaxCount(adModel);
        }
    }

    // 获取延迟配置
    public static int getDelay(AdModel adModel) {
        FrequencyConfig frequencyConfig = getConfig(adModel);
        if (frequencyConfig == null) return 25;

        // Returns the stored delay as it is, including 0 or negative values; the 25 default
        // applies only when there is no config.
        return frequencyConfig.delay;
    }
}
