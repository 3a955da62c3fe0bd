/*
 * Holds the values a download needs to rebuild its ad context (referring URL, app name, extra JSON
 * and ad model) and converts them to and from a JSON object. DownloadHelper nests that object
 * inside a download model's extra data. Setters return this so calls can be chained from create().
 */
package com.bytedance.sdk.openadsdk.core.mr.download;

import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadParams {
    public String appName;
    public String url;
    public JSONObject extraJson;
    public AdModel adInfo;

    public DownloadParams() {
    }

    public static DownloadParams create() {
        return new DownloadParams();
    }

    /**
     * Returns null only for null input. Missing keys leave their fields null, and an exception
     * part-way keeps whatever was read before it.
     */
    public static DownloadParams fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        String url = null;
        String appName = null;
        JSONObject extraJson = null;
        AdModel adModel = null;

        try {
            url = json.optString(decrypt_string.decrypt(new int[]{47657, 93, 72, 78}), null);
            appName = json.optString(decrypt_string.decrypt(new int[]{42233, 149, 152, 155, 156, 149}), null);
            extraJson = json.optJSONObject(decrypt_string.decrypt(new int[]{62191, 138, 151, 155, 157, 142}));
            adModel = AdModelParser.parseAdModel(json.optJSONObject(decrypt_string.decrypt(new int[]{56270, 163, 175, 186, 171,
                    188, 167, 175, 162, 145, 163, 171, 186, 175})));
        } catch (Exception e) {
            // ignore
        }

        return DownloadParams.create()
                .setUrl(url)
                .setAppName(appName)
                .setExtraJson(extraJson)
                .setAdInfo(adModel);
    }

    public DownloadParams setAdInfo(AdModel ad) {
        this.adInfo = ad;
        return this;
    }

    public DownloadParams setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadParams setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public DownloadParams setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
        return this;
    }

    /**
     * A null URL or app name leaves its key out, because org.json's put removes the key for a null
     * value. Extra and ad model are written only when set, the ad through its own toJsonObject.
     * Errors are swallowed, returning whatever was already put.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{16489, 29, 8, 14}), url);
            json.put(decrypt_string.decrypt(new int[]{60364, 160, 173, 174, 169, 160}), appName);
            if (extraJson != null) {
                json.put(decrypt_string.decrypt(new int[]{12240, 181, 168, 164, 162, 177}), extraJson);
            }
            if (adInfo != null) {
                json.put(decrypt_string.decrypt(new int[]{15615, 146, 158, 139, 154, 141, 150, 158, 147, 160, 146, 154, 139,
                        158}), adInfo.toJsonObject());
            }
        } catch (Exception e) {
            // ignore
        }
        return json;
    }
}
