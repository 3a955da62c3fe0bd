/*
 * Parses, combines and writes back a block of ad extra data held as JSON: flat text, flag, list
 * and type fields, plus two nested objects, Geo for a place and Counts for two counters. fromJson
 * builds each of the three types from its JSONObject and hands each nested object to that type's
 * own fromJson. Each type's toJson writes the fields back under keys produced by
 * decrypt_string.decrypt calls. merge lets a second parsed instance overlay an existing one field
 * by field, so a caller can combine several sources before reading through the getters.
 */
package com.bytedance.sdk.openadsdk.core.config;

import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告扩展信息
 */
public class AdExtraInfo {
    private String name;
    private boolean visible;
    private boolean interactive;
    private String url;
    private String deepLink;
    private String description;
    private JSONArray images;
    /**
     * Zero counts as unset: merge copies only a non-zero type, and isPlayable looks for the value
     * 2.
     */
    private int type;
    private Counts counts;

    private Geo location;

    /**
     * Has no setters and package-private fields, so outside this package its values come only from
     * fromJson.
     */
    public static class Geo {
        String province;
        String city;
        double latitude;
        double longitude;

        /**
         * A null object returns null. Missing keys give empty strings for province and city and
         * NaN for both coordinates, which are the org.json defaults of optString and optDouble.
         */
        public static Geo fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            Geo geo = new Geo();
            geo.province = jsonObject.optString(decrypt_string.decrypt(new int[]{36997, 241, 236, 241, 233, 224}));
            geo.city = jsonObject.optString(decrypt_string.decrypt(new int[]{24985, 240, 244, 248, 254, 252}));
            geo.latitude = jsonObject.optDouble(decrypt_string.decrypt(new int[]{5562, 202, 200, 211, 217, 223}));
            geo.longitude = jsonObject.optDouble(decrypt_string.decrypt(new int[]{35700, 27, 6, 29, 19, 29, 26, 43, 4, 6, 29, 23, 17}));
            return geo;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        /**
         * One catch covers all four puts, and a NaN or infinite double makes put throw. For
         * example, a Geo read without a latitude key keeps only province and city and also loses
         * longitude.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{33090, 54, 43, 54, 46, 39}), province);
                json.put(decrypt_string.decrypt(new int[]{35526, 175, 171, 167, 161, 163}), city);
                json.put(decrypt_string.decrypt(new int[]{6550, 230, 228, 255, 245, 243}), latitude);
                json.put(decrypt_string.decrypt(new int[]{36371, 124, 97, 122, 116, 122, 125, 76, 99, 97, 122, 112, 118}), longitude);
            } catch (JSONException e) {
                // ignore
            }
            return json;
        }
    }

    public static class Counts {
        int impressions;
        int clicks;

        /**
         * A null input gives null, and a missing or non-numeric counter reads as 0.
         */
        public static Counts fromJson(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }
            Counts counts = new Counts();
            counts.impressions = jsonObject.optInt(decrypt_string.decrypt(new int[]{51736, 121, 117, 119, 109, 118, 108}));
            counts.clicks = jsonObject.optInt(decrypt_string.decrypt(new int[]{24020, 160, 188, 166, 177, 167, 188, 187, 184, 176}));
            return counts;
        }

        public int getImpressions() {
            return impressions;
        }

        public int getClicks() {
            return clicks;
        }

        /**
         * Builds a new object on each call. A failed put is swallowed, and the object is returned
         * with whatever was written before the failure.
         */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{21507, 98, 110, 108, 118, 109, 119}), impressions);
                json.put(decrypt_string.decrypt(new int[]{20062, 42, 54, 44, 59, 45, 54, 49, 50, 58}), clicks);
            } catch (JSONException e) {
                // ignore
            }
            return json;
        }
    }


    /**
     * A null input yields null, not an empty instance. Absent text keys become empty strings,
     * absent flags false and an absent type 0. images, location and counts stay null when their
     * key is missing or holds another JSON type, because optJSONArray and optJSONObject return
     * null there and each nested fromJson passes that null through.
     */
    public static AdExtraInfo fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        AdExtraInfo info = new AdExtraInfo();
        info.name = jsonObject.optString(decrypt_string.decrypt(new int[]{3648, 48, 50, 47, 45, 47, 52, 41, 47, 46, 31, 41, 36}));
        info.visible = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{47234, 235, 241, 221, 241, 235, 238, 231, 236, 246, 221, 227, 247, 246, 234}), false);
        info.interactive = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{37340, 185, 178, 189, 190, 176, 185, 131, 172, 176, 189, 165, 189, 190, 176, 185, 131, 189, 169, 168, 180}), false);
        info.url = jsonObject.optString(decrypt_string.decrypt(new int[]{47480, 25, 15, 29, 21, 29, 39, 25, 31, 10, 29, 29, 21, 29, 22, 12, 11}));
        info.deepLink = jsonObject.optString(decrypt_string.decrypt(new int[]{9384, 201, 223, 205, 197, 205, 247, 216, 218, 193, 222, 201, 203, 209}));
        info.description = jsonObject.optString(decrypt_string.decrypt(new int[]{2625, 45, 40, 55, 36, 30, 34, 50, 43, 30, 45, 40, 35, 51, 32, 30, 49, 32, 51, 32, 44}));
        info.images = jsonObject.optJSONArray(decrypt_string.decrypt(new int[]{8514, 54, 35, 49, 41, 49}));
        info.type = jsonObject.optInt(decrypt_string.decrypt(new int[]{22845, 81, 84, 75, 88, 98, 77, 81, 92, 68, 92, 95, 81, 88}));
        info.location = Geo.fromJson(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{14358, 102, 100, 121, 114, 99, 117, 98})));
        info.counts = Counts.fromJson(jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{35150, 45, 33, 59, 62, 33, 32})));
        return info;
    }

    /**
     * Takes over what the other info holds: its non-empty texts and lists, its set flags and type,
     * and its location and counts when it has them. A null info changes nothing.
     */
    public void merge(AdExtraInfo other) {
        if (other == null) {
            return;
        }
        // Empty strings count as absent, which matches what fromJson stores for a missing key, so
        // an overlay parsed from sparse JSON never blanks out text that is already held.
        if (other.name != null && !other.name.isEmpty()) name = other.name;
        if (other.url != null && !other.url.isEmpty()) url = other.url;
        if (other.deepLink != null && !other.deepLink.isEmpty()) deepLink = other.deepLink;
        if (other.description != null && !other.description.isEmpty()) description = other.description;
        if (other.images != null) images = other.images;
        // Example: with this.type 3 and other.type 0, the type stays 3. images, location and
        // counts are taken by reference, so both instances then share those objects.
        if (other.type != 0) type = other.type;
        // The flags are OR-ed, so a flag that is true here stays true whatever the other info
        // holds.
        visible |= other.visible;
        interactive |= other.interactive;
        if (other.location != null) location = other.location;
        if (other.counts != null) counts = other.counts;
    }

    /**
     * Every scalar field is written on each call, while location and counts are nested only when
     * present. A JSONException skips the remaining puts and returns the partly filled object.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{38969, 73, 75, 86, 84, 86, 77, 80, 86, 87, 102, 80, 93}), name);
            json.put(decrypt_string.decrypt(new int[]{16685, 68, 94, 114, 94, 68, 65, 72, 67, 89, 114, 76, 88, 89, 69}), visible);
            json.put(decrypt_string.decrypt(new int[]{22435, 198, 205, 194, 193, 207, 198, 252, 211, 207, 194, 218, 194, 193, 207, 198, 252, 194, 214, 215, 203}), interactive);
            json.put(decrypt_string.decrypt(new int[]{19649, 160, 182, 164, 172, 164, 158, 160, 166, 179, 164, 164, 172, 164, 175, 181, 178}), url);
            json.put(decrypt_string.decrypt(new int[]{36173, 44, 58, 40, 32, 40, 18, 61, 63, 36, 59, 44, 46, 52}), deepLink);
            json.put(decrypt_string.decrypt(new int[]{64387, 239, 234, 245, 230, 220, 224, 240, 233, 220, 239, 234, 225, 241, 226, 220, 243, 226, 241, 226, 238}), description);
            json.put(decrypt_string.decrypt(new int[]{4561, 165, 176, 162, 186, 162}), images);
            json.put(decrypt_string.decrypt(new int[]{52023, 91, 94, 65, 82, 104, 71, 91, 86, 78, 86, 85, 91, 82}), type);
            if (location != null) {
                json.put(decrypt_string.decrypt(new int[]{38772, 4, 6, 27, 16, 1, 23, 0}), location.toJson());
            }
            if (counts != null) {
                json.put(decrypt_string.decrypt(new int[]{19579, 24, 20, 14, 11, 20, 21}), counts.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInteractive() {
        return interactive;
    }

    public String getUrl() {
        return url;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public JSONArray getImages() {
        return images;
    }

    /**
     * Both conditions must hold: type 2 with interactive false gives false, and so does
     * interactive true with type 3.
     */
    public boolean isPlayable() {
        return type == 2 && interactive;
    }

    public Counts getCounts() {
        return counts;
    }

    public Geo getLocation() {
        return location;
    }
}
