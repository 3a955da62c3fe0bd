/*
 * Implements the ad side of a live-streaming plug-in that is reached through a Bridge. loadAd and
 * showAd check the request, build a Bundle that describes the ad, and pass it with the context to
 * bridge call 0; they may then open the ad's deep link and report an event through sendEvent.
 * buildBundle fills a nested bundle of attribution and retry data. It draws on the request, its
 * extra info and the query parameters of its deep-link URL, and it also adds the config JSON,
 * which may carry injected error info. A retry count is attached at most once per identity key,
 * because a DO_TNC marker is stored in JsonParser and parseRetryCount checks it. Results are plain
 * integer codes, and the requestId, cachedRequest and inherited sourceTag fields are updated after
 * each bridge call.
 */
package com.bytedance.sdk.openadsdk.core.live.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.bridge.toast.CountingTracker;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.InteractionConfig;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.live.UriUtils;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;
import com.bytedance.sdk.openadsdk.core.live.check.LiveAdCheck;
import com.bytedance.sdk.openadsdk.core.live.openurl.DeepLinkOpener;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.video.report.VideoReportHelper;
import com.common.decrypt_string;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLiveAdHandler extends BaseLiveHandler {
    /**
     * Set by setSourceTag and returned by getSourceTag. It is kept apart from the inherited
     * sourceTag, which loadAd and showAdInternal overwrite with the fallback URL or the show
     * source.
     */
    protected String sourceTag2;
    /**
     * Identity key of the last request handed to the bridge. It is written after every bridge
     * call, whatever the call returned.
     */
    protected String requestId;
    /**
     * Held softly so the model can be reclaimed under memory pressure. loadAd sets it only when
     * the bridge returns 0, while showAdInternal sets it after every call.
     */
    protected SoftReference<AdModel> cachedRequest;

    @Override
    public void setBridge(Bridge bridge) {
        super.setBridge(bridge);
    }

    /** The plug-in's bridge is set and the plug-in has reported itself ready. */
    protected boolean isBridgeReady() {
        return bridge != null && isReady();
    }

    @Override
    public void setSourceTag(String sourceTag) {
        this.sourceTag2 = sourceTag;
    }

    @Override
    protected boolean isFallbackEnabled() {
        // Returns false unconditionally for every handler of this type.
        return false;
    }

    @Override
    public int loadAd(Context context, AdModel request, Map<String, Object> depend) {
        int failureCode;
        // An invalid request returns 6 before any logging, event or bridge call happens.
        if (!isValidRequest(request)) {
            return 6;
        }

        // The value under this key must be a String or null because it is cast. When depend itself
        // is null, a constant string is used instead.
        String fallbackUrl = depend != null
                ? (String) depend.get(decrypt_string.decrypt(new int[]{37020, 249, 234, 249, 242, 232, 195, 232, 253, 251}))
                : decrypt_string.decrypt(new int[]{45119});

        int type = request.getAdType();
        // Default result type for the event. It survives only on the download path where
        // resolveOpenResult returns 0; every other path overwrites it.
        int resultType = 7;
        int failureKind;
        // When the plug-in is not ready, an event is reported with result type 1, and the failure
        // kind is 1 for type-7 ads and 2 otherwise. The method then returns 1 without calling the
        // bridge.
        if (!isBridgeReady()) {
            sendEvent(request, fallbackUrl, type, 1, type == 7 ? 1 : 2);
            return 1;
        }
        String message = decrypt_string.decrypt(new int[]{40128, 175, 176, 165, 174, 140, 169, 182, 165, 224, 171, 165, 185,
                250}) + request.getIdentityKey();
        String tag = decrypt_string.decrypt(new int[]{52321, 53, 53, 45, 8, 23, 4, 50, 37, 10, 35, 19, 8, 5, 6, 4});
        LogUtils.d(tag, message);
        // Already guaranteed by isBridgeReady above. The else branch yields code 4 with failure
        // kind 1.
        if (bridge != null) {
            // The context and the ad bundle travel under two keys in one builder. That builder
            // becomes the single argument of bridge call 0, and the reply is read as an Integer.
            ParamBuilder builder = new ParamBuilder<>()
                    .add(decrypt_string.decrypt(new int[]{54514, 145, 157, 156, 134, 151, 138, 134}), context)
                    .add(decrypt_string.decrypt(new int[]{26530, 192, 215, 204, 198, 206, 199}),
                            buildBundle(context, request, depend))
                    ;

            failureCode = bridge.call(
                    0,
                    com.xiaomi.ad.mediation.sdk.b.a(1)
                            .a(0, builder)
                            .b(),
                    Integer.class
            ).intValue();

            // Failure kind 0 is kept unless the download branch reports a nonzero open result or
            // the bridge call fails.
            failureKind = 0;

            // Recorded before the result is checked, so both fields describe the latest attempt
            // even when it failed.
            sourceTag = fallbackUrl;
            requestId = request.getIdentityKey();
            if (failureCode == 0) {
                cachedRequest = new SoftReference<>(request);

                // The SDK code read here decides the path. Codes 101 and 102 skip the download
                // check, and any other code may lead to a deep-link open.
                int sdkCode = LiveAdCheck.readInt(depend);
                LogUtils.i(tag, decrypt_string.decrypt(new int[]{19910, 170, 175, 176, 163, 130, 175, 180, 163, 165, 178,
                        138, 169, 161, 175, 165, 146, 191, 182, 163, 230}) + sdkCode);

                if (sdkCode != 101 && sdkCode != 102) {
                    if (isDownloadAd(request, sdkCode)) {
                        // Zero means the deep link may be opened. Any other value is reported as
                        // result type 2 without opening anything.
                        failureKind = resolveOpenResult(request);
                        if (failureKind == 0) {
                            try {
                                // If openDeepLink throws, the packing below is skipped, and the
                                // method returns the plain bridge result 0.
                                new DeepLinkOpener()
                                        .setFallbackUrl(fallbackUrl)
                                        .openDeepLink(context, request);

                                // the SDK code is carried in the bits above the bridge result
                                failureCode = sdkCode << 8 | failureCode;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The event is always sent as type 7 on the download path, whatever
                            // the ad's real type is.
                            type = 7;
                        } else {
                            type = 7;
                            resultType = 2;
                        }
                    } else {
                        // A non-download ad only reports its own type; no deep link is opened.
                        resultType = type;
                    }
                } else {
                    // Example: sdkCode 101 with bridge result 0 gives 101 << 8 | 0 = 25856. The
                    // caller gets 101 back from result >> 8 and 0 from result & 0xFF.
                    failureCode = sdkCode << 8 | failureCode;
                    resultType = type;
                }
            } else {
                // A nonzero bridge result is passed back unchanged and reported with failure kind
                // 3.
                failureKind = 3;
                resultType = type;
            }
        } else {
            failureCode = 4;
            resultType = type;
            failureKind = 1;
        }

        // A single event is sent for every path that got past the readiness check.
        sendEvent(request, fallbackUrl, type, resultType, failureKind);
        return failureCode;
    }

    /**
     * Returns an empty bundle for a null request. Otherwise it gathers the log id, a nested
     * counting bundle, optional image data and the merged config JSON.
     */
    private Bundle buildBundle(Context context, AdModel request, Map<String, Object> depend) {
        // These three keys are used later, both as bundle keys and as lookup names.
        String liveSource = decrypt_string.decrypt(new int[]{26372, 116, 101, 106, 99, 104, 97, 91, 104, 109, 114, 97, 91,
                118, 107, 107, 105, 91, 96, 101, 112, 101});
        String marsRaw = decrypt_string.decrypt(new int[]{276, 120, 123, 115, 75, 113, 108, 96, 102, 117});
        String intent = decrypt_string.decrypt(new int[]{18143, 186, 177, 171, 186, 173, 128, 173, 186, 174, 170, 186,
                172, 171});

        Bundle bundle = new Bundle();
        if (request != null) {
            String key = decrypt_string.decrypt(new int[]{15028, 198, 219, 219, 217, 235, 221, 208});
            try {
                // A log id that is null or not numeric makes parseLong throw. The key is then
                // simply left out and building goes on.
                bundle.putLong(key, Long.parseLong(request.getLogId()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Collects attribution and retry data. The whole bundle is stored under one key near
            // the end, after all branches have added to it.
            Bundle counting = new Bundle();
            AdDeepLink deepLink = request.getAdDeepLink();

            int sdkCode = LiveAdCheck.readInt(depend);
            int type = request.getAdType();
            // The count is 0 when this request's identity key already holds the DO_TNC marker.
            int tnc = parseRetryCount(request);
            AdExtraInfo extraInfo = request.getExtraInfo();

            // Chooses between the retry-code branch and the plain branch. Each branch also decides
            // which code is finally reported: sdkCode or the ad type.
            boolean shouldTnc = CountingTracker.isRetryCode(sdkCode);
            String extJson = decrypt_string.decrypt(new int[]{55664, 28, 25, 6, 21, 47, 17, 5, 4, 24, 47, 21, 8, 4, 2, 17,
                    47, 25, 30, 22, 31});
            String tncCount = decrypt_string.decrypt(new int[]{57306, 187, 175, 174, 178, 133, 168, 191, 173, 187, 168,
                    190, 133, 189, 181, 182, 190});
            String errorCode = decrypt_string.decrypt(new int[]{62565, 9, 12, 19, 0, 58, 4, 16, 17, 10, 58, 4, 16, 17, 13,
                    58, 9, 10, 2, 12, 11, 58, 22, 10, 16, 23, 6, 0});
            String errorTag = decrypt_string.decrypt(new int[]{19646, 234, 234, 242, 215, 200, 219, 237, 250, 213, 252,
                    204, 215, 218, 217, 219});
            String flagKey = decrypt_string.decrypt(new int[]{59228, 48, 53, 42, 57, 3, 44, 51, 44, 41, 44, 3, 56, 51, 41,
                    3, 61, 41, 40, 52, 3, 56, 53, 61, 48, 51, 59});
            String url = null;
            String TAGS = decrypt_string.decrypt(new int[]{18161, 150, 157, 130, 144, 130});
            // -1 means no error info is attached to the config JSON
            int errorType = -1;
            if (shouldTnc) {
                JSONObject rawJson = null;
                try {
                    // Error type 1 stands for code 101 and 2 for code 102. The error info is
                    // written only when extra info exists; without it, the ad type is reported
                    // instead.
                    if (sdkCode == 101 || sdkCode == 102) {
                        try {
                            rawJson = new JSONObject();
                            if (extraInfo != null) {
                                errorType = sdkCode == 101 ? 1 : 2;
                                rawJson.put(errorCode, errorType);
                                // Records whether the request's config JSON passes
                                // LiveAdCheck.isValidAd, next to the extra-info description.
                                rawJson.put(decrypt_string.decrypt(new int[]{252, 144, 149, 138, 153, 163, 157, 137, 136,
                                        147, 163, 157, 137, 136, 148, 163, 143, 137, 159, 159, 153, 143, 143, 163, 148,
                                        157, 143, 163, 136, 149, 159, 151, 153, 136}),
                                        LiveAdCheck.isValidAd(request.getConfigJsonString()));
                                rawJson.put(decrypt_string.decrypt(new int[]{13880, 84, 81, 78, 93, 103, 89, 77, 76, 87,
                                        103, 89, 77, 76, 80, 103, 72, 74, 87, 85, 87, 76, 81, 87, 86, 103, 81, 92}),
                                        extraInfo.getDescription());
                                LogUtils.i(TAGS, decrypt_string.decrypt(new int[]{34371, 36, 47, 110, 48, 49, 121})
                                        + errorType);
                            } else {
                                sdkCode = type;
                            }
                        } catch (Exception e) {
                            // the ad type is reported instead, and the count info is skipped
                            sdkCode = type;
                            throw e;
                        }
                    } else if (sdkCode == 103) {
                        // Code 103 adds no JSON and only sets a flag in the counting bundle.
                        // sdkCode stays 103 and is reported as is.
                        counting.putInt(flagKey, 1);
                    } else {
                        // Any other retry code reports the ad type instead.
                        sdkCode = type;
                    }

                    // Marking the identity key with DO_TNC makes parseRetryCount return 0 next
                    // time. For example, an extra JSON count of 2 is attached on the first build
                    // and dropped on later builds for the same key.
                    if (tnc > 0) {
                        if (rawJson == null) {
                            rawJson = new JSONObject();
                        }
                        JsonParser.put(request.getIdentityKey(), Integer.valueOf(DO_TNC));
                        rawJson.put(tncCount, tnc);
                    }
                    // The ext JSON is attached only when the error info or the retry count created
                    // the object.
                    if (rawJson != null) {
                        String str = rawJson.toString();
                        if (!TextUtils.isEmpty(str)) {
                            counting.putString(extJson, str);
                        }
                    }
                } catch (Exception e) {
                    // Any JSON error is logged here, and the counting bundle keeps whatever was
                    // added before the failure.
                    LogUtils.e(errorTag, e);
                }
            } else {
                // In the plain branch, the retry count is attached unless getLiveType returns 2.
                // It uses the same once-per-key marker as above.
                if (tnc > 0 && getLiveType() != 2) {
                    JSONObject rawJson = new JSONObject();
                    try {
                        JsonParser.put(request.getIdentityKey(), Integer.valueOf(DO_TNC));
                        rawJson.put(tncCount, tnc);
                        counting.putString(extJson, rawJson.toString());
                    } catch (JSONException e) {
                        LogUtils.e(errorTag, e);
                    }
                } else {
                    // With no retry count to attach, an open result of 0 adds a flag for type-7
                    // ads. Type-8 ads get a different flag plus the deep-link URL, or a constant
                    // string when there is no deep link.
                    int success = resolveOpenResult(request);
                    if (success == 0) {
                        if (request.getAdType() == 7) {
                            counting.putInt(flagKey, 1);
                        } else if (request.getAdType() == 8) {
                            counting.putInt(decrypt_string.decrypt(new int[]{8625, 221, 216, 199, 212, 238, 193, 222,
                                    193, 196, 193, 238, 213, 222, 196, 238, 213, 212, 212, 193, 221, 216, 223, 218, 238,
                                    213, 216, 208, 221, 222, 214}), 1);

                            String clickUrl = deepLink != null
                                    ? deepLink.getUrl()
                                    : decrypt_string.decrypt(new int[]{57756});

                            counting.putString(decrypt_string.decrypt(new int[]{34824, 100, 97, 126, 109, 87, 120, 103,
                                    120, 125, 120, 87, 108, 103, 125, 87, 108, 109, 109, 120, 100, 97, 102, 99, 87, 125,
                                    122, 100}), clickUrl);
                        }
                    }
                }
                // The plain branch always reports the ad type and never injects error info into
                // the config.
                sdkCode = type;
                errorType = -1;
            }
            if (extraInfo != null) {
                // The name is copied only when it is non-empty.
                if (!TextUtils.isEmpty(extraInfo.getName())) {
                    String name = extraInfo.getName();
                    counting.putString(decrypt_string.decrypt(new int[]{2349, 65, 68, 91, 72, 114, 78, 94, 71, 114, 65,
                            68, 79, 95, 76, 114, 93, 76, 95, 76, 64}), name);
                }

                JSONArray images = extraInfo.getImages();
                // The image array and the request id are added together, and only when images are
                // present.
                if (images != null) {
                    String imge = images.toString();
                    bundle.putString(decrypt_string.decrypt(new int[]{9960, 132, 129, 158, 141, 183, 156, 135, 138, 183,
                            156, 137, 155, 131, 183, 139, 141, 134, 156, 141, 154, 183, 139, 135, 134, 142, 129, 143}),
                            imge);

                    String id = request.getIdentityKey();
                    bundle.putString(decrypt_string.decrypt(new int[]{47938, 46, 43, 52, 39, 29, 54, 45, 32, 29, 54, 35,
                            49, 41, 29, 41, 39, 59}), id);
                }
            }

            String proxyKey = decrypt_string.decrypt(new int[]{7591, 194, 201, 211, 194, 213, 248, 193, 213, 200, 202,
                    248, 202, 194, 213, 192, 194});
            // Every query-derived value below is read inside one try block. A malformed JSON query
            // parameter throws, the remaining values are skipped, and url stays null, so the
            // fallback further down is used.
            if (deepLink != null && !TextUtils.isEmpty(deepLink.getUrl())) {
                try {
                    Uri uri = Uri.parse(deepLink.getUrl());

                    String queryKey = decrypt_string.decrypt(new int[]{44140, 13, 8, 51, 8, 13, 24, 13, 51, 28, 13, 30,
                            13, 1, 31});
                    JSONObject objects = new JSONObject(uri.getQueryParameter(queryKey));
                    String marsRawString = objects.optString(marsRaw);
                    HashMap<String, Object> fallbackMap = new HashMap<>();
                    JSONObject marsMap = new JSONObject();
                    // The nested JSON string is enriched with other query values and the app id.
                    // The result is stored under the same key in both fallbackMap and marsMap.
                    if (!TextUtils.isEmpty(marsRawString)) {
                        JSONObject marsData = new JSONObject(marsRawString);
                        marsData.put(decrypt_string.decrypt(new int[]{58749, 28, 25, 34, 24, 11, 24, 19, 9, 34, 28, 20,
                                25}), objects.optString(decrypt_string.decrypt(new int[]{2902, 55, 63, 50})));
                        marsData.put(decrypt_string.decrypt(new int[]{18476, 77, 72, 115, 73, 90, 73, 66, 88, 115, 95,
                                67, 89, 94, 79, 73}),
                                UriUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{20393, 218, 198, 220, 219,
                                        202, 204})));
                        marsData.put(decrypt_string.decrypt(new int[]{61294, 15, 10, 49, 11, 24, 11, 0, 26, 49, 9, 10,
                                49, 2, 15, 12, 11, 2}),
                                UriUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{25587, 148, 151, 172, 159,
                                        146, 145, 150, 159})));
                        marsData.put(decrypt_string.decrypt(new int[]{59910, 103, 98, 89, 99, 112, 99, 104, 114, 89, 115,
                                104, 111, 105, 104, 89, 115, 117, 99, 116, 89, 111, 98}),
                                UriUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{33594, 79, 84, 83, 85, 84,
                                        101, 79, 73, 95, 72, 101, 83, 94})));
                        marsData.put(decrypt_string.decrypt(new int[]{6186, 75, 78, 117, 79, 92, 79, 68, 94, 117, 75, 90,
                                90, 117, 89, 67, 94, 79, 67, 78}), SdkSettings.getInstance().getAppId());
                        marsData.put(decrypt_string.decrypt(new int[]{9458, 147, 150, 173, 151, 132, 151, 156, 134, 173,
                                158, 155, 132, 151, 173, 134, 139, 130, 151}),
                                decrypt_string.decrypt(new int[]{47714, 83}));

                        fallbackMap.put(marsRaw, marsData.toString());
                        marsMap.put(marsRaw, marsData.toString());
                    }

                    // The same value goes into marsMap under one key and into fallbackMap under
                    // another.
                    String open = objects.optString(decrypt_string.decrypt(new int[]{2960, 243, 249, 244}));
                    marsMap.put(decrypt_string.decrypt(new int[]{56781, 174, 191, 168, 172, 185, 164, 187, 168, 132,
                            137}), open);
                    bundle.putString(decrypt_string.decrypt(new int[]{35240, 225, 237, 251, 228, 193, 222, 205, 237, 206,
                            206, 205, 203, 220, 233, 204, 252, 218, 201, 203, 195, 237, 208, 220, 218, 201, 251, 205,
                            218, 222, 193, 203, 205, 227, 205, 209}), marsMap.toString());

                    fallbackMap.put(decrypt_string.decrypt(new int[]{17688, 113, 107, 71, 119, 108, 112, 125, 106, 71,
                            123, 112, 121, 118, 118, 125, 116}),
                            decrypt_string.decrypt(new int[]{27479, 34, 57, 62, 56, 57, 8, 54, 51}));
                    fallbackMap.put(decrypt_string.decrypt(new int[]{36712, 30, 9, 4, 29, 13}), open);
                    bundle.putSerializable(decrypt_string.decrypt(new int[]{40094, 242, 247, 232, 251, 193, 251, 248,
                            248, 251, 253, 234, 193, 255, 250, 193, 242, 241, 249, 193, 251, 230, 234, 236, 255, 193,
                            243, 255, 238}), fallbackMap);

                    // Copied to the top-level bundle only when the query parameter is non-empty.
                    String from = UriUtils.getQueryParam(uri, liveSource);
                    if (!TextUtils.isEmpty(from)) {
                        bundle.putString(liveSource, from);
                    }

                    from = UriUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{61026, 13, 21, 12, 7, 16, 61,
                            13, 18, 7, 12, 61, 11, 6}));
                    // The second query parameter is used only when the first is empty. The result
                    // is written even when both are empty.
                    if (TextUtils.isEmpty(from)) {
                        from = UriUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{51102, 235, 237, 251, 236,
                                193, 247, 250}));
                    }
                    counting.putString(decrypt_string.decrypt(new int[]{57729, 224, 239, 226, 233, 238, 243, 222, 232,
                            229}), from);

                    counting.putString(decrypt_string.decrypt(new int[]{46211, 239, 234, 245, 230, 173, 234, 237, 247,
                            230, 237, 247, 173, 230, 251, 247, 241, 226, 173, 209, 198, 210, 214, 198, 208, 215, 220,
                            202, 199}),
                            UriUtils.getQueryParam(uri, decrypt_string.decrypt(new int[]{31917, 223, 200, 220, 216, 200,
                                    222, 217, 242, 196, 201})));
                    url = UriUtils.getQueryParam(uri, proxyKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // When the deep link did not supply a value, one is derived from the ad type. For
            // example, type 5 gives the AD_UNION_FEED name.
            if (TextUtils.isEmpty(url)) {
                url = getEnterFromName(AppUtils.getAdType(request));
            }
            counting.putString(proxyKey, url);
            String different = getEnterMethodName(AppUtils.getAdType(request));
            counting.putString(decrypt_string.decrypt(new int[]{37222, 3, 8, 18, 3, 20, 57, 11, 3, 18, 14, 9, 2}),
                    different);

            // Holds either the SDK code or the ad type, depending on the branch taken above.
            counting.putInt(decrypt_string.decrypt(new int[]{29003, 39, 34, 61, 46, 20, 59, 42, 37, 44, 39, 46, 20, 34,
                    37, 63, 46, 57, 42, 40, 63, 34, 36, 37, 20, 63, 50, 59, 46}), sdkCode);
            LogUtils.i(TAGS, decrypt_string.decrypt(new int[]{8045, 1, 25, 8, 87, 77}) + sdkCode);

            bundle.putBundle(decrypt_string.decrypt(new int[]{11426, 206, 203, 212, 199, 140, 203, 204, 214, 199, 204,
                    214, 140, 199, 218, 214, 208, 195, 140, 231, 236, 246, 231, 240, 253, 238, 235, 244, 231, 253, 231,
                    250, 246, 240, 227}), counting);

            String configJson = request.getConfigJsonString();
            // Error type differs from -1 only on the 101/102 path with extra info. If the config
            // has no object under the intent key, optJSONObject returns null, ext.put throws, the
            // catch logs it, and the config is left unchanged.
            if (errorType != -1) {
                try {
                    if (!TextUtils.isEmpty(configJson)) {
                        JSONObject configJsonObject = new JSONObject(configJson);
                        JSONObject ext = configJsonObject.optJSONObject(intent);
                        JSONObject errorInfo = new JSONObject();
                        errorInfo.put(errorCode, errorType);
                        ext.put(decrypt_string.decrypt(new int[]{60016, 28, 25, 6, 21, 47, 19, 31, 29, 29, 21, 2, 19, 21,
                                47, 3, 20, 27, 47, 19, 5, 3, 4, 31, 29, 47, 0, 17, 2, 17, 29, 3}), errorInfo);
                        configJsonObject.remove(intent);
                        configJsonObject.put(intent, ext);
                        configJson = configJsonObject.toString();
                        LogUtils.i(TAGS, decrypt_string.decrypt(new int[]{54073, 92, 85, 74, 86, 76, 75, 90, 92, 3, 25})
                                + errorType);
                    }
                } catch (Exception e) {
                    LogUtils.i(TAGS, decrypt_string.decrypt(new int[]{40749, 72, 65, 72, 85, 78, 3, 3, 3}));
                }
            }

            // The possibly rewritten config JSON is merged with depend through mergeExtras, and
            // the result is stored as a string.
            String marsJson = mergeExtras(request, configJson, depend);
            bundle.putString(decrypt_string.decrypt(new int[]{48362, 143, 137, 133, 135, 181, 134, 131, 156, 143, 181,
                    154, 139, 152, 139, 135, 153}), marsJson);
        }
        return bundle;
    }

    /**
     * Marker value stored in JsonParser under a request's identity key once its retry count has
     * been attached.
     */
    private static final int DO_TNC = 1;

    /**
     * Returns 0 when the marker is already set for this identity key. Otherwise it reads the count
     * from the request's extra-info JSON.
     */
    private int parseRetryCount(AdModel request) {
        String extra = request.getExtraInfoJson() == null ? null : request.getExtraInfoJson().toString();
        Integer tncFt = JsonParser.get(request.getIdentityKey(), Integer.class);

        int retry = tncFt != null && tncFt > 0
                ? 0
                : parseRetryCount(extra);
        return retry;
    }

    /**
     * Returns 0 for empty input, for JSON that fails to parse (after logging a warning), and for a
     * missing key, because optInt defaults to 0.
     */
    private int parseRetryCount(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return 0;
        }

        JSONObject rawExtra;
        try {
            rawExtra = new JSONObject(extra);
        } catch (Throwable tr) {
            LogUtils.w(decrypt_string.decrypt(new int[]{29404, 136, 136, 144, 181, 170, 185, 143, 152, 183, 158, 174,
                    181, 184, 187, 185}), tr);
            return 0;
        }
        try {
            return rawExtra.optInt(decrypt_string.decrypt(new int[]{27541, 244, 224, 225, 253, 202, 231, 240, 226, 244,
                    231, 241, 202, 242, 250, 249, 241}));
        } catch (Throwable tr) {
            LogUtils.w(decrypt_string.decrypt(new int[]{29404, 136, 136, 144, 181, 170, 185, 143, 152, 183, 158, 174,
                    181, 184, 187, 185}), tr);
        }
        return 0;
    }

    /**
     * Maps an ad type to an enter-from name. Types 3 and 4 share one value, and any unlisted type
     * maps to NO_VALUE.
     */
    public static String getEnterFromName(int adFlag) {
        if (adFlag == 7) {
            return EnterFromMerge.AD_UNION_EXCITATION.lowerName();
        }
        if (adFlag == 8) {
            return EnterFromMerge.AD_UNION_INSERT.lowerName();
        }
        if (adFlag == 5) {
            return EnterFromMerge.AD_UNION_FEED.lowerName();
        }
        if (adFlag == 9) {
            return EnterFromMerge.AD_UNION_DRAW.lowerName();
        }
        if (adFlag == 1) {
            return decrypt_string.decrypt(new int[]{19544, 57, 60, 7, 45, 54, 49, 55, 54, 7, 58, 57, 54, 54, 61, 42});
        }
        if (adFlag == 3 || adFlag == 4) {
            return decrypt_string.decrypt(new int[]{38204, 93, 88, 99, 73, 82, 85, 83, 82, 99, 72, 83, 76, 74, 85, 89,
                    75});
        }
        if (adFlag == 2) {
            return decrypt_string.decrypt(new int[]{49448, 73, 76, 119, 93, 70, 65, 71, 70, 119, 78, 71, 90, 69, 77, 90,
                    119, 65, 70, 91, 77, 90, 92});
        }
        if (adFlag == 6) {
            return decrypt_string.decrypt(new int[]{28109, 172, 169, 146, 184, 163, 164, 162, 163, 146, 189, 172, 185,
                    174, 165});
        }
        return EnterFromMerge.NO_VALUE.lowerName();
    }

    /**
     * Type 5 maps to the card method; types 1–4 and 6–9 map to the cell method; anything else maps
     * to NO_VALUE.
     */
    public static String getEnterMethodName(int adType) {
        switch (adType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
                return EnterMethod.LIVE_CELL.lowerName();
            case 5:
                return EnterMethod.LIVE_CARD.lowerName();
            default:
                return EnterMethod.NO_VALUE.lowerName();
        }
    }

    @Override
    public int showAd(Context context, AdModel request, Map<String, Object> params) {
        String source = decrypt_string.decrypt(new int[]{45737});
        long timeout = 0;

        // The timeout is read before the source. A missing timeout key fails on unboxing null and
        // lands in the catch, so timeout stays 0 and source keeps its default.
        if (params != null) {
            try {
                timeout = (Long) params.get(decrypt_string.decrypt(new int[]{10397, 239, 248, 234, 252, 239, 249, 194,
                        254, 242, 232, 243, 233, 249, 242, 234, 243}));
                source = (String) params.get(decrypt_string.decrypt(new int[]{53918, 251, 232, 251, 240, 234, 193, 234,
                        255, 249}));
            } catch (Exception e) {
                LogUtils.e(e.toString());
            }
        }
        // Checks run in this order: a null argument returns 5, a non-Activity context 7, disabled
        // interaction 5, an invalid request 6, a negative timeout 8 and interaction mode 1 returns
        // 9.
        if (context != null && request != null) {
            if (!(context instanceof Activity)) {
                return 7;
            }
            if (!InteractionConfig.isEnabled(request)) {
                return 5;
            }

            if (!isValidRequest(request)) {
                return 6;
            }
            if (timeout < 0) {
                return 8;
            }

            if (InteractionConfig.getMode(request) == 1) {
                return 9;
            }
            return showAdInternal(context, request, source, timeout, params);
        } else {
            return 5;
        }
    }

    /**
     * Result type defaults to 2 and becomes 7 only when a type-7 ad has its deep link opened.
     */
    private int showAdInternal(Context context, AdModel request, String source, long timeout, Map<String, Object> depend) {
        int failureCode;
        int type = request.getAdType();
        int resultType = 2;
        int failureKind;
        // This mirrors loadAd's early exit: event result type 1, failure kind 1 for type 7 and 2
        // otherwise, and a return value of 1.
        if (!isBridgeReady()) {
            sendEvent(request, source, type, 1, type == 7 ? 1 : 2);
            return 1;
        } else if (bridge != null) {
            ParamBuilder builder = new ParamBuilder<>()
                    .add(decrypt_string.decrypt(new int[]{37837, 174, 162, 163, 185, 168, 181, 185}), context)
                    .add(decrypt_string.decrypt(new int[]{49339, 217, 206, 213, 223, 215, 222}),
                            buildBundleWithTime(context, request, timeout, depend))
                    ;

            failureCode = bridge.call(
                    0,
                    com.xiaomi.ad.mediation.sdk.b.a(1)
                            .a(0, builder)
                            .b(),
                    Integer.class
            ).intValue();
            // Unlike loadAd, the request is cached and the source recorded before the result is
            // checked.
            cachedRequest = new SoftReference<>(request);
            sourceTag = source;
            requestId = request.getIdentityKey();
            if (failureCode == 0) {
                // A deep link is opened only for type-7 ads whose open result is 0; all other ads
                // report success without opening anything.
                if (resolveOpenResult(request) == 0 && type == 7) {
                    new DeepLinkOpener()
                            .setFallbackUrl(source)
                            .openDeepLink(context, request);
                    resultType = 7;
                }
                failureKind = 0;
            } else {
                failureKind = 3;
                resultType = type;
            }
            sendEvent(request, source, type, resultType, failureKind);
        } else {
            // This path returns 4 without sending an event.
            failureCode = 4;
        }

        return failureCode;
    }

    /**
     * Adds the show timeout and a fixed flag only when the request has a splash flag; otherwise
     * the plain bundle is returned.
     */
    private Bundle buildBundleWithTime(Context context, AdModel request,
                                       long time, Map<String, Object> depend) {
        Bundle data = buildBundle(context, request, depend);
        if (request.getSplashFlag() == null) {
            return data;
        }
        data.putLong(decrypt_string.decrypt(new int[]{51465, 106, 122, 99, 39, 123, 108, 126, 104, 123, 109, 86, 106,
                102, 124, 103, 125, 109, 102, 126, 103, 86, 109, 124, 123, 104, 125, 96, 102, 103, 86, 100, 122}), time);

        data.putInt(decrypt_string.decrypt(new int[]{40655, 174, 161, 171, 189, 160, 166, 171, 225, 174, 191, 191, 225,
                174, 172, 187, 166, 185, 166, 187, 182, 225, 189, 170, 190, 186, 170, 188, 187, 144, 172, 160, 171,
                170}), 1);

        if (depend != null) {
            String key = decrypt_string.decrypt(new int[]{27499, 25, 14, 28, 10, 25, 15, 52, 7, 2, 29, 14, 52, 24, 8, 14,
                    5, 14});
            if (depend.containsKey(key)) {
                // The value must be an Integer, because it is cast and unboxed. Only code 1 adds
                // the extra flag.
                int code = (Integer) depend.get(key);
                if (code == 1) {
                    data.putInt(decrypt_string.decrypt(new int[]{53416, 196, 193, 222, 205, 247, 216, 199, 216, 221, 216,
                            247, 218, 205, 223, 201, 218, 204, 247, 201, 221, 220, 192}), 1);
                    LogUtils.d(decrypt_string.decrypt(new int[]{48623, 157, 138, 152, 142, 157, 139, 174, 154, 155, 135,
                            169, 131, 142, 136}),
                            decrypt_string.decrypt(new int[]{64633, 21, 16, 15, 89, 9, 22, 9, 89, 11, 28, 14, 89, 24, 12,
                                    13, 17, 67, 89, 89, 72}));
                }
            }
        }
        return data;
    }

    @Override
    public boolean isReady(AdModel request) {
        // Readiness for a request depends only on isValidRequest, not on the plug-in bridge.
        return isValidRequest(request);
    }

    @Override
    public String getSourceTag() {
        return sourceTag2;
    }

    @Override
    @Deprecated
    public int getLegacyCode(AdModel request) {
        // Fixed code 2, whatever the request is.
        return 2;
    }

    @Override
    public int getFailureCode(AdModel request) {
        // Always returns -1, for any request.
        return -1;
    }

    @Override
    public int getPreloadStatus(LiveCallback callback, boolean forceRegister) {
        // Returns 0 without registering the callback, whatever forceRegister is.
        return 0;
    }

    /**
     * Returns 10 for an empty URL or a false reply, 12 without a bridge, 11 when not ready, 13
     * without a top activity, 14 when the call throws and 1 on success.
     */
    @Override
    public int openDeepLink(String url) {
        if (TextUtils.isEmpty(url)) return 10;

        if (bridge != null) {
            if (isBridgeReady()) {
                Activity context = SdkSettings.getInstance().getTopActivity();
                if (context == null) {
                    return 13;
                }

                int code;
                ParamBuilder builder = new ParamBuilder<>()
                        .add(decrypt_string.decrypt(new int[]{19346, 241, 253, 252, 230, 247, 234, 230}), context)
                        .add(decrypt_string.decrypt(new int[]{12834, 81, 65, 74, 71, 79, 71, 125, 87, 80, 75}), url)
                        ;

                try {
                    // Bridge call 8 receives the top activity and the URL. A null reply counts as
                    // failure, just like false.
                    Boolean result = bridge.call(
                            8,
                            com.xiaomi.ad.mediation.sdk.b.a(1)
                                    .a(0, builder)
                                    .b(),
                            Boolean.class
                    );
                    if (result != null && result) {
                        code = 1;
                    } else {
                        code = 10;
                    }
                } catch (Exception ignore) {
                    code = 14;
                }
                return code;
            } else {
                return 11;
            }
        } else {
            return 12;
        }
    }

    @Override
    public void onAdEvent(String stage, AdModel request, long timeout) {
        // Delegates straight to the click-event report, passing stage and timeout through
        // unchanged.
        VideoReportHelper.reportClickEvent(stage, request, timeout);
    }

    @Override
    public void notifyStateChanged(String id, boolean stop) {
        // Returns silently when the plug-in cannot receive the notice; nothing is queued for
        // later.
        if (bridge == null) return;
        if (!isBridgeReady()) return;

        Map<String, Object> data = new HashMap<>();
        data.put(decrypt_string.decrypt(new int[]{3431, 2, 31, 23, 6, 9, 3, 56, 10, 2, 19, 15, 8, 3, 56, 9, 6, 10, 2}),
                id);

        // The stop flag is wrapped in a one-element array before it is stored in the map.
        Object[] types = {stop};
        data.put(decrypt_string.decrypt(new int[]{49877, 176, 173, 165, 180, 187, 177, 138, 184, 176, 161, 189, 186, 177,
                138, 165, 180, 167, 180, 184}), types);

        // Sends the map over bridge call 7 and ignores the reply, since no return type is
        // requested.
        bridge.call(
                7,
                com.xiaomi.ad.mediation.sdk.b.a()
                        .a(0, data)
                        .b(),
                null);
    }
}
