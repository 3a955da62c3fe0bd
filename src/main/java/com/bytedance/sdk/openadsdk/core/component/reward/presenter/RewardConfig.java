/*
 * Holds the settings for showing a reward ad: an ad id, a style number, enabled and skippable
 * flags, a set of reward ids and an extra string. A config is made either through Builder, which
 * takes the extra string from a PlayableSettings, or by parsing a JSON string. toJson writes each
 * field back out under its own key, and getRewardIdMap turns the stored id array into a map.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.presenter;

import com.bytedance.sdk.openadsdk.core.component.reward.dialog.presenter.PlayableSettings;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardConfig {

    String adId;
    int style;
    boolean enabled;
    String extra;
    /**
     * Reward ids as a JSON array. It can be null after parsing when the key is missing, because
     * optJSONArray returns null then.
     */
    JSONArray rewardIds;
    boolean skippable;
    private RewardConfig(String adId, int style, boolean enabled, JSONArray rewardIds, boolean skippable, PlayableSettings settings) {
        this.adId = adId;
        this.style = style;
        this.enabled = enabled;
        this.rewardIds = rewardIds;
        this.skippable = skippable;
        // settings must be non-null here, so Builder.setSettings has to be called before build().
        extra = settings.getExtra();
    }

    public String getAdId() {
        return adId;
    }

    public int getStyle() {
        return style;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Maps each reward id to true. Any failure ends the loop and returns the entries added so far,
     * for example a null array or an element that is not an Integer. A null array gives an empty
     * map.
     */
    public Map<Integer, Boolean> getRewardIdMap() {
        Map<Integer, Boolean> map = new HashMap<>();
        try {
            for (int i = 0; i < rewardIds.length(); i++) {
                map.put((Integer) rewardIds.get(i), true);
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Fluent builder in which each setter stores one value and returns the builder. Unset fields
     * keep Java defaults, except settings, which build() requires.
     */
    public static class Builder {
        String adId;
        int style;
        boolean enabled;
        JSONArray rewardIds;
        boolean skippable;
        PlayableSettings settings;
        public RewardConfig build() {
            return new RewardConfig(adId, style, enabled, rewardIds, skippable, settings);
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setStyle(int cta) {
            style = cta;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setRewardIds(Set<Integer> rewardIds) {
            // The set is wrapped in a JSONArray, so built and parsed configs hold the ids in the
            // same form.
            this.rewardIds = new JSONArray(rewardIds);
            return this;
        }

        public Builder setSkippable(boolean skippable) {
            this.skippable = skippable;
            return this;
        }

        public Builder setSettings(PlayableSettings settings) {
            this.settings = settings;
            return this;
        }
    }

    /**
     * Parses a config from a JSON string. If info is not valid JSON, every field stays at its
     * default (null, 0 or false). Keys are read in order, and the first read that throws stops
     * parsing, so later fields keep their defaults. A missing key gives the opt default: an empty
     * string, 0, false, or null for the array.
     */
    public RewardConfig(String info) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(info);
        } catch (Exception e) {
            return;
        }
        try {
            adId = jsonObject.optString(decrypt_string.decrypt(new int[]{9325,0,8,25,12,50,0,9,88}));
        } catch (Exception e) {
            return;
        }
        try {
            style = jsonObject.optInt(decrypt_string.decrypt(new int[]{48108,143,131,130,159,153,129,137,179,152,133,129,137}));
        } catch (Exception e) {
            return;
        }
        try {
            enabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{28174,103,125,81,120,103,106,107,97,81,109,97,99,126,98,107,122,107,106}));
        } catch (Exception e) {
            return;
        }
        try {
            rewardIds = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{19800,42,61,47,57,42,60,7,46,61,42,49,62,33,7,57,42,42,57,33}));
        } catch (Exception e) {
            return;
        }
        try {
            skippable = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{12921,16,10,38,20,12,13,28}));
        } catch (Exception e) {
            return;
        }
        try {
            extra = jsonObject.optString(decrypt_string.decrypt(new int[]{34860,92,64,77,85,115,77,75,77,69,66,115,95,88,94,69,66,75}));
        } catch (Exception e) {
        }
    }

    public JSONObject toJson() {
        // Each field is written under its own key. If a put throws, the object is returned holding
        // only the fields written before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{33524,153,145,128,149,171,153,144,193}), adId);
        } catch (Exception e) {
            return jsonObject;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{16410,121,117,116,105,111,119,127,69,110,115,119,127}), style);
        } catch (Exception e) {
            return jsonObject;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{28723,90,64,108,69,90,87,86,92,108,80,92,94,67,95,86,71,86,87}), enabled);
        } catch (Exception e) {
            return jsonObject;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{23322,104,127,109,123,104,126,69,108,127,104,115,124,99,69,123,104,104,123,99}), rewardIds);
        } catch (Exception e) {
            return jsonObject;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{41109,252,230,202,248,224,225,240}), skippable);
        } catch (Exception e) {
            return jsonObject;
        }
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{44112,32,60,49,41,15,49,55,49,57,62,15,35,36,34,57,62,55}), extra);
        } catch (Exception e) {
            return jsonObject;
        }
        return jsonObject;
    }
}
