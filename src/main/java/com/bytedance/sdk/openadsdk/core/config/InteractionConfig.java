package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionConfig {

    /**
     * Stays false unless the constructor finds the nested object. In that case every other field
     * keeps its Java default, 0 or null.
     */
    private boolean enabled = false;

    private int mode;
    private int subMode;
    private String label;
    private int duration;

    private int threshold;

    /**
     * Nothing here catches a NullPointerException, so a null argument throws out of the
     * constructor.
     */
    public InteractionConfig(JSONObject firstTabJast) {
        final JSONObject interactionJson = firstTabJast.optJSONObject(decrypt_string.decrypt(new int[]{59092, 166, 177, 163, 181, 166, 176, 139, 184, 189, 162, 177}));

        if (interactionJson != null) {
            enabled = true;

            // The second argument is optInt's fallback for a missing or non-numeric member, so an
            // absent mode becomes 1 before setMode normalizes it.
            setMode(interactionJson.optInt(decrypt_string.decrypt(new int[]{64791, 101, 114, 96, 118, 101, 115, 72, 123, 126, 97, 114, 72, 99, 110, 103, 114}), 1));
            setSubMode(interactionJson.optInt(decrypt_string.decrypt(new int[]{39441, 99, 116, 102, 112, 99, 117, 78, 125, 120, 103, 116, 78, 98, 101, 104, 125, 116}), 1));

            // setSubMode has already run, which setLabel relies on to choose its default text.
            setLabel(interactionJson.optString(decrypt_string.decrypt(new int[]{38151, 117, 98, 112, 102, 117, 99, 88, 107, 110, 113, 98, 88, 115, 98, 127, 115})));

            setDuration(interactionJson.optInt(decrypt_string.decrypt(new int[]{25508, 214, 193, 211, 197, 214, 192, 251, 215, 208, 197, 214, 208, 251, 208, 205, 201, 193}), 5));

            // The fallback 10 then passes through setThreshold, which raises anything below 3 to
            // 3.
            setThreshold(interactionJson.optInt(decrypt_string.decrypt(new int[]{14045, 175, 184, 170, 188, 175, 185, 130, 190, 177, 178, 174, 184, 130, 169, 180, 176, 184}), 10));
        }
    }

    /**
     * Writes nothing for a disabled config, so an absent block stays absent. The outer put comes
     * last, so a JSONException part-way is printed and no nested object is attached.
     */
    public void toJson(JSONObject firstTabJson) {
        if (!enabled) {
            return;
        }
        try {
            JSONObject json = new JSONObject();

            json.put(decrypt_string.decrypt(new int[]{21702, 180, 163, 177, 167, 180, 162, 153, 170, 175, 176, 163, 153, 178, 191, 182, 163}), mode);

            json.put(decrypt_string.decrypt(new int[]{5143, 101, 114, 96, 118, 101, 115, 72, 123, 126, 97, 114, 72, 100, 99, 110, 123, 114}), subMode);

            json.put(decrypt_string.decrypt(new int[]{5713, 35, 52, 38, 48, 35, 53, 14, 61, 56, 39, 52, 14, 37, 52, 41, 37}), label);

            json.put(decrypt_string.decrypt(new int[]{22434, 208, 199, 213, 195, 208, 198, 253, 209, 214, 195, 208, 214, 253, 214, 203, 207, 199}), duration);

            json.put(decrypt_string.decrypt(new int[]{49986, 48, 39, 53, 35, 48, 38, 29, 33, 46, 45, 49, 39, 29, 54, 43, 47, 39}), threshold);

            firstTabJson.put(decrypt_string.decrypt(new int[]{29337, 235, 252, 238, 248, 235, 253, 198, 245, 240, 239, 252}), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static boolean isEnabled(AdModel request) {
        InteractionConfig config = getConfig(request);

        if (config == null) {
            return false;
        }

        return config.enabled;
    }

    /**
     * A config built without the block still has mode 0, so it returns 0 here, unlike the 1
     * returned when there is no config.
     */
    public static int getMode(AdModel request) {
        InteractionConfig config = getConfig(request);

        if (config == null) {
            return 1;
        }

        return config.mode;
    }

    /**
     * A missing or disabled config counts as default, so only an enabled config with mode 2, 3 or
     * 4 returns false.
     */
    public static boolean isDefaultMode(AdModel request) {
        InteractionConfig config = getConfig(request);

        if (config == null) {
            return true;
        }

        if (!config.enabled) {
            return true;
        }

        return config.mode == 1;
    }

    /**
     * True only for an enabled config whose model AdReporter reports as live and whose mode is 3
     * or 4. For any other model, the mode alone never makes it true.
     */
    public static boolean isSpecialMode(AdModel request) {
        InteractionConfig config = getConfig(request);

        if (config == null) {
            return false;
        }

        if (!config.enabled) {
            return false;
        }

        if (AdReporter.getInstance().isLiveAd(request)) {
            int mode = config.mode;
            return mode == 3 || mode == 4;
        }

        return false;
    }

    /**
     * Keeps 2, 3 and 4 as given and maps 1 and any other value to 1; for example, 7 becomes 1.
     */
    private void setMode(int mode) {
        switch (mode) {
            case 2:
            case 3:
            case 4:
                this.mode = mode;
                break;
            case 1:
            default:
                this.mode = 1;
        }
    }

    /**
     * As with getMode, a config built without the block returns its unset subMode of 0.
     */
    public static int getSubMode(AdModel request) {
        InteractionConfig config = getConfig(request);

        if (config == null) {
            return 1;
        }

        return config.subMode;
    }

    /**
     * Accepts 1 to 3; anything else, such as 0 or 5, becomes 1.
     */
    private void setSubMode(int mode) {
        switch (mode) {
            case 1:
            case 2:
            case 3:
                this.subMode = mode;
                break;
            default:
                this.subMode = 1;
        }
    }

    /**
     * A config built without the block returns a null label here, unlike the fixed text returned
     * when there is no config.
     */
    public static String getLabel(AdModel request) {
        InteractionConfig config = getConfig(request);

        if (config == null) {
            return decrypt_string.decrypt(new int[]{41187, 127832, 115317, 79632, 76065, 120808, 120343, 115790, 233, 127756, 115507, 127662, 214, 144, 74580, 130932, 129461, 127570, 128005});
        }

        return config.label;

    }

    /**
     * An empty or missing label takes one of two fixed texts, chosen by whether subMode is 3; a
     * non-empty label is kept unchanged.
     */
    private void setLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            if (subMode == 3) {
                label = decrypt_string.decrypt(new int[]{56159, 106, 44, 102225, 100185, 103781, 103487, 88757, 100855, 112908, 99423, 113097, 85164, 85, 101495, 113097, 85164, 86685, 109652, 109995, 114674, 85, 100528, 112783, 100626, 106, 44, 88296, 99528, 98825, 100846, 102329});
            } else {
                label = decrypt_string.decrypt(new int[]{33301, 119214, 123011, 71142, 68567, 128286, 128225, 124600, 31, 119290, 123333, 118872, 32, 102, 65954, 122242, 121667, 118948, 120563});
            }
        }
        this.label = label;
    }

    public static int getDuration(AdModel request) {
        InteractionConfig config = getConfig(request);

        if (config == null) {
            return 5;
        }

        // setDuration stores any value, so the floor applies here. A stored -2 reads as 0, and a
        // disabled config's unset duration reads as 0 too.
        return Math.max(config.duration, 0);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public static int getThreshold(AdModel request) {
        InteractionConfig config = getConfig(request);

        if (config == null) {
            return 10;
        }

        // Repeats setThreshold's minimum. This also covers a disabled config whose threshold was
        // never set: its 0 reads as 3.
        return Math.max(config.threshold, 3);
    }

    private void setThreshold(int threshold) {
        // Values of 3 or less become 3; for example, 1 becomes 3 and 12 stays 12.
        this.threshold = threshold > 3 ? threshold : 3;
    }


    /**
     * The model hands this object out through getSplashFlag. A null request gives null, so each
     * static getter returns its fallback.
     */
    private static InteractionConfig getConfig(AdModel request) {
        if (request == null) {
            return null;
        }

        return request.getSplashFlag();
    }

}
