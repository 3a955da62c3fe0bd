/*
 * Builds an ad's playable and display settings from a JSON object and writes them back out into a
 * JSON object. The constructor reads a main nested object, a download object inside it, an extra
 * nested object with an app-download object inside it, and a set of top-level entries. writeToJson
 * puts the fields into a fresh structure grouped the same way. Most other code is static accessors
 * that take an AdModel and read the PlayableConfig that model holds through getConfig. Each
 * accessor returns its own fixed fallback when the model or its config is null. isShowBanner and
 * isShowInterstitial can overwrite the shared displayMode field while reading it.
 */
package com.bytedance.sdk.openadsdk.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one parsed settings set; instances are reached through AdModel.getPlayableConfig, so the
 * static accessors all read the same object for a given model.
 */
public class PlayableConfig {
    private String adId;

    private boolean enabled;

    /**
     * Expected range is 0 to 2; the constructor stores any parsed int, and out-of-range values are
     * only reset to 0 the first time isShowBanner or isShowInterstitial reads them.
     */
    private int displayMode = 0;

    private String placement;

    private boolean showSkip;

    private int videoAdStyle;
    private int fullScreenFlag = 0;
    private int rewardFlag = 0;
    /**
     * Minimum and maximum durations both start at 10, and getMinDuration and getMaxDuration also
     * return 10 when no config exists, so a missing config and a missing key give the same result.
     */
    private int minDuration = 10;
    private int maxDuration = 10;
    private int videoStyle = 0;

    private String downloadLabel;
    private String downloadTip;

    private String deepLink;

    private int typeCode;

    private boolean cacheOnly;
    private int screenOrientation;
    private boolean playWithWatching;

    private String interactType;

    private String ctaText;

    private String pageTitle;

    private boolean deeplinkEnabled;

    private int appDownloadStyle;

    private int directDownload;

    /**
     * Always one of the three PLAY_STYLE constants, because parsePlayType maps any unrecognised
     * input to PLAY_STYLE_DEFAULT.
     */
    private int playStyle = PLAY_STYLE_DEFAULT;

    private int retryCount = 0;
    /**
     * A negative value stands for "not set"; getInterval clamps it to 0, so the -1 default never
     * reaches callers.
     */
    private int intervalSeconds = -1;
    private int loadTimeout = 0;
    private int launchMode = 0;

    private boolean skipEnabled = false;

    /**
     * A null input returns at once and leaves every field at its initializer, so showSkip stays
     * false and screenOrientation stays 0. When the keys are only missing, the defaults differ:
     * showSkip becomes true and screenOrientation becomes 1. Sections that are absent skip their
     * fields, but the top-level entries are always read when the input is non-null.
     */
    public PlayableConfig(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        final JSONObject mainSection = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{32496, 128, 156, 145,
                137, 145, 146, 156, 149}));
        // Shared fallback for the optString reads that pass it. downloadTip, downloadLabel and
        // deepLink use the single-argument optString, which in org.json gives an empty string for
        // a missing key.
        final String defaultValue = decrypt_string.decrypt(new int[]{44001});
        if (mainSection != null) {
            adId = mainSection.optString(decrypt_string.decrypt(new int[]{19882, 218, 198, 203, 211, 203, 200, 198,
                    207, 245, 223, 216, 198}), defaultValue);
            placement = mainSection.optString(decrypt_string.decrypt(new int[]{46554, 170, 182, 187, 163, 187, 184,
                    182, 191, 133, 190, 181, 173, 180, 182, 181, 187, 190, 133, 175, 168, 182}), defaultValue);
            videoAdStyle = mainSection.optInt(decrypt_string.decrypt(new int[]{32123, 11, 23, 26, 2, 26, 25, 23, 30,
                    36, 20, 9, 18, 30, 21, 15, 26, 15, 18, 20, 21}), 0);
            fullScreenFlag = mainSection.optInt(decrypt_string.decrypt(new int[]{35100, 108, 112, 125, 101, 125, 126,
                    112, 121, 67, 125, 105, 104, 115, 67, 127, 115, 114, 106, 121, 110, 104}), 0);
            rewardFlag = mainSection.optInt(decrypt_string.decrypt(new int[]{49614, 190, 162, 175, 183, 175, 172, 162,
                    171, 145, 172, 175, 173, 165, 187, 190, 145, 171, 160, 175, 172, 162, 171}), 0);
            minDuration = mainSection.optInt(decrypt_string.decrypt(new int[]{34820, 116, 104, 101, 125, 101, 102, 104,
                    97, 91, 115, 97, 102, 114, 109, 97, 115, 91, 112, 109, 105, 97, 107, 113, 112}), 10);
            maxDuration = mainSection.optInt(decrypt_string.decrypt(new int[]{48153, 105, 117, 120, 96, 120, 123, 117,
                    124, 70, 115, 106, 70, 109, 112, 116, 124, 118, 108, 109}), 10);
            videoStyle = mainSection.optInt(decrypt_string.decrypt(new int[]{55305, 96, 122, 86, 121, 101, 104, 112,
                    86, 126, 96, 125, 97, 86, 109, 102, 126, 103, 101, 102, 104, 109}), 0);
            showSkip = mainSection.optBoolean(decrypt_string.decrypt(new int[]{51673, 184, 181, 181, 182, 174, 134,
                    182, 169, 188, 183, 134, 169, 181, 184, 160, 184, 187, 181, 188, 134, 181, 184, 183, 189, 176, 183,
                    190, 134, 169, 184, 190, 188}), true);
            playWithWatching = mainSection.optBoolean(decrypt_string.decrypt(new int[]{14336, 105, 115, 95, 112, 108,
                    97, 121, 95, 119, 105, 116, 104, 95, 119, 97, 116, 99, 104, 105, 110, 103}), false);
            // The download object sits inside the main section. If it is missing, downloadTip and
            // downloadLabel stay null, and the accessors then return null even though a config
            // exists.
            final JSONObject downloadSection = mainSection.optJSONObject(decrypt_string.decrypt(new int[]{50000, 32,
                    60, 49, 41, 49, 50, 60, 53, 15, 38, 57, 52, 53, 63}));
            if (downloadSection != null) {
                downloadTip = downloadSection.optString(decrypt_string.decrypt(new int[]{21867, 29, 2, 15, 14, 4, 52,
                        30, 25, 7}));
                downloadLabel = downloadSection.optString(decrypt_string.decrypt(new int[]{17552, 226, 245, 227, 255,
                        252, 229, 228, 249, 255, 254}));
            }
        }
        final JSONObject extraSection = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{16904, 120, 100, 105,
                113, 105, 106, 100, 109, 87, 107, 103, 101, 101, 103, 102}));
        // The app-download object is optional, but deeplinkEnabled is read from the extra section
        // itself. It is set whenever the extra section exists, even if the nested object is
        // missing.
        if (extraSection != null) {
            final JSONObject appDownloadSection = extraSection.optJSONObject(decrypt_string.decrypt(new int[]{10314, 38,
                    37, 43, 46, 35, 36, 45, 21, 58, 43, 45, 47}));
            if (appDownloadSection != null) {
                appDownloadStyle = appDownloadSection.optInt(decrypt_string.decrypt(new int[]{36034, 171, 164, 157, 178,
                        174, 163, 187, 163, 160, 174, 167, 157, 174, 173, 163, 166, 171, 172, 165, 157, 177, 170, 173,
                        181}), 0);
                directDownload = appDownloadSection.optInt(decrypt_string.decrypt(new int[]{44904, 26, 13, 5, 7, 30, 13,
                        55, 4, 7, 9, 12, 1, 6, 15, 55, 24, 9, 15, 13, 55, 28, 17, 24, 13}), 0);
                // The play type is read as a string and turned into a constant here, so the field
                // and the serialized value are always ints.
                playStyle = parsePlayType(appDownloadSection);
                interactType = appDownloadSection.optString(decrypt_string.decrypt(new int[]{14687, 47, 51, 62, 38, 62,
                        61, 51, 58, 0, 51, 48, 62, 59, 54, 49, 56, 0, 54, 50, 56, 0, 42, 45, 51}), defaultValue);
                ctaText = appDownloadSection.optString(decrypt_string.decrypt(new int[]{29500, 76, 80, 93, 69, 93, 94,
                        80, 89, 99, 80, 83, 93, 88, 85, 82, 91, 99, 85, 95, 83, 82, 99, 73, 78, 80}), defaultValue);
                pageTitle = appDownloadSection.optString(decrypt_string.decrypt(new int[]{59546, 234, 246, 251, 227,
                        251, 248, 246, 255, 197, 246, 245, 251, 254, 243, 244, 253, 197, 238, 243, 234, 233}),
                        defaultValue);
            }
            deeplinkEnabled = extraSection.optBoolean(decrypt_string.decrypt(new int[]{32508, 149, 143, 163, 140, 144,
                    157, 133, 157, 158, 144, 153, 163, 136, 147, 140, 163, 140, 142, 149, 147, 142, 149, 136, 133}),
                    false);
        }

        // The single-argument optBoolean gives false for a missing or non-boolean value, so a
        // top-level entry without this key makes isValid false.
        enabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{1478, 175, 181, 153, 182, 170, 167, 191, 167,
                164, 170, 163}));
        typeCode = jsonObject.optInt(decrypt_string.decrypt(new int[]{8074, 250, 230, 235, 243, 235, 232, 230, 239,
                213, 254, 243, 250, 239}), 0);
        deepLink = jsonObject.optString(decrypt_string.decrypt(new int[]{8692, 132, 152, 149, 141, 149, 150, 152, 145,
                171, 135, 128, 141, 152, 145}));
        retryCount = jsonObject.optInt(decrypt_string.decrypt(new int[]{11952, 192, 220, 209, 201, 209, 210, 220, 213,
                239, 212, 197, 194, 209, 196, 217, 223, 222, 239, 196, 217, 221, 213}), 0);
        // Falls back to -1 when the key is missing, matching the field initializer, so "absent"
        // and "negative" behave the same in getInterval.
        intervalSeconds = jsonObject.optInt(decrypt_string.decrypt(new int[]{37939, 67, 95, 82, 74, 82, 81, 95, 86,
                108, 80, 95, 92, 64, 86, 108, 71, 90, 94, 86}), -1);
        loadTimeout = jsonObject.optInt(decrypt_string.decrypt(new int[]{15990, 6, 26, 23, 15, 23, 20, 26, 19, 41, 19,
                24, 18, 21, 23, 4, 18, 41, 21, 26, 25, 5, 19, 41, 2, 31, 27, 19}), 0);
        launchMode = jsonObject.optInt(decrypt_string.decrypt(new int[]{26906, 106, 118, 123, 99, 123, 120, 118, 127,
                69, 104, 127, 109, 123, 104, 126, 69, 110, 99, 106, 127}), 0);
        displayMode = jsonObject.optInt(decrypt_string.decrypt(new int[]{38924, 124, 96, 109, 117, 109, 110, 96, 105,
                83, 111, 99, 98, 122, 105, 126, 120, 83, 120, 117, 124, 105}), 0);
        skipEnabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{48837, 173, 164, 182, 154, 181, 183, 160,
                154, 181, 169, 164, 188, 164, 167, 169, 160}), false);
        cacheOnly = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{54586, 83, 73, 101, 74, 86, 101, 74, 72, 95,
                101, 15, 95, 86, 95, 87, 95, 84, 78}), false);
        // The fallback here is 1, not 0. A parsed config without the key is therefore never full
        // width in isFullWidth, which checks for 2.
        screenOrientation = jsonObject.optInt(decrypt_string.decrypt(new int[]{10892, 252, 224, 211, 252, 254, 233,
                211, 185, 233, 224, 233, 225, 233, 226, 248, 211, 250, 233, 254, 255, 229, 227, 226}), 1);
    }

    /**
     * Reads a string with its own fallback and matches it against two fixed one-character strings.
     * The first match gives PLAY_STYLE_AUTO and the second gives PLAY_STYLE_RESERVE. Anything
     * else, including the fallback when that differs from both, gives PLAY_STYLE_DEFAULT.
     */
    private int parsePlayType(JSONObject jsonObject) {
        final String playType = jsonObject.optString(decrypt_string.decrypt(new int[]{1112, 40, 52, 57, 33, 57, 58, 52,
                61, 7, 52, 55, 57, 60, 49, 54, 63, 7, 43, 44, 33, 52, 61}), decrypt_string.decrypt(new int[]{20456, 216}));
        if (playType.equals(decrypt_string.decrypt(new int[]{50433, 48}))) {
            return PLAY_STYLE_AUTO;
        }
        if (playType.equals(decrypt_string.decrypt(new int[]{51122, 128}))) {
            return PLAY_STYLE_RESERVE;
        }
        return PLAY_STYLE_DEFAULT;
    }

    /**
     * Each group of puts has its own try, so a failure in one group is printed and skipped without
     * stopping the later groups. The target object is changed in place and may end up with only
     * some of the entries.
     */
    public void writeToJson(JSONObject result) {
        // These two keys are decoded once because each is written twice: inside the main section
        // and again at the top level.
        final String keyScreenOrientation = decrypt_string.decrypt(new int[]{33437, 237, 241, 194, 237, 239, 248, 194,
                168, 248, 241, 248, 240, 248, 243, 233, 194, 235, 248, 239, 238, 244, 242, 243});
        final String keyCacheOnly = decrypt_string.decrypt(new int[]{17851, 210, 200, 228, 203, 215, 228, 203, 201, 222,
                228, 142, 222, 215, 222, 214, 222, 213, 207});
        try {
            result.put(
                    decrypt_string.decrypt(new int[]{41919, 214, 204, 224, 207, 211, 222, 198, 222, 221, 211, 218}),
                    enabled
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The main section is filled completely before it is attached as the last step of this
        // try. If any put fails, neither it nor the download object is added to result. This block
        // catches Exception, the others only JSONException.
        final JSONObject mainSection = new JSONObject();
        try {
            mainSection.put(decrypt_string.decrypt(new int[]{23365, 53, 41, 36, 60, 36, 39, 41, 32, 26, 48, 55, 41}),
                    adId);
            mainSection.put(decrypt_string.decrypt(new int[]{47981, 29, 1, 12, 20, 12, 15, 1, 8, 50, 9, 2, 26, 3, 1, 2,
                    12, 9, 50, 24, 31, 1}), placement);
            mainSection.put(decrypt_string.decrypt(new int[]{38478, 62, 34, 47, 55, 47, 44, 34, 43, 17, 33, 60, 39, 43,
                    32, 58, 47, 58, 39, 33, 32}), videoAdStyle);
            mainSection.put(decrypt_string.decrypt(new int[]{34963, 227, 255, 242, 234, 242, 241, 255, 246, 204, 242,
                    230, 231, 252, 204, 240, 252, 253, 229, 246, 225, 231}), fullScreenFlag);
            mainSection.put(decrypt_string.decrypt(new int[]{25686, 38, 58, 55, 47, 55, 52, 58, 51, 9, 52, 55, 53, 61,
                    35, 38, 9, 51, 56, 55, 52, 58, 51}), rewardFlag);
            mainSection.put(decrypt_string.decrypt(new int[]{32673, 209, 205, 192, 216, 192, 195, 205, 196, 254, 214,
                    196, 195, 215, 200, 196, 214, 254, 213, 200, 204, 196, 206, 212, 213}), minDuration);
            mainSection.put(decrypt_string.decrypt(new int[]{42947, 179, 175, 162, 186, 162, 161, 175, 166, 156, 169,
                    176, 156, 183, 170, 174, 166, 172, 182, 183}), maxDuration);
            mainSection.put(decrypt_string.decrypt(new int[]{35063, 158, 132, 168, 135, 155, 150, 142, 168, 128, 158,
                    131, 159, 168, 147, 152, 128, 153, 155, 152, 150, 147}), videoStyle);
            mainSection.put(decrypt_string.decrypt(new int[]{27963, 90, 87, 87, 84, 76, 100, 84, 75, 94, 85, 100, 75,
                    87, 90, 66, 90, 89, 87, 94, 100, 87, 90, 85, 95, 82, 85, 92, 100, 75, 90, 92, 94}), showSkip);
            // cacheOnly and screenOrientation are copied into the main section here, while the
            // constructor reads them only from the top level. The top-level copies written at the
            // end of this method are the ones a parse would pick up.
            mainSection.put(keyCacheOnly, cacheOnly);
            mainSection.put(keyScreenOrientation, screenOrientation);
            mainSection.put(decrypt_string.decrypt(new int[]{32453, 172, 182, 154, 181, 169, 164, 188, 154, 178, 172,
                    177, 173, 154, 178, 164, 177, 166, 173, 172, 171, 162}), playWithWatching);
            final JSONObject downloadSection = new JSONObject();
            downloadSection.put(decrypt_string.decrypt(new int[]{17635, 149, 138, 135, 134, 140, 188, 150, 145, 143}),
                    downloadTip);
            downloadSection.put(decrypt_string.decrypt(new int[]{22933, 231, 240, 230, 250, 249, 224, 225, 252, 250,
                    251}), downloadLabel);
            mainSection.put(decrypt_string.decrypt(new int[]{20855, 7, 27, 22, 14, 22, 21, 27, 18, 40, 1, 30, 19, 18,
                    24}), downloadSection);
            result.put(decrypt_string.decrypt(new int[]{13889, 49, 45, 32, 56, 32, 35, 45, 36}), mainSection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Like the main section, the extra section is attached to result only after all its
            // puts succeed, so it is never left half-filled in the output.
            final JSONObject extraSection = new JSONObject();
            final JSONObject appDownloadSection = new JSONObject();
            appDownloadSection.put(decrypt_string.decrypt(new int[]{61249, 40, 39, 30, 49, 45, 32, 56, 32, 35, 45, 36,
                    30, 45, 46, 32, 37, 40, 47, 38, 30, 50, 41, 46, 54}), appDownloadStyle);
            appDownloadSection.put(decrypt_string.decrypt(new int[]{3496, 218, 205, 197, 199, 222, 205, 247, 196, 199,
                    201, 204, 193, 198, 207, 247, 216, 201, 207, 205, 247, 220, 209, 216, 205}), directDownload);
            appDownloadSection.put(decrypt_string.decrypt(new int[]{21762, 114, 110, 99, 123, 99, 96, 110, 103, 93, 110,
                    109, 99, 102, 107, 108, 101, 93, 113, 118, 123, 110, 103}), playStyle);
            appDownloadSection.put(decrypt_string.decrypt(new int[]{47970, 18, 14, 3, 27, 3, 0, 14, 7, 61, 14, 13, 3, 6,
                    11, 12, 5, 61, 11, 15, 5, 61, 23, 16, 14}), interactType);
            appDownloadSection.put(decrypt_string.decrypt(new int[]{25683, 35, 63, 50, 42, 50, 49, 63, 54, 12, 63, 60,
                    50, 55, 58, 61, 52, 12, 58, 48, 60, 61, 12, 38, 33, 63}), ctaText);
            appDownloadSection.put(decrypt_string.decrypt(new int[]{12715, 219, 199, 202, 210, 202, 201, 199, 206, 244,
                    199, 196, 202, 207, 194, 197, 204, 244, 223, 194, 219, 216}), pageTitle);
            extraSection.put(decrypt_string.decrypt(new int[]{61141, 185, 186, 180, 177, 188, 187, 178, 138, 165, 180,
                    178, 176}), appDownloadSection);
            extraSection.put(decrypt_string.decrypt(new int[]{6876, 181, 175, 131, 172, 176, 189, 165, 189, 190, 176,
                    185, 131, 168, 179, 172, 131, 172, 174, 181, 179, 174, 181, 168, 165}), deeplinkEnabled);
            result.put(decrypt_string.decrypt(new int[]{61454, 126, 98, 111, 119, 111, 108, 98, 107, 81, 109, 97, 99,
                    99, 97, 96}), extraSection);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The remaining top-level values each get a separate try, so one failed put does not
            // drop the entries after it.
            result.put(decrypt_string.decrypt(new int[]{10475, 155, 135, 138, 146, 138, 137, 135, 142, 180, 159, 146,
                    155, 142}), typeCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{52154, 202, 214, 219, 195, 219, 216, 214, 223, 229, 201, 206,
                    195, 214, 223}), deepLink);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{28556, 252, 224, 237, 245, 237, 238, 224, 233, 211, 232, 249,
                    254, 237, 248, 229, 227, 226, 211, 248, 229, 225, 233}), retryCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{58013, 237, 241, 252, 228, 252, 255, 241, 248, 194, 254, 241,
                    242, 238, 248, 194, 233, 244, 240, 248}), intervalSeconds);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{56840, 120, 100, 105, 113, 105, 106, 100, 109, 87, 109, 102,
                    108, 107, 105, 122, 108, 87, 107, 100, 103, 123, 109, 87, 124, 97, 101, 109}), loadTimeout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{25516, 220, 192, 205, 213, 205, 206, 192, 201, 243, 222, 201,
                    219, 205, 222, 200, 243, 216, 213, 220, 201}), launchMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{64930, 210, 206, 195, 219, 195, 192, 206, 199, 253, 193, 205,
                    204, 212, 199, 208, 214, 253, 214, 219, 210, 199}), displayMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put(decrypt_string.decrypt(new int[]{28805, 237, 228, 246, 218, 245, 247, 224, 218, 245, 233, 228,
                    252, 228, 231, 233, 224}), skipEnabled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Second write of cacheOnly, this time at the top level where the constructor reads
            // it.
            result.put(keyCacheOnly, cacheOnly);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put(keyScreenOrientation, screenOrientation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The single lookup every static accessor uses; both a null request and a model without a
     * config give null, and each caller supplies its own default.
     */
    private static PlayableConfig getConfig(AdModel adRequest) {
        if (adRequest == null) {
            return null;
        }
        return adRequest.getPlayableConfig();
    }

    /**
     * Needs both the enabled flag and a non-empty adId. For example, enabled true with adId ""
     * gives false, and a null config gives false. isPreloadOnly and isNoVideoPlay also depend on
     * this check.
     */
    public static boolean isValid(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return false;
        }
        return config.enabled && !TextUtils.isEmpty(config.adId);
    }

    /**
     * Private. It is used only behind isValid, so its 0 fallback for a missing config never
     * reaches a public caller as a real type code.
     */
    private static int getTypeCode(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return 0;
        }
        return config.typeCode;
    }

    public static String getDeepLink(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return null;
        }
        return config.deepLink;
    }

    public static String getAdId(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return null;
        }
        return config.adId;
    }

    /**
     * Only videoStyle 1 counts as muted; 0, the default, and any other value count as not muted.
     */
    public static boolean isMuted(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return false;
        }
        return config.videoStyle == 1;
    }

    /**
     * Returns true when no config exists. A parsed config whose main section was absent instead
     * keeps the field initializer false, so "no config" and "no main section" give opposite
     * results.
     */
    public static boolean isShowSkip(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return true;
        }
        return config.showSkip;
    }

    public static String getPlacement(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return null;
        }
        return config.placement;
    }

    /**
     * When RewardPreloadConfig.isEnabled is true, this returns false before the config is read.
     * Otherwise only appDownloadStyle 1 gives false; a missing config counts as 0 and gives true.
     * Example: style 0 or 2 gives true, style 1 gives false.
     */
    public static boolean isDirectDownload(AdModel adRequest) {
        if (RewardPreloadConfig.isEnabled(adRequest)) {
            return false;
        }
        final PlayableConfig config = getConfig(adRequest);
        return 1 != (config == null ? 0 : config.appDownloadStyle);
    }

    /**
     * Splits the isDirectDownload case by directDownload. This method is true for any value other
     * than 1, including a missing config treated as 0. Both this and isTypeOne are false whenever
     * isDirectDownload is false.
     */
    public static boolean isNotTypeOne(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        final int directDownload = config == null ? 0 : config.directDownload;
        return isDirectDownload(adRequest) && (directDownload != 1);
    }

    /**
     * The partner of isNotTypeOne: true only when isDirectDownload holds and directDownload equals
     * 1. For a given model at most one of the two is true.
     */
    public static boolean isTypeOne(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        final int directDownload = config == null ? 0 : config.directDownload;
        return isDirectDownload(adRequest) && (directDownload == 1);
    }

    /**
     * The value also drives getBannerHeight in portrait, where 0 and 1 map to the taller banner
     * and 2 to the shorter one.
     */
    public static int getVideoAdStyle(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return 0;
        }
        return config.videoAdStyle;
    }

    /**
     * Only flag value 1 is treated as set; any other parsed number, or a missing config, gives
     * false. isRewardVideo below follows the same rule.
     */
    public static boolean isFullScreen(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return false;
        }
        return config.fullScreenFlag == 1;
    }

    public static boolean isRewardVideo(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return false;
        }
        return config.rewardFlag == 1;
    }

    public static int getMinDuration(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return 10;
        }
        return config.minDuration;
    }

    public static int getMaxDuration(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return 10;
        }
        return config.maxDuration;
    }

    /**
     * Only type code 1 on a valid config counts. isNoVideoPlay checks code 0, so both are false
     * for any other code such as 2, and both are false when isValid fails.
     */
    public static boolean isPreloadOnly(AdModel adRequest) {
        return isValid(adRequest) && getTypeCode(adRequest) == 1;
    }

    public static boolean isNoVideoPlay(AdModel adRequest) {
        return isValid(adRequest) && getTypeCode(adRequest) == 0;
    }

    /**
     * Negative retry counts are clamped to 0; for example, -3 gives 0 and 2 gives 2.
     */
    public static int getRetryCount(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return 0;
        }
        return config.retryCount < 0 ? 0 : config.retryCount;
    }

    /**
     * In restricted mode this returns 0 before the config is read. Otherwise negatives, including
     * the -1 default, become 0.
     */
    public static int getInterval(AdModel adRequest) {
        if (AppContext.getInstance().isRestrictedMode()) {
            return 0;
        }
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return 0;
        }
        return config.intervalSeconds < 0 ? 0 : config.intervalSeconds;
    }

    /**
     * Also returns 0 in restricted mode, but unlike getInterval a negative parsed timeout is
     * passed through unchanged.
     */
    public static int getLoadTimeout(AdModel adRequest) {
        if (AppContext.getInstance().isRestrictedMode()) {
            return 0;
        }
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return 0;
        }
        return config.loadTimeout;
    }

    /**
     * Values outside 0 to 1 give 0. A valid value is overridden to 1 when the app context has an
     * empty launch key and AdConfig.isTypeThree is false. For example, launchMode 0 with an empty
     * key on a non-type-three model gives 1; the same model with a non-empty key gives 0.
     */
    public static int getLaunchMode(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return 0;
        }

        if (config.launchMode < 0 || config.launchMode > 1) {
            return 0;
        }

        if (
                TextUtils.isEmpty(AppContext.getInstance().getLaunchKey()) &&
                        !AdConfig.isTypeThree(adRequest)
        ) {
            return 1;
        } else {
            return config.launchMode;
        }
    }

    /**
     * An out-of-range displayMode is written back as 0 on the shared config, so later calls
     * through either method see 0. Mode 0 shows both, 1 only the interstitial, and 2 only the
     * banner. For example, a parsed 5 becomes 0, and both methods then return true.
     */
    public static boolean isShowBanner(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return true;
        }

        // Out-of-range values fall back to 0
        if (config.displayMode < 0 || config.displayMode > 2) {
            config.displayMode = 0;
        }
        return config.displayMode == 0 || config.displayMode == 2;
    }

    /**
     * Uses the same reset as isShowBanner, so which method runs first does not change the result.
     * Only mode 2 makes this false.
     */
    public static boolean isShowInterstitial(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return true;
        }

        // Out-of-range values fall back to 0
        if (config.displayMode < 0 || config.displayMode > 2) {
            config.displayMode = 0;
        }
        return config.displayMode == 0 || config.displayMode == 1;
    }

    public static boolean isSkipEnabled(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return false;
        }
        return config.skipEnabled;
    }

    public static boolean isCacheOnly(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return false;
        }
        return config.cacheOnly;
    }

    /**
     * Full width is only screenOrientation 2. The parsed fallback 1 and the initializer 0 both
     * give false.
     */
    public static boolean isFullWidth(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return false;
        }
        return config.screenOrientation == 2;
    }

    public static boolean isWatchingSkip(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return false;
        }
        return config.playWithWatching;
    }

    /**
     * The fixed fallback string is returned only when there is no config. A config parsed without
     * the download object returns null here; a missing key inside that object returns an empty
     * string.
     */
    public static String getDownloadTip(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{41177});
        }
        return config.downloadTip;
    }

    public static String getDownloadLabel(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return decrypt_string.decrypt(new int[]{45041});
        }
        return config.downloadLabel;
    }

    /*
     * Returns 1 when the first resolution component is larger than the second, else 0.
     */
    public static int compareRatio(AdModel adRequest, int es) {
        // The resolution comes from a VideoModel built for this request and argument, and a null
        // model leaves it null. A null or empty resolution returns 0. Otherwise it is split on a
        // fixed separator, and the first two parts are parsed as integers. Fewer than two parts,
        // or a part that does not parse, returns 0. For example, parts "1920" and "1080" give 1,
        // while "720" and "1280" give 0.
        final VideoModel model = VideoInfo.buildModel(adRequest, es);
        String resolution = null;
        if (model != null) {
            resolution = model.getResolution();
        }

        try {
            if (TextUtils.isEmpty(resolution)) {
                return 0;
            }
        } catch (Exception ignored) {
            return 0;
        }
        final String compare = decrypt_string.decrypt(new int[]{5655, 111});
        try {
            // String.split treats the separator as a regular expression, and parts after the
            // second are ignored.
            final String[] split = resolution.split(compare);
            if (split.length < 2) {
                return 0;
            }

            int height = Integer.parseInt(split[0]);
            int width = Integer.parseInt(split[1]);
            if (height > width) {
                return 1;
            }

        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Portrait and landscape use different inputs. Portrait maps videoAdStyle 0 or 1 to 63dp and 2
     * to 34dp. Landscape maps the model's banner style 1 to 63dp and 2 to 34dp. Style 0 therefore
     * gives 63dp in portrait but 0 in landscape. Unknown values and a null request give 0.
     */
    public static int getBannerHeight(Context context, AdModel adRequest, boolean portrait) {
        if (adRequest == null) {
            return 0;
        }
        if (portrait) {
            final int videoAdStyle = PlayableConfig.getVideoAdStyle(adRequest);
            switch (videoAdStyle) {
                case 0:
                case 1:
                    return DisplayUtils.dpToPxInt(context, 63.0f);
                case 2:
                    return DisplayUtils.dpToPxInt(context, 34.0f);
                default:
                    return 0;
            }
        } else {
            switch (adRequest.getBannerStyle()) {
                case 1:
                    return DisplayUtils.dpToPxInt(context, 63.0f);
                case 2:
                    return DisplayUtils.dpToPxInt(context, 34.0f);
                default:
                    return 0;
            }
        }
    }

    /**
     * deeplinkEnabled comes from the extra section, so it is false both when no config exists and
     * when that section was missing.
     */
    public static boolean isDeeplinkEnabled(AdModel adRequest) {
        final PlayableConfig config = getConfig(adRequest);
        if (config == null) {
            return false;
        }
        return config.deeplinkEnabled;
    }

    /**
     * The integer stored in playStyle and written out by writeToJson; parsePlayType picks one of
     * these three based on the parsed string.
     */
    private static final int PLAY_STYLE_DEFAULT = 0;

    private static final int PLAY_STYLE_AUTO = 1;

    private static final int PLAY_STYLE_RESERVE = 2;

}
