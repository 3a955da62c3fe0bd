package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.api.download.model.AppDownloadInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AppInfo;
import com.bytedance.sdk.openadsdk.core.config.DeepLinkInfo;
import com.bytedance.sdk.openadsdk.core.config.DownloadMode;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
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
    public static AdModel parseAdModel(JSONObject json) {
        return parse(json);
    }

    /**
     * A null json gives null; any other object gives a model, empty when no key is known.
     */
    public static AdModel parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdModel model = new AdModel();
        String k;
        try {
            k = decrypt_string.decrypt(new int[]{53316, 55, 27, 55, 45, 35, 27, 48, 55});
            if (json.has(k)) {
                model.setAdUniqueId(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{32189, 220, 217, 226, 207, 216, 222, 226, 206, 201, 220, 208, 205});
            if (json.has(k)) {
                model.setRequestTime(json.optLong(k));
            }
            k = decrypt_string.decrypt(new int[]{56549, 140, 139, 145, 128, 151, 132, 134, 145, 140, 138, 139, 186, 145, 156, 149, 128});
            if (json.has(k)) {
                model.setImageMode(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{33154, 246, 227, 240, 229, 231, 246, 221, 247, 240, 238});
            if (json.has(k)) {
                model.setButtonText(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{46355, 102, 96, 118, 76, 126, 118, 119, 122, 114, 76, 101, 122, 119, 118, 124, 76, 99, 127, 114, 106, 118, 97});
            if (json.has(k)) {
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
                model.setMediaExtra(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{14330, 149, 140, 159, 136, 150, 155, 131});
            if (json.has(k)) {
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
                model.setPreview(json.optBoolean(k));
            }
            k = decrypt_string.decrypt(new int[]{36787, 218, 192, 236, 213, 193, 220, 222, 236, 208, 210, 208, 219, 214, 236, 199, 202, 195, 214});
            if (json.has(k)) {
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
                model.setShowRatio((float) json.optDouble(k));
            }
            k = decrypt_string.decrypt(new int[]{35445, 20, 6, 5, 16, 22, 1, 42, 24, 20, 7, 18, 28, 27});
            if (json.has(k)) {
                model.setTapAreaRatio((float) json.optDouble(k));
            }
            k = decrypt_string.decrypt(new int[]{19650, 161, 173, 176, 172, 167, 176, 157, 176, 163, 166, 171, 183, 177});
            if (json.has(k)) {
                model.setEdgeMargin((float) json.optDouble(k));
            }
            k = decrypt_string.decrypt(new int[]{43696, 211, 223, 197, 222, 196, 239, 212, 223, 199, 222});
            if (json.has(k)) {
                model.setDislikeControl(json.optInt(k));
            }
            k = decrypt_string.decrypt(new int[]{34818, 103, 122, 114, 107, 112, 99, 118, 107, 109, 108, 93, 118, 107, 111, 103});
            if (json.has(k)) {
                model.setExpireTimestamp(json.optLong(k));
            }
            k = decrypt_string.decrypt(new int[]{54702, 241, 205, 198, 199, 194, 202, 241, 195, 203, 218, 207, 221});
            if (json.has(k)) {
                model.setBidToken(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{32884, 7, 6, 23, 43, 6, 17, 5, 43, 29, 16});
            if (json.has(k)) {
                model.setUrlMarker(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{25178, 42, 54, 59, 35, 63, 40, 5, 46, 35, 42, 63});
            if (json.has(k)) {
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
                model.setConfigJson(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{26947, 46, 34, 49, 40, 38, 55, 28, 54, 49, 47});
            if (json.has(k)) {
                model.setMediaUrl(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{21770, 105, 102, 101, 121, 111, 85, 101, 100, 85, 110, 99, 121, 102, 99, 97, 111});
            if (json.has(k)) {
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
                model.setCacheTime(json.optLong(k));
            }
            k = decrypt_string.decrypt(new int[]{28051, 225, 246, 226, 204, 250, 247});
            if (json.has(k)) {
                model.setAuctionPrice(json.optString(k));
            }
            k = decrypt_string.decrypt(new int[]{57701, 12, 22, 58, 6, 4, 6, 13, 0});
            if (json.has(k)) {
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
                model.setRenderExtra(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{10144, 211, 200, 193, 203, 197, 255, 201, 206, 212, 197, 210, 193, 195, 212, 255, 195, 207, 206, 198});
            if (json.has(k)) {
                model.setLogExtra(json.optJSONObject(k));
            }
            k = decrypt_string.decrypt(new int[]{17933, 121, 122, 100, 126, 121, 82, 100, 99, 121, 104, 127, 108, 110, 121, 82, 110, 98, 99, 107});
            if (json.has(k)) {
                model.setTrackingJson(json.optJSONObject(k));
            }

            if (json.has(AdModel.SDK_EXTRA_KEY)) {
                model.setSdkExtra(json.optString(AdModel.SDK_EXTRA_KEY));
            }
            model.setDeepLinkInfo(DeepLinkInfo.read(json));

            JSONObject modeJson = json.optJSONObject(decrypt_string.decrypt(new int[]{37312, 179, 165, 180, 159, 163, 172,
                    169, 163, 171, 159, 180, 185, 176, 165}));
            if (modeJson != null) {
                model.setClickMode(modeJson.optDouble(decrypt_string.decrypt(new int[]{24, 123, 108, 121}), 2));
                model.setSlideMode(modeJson.optDouble(decrypt_string.decrypt(new int[]{54696, 199, 220, 192, 205, 218}), 2));
            }
            String heightKey = decrypt_string.decrypt(new int[]{47104, 119, 105, 100, 116, 104});
            String widthKey = decrypt_string.decrypt(new int[]{57390, 70, 75, 71, 73, 70, 90});
            String urlKey = decrypt_string.decrypt(new int[]{3337, 124, 123, 101});
            JSONObject iconJson = json.optJSONObject(decrypt_string.decrypt(new int[]{20380, 245, 255, 243, 242}));
            if (iconJson != null) {
                model.setIcon(new ImageInfo().setUrl(iconJson.optString(urlKey)).setWidth(iconJson.optInt(widthKey))
                        .setHeight(iconJson.optInt(heightKey)));
            }
            JSONObject downloadJson = json.optJSONObject(decrypt_string.decrypt(new int[]{24600, 121, 124, 107, 116, 119, 108}));
            if (downloadJson != null) {
                model.setAppDownloadInfo(new AppDownloadInfo(downloadJson));
            }
            JSONArray images = json.optJSONArray(decrypt_string.decrypt(new int[]{11118, 7, 3, 15, 9, 11}));
            if (images != null) {
                for (int i = 0; i < images.length(); i++) {
                    JSONObject imageJson = images.optJSONObject(i);
                    if (imageJson != null) {
                        model.addImage(new ImageInfo().setUrl(imageJson.optString(urlKey))
                                .setWidth(imageJson.optInt(widthKey)).setHeight(imageJson.optInt(heightKey))
                                .setPreviewUrl(imageJson.optString(decrypt_string.decrypt(new int[]{62880, 201, 205, 193,
                                        199, 197, 255, 208, 210, 197, 214, 201, 197, 215})))
                                .setImageKey(imageJson.optString(decrypt_string.decrypt(new int[]{36874, 99, 103, 107,
                                        109, 111, 85, 97, 111, 115}))));
                    }
                }
            }
            readStrings(json.optJSONArray(decrypt_string.decrypt(new int[]{41270, 69, 94, 89, 65, 105, 67, 68, 90})),
                    model.getShowUrls());
            readStrings(json.optJSONArray(decrypt_string.decrypt(new int[]{6158, 109, 98, 103, 109, 101, 81, 123, 124, 98})),
                    model.getClickUrls());
            JSONObject appJson = json.optJSONObject(decrypt_string.decrypt(new int[]{63480, 153, 136, 136}));
            if (appJson != null) {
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
            k = decrypt_string.decrypt(new int[]{40522, 46, 37, 61, 36, 38, 37, 43, 46, 21, 57, 46, 33, 21, 41, 37, 36, 44});
            if (json.has(k)) {
                model.setDownloadMode(new DownloadMode().setMode(json.optInt(k)));
            }
            JSONObject customJson = json.optJSONObject(decrypt_string.decrypt(new int[]{48247, 26, 18, 19, 30, 22, 40, 18,
                    15, 3}));
            if (customJson != null) {
                Map<String, Object> custom = new HashMap<>();
                Iterator<String> keys = customJson.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    custom.put(key, customJson.opt(key));
                }
                model.setCustomData(custom);
            }
            model.setPageParams(readParams(json.optJSONObject(decrypt_string.decrypt(new int[]{8372, 192, 196, 216, 235,
                    221, 218, 210, 219}))));
            JSONObject toastJson = json.optJSONObject("toast_info");
            if (toastJson != null) {
                model.setToastInfo(new AdModel.ToastInfo().setText(toastJson.optString("text")));
            }
            JSONObject enableJson = json.optJSONObject("enable_config");
            if (enableJson != null) {
                model.setEnableConfig(new AdModel.EnableConfig().setEnableAh(enableJson.optBoolean("enable_ah"))
                        .setEnableAm(enableJson.optBoolean("enable_am")));
            }
        } catch (Exception ignored) {
        }
        return model;
    }

    private static void readStrings(JSONArray array, List<String> into) {
        if (array == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            into.add(array.optString(i));
        }
    }

    /**
     * The page params, under the keys toJsonObject writes them with.
     */
    private static AdModel.Params readParams(JSONObject json) {
        if (json == null) {
            return null;
        }
        AdModel.Params params = new AdModel.Params();
        params.setTitle(json.optString(decrypt_string.decrypt(new int[]{33090, 43, 38})));
        params.setSubtitle(json.optString(decrypt_string.decrypt(new int[]{48299, 198, 207, 158})));
        params.setDescription(json.optString(decrypt_string.decrypt(new int[]{3337, 124, 123, 101})));
        params.setButtonText(json.optString(decrypt_string.decrypt(new int[]{56663, 51, 54, 35, 54})));
        params.setImageUrl(json.optString(decrypt_string.decrypt(new int[]{63309, 41, 36, 43, 43, 18, 41, 44, 57, 44})));
        params.setLabel(json.optString(decrypt_string.decrypt(new int[]{1163, 253, 238, 249, 248, 226, 228, 229})));
        params.setExtraInfo(json.optString(decrypt_string.decrypt(new int[]{29428, 144, 141, 154, 149, 153, 157, 151,
                171, 151, 134, 145, 149, 128, 157, 130, 145})));
        params.setMaterialType(json.optString(decrypt_string.decrypt(new int[]{7547, 22, 26, 15, 30, 9, 18, 26, 23, 36,
                15, 2, 11, 30})));
        params.setTemplateId(json.optString(decrypt_string.decrypt(new int[]{2513, 164, 182, 180, 191, 142, 164, 163, 189})));
        params.setTemplateVersion(json.optString(decrypt_string.decrypt(new int[]{29423, 154, 136, 138, 129, 176, 130, 139,
                218})));
        params.setRenderUrl(json.optString(decrypt_string.decrypt(new int[]{37019, 254, 245, 252, 242, 245, 254, 196, 237,
                254, 233, 232, 242, 244, 245})));
        params.setDynamicData(json.optString(decrypt_string.decrypt(new int[]{17155, 102, 123, 115, 113, 102, 112, 112, 92,
                100, 102, 112, 119, 118, 113, 102, 92, 115, 113, 106, 108, 113, 106, 119, 122})));
        return params;
    }
}
