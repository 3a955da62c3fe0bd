/*
 * Reads an ad's shake value and type from a nested JSON object and exposes static checks that
 * reach it through AdModel.getShakeConfig(). The type checks only count when a non-empty value
 * exists, so a config with an empty value behaves like no config. Mode, speed, duration and
 * sensitivity are neither parsed nor written; they keep their initial values unless a caller uses
 * the setters.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ShakeConfig {

    private String value;
    private int type;
    // The shake gesture's mode, speed, duration and sensitivity; they start at the values AdModel
    // reports when an ad has no shake config.
    private int mode = 2;
    private int speed = 16;
    private int duration = 30;
    private int sensitivity = 1;

    /**
     * A null json or a missing nested object leaves value null and type 0.
     */
    public ShakeConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject config = json.optJSONObject(decrypt_string.decrypt(new int[]{46132, 87, 88, 91, 65, 80, 107, 83, 85, 89, 81, 107, 93, 90, 82, 91}));
        if (config == null) {
            return;
        }
        value = config.optString(decrypt_string.decrypt(new int[]{1059, 64, 79, 76, 86, 71, 124, 68, 66, 78, 70, 124, 86, 81, 79}));
        type = config.optInt(decrypt_string.decrypt(new int[]{34040, 155, 148, 151, 141, 156, 167, 159, 153, 149, 157, 167, 140, 129, 136, 157}));
    }

    /**
     * Only value and type are serialized; the gesture fields are left out.
     */
    public void toJson(JSONObject json) {
        JSONObject config = new JSONObject();
        try {
            config.put(decrypt_string.decrypt(new int[]{25876, 119, 120, 123, 97, 112, 75, 115, 117, 121, 113, 75, 97, 102, 120}), value);
            config.put(decrypt_string.decrypt(new int[]{56245, 214, 217, 218, 192, 209, 234, 210, 212, 216, 208, 234, 193, 204, 197, 208}), type);
            json.put(decrypt_string.decrypt(new int[]{17144, 155, 148, 151, 141, 156, 167, 159, 153, 149, 157, 167, 145, 150, 158, 151}), config);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null ad, no config, and a null or empty value all give false.
     */
    public static boolean hasValue(AdModel ad) {
        ShakeConfig config = ShakeConfig.getConfig(ad);
        if (config == null) {
            return false;
        }
        return !TextUtils.isEmpty(config.value);
    }

    public static String getValue(AdModel ad) {
        ShakeConfig config = getConfig(ad);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{9888});
        }
        return config.value;
    }

    private static ShakeConfig getConfig(AdModel ad) {
        if (ad == null) {
            return null;
        }
        return ad.getShakeConfig();
    }

    private static int getType(AdModel ad) {
        ShakeConfig config = getConfig(ad);
        if (config == null) {
            return 0;
        }
        return config.type;
    }

    /**
     * Both type checks require hasValue first. So an ad with no config gets false from isTypeZero,
     * even though getType would report 0 for it. For example, a value that is set with type 1
     * makes only isTypeOne true.
     */
    public static boolean isTypeOne(AdModel ad) {
        return hasValue(ad) && getType(ad) == 1;
    }

    public static boolean isTypeZero(AdModel ad) {
        return hasValue(ad) && getType(ad) == 0;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }
}
