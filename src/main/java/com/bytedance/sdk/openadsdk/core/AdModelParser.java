/*
 * Builds an AdModel from a JSON object, inside one try block that parse runs top to bottom.
 * Top-level scalars are read behind a has-check, so an absent key keeps the fresh model's default,
 * while nested objects and arrays become config objects only when they are present with the right
 * JSON type. Keys come from decrypt_string.decrypt, from plain literals, or from the
 * AdModel.SDK_EXTRA_KEY constant. parseAdModel forwards to parse, which uses readStrings to fill
 * URL lists and readParams to build the page params. If a step throws, parsing stops there and the
 * partly filled model is still returned.
 */
package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.api.download.model.AppDownloadInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdTag;
import com.bytedance.sdk.openadsdk.core.config.AppDetail;
import com.bytedance.sdk.openadsdk.core.config.AppInfo;
import com.bytedance.sdk.openadsdk.core.config.DeepLinkInfo;
import com.bytedance.sdk.openadsdk.core.config.ClickAreaConfig;
import com.bytedance.sdk.openadsdk.core.config.CouponInfo;
import com.bytedance.sdk.openadsdk.core.config.DownloadMode;
import com.bytedance.sdk.openadsdk.core.config.EndCardConfig;
import com.bytedance.sdk.openadsdk.core.config.GiftInfo;
import com.bytedance.sdk.openadsdk.core.config.GuideConfig;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.config.ItemCardInfo;
import com.bytedance.sdk.openadsdk.core.config.LandingPage;
import com.bytedance.sdk.openadsdk.core.config.LocationInfo;
import com.bytedance.sdk.openadsdk.core.config.ModeInfo;
import com.bytedance.sdk.openadsdk.core.config.RenderInfo;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.bytedance.sdk.openadsdk.core.config.RewardInfo;
import com.bytedance.sdk.openadsdk.core.config.RewardStageConfig;
import com.bytedance.sdk.openadsdk.core.config.ShakeConfig;
import com.bytedance.sdk.openadsdk.core.config.SlideConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads an ad from its JSON: the form AdModel.toJsonObject writes, which is how ads are cached,
 * handed between processes and passed in intents. Each field is read under the key toJsonObject
 * writes it under; a missing key leaves the model's default.
 */
public class AdModelParser {
    /**
     * Gives exactly what parse gives; both entry points share one parser, so a change to parse
     * reaches callers of either name.
     */
    public static AdModel parseAdModel(JSONObject json) {
        return parse(json);
    }

    /**
     * A null json gives null; any other object gives a model, empty when no key is known.
     */
    public static AdModel parse(JSONObject json) {
        // Callers must handle a null result here. An empty object does not return null: it yields
        // a fresh AdModel holding only its constructor defaults.
        if (json == null) {
            return null;
        }
        // The model starts with its constructor defaults. Each guarded setter below replaces
        // exactly one of them, and only when its key is found.
        AdModel model = new AdModel();
        // k holds one key at a time and is reassigned before every has-check, so each key is
        // decoded once and then used for both the check and the read.
        String k;
        // Any exception stops parsing at the failing step. Setters already called stay applied,
        // later fields keep their defaults, and the partly built model is still returned at the
        // end.
        try {
            // Each top-level scalar takes the same two steps: test json.has(k), then read with the
            // typed opt getter. In org.json, a key mapped to JSON null still passes has, so the
            // setter runs for it.
            k = decrypt_string.decrypt(new int[]{53316, 55, 27, 55, 45, 35, 27, 48, 55});
            if (json.has(k)) {
                model.setAdUniqueId(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{32189, 220, 217, 226, 207, 216, 222, 226, 206, 201, 220, 208, 205});
            if (json.has(k)) {
                // optLong turns a numeric string such as "1500" into 1500. It gives 0 for a value
                // it cannot convert, so a present but malformed key writes 0 instead of keeping
                // the default.
                model.setRequestTime(json.optLong(k));
            }
            k = decrypt_string.decrypt(new int[]{56549, 140, 139, 145, 128, 151, 132, 134, 145, 140, 138, 139, 186, 145, 156, 149, 128});
            if (json.has(k)) {
                // optInt truncates a fractional number, so 2.9 is stored as 2. A numeric string
                // such as "3" becomes 3.
                model.setImageMode(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{33154, 246, 227, 240, 229, 231, 246, 221, 247, 240, 238});
            if (json.has(k)) {
                // optString turns a non-string value into its text, so a number 5 under this key
                // is stored as "5".
                model.setButtonText(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{46355, 102, 96, 118, 76, 126, 118, 119, 122, 114, 76, 101, 122, 119, 118, 124, 76, 99, 127, 114, 106, 118, 97});
            if (json.has(k)) {
                // This flag is read as a plain int. Any bit meaning is left to AdModel and its
                // readers.
                model.setAdFlag(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{42069, 57, 52, 59, 49, 60, 59, 50, 10, 38, 54, 39, 58, 57, 57, 10, 37, 48, 39, 54, 48, 59, 33, 52, 50, 48});
            if (json.has(k)) {
                model.setLandingType(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{52507, 124, 126, 120, 112, 116, 68, 114, 127});
            if (json.has(k)) {
                model.setEndCardUrl(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{38142, 155, 134, 138, 155, 144, 141, 151, 145, 144});
            if (json.has(k)) {
                // optJSONObject gives null when the value is not an object. Because has already
                // passed, the setter then receives null instead of the default.
                model.setMediaExtra(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{14330, 149, 140, 159, 136, 150, 155, 131});
            if (json.has(k)) {
                // The nested object is handed over as a JSONObject, without parsing. Its fields
                // are left to whoever reads it from the model.
                model.setCreativeJson(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{46538, 171, 174, 149, 163, 174});
            if (json.has(k)) {
                model.setRequestId(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{28609, 178, 174, 180, 179, 162, 164});
            if (json.has(k)) {
                model.setSource(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{8939, 155, 138, 136, 128, 138, 140, 142, 180, 133, 138, 134, 142});
            if (json.has(k)) {
                model.setPackageName(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{39421, 142, 158, 143, 152, 152, 147, 142, 149, 146, 137});
            if (json.has(k)) {
                // optBoolean accepts a JSON boolean or the string "true" or "false" in any letter
                // case. Anything else gives false.
                model.setDeepLinkAvailable(json.optBoolean(k));
            }
            k = decrypt_string.decrypt(new int[]{20763, 107, 119, 122, 98, 68, 121, 122, 105, 68, 104, 111, 98, 119, 126});
            if (json.has(k)) {
                model.setPriority(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{7288, 8, 20, 25, 1, 39, 26, 25, 10, 39, 11, 16, 23, 15, 39, 12, 17, 21, 29});
            if (json.has(k)) {
                model.setStatusCode(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{47763, 250, 245, 204, 241, 255, 252, 240, 248, 204, 255, 227});
            if (json.has(k)) {
                // setFullScreen receives an int. A JSON true under this key is neither a number
                // nor a numeric string, so optInt yields 0.
                model.setFullScreen(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{59804, 255, 253, 255, 244, 249, 195, 239, 243, 238, 232});
            if (json.has(k)) {
                model.setCloseMode(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{26799, 198, 201, 240, 220, 223, 240, 204, 206, 204, 199, 202});
            if (json.has(k)) {
                model.setAutoControl(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{60226, 49, 50, 46, 35, 49, 42, 29, 54, 43, 47, 39, 45, 55, 54, 29, 49, 54, 35, 37, 39});
            if (json.has(k)) {
                model.setShowPrivacy(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{56404, 38, 49, 58, 48, 49, 38, 11, 55, 59, 58, 32, 38, 59, 56});
            if (json.has(k)) {
                model.setCacheType(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{18323, 250, 224, 204, 245, 225, 252, 254, 204, 255, 252, 240, 242, 255, 204, 240, 242, 240, 251, 246});
            if (json.has(k)) {
                // Like the other boolean fields, a numeric 1 here is not a boolean, so optBoolean
                // reads it as false.
                model.setPreview(json.optBoolean(k));
            }
            k = decrypt_string.decrypt(new int[]{36787, 218, 192, 236, 213, 193, 220, 222, 236, 208, 210, 208, 219, 214, 236, 199, 202, 195, 214});
            if (json.has(k)) {
                // Read separately from the priority at 311, under its own key. Neither value is
                // derived from the other.
                model.setCachePriority(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{5851, 171, 179, 180, 181, 190, 132, 181, 174, 182});
            if (json.has(k)) {
                model.setSourceUrl(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{18354, 198, 219, 198, 222, 215});
            if (json.has(k)) {
                model.setTitle(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{46751, 251, 240, 232, 241, 243, 240, 254, 251, 192, 241, 234, 242});
            if (json.has(k)) {
                // Read as a long so large millisecond-scale values are not truncated. A value over
                // Long range would not fit in any case.
                model.setExpireTime(json.optLong(k));
            }
            k = decrypt_string.decrypt(new int[]{38495, 59, 58, 44, 60, 45, 54, 47, 43, 54, 48, 49});
            if (json.has(k)) {
                model.setSourceName(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{40672, 133, 152, 148});
            if (json.has(k)) {
                model.setExtra(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{23818, 99, 103, 107, 109, 111, 85, 103, 101, 110, 111});
            if (json.has(k)) {
                model.setInteractionType(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{16400, 121, 126, 100, 117, 98, 115, 117, 96, 100, 79, 118, 124, 113, 119});
            if (json.has(k)) {
                model.setInterceptFlag(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{40228, 83, 65, 70, 123, 77, 74, 87, 84, 65, 71, 80, 75, 86});
            if (json.has(k)) {
                model.setInterceptType(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{40495, 77, 90, 91, 91, 64, 65, 112, 91, 74, 87, 91});
            if (json.has(k)) {
                model.setBundleId(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{37121, 96, 101, 94, 109, 110, 102, 110});
            if (json.has(k)) {
                model.setAdVersion(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{26356, 130, 157, 144, 145, 155, 171, 149, 144, 149, 132, 128, 149, 128, 157, 155, 154});
            if (json.has(k)) {
                model.setAdaptationType(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{65105, 55, 52, 52, 53, 14, 39, 56, 53, 52, 62, 14, 62, 33, 52, 63, 37, 40, 33, 52});
            if (json.has(k)) {
                model.setFeedVideoType(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{38656, 102, 101, 101, 100, 95, 114, 101, 119, 97, 114, 100, 95, 116, 121, 112, 101});
            if (json.has(k)) {
                model.setFeedType(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{4513, 206, 211, 200, 196, 207, 213, 192, 213, 200, 206, 207});
            if (json.has(k)) {
                model.setOrientationMode(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{7794, 19, 1, 2, 23, 17, 6, 45, 0, 19, 6, 27, 29});
            if (json.has(k)) {
                // optDouble is narrowed to float, so 0.1 becomes the nearest float, about
                // 0.10000000149. A non-numeric value gives optDouble's NaN, which stays NaN after
                // the cast.
                model.setShowRatio((float) json.optDouble(k));
            }
            k = decrypt_string.decrypt(new int[]{35445, 20, 6, 5, 16, 22, 1, 42, 24, 20, 7, 18, 28, 27});
            if (json.has(k)) {
                // Same narrowing to float as at 403. Ratios sent with many decimal places lose
                // precision after the seventh significant digit.
                model.setTapAreaRatio((float) json.optDouble(k));
            }
            k = decrypt_string.decrypt(new int[]{19650, 161, 173, 176, 172, 167, 176, 157, 176, 163, 166, 171, 183, 177});
            if (json.has(k)) {
                // Same double-to-float read as 403 and 407.
                model.setEdgeMargin((float) json.optDouble(k));
            }
            k = decrypt_string.decrypt(new int[]{43696, 211, 223, 197, 222, 196, 239, 212, 223, 199, 222});
            if (json.has(k)) {
                model.setDislikeControl(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{34818, 103, 122, 114, 107, 112, 99, 118, 107, 109, 108, 93, 118, 107, 111, 103});
            if (json.has(k)) {
                // Another long timestamp, read independently of the time at 355. The code does not
                // compare or reconcile the two.
                model.setExpireTimestamp(json.optLong(k));
            }
            k = decrypt_string.decrypt(new int[]{54702, 241, 205, 198, 199, 194, 202, 241, 195, 203, 218, 207, 221});
            if (json.has(k)) {
                // Stored as text. optString does not trim or validate the value.
                model.setBidToken(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{32884, 7, 6, 23, 43, 6, 17, 5, 43, 29, 16});
            if (json.has(k)) {
                model.setUrlMarker(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{25178, 42, 54, 59, 35, 63, 40, 5, 46, 35, 42, 63});
            if (json.has(k)) {
                // An int read. A size above Integer.MAX_VALUE in the JSON would be narrowed by
                // optInt.
                model.setVideoPreloadSize(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{436, 194, 221, 208, 209, 219, 235, 209, 218, 215, 219, 208, 209, 235, 192, 205, 196, 209});
            if (json.has(k)) {
                model.setCountdownType(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{51025, 55, 52, 52, 53, 14, 39, 56, 53, 52, 62, 14, 55, 56, 63, 56, 34, 57, 14, 37, 40, 33, 52});
            if (json.has(k)) {
                model.setMaterialCount(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{13873, 88, 87, 110, 83, 94, 69, 89, 110, 94, 65, 84, 95});
            if (json.has(k)) {
                model.setLiveFlag(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{31605, 28, 19, 42, 17, 26, 0, 23, 25, 16, 42, 17, 16, 16, 5, 25, 28, 27, 30});
            if (json.has(k)) {
                model.setRecommendFlag(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{43879, 11, 6, 9, 3, 14, 9, 0, 56, 23, 6, 0, 2, 56, 19, 30, 23, 2});
            if (json.has(k)) {
                model.setLoadingMode(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{42068, 61, 39, 16, 61, 38, 49, 55, 32, 16, 59, 35, 58, 56, 59, 53, 48});
            if (json.has(k)) {
                model.setVerified(json.optBoolean(k));
            }
            k = decrypt_string.decrypt(new int[]{29428, 144, 141, 154, 149, 153, 157, 151, 171, 151, 134, 145, 149, 128, 157, 130, 145});
            if (json.has(k)) {
                // Another raw JSONObject field. Like 287, a non-object value passes has and sets
                // null.
                model.setExtraInfoJson(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{9519, 95, 78, 72, 74, 112, 93, 74, 65, 75, 74, 93, 112, 91, 86, 95, 74});
            if (json.has(k)) {
                model.setPlayableStyle(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{33836, 92, 94, 67, 65, 67, 88, 69, 67, 66, 115, 88, 85, 92, 73});
            if (json.has(k)) {
                model.setShowType(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{35948, 2, 13, 24, 5, 26, 9, 51, 0, 28, 51, 8, 13, 24, 13});
            if (json.has(k)) {
                model.setBrandName(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{16858, 180, 187, 174, 179, 172, 191, 133, 182, 170, 133, 174, 170, 182, 133, 179, 190});
            if (json.has(k)) {
                model.setScore(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{41241, 119, 120, 109, 112, 111, 124, 70, 117, 105, 70, 108, 126, 124, 119, 70, 108, 107, 117});
            if (json.has(k)) {
                model.setDescription(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{27512, 22, 25, 12, 17, 14, 29, 39, 20, 8, 39, 13, 31, 29, 22, 39, 21, 28, 77});
            if (json.has(k)) {
                model.setAppName(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{38038, 242, 249, 225, 248, 250, 249, 247, 242, 201, 227, 228, 250});
            if (json.has(k)) {
                model.setAdId(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{59316, 218, 213, 192, 221, 194, 209, 235, 216, 196, 235, 221, 199, 235, 196, 198, 209, 216, 219, 213, 208});
            if (json.has(k)) {
                model.setClickable(json.optBoolean(k));
            }
            k = decrypt_string.decrypt(new int[]{8024, 54, 57, 44, 49, 46, 61, 7, 52, 40, 7, 59, 55, 54, 44, 61, 54, 44});
            if (json.has(k)) {
                // The nested object is stored unparsed, like the other JSONObject fields.
                model.setConfigJson(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{26947, 46, 34, 49, 40, 38, 55, 28, 54, 49, 47});
            if (json.has(k)) {
                model.setMediaUrl(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{21770, 105, 102, 101, 121, 111, 85, 101, 100, 85, 110, 99, 121, 102, 99, 97, 111});
            if (json.has(k)) {
                // optBoolean read. The string "TRUE" also counts as true here.
                model.setRewardVerified(json.optBoolean(k));
            }
            k = decrypt_string.decrypt(new int[]{34168, 29, 25, 11, 1, 39, 8, 20, 39, 21, 25, 12, 29, 10, 17, 25, 20});
            if (json.has(k)) {
                model.setExtraConfig(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{1421, 236, 253, 253, 210, 224, 236, 227, 236, 234, 232, 210, 249, 244, 253, 232});
            if (json.has(k)) {
                model.setAdMode(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{61714, 115, 103, 113, 102, 123, 125, 124, 77, 98, 96, 123, 113, 119});
            if (json.has(k)) {
                model.setAdLabel(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{54488, 168, 170, 177, 187, 189});
            if (json.has(k)) {
                model.setCreativeExtra(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{22490, 187, 190, 133, 179, 180, 188, 181});
            if (json.has(k)) {
                model.setAppPackageName(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{63237, 100, 97, 125, 90, 107, 100, 104, 96});
            if (json.has(k)) {
                model.setTagText(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{41509, 75, 74, 122, 65, 64, 67, 68, 80, 73, 81, 122, 81, 81, 65, 86, 85, 122, 85, 87, 76, 70, 64});
            if (json.has(k)) {
                model.setOpenType(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{3853, 104, 99, 105, 110, 108, 127, 105, 82, 110, 97, 98, 126, 104, 82, 121, 100, 96, 104});
            if (json.has(k)) {
                model.setImageLoadMode(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{1807, 127, 125, 96, 127, 96, 125, 123, 102, 96, 97, 80, 120, 110, 123, 108, 103, 102, 97, 104});
            if (json.has(k)) {
                model.setProgressPercent(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{63261, 107, 116, 121, 120, 114, 66, 110, 118, 116, 109, 66, 111, 120, 110, 104, 113, 105});
            if (json.has(k)) {
                model.setRetryLevel(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{61499, 72, 83, 90, 80, 94, 100, 77, 90, 87, 78, 94});
            if (json.has(k)) {
                model.setFontSize(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{3002, 222, 223, 223, 202, 229, 201, 210, 219, 209, 223, 229, 204, 219, 214, 207, 223});
            if (json.has(k)) {
                model.setFallbackDelay(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{41260, 94, 67, 88, 77, 88, 69, 67, 66, 115, 77, 66, 75, 64, 73});
            if (json.has(k)) {
                model.setSlideAngle(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{40229, 70, 68, 73, 70, 80, 73, 68, 81, 76, 74, 75, 122, 72, 64, 81, 77, 74, 65});
            if (json.has(k)) {
                model.setCloseCountdown(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{62550, 53, 55, 58, 53, 35, 58, 55, 34, 63, 57, 56, 9, 59, 51, 34, 62, 57, 50, 9, 34, 33, 63, 37, 34});
            if (json.has(k)) {
                model.setSkipCountdown(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{24319, 140, 151, 144, 136, 160, 143, 144, 147, 147, 160, 139, 150, 146, 154});
            if (json.has(k)) {
                model.setDynamicTimeout(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{38524, 24, 5, 18, 29, 17, 21, 31, 35, 22, 19, 21, 18, 35, 8, 5, 12, 25});
            if (json.has(k)) {
                model.setImageRenderMode(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{29152, 131, 140, 137, 131, 139, 191, 147, 133, 142, 132, 191, 148, 153, 144, 133});
            if (json.has(k)) {
                model.setForceCache(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{62640, 211, 209, 211, 216, 213, 239, 213, 200, 196});
            if (json.has(k)) {
                model.setCacheKey(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{40035, 0, 2, 0, 11, 6, 60, 23, 10, 14, 6});
            if (json.has(k)) {
                // A long read, separate from the cache key at 579. The two are stored
                // independently.
                model.setCacheTime(json.optLong(k));
            }
            k = decrypt_string.decrypt(new int[]{28051, 225, 246, 226, 204, 250, 247});
            if (json.has(k)) {
                model.setAuctionPrice(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{57701, 12, 22, 58, 6, 4, 6, 13, 0});
            if (json.has(k)) {
                // optBoolean read. A string such as "yes" gives false.
                model.setServerBidding(json.optBoolean(k));
            }
            k = decrypt_string.decrypt(new int[]{33862, 42, 41, 33, 25, 35, 62, 50});
            if (json.has(k)) {
                model.setBidExtra(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{40057, 20, 24, 13, 28, 11, 16, 24, 21, 38, 18, 28, 0});
            if (json.has(k)) {
                model.setAuctionId(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{40022, 56, 51, 51, 50, 9, 49, 51, 34, 9, 59, 55, 34, 51, 36, 63, 55, 58, 37});
            if (json.has(k)) {
                // Boolean read with the same rules as 307.
                model.setPreloaded(json.optBoolean(k));
            }
            k = decrypt_string.decrypt(new int[]{16561, 194, 238, 194, 212, 223, 213, 238, 197, 194});
            if (json.has(k)) {
                model.setSendTime(json.optLong(k));
            }
            k = decrypt_string.decrypt(new int[]{10498, 110, 107, 116, 103, 93, 112, 109, 109, 111, 93, 107, 102});
            if (json.has(k)) {
                model.setSplashExtra(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{51461, 100, 97, 90, 113, 124, 117, 96});
            if (json.has(k)) {
                model.setSplashType(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{63307, 39, 34, 61, 46, 20, 34, 37, 63, 46, 57, 42, 40, 63, 34, 36, 37, 20, 63, 50, 59, 46});
            if (json.has(k)) {
                model.setRenderControl(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{31797, 80, 86, 106, 70, 86, 93, 80, 88, 84});
            if (json.has(k)) {
                model.setTemplateId(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{57405, 88, 94, 82, 80, 98, 81, 84, 75, 88, 98, 77, 92, 79, 92, 80, 78});
            if (json.has(k)) {
                model.setRewardExtra(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{5283, 205, 204, 215, 252, 213, 194, 207, 202, 199, 252, 199, 204, 212, 205, 207, 204, 194, 199, 252, 214, 209, 207});
            if (json.has(k)) {
                // Boolean read. A missing key keeps the model's default rather than writing false.
                model.setNeedCheckPermission(json.optBoolean(k));
            }
            k = decrypt_string.decrypt(new int[]{37347, 135, 154, 141, 130, 142, 138, 128, 188, 128, 140, 141, 133, 138, 132, 144});
            if (json.has(k)) {
                model.setTraceId(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{33949, 250, 243, 249, 194, 237, 239, 248, 251, 248, 233, 254, 245, 194, 233, 244, 240, 244, 243, 250});
            if (json.has(k)) {
                model.setRewardAmount(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{50700, 120, 123, 101, 127, 120, 83, 111, 99, 98, 106, 101, 107});
            if (json.has(k)) {
                // Stored as a raw JSONObject, like the log and tracking objects that follow.
                model.setRenderExtra(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{10144, 211, 200, 193, 203, 197, 255, 201, 206, 212, 197, 210, 193, 195, 212, 255, 195, 207, 206, 198});
            if (json.has(k)) {
                // Unparsed JSONObject, handed to the model as it stands.
                model.setLogExtra(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{17933, 121, 122, 100, 126, 121, 82, 100, 99, 121, 104, 127, 108, 110, 121, 82, 110, 98, 99, 107});
            if (json.has(k)) {
                // The last scalar read in the long guarded run. The reads that follow use other
                // keys and shapes.
                model.setTrackingJson(json.optJSONObject(k));
            }

            // This key is the shared AdModel.SDK_EXTRA_KEY constant, so reading and writing stay
            // on one key name.
            if (json.has(AdModel.SDK_EXTRA_KEY)) {
                model.setSdkExtra(json.optString(AdModel.SDK_EXTRA_KEY));
            }
            // DeepLinkInfo.read gets the whole top-level object, not a sub-object. It runs without
            // a has-check, so its return value replaces the default on every input that gets this
            // far.
            model.setDeepLinkInfo(DeepLinkInfo.read(json));
            // A plain literal key. It must match the name used on the writing side, since nothing
            // else ties the two together.
            k = "target_url";
            if (json.has(k)) {
                model.setTargetUrl(json.optString(k));
            }
            // Literal key, read the same way as 658 but with optBoolean.
            k = "playable";
            if (json.has(k)) {
                model.setPlayable(json.optBoolean(k));
            }
            // A top-level reward name, stored apart from the name inside the reward stage config
            // at 820.
            k = decrypt_string.decrypt(new int[]{38143, 152, 145, 155, 160, 143, 141, 154, 153, 154, 139, 156, 151, 160, 156, 158, 156, 151, 154, 160, 148, 154, 134});
            if (json.has(k)) {
                // The value is written as text, with the optString conversion described at 271.
                model.setRewardName(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{7752, 59, 45, 59, 59, 33, 39, 38, 23, 56, 41, 58, 41, 37, 59});
            if (json.has(k)) {
                // Raw JSONObject again. A non-object value sets null.
                model.setReportExtraJson(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{1908, 29, 18, 43, 24, 4, 1, 21, 43, 4, 21, 23, 31, 21, 19, 17});
            if (json.has(k)) {
                model.setAutoPlayFlag(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{64524, 111, 96, 101, 111, 103, 83, 106, 126, 105, 125});
            if (json.has(k)) {
                model.setRepeatInterval(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{37078, 162, 166, 186, 137, 191, 184, 176, 185, 137, 160, 229});
            if (json.has(k)) {
                // A present key builds a fresh EndCardConfig holding just this type. Its other
                // fields keep that class's own defaults.
                model.setEndCardConfig(new EndCardConfig().setType(json.optInt(k)));
            }
            k = decrypt_string.decrypt(new int[]{46676, 55, 59, 33, 36, 59, 58});
            if (json.has(k)) {
                // LocationInfo is likewise built from a single int.
                model.setLocationInfo(new LocationInfo().setLocation(json.optInt(k)));
            }
            k = decrypt_string.decrypt(new int[]{31380, 248, 253, 226, 241, 203, 253, 250, 242, 251});
            if (json.has(k)) {
                // AdTag is built from one string, with no other fields set.
                model.setAdTag(new AdTag().setInfo(json.optString(k)));
            }
            // optJSONObject returns null both for a missing key and for a non-object value. This
            // single null test covers both cases and leaves the render info unset.
            JSONObject sub = json.optJSONObject(decrypt_string.decrypt(new int[]{51476, 99, 119, 75, 121, 125, 122, 125, 117, 100, 100, 75, 125, 122, 114, 123}));
            if (sub != null) {
                model.setRenderInfo(new RenderInfo().setConfig(sub));
            }
            // Parsing of this sub-object is delegated to the model's parseFeedConfig, which
            // receives it only when it is a real object.
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{50510, 34, 47, 32, 42, 39, 32, 41, 17, 62, 47, 41, 43, 17, 45, 33, 32, 40}));
            if (sub != null) {
                model.parseFeedConfig(sub);
            }
            // The render block: the engine, whether the dynamic (native) render is asked for, its backup, sequence
            // and thread type.
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{26675, 65, 86, 93, 87, 86, 65}));
            if (sub != null) {
                // Inside this block the reads are unguarded. A missing sub-key gives optInt's 0,
                // which overwrites the model's default, unlike the guarded top-level fields.
                model.setRenderEngine(sub.optInt(decrypt_string.decrypt(new int[]{13181, 15, 24, 19, 25, 24, 15, 34, 14, 24, 12, 8, 24, 19, 30, 24})));
                // setUseDynamic receives an int. An absent sub-key writes 0.
                model.setUseDynamic(sub.optInt(decrypt_string.decrypt(new int[]{42341, 19, 4, 9, 12, 1, 58, 16, 6, 13, 4, 12, 11})));
                // Also unguarded: a render block without this sub-key sets the backup value to 0.
                model.setRenderBackup(sub.optInt(decrypt_string.decrypt(new int[]{47552, 162, 161, 163, 171, 181, 176, 159, 178, 165, 174, 164, 165, 178, 159, 163, 175, 174, 180, 178, 175, 172})));
                // Sequence read the same way, 0 when absent.
                model.setRenderSequence(sub.optInt(decrypt_string.decrypt(new int[]{58774, 228, 243, 248, 242, 243, 228, 201, 226, 254, 228, 243, 247, 242})));
                // Thread type, 0 when absent. An object with none of the five sub-keys sets all
                // five values to 0.
                model.setRenderThreadType(sub.optInt(decrypt_string.decrypt(new int[]{59386, 136, 159, 137, 159, 136, 140, 159, 165, 142, 147, 151, 159})));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{37217, 2, 13, 8, 2, 10, 62, 0, 19, 4, 0}));
            if (sub != null) {
                // A fresh ClickAreaConfig whose six public flags are assigned directly, then
                // attached to the model at 721.
                ClickAreaConfig area = new ClickAreaConfig();
                // The default of true means a missing sub-key leaves that region enabled, so an
                // empty object gives all six flags true. A flag is false only for JSON false or
                // the string "false"; other values fall back to true.
                area.topArea = sub.optBoolean(decrypt_string.decrypt(new int[]{31548, 95, 80, 85, 95, 87, 99, 73, 76, 76, 89, 78, 99, 95, 83, 82, 72, 89, 82, 72, 99, 93, 78, 89, 93}), true);
                area.bottomArea = sub.optBoolean(decrypt_string.decrypt(new int[]{59952, 83, 92, 89, 83, 91, 111, 69, 64, 64, 85, 66, 111, 94, 95, 94, 111, 83, 95, 94, 68, 85, 94, 68, 111, 81, 66, 85, 81}), true);
                area.leftArea = sub.optBoolean(decrypt_string.decrypt(new int[]{20716, 143, 128, 133, 143, 135, 179, 128, 131, 155, 137, 158, 179, 143, 131, 130, 152, 137, 130, 152, 179, 141, 158, 137, 141}), true);
                area.rightArea = sub.optBoolean(decrypt_string.decrypt(new int[]{26574, 173, 162, 167, 173, 165, 145, 162, 161, 185, 171, 188, 145, 160, 161, 160, 145, 173, 161, 160, 186, 171, 160, 186, 145, 175, 188, 171, 175}), true);
                area.buttonArea = sub.optBoolean(decrypt_string.decrypt(new int[]{29208, 123, 116, 113, 123, 115, 71, 122, 109, 108, 108, 119, 118, 71, 121, 106, 125, 121}), true);
                area.videoArea = sub.optBoolean(decrypt_string.decrypt(new int[]{59989, 54, 57, 60, 54, 62, 10, 35, 60, 49, 48, 58, 10, 52, 39, 48, 52}), true);
                // Attached only when the object exists. Without it the model keeps its own default
                // click area setting.
                model.setClickAreaConfig(area);
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{46086, 117, 118, 106, 103, 117, 110, 89, 101, 105, 104, 114, 116, 105, 106}));
            if (sub != null) {
                // The three nested objects may each be null. They are turned into GuideConfig
                // parts only when present, at the setters below.
                JSONObject slideArea = sub.optJSONObject(decrypt_string.decrypt(new int[]{19216, 100, 117, 104, 100, 79, 115, 127, 126, 118, 121, 119}));
                JSONObject clickArea = sub.optJSONObject(decrypt_string.decrypt(new int[]{60054, 226, 249, 230, 201, 226, 243, 238, 226, 201, 245, 249, 248, 240, 255, 241}));
                JSONObject limit = sub.optJSONObject(decrypt_string.decrypt(new int[]{14418, 33, 62, 59, 54, 55, 13, 51, 32, 55, 51}));
                // GuideConfig is filled in one chain. The string reads pass null as fallback, so a
                // missing text stays null rather than "". Ints default to 0, and the threshold is
                // NaN when absent.
                model.setGuideConfig(new GuideConfig()
                        .setType(sub.optInt(decrypt_string.decrypt(new int[]{28077, 222, 221, 193, 204, 222, 197, 242, 206, 193, 196, 206, 198, 204, 223, 200, 204})))
                        .setText(sub.optString(decrypt_string.decrypt(new int[]{3893, 70, 69, 89, 84, 70, 93, 106, 86, 89, 92, 86, 94, 65, 80, 77, 65}), null))
                        .setDistance(sub.optInt(decrypt_string.decrypt(new int[]{19895, 214, 197, 210, 214, 232, 223, 210, 222, 208, 223, 195})))
                        .setWidth(sub.optInt(decrypt_string.decrypt(new int[]{62184, 137, 154, 141, 137, 183, 159, 129, 140, 156, 128})))
                        .setHeight(sub.optInt(decrypt_string.decrypt(new int[]{37530, 251, 232, 255, 251, 197, 248, 246, 251, 244, 241, 197, 242, 255, 243, 253, 242, 238})))
                        .setBottomMargin(sub.optInt(decrypt_string.decrypt(new int[]{37865, 129, 136, 133, 143, 182, 139, 133, 136, 135, 130, 182, 129, 140, 128, 142, 129, 157})))
                        .setLevel(sub.optInt(decrypt_string.decrypt(new int[]{54412, 255, 252, 224, 237, 255, 228, 211, 255, 248, 245, 224, 233, 211, 229, 232})))
                        .setColor(sub.optString(decrypt_string.decrypt(new int[]{28818, 240, 230, 252, 205, 240, 243, 241, 249, 245, 224, 253, 231, 252, 246, 205, 246, 247, 225, 230, 205, 241, 253, 254, 253, 224}), null))
                        .setGuideText(sub.optString(decrypt_string.decrypt(new int[]{33299, 103, 124, 99, 76, 96, 99, 127, 114, 96, 123, 76, 112, 127, 122, 112, 120, 103, 118, 107, 103}), null))
                        .setStyle(sub.optInt(decrypt_string.decrypt(new int[]{16391, 116, 119, 107, 102, 116, 111, 88, 107, 104, 102, 99, 88, 115, 110, 106, 98, 88, 104, 119, 115, 110, 106, 110, 125, 102, 115, 110, 104, 105})))
                        .setThreshold((float) sub.optDouble(decrypt_string.decrypt(new int[]{21275, 104, 119, 114, 127, 114, 117, 124, 68, 127, 114, 104, 111, 122, 117, 120, 126})))
                        .setSlideArea(slideArea == null ? null : new GuideConfig.Area(slideArea))
                        .setClickArea(clickArea == null ? null : new GuideConfig.Area(clickArea))
                        .setLimit(limit == null ? null : new GuideConfig.Limit(limit)));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{48803, 208, 200, 202, 211, 252, 192, 204, 205, 215, 209, 204, 207}));
            if (sub != null) {
                // ShakeConfig is built with a null argument and then given four ints. Each int is
                // 0 when its sub-key is missing.
                ShakeConfig shake = new ShakeConfig(null);
                shake.setMode(sub.optInt(decrypt_string.decrypt(new int[]{3330, 114, 109, 113, 107, 118, 107, 109, 108})));
                shake.setSpeed(sub.optInt(decrypt_string.decrypt(new int[]{22791, 107, 98, 97, 115, 88, 104, 117, 88, 117, 110, 96, 111, 115, 88, 106, 102, 117, 96, 110, 105})));
                shake.setDuration(sub.optInt(decrypt_string.decrypt(new int[]{15920, 68, 95, 64, 111, 95, 66, 111, 82, 95, 68, 68, 95, 93, 111, 93, 81, 66, 87, 89, 94})));
                shake.setSensitivity(sub.optInt(decrypt_string.decrypt(new int[]{49372, 175, 183, 181, 172, 131, 175, 168, 165, 176, 185})));
                model.setShakeConfig(shake);
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{42947, 176, 179, 175, 162, 176, 171, 156, 160, 172, 174, 179, 175, 170, 162, 173, 160, 166, 156, 161, 162, 177}));
            if (sub != null) {
                // The slide type and both angles default to 0 when absent. For example, an object
                // holding only the type leaves both angles at 0.
                model.setSlideConfig(new SlideConfig()
                        .setType(sub.optInt(decrypt_string.decrypt(new int[]{37848, 171, 176, 183, 175, 135, 172, 161, 168, 189})))
                        .setStartAngle(sub.optInt(decrypt_string.decrypt(new int[]{45681, 19, 29, 16, 31, 26})))
                        .setEndAngle(sub.optInt(decrypt_string.decrypt(new int[]{33163, 227, 234, 231, 237, 212, 233, 231, 234, 229, 224}))));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{40233, 68, 64, 77, 77, 69, 76, 118, 93, 89, 69, 118, 64, 71, 79, 70}));
            if (sub != null) {
                // End-card params read strings with a null fallback, so absent fields stay null
                // instead of becoming empty strings.
                AdModel.Params end = new AdModel.Params();
                end.setTitle(sub.optString(decrypt_string.decrypt(new int[]{63731, 158, 154, 151, 151, 159, 150, 172, 154, 151}), null));
                end.setSubtitle(sub.optString(decrypt_string.decrypt(new int[]{33591, 90, 94, 83, 83, 91, 82, 104, 90, 83, 2}), null));
                end.setDescription(sub.optString(decrypt_string.decrypt(new int[]{54572, 65, 69, 72, 72, 64, 73, 115, 89, 94, 64}), null));
                end.setButtonText(sub.optString(decrypt_string.decrypt(new int[]{48992, 13, 9, 4, 4, 12, 5, 63, 4, 1, 20, 1}), null));
                end.setImageUrl(sub.optString(decrypt_string.decrypt(new int[]{54146, 239, 235, 230, 230, 238, 231, 221, 230, 235, 228, 228, 221, 230, 227, 246, 227}), null));
                end.setLabel(sub.optString(decrypt_string.decrypt(new int[]{14461, 16, 20, 25, 25, 17, 24, 34, 11, 24, 15, 14, 20, 18, 19}), null));
                end.setExtraInfo(sub.optString(decrypt_string.decrypt(new int[]{26545, 220, 216, 213, 213, 221, 212, 238, 213, 200, 223, 208, 220, 216, 210, 238, 210, 195, 212, 208, 197, 216, 199, 212}), null));
                // The params object is attached whenever the sub-object exists, even if none of
                // its keys were found.
                model.setEndCardParams(end);
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{48979, 38, 52, 54, 61, 60}));
            if (sub != null) {
                // The layout TemplateInfo takes three strings from the sub-object, a fixed null
                // second argument and a fixed 0 fifth argument. The final int is 0 when absent.
                model.setLayoutInfo(new com.bytedance.sdk.openadsdk.core.ugeno.layout.TemplateInfo(
                        sub.optString(decrypt_string.decrypt(new int[]{33090, 43, 38}), null), null,
                        sub.optString(decrypt_string.decrypt(new int[]{48299, 198, 207, 158}), null), sub.optString(decrypt_string.decrypt(new int[]{3337, 124, 123, 101}), null), 0,
                        sub.optInt(decrypt_string.decrypt(new int[]{24050, 129, 145, 151, 156, 151}))));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{19598, 234, 247, 226, 231, 250, 235, 209, 231, 224, 232, 225}));
            if (sub != null) {
                // This TemplateInfo takes five strings, each null when missing, followed by two
                // fixed nulls.
                model.setStyleInfo(new com.bytedance.sdk.openadsdk.core.ugeno.media.TemplateInfo(
                        sub.optString(decrypt_string.decrypt(new int[]{28793, 9, 11, 22, 29, 12, 26, 13, 38, 16, 23, 31, 22, 10}), null),
                        sub.optString(decrypt_string.decrypt(new int[]{46676, 55, 59, 33, 36, 59, 58}), null),
                        sub.optString(decrypt_string.decrypt(new int[]{37797, 215, 192, 203, 193, 192, 215, 250, 198, 202, 203, 195, 204, 194}), null),
                        sub.optString(decrypt_string.decrypt(new int[]{48641, 109, 104, 119, 100, 94, 115, 110, 110, 108, 94, 101, 96, 117, 96}), null),
                        sub.optString(decrypt_string.decrypt(new int[]{29093, 192, 198, 250, 200, 196, 201, 201, 250, 198, 202, 203, 195}), null),
                        null, null));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{39243, 42, 59, 59, 20, 38, 42, 37, 42, 44, 46}));
            if (sub != null) {
                // AppDetail reuses the same key arrays as the top-level package name and the app
                // name in other objects, so one key name serves several objects. Its score comes
                // from optDouble and is NaN when absent.
                model.setAppDetail(new AppDetail()
                        .setDeveloperName(sub.optString(decrypt_string.decrypt(new int[]{33051, 127, 126, 109, 126, 119, 116, 107, 126, 105, 68, 117, 122, 118, 126}), null))
                        .setVersionName(sub.optString(decrypt_string.decrypt(new int[]{61325, 236, 253, 253, 210, 251, 232, 255, 254, 228, 226, 227}), null))
                        .setPermissionsUrl(sub.optString(decrypt_string.decrypt(new int[]{4091, 139, 158, 137, 150, 146, 136, 136, 146, 148, 149, 136}), null))
                        .setPrivacyUrl(sub.optString(decrypt_string.decrypt(new int[]{24366, 94, 92, 71, 88, 79, 77, 87, 113, 94, 65, 66, 71, 77, 87, 113, 91, 92, 66}), null))
                        .setPackageName(sub.optString(decrypt_string.decrypt(new int[]{8939, 155, 138, 136, 128, 138, 140, 142, 180, 133, 138, 134, 142}), null))
                        .setAppName(sub.optString(decrypt_string.decrypt(new int[]{46727, 230, 247, 247, 216, 233, 230, 234, 226}), null))
                        .setScore(sub.optDouble(decrypt_string.decrypt(new int[]{63555, 48, 32, 44, 49, 38})))
                        .setDescriptionUrl(sub.optString(decrypt_string.decrypt(new int[]{20514, 65, 80, 71, 67, 86, 75, 84, 71, 125, 86, 67, 69, 81}), null))
                        .setPermissions(sub.optString(decrypt_string.decrypt(new int[]{57610, 122, 111, 120, 103, 99, 121, 121, 99, 101, 100, 121, 85, 127, 120, 102}), null))
                        .setIconUrl(sub.optString(decrypt_string.decrypt(new int[]{16354, 134, 135, 145, 129, 189, 151, 144, 142}), null))
                        .setRegNumber(sub.optString(decrypt_string.decrypt(new int[]{21883, 9, 30, 28, 36, 21, 14, 22, 25, 30, 9}), null)));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{18743, 82, 86, 68, 78, 104, 83, 91, 104, 83, 94, 86, 91, 88, 80}));
            if (sub != null) {
                // LandingPage takes two URLs with a null fallback and an int type that defaults to
                // 0.
                model.setLandingPage(new LandingPage()
                        .setUrl(sub.optString(decrypt_string.decrypt(new int[]{22955, 222, 204, 206, 197, 244, 207, 194, 202, 199, 196, 204, 244, 222, 217, 199}), null))
                        .setBackupUrl(sub.optString(decrypt_string.decrypt(new int[]{58899, 102, 116, 118, 125, 76, 119, 122, 114, 127, 124, 116, 76, 126, 119, 38}), null))
                        .setType(sub.optInt(decrypt_string.decrypt(new int[]{36025, 221, 208, 216, 213, 214, 222, 230, 202, 205, 192, 213, 220}))));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{53864, 11, 4, 1, 11, 3, 55, 28, 26, 1, 15, 15, 13, 26, 55, 11, 7, 6, 14, 1, 15}));
            if (sub != null) {
                // Amount and threshold come from optDouble, so a missing sub-key gives NaN rather
                // than 0. The expiry is a long and defaults to 0.
                model.setCouponInfo(new CouponInfo()
                        .setAmount(sub.optDouble(decrypt_string.decrypt(new int[]{18285, 14, 1, 4, 14, 6, 50, 25, 31, 4, 10, 10, 8, 31, 50, 25, 20, 29, 8})))
                        .setThreshold(sub.optDouble(decrypt_string.decrypt(new int[]{35190, 5, 30, 23, 29, 19, 41, 5, 2, 23, 4, 2, 41, 2, 31, 27, 19})))
                        .setExpireTime(sub.optLong(decrypt_string.decrypt(new int[]{30977, 114, 105, 96, 106, 100, 94, 100, 111, 101, 94, 117, 104, 108, 100}))));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{57942, 36, 51, 33, 55, 36, 50, 9, 58, 63, 32, 51, 9, 50, 51, 51, 38, 9, 58, 63, 56, 61, 9, 38, 55, 36, 55, 59, 37}));
            if (sub != null) {
                // Stage delays, counts and amounts default to 0. The two string fields default to
                // null.
                model.setRewardStageConfig(new RewardStageConfig()
                        .setStartDelay(sub.optInt(decrypt_string.decrypt(new int[]{33718, 196, 211, 193, 215, 196, 210, 233, 218, 223, 192, 211, 233, 210, 211, 211, 198, 233, 218, 223, 216, 221, 233, 195, 197, 211, 196, 233, 223, 210})))
                        .setRewardId(sub.optString(decrypt_string.decrypt(new int[]{44027, 137, 158, 140, 154, 137, 159, 164, 151, 146, 141, 158, 164, 159, 158, 158, 139, 164, 151, 146, 149, 144, 164, 137, 158, 138, 142, 158, 136, 143, 164, 146, 159}), null))
                        .setEndDelay(sub.optInt(decrypt_string.decrypt(new int[]{25692, 46, 57, 43, 61, 46, 56, 3, 48, 53, 42, 57, 3, 56, 57, 57, 44, 3, 48, 53, 50, 55, 3, 46, 51, 51, 49, 3, 53, 56})))
                        .setRewardName(sub.optString(decrypt_string.decrypt(new int[]{47223, 5, 18, 0, 22, 5, 19, 40, 27, 30, 1, 18, 40, 27, 22, 4, 3, 40, 3, 30, 26, 18}), null))
                        .setRewardCount(sub.optInt(decrypt_string.decrypt(new int[]{61804, 30, 9, 13, 27, 30, 8, 51, 0, 5, 26, 9, 51, 31, 4, 3, 30, 24, 51, 24, 3, 25, 15, 4, 51, 28, 13, 30, 13, 1, 31})))
                        .setRewardAmount(sub.optInt(decrypt_string.decrypt(new int[]{32905, 251, 236, 232, 254, 251, 237, 214, 229, 224, 255, 236, 214, 236, 241, 253, 251, 232, 214, 249, 232, 231, 238, 229, 236, 214, 250, 234, 225, 236, 228, 236, 214, 249, 232, 251, 232, 228, 250}))));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{45706, 238, 243, 228, 235, 231, 227, 233, 213, 224, 229, 227, 228, 213, 233, 229, 255, 250, 229, 228, 213, 249, 254, 243, 230, 239}));
            if (sub != null) {
                // The mode sub-key uses the same key array as the shake mode at 747, so both
                // objects read the same key name in their own sub-object.
                model.setItemCardInfo(new ItemCardInfo()
                        .setCardType(sub.optInt(decrypt_string.decrypt(new int[]{19868, 239, 232, 229, 240, 249, 195, 232, 229, 236, 249})))
                        .setCardTitle(sub.optString(decrypt_string.decrypt(new int[]{38073, 208, 212, 216, 222, 220, 230, 204, 203, 213}), null))
                        .setMode(sub.optInt(decrypt_string.decrypt(new int[]{3330, 114, 109, 113, 107, 118, 107, 109, 108})))
                        .setImageUrl(sub.optString(decrypt_string.decrypt(new int[]{12835, 74, 78, 66, 68, 70, 124, 75, 70, 74, 68, 75, 87}), null))
                        .setButtonText(sub.optString(decrypt_string.decrypt(new int[]{64203, 162, 166, 170, 172, 174, 148, 184, 168, 170, 167, 174, 148, 185, 170, 191, 174}), null))
                        .setDescription(sub.optString(decrypt_string.decrypt(new int[]{26287, 198, 194, 206, 200, 202, 240, 200, 198, 201, 240, 218, 221, 195}), null))
                        .setDuration(sub.optInt(decrypt_string.decrypt(new int[]{9167, 166, 162, 174, 168, 170, 144, 168, 166, 169, 144, 174, 188, 191, 170, 172, 187, 144, 189, 174, 187, 166, 160}))));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{34753, 166, 179, 174, 180, 177, 158, 168, 175, 167, 174}));
            if (sub != null) {
                // GiftInfo takes two strings, null when absent, and a count that defaults to 0.
                model.setGiftInfo(new GiftInfo()
                        .setId(sub.optString(decrypt_string.decrypt(new int[]{43180, 203, 222, 195, 217, 220, 243, 197, 200}), null))
                        .setName(sub.optString(decrypt_string.decrypt(new int[]{32978, 181, 160, 189, 167, 162, 141, 166, 179, 181}), null))
                        .setCount(sub.optInt(decrypt_string.decrypt(new int[]{13113, 90, 88, 75, 93, 102, 77, 88, 94}))));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{49461, 67, 92, 81, 80, 90, 106, 86, 90, 91, 83, 92, 82}));
            if (sub != null) {
                // ModeInfo: an int type, 0 when absent, and a string value, null when absent.
                model.setModeInfo(new ModeInfo()
                        .setType(sub.optInt(decrypt_string.decrypt(new int[]{34249, 191, 160, 173, 172, 166, 150, 168, 173, 168, 185, 189, 172, 187, 150, 189, 176, 185, 172})))
                        .setValue(sub.optString(decrypt_string.decrypt(new int[]{62116, 210, 205, 192, 193, 203, 251, 201, 209, 208, 193, 251, 208, 221, 212, 193}), null)));
            }
            sub = json.optJSONObject(decrypt_string.decrypt(new int[]{35226, 254, 255, 255, 234, 197, 246, 243, 244, 241}));
            if (sub != null) {
                // AdDeepLink reads the sub-object through its own constructor. Nothing is checked
                // here beyond its being an object.
                model.setAdDeepLink(new AdDeepLink(sub));
            }
            // The video section (its main model or its play stats) and the reward section, read by their own readers.
            if (json.has(decrypt_string.decrypt(new int[]{63531, 93, 66, 79, 78, 68}))
                    || json.has(decrypt_string.decrypt(new int[]{28616, 169, 189, 172, 161, 167}))) {
                // VideoInfo gets the whole top-level object and is built when either of two keys
                // is present. With neither key, setVideoInfo is not called and the default
                // remains.
                model.setVideoInfo(new VideoInfo(json));
            }
            if (json.has(decrypt_string.decrypt(new int[]{32279, 101, 114, 113, 101, 114, 100, 127, 72, 116, 120, 121, 99, 101, 120, 123}))) {
                // RewardInfo.fromJson also receives the whole top-level object, not a sub-object,
                // once its marker key is found.
                model.setDspInfo(RewardInfo.fromJson(json));
            }
            // The web section, read by the model's own reader.
            model.parseWebInfo(json.optJSONObject(decrypt_string.decrypt(new int[]{45083, 104, 127, 112, 68, 127, 126, 105, 114, 109, 126, 68, 114, 117, 125, 116})));

            // A sub-object holding two numeric modes. When the object is absent, neither mode
            // setter runs.
            JSONObject modeJson = json.optJSONObject(decrypt_string.decrypt(new int[]{37312, 179, 165, 180, 159, 163, 172,
                    169, 163, 171, 159, 180, 185, 176, 165}));
            if (modeJson != null) {
                // Falls back to 2 when this sub-key is missing. For example, an object holding
                // only the slide mode gives a click mode of 2.0.
                model.setClickMode(modeJson.optDouble(decrypt_string.decrypt(new int[]{24, 123, 108, 121}), 2));
                // The same fallback of 2 applies to the slide mode.
                model.setSlideMode(modeJson.optDouble(decrypt_string.decrypt(new int[]{54696, 199, 220, 192, 205, 218}), 2));
            }
            // These three key names are decoded once and shared by the icon and every image
            // element below.
            String heightKey = decrypt_string.decrypt(new int[]{47104, 119, 105, 100, 116, 104});
            String widthKey = decrypt_string.decrypt(new int[]{57390, 70, 75, 71, 73, 70, 90});
            String urlKey = decrypt_string.decrypt(new int[]{3337, 124, 123, 101});
            // The icon is read only when present as an object. Its URL defaults to "" and its
            // sizes to 0.
            JSONObject iconJson = json.optJSONObject(decrypt_string.decrypt(new int[]{20380, 245, 255, 243, 242}));
            if (iconJson != null) {
                model.setIcon(new ImageInfo().setUrl(iconJson.optString(urlKey)).setWidth(iconJson.optInt(widthKey))
                        .setHeight(iconJson.optInt(heightKey)));
            }
            // The download sub-object is parsed by the AppDownloadInfo constructor.
            JSONObject downloadJson = json.optJSONObject(decrypt_string.decrypt(new int[]{24600, 121, 124, 107, 116, 119, 108}));
            if (downloadJson != null) {
                model.setAppDownloadInfo(new AppDownloadInfo(downloadJson));
            }
            // optJSONArray gives null for a missing key or a non-array value, and both cases skip
            // the loop.
            JSONArray images = json.optJSONArray(decrypt_string.decrypt(new int[]{11118, 7, 3, 15, 9, 11}));
            if (images != null) {
                for (int i = 0; i < images.length(); i++) {
                    // optJSONObject(i) is null for an element that is not an object, so that
                    // element is skipped. For example, [obj, "x", obj] adds two images, in array
                    // order.
                    JSONObject imageJson = images.optJSONObject(i);
                    if (imageJson != null) {
                        // Unlike the sub-objects read with a null fallback, these string reads
                        // give "" when a key is missing.
                        model.addImage(new ImageInfo().setUrl(imageJson.optString(urlKey))
                                .setWidth(imageJson.optInt(widthKey)).setHeight(imageJson.optInt(heightKey))
                                .setPreviewUrl(imageJson.optString(decrypt_string.decrypt(new int[]{62880, 201, 205, 193,
                                        199, 197, 255, 208, 210, 197, 214, 201, 197, 215})))
                                .setImageKey(imageJson.optString(decrypt_string.decrypt(new int[]{36874, 99, 103, 107,
                                        109, 111, 85, 97, 111, 115}))));
                    }
                }
            }
            // Appends to the list returned by getShowUrls, after any URLs that list already holds.
            // A missing array adds nothing.
            readStrings(json.optJSONArray(decrypt_string.decrypt(new int[]{41270, 69, 94, 89, 65, 105, 67, 68, 90})),
                    model.getShowUrls());
            // Click URLs are read the same way, into the list from getClickUrls.
            readStrings(json.optJSONArray(decrypt_string.decrypt(new int[]{6158, 109, 98, 103, 109, 101, 81, 123, 124, 98})),
                    model.getClickUrls());
            // AppInfo reads its score with optInt, so 4.5 becomes 4. AppDetail reads its score
            // with optDouble and keeps 4.5.
            JSONObject appJson = json.optJSONObject(decrypt_string.decrypt(new int[]{63480, 153, 136, 136}));
            if (appJson != null) {
                // String fields read here default to "" and the app size is a long that defaults
                // to 0.
                model.setAppInfo(new AppInfo()
                        .setAppName(appJson.optString(decrypt_string.decrypt(new int[]{46727, 230, 247, 247, 216, 233,
                                230, 234, 226})))
                        .setPackageName(appJson.optString(decrypt_string.decrypt(new int[]{8939, 155, 138, 136, 128,
                                138, 140, 142, 180, 133, 138, 134, 142})))
                        .setDownloadUrl(appJson.optString(decrypt_string.decrypt(new int[]{38038, 242, 249, 225, 248,
                                250, 249, 247, 242, 201, 227, 228, 250})))
                        .setScore(appJson.optInt(decrypt_string.decrypt(new int[]{63555, 48, 32, 44, 49, 38})))
                        .setCommentCount(appJson.optInt(decrypt_string.decrypt(new int[]{62659, 160, 172, 174, 174, 166,
                                173, 183, 156, 173, 182, 174})))
                        .setAppSize(appJson.optLong(decrypt_string.decrypt(new int[]{8269, 60, 56, 36, 46, 38, 18, 44,
                                61, 61, 18, 56, 63, 33})))
                        .setIconUrl(appJson.optString(decrypt_string.decrypt(new int[]{20435, 178, 163, 163, 140, 160,
                                186, 169, 182}))));
            }
            // DownloadMode holds just the int mode read from this key.
            k = decrypt_string.decrypt(new int[]{40522, 46, 37, 61, 36, 38, 37, 43, 46, 21, 57, 46, 33, 21, 41, 37, 36, 44});
            if (json.has(k)) {
                model.setDownloadMode(new DownloadMode().setMode(json.optInt(k)));
            }
            JSONObject customJson = json.optJSONObject(decrypt_string.decrypt(new int[]{48247, 26, 18, 19, 30, 22, 40, 18,
                    15, 3}));
            // A new HashMap is built on every call. It keeps the values but not the key order of
            // the JSON object.
            if (customJson != null) {
                Map<String, Object> custom = new HashMap<>();
                Iterator<String> keys = customJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // opt returns the raw stored value, so nested objects and arrays land in the
                    // map as JSONObject and JSONArray, not as Maps or Lists.
                    custom.put(key, customJson.opt(key));
                }
                model.setCustomData(custom);
            }
            // readParams returns null for a missing or non-object value. This call is unguarded,
            // so setPageParams can receive null.
            model.setPageParams(readParams(json.optJSONObject(decrypt_string.decrypt(new int[]{8372, 192, 196, 216, 235,
                    221, 218, 210, 219}))));
            // Literal keys again. The toast text is "" when the text key is absent.
            JSONObject toastJson = json.optJSONObject("toast_info");
            if (toastJson != null) {
                model.setToastInfo(new AdModel.ToastInfo().setText(toastJson.optString("text")));
            }
            JSONObject enableJson = json.optJSONObject("enable_config");
            if (enableJson != null) {
                // Both flags are false when their key is absent or is not a boolean or a
                // "true"/"false" string.
                model.setEnableConfig(new AdModel.EnableConfig().setEnableAh(enableJson.optBoolean("enable_ah"))
                        .setEnableAm(enableJson.optBoolean("enable_am")));
            }
        } catch (Exception ignored) {
        }
        // Returned whether the try block finished or stopped early. Only a null input at 251
        // returns null.
        return model;
    }

    /**
     * Appends each element of the array as a string to the given list, and does nothing for a null
     * array.
     */
    private static void readStrings(JSONArray array, List<String> into) {
        // A null array comes from a missing key or a non-array value at the call site. The target
        // list is then left untouched.
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            // optString turns a non-string element into its text, so a number 7 is added as "7".
            // The list keeps array order and any duplicates.
            into.add(array.optString(i));
        }
    }

    /**
     * The page params, under the keys toJsonObject writes them with.
     */
    private static AdModel.Params readParams(JSONObject json) {
        // Lets the caller pass optJSONObject's result directly: absent or non-object input gives
        // null instead of an empty params object.
        if (json == null) {
            return null;
        }
        // Unlike the end-card params at 762, the reads below use optString without a fallback, so
        // a missing key gives "" rather than null.
        AdModel.Params params = new AdModel.Params();
        // Title text, "" when missing.
        params.setTitle(json.optString(decrypt_string.decrypt(new int[]{33090, 43, 38})));
        params.setSubtitle(json.optString(decrypt_string.decrypt(new int[]{48299, 198, 207, 158})));
        params.setDescription(json.optString(decrypt_string.decrypt(new int[]{3337, 124, 123, 101})));
        // Button text, read the same way as the title.
        params.setButtonText(json.optString(decrypt_string.decrypt(new int[]{56663, 51, 54, 35, 54})));
        params.setImageUrl(json.optString(decrypt_string.decrypt(new int[]{63309, 41, 36, 43, 43, 18, 41, 44, 57, 44})));
        params.setLabel(json.optString(decrypt_string.decrypt(new int[]{1163, 253, 238, 249, 248, 226, 228, 229})));
        params.setExtraInfo(json.optString(decrypt_string.decrypt(new int[]{29428, 144, 141, 154, 149, 153, 157, 151,
                171, 151, 134, 145, 149, 128, 157, 130, 145})));
        // The material type is stored as a string here, even if the JSON holds a number, which
        // optString turns into text.
        params.setMaterialType(json.optString(decrypt_string.decrypt(new int[]{7547, 22, 26, 15, 30, 9, 18, 26, 23, 36,
                15, 2, 11, 30})));
        // The template id and version are both read as text.
        params.setTemplateId(json.optString(decrypt_string.decrypt(new int[]{2513, 164, 182, 180, 191, 142, 164, 163, 189})));
        params.setTemplateVersion(json.optString(decrypt_string.decrypt(new int[]{29423, 154, 136, 138, 129, 176, 130, 139,
                218})));
        params.setRenderUrl(json.optString(decrypt_string.decrypt(new int[]{37019, 254, 245, 252, 242, 245, 254, 196, 237,
                254, 233, 232, 242, 244, 245})));
        // Dynamic data is taken as a string. A nested object under this key would be stored as its
        // JSON text.
        params.setDynamicData(json.optString(decrypt_string.decrypt(new int[]{17155, 102, 123, 115, 113, 102, 112, 112, 92,
                100, 102, 112, 119, 118, 113, 102, 92, 115, 113, 106, 108, 113, 106, 119, 122})));
        // Every field above has been set, with "" for each missing key, so the returned object is
        // never partly null for these strings.
        return params;
    }
}
