/*
 * Turns ad JSON requests into AdModel objects and manages one download loader per report-item
 * name, all derived from a single base model given at creation. loadAd parses the nested data
 * object with parseAdInfo and caches a new loader whose events are reported through eventSender.
 * loadAdFromJson then binds a cached loader to the model and installs a listener that writes
 * status codes into the static DownloadStatusStore. preload removes and releases a loader and
 * reports that step, stopLoad cancels one, and pause, resume and destroy act on every cached
 * loader. The loaders map and the autoDownload and paused flags are shared state; bindLoader, not
 * the setters, pushes the flags into loaders.
 */
package com.bytedance.sdk.openadsdk.core.pm;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.appinfo.AdActivityController;
import com.bytedance.sdk.openadsdk.core.config.AppDetail;
import com.bytedance.sdk.openadsdk.core.config.AdExtraMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.bytedance.sdk.openadsdk.core.download.AdDownloadHelper;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdEvent;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdLoader;
import com.bytedance.sdk.openadsdk.core.bridge.action.PackageJsonUtils;
import com.bytedance.sdk.openadsdk.core.bridge.action.BaseAdHandler;
import com.bytedance.sdk.openadsdk.core.bridge.action.ExpressAdLoader;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.common.decrypt_string;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告下载管理器，管理各个广告的下载加载器并上报下载事件。
 * 它支持部分设置，如是否自动下载、是否暂停等。
 */
public class AdDownloadManager implements AdPresenter {

    /**
     * Required by loadWithType, sendEvent and stopLoad: each of them returns early when this is
     * null, so no loader is created or reported without it.
     */
    private final AdEventReporter eventSender; // 用于发送事件的接口
    /**
     * Base model passed to parseAdInfo on every request; it supplies the name to compare against,
     * the source data and slot tag, and the fallback copy.
     */
    private final AdModel adInfo; // 广告信息模型实例
    /**
     * Keyed by ReportItem name. Entries are added only in loadWithType and removed only in
     * sendEvent and destroy.
     */
    private final Map<String, AdLoader> loaders = new HashMap<>(); // 活跃的加载器映射表
    /**
     * Read only by bindLoader; loadWithType uses its own autoDownload parameter instead.
     */
    private boolean autoDownload = true; // 是否自动下载标志
    /**
     * Setting this does not touch existing loaders; the value is copied into a cached loader each
     * time bindLoader runs for it.
     */
    private boolean paused = false; // 是否处于暂停状态
    /**
     * Given to each new loader that is a BaseAdHandler, both in createLoader and on the uncached
     * path of bindLoader.
     */
    private boolean directDownload; // 是否启用直接下载功能
    /**
     * When non-null, each event from a loader built by createLoader is forwarded here after it has
     * been reported.
     */
    private AdEvent listener; // 广告事件监听器

    /**
     * 私有构造函数，用于初始化 AdDownloadManager 实例。
     *
     * @param eventSender 事件发送者
     * @param adInfo 广告数据模型
     * @param directDownload 是否启用直接下载标志
     */
    private AdDownloadManager(AdEventReporter eventSender, AdModel adInfo, boolean directDownload) {
        this.eventSender = eventSender;
        this.adInfo = adInfo;
        this.directDownload = directDownload;
    }

    /**
     * 创建新的 AdDownloadManager 实例。
     *
     * @param eventSender 事件发送者
     * @param adInfo 广告数据模型
     * @param directDownload 是否启用直接下载标志
     * @return 新创建的 AdDownloadManager 对象
     */
    public static AdDownloadManager create(AdEventReporter eventSender, AdModel adInfo, boolean directDownload) {
        // Only entry point, since the constructor is private; no loaders exist until loadAd is
        // called.
        return new AdDownloadManager(eventSender, adInfo, directDownload);
    }

    /**
     * 恢复所有正在管理的广告下载任务继续执行。
     */
    @Override
    public void resume() {
        Collection<AdLoader> values = loaders.values();
        for (AdLoader loader : values) {
            if (loader != null) {
                loader.resume();
            }
        }
    }

    /**
     * 暂停所有正在管理的广告下载任务。
     */
    @Override
    public void pause() {
        Collection<AdLoader> values = loaders.values();
        for (AdLoader loader : values) {
            if (loader != null) {
                loader.pause();
            }
        }
    }

    /**
     * 暂停并释放所有加载器，清理资源。
     */
    @Override
    public void destroy() {
        // Loaders are paused before they are released, and the map is cleared afterwards rather
        // than during iteration; the manager stays usable and later loadAd calls create fresh
        // loaders.
        pause();
        Collection<AdLoader> values = loaders.values();
        for (AdLoader loader : values) {
            if (loader != null) {
                loader.release();
            }
        }
        loaders.clear();
    }

    /**
     * 解析广告信息，将 JSON 对象转换为广告模型（AdModel）。
     *
     * @param adInfo  基础广告模型，作为兜底或合并的基础数据
     * @param object  当前 JSON 对象，用于解析广告信息
     * @param adSlot  广告槽位标识
     * @return 解析后的广告模型（AdModel）
     */
    public static AdModel parseAdInfo(AdModel adInfo, JSONObject object, String adSlot) {
        // Decides between building a fresh model from the JSON (toSplice true) or copying the base
        // model. A null object, an empty name, or a name equal to the base report item's name
        // gives false, but a settings object whose switch is off forces true. Example: base name
        // "a", JSON name "a" and switch false gives a new model; the same input with the switch
        // missing or true gives a copy of the base.
        boolean toSplice;      // 是否需要构建新的广告信息
        String itemName;       // 下载项名称

        // 判断 JSON 是否存在，若存在则从中提取名称，同时标记需要构建
        if (object != null) {
            // A key that is missing or not a string yields an empty string, which the emptiness
            // check below then rejects.
            itemName = object.optString(decrypt_string.decrypt(new int[]{30894, 202, 193, 217, 192, 194, 193, 207, 202, 241, 219, 220, 194}));
            toSplice = true;
        } else {   // JSON 不存在时，设置默认名称，并标记不需要构建
            itemName = decrypt_string.decrypt(new int[]{22889});
            toSplice = false;
        }

        // 若名称为空，则标记不需要构建
        if (TextUtils.isEmpty(itemName)) {
            toSplice = false;
        }

        // 当前 adInfo 的名称与新解析出的名称相同时，无需构建
        if (adInfo.getReportItem() != null && adInfo.getReportItem().getName() != null && adInfo.getReportItem().getName().equals(itemName)) {
            toSplice = false;
        }

        // Both keys are used again below to read the settings object and the switch inside it.
        String switchKey = decrypt_string.decrypt(new int[]{55912, 0, 9, 27, 55, 30, 9, 4, 1, 12, 55, 12, 7, 31, 6, 4, 7, 9, 12, 55, 29, 26, 4});
        String settingsKey = decrypt_string.decrypt(new int[]{45470, 250, 241, 233, 240, 242, 241, 255, 250, 193, 253, 241, 240, 248, 247, 249, 193, 244, 237, 241, 240});
        if (object != null) {
            JSONObject jsonObject = object.optJSONObject(settingsKey);
            // 开关关闭时同样需要构建新的模型
            if (jsonObject != null && !jsonObject.optBoolean(switchKey, true)) {
                // toSplice becomes true only when object is non-null, so the unguarded object
                // reads in the branch below never see null.
                toSplice = true;
            }
        }

        AdModel model;
        if (toSplice) { // 需要构建新的广告信息
            // Only source data and slot tag come from the base model; every other field is read
            // from the JSON, with optInt giving 0 and optString giving an empty string for missing
            // keys.
            model = new AdModel();
            // 复制基础模型的数据
            model.setSourceData(adInfo.getSourceData());
            // 设置广告槽位标记
            model.setAdSlotTag(adInfo.getAdSlotTag());
            // 从 JSON 中解析并设置各种广告属性
            model.setMode(object.optInt(decrypt_string.decrypt(new int[]{62445, 129, 157, 178, 137, 130, 154, 131, 178, 159, 152, 129, 136})));
            // Every model built on this path gets data type 4; copied models keep the base model's
            // type.
            model.setDataType(4);
            model.setIdentifier(object.optString(decrypt_string.decrypt(new int[]{18582, 255, 242})));
            model.setLabel(object.optString(decrypt_string.decrypt(new int[]{13307, 136, 148, 142, 137, 152, 158})));
            // 解析上报信息
            ReportItem item = new ReportItem();
            item.setUrl(object.optString(decrypt_string.decrypt(new int[]{29682, 130, 153, 149, 173, 156, 147, 159, 151})));
            item.setContent(object.optString(decrypt_string.decrypt(new int[]{13439, 17, 30, 18, 26})));
            // The name checked above becomes the map key for this model's loader.
            item.setName(itemName);
            model.setReportItem(item);
            // 解析广告配置项
            JSONObject addService = object.optJSONObject(settingsKey);
            if (addService != null) {
                // The same settings object that set toSplice is stored here, and the off switch is
                // also recorded on the model.
                model.setSettings(new AdSettings(addService));
                // 如果配置开关关闭，则在模型上做标记
                if (!addService.optBoolean(switchKey, true)) {
                    model.setSwitchedOff(true);
                }
            }
            JSONObject detailJson = object.optJSONObject(decrypt_string.decrypt(new int[]{17093, 164, 181, 181, 154, 168, 164, 171, 164, 162, 160, 154, 175, 182, 170, 171}));
            if (detailJson != null) {
                // An existing detail object on the new model is reused and updated; otherwise a
                // new one is created.
                AppDetail adDetail = model.getImageCallback();
                if (adDetail == null) {
                    adDetail = new AppDetail();
                }
                adDetail.setType(detailJson.optInt(decrypt_string.decrypt(new int[]{28599, 196, 212, 216, 197, 210})));
                adDetail.setItems(detailJson.optJSONArray(decrypt_string.decrypt(new int[]{61429, 150, 135, 144, 148, 129, 156, 131, 144, 170, 129, 148, 146, 134})));
                model.setAppDetail(adDetail);
                // 保存原始数据字符串
                model.setDetailJson(detailJson.toString());
                AdExtraMeta adExtra = model.getExtraMeta();
                if (adExtra == null) {
                    adExtra = new AdExtraMeta();
                }
                adExtra.setValue(detailJson.optString(decrypt_string.decrypt(new int[]{12468, 221, 215, 219, 218, 235, 193, 198, 216})));
                model.setExtraMeta(adExtra);
                model.setExtraValue(detailJson.optString(decrypt_string.decrypt(new int[]{26231, 19, 18, 4, 20})));
            }
            JSONObject slotJson = object.optJSONObject(decrypt_string.decrypt(new int[]{35521, 160, 177, 177, 158, 172, 160, 175, 160, 166, 164, 158, 181, 184, 177, 164, 158, 171, 178, 174, 175}));
            if (slotJson != null) {
                // Overrides the slot tag copied from the base model a few lines up.
                model.setAdSlotTag(slotJson.optInt(decrypt_string.decrypt(new int[]{48546, 195, 210, 210, 253, 207, 195, 204, 195, 197, 199, 253, 214, 219, 210, 199})));
            }
            // 数值和文本同时有效时才写入
            int limitValue = object.optInt(decrypt_string.decrypt(new int[]{55017, 133, 128, 159, 140, 182, 128, 135, 157, 140, 155, 136, 138, 157, 128, 134, 135, 182, 157, 144, 153, 140}));
            String limitText = object.optString(decrypt_string.decrypt(new int[]{46148, 40, 45, 50, 33, 27, 54, 43, 43, 41, 27, 45, 32}));
            // Both values must be usable: a value of 5 with an empty text, or a text with value 0,
            // writes neither field.
            if (limitValue > 0 && !TextUtils.isEmpty(limitText)) {
                model.setLimitValue(limitValue);
                model.setLimitText(limitText);
            }
            model.setOptionValue(object.optInt(decrypt_string.decrypt(new int[]{37481, 8, 13, 54, 29, 16, 25, 12})));
            // 解析事件上报信息
            EventRecord eventRecord = EventRecord.fromJson(object.optJSONObject(decrypt_string.decrypt(new int[]{51497, 94, 74, 118, 68, 64, 71, 64, 72, 89, 89, 118, 64, 71, 79, 70})));
            // A null result leaves the new model's event record at its default.
            if (eventRecord != null) {
                model.setEventRecord(eventRecord);
            }
            String itemExtra = object.optString(decrypt_string.decrypt(new int[]{4993, 240, 244, 232, 226, 234, 222, 224, 241, 241, 222, 244, 243, 237}));
            if (!TextUtils.isEmpty(itemExtra)) {
                ReportItem reportItem;
                // On this path the report item set above is found, so the author is added to the
                // same item that holds the name.
                if (model.getReportItem() != null) {
                    reportItem = model.getReportItem();
                } else {
                    reportItem = new ReportItem();
                }
                reportItem.setAuthor(itemExtra);
                model.setReportItem(reportItem);
            }
        } else {    // 不需要构建新的广告信息
            // 从基础模型重新解析出一个副本
            model = AdModelParser.parse(adInfo.toJsonObject());
        }

        // 设置广告的槽位标记
        if (!TextUtils.isEmpty(adSlot)) {
            // Applied on both paths; a null or empty slot leaves the parsed value as is.
            model.setSlot(adSlot);
        }

        // 解析额外信息
        if (object != null) {
            JSONObject extraJson = object.optJSONObject(decrypt_string.decrypt(new int[]{14505, 205, 204, 204, 217, 246, 197, 192, 199, 194}));
            if (extraJson != null) {
                // The base model's extra info is merged first, then the one parsed from this
                // request, and the combined object replaces the model's extra info.
                AdExtraInfo patch = new AdExtraInfo();
                // 合并原有和新增的信息
                if (adInfo.getExtraInfo() != null) {
                    patch.merge(adInfo.getExtraInfo());
                }
                patch.merge(AdExtraInfo.fromJson(extraJson));
                model.setExtraInfo(patch);
            }
        }
        return model;
    }

    /**
     * 加载广告。
     *
     * @param context         上下文对象
     * @param obj             包含广告数据的 JSONObject
     * @param adSlot          广告槽位标识
     * @param adType          广告类型
     * @param useDefaultClick 是否根据广告模型计算点击类型，否则为 0
     * @param autoDownload    是否启用自动下载功能
     */
    @Override
    public void loadAd(Context context, JSONObject obj, String adSlot, int adType, boolean useDefaultClick, boolean autoDownload) {
        // A missing context, request or nested data object ends the call silently, with no loader
        // created.
        if (context != null && obj != null) {
            JSONObject adInfo = obj.optJSONObject(decrypt_string.decrypt(new int[]{59642, 158, 155, 142, 155}));
            if (adInfo == null) {
                return;
            }
            AdModel adModel = parseAdInfo(this.adInfo, adInfo, adSlot);
            // The click type is computed from the model only when useDefaultClick is true;
            // otherwise 0 is passed.
            loadWithType(context, adModel, adInfo, adType, useDefaultClick ? PackageJsonUtils.getClickType(adModel) : 0, autoDownload);
        }
    }

    /**
     * 根据广告类型加载广告。
     *
     * @param context       上下文对象
     * @param adModel       广告模型
     * @param obj           包含广告数据的 JSONObject
     * @param adType        广告类型
     * @param clickType     点击类型
     * @param autoDownload  是否启用自动下载功能
     */
    private void loadWithType(Context context, AdModel adModel, JSONObject obj, int adType, int clickType,
                              boolean autoDownload) {
        // A model without a report item has no name to key the loader by, so nothing is created
        // for it here.
        if (context == null || adModel == null || adModel.getReportItem() == null
                || obj == null || eventSender == null) {
            return;
        }

        // 获取或创建加载器
        AdLoader loader = loaders.get(adModel.getReportItem().getName());
        // A second loadAd for the same name only updates the click type; the autoDownload argument
        // and action are ignored for an existing loader.
        if (loader != null) {
            loader.setClickType(clickType);
            return;
        }

        // 根据广告类型获取动作名称
        String actionMethod = AppUtils.getActionName(adType);
        // An ad type with no action name gets no loader.
        if (TextUtils.isEmpty(actionMethod)) {
            return;
        }

        loader = createLoader(context, adModel, obj, actionMethod);
        loader.setClickType(clickType);
        // The autoDownload argument reaches the loader only when it is a BaseAdHandler.
        if (loader instanceof BaseAdHandler) {
            ((BaseAdHandler) loader).setAutoDownload(autoDownload);
        }
        // Stored under the report-item name, which bindLoader, sendEvent and stopLoad later get by
        // parsing the same request JSON.
        loaders.put(adModel.getReportItem().getName(), loader);
    }

    /**
     * 从 JSON 对象加载广告。
     *
     * @param context      上下文对象
     * @param jsonObject   包含广告数据的 JSON 对象
     * @param adSlot       广告槽位标识
     * @param action       广告动作
     */
    @Override
    public void loadAdFromJson(Context context, JSONObject jsonObject, String adSlot, String action) {
        if (context == null || jsonObject == null) {
            return;
        }

        JSONObject adInfo = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{7780, 0, 5, 16, 5}));
        if (adInfo == null) {
            return;
        }

        AdModel adModel = parseAdInfo(this.adInfo, adInfo, adSlot);
        bindLoader(context, adModel, action);
    }

    /**
     * 绑定加载器处理广告。
     *
     * @param context  上下文对象
     * @param adModel  广告模型
     * @param action   广告动作
     */
    private void bindLoader(Context context, AdModel adModel, String action) {
        // Follows one of three paths: no report item gives a one-off loader; a cached loader is
        // reconfigured and bound; a name with no cached loader binds nothing. On every path past
        // this guard the activity notification at the end still runs.
        if (context == null || adModel == null) {
            return;
        }

        if (adModel.getReportItem() == null) {
            // 无法生成唯一 Key 时，直接创建一个不缓存的加载器
            AdLoader appAdDownloadManager = AdDownloadHelper.createLoader(context, adModel, action);
            if (appAdDownloadManager instanceof BaseAdHandler) {
                ((BaseAdHandler) appAdDownloadManager).setDirectDownload(directDownload);
            }
            appAdDownloadManager.bind(adModel, AdModel.buildExtras(adModel));
        } else {
            // The status key is captured by the listener below, which writes progress for this
            // model under it.
            String key = adModel.getStatusKey();
            AdLoader loader = loaders.get(adModel.getReportItem().getName());
            if (loader != null) {
                // The manager-level paused and autoDownload flags are copied into the loader on
                // each bind, which is how setPaused and setAutoDownload take effect.
                loader.setPaused(paused);
                if (loader instanceof BaseAdHandler) {
                    ((BaseAdHandler) loader).getDownloadConfig().setAutoDownload(autoDownload);
                } else if (loader instanceof ExpressAdLoader) {
                    ((ExpressAdLoader) loader).getDownloadConfig().setAutoDownload(autoDownload);
                }
                loader.bind(adModel, AdModel.buildExtras(adModel));
                // Status codes written by this listener: 1 for dispatchAll, 2 for progress, 3 for
                // the timed event, 4 for complete, 5 for skip and 6 for error.
                loader.setEventListener(new AdEvent() {
                    @Override
                    public void dispatchAll() {
                        DownloadStatusStore.recordProgress(key, 1, 0);
                    }

                    @Override
                    public void dispatchTimed(long totalBytes, long downloadedBytes, String fileName, String appName) {
                        // A total of 0 or less records nothing, which also avoids dividing by
                        // zero.
                        if (totalBytes > 0) {
                            // Example: 50 of 200 bytes gives 50 * 100 / 200 = 25. The product is
                            // computed in long before the cast to int.
                            int percent = (int) (downloadedBytes * 100 / totalBytes);
                            DownloadStatusStore.recordProgress(key, 3, percent);
                        }
                    }

                    @Override
                    public void dispatchProgress(long totalBytes, long downloadedBytes, String fileName, String appName) {
                        if (totalBytes > 0) {
                            int percent = (int) (downloadedBytes * 100 / totalBytes);
                            DownloadStatusStore.recordProgress(key, 2, percent);
                        }
                    }

                    @Override
                    public void dispatchComplete(long totalBytes, long percent, String fileName, String appName) {
                        if (totalBytes > 0) {
                            // The second count is used like a byte count here as well: 300 of 300
                            // gives 100.
                            int percentInt = (int) (percent * 100 / totalBytes);
                            DownloadStatusStore.recordProgress(key, 4, percentInt);
                        }
                    }

                    @Override
                    public void dispatchSkip(long totalBytes, String fileName, String appName) {
                        // Skip and error always record 100, whatever the byte counts were.
                        DownloadStatusStore.recordProgress(key, 5, 100);
                    }

                    @Override
                    public void dispatchError(String fileName, String appName) {
                        DownloadStatusStore.recordProgress(key, 6, 100);
                    }
                });
            }
        }
        // Sent even when no loader was found and nothing was bound.
        if (context instanceof AdActivityController) {
            ((AdActivityController) context).notifyAction(1);
        }
    }

    /**
     * 移除并释放对应的加载器，然后上报事件。
     *
     * @param jsonObject 包含广告数据的 JSONObject
     */
    @Override
    public void preload(JSONObject jsonObject) {
        // Parses the request with no slot and hands it to sendEvent, which removes and releases
        // the matching loader and reports the step.
        if (jsonObject == null) {
            return;
        }

        JSONObject adInfo = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{61647, 171, 174, 187, 174}));
        if (adInfo == null) {
            return;
        }

        AdModel adModel = parseAdInfo(this.adInfo, adInfo, null);
        sendEvent(adModel, adInfo);
    }

    /**
     * 发送事件。
     *
     * @param adModel  广告模型
     * @param adInfo   广告信息
     */
    private void sendEvent(AdModel adModel, JSONObject adInfo) {
        // Nothing is reported unless a loader is cached under the parsed name, so a second call
        // for the same name does nothing.
        if (eventSender == null || adModel == null || adModel.getReportItem() == null
                || !loaders.containsKey(adModel.getReportItem().getName())) {
            return;
        }
        // Removed before release, so a later loadAd for this name creates a fresh loader.
        AdLoader loader = loaders.remove(adModel.getReportItem().getName());
        try {
            if (loader != null) {
                loader.release();
            }
            // The payload holds two fixed string pairs plus the request's nested data object under
            // a third key.
            JSONObject data = new JSONObject();
            data.put(decrypt_string.decrypt(new int[]{24332, 97, 105, 127, 127, 109, 107, 105}),
                    decrypt_string.decrypt(new int[]{52649, 218, 220, 202, 202, 204, 218, 218}));
            data.put(decrypt_string.decrypt(new int[]{19841, 242, 245, 224, 245, 244, 242}),
                    decrypt_string.decrypt(new int[]{18564, 241, 234, 247, 241, 230, 247, 231, 246, 237, 230, 225, 224}));
            data.put(decrypt_string.decrypt(new int[]{41772, 77, 92, 92, 77, 72}), adInfo);
            eventSender.report(decrypt_string.decrypt(new int[]{53154, 195, 210, 210, 253, 195, 198, 253, 199, 212, 199, 204, 214}),
                    data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止加载广告。
     *
     * @param jsonObject 包含广告数据的 JSONObject
     */
    @Override
    public void stopLoad(JSONObject jsonObject) {
        // Only cancels; the loader stays in the map, so later pause, resume, bind and preload
        // calls still find it.
        if (jsonObject == null || eventSender == null) {
            return;
        }

        JSONObject adInfo = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{50673, 149, 144, 133, 144}));
        if (adInfo == null) {
            return;
        }

        AdModel adModel = parseAdInfo(this.adInfo, adInfo, null);
        if (adModel.getReportItem() == null) {
            return;
        }
        // Looked up by the name parsed from the request, the same key loadWithType stored it
        // under.
        AdLoader loader = loaders.get(adModel.getReportItem().getName());
        if (loader != null) {
            loader.cancel();
        }
    }

    /**
     * 设置是否自动下载。
     *
     * @param autoDownload 是否自动下载
     */
    @Override
    public void setAutoDownload(boolean autoDownload) {
        // Takes effect at the next bindLoader call for a cached loader; loaders that are not
        // rebound keep their setting.
        this.autoDownload = autoDownload;
    }

    /**
     * 设置加载器的可用状态。
     *
     * @param loaderKey 加载器的key
     * @param state      加载器状态
     */
    @Override
    public void setLoaderEnabled(String loaderKey, boolean state) {
        // The key must be a report-item name as stored by loadWithType; unknown names are ignored.
        if (TextUtils.isEmpty(loaderKey)) {
            return;
        }
        AdLoader loader = loaders.get(loaderKey);
        if (loader != null) {
            loader.setEnabled(state);
        }
    }

    /**
     * 设置是否暂停。
     *
     * @param paused 是否暂停
     */
    @Override
    public void setPaused(boolean paused) {
        // Copied into a cached loader only when bindLoader next runs for it.
        this.paused = paused;
    }

    /**
     * 创建新的加载器实例，并设置事件监听器
     *
     * @param context 上下文对象
     * @param adModel 广告数据模型
     * @param adJsonObject 广告的JSON数据
     * @param action 广告的行为类型
     * @return 配置好监听器的广告加载器
     */
    private AdLoader createLoader(Context context, AdModel adModel, JSONObject adJsonObject, String action) {
        // The returned loader reports each event through eventSender and then forwards it to the
        // listener field; directDownload is set only on BaseAdHandler loaders.
        AdLoader loader = AdDownloadHelper.createLoader(context, adModel, action);
        if (loader instanceof BaseAdHandler) {
            ((BaseAdHandler) loader).setDirectDownload(directDownload);
        }
        loader.setEventListener(new AdEvent() {
            @Override
            public void dispatchAll() {
                // Each event sends a fixed first key with an event-specific value; progress-style
                // events add the total and downloaded byte counts as strings.
                sendPairs(decrypt_string.decrypt(new int[]{22410, 249, 254, 235, 254, 255, 249}), decrypt_string.decrypt(new int[]{33890, 11, 6, 14, 7}));
                if (listener == null) return;
                listener.dispatchAll();
            }

            @Override
            public void dispatchTimed(long totalBytes, long downloadedBytes, String fileName, String appName) {
                sendPairs(decrypt_string.decrypt(new int[]{47974, 21, 18, 7, 18, 19, 21}),
                        decrypt_string.decrypt(new int[]{13870, 74, 65, 89, 64, 66, 65, 79, 74, 113, 79, 77, 90, 71, 88, 75}),
                        decrypt_string.decrypt(new int[]{53792, 84, 79, 84, 65, 76, 127, 66, 89, 84, 69, 83}),
                        String.valueOf(totalBytes),
                        decrypt_string.decrypt(new int[]{10141, 254, 232, 239, 239, 248, 243, 233, 194, 255, 228, 233, 248, 238}),
                        String.valueOf(downloadedBytes));
                if (listener == null) return;
                listener.dispatchTimed(totalBytes, downloadedBytes, fileName, appName);
            }

            @Override
            public void dispatchProgress(long totalBytes, long downloadedBytes, String fileName, String appName) {
                sendPairs(decrypt_string.decrypt(new int[]{53457, 162, 165, 176, 165, 164, 162}),
                        decrypt_string.decrypt(new int[]{34446, 234, 225, 249, 224, 226, 225, 239, 234, 209, 254, 239, 251, 253, 235, 234}),
                        decrypt_string.decrypt(new int[]{36196, 16, 11, 16, 5, 8, 59, 6, 29, 16, 1, 23}),
                        String.valueOf(totalBytes),
                        decrypt_string.decrypt(new int[]{24533, 182, 160, 167, 167, 176, 187, 161, 138, 183, 172, 161, 176, 166}),
                        String.valueOf(downloadedBytes));
                if (listener == null) return;
                listener.dispatchProgress(totalBytes, downloadedBytes, fileName, appName);
            }

            @Override
            public void dispatchComplete(long totalBytes, long downloadedBytes, String fileName, String appName) {
                sendPairs(decrypt_string.decrypt(new int[]{40888, 203, 204, 217, 204, 205, 203}),
                        decrypt_string.decrypt(new int[]{2532, 128, 139, 147, 138, 136, 139, 133, 128, 187, 130, 133, 141, 136, 129, 128}),
                        decrypt_string.decrypt(new int[]{20240, 100, 127, 100, 113, 124, 79, 114, 105, 100, 117, 99}),
                        String.valueOf(totalBytes),
                        decrypt_string.decrypt(new int[]{24295, 132, 146, 149, 149, 130, 137, 147, 184, 133, 158, 147, 130, 148}),
                        String.valueOf(downloadedBytes));
                if (listener == null) return;
                listener.dispatchComplete(totalBytes, downloadedBytes, fileName, appName);
            }

            @Override
            public void dispatchSkip(long totalBytes, String fileName, String appName) {
                // A skip has no downloaded count, so the total is sent for both counts: a
                // 4096-byte skip reports 4096 twice.
                sendPairs(decrypt_string.decrypt(new int[]{36392, 91, 92, 73, 92, 93, 91}),
                        decrypt_string.decrypt(new int[]{22163, 247, 252, 228, 253, 255, 252, 242, 247, 204, 245, 250, 253, 250, 224, 251, 246, 247}),
                        decrypt_string.decrypt(new int[]{12223, 203, 208, 203, 222, 211, 224, 221, 198, 203, 218, 204}),
                        String.valueOf(totalBytes),
                        decrypt_string.decrypt(new int[]{50843, 248, 238, 233, 233, 254, 245, 239, 196, 249, 226, 239, 254, 232}),
                        String.valueOf(totalBytes));
                if (listener == null) return;
                listener.dispatchSkip(totalBytes, fileName, appName);
            }

            @Override
            public void dispatchError(String fileName, String appName) {
                sendPairs(decrypt_string.decrypt(new int[]{47418, 73, 78, 91, 78, 79, 73}), decrypt_string.decrypt(new int[]{27191, 94, 89, 68, 67, 86, 91, 91, 82, 83}));
                if (listener == null) return;
                listener.dispatchError(fileName, appName);
            }

            // Takes alternating keys and values and sends them in one report together with the ad
            // JSON this loader was created for.
            private void sendPairs(String... datas) {
                // 参数必须成对出现（键、值）
                if (datas == null || datas.length % 2 != 0) {
                    return;
                }

                try {
                    JSONObject mergeJson = new JSONObject();
                    // The fixed pair and the ad JSON are written first, so a pair in datas with
                    // the same key replaces them.
                    mergeJson.put(decrypt_string.decrypt(new int[]{35896, 85, 93, 75, 75, 89, 95, 93}), decrypt_string.decrypt(new int[]{980, 167, 161, 183, 183, 177, 167, 167}));
                    mergeJson.put(decrypt_string.decrypt(new int[]{29054, 31, 14, 14, 31, 26}), adJsonObject);

                    // Pairs are read two at a time: datas[0] is a key and datas[1] its value, and
                    // so on.
                    for (int i = 0; i < datas.length; i += 2) {
                        mergeJson.put(datas[i], datas[i + 1]);
                    }

                    // 发送构建好的JSON对象
                    eventSender.report(decrypt_string.decrypt(new int[]{63876, 229, 244, 244, 219, 229, 224, 219, 225, 242, 225, 234, 240}), mergeJson);
                } catch (JSONException e) {
                    // A JSONException is only logged, and that event is not reported.
                    LogUtils.log(decrypt_string.decrypt(new int[]{46917, 15, 54, 4, 53, 53, 4, 33, 1, 42, 50, 43, 41, 42, 36, 33, 8, 36, 43, 36, 34, 32, 55}),
                            decrypt_string.decrypt(new int[]{65243, 145, 136, 148, 149, 158, 163, 184, 190, 171, 175, 178, 180, 181}));
                }
            }
        });
        loader.setStateListener(new AdLoader.StateListener() {});
        return loader;
    }


    /**
     * DownloadStatusStore 是一个线程安全的存储结构，用于管理和检索下载状态信息。
     * 它使用ConcurrentHashMap来缓存状态，并提供静态方法来访问状态。
     */
    public static class DownloadStatusStore {
        // 用于存储状态的并发哈希映射表
        private static ConcurrentHashMap<String, JSONObject> statusCache = new ConcurrentHashMap<>();

        /**
         * 获取指定KEY的状态对象。
         *
         * @param key 用于标识状态对象的唯一键。
         * @return 如果找到对应的状态对象，则返回该对象；否则返回一个新的空JSONObject。
         */
        public static synchronized JSONObject getStatus(String key) {
            // Returns the stored object itself, not a copy, so changes a caller makes show up in
            // the cache. An empty or unknown key gets a new empty object that is not stored.
            if (TextUtils.isEmpty(key)) return new JSONObject();
            ConcurrentHashMap<String, JSONObject> cache = statusCache;
            // recordProgress recreates the map if it is null, so this check only covers reads
            // before that.
            if (cache == null) return new JSONObject();
            JSONObject jsonObject = cache.get(key);
            if (jsonObject == null) {
                return new JSONObject();
            } else {
                return jsonObject;
            }
        }

        /**
         * 记录或更新指定KEY的下载进度。
         *
         * @param key    用于标识状态对象的唯一键。
         * @param status 下载的状态码。
         * @param progress 下载进度百分比。
         */
        public static synchronized void recordProgress(String key, int status, int progress) {
            // Both methods are static synchronized on the class, so a read never sees an entry
            // being created. The first call for a key creates its object; later calls overwrite
            // the same fields, so only the latest status is kept.
            if (TextUtils.isEmpty(key)) return;
            if (statusCache == null) {
                statusCache = new ConcurrentHashMap<>();
            }
            JSONObject jsonObject = statusCache.get(key);
            if (jsonObject == null) {
                jsonObject = new JSONObject();
                statusCache.put(key, jsonObject);
            }
            try {
                // Each call writes the status and progress, plus two fields with fixed values.
                jsonObject.put(decrypt_string.decrypt(new int[]{37908, 112, 123, 99, 122, 120, 123, 117, 112, 71, 96, 117, 96, 97, 103}), status);
                jsonObject.put(decrypt_string.decrypt(new int[]{55894, 50, 57, 33, 56, 58, 57, 55, 50, 6, 36, 57, 53, 51, 37, 37, 4, 55, 34, 51}), progress);
                jsonObject.put(decrypt_string.decrypt(new int[]{53553, 82, 94, 85, 84}), 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{17941, 118, 122, 113, 112, 88, 102, 114}), decrypt_string.decrypt(new int[]{60942, 105, 107, 122, 46, 111, 106, 81, 106, 97, 121, 96, 81, 98, 97, 111, 106, 81, 103, 106, 46, 125, 123, 109, 109, 107, 125, 125}));
            } catch (Exception e) {
                // A failure part way through can leave the entry with only some of its fields
                // updated.
                e.printStackTrace();
            }
        }
    }


}
