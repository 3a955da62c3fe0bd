/*
 * Builds JSON payloads that describe an ad model for express rendering. buildExpressInfo starts
 * from the model's own JSON and adds session, ad-info, device and size objects, then a template
 * taken from the title or from a cache. buildTemplateInfo and buildSizeInfo produce a smaller
 * payload with size, an ad object from buildAdJson, and a template id and url; they differ in
 * which params object they read and in the flag they pass to buildAdJson. buildAdJson relies on
 * isExpressType, buildVideoInfo and appendExtraInfo, while the remaining helpers read key/value
 * items from the model or trim a JSON object to configured keys. All members are static and share
 * no state.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.webresource;

import android.text.TextUtils;

import com.bytedance.sdk.component.adexpress.cache.TemplateCacheUtils;
import com.bytedance.sdk.component.adexpress.template.model.CachedTemplate;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.RewardPageConfig;
import com.bytedance.sdk.openadsdk.core.config.AdDownloadConfig;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdExtraMeta;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.InteractionConfig;
import com.bytedance.sdk.openadsdk.core.config.RefreshConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.nativeexpress.cache.ExpressCacheManager;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.video.report.VideoReportHelper;
import com.bytedance.sdk.openadsdk.video.VideoUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原生广告构建数据和Session 逻辑类
 */
public class ExpressJsonBuilder {

    /**
     * Calls materialMeta.toJsonObject() before the try block, so materialMeta must be non-null; a
     * null propagates a NullPointerException to the caller. Every later failure is caught, and the
     * caller gets whatever was attached up to that point.
     */
    public static JSONObject buildExpressInfo(float expressViewWidth, float expressViewHeight, boolean isDynamicExpress, AdModel materialMeta) {
        JSONObject rootJson = materialMeta.toJsonObject();
        try {
            // Passes null as the second argument, so the session JSON is derived from materialMeta
            // alone.
            JSONObject sessionJson = AdSession.createSessionJson(materialMeta, null);
            rootJson.put(decrypt_string.decrypt(new int[]{16502, 14, 37, 19, 2, 2, 31, 24, 17}), sessionJson);

            // adinfo
            JSONObject adInfo = buildAdInfo(materialMeta);
            // The ad-info object may be empty, because buildAdInfo writes each field only when its
            // value is present.
            rootJson.put(decrypt_string.decrypt(new int[]{60879, 183, 142, 171, 134, 161, 169, 160}), adInfo);

            // AdSession.fillDeviceInfo fills the device object first; one extra encoded pair is
            // then added on top of those fields.
            JSONObject deviceInfo = new JSONObject();
            AdSession.fillDeviceInfo(deviceInfo);
            deviceInfo.put(decrypt_string.decrypt(new int[]{26147, 83, 79, 66, 87, 69, 76, 81, 78}), decrypt_string.decrypt(new int[]{10518, 119, 120, 114, 100, 121, 127, 114}));
            rootJson.put(decrypt_string.decrypt(new int[]{36169, 49, 8, 57, 57, 0, 39, 47, 38}), deviceInfo);

            // Width and height are stored as the float values passed in, without conversion.
            JSONObject sizeInfo = new JSONObject();
            sizeInfo.put(decrypt_string.decrypt(new int[]{43442, 197, 219, 214, 198, 218}), expressViewWidth);
            sizeInfo.put(decrypt_string.decrypt(new int[]{52356, 236, 225, 237, 227, 236, 240}), expressViewHeight);
            // The dynamic flag is written only when isDynamicExpress is true, so in the false case
            // the key is absent rather than set to false.
            if (isDynamicExpress) {
                sizeInfo.put(decrypt_string.decrypt(new int[]{15010, 203, 209, 238, 195, 204, 198, 209, 193, 195, 210, 199}), true);
            }
            rootJson.put(decrypt_string.decrypt(new int[]{12311, 111, 68, 126, 109, 114}), sizeInfo);

            // Without AdInfo there is no title or ad id to find a template with, so the object
            // returns with session, ad, device and size data but no template.
            AdInfo metaAdInfo = materialMeta.getAdInfo();
            if (metaAdInfo == null) {
                return rootJson;
            }

            // A non-empty title is parsed as JSON; if it is not valid JSON, the JSONException goes
            // to the outer catch and no template key is written.
            String title = metaAdInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                rootJson.put(decrypt_string.decrypt(new int[]{28986, 66, 110, 95, 87, 74, 86, 91, 78, 95}), new JSONObject(title));
            } else {
                // When the title is empty, page content is looked up in ExpressCacheManager by the
                // ad id and type of the AdInfo.
                ExpressCacheManager expressCacheManager = ExpressCacheManager.getInstance();
                String templateContent = expressCacheManager.getPageContent(decrypt_string.decrypt(new int[]{54365, 60, 57}), metaAdInfo.getAdId(), metaAdInfo.getType());
                if (!TextUtils.isEmpty(templateContent)) {
                    rootJson.put(decrypt_string.decrypt(new int[]{28986, 66, 110, 95, 87, 74, 86, 91, 78, 95}), new JSONObject(templateContent));
                } else {
                    // If neither source yields content, the case is only logged and the result is
                    // returned without a template.
                    LogUtils.logError(decrypt_string.decrypt(new int[]{55189, 193, 240, 248, 229, 249, 244, 225, 240, 192, 225, 252, 249, 230}), decrypt_string.decrypt(new int[]{30831, 27, 10, 2, 31, 3, 14, 27, 10, 79, 6, 28, 79, 1, 26, 3, 3}));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootJson;
    }

    /**
     * Each of the four fields is optional: the strings are written only when non-empty, and the
     * scene only for models that AdConfig.isTypeThree accepts. A JSON failure returns the fields
     * written so far.
     */
    private static JSONObject buildAdInfo(AdModel model) {
        JSONObject json = new JSONObject();
        try {
            String skipTime = model.getSkipTime();
            if (!TextUtils.isEmpty(skipTime)) {
                json.put(decrypt_string.decrypt(new int[]{55406, 13, 7, 10}), skipTime);
            }

            String shakeThreshold = model.getShakeThreshold();
            if (!TextUtils.isEmpty(shakeThreshold)) {
                json.put(decrypt_string.decrypt(new int[]{28497, 61, 62, 54, 14, 52, 41, 37, 35, 48}), shakeThreshold);
            }

            String appName = AppUtils.getAppName(model);
            if (!TextUtils.isEmpty(appName)) {
                json.put(decrypt_string.decrypt(new int[]{32437, 209, 218, 194, 219, 217, 218, 212, 209, 234, 192, 199, 217}), appName);
            }

            if (AdConfig.isTypeThree(model)) {
                json.put(decrypt_string.decrypt(new int[]{37297, 199, 222, 216, 210, 212, 238, 211, 197, 223, 238, 193, 222, 194, 216, 197, 216, 222, 223}), AdConfig.getScene(model));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Any exception makes this return null, unlike buildSizeInfo, which keeps partial output. It
     * reads the page params and calls buildAdJson with false, so the ad object's extra-info field
     * also comes from the page params.
     */
    public static JSONObject buildTemplateInfo(float expressViewWidth, float expressViewHeight, boolean isDynamicExpress, AdModel model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{5490, 2, 30, 19, 6, 20, 29, 0, 31}), decrypt_string.decrypt(new int[]{43474, 179, 188, 182, 160, 189, 187, 182}));
            JSONObject sizeInfo = new JSONObject();
            sizeInfo.put(decrypt_string.decrypt(new int[]{3543, 160, 190, 179, 163, 191}), expressViewWidth);
            sizeInfo.put(decrypt_string.decrypt(new int[]{19885, 197, 200, 196, 202, 197, 217}), expressViewHeight);

            if (isDynamicExpress) {
                sizeInfo.put(decrypt_string.decrypt(new int[]{55823, 102, 124, 67, 110, 97, 107, 124, 108, 110, 127, 106}), true);
            }
            // The ad object from buildAdJson is nested after the size object; buildAdJson returns
            // null when it fails.
            jsonObject.put(decrypt_string.decrypt(new int[]{62391, 246, 211, 228, 222, 205, 210}), sizeInfo);
            //广告信息
            jsonObject.put(decrypt_string.decrypt(new int[]{49765, 6, 23, 0, 4, 17, 12, 19, 0}), buildAdJson(false, model));

            // When page params exist, their button text is used as the template id and their image
            // url as the template url.
            String templateId = null;
            String templateUrl = null;

            if (model.getPageParams() != null) {
                templateId = model.getPageParams().getButtonText();
                templateUrl = model.getPageParams().getImageUrl();
            }
            // If no id came from the button text, the id is taken from the cached template found
            // by the page params' title. If nothing is cached, the id stays null. The title is the
            // same value getTemplateId returns.
            if (TextUtils.isEmpty(templateId)){
                if (model != null && model.getPageParams() != null) {
                    CachedTemplate templateInfo = TemplateCacheUtils.getInfo(model.getPageParams().getTitle());
                    if (templateInfo != null) {
                        templateId = templateInfo.getTemplateId();
                    } else {
                        templateId = null;
                    }
                }
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{29327, 251, 234, 226, 255, 227, 238, 251, 234, 208, 223, 227, 250, 232, 230, 225}), templateId);
            jsonObject.put(decrypt_string.decrypt(new int[]{26476, 8, 5, 10, 10, 51, 24, 9, 1, 28, 0, 13, 24, 9, 51, 60, 0, 25, 11, 5, 2}), templateUrl);

            // The source type is written only in this builder; buildSizeInfo has no such field.
            jsonObject.put(decrypt_string.decrypt(new int[]{44298, 110, 115, 100, 107, 103, 99, 105, 85, 105, 101, 100, 108, 99, 109, 121}), model.getSourceType());

        } catch (Exception e) {
            return null;
        }
        return jsonObject;
    }


    /**
     * Mirrors buildTemplateInfo but reads the ad params and calls buildAdJson with true. It looks
     * templates up with TemplateCacheUtils.loadInfo and keeps whatever was written if an exception
     * occurs.
     */
    public static JSONObject buildSizeInfo(float expressViewWidth, float expressViewHeight, boolean isDynamicExpress, AdModel model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{9787, 75, 87, 90, 79, 93, 84, 73, 86}), decrypt_string.decrypt(new int[]{33154, 227, 236, 230, 240, 237, 235, 230}));

            JSONObject sizeInfo = new JSONObject();
            sizeInfo.put(decrypt_string.decrypt(new int[]{50394, 173, 179, 190, 174, 178}), expressViewWidth);
            sizeInfo.put(decrypt_string.decrypt(new int[]{35488, 200, 197, 201, 199, 200, 212}), expressViewHeight);

            if (isDynamicExpress) {
                sizeInfo.put(decrypt_string.decrypt(new int[]{60152, 145, 139, 180, 153, 150, 156, 139, 155, 153, 136, 157}), true);
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{25885, 92, 121, 78, 116, 103, 120}), sizeInfo);

            //广告信息
            jsonObject.put(decrypt_string.decrypt(new int[]{64640, 227, 242, 229, 225, 244, 233, 246, 229}), buildAdJson(true, model));

            String templateId = null;
            String buttonText = null;
            String templateUrl = null;
            // params gates the read, but the values are fetched again through model.getAdParams().
            AdModel.Params params = model.getAdParams();
            if (params != null) {
                buttonText = model.getAdParams().getButtonText();
                templateUrl = model.getAdParams().getImageUrl();
            }
            // A non-empty button text wins. Otherwise loadInfo is called once to check for a
            // cached template and a second time to read its id. When both fail, templateId stays
            // null.
            if (!TextUtils.isEmpty(buttonText)) {
                templateId = buttonText;
            } else if (model != null && model.getAdParams() != null
                    && TemplateCacheUtils.loadInfo(model.getAdParams().getTitle()) != null) {
                templateId = TemplateCacheUtils.loadInfo(model.getAdParams().getTitle()).getTemplateId();
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{5677, 89, 72, 64, 93, 65, 76, 89, 72, 114, 125, 65, 88, 74, 68, 67}), templateId);
            jsonObject.put(decrypt_string.decrypt(new int[]{55736, 220, 209, 222, 222, 231, 204, 221, 213, 200, 212, 217, 204, 221, 231, 232, 212, 205, 223, 209, 214}), templateUrl);
        } catch (Exception e) {
            // return whatever was built before the failure
        }
        return jsonObject;
    }

    /**
     * Returns false for a null model; otherwise it is true only when AdDownloadConfig.getBatch
     * returns exactly 2. For example, 2 gives true, while 0 or 3 give false.
     */
    public static boolean isExpressType(AdModel adModel) {
        if (adModel == null) {
            return false;
        }
        int adContentType = AdDownloadConfig.getBatch(adModel);
        return  (adContentType == 2);
    }

    /**
     * Returns the page params' title, or null when the model or its page params are missing;
     * buildTemplateInfo uses the same title as its template cache key.
     */
    public static String getTemplateId(AdModel adModel){
        if(adModel == null){
            return null;
        }
        if(adModel.getPageParams() == null){
            return null;
        }
        return adModel.getPageParams().getTitle();
    }

    /**
     * Scans the items in list order and returns the value of the first item whose key equals key;
     * null items are skipped. TextUtils.equals treats two nulls as equal, so a null key matches an
     * item with a null key. A null result can mean either no match or a match whose value is null.
     */
    public static String getValueByKey(AdModel model, String key) {
        if (model == null) {
            return null;
        }
        List<AdExtraMeta> itemsArray = model.getItems();
        if (itemsArray != null && itemsArray.size() > 0) {
            for (AdExtraMeta item : itemsArray) {
                if (item != null) {
                    if (TextUtils.equals(key, item.getKey())) {
                        return item.getValue();
                    }
                }
            }
        }
        return null;
    }
    /**
     * Returns null when the model is null or has no items; otherwise it returns a HashMap of every
     * non-null item's key and value. For a duplicate key the later item overwrites the earlier
     * one. With items (a,1) then (a,2), this map holds a→2 while getValueByKey returns 1.
     */
    public static Map<String,String> getKeyValueMap(AdModel model) {
        if (model == null) {
            return null;
        }
        Map<String, String> map = null;
        List<AdExtraMeta> itemsArray = model.getItems();
        if (itemsArray != null && itemsArray.size() > 0) {
            map = new HashMap<>();
            for (AdExtraMeta item : itemsArray) {
                if (item == null) {
                    continue;
                }
                String key = item.getKey();
                String value = item.getValue();
                map.put(key, value);
            }
        }
        return map;
    }
    /**
     * A null config returns data unchanged, and a null data returns a new empty object. A config
     * whose encoded key array is missing or empty also returns data unchanged. Otherwise a new
     * object is built with only the listed keys, plus five fixed keys. For example, keys [x] and
     * data {x:1, y:2} yield {x:1} plus the fixed keys.
     */
    public static JSONObject filterByKeys(JSONObject data,JSONObject fConfigs){
        if(fConfigs == null){
            return data;
        }
        JSONObject filterData = new JSONObject();
        if(data == null){
            return filterData;
        }
        try {
            JSONArray keys = fConfigs.optJSONArray(decrypt_string.decrypt(new int[]{10631, 236, 226, 254, 244}));
            if(keys == null || keys.length() <= 0) {
                return data;
            }
            // Listed keys that are not in data are skipped, so the filtered object never gains
            // keys that data lacks.
            for(int i = 0; i<keys.length(); i++){
                String fKey = keys.optString(i);
                if(data.has(fKey)){
                    filterData.put(fKey,data.opt(fKey));
                }
            }
            // These five encoded keys are copied after the listed ones, whatever the config lists,
            // so they are kept in every filtered result.
            filterData.put(decrypt_string.decrypt(new int[]{12725, 205, 230, 208, 193, 193, 220, 219, 210}), data.opt(decrypt_string.decrypt(new int[]{12725, 205, 230, 208, 193, 193, 220, 219, 210})));
            filterData.put(decrypt_string.decrypt(new int[]{29449, 113, 72, 109, 64, 103, 111, 102}), data.opt(decrypt_string.decrypt(new int[]{29449, 113, 72, 109, 64, 103, 111, 102})));
            filterData.put(decrypt_string.decrypt(new int[]{10718, 166, 159, 174, 174, 151, 176, 184, 177}), data.opt(decrypt_string.decrypt(new int[]{10718, 166, 159, 174, 174, 151, 176, 184, 177})));
            filterData.put(decrypt_string.decrypt(new int[]{52568, 32, 11, 49, 34, 61}), data.opt(decrypt_string.decrypt(new int[]{52568, 32, 11, 49, 34, 61})));
            filterData.put(decrypt_string.decrypt(new int[]{31881, 241, 221, 236, 228, 249, 229, 232, 253, 236}), data.opt(decrypt_string.decrypt(new int[]{31881, 241, 221, 236, 228, 249, 229, 232, 253, 236})));
            // The result is returned from inside the try; the later return of data runs only after
            // an exception.
            return filterData;
        } catch (Exception e){
            // fall back to the unfiltered data
        }
        return data;

    }

    /**
     * Builds the shared ad object nested by both smaller builders. It dereferences model inside
     * the try, so a null model, or any failure below, returns null instead of a partial object.
     * isExpress only decides which params object provides the extra-info field.
     */
    public static JSONObject buildAdJson(boolean isExpress,AdModel model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{34046, 156, 139, 138, 138, 145, 144, 161, 138, 155, 134, 138}), model.getMaxCacheSize());
            // getModeInfo() is dereferenced directly, so a model without mode info makes the whole
            // method return null.
            jsonObject.put(decrypt_string.decrypt(new int[]{3132, 85, 95, 83, 82}), model.getModeInfo().getValue());

            // Serializes the items in list order, each as an object with name, type, key and
            // value. Unlike getKeyValueMap, null items are not skipped: one would throw and turn
            // the result into null.
            JSONArray extraItem = new JSONArray();
            JSONObject jsonItem;
            if (model.getItems() != null) {
                for (int i = 0; i < model.getItems().size(); i++) {
                    AdExtraMeta item = model.getItems().get(i);
                    jsonItem = new JSONObject();
                    jsonItem.put(decrypt_string.decrypt(new int[]{26097, 153, 148, 152, 150, 153, 133}), item.getName());
                    jsonItem.put(decrypt_string.decrypt(new int[]{62065, 6, 24, 21, 5, 25}), item.getType());
                    jsonItem.put(decrypt_string.decrypt(new int[]{52002, 87, 80, 78}), item.getKey());
                    jsonItem.put(decrypt_string.decrypt(new int[]{28219, 82, 86, 90, 92, 94, 100, 80, 94, 66}), item.getValue());
                    extraItem.put(jsonItem);
                }
            }
            // The items array is written even when the model has no items, so that key is always
            // present as an array (possibly empty) in a successful result.
            jsonObject.put(decrypt_string.decrypt(new int[]{62226, 123, 127, 115, 117, 119}), extraItem);

            jsonObject.put(decrypt_string.decrypt(new int[]{36148, 93, 89, 85, 83, 81, 107, 89, 91, 80, 81}), model.getInteractionStyleValue());
            jsonObject.put(decrypt_string.decrypt(new int[]{49, 88, 95, 69, 84, 67, 80, 82, 69, 88, 94, 95, 110, 69, 72, 65, 84}), model.getRewardType());
            // Stores the boolean from isExpressType, which is true only for a batch value of 2.
            jsonObject.put(decrypt_string.decrypt(new int[]{29356, 197, 223, 243, 207, 195, 193, 220, 192, 197, 205, 194, 207, 201, 243, 216, 201, 193, 220, 192, 205, 216, 201}), isExpressType(model));
            jsonObject.put(decrypt_string.decrypt(new int[]{1410, 246, 235, 246, 238, 231}), model.getCloseType());
            jsonObject.put(decrypt_string.decrypt(new int[]{18121, 173, 172, 186, 170, 187, 160, 185, 189, 160, 166, 167}), model.getDynamicInfo());

            jsonObject.put(decrypt_string.decrypt(new int[]{48850, 161, 189, 167, 160, 177, 183}), model.getBannerText());
            // The four layout fields are written together, and only when layout info exists.
            if (model.getLayoutInfo() != null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{43025, 114, 126, 124, 124, 116, 127, 101, 78, 127, 100, 124}), model.getLayoutInfo().getId());
                jsonObject.put(decrypt_string.decrypt(new int[]{39546, 9, 25, 21, 8, 31}), model.getLayoutInfo().getName());

                jsonObject.put(decrypt_string.decrypt(new int[]{5984, 1, 16, 16, 63, 19, 9, 26, 5}), model.getLayoutInfo().getUrl());
                jsonObject.put(decrypt_string.decrypt(new int[]{49911, 150, 135, 135}), model.getLayoutInfo().getType());
            }

            JSONObject videoJson;
            // The video object is attempted only when getOrCreateModel returns non-null, but its
            // JSON comes from buildDefaultModel.
            if (VideoInfo.getOrCreateModel(model) != null) {
                videoJson = VideoInfo.buildDefaultModel(model).toJson();
                // Caps one field at 60 when the shake offset is 2 and the file size is above 60. A
                // size of 90 becomes 60, while 45 stays unchanged; with offset 1 nothing is
                // capped.
                if (model.getShakeOffset() == 2 && VideoInfo.getFileSize(model) > 60) {
                    videoJson.put(decrypt_string.decrypt(new int[]{10367, 9, 22, 27, 26, 16, 32, 27, 10, 13, 30, 11, 22, 16, 17}), 60);
                }

                // For video-type models whose size is not matched, the dimensions array overwrites
                // two fields with dim[0] and dim[1]; arrays shorter than two entries are ignored.
                if (VideoUtils.isVideoType(model)) {
                    int[] dim = VideoInfo.getDimensions(model);
                    if (dim != null && dim.length >= 2 && !VideoUtils.isSizeMatched(model)) {
                        videoJson.put(decrypt_string.decrypt(new int[]{49894, 133, 137, 144, 131, 148, 185, 145, 143, 130, 146, 142}), dim[0]);
                        videoJson.put(decrypt_string.decrypt(new int[]{57175, 52, 56, 33, 50, 37, 8, 63, 50, 62, 48, 63, 35}), dim[1]);
                    }
                }
                jsonObject.put(decrypt_string.decrypt(new int[]{57637, 83, 76, 65, 64, 74}), videoJson);
            }

            // Both encoded fields are written only when canShowSplash allows it, and the second is
            // always the constant 1.
            if (RewardPageConfig.canShowSplash(model)) {
                jsonObject.put(decrypt_string.decrypt(new int[]{57653, 71, 80, 66, 84, 71, 81, 106, 83, 64, 89, 89, 106, 69, 89, 84, 76, 106, 65, 92, 88, 80}), RewardPageConfig.getSessionTimeout(model));
                jsonObject.put(decrypt_string.decrypt(new int[]{1106, 32, 55, 37, 51, 32, 54, 13, 52, 39, 62, 62, 13, 38, 59, 63, 55, 13, 38, 43, 34, 55}), 1);
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{49251, 17, 6, 20, 2, 17, 7, 60, 13, 6, 6, 7, 60, 0, 15, 10, 0, 8}), RewardPageConfig.isBiddingEnabled(model));

            // The same encoded key is filled from the ad params when isExpress is true, as called
            // from buildSizeInfo. Otherwise it comes from the page params, as called from
            // buildTemplateInfo. A missing params object leaves the key out.
            if (isExpress) {
                if (model.getAdParams() != null) {
                    jsonObject.put(decrypt_string.decrypt(new int[]{9392, 212, 201, 222, 209, 221, 217, 211, 239, 211, 194, 213, 209, 196, 217, 198, 213}), model.getAdParams().getExtraInfo());
                }
            } else {
                if (model.getPageParams() != null) {
                    jsonObject.put(decrypt_string.decrypt(new int[]{9392, 212, 201, 222, 209, 221, 217, 211, 239, 211, 194, 213, 209, 196, 217, 198, 213}), model.getPageParams().getExtraInfo());
                }
            }
            // Always written, though buildVideoInfo may return an empty object.
            jsonObject.put(decrypt_string.decrypt(new int[]{43569, 93, 88, 71, 84, 110, 80, 85}), buildVideoInfo(model));
            // appendExtraInfo writes into this same object rather than returning a new one, so it
            // must run before the object is returned.
            appendExtraInfo(model, jsonObject);

            // The field is 2 when AdReporter says the model should be reported, and 1 otherwise.
            boolean shouldReport = AdReporter.getInstance().shouldReport(model);
            if (shouldReport) {
                jsonObject.put(decrypt_string.decrypt(new int[]{7298, 238, 235, 244, 231, 221, 235, 236, 246, 231, 240, 227, 225, 246, 235, 237, 236, 221, 246, 251, 242, 231}), 2);
            } else {
                jsonObject.put(decrypt_string.decrypt(new int[]{7298, 238, 235, 244, 231, 221, 235, 236, 246, 231, 240, 227, 225, 246, 235, 237, 236, 221, 246, 251, 242, 231}), 1);
            }

            jsonObject.put(decrypt_string.decrypt(new int[]{18382, 175, 170, 182, 145, 160, 175, 163, 171}), model.getRawTitle());

            jsonObject.put(decrypt_string.decrypt(new int[]{65199, 204, 206, 193, 240, 220, 199, 192, 216, 240, 198, 193, 219, 202, 221, 206, 204, 219, 198, 217, 202}), model.getInteractionFlag());
        } catch (Exception e) {
            return null;
        }
        return jsonObject;
    }

    /**
     * Returns an empty object for a null model or one that VideoReportHelper does not consider
     * trackable. If a write fails, the fields written before it are kept.
     */
    private static JSONObject buildVideoInfo(AdModel model) {
        JSONObject jsonObject = new JSONObject();
        if (model == null) {
            return jsonObject;
        }
        if (VideoReportHelper.isTrackableAd(model)) {
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{48784, 252, 249, 230, 245, 207, 227, 248, 255, 231, 207, 228, 249, 253, 245}), RefreshConfig.getRefreshInterval(model));
                jsonObject.put(decrypt_string.decrypt(new int[]{1156, 232, 237, 242, 225, 219, 229, 241, 240, 236, 235, 246, 219, 234, 237, 231, 239, 234, 229, 233, 225}), RefreshConfig.getTitle(model));

                // Width and height limits are written only when positive, so zero or negative
                // values leave their keys absent. Each getter is called twice: once to test and
                // once to write.
                if (RefreshConfig.getWidthLimit(model) > 0) {
                    jsonObject.put(decrypt_string.decrypt(new int[]{29052, 16, 21, 10, 25, 35, 29, 9, 8, 20, 19, 14, 35, 26, 19, 16, 16, 19, 11, 25, 14, 35, 31, 19, 9, 18, 8}), RefreshConfig.getWidthLimit(model));
                }
                if (RefreshConfig.getHeightLimit(model) > 0) {
                    jsonObject.put(decrypt_string.decrypt(new int[]{1900, 0, 5, 26, 9, 51, 27, 13, 24, 15, 4, 51, 15, 3, 25, 2, 24}), RefreshConfig.getHeightLimit(model));
                }
                jsonObject.put(decrypt_string.decrypt(new int[]{16458, 38, 35, 60, 47, 21, 46, 47, 57, 41, 56, 35, 58, 62, 35, 37, 36}), RefreshConfig.getFormat(model));
                jsonObject.put(decrypt_string.decrypt(new int[]{13150, 50, 55, 40, 59, 1, 56, 59, 59, 58, 1, 43, 44, 50}), RefreshConfig.getSourceUrl(model));
                jsonObject.put(decrypt_string.decrypt(new int[]{42455, 187, 190, 161, 178, 136, 180, 184, 161, 178, 165, 136, 190, 186, 182, 176, 178, 136, 162, 165, 187}), RefreshConfig.getAppId(model));
                jsonObject.put(decrypt_string.decrypt(new int[]{53696, 172, 169, 182, 165, 159, 161, 182, 161, 180, 161, 178, 159, 181, 178, 172}), RefreshConfig.getPackageName(model));

                jsonObject.put(decrypt_string.decrypt(new int[]{2954, 230, 227, 252, 239, 213, 233, 229, 252, 239, 248, 213, 227, 231, 235, 237, 239, 213, 253, 227, 238, 254, 226}), RefreshConfig.getCloseDelay(model));
                jsonObject.put(decrypt_string.decrypt(new int[]{12021, 153, 156, 131, 144, 170, 150, 154, 131, 144, 135, 170, 156, 152, 148, 146, 144, 170, 157, 144, 156, 146, 157, 129}), RefreshConfig.getSkipDelay(model));
                jsonObject.put(decrypt_string.decrypt(new int[]{26408, 68, 65, 94, 77, 119, 73, 94, 73, 92, 73, 90, 119, 95, 65, 76, 92, 64}), RefreshConfig.getDeviceType(model));
                jsonObject.put(decrypt_string.decrypt(new int[]{53900, 224, 229, 250, 233, 211, 237, 250, 237, 248, 237, 254, 211, 228, 233, 229, 235, 228, 248}), RefreshConfig.getOrientation(model));
            } catch (Exception e) {
                // keep the fields written before the failure
            }
        }

        return jsonObject;
    }

    /**
     * Writes nothing unless AppUtils.getAdType returns 7 and InteractionConfig is enabled for the
     * model. The splash flag then serializes itself directly into result.
     */
    private static void appendExtraInfo(AdModel model, JSONObject result) {
        if(AppUtils.getAdType(model) != 7){
            return;
        }
        if(!InteractionConfig.isEnabled(model)){
            return;
        }
        model.getSplashFlag().toJson(result);
    }
}
