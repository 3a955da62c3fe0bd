package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RangeConfig {

    private static int flag = 0;
    private static int level = 0;
    private static int threshold;

    private static final ArrayList<int[]> normalRanges = new ArrayList<>();
    private static final ArrayList<int[]> specialRanges = new ArrayList<>();

    /**
     * A missing nested object returns early and keeps the values from any earlier call. Each step
     * has its own try, and an exception returns at once, so later fields keep their old values. A
     * null jsonObject throws uncaught.
     */
    public static void parseConfig(JSONObject jsonObject) {
        final JSONObject shakeAwakeJson = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{21483, 138, 155, 155, 180, 136, 132, 134, 134, 132, 133, 180, 136, 132, 133, 141, 130, 140}));

        if (shakeAwakeJson == null) {
            return;
        }

        try {
            flag = shakeAwakeJson.optInt(decrypt_string.decrypt(new int[]{64, 41, 46, 51, 37, 50, 52, 31, 33, 36, 31, 35, 47, 46, 52, 50, 47, 44}));
        } catch (Exception e) {
            return;
        }

        try {
            // The optInt fallbacks are 2 for level and 5 for threshold when the member is missing;
            // flag falls back to 0.
            level = shakeAwakeJson.optInt(decrypt_string.decrypt(new int[]{30469, 108, 107, 118, 96, 119, 113, 90, 100, 97, 90, 119, 96, 116, 90, 107, 112, 104}), 2);
        } catch (Exception e) {
            return;
        }

        try {
            threshold = shakeAwakeJson.optInt(decrypt_string.decrypt(new int[]{42479, 134, 129, 156, 138, 157, 155, 176, 142, 139, 176, 155, 128, 142, 156, 155, 176, 130, 142, 151, 176, 155, 134, 130, 138}), 5);
        } catch (Exception e) {
            return;
        }

        try {
            final JSONArray normalRangesArray = shakeAwakeJson.optJSONArray(decrypt_string.decrypt(new int[]{60482, 43, 44, 49, 39, 48, 54, 29, 35, 38, 29, 50, 54, 29, 49, 42, 45, 53, 29, 54, 43, 47, 39}));

            // Keeps only entries that are arrays of exactly two elements; for example,
            // [[0,10],[5],[20,30]] yields two ranges. An array with no usable pair still clears
            // the list and leaves it empty, so every normal check then fails.
            if (normalRangesArray != null && normalRangesArray.length() > 0) {
                normalRanges.clear();
                for (int i = 0; i < normalRangesArray.length(); i++) {
                    final JSONArray rangeArray = normalRangesArray.optJSONArray(i);
                    if (rangeArray != null && rangeArray.length() == 2) {
                        // The pair is stored in the given order without sorting, so a pair like
                        // [10,0] matches no level.
                        final int[] range = new int[]{rangeArray.optInt(0), rangeArray.optInt(1)};
                        normalRanges.add(range);
                    }
                }
            } else {
                // The default replaces entries from earlier calls.
                normalRanges.clear();
                normalRanges.add(new int[]{0, 15});
            }
        } catch (Exception e) {
            return;
        }

        try {
            final JSONArray specialRangesArray = shakeAwakeJson.optJSONArray(decrypt_string.decrypt(new int[]{18603, 194, 197, 216, 206, 217, 223, 244, 202, 207, 244, 221, 207, 244, 216, 195, 196, 220, 244, 223, 194, 198, 206}));

            if (specialRangesArray != null && specialRangesArray.length() > 0) {
                specialRanges.clear();
                for (int i = 0; i < specialRangesArray.length(); i++) {
                    final JSONArray rangeArray = specialRangesArray.optJSONArray(i);
                    if (rangeArray != null && rangeArray.length() == 2) {
                        // Same two-element rule as the normal list; non-numeric elements read as 0
                        // through optInt.
                        final int[] range = new int[]{rangeArray.optInt(0), rangeArray.optInt(1)};
                        specialRanges.add(range);
                    }
                }
            } else {
                // Like the normal list, these defaults replace whatever the list already
                // holds.
                specialRanges.clear();
                specialRanges.add(new int[]{0, 3});
                specialRanges.add(new int[]{30, 40});
            }
        } catch (Exception e) {
        }

    }

    /**
     * Only 1 counts as on; 0, 2 or any other stored value is off.
     */
    public static boolean isFlagOn() {
        return flag == 1;
    }

    public static int getLevel() {
        return level;
    }

    public static int getThreshold() {
        return threshold;
    }

    /**
     * Both bounds are inclusive. With the default normal range {0,15}, 15 matches and 16 does not;
     * with the default special ranges, 35 matches and 10 does not. The parameter hides the static
     * level field.
     */
    public static boolean isInRange(boolean isSpecial, int level) {
        if (isSpecial) {
            for (int[] range : specialRanges) {
                if (level >= range[0] && level <= range[1]) {
                    return true;
                }
            }
        } else {
            for (int[] range : normalRanges) {
                if (level >= range[0] && level <= range[1]) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Per-instance value, separate from the static settings; it is 0 when the member is missing.
     */
    private int value;

    public RangeConfig(JSONObject jsonObject) {
        value = jsonObject.optInt(decrypt_string.decrypt(new int[]{35871, 118, 108, 64, 118, 113, 108, 122, 109, 107, 64, 126, 123}), 0);
    }

    /**
     * A JSONException is swallowed, leaving jsonObject without the member.
     */
    public void writeJson(JSONObject jsonObject) {
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{62206, 151, 141, 161, 151, 144, 141, 155, 140, 138, 161, 159, 154}), value);
        } catch (JSONException e) {
            return;
        }
    }


    private static RangeConfig getConfig(AdModel request) {
        if (request == null) {
            return null;
        }

        return request.getShakeInfo();
    }

    /**
     * Returns 0 both for a missing model or config and for a stored 0.
     */
    public static int getValue(AdModel request){
        RangeConfig config = getConfig(request);

        if(config == null){
            return 0;
        }

        return config.value;
    }
}
