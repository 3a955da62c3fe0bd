/*
 * Reads an ad's template section from JSON into a type, title, button text, download URL, deep
 * link and a list of AdMaterialInfo, and writeTo puts the same fields back under the same keys.
 * The static helpers take an AdModel, get its AdTemplateInfo through getTemplate, which calls
 * ad.getFeedbackInfo(), and answer questions about it: whether it can be downloaded or played, its
 * URLs, a display string, and its materials. When the ad or its template is null, each helper
 * returns false, null, an empty list or a fixed text.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdTemplateInfo {
    private int type;
    private String title;
    private String buttonText;
    private String downloadUrl;
    private String deepLink;
    private ArrayList<AdMaterialInfo> materials;

    public AdTemplateInfo(JSONObject info) {
        // Defaults are set before the null check, so an object built from null JSON still has type
        // 0, the default title and button text, and an empty material list. downloadUrl and
        // deepLink stay null in that case.
        type = 0;
        title = decrypt_string.decrypt(new int[]{10600, 96485, 89699, 92008, 91970, 109279, 96958});
        buttonText = decrypt_string.decrypt(new int[]{15298, 89398, 90840, 90772, 92531});
        materials = new ArrayList<>();
        if (info == null) {
            return;
        }
        JSONObject template = info.optJSONObject(decrypt_string.decrypt(new int[]{12796, 140, 144, 157, 133, 163, 157, 155, 157, 149, 146}));
        if (template != null) {
            type = template.optInt(decrypt_string.decrypt(new int[]{63712, 129, 135, 129, 137, 142, 191, 148, 153, 144, 133}), 0);
            // Passing the current field as the fallback keeps the default title when the key is
            // missing, and the same holds for the button text below.
            title = template.optString(decrypt_string.decrypt(new int[]{13696, 229, 238, 244, 242, 225, 238, 227, 229, 223, 240, 242, 229, 230, 233, 248}), title);
            buttonText = template.optString(decrypt_string.decrypt(new int[]{51614, 251, 240, 234, 236, 255, 240, 253, 251, 193, 237, 235, 248, 248, 247, 230}), buttonText);
            // Without a fallback, optString gives an empty string for a missing key, so after
            // parsing a template this field and deepLink are non-null.
            downloadUrl = template.optString(decrypt_string.decrypt(new int[]{46674, 34, 32, 55, 13, 33, 55, 33, 33, 59, 61, 60, 33}));
            deepLink = template.optString(decrypt_string.decrypt(new int[]{38764, 28, 0, 13, 21, 51, 13, 11, 13, 5, 2, 51, 30, 5, 24}));
            JSONArray materialArray = template.optJSONArray(decrypt_string.decrypt(new int[]{47244, 237, 235, 237, 229, 226, 211, 232, 229, 237, 224, 227, 235, 211, 239, 227, 226, 234, 229, 235}));
            if (materialArray != null) {
                // The list is replaced only when the array exists, and array entries that are not
                // JSON objects are skipped.
                materials = new ArrayList<>();
                for (int i = 0; i < materialArray.length(); i++) {
                    JSONObject materialObj = materialArray.optJSONObject(i);
                    if (materialObj != null) {
                        materials.add(new AdMaterialInfo(materialObj));
                    }
                }
            }
        }
    }

    public void writeTo(JSONObject root) {
        JSONObject template = new JSONObject();
        // Each put has its own try block, so one failing field is logged and the rest are still
        // written.
        try {
            template.put(decrypt_string.decrypt(new int[]{39511, 54, 48, 54, 62, 57, 8, 35, 46, 39, 50}), type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            template.put(decrypt_string.decrypt(new int[]{36567, 178, 185, 163, 165, 182, 185, 180, 178, 136, 167, 165, 178, 177, 190, 175}), title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            template.put(decrypt_string.decrypt(new int[]{47446, 51, 56, 34, 36, 55, 56, 53, 51, 9, 37, 35, 48, 48, 63, 46}), buttonText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            template.put(decrypt_string.decrypt(new int[]{27726, 62, 60, 43, 17, 61, 43, 61, 61, 39, 33, 32, 61}), downloadUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            template.put(decrypt_string.decrypt(new int[]{22262, 134, 154, 151, 143, 169, 151, 145, 151, 159, 152, 169, 132, 159, 130}), deepLink);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty array is written when there are no materials, so the material key is always
        // present in the output.
        JSONArray materialArray = new JSONArray();
        if (materials != null && materials.size() != 0) {
            Iterator<AdMaterialInfo> iter = materials.iterator();
            while (iter.hasNext()) {
                AdMaterialInfo material = iter.next();
                materialArray.put(material.getJson());
            }
        }
        try {
            template.put(decrypt_string.decrypt(new int[]{52215, 150, 144, 150, 158, 153, 168, 147, 158, 150, 155, 152, 144, 168, 148, 152, 153, 145, 158, 144}), materialArray);
        } catch (JSONException e) {
            // Unlike the other fields, a failure here is rethrown as an unchecked exception, which
            // stops the template from being added to root.
            throw new RuntimeException(e);
        }
        try {
            // The template object goes under its key in root and replaces any value already stored
            // there.
            root.put(decrypt_string.decrypt(new int[]{20427, 187, 167, 170, 178, 148, 170, 172, 170, 162, 165}), template);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the template exists, FrequencyConfig.isEnabledFlag is false, the type
     * is 1, 2 or 3, and downloadUrl is non-empty. For example, type 2 with a URL gives true, type
     * 4 gives false.
     */
    public static boolean isDownloadable(AdModel ad) {
        AdTemplateInfo template = getTemplate(ad);
        if (template == null) {
            return false;
        }
        if (FrequencyConfig.isEnabledFlag(ad)) {
            return false;
        }
        if ((template.type == 1 || template.type == 2 || template.type == 3) && !TextUtils.isEmpty(template.downloadUrl)) {
            return true;
        }
        return false;
    }

    public static boolean isPlayableAd(AdModel ad) {
        AdTemplateInfo template = getTemplate(ad);
        if (template == null) {
            return false;
        }
        // This narrows isDownloadable to types 1 and 3, so a downloadable type-2 template is not
        // playable.
        if ((template.type == 1 || template.type == 3) && isDownloadable(ad)) {
            return true;
        }
        return false;
    }

    public static String getDownloadUrl(AdModel ad) {
        AdTemplateInfo template = getTemplate(ad);
        if (template == null) {
            return null;
        }
        return template.downloadUrl;
    }

    public static String getDeepLink(AdModel ad) {
        AdTemplateInfo template = getTemplate(ad);
        if (template == null) {
            return null;
        }
        return template.deepLink;
    }

    public static String appendBaseSuffix(String ad) {
        return ad + decrypt_string.decrypt(new int[]{26639, 110, 104, 110, 102, 97});
    }

    public static String appendAltSuffix(String ad) {
        return ad + decrypt_string.decrypt(new int[]{11889, 18, 4, 2, 5, 30, 28, 46, 16, 22, 16, 24, 31});
    }

    /**
     * With no template, the result is a fixed text when both arguments are empty, and otherwise a
     * fixed prefix followed by url and then packageName.
     */
    public static String buildDisplayName(AdModel ad, String packageName, String url) {
        AdTemplateInfo template = getTemplate(ad);
        if (template == null) {
            if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(url)) {
                return decrypt_string.decrypt(new int[]{36399, 122786, 129316, 114735, 114693, 69016, 122361, 125147, 120629, 120697, 122014});
            }
            return decrypt_string.decrypt(new int[]{26387, 79518, 69656, 76051, 76089, 124068, 79045}) + url + packageName;
        }
        StringBuilder builder = new StringBuilder();
        // A template with an empty title falls back to the same fixed prefix that the no-template
        // branch uses.
        builder.append(!TextUtils.isEmpty(template.title) ? template.title : decrypt_string.decrypt(new int[]{26387, 79518, 69656, 76051, 76089, 124068, 79045}));
        // The button text, or a fixed text when it is empty, is used only when both packageName
        // and url are empty. For example, title "T" with url "u" and package "p" gives "Tup".
        if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(url)) {
            builder.append(TextUtils.isEmpty(template.buttonText) ? decrypt_string.decrypt(new int[]{39873, 130357, 115419, 115351, 117104}) : template.buttonText);
        } else {
            builder.append(url);
            builder.append(packageName);
        }
        return builder.toString();
    }

    /**
     * Returns the template's own list, so changes a caller makes show up in the template.
     */
    public static ArrayList<AdMaterialInfo> getMaterials(AdModel ad) {
        AdTemplateInfo template = getTemplate(ad);
        if (template != null) {
            return template.materials;
        }
        return new ArrayList<>();
    }

    private static AdTemplateInfo getTemplate(AdModel ad) {
        if (ad == null) {
            return null;
        }
        return ad.getFeedbackInfo();
    }

    /** The id the reward service knows the ad's template by: the ad's id. */
    public static String getTemplateId(AdModel ad) {
        return ad == null ? null : ad.getAdId();
    }
}
