/*
 * Builds and sends ad event reports for an AdModel. Most public methods end in sendReport, which
 * fills a ReportData.Builder with the model's slot type and code ID plus a page URL and referrer.
 * It also passes a JsonCallback whose apply adds event-specific fields to the JSONObject it
 * receives. Most callbacks gather their fields in a separate JSONObject and store its string form
 * under one key; a few nest the object or write top-level fields. The show path and the click
 * branch of reportPlayerStats also dispatch tracking URLs and notify other reporters, and the
 * class ends with one-line aliases that forward their arguments unchanged.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.model.common.DislikeNode;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.openadsdk.core.AppStateHandler;
import com.bytedance.sdk.openadsdk.core.HandlerHolder;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.ShowNotifier;
import com.bytedance.sdk.openadsdk.core.config.AdDownloadConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.EventRecord;
import com.bytedance.sdk.openadsdk.core.config.InteractionConfig;
import com.bytedance.sdk.openadsdk.core.config.PlayerStats;
import com.bytedance.sdk.openadsdk.core.config.AdDeepLink;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeConfigParser;
import com.bytedance.sdk.openadsdk.core.dislike.model.DislikeGroup;
import com.bytedance.sdk.openadsdk.core.info.DeviceInfoCollector;
import com.bytedance.sdk.openadsdk.core.limit.EventReporter;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;
import com.bytedance.sdk.openadsdk.core.nativeexpress.SceneResolver;
import com.bytedance.sdk.openadsdk.core.strategy.AdStrategyManager;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.support.RomInfo;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfoReporter;
import com.bytedance.sdk.openadsdk.core.support.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.support.VideoAdChecker;
import com.bytedance.sdk.openadsdk.core.dispatch.ActionDispatcher;
import com.bytedance.sdk.openadsdk.core.video.report.VideoReportHelper;
import com.bytedance.sdk.openadsdk.diagnostics.ReportHelper;
import com.bytedance.sdk.openadsdk.token.TokenManager;
import com.bytedance.sdk.openadsdk.stats.sender.JsonCallback;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members: one counter field and static entry points and helpers, so nothing
 * here needs an instance.
 */
public class AdEventSender {
    /**
     * Counts reportShow calls that got past its early returns. It is incremented inside a block
     * synchronized on AdEventSender.class, so concurrent shows each get a distinct value, which
     * drives the every-fifth token report and DeviceInfoReporter.trackCount.
     */
    public static int reportCount;

    /**
     * Shared sink for most reports. A null adModel drops the report without error, and the
     * callback may be null, as reportSimple and reportBasic pass. The model supplies slot type and
     * code ID, while pageUrl and referrer are used as given.
     */
    public static void sendReport(AdModel adModel, String pageUrl, String referrer, JsonCallback jsonCallback) {
        if (adModel == null) {
            return;
        }
        new ReportData.Builder().setSlotType(adModel.getSlotType()).setCodeId(adModel.getCodeId()).setPageUrl(pageUrl).setReferrer(referrer).send(jsonCallback);
    }

    /**
     * Same as sendReport but also hands extras to the builder through setExtras, so fields can
     * arrive both from extras and from whatever the callback adds.
     */
    public static void sendReportWithExtras(AdModel adModel, String pageUrl, String referrer, JSONObject extras, JsonCallback jsonCallback) {
        if (adModel == null) {
            return;
        }
        new ReportData.Builder().setSlotType(adModel.getSlotType()).setCodeId(adModel.getCodeId()).setPageUrl(pageUrl).setReferrer(referrer).setExtras(extras).send(jsonCallback);
    }


    /**
     * Adds the AdEvent's page info under a constant key only when SdkConstants.isPageInfoEnabled()
     * is true, the model has an AdEvent and the page info is non-empty. adModel must be non-null;
     * both callers check this before building their callbacks.
     */
    private static void putPageInfo(AdModel adModel, String pageUrl, JSONObject obj) throws JSONException {
        if (!SdkConstants.isPageInfoEnabled()) {
            return;
        }
        AdEvent adEvent = adModel.getAdEvent();
        if (adEvent == null) {
            return;
        }
        String encodePageUrl = adEvent.getPageInfo();
        if (!TextUtils.isEmpty(encodePageUrl)) {
            obj.putOpt(decrypt_string.decrypt(new int[]{64077, 32, 40, 41, 36, 44, 18, 40, 53, 57, 63, 44}), encodePageUrl);
        }
    }

    /**
     * Puts the whole extra JSONObject as one string under a single key. When finalExtraObj is null
     * the report still goes out with only the builder's fields.
     */
    public static void reportWithJson(AdModel adModel, String pageUrl, String referrer, final JSONObject finalExtraObj) {
        sendReport(adModel, pageUrl, referrer, new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                if (finalExtraObj != null) {
                    obj.put(decrypt_string.decrypt(new int[]{56560, 145, 148, 175, 149, 136, 132, 130, 145, 175, 148, 145, 132, 145}), finalExtraObj.toString());
                }
            }
        });
    }

    /**
     * Copies each map entry into a new JSONObject and stores its string form, and a null map adds
     * nothing. With org.json, putting a null value removes the key rather than adding it, so
     * entries with null values are absent from the payload.
     */
    public static void reportWithMap(AdModel adModel, String pageUrl, String referrer, final Map<String, Object> finalExtras) {
        sendReport(adModel, pageUrl, referrer, new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                if (finalExtras != null) {
                    JSONObject tmpExtraObj = new JSONObject();
                    for (Map.Entry<String, Object> item : finalExtras.entrySet()) {
                        tmpExtraObj.put(item.getKey(), item.getValue());
                    }
                    obj.put(decrypt_string.decrypt(new int[]{4825, 184, 189, 134, 188, 161, 173, 171, 184, 134, 189, 184, 173, 184}), tmpExtraObj.toString());
                }
            }
        });
    }

    /**
     * Moves reportShow off the caller's thread by submitting a NamedRunnable to
     * ThreadUtils.executeTask. extraMap is still the caller's own map, so reportShow may add a
     * default entry to it after this method has returned.
     */
    public static void reportShowAsync(final AdModel adModel, final String pageUrl, final Map<String, Object> extraMap, final Double ecpm) {
        ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{17271, 5, 18, 7, 24, 5, 3, 40, 4, 31, 24, 0})) {
            @Override
            public void run() {
                reportShow(adModel, pageUrl, extraMap, ecpm);
            }
        });

    }

    /**
     * Reports an ad show. It skips display events and null models, computes seconds elapsed since
     * the model's reference time and takes a sequence number. It then sends the show report with a
     * large extra block and a price, dispatches show tracking URLs, reports to TokenManager on
     * every fifth show, and notifies the live, video, tracker and show listeners.
     */
    public static void reportShow(AdModel adModel, String pageUrl, Map<String, Object> extraMap, Double ecpm) {

        // isDisplayEvent returns false for a null model, so the null check on the next line is
        // still needed before the dereferences below.
        if (isDisplayEvent(pageUrl, adModel)) return;
        if (adModel == null) return;
        AppStateHandler.refresh();
        Double checkField = AppUtils.getDoubleField(adModel);
        // Whole seconds since the epoch minus the reference time from AppUtils.getDoubleField. The
        // division is integer, so fractions of a second are dropped before the subtraction.
        // Example: 5,000,750 ms gives 5000, and a reference of 4990.0 gives 10.0. A reference in
        // the future gives a negative value, which the callback clamps to 0.
        float rel_time = Double.valueOf(System.currentTimeMillis() / 1000 - checkField).floatValue();
        // Computed once before the callback is built. A null result only skips the
        // DisplayUtils.appendInfo step inside the callback.
        String session_id = DeviceInfoReporter.encryptData(pageUrl, DeviceInfo.getStartTime(), AppUtils.getSubType(adModel), MultiProcessUtils.getProcessFlag());
        final int currentCount;
        // The lock makes the increment atomic, so two concurrent shows never share a currentCount.
        // The local copy is what the every-fifth check and trackCount use after the report is
        // sent.
        synchronized (AdEventSender.class) {
            currentCount = ++reportCount;
        }

        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                // Kept as one local so the non-positive, parsed and failed-parse price branches
                // all write the same key.
                final String priceKey = decrypt_string.decrypt(new int[]{6838, 194, 194, 210, 197, 198, 233, 198, 196, 223, 213, 211});

                JSONObject extraObj = new JSONObject();

                // Device information is built for the scene that SceneResolver derives from
                // pageUrl, and it is stored as a string, not a nested object.
                extraObj.put(decrypt_string.decrypt(new int[]{37640, 108, 109, 126, 97, 107, 109}), DeviceInfoCollector.buildInfo(AppContext.getContext(), SceneResolver.resolve(pageUrl)).toString());

                extraObj.put(decrypt_string.decrypt(new int[]{52943, 166, 188, 144, 172, 174, 172, 167, 170}), adModel.isTransparent() ? 1 : 0);


                extraObj.put(decrypt_string.decrypt(new int[]{12230, 165, 167, 165, 174, 163, 153, 178, 191, 182, 163}), adModel.getPriority());

                // When extras are given, a default of 0 is inserted under a constant key if
                // absent, which changes the caller's map. Its entries are copied next, so they
                // replace same-named keys written above, but the fields written below replace them
                // in turn.
                if (extraMap != null) {
                    String defaultKey = decrypt_string.decrypt(new int[]{63909, 214, 205, 202, 210, 250, 214, 192, 203, 193, 250, 209, 220, 213, 192});
                    if (extraMap.containsKey(defaultKey) == false) {
                        extraMap.put(defaultKey, 0);
                    }
                    for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                        extraObj.put(entry.getKey(), entry.getValue());
                    }
                }

                // elapsedRealtime is monotonic, so this interval since
                // HandlerHolder.initElapsedRealtime is unaffected by wall-clock changes.
                long interval = SystemClock.elapsedRealtime() - HandlerHolder.initElapsedRealtime;
                extraObj.put(decrypt_string.decrypt(new int[]{49799, 244, 243, 230, 245, 243, 181, 245, 226, 246, 216, 243, 238, 234, 226}), interval);
                // The flag is inverted: activeFlag true is written as 0 and false as 1.
                int foreground = HandlerHolder.activeFlag.get() ? 0 : 1;
                extraObj.put(decrypt_string.decrypt(new int[]{53742, 157, 154, 143, 156, 154, 177, 154, 151, 158, 139}), foreground);
                extraObj.put(decrypt_string.decrypt(new int[]{40838, 245, 238, 233, 241, 217, 229, 233, 243, 232, 242}), reportCount);

                extraObj.put(decrypt_string.decrypt(new int[]{29284, 7, 5, 10, 59, 17, 23, 1, 59, 23, 1, 10, 23, 11, 22}), SdkSettings.getInstance().getConfigId());
                extraObj.put(decrypt_string.decrypt(new int[]{31236, 109, 119, 91, 119, 108, 101, 111, 97, 91, 101, 96, 119}), SdkSettings.getInstance().getConfigTag());
                extraObj.put(decrypt_string.decrypt(new int[]{11511, 147, 158, 133, 146, 148, 131, 158, 152, 153}), AdStrategyManager.getInstance().getStrategyType());

                // Runs after the extras map is copied, so when page info is enabled it wins over a
                // map entry with the same key.
                AdEventSender.putPageInfo(adModel, pageUrl, extraObj);

                if (session_id != null) {
                    DisplayUtils.appendInfo(extraObj, session_id);
                }

                extraObj.put(decrypt_string.decrypt(new int[]{32655, 227, 230, 249, 234, 208, 252, 235, 228, 208, 252, 251, 238, 251, 250, 252}), AdReporter.getInstance().getStatus());

                JsonParser.put(adModel.getAdId(), adModel);
                // The finished extra block is stored as a string, so any later change to extraObj
                // would not reach the report.
                obj.put(decrypt_string.decrypt(new int[]{63106, 227, 230, 221, 231, 250, 246, 240, 227, 221, 230, 227, 246, 227}), extraObj.toString());

                // Negative elapsed times, such as a reference time ahead of the device clock, are
                // reported as 0.
                Float durationF = rel_time > 0 ? rel_time : 0;
                obj.putOpt(decrypt_string.decrypt(new int[]{11594, 57, 34, 37, 61, 21, 62, 35, 39, 47}), durationF);

                String showEcpm = adModel.getShowEcpm();
                // An empty show ecpm skips straight to addPriceInfo. A value at or below 0 writes
                // 0 and returns, so addPriceInfo is skipped. A positive value is written after
                // scaling when the version code is below 4400, so 0.25 becomes 25000.0. An
                // unparsable value writes 0 and still goes on to addPriceInfo.
                if (TextUtils.isEmpty(showEcpm) == false) {
                    try {
                        double d = Double.parseDouble(showEcpm);
                        if (d <= 0) {
                            obj.put(priceKey, 0);
                            return;
                        } else {
                            // Older SDK versions report the price in a smaller unit.
                            if (SdkConstants.versionCode < 4400) {
                                d = d * 100000.0;
                            }

                            obj.put(priceKey, d);
                        }
                    } catch (Throwable e) {
                        // Unlike the non-positive branch, this path does not return, so
                        // addPriceInfo still runs after 0 is written.
                        obj.put(priceKey, 0);
                        e.printStackTrace();
                    }
                }

                addPriceInfo(adModel, ecpm, obj);
            }

            // The ecpm argument wins when non-null. Otherwise, if the model allows a fallback
            // price, the value stored in its custom data is parsed as a double. Any failure, such
            // as a non-numeric type or fallback value, is swallowed and leaves the key absent.
            public void addPriceInfo(AdModel adModel, Double ecpm, JSONObject obj) {
                // Price info is only added when the ad's type flag is 2.
                final String typeKey = decrypt_string.decrypt(new int[]{32440, 203, 220, 211, 231, 218, 209, 220, 220, 209, 214, 223, 231, 204, 193, 200, 221});
                final String valueKey = decrypt_string.decrypt(new int[]{59168, 84, 84, 68, 83, 80, 127, 80, 82, 73, 67, 69});
                try {
                    Map<String, Object> extraInfo = adModel.getCustomData();
                    if (extraInfo == null) {
                        return;
                    }
                    // Null custom data or a missing type entry ends the method without adding
                    // anything. Integer.parseInt on a non-integer string throws, and the catch
                    // below swallows it.
                    Object typeValue = extraInfo.get(typeKey);
                    if (typeValue == null) {
                        return;
                    }
                    if (Integer.parseInt(typeValue.toString()) != 2) {
                        return;
                    }
                    if (ecpm != null) {
                        obj.put(valueKey, ecpm);
                    } else if (adModel.useFallbackPrice()) {
                        String fallbackKey = decrypt_string.decrypt(new int[]{37606, 150, 148, 143, 133, 131});
                        Object fallbackValue = extraInfo.get(fallbackKey);
                        if (fallbackValue != null) {
                            obj.put(valueKey, Double.parseDouble(fallbackValue.toString()));
                        }
                    }
                } catch (Throwable e) {

                }
            }
        };

        // The show report uses a constant referrer; every show-specific field comes from the
        // callback above.
        AdEventSender.sendReport(adModel, pageUrl, decrypt_string.decrypt(new int[]{32348, 47, 52, 51, 43}), jsonCallback);

        // Show tracking runs only when SdkInfo gives a non-empty activate URL. The model's show
        // track URLs are dispatched with a map of four placeholder values taken from the model and
        // AppUtils.
        final String activateUrl = SdkInfo.getActivateUrl();
        if (TextUtils.isEmpty(activateUrl) == false) {
            List<String> baselist = adModel.getShowTrackUrls();
            Map<String, String> replaceMap = new HashMap<String, String>();
            replaceMap.put(decrypt_string.decrypt(new int[]{28846, 207, 199, 202}), adModel.getIpInfo());
            replaceMap.put(decrypt_string.decrypt(new int[]{11930, 249, 243, 254}), adModel.getSlotType());
            replaceMap.put(decrypt_string.decrypt(new int[]{18497, 51, 36, 48, 30, 40, 37}), adModel.getCreativeInfo());
            replaceMap.put(decrypt_string.decrypt(new int[]{61875, 208, 198, 192, 199, 220, 222, 214, 193, 236, 218, 215}), AppUtils.getReplaceValue(adModel));
            ActionDispatcher.dispatch(activateUrl, baselist, true, replaceMap);
        }

        // On every fifth show, such as counts 5, 10 and 15, this reports to TokenManager with a
        // constant prefix followed by the current time in milliseconds. It does so only when
        // peekInstance() returns an instance.
        if (currentCount % 5 == 0) {
            if (TokenManager.peekInstance() != null) {
                TokenManager.peekInstance().report(decrypt_string.decrypt(new int[]{52002, 99, 70, 113, 74, 77, 85}) + System.currentTimeMillis());
            }
        }
        String event = decrypt_string.decrypt(new int[]{14927, 59, 32, 45, 60, 43, 36, 16, 35, 38, 57, 42, 60, 43, 36, 16, 35, 38, 57, 42, 16, 60, 39, 32, 56});
        // Live ads go to AdReporter; otherwise trackable video ads go to VideoReportHelper. An ad
        // that is neither gets no event here, and a live ad never reaches the video helper.
        if (AdReporter.getInstance().isLiveAd(adModel)) {
            AdReporter.getInstance().reportEvent(event, adModel, 0);
        } else if (VideoReportHelper.isTrackableAd(adModel)) {
            VideoReportHelper.reportClickEvent(event, adModel, 0);
        }
        AppUtils.onAdShown();
        ReportHelper.checkPending();
        if (adModel != null) {
            AdReporter.getInstance().onShowReported();
        }
        SdkSettings.getInstance().getTracker().onShow();
        // Passes the sequence number with tag 1; reportPlayerStats calls the same method with 1
        // and tag 2.
        DeviceInfoReporter.trackCount(currentCount, 1);
        // adModel is known non-null here because of the early return at the top.
        ShowNotifier.getInstance().notifyShown(adModel.getShowInfo());
    }

    /**
     * Sends the screen status together with device info for the pageUrl scene. The model is not
     * checked here because sendReport drops a null model.
     */
    public static void reportScreenStatus(AdModel adModel, final String pageUrl, final long screenStatus) {
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                final String extraName = decrypt_string.decrypt(new int[]{23722, 206, 207, 220, 195, 201, 207});
                JSONObject extraObj = new JSONObject();
                
                extraObj.put(extraName, DeviceInfoCollector.buildInfo(AppContext.getContext(), SceneResolver.resolve(pageUrl)).toString());
                
                extraObj.put(decrypt_string.decrypt(new int[]{43679, 251, 240, 232, 241, 243, 240, 254, 251, 192, 252, 237, 250, 254, 235, 246, 233, 250, 192, 251, 234, 237, 254, 235, 246, 240, 241}), screenStatus);
                
                obj.put(decrypt_string.decrypt(new int[]{45459, 242, 247, 204, 246, 235, 231, 225, 242, 204, 247, 242, 231, 242}), extraObj.toString());
            }
        };
        
        // The referrer is a constant; only the page URL comes from the caller.
        AdEventSender.sendReport(adModel, pageUrl, decrypt_string.decrypt(new int[]{2581, 113, 122, 98, 123, 121, 122, 116, 113, 74, 118, 103, 112, 116, 97, 124, 99, 112, 74, 113, 96, 103, 116, 97, 124, 122, 123}), jsonCallback);
    }

    /**
     * The duration string is written as given at the top level of the report, not inside an extra
     * block. A null model is dropped before the callback is built.
     */
    public static void reportStayTime(final String duration, final AdModel adModel, final String pageUrl) {
        if (adModel == null) return;
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                String extraName = decrypt_string.decrypt(new int[]{62767, 75, 90, 93, 78, 91, 70, 64, 65});
                obj.put(extraName, duration);
            }
        };
        // Constant referrer; the caller supplies only the page URL and the duration.
        AdEventSender.sendReport(adModel, pageUrl, decrypt_string.decrypt(new int[]{43009, 96, 101, 94, 114, 105, 110, 118, 94, 117, 104, 108, 100}), jsonCallback);
    }

    /**
     * Two-phase timer whose state lives with the caller. With isStart true it returns the current
     * time, which the caller must keep and pass back. With isStart false it reports now minus
     * startTime, joined with a constant suffix, and returns 0. Example: startTime 1000 and now
     * 4500 send "3500" followed by the suffix.
     */
    public static long recordStayTime(long startTime, boolean isStart, final AdModel adModel, final String pageUrl) {
        if (isStart) {
            startTime = System.currentTimeMillis();
        } else {
            String duration = decrypt_string.decrypt(new int[]{717});
            AdEventSender.reportStayTime(System.currentTimeMillis() - startTime + duration, adModel, pageUrl);
            startTime = 0L;
        }
        return startTime;
    }

    /**
     * Reports a pending stay time only when startTime is positive and then returns 0. Calling it
     * again, or after recordStayTime has stopped the timer, sends nothing.
     */
    public static long flushStayTime(long startTime, final AdModel adModel, final String pageUrl) {
        if (startTime > 0) {
            String duration = decrypt_string.decrypt(new int[]{9665});
            AdEventSender.reportStayTime(System.currentTimeMillis() - startTime + duration, adModel, pageUrl);
            startTime = 0L;
        }
        return startTime;
    }
    
    /**
     * The page URL is taken from AppUtils.getEventTag rather than passed in, and a null model,
     * event or tag drops the report. Unlike most callbacks here, the extra block is stored as a
     * nested JSONObject, not its string form.
     */
    public static void reportPageEvent(final AdModel adModel, final String event) {
        if (adModel == null || event == null) return;
        String pageUrl = AppUtils.getEventTag(adModel);
        if (pageUrl == null) return;
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject extraObj = new JSONObject();
                extraObj.put(decrypt_string.decrypt(new int[]{32194, 178, 163, 165, 167, 157, 172, 163, 175, 167}), event);
                
                DisplayUtils.appendInfo(extraObj, decrypt_string.decrypt(new int[]{9317}));
                
                obj.put(decrypt_string.decrypt(new int[]{26664, 73, 76, 119, 77, 80, 92, 90, 73, 119, 76, 73, 92, 73}), extraObj);
            }
        };
        AdEventSender.sendReport(adModel, pageUrl, decrypt_string.decrypt(new int[]{17462, 70, 87, 81, 83, 105, 89, 88, 105, 85, 68, 83, 87, 66, 83}), jsonCallback);
    }

    /**
     * Reports a video player event named by url, which also becomes the report's referrer. A null
     * model, a transparent ad or a display event sends nothing. A null playerStats still sends the
     * report, but only with the duration field.
     */
    public static void reportPlayerStats(final String url, final AdModel adModel, final PlayerStats playerStats,
                                         final String pageUrl, final boolean isComplete, final Map<String, Object> extraMap,
                                         final int finishType, final boolean transparent) {
        if (adModel == null) {
            return;
        }

        if (transparent) {
            return;
        }

        if (isDisplayEvent(pageUrl, adModel)) return;

        Double checkField = AppUtils.getDoubleField(adModel);
        // Same elapsed-time formula as reportShow: whole seconds now minus the model's reference
        // time, clamped to 0 in the callback.
        final float rel_time = Double.valueOf(System.currentTimeMillis() / 1000 - checkField).floatValue();
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                if (playerStats != null) {
                    // The object from PlayerStats.toJson() is the base, so the fields below are
                    // added on top of the player's own fields and replace any with the same name.
                    JSONObject extraObj = playerStats.toJson();
                    
                    extraObj.put(decrypt_string.decrypt(new int[]{1544, 108, 109, 126, 97, 107, 109}), DeviceInfoCollector.buildInfo(AppContext.getContext(), SceneResolver.resolve(pageUrl)).toString());
                    
                    extraObj.put(decrypt_string.decrypt(new int[]{13437, 20, 14, 34, 11, 28, 17, 20, 25}), isComplete);
                    // Only finish types 1 and 2 are written; any other value, such as 0 or 3,
                    // leaves the key out.
                    if (finishType >= 1 && finishType <= 2) {
                        extraObj.put(decrypt_string.decrypt(new int[]{16921, 108, 106, 124, 107, 70, 123, 124, 113, 120, 111, 112, 118, 107, 70, 109, 96, 105, 124}), finishType);
                    }

                    DisplayUtils.appendInfo(extraObj, decrypt_string.decrypt(new int[]{790}));
                    // Map entries are copied after the fields above, so they override those keys.
                    // The click flag, page info, download description and config fields written
                    // next override the map.
                    if (extraMap != null) {
                        for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                            extraObj.put(entry.getKey(), entry.getValue());
                        }
                    }
                    putClickDownFlag(adModel, extraObj, pageUrl);
                    AdEventSender.putPageInfo(adModel, pageUrl, extraObj);
                    // putOpt leaves the key out when AdDownloadConfig.describe returns null.
                    extraObj.putOpt(decrypt_string.decrypt(new int[]{20483, 108, 97, 110, 92, 96, 108, 109, 117, 102, 113, 119}), AdDownloadConfig.describe(adModel));
                    extraObj.put(decrypt_string.decrypt(new int[]{2672, 19, 17, 30, 47, 5, 3, 21, 47, 3, 21, 30, 3, 31, 2}), SdkSettings.getInstance().getConfigId());
                    extraObj.put(decrypt_string.decrypt(new int[]{61213, 116, 110, 66, 110, 117, 124, 118, 120, 66, 124, 121, 110}), SdkSettings.getInstance().getConfigTag());
                    extraObj.put(decrypt_string.decrypt(new int[]{25225, 237, 224, 251, 236, 234, 253, 224, 230, 231}), AdStrategyManager.getInstance().getStrategyType());
                    obj.put(decrypt_string.decrypt(new int[]{31745, 96, 101, 94, 100, 121, 117, 115, 96, 94, 101, 96, 117, 96}), extraObj.toString());
                }

                Float durationF = rel_time > 0 ? rel_time : 0;
                obj.putOpt(decrypt_string.decrypt(new int[]{22867, 32, 59, 60, 36, 12, 39, 58, 62, 54}), durationF);
            }
        };

        // url is passed as the referrer, so the event name of a player report travels in that
        // field.
        AdEventSender.sendReport(adModel, pageUrl, url, jsonCallback);
        final String activateUrl = SdkInfo.getActivateUrl();
        String click = decrypt_string.decrypt(new int[]{21304, 91, 84, 81, 91, 83});
        // Click tracking URLs are dispatched only when the activate URL is non-empty and this
        // event is the click event. The placeholder map has the same shape as the one used for
        // show tracking.
        if (!TextUtils.isEmpty(activateUrl) && click.equals(url)) {
            List<String> baselist = adModel.getClickTrackUrls();
            Map<String, String> replaceMap = new HashMap<String, String>();
            replaceMap.put(decrypt_string.decrypt(new int[]{9029, 36, 44, 33}), adModel.getIpInfo());
            replaceMap.put(decrypt_string.decrypt(new int[]{10309, 38, 44, 33}), adModel.getSlotType());
            replaceMap.put(decrypt_string.decrypt(new int[]{57907, 65, 86, 66, 108, 90, 87}), adModel.getCreativeInfo());
            replaceMap.put(decrypt_string.decrypt(new int[]{1951, 252, 234, 236, 235, 240, 242, 250, 237, 192, 246, 251}), AppUtils.getReplaceValue(adModel));
            ActionDispatcher.dispatch(activateUrl, baselist, true, replaceMap);
        }

        // For the click event, a start event goes to VideoReportHelper only for trackable video
        // ads, while AdReporter.onClick is called for every click.
        if (click.equals(url)) {
            boolean isVideo = VideoReportHelper.isTrackableAd(adModel);
            String clickStart = decrypt_string.decrypt(new int[]{
                    6968, 76, 87, 90,
                    75, 92, 83, 103,
                    84, 81, 78, 93,
                    75, 92, 83, 103,
                    74, 93, 91, 103,
                    84, 81, 78, 93,
                    103, 72, 84, 89,
                    65
            });
            if (isVideo) {
                VideoReportHelper.reportClickEvent(clickStart, adModel, 0);
            }
            AdReporter.getInstance().onClick(adModel);
        }

        // Counted for every player event that passed the early returns, whether or not it was a
        // click.
        DeviceInfoReporter.trackCount(1, 2);

        // The log text is built only when logging is on, so the concatenation costs nothing
        // otherwise.
        if (LogUtils.isEnabled()) {
            String info = url + decrypt_string.decrypt(new int[]{54964, 148}) + adModel.getSlotType();
            LogUtils.log(decrypt_string.decrypt(new int[]{42452, 149, 176, 145, 162, 177, 186, 160}), info);
        }

    }

    /**
     * True only when url is non-empty, the model exists, url equals one constant event name and
     * the model's interaction type is 1. reportShow and reportPlayerStats send nothing in that
     * case.
     */
    private static boolean isDisplayEvent(String url, AdModel adModel) {
        return !TextUtils.isEmpty(url) && adModel != null && url.equals(decrypt_string.decrypt(new int[]{47591, 129, 130, 130, 131, 184, 145, 142, 131, 130, 136, 184, 138, 142, 131, 131, 139, 130, 184, 151, 134, 128, 130})) && adModel.getInteractionType() == 1;
    }

    /**
     * Writes the flag only for one constant event name: 1 when the interaction type is 1 and a
     * click target exists, 0 otherwise. reportPlayerStats passes its page URL as the event
     * argument.
     */
    private static void putClickDownFlag(AdModel model, JSONObject extraObj, String event) {
        if (model == null || extraObj == null) {
            return;
        }
        if (TextUtils.isEmpty(event) || !event.equals(decrypt_string.decrypt(new int[]{22895, 10, 2, 13, 10, 11, 10, 11, 48, 14, 11}))) {
            return;
        }
        boolean isClickDown = model.getInteractionType() == 1 && model.getClickTarget() != null;
        try {
            extraObj.put(decrypt_string.decrypt(new int[]{6429, 107, 116, 121, 120, 114, 66, 112, 116, 121, 121, 113, 120, 66, 109, 124, 122, 120}), isClickDown ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Alias: event is passed to reportWithMap as the referrer.
     */
    public static void reportExtras(AdModel adModel, final String pageUrl, final String event, final Map<String, Object> extraMap) {
        AdEventSender.reportWithMap(adModel, pageUrl, event, extraMap);
    }

    /**
     * Adds the why type, ROM info from RomInfo and the SDK debug flag, stored as one string. A
     * null model sends nothing.
     */
    public static void reportWhyAction(AdModel adModel, final String pageUrl, final String referrer, final int whyType) {
        if (adModel == null) {
            return;
        }

        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject extraObj = new JSONObject();
                extraObj.put(decrypt_string.decrypt(new int[]{49539, 231, 246, 241, 226, 247, 234, 236, 237}), whyType);
                extraObj.put(decrypt_string.decrypt(new int[]{15154, 64, 93, 95, 109, 92, 87, 69, 109, 68, 87, 64, 65, 91, 93, 92}), RomInfo.getRomInfo());
                extraObj.put(decrypt_string.decrypt(new int[]{32896, 233, 243, 223, 226, 225, 227, 235, 231, 242, 239, 245, 238, 228}), SdkSettings.getInstance().isDebug());
                
                obj.put(decrypt_string.decrypt(new int[]{21661, 252, 249, 194, 248, 229, 233, 239, 252, 194, 249, 252, 233, 252}), extraObj.toString());
            }
        };
        AdEventSender.sendReport(adModel, pageUrl, referrer, jsonCallback);
    }


    /**
     * Wraps the single node in a one-element list for AppContext.getEventSender().sendDislike. The
     * log line reads configParser only when logging is enabled.
     */
    public static void sendDislikeNode(DislikeConfigParser configParser, DislikeNode node) {
        List<DislikeNode> nodeList = new ArrayList<>();
        nodeList.add(node);
        AppContext.getEventSender().sendDislike(configParser, nodeList);
        if (LogUtils.isEnabled()) {
            final String dislikeReqPrefix = decrypt_string.decrypt(new int[]{38329, 205, 205, 230, 221, 208, 202, 213, 208, 210, 220, 230, 208, 218, 214, 215, 153});
            LogUtils.log(decrypt_string.decrypt(new int[]{21107, 50, 23, 54, 5, 22, 29, 7}), dislikeReqPrefix + configParser.getLogInfo());
        }
    }


    /**
     * Sends a DislikeGroup with a constant type and the given action as the node, using the
     * model's dislike config. A null model sends nothing.
     */
    public static void reportDislike(AdModel adModel, String actionType) {
        if (adModel != null) {

            DislikeGroup group = new DislikeGroup();
            group.setType(decrypt_string.decrypt(new int[]{11801, 41, 35, 41, 41}));
            group.setAction(actionType);

            sendDislikeNode(adModel.getDislikeConfig(), group);
        }
    }


    /**
     * Builds the report itself and sends every field through extras. It needs a non-empty
     * referrer, a model and extraObj, and it writes four fields into the caller's extraObj. Slot
     * type and code ID come from extraObj when present, else from the model, with a constant
     * string when both are null. A missing user agent gets a constant default.
     */
    public static void reportWithDeviceContext(Context context, AdModel adModel, String eventName, String referrer, JSONObject extraObj) {
        if (TextUtils.isEmpty(referrer)) return;
        if (adModel == null) return;
        if (extraObj == null) return;
        Object objSlotType = extraObj.opt(decrypt_string.decrypt(new int[]{24994, 212, 195, 206, 215, 199}));
        if (objSlotType == null) {
            objSlotType = adModel.getSlotType();
        }

        String userAgent = extraObj.optString(decrypt_string.decrypt(new int[]{45305, 154, 152, 141, 156, 158, 150, 139, 128}));
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = decrypt_string.decrypt(new int[]{25495, 246, 231, 231, 200, 226, 249, 254, 248, 249});
        }

        Object codeIdValue = extraObj.opt(decrypt_string.decrypt(new int[]{57624, 116, 119, 127, 71, 125, 96, 108, 106, 121}));
        if (codeIdValue == null) {
            codeIdValue = adModel.getCodeId();
        }


        // A failure while adding the device fields is logged, and the report still goes out with
        // whatever was added before it.
        try {
            extraObj.putOpt(decrypt_string.decrypt(new int[]{3776, 174, 180}), DeviceUtils.getDeviceState(context));

            extraObj.putOpt(decrypt_string.decrypt(new int[]{
                    20279, 68, 84, 82,
                    89, 82, 104, 67,
                    86, 80
            }), decrypt_string.decrypt(new int[]{
                    22545, 114, 98, 123,
                    78, 98, 117, 122
            }));
            extraObj.putOpt(decrypt_string.decrypt(new int[]{46442, 30, 11, 13}), decrypt_string.decrypt(new int[]{2120, 126, 102, 124, 102, 123, 102, 120}));

            extraObj.putOpt(decrypt_string.decrypt(new int[]{
                    17502, 45, 43, 60,
                    42, 63, 57
            }), eventName);
        } catch (Exception e) {
            LogUtils.logMessage(e.getMessage());
        }

        // This default is kept only when neither extraObj nor the model gave a slot type;
        // otherwise toString of that value replaces it.
        String slot_type = decrypt_string.decrypt(new int[]{14564});

        if (objSlotType != null) {
            slot_type = objSlotType.toString();
        }

        String code_id = decrypt_string.decrypt(new int[]{14564});
        if (codeIdValue != null) {
            code_id = codeIdValue.toString();
        }

        // eventName becomes the page URL. The callback is empty because every field travels in
        // extraObj.
        new ReportData.Builder().setSlotType(slot_type).setUserAgent(userAgent).setCodeId(code_id).setPageUrl(eventName).setExtras(extraObj).setReferrer(referrer).send(new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {

            }
        });
    }
    
    /**
     * The load time goes into an extra block string, and the page URL and referrer are constants,
     * so callers supply only the time and the model.
     */
    public static void reportLoadTime(final long loadTime, final AdModel adModel) {
        if (adModel == null) return;
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject extraObj = new JSONObject();
                extraObj.put(decrypt_string.decrypt(new int[]{58318, 189, 165, 167, 190, 145, 170, 187, 188, 175, 186, 167, 161, 160}), loadTime);
                obj.put(decrypt_string.decrypt(new int[]{44921, 24, 29, 38, 28, 1, 13, 11, 24, 38, 29, 24, 13, 24}), extraObj.toString());
            }
        };
        AdEventSender.sendReport(adModel, decrypt_string.decrypt(new int[]{20647, 212, 215, 203, 198, 212, 207, 248, 198, 195}), decrypt_string.decrypt(new int[]{44749, 190, 166, 164, 189}), jsonCallback);
    }

    /**
     * The page URL comes from AppUtils.getEventTag and eventName is the referrer. extraJson is
     * nested as an object and left out when null.
     */
    public static void reportWithJsonObject(AdModel adModel, final String eventName, final JSONObject extraJson) {
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                if (extraJson != null) {
                    obj.put(decrypt_string.decrypt(new int[]{38890, 139, 142, 181, 143, 146, 158, 152, 139, 181, 142, 139, 158, 139}), extraJson);
                }
            }
        };
        AdEventSender.sendReport(adModel, AppUtils.getEventTag(adModel), eventName, jsonCallback);
    }


    /**
     * One of several aliases that reach reportWithMap unchanged, with referer as the referrer and
     * finalExtras serialized into the extra string.
     */
    public static void reportEventExtras(AdModel adModel, final String pageUrl, final String referer, final Map<String, Object> finalExtras) {
        reportWithMap(adModel, pageUrl, referer, finalExtras);
    }

    public static void reportActionExtras(AdModel adModel, final String pageUrl, final String referer, final Map<String, Object> finalExtras) {
        reportWithMap(adModel, pageUrl, referer, finalExtras);
    }

    public static void reportDetailExtras(AdModel adModel, final String pageUrl, final String referer, final Map<String, Object> finalExtras) {
        reportWithMap(adModel, pageUrl, referer, finalExtras);
    }

    /**
     * Duration and permission are written at the top level. When present, the extras map is copied
     * into an extra string block. A null model is dropped by sendReport.
     */
    public static void reportDurationWithPermission(AdModel adModel, final String pageUrl, final String referer, final long durationMillis, final int filedPermission, final Map<String, Object> extraMap) {
        sendReport(adModel, pageUrl, referer, new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                obj.put(decrypt_string.decrypt(new int[]{64086, 50, 35, 36, 55, 34, 63, 57, 56}), durationMillis);
                obj.put(decrypt_string.decrypt(new int[]{52725, 133, 144, 135, 150, 144, 155, 129}), filedPermission);
                if (extraMap != null) {
                    JSONObject extraJson = new JSONObject();
                    for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                        extraJson.put(entry.getKey(), entry.getValue());
                    }
                    obj.put(decrypt_string.decrypt(new int[]{40154, 187, 190, 133, 191, 162, 174, 168, 187, 133, 190, 187, 174, 187}), extraJson.toString());
                }
            }
        });
    }

    /**
     * Both the model and extraObj must be non-null, otherwise nothing is sent. The duration goes
     * at the top level and extraObj is stored as a string.
     */
    public static void reportDurationWithJson(AdModel adModel, final String pageUrl, final String referer, final long durationMillis, final JSONObject extraObj) {
        if (adModel == null || extraObj == null) return;
        sendReport(adModel, pageUrl, referer, new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                obj.put(decrypt_string.decrypt(new int[]{62329, 29, 12, 11, 24, 13, 16, 22, 23}), durationMillis);

                obj.put(decrypt_string.decrypt(new int[]{435, 210, 215, 236, 214, 203, 199, 193, 210, 236, 215, 210, 199, 210}), extraObj.toString());
            }
        });
    }


    /**
     * Writes only the duration, under its own key at the top level. A null model sends nothing.
     */
    public static void reportWithTime(AdModel adModel, final String pageUrl, final String referer, final long durationMillis) {
        if (adModel == null) return;
        sendReport(adModel, pageUrl, referer, new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                obj.put(decrypt_string.decrypt(new int[]{18188, 120, 101, 97, 105, 127, 120, 109, 97, 124}), durationMillis);
            }
        });
    }


    /**
     * Same shape as reportDurationWithJson: both arguments are required, and the duration and
     * extra string go in the same places.
     */
    public static void reportDurationDetail(AdModel adModel, final String pageUrl, final String referer, final long durationMillis, final JSONObject extraObj) {
        if (adModel == null || extraObj == null) return;
        sendReport(adModel, pageUrl, referer, new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                obj.put(decrypt_string.decrypt(new int[]{43643, 31, 14, 9, 26, 15, 18, 20, 21}), durationMillis);

                obj.put(decrypt_string.decrypt(new int[]{10642, 243, 246, 205, 247, 234, 230, 224, 243, 205, 246, 243, 230, 243}), extraObj.toString());
            }
        });
    }


    public static void reportDurationData(AdModel adModel, final String pageUrl, final String referer, final long durationMillis, final JSONObject extraObj) {
        if (adModel == null) return;
        sendReport(adModel, pageUrl, referer, new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                obj.put(decrypt_string.decrypt(new int[]{10050, 38, 55, 48, 35, 54, 43, 45, 44}), durationMillis);

                obj.put(decrypt_string.decrypt(new int[]{14162, 51, 54, 13, 55, 42, 38, 32, 51, 13, 54, 51, 38, 51}), extraObj.toString());
            }
        });
    }


    public static void reportTrackExtras(AdModel adModel, final String pageUrl, final String referer, final Map<String, Object> finalExtras) {
        reportWithMap(adModel, pageUrl, referer, finalExtras);
    }


    /**
     * The arguments are remapped: refer becomes the page URL, url the referrer, adType the slot
     * type and slotType the code ID. No callback is passed, so only these four builder fields are
     * set.
     */
    public static void reportRaw(String adType, String slotType, String refer, String url) {
        ReportData.Builder builder = new ReportData.Builder();
        builder.setPageUrl(refer).setReferrer(url).setSlotType(adType).setCodeId(slotType);
        builder.send(null);

        if (LogUtils.isEnabled()) {
            LogUtils.log(decrypt_string.decrypt(new int[]{11249, 176, 149, 180, 135, 148, 159, 133}), decrypt_string.decrypt(new int[]{11607, 35, 54, 48, 109, 119}) + refer + decrypt_string.decrypt(new int[]{10130, 254, 243, 240, 247, 254, 168, 178}) + url + decrypt_string.decrypt(new int[]{11569, 17}) + adType);
        }
    }

    public static void reportStatExtras(AdModel adModel, final String pageUrl, final String referer, final Map<String, Object> finalExtras) {
        reportWithMap(adModel, pageUrl, referer, finalExtras);
    }


    /**
     * Sends only the builder fields, with no callback; reportBasic below does exactly the same.
     */
    public static void reportSimple(AdModel adModel, String pageUrl, String referer) {
        sendReport(adModel, pageUrl, referer, null);
    }

    public static void reportBasic(AdModel adModel, final String pageUrl, final String referer) {
        sendReport(adModel, pageUrl, referer, null);
    }


    public static void reportJsonExtras(AdModel adModel, String pageUrl, String referer, JSONObject extraObject) {
        reportWithJson(adModel, pageUrl, referer, extraObject);
    }


    /**
     * The extra block holds only the event record's ID. Without a record the extra is null and the
     * report carries none. If the put fails, the error is swallowed and an empty extra object is
     * sent.
     */
    public static void reportWithEventId(AdModel adModel, String pageUrl, String referer) {
        JSONObject extraObject = null;
        final EventRecord record = adModel.getEventRecord();
        if (record != null) {
            try {
                final String key = decrypt_string.decrypt(new int[]{27404, 123, 111, 83, 120, 117, 124, 105});
                extraObject = new JSONObject();
                extraObject.put(key, record.getEventId());
            } catch (Throwable throwable) {

            }
        }
        reportWithJson(adModel, pageUrl, referer, extraObject);
    }


    /**
     * Does nothing unless timing reports are enabled in settings. The duration is measured here at
     * call time, not when the callback runs. eventName is matched against seven constant names to
     * choose the referrer, with a constant default otherwise, and it must be non-null because
     * equals is called on it.
     */
    public static void reportSplashTiming(final AdModel adModel, final String eventName, long startTime) {
        if (!AppContext.getSettings().isTimingReportEnabled()) {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        String adType;
        if (eventName.equals(decrypt_string.decrypt(new int[]{52620, 238, 237, 226, 226, 233, 254, 211, 237, 232}))) {
            adType = decrypt_string.decrypt(new int[]{11906, 224, 227, 236, 236, 231, 240, 221, 227, 230, 221, 238, 237, 227, 230, 246, 235, 239, 231});
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{11214, 188, 171, 185, 175, 188, 170, 171, 170, 145, 184, 167, 170, 171, 161}))) {
            adType = decrypt_string.decrypt(new int[]{26108, 142, 153, 139, 157, 142, 152, 153, 152, 163, 138, 149, 152, 153, 147, 163, 144, 147, 157, 152, 136, 149, 145, 153});
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{1560, 107, 108, 106, 125, 121, 117}))) {
            adType = decrypt_string.decrypt(new int[]{7305, 250, 253, 251, 236, 232, 228, 214, 229, 230, 232, 237, 253, 224, 228, 236});
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{38945, 71, 84, 77, 77, 82, 66, 83, 68, 68, 79, 126, 72, 79, 85, 68, 83, 82, 85, 72, 85, 72, 64, 77, 126, 64, 69}))) {
            adType = decrypt_string.decrypt(new int[]{47454, 56, 43, 50, 50, 45, 61, 44, 59, 59, 48, 1, 55, 48, 42, 59, 44, 45, 42, 55, 42, 55, 63, 50, 1, 63, 58, 1, 50, 49, 63, 58, 42, 55, 51, 59});
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{57793, 164, 172, 163, 164, 165, 164, 165, 158, 160, 165}))) {
            adType = decrypt_string.decrypt(new int[]{47971, 6, 14, 1, 6, 7, 6, 7, 60, 2, 7, 60, 15, 12, 2, 7, 23, 10, 14, 6});
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{27782, 239, 232, 242, 227, 244, 231, 229, 242, 239, 233, 232}))) {
            adType = decrypt_string.decrypt(new int[]{31033, 80, 87, 77, 92, 75, 88, 90, 77, 80, 86, 87, 102, 85, 86, 88, 93, 77, 80, 84, 92});
        } else if (eventName.equals(decrypt_string.decrypt(new int[]{36793, 221, 203, 216, 206, 230, 216, 221}))) {
            adType = decrypt_string.decrypt(new int[]{62200, 156, 138, 153, 143, 167, 153, 156, 167, 148, 151, 153, 156, 140, 145, 149, 157});
        } else {
            adType = decrypt_string.decrypt(new int[]{30371});
        }
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                obj.put(decrypt_string.decrypt(new int[]{63988, 144, 129, 134, 149, 128, 157, 155, 154}), duration);
            }
        };
        AdEventSender.sendReport(adModel, eventName, adType, jsonCallback);
    }

    /**
     * Adds the event record ID when present, plus ROM info and the debug flag. A non-null extras
     * map is the caller's own and receives these entries; a null map is replaced by a new one.
     */
    public static void reportWithDeviceState(AdModel adModel, final String pageUrl, final String referer, final Map<String, Object> extras) {
        EventRecord record = adModel.getEventRecord();
        Map<String, Object> extraMap = extras;
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        if (record != null) {
            extraMap.put(decrypt_string.decrypt(new int[]{54655, 8, 28, 32, 11, 6, 15, 26}), record.getEventId());
        }
        extraMap.put(decrypt_string.decrypt(new int[]{34262, 164, 185, 187, 137, 184, 179, 161, 137, 160, 179, 164, 165, 191, 185, 184}), RomInfo.getRomInfo());
        extraMap.put(decrypt_string.decrypt(new int[]{13270, 191, 165, 137, 180, 183, 181, 189, 177, 164, 185, 163, 184, 178}), SdkSettings.getInstance().isDebug());
        reportWithMap(adModel, pageUrl, referer, extraMap);
    }

    /**
     * The given referer is stored inside the extra block, while the report itself uses a constant
     * referrer. Map entries are copied afterwards, so a map key equal to that field's key replaces
     * the referer value.
     */
    public static void reportWithReferer(AdModel adModel, String eventName, final String referer, final Map<String, Object> extraMap) {
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject extraObj = new JSONObject();
                extraObj.put(decrypt_string.decrypt(new int[]{60739, 49, 38, 37, 38, 49}), referer);
                if (extraMap != null) {
                    for (Map.Entry<String, Object> entry : extraMap.entrySet()) {
                        extraObj.put(entry.getKey(), entry.getValue());
                    }

                }
                obj.put(decrypt_string.decrypt(new int[]{31694, 175, 170, 145, 171, 182, 186, 188, 175, 145, 170, 175, 186, 175}), extraObj.toString());
            }
        };
        sendReport(adModel, eventName, decrypt_string.decrypt(new int[]{37415, 68, 75, 78, 68, 76, 120, 72, 87, 66, 73}), jsonCallback);
    }

    /**
     * Forwards to EventReporter and builds no report here.
     */
    public static void reportLimit(String pageUrl, long code, boolean isBytedance) {
        EventReporter.reportEvent(pageUrl, code, isBytedance);
    }

    /**
     * The extra block is built before the callback, left empty when dislikeName is empty, and
     * stored as a nested object.
     */
    public static void reportDislikeReason(AdModel adModel, String eventName, String referer, final String dislikeName) {
        final JSONObject extraObj = new JSONObject();
        try {
            if (!TextUtils.isEmpty(dislikeName)) {
                extraObj.put(decrypt_string.decrypt(new int[]{56753, 195, 212, 215, 212, 195}), dislikeName);
            }

        } catch (Throwable throwable) {

        }
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                obj.put(decrypt_string.decrypt(new int[]{27895, 150, 147, 168, 146, 143, 131, 133, 150, 168, 147, 150, 131, 150}), extraObj);
            }
        };
        sendReport(adModel, eventName, referer, jsonCallback);
    }


    /**
     * extraObject must be non-null, since a field of it is read first for the reference time. The
     * builder gets extraObject as extras. The callback then extends any extra string already on
     * the report object with device info and a constant flag. The duration is added only when
     * referer equals one constant value.
     */
    public static void reportWithUserAgent(
            String userAgent,
            String pageUrl,
            String referer,
            long slot_type,
            long sessionId,
            JSONObject extraObject) {
        // AppUtils.parseTime turns the stored string into the reference time for the same
        // elapsed-seconds formula that reportShow uses with getDoubleField.
        Double baseTime = AppUtils.parseTime(extraObject.optString(decrypt_string.decrypt(new int[]{
                7515, 55, 52, 60,
                4, 62, 35, 47,
                41, 58})));
        float rel_time = Double.valueOf(System.currentTimeMillis() / 1000 - baseTime).floatValue();

        ReportData.Builder builder = new ReportData.Builder();

        builder.setPageUrl(pageUrl).setReferrer(referer).setUserAgent(userAgent).setSlotType(String.valueOf(slot_type)).setSessionId(String.valueOf(sessionId)).setExtras(extraObject);

        builder.send(new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject extraObj = new JSONObject();
                String ex_json_key = decrypt_string.decrypt(new int[]{
                        3099, 122, 127, 68,
                        126, 99, 111, 105,
                        122, 68, 127, 122,
                        111, 122
                });

                // If a string is already stored under this key, it is parsed and extended rather
                // than replaced. A value that is not valid JSON makes the JSONObject constructor
                // throw, and the exception leaves apply.
                String existingExtra = obj.optString(ex_json_key, null);
                
                if (existingExtra != null) {
                    extraObj = new JSONObject(existingExtra);
                }

                extraObj.put(decrypt_string.decrypt(new int[]{10126, 234, 235, 248, 231, 237, 235}), DeviceInfoCollector.buildInfo(AppContext.getContext(), SceneResolver.resolve(pageUrl)).toString());
                extraObj.put(decrypt_string.decrypt(new int[]{51197, 151, 142, 162, 152, 139, 152, 147, 137}), 1);

                obj.put(ex_json_key, extraObj.toString());
                
                // pageUrl is also written under its own key on the report object itself.
                obj.put(decrypt_string.decrypt(new int[]{10954, 190, 171, 173}), pageUrl);

                String tmp = decrypt_string.decrypt(new int[]{3539, 176, 191, 186, 176, 184});
                if (tmp.equals(referer)) {
                    Float durationF = rel_time > 0 ? rel_time : 0;
                    obj.putOpt(decrypt_string.decrypt(new int[]{57649, 66, 89, 94, 70, 110, 69, 88, 92, 84}), durationF);
                }
            }
        });
        if (LogUtils.isEnabled()) {
            LogUtils.log(decrypt_string.decrypt(new int[]{25266, 243, 214, 247, 196, 215, 220, 198}), decrypt_string.decrypt(new int[]{53559, 68, 82, 89, 83, 125, 68, 118, 83, 114, 65, 82, 89, 67}));
        }
    }


    /**
     * Same as sendReportWithExtras without a callback, so only the builder fields and extraObject
     * are sent.
     */
    public static void sendReportDirect(AdModel adModel, String pageUrl, String referrer, JSONObject extraObject) {
        if (adModel == null) {
            return;
        }
        new ReportData.Builder().setSlotType(adModel.getSlotType()).setCodeId(adModel.getCodeId()).setPageUrl(pageUrl).setReferrer(referrer).setExtras(extraObject).send(null);
    }

    /**
     * Alias that passes eventName to reportWithMap as the page URL.
     */
    public static void reportStatusExtras(AdModel adModel, String eventName, String referer, Map<String, Object> extraMap) {
        reportWithMap(adModel, eventName, referer, extraMap);
    }

    /**
     * Collects render status, video type, screen brightness, current minus default brightness,
     * style info, the current time in milliseconds and retCode into one map sent through
     * reportWithMap. Example: a current brightness of 180 and a default of 128 are sent as 52.
     */
    public static void reportRenderStatus(AdModel adModel, String eventName, String referer, int status, int retCode) {
        if (adModel == null) {
            return;
        }
        Map<String, Object> extraMap = new HashMap<>();
        extraMap.put(decrypt_string.decrypt(new int[]{22104, 59, 55, 52, 55, 42, 7, 40, 61, 42, 59, 61, 54, 44}), status);
        extraMap.put(decrypt_string.decrypt(new int[]{17572, 212, 200, 197, 221, 197, 198, 200, 193, 251, 209, 214, 200}), VideoAdChecker.getVideoType(adModel));
        extraMap.put(decrypt_string.decrypt(new int[]{31742, 147, 155, 147, 145, 140, 135, 161, 138, 145, 138, 159, 146}), AppUtils.getScreenBrightness());
        extraMap.put(decrypt_string.decrypt(new int[]{37636, 105, 97, 105, 107, 118, 125, 91, 113, 119, 97}), AppUtils.getCurrentBrightness() - AppUtils.getDefaultBrightness());
        extraMap.put(decrypt_string.decrypt(new int[]{2230, 196, 211, 199, 195, 211, 197, 194, 233, 223, 210}), AppUtils.getStyleInfo(adModel));
        extraMap.put(decrypt_string.decrypt(new int[]{15419, 79, 82, 86, 94, 72, 79, 90, 86, 75}), System.currentTimeMillis());
        extraMap.put(decrypt_string.decrypt(new int[]{2973, 254, 242, 241, 242, 239, 194, 237, 248, 239, 254, 248, 243, 233, 194, 233, 228, 237, 248}), retCode);
        reportStatusExtras(adModel, eventName, referer, extraMap);
    }

    /**
     * The action name goes inside the extra block, which is stored as a string.
     */
    public static void reportAction(AdModel adModel, final String eventName, final String referer, final String actionName) {
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject extraObj = new JSONObject();
                extraObj.put(decrypt_string.decrypt(new int[]{46864, 99, 115, 120, 117, 125, 117}), actionName);
                obj.put(decrypt_string.decrypt(new int[]{45511, 166, 163, 152, 162, 191, 179, 181, 166, 152, 163, 166, 179, 166}), extraObj.toString());
            }
        };
        sendReport(adModel, eventName, referer, jsonCallback);
    }

    /**
     * The model is parsed from the creativeExt JSON. A null or malformed string, or a null parse
     * result, sends nothing and also skips the store updates. After a report is sent, two
     * AppSettings store entries are reset: a long to 0 and a string to a constant value.
     */
    public static void reportTrigger(final long triggerTime, final String eventName, final String creativeExt) {

        AdModel adModel = null;
        try {
            adModel = AdModelParser.parse(new JSONObject(creativeExt));
        } catch (Throwable throwable) {

        }
        if (adModel == null) return;
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                obj.put(decrypt_string.decrypt(new int[]{1142, 18, 3, 4, 23, 2, 31, 25, 24}), triggerTime);
            }
        };
        sendReport(adModel, eventName, decrypt_string.decrypt(new int[]{56257, 174, 177, 164, 175, 158, 160, 177, 177, 163, 160, 162, 170}), jsonCallback);

        KeyValueStore store = AppSettings.getStore();
        
        store.putLong(decrypt_string.decrypt(new int[]{18276, 23, 5, 18, 1, 59, 0, 20, 8, 59, 23, 17, 7, 7, 1, 23, 23, 59, 16, 13, 9, 1}), 0L);
        store.putString(decrypt_string.decrypt(new int[]{25534, 205, 223, 200, 219, 225, 218, 206, 210, 225, 205, 203, 221, 221, 219, 205, 205, 225, 223, 218, 225, 202, 223, 217}), decrypt_string.decrypt(new int[]{12259}));

    }

    /**
     * Event name and referrer are both constants. The callback nests a small object with two
     * constant fields under the extra key instead of a string.
     */
    public static void reportSplashLoad(AdModel adModel) {

        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject splashObj = new JSONObject();
                splashObj.putOpt(decrypt_string.decrypt(new int[]{21706, 184, 175, 164, 174, 175, 184, 149, 190, 179, 186, 175}), decrypt_string.decrypt(new int[]{54095, 39, 122}));
                splashObj.putOpt(decrypt_string.decrypt(new int[]{36140, 94, 73, 66, 72, 73, 94, 115, 88, 85, 92, 73, 115, 30}), 0);

                obj.putOpt(decrypt_string.decrypt(new int[]{3784, 169, 172, 151, 173, 176, 188, 186, 169, 151, 172, 169, 188, 169}), splashObj);
            }
        };
        String event = decrypt_string.decrypt(new int[]{51929, 181, 184, 183, 189, 176, 183, 190, 169, 184, 190, 188});
        String referer = decrypt_string.decrypt(new int[]{42721, 142, 145, 132, 143, 190, 148, 147, 141, 190, 137, 212});


        sendReport(adModel, event, referer, jsonCallback);
    }


    /**
     * Nests the same two constant fields as reportSplashLoad under the extra key, then writes the
     * position range and the capped duration at the top level, with a constant referrer.
     */
    public static void reportSplashDuration(AdModel adModel, final String eventName, final long durationMillis) {

        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject splashObj = new JSONObject();
                splashObj.putOpt(decrypt_string.decrypt(new int[]{37693, 79, 88, 83, 89, 88, 79, 98, 73, 68, 77, 88}), decrypt_string.decrypt(new int[]{57536, 168, 245}));
                splashObj.putOpt(decrypt_string.decrypt(new int[]{30584, 10, 29, 22, 28, 29, 10, 39, 12, 1, 8, 29, 39, 74}), 0);
                obj.putOpt(decrypt_string.decrypt(new int[]{32689, 208, 213, 238, 212, 201, 197, 195, 208, 238, 213, 208, 197, 208}), splashObj);

                // apply can read adModel because sendReport returns on a null model before the
                // callback is handed on. The range is 0 when the model has no position info.
                int position_range = adModel.getPositionInfo() != null ? adModel.getPositionInfo().positionRange : 0;
                obj.put(decrypt_string.decrypt(new int[]{16210, 34, 32, 55, 62, 61, 51, 54, 13, 38, 43, 34, 55}), position_range);

                long duration = durationMillis;

                // Duration is capped at ten minutes.
                long max = 10 * 60 * 1000;
                // 10 * 60 * 1000 is 600,000 ms, so 750,000 is sent as 600,000 while 30,000 passes
                // unchanged.
                if (duration > max) {
                    duration = max;
                }

                obj.put(decrypt_string.decrypt(new int[]{22358, 50, 35, 36, 55, 34, 63, 57, 56}), duration);

            }
        };
        String referer = decrypt_string.decrypt(new int[]{61536, 12, 15, 1, 4});

        sendReport(adModel, eventName, referer, jsonCallback);
    }

    /**
     * The extra block is always an empty object, so the report carries "{}" under that key next to
     * the duration.
     */
    public static void reportTimedEvent(AdModel adModel, final String eventName, final long durationMillis) {
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {


                obj.put(decrypt_string.decrypt(new int[]{53329, 53, 36, 35, 48, 37, 56, 62, 63}), durationMillis);

                JSONObject extraObject = new JSONObject();
                obj.putOpt(decrypt_string.decrypt(new int[]{63988, 149, 144, 171, 145, 140, 128, 134, 149, 171, 144, 149, 128, 149}), extraObject.toString());

            }
        };
        String referer = decrypt_string.decrypt(new int[]{45053, 143, 152, 147, 153, 152, 143, 162, 145, 148, 139, 152, 162, 141, 148, 158, 137, 136, 143, 152, 162, 142, 136, 158, 158, 152, 142, 142});

        sendReport(adModel, eventName, referer, jsonCallback);
    }


    /**
     * The state is always written, but putOpt leaves the message out when errorMessage is null.
     * The block is stored as a string.
     */
    public static void reportError(AdModel adModel, final String eventName, final int state, final String errorMessage) {
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject splashObj = new JSONObject();
                splashObj.putOpt(decrypt_string.decrypt(new int[]{12000, 133, 146, 146, 143, 146, 191, 131, 143, 132, 133}), state);
                splashObj.putOpt(decrypt_string.decrypt(new int[]{42238, 155, 140, 140, 145, 140, 161, 147, 155, 141, 141, 159, 153, 155}), errorMessage);

                obj.putOpt(decrypt_string.decrypt(new int[]{57654, 87, 82, 105, 83, 78, 66, 68, 87, 105, 82, 87, 66, 87}), splashObj.toString());

            }
        };
        String referer = decrypt_string.decrypt(new int[]{30679, 165, 178, 185, 179, 178, 165, 136, 187, 190, 161, 178, 136, 167, 190, 180, 163, 162, 165, 178, 136, 177, 182, 190, 187});
        sendReport(adModel, eventName, referer, jsonCallback);
    }

    /**
     * Same shape as reportTimedEvent, differing only in the constant referrer.
     */
    public static void reportElapsed(AdModel adModel, final String eventName, final long durationMillis) {
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {


                obj.put(decrypt_string.decrypt(new int[]{5021, 249, 232, 239, 252, 233, 244, 242, 243}), durationMillis);

                JSONObject extraObject = new JSONObject();
                obj.putOpt(decrypt_string.decrypt(new int[]{9271, 86, 83, 104, 82, 79, 67, 69, 86, 104, 83, 86, 67, 86}), extraObject.toString());

            }
        };
        String referer = decrypt_string.decrypt(new int[]{39389, 177, 180, 171, 184, 130, 173, 177, 188, 164, 130, 174, 168, 190, 190, 184, 174, 174});

        sendReport(adModel, eventName, referer, jsonCallback);
    }


    /**
     * The referer argument is written inside the extra block next to the state, while the report's
     * own referrer is a constant.
     */
    public static void reportErrorMessage(AdModel adModel, final String eventName, final int state, final String referer) {
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject extraObject = new JSONObject();
                extraObject.putOpt(decrypt_string.decrypt(new int[]{36320, 133, 146, 146, 143, 146, 191, 131, 143, 132, 133}), state);
                extraObject.putOpt(decrypt_string.decrypt(new int[]{40229, 64, 87, 87, 74, 87, 122, 72, 64, 86, 86, 68, 66, 64}), referer);
                obj.putOpt(decrypt_string.decrypt(new int[]{45556, 149, 144, 171, 145, 140, 128, 134, 149, 171, 144, 149, 128, 149}), extraObject.toString());

            }
        };
        String refererString = decrypt_string.decrypt(new int[]{4998, 234, 239, 240, 227, 217, 246, 234, 231, 255, 217, 224, 231, 239, 234});
        sendReport(adModel, eventName, refererString, jsonCallback);
    }

    /**
     * The error object is stored as a string only when non-null; the duration is always written.
     */
    public static void reportElapsedWithJson(AdModel adModel, final String eventName, final long durationMillis,
                         final JSONObject errorMessage) {
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {

                if (errorMessage != null) {
                    obj.putOpt(decrypt_string.decrypt(new int[]{15504, 241, 244, 207, 245, 232, 228, 226, 241, 207, 244, 241, 228, 241}), errorMessage.toString());
                }
                obj.put(decrypt_string.decrypt(new int[]{60572, 248, 233, 238, 253, 232, 245, 243, 242}), durationMillis);

            }
        };
        String referer = decrypt_string.decrypt(new int[]{26874, 150, 147, 140, 159, 165, 138, 150, 155, 131, 165, 153, 150, 149, 137, 159});
        sendReport(adModel, eventName, referer, jsonCallback);
    }


    /**
     * Sends nothing for a null model or unless the model's play status flag is 1. The callback
     * writes pause type, total and current duration, interaction mode and useStar, plus the deep
     * link URL when one exists. It may rewrite the play status before writing it.
     */
    public static void reportPlayStatus(AdModel adModel, final String eventName, final int totalDuration, final int currentDuration, final int playStatus, final boolean useStar) {

        if (adModel == null) {
            return;
        }

        if (adModel.getPlayStatusFlag() != 1) {
            return;
        }

        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject finalStatusObj = new JSONObject();
                int playStatusCode = playStatus;
                
                int pauseType = adModel.getPauseType();

                finalStatusObj.put(decrypt_string.decrypt(new int[]{58550, 218, 223, 192, 211, 233, 223, 216, 194, 211, 196, 215, 213, 194, 223, 217, 216, 233, 194, 207, 198, 211}), pauseType);
                
                finalStatusObj.put(decrypt_string.decrypt(new int[]{510, 157, 146, 151, 155, 144, 138, 161, 146, 151, 136, 155, 161, 151, 144, 138, 155, 140, 159, 157, 138, 151, 145, 144, 161, 138, 135, 142, 155}), totalDuration);
                finalStatusObj.put(decrypt_string.decrypt(new int[]{4555, 185, 174, 170, 167, 148, 167, 162, 189, 174, 148, 162, 165, 191, 174, 185, 170, 168, 191, 162, 164, 165, 148, 191, 178, 187, 174}), currentDuration);
                finalStatusObj.put(decrypt_string.decrypt(new int[]{50807, 5, 18, 0, 22, 5, 19, 40, 27, 30, 1, 18, 40, 3, 14, 7, 18}), InteractionConfig.getMode(adModel));
                finalStatusObj.put(decrypt_string.decrypt(new int[]{31827, 58, 32, 12, 58, 61, 61, 54, 33}), useStar);

                AdDeepLink deepLink = adModel.getAdDeepLink();
                
                if (deepLink != null) {
                    String json = deepLink.getUrl();
                    
                    // URLs longer than 500 characters are cut to their first 500, so a
                    // 620-character URL is sent as characters 0 to 499.
                    if ((deepLink != null) && (json.length() > 500)) {
                        json = json.substring(0, 500);
                    }
                    
                    finalStatusObj.put(decrypt_string.decrypt(new int[]{10377, 237, 236, 236, 249, 214, 229, 224, 231, 226}), json);
                    // The status becomes 2 when the URL starts with neither constant prefix, the
                    // pause type is 1 and the given status is non-zero. Example: status 3 with
                    // pause type 1 is sent as 2, while status 0 stays 0. Without a deep link the
                    // status is sent unchanged.
                    if (!json.startsWith(decrypt_string.decrypt(new int[]{54192, 195, 222, 195, 195, 212, 219, 129, 129, 130, 136})) && !json.startsWith(decrypt_string.decrypt(new int[]{54158, 253, 224, 253, 253, 234, 229, 188, 189, 188, 183})) && (pauseType == 1) && (playStatusCode != 0)) {
                        playStatusCode = 2;
                    }
                    
                }
                
                finalStatusObj.put(decrypt_string.decrypt(new int[]{65324, 64, 69, 90, 73, 115, 69, 66, 88, 73, 94, 77, 79, 88, 69, 67, 66, 115, 95, 88, 77, 88, 89, 95}), playStatusCode);
                obj.putOpt(decrypt_string.decrypt(new int[]{32848, 49, 52, 15, 53, 40, 36, 34, 49, 15, 52, 49, 36, 49}), finalStatusObj.toString());
            }
        };
        String referer = decrypt_string.decrypt(new int[]{35459, 236, 243, 230, 237, 220, 239, 234, 245, 230});
        sendReport(adModel, eventName, referer, jsonCallback);
    }
    
    /**
     * A failure while building the extra block is printed and swallowed, so the report still goes
     * out without it.
     */
    public static void reportErrorCode(AdModel adModel, final String eventName, final int errorCode) {
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                try {
                    JSONObject extraObject = new JSONObject();
                    extraObject.put(decrypt_string.decrypt(new int[]{16587, 161, 164, 162, 165, 148, 184, 191, 170, 191, 190, 184}), errorCode);
                    obj.putOpt(decrypt_string.decrypt(new int[]{19178, 139, 142, 181, 143, 146, 158, 152, 139, 181, 142, 139, 158, 139}), extraObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AdEventSender.sendReport(adModel, eventName, decrypt_string.decrypt(new int[]{43858, 35, 34, 61, 60, 13, 56, 61, 59, 60}), jsonCallback);
    }

    /**
     * Same pattern as reportErrorCode, but with the mode value and a different constant referrer.
     */
    public static void reportMode(AdModel adModel, final String eventName, final int mode) {
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                try {
                    JSONObject extraObject = new JSONObject();
                    extraObject.put(decrypt_string.decrypt(new int[]{27114, 155, 154, 133, 132, 181, 139, 154, 154, 134, 147, 181, 153, 158, 139, 158, 159, 153}), mode);
                    obj.putOpt(decrypt_string.decrypt(new int[]{47845, 132, 129, 186, 128, 157, 145, 151, 132, 186, 129, 132, 145, 132}), extraObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AdEventSender.sendReport(adModel, eventName, decrypt_string.decrypt(new int[]{20772, 85, 84, 75, 74, 123, 69, 84, 84, 72, 93}), jsonCallback);
    }

    public static void reportInterval(final long intervalTime, final int errorCode, final AdModel adModel, final String eventName) {
        if (adModel == null) {
            return;
        }
        // Integer division truncates milliseconds to whole seconds, so 2,999 becomes 2 and 61,500
        // becomes 61. The result is sent as a string.
        final int interval = (int) (intervalTime / 1000);
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject extraObject = new JSONObject();
                extraObject.put(decrypt_string.decrypt(new int[]{37518, 253, 230, 225, 249, 209, 237, 225, 251, 224, 250}), errorCode);
                extraObject.put(decrypt_string.decrypt(new int[]{10526, 109, 118, 113, 105, 65, 106, 119, 115, 123, 65, 125, 113, 107, 112, 106}), String.valueOf(interval));
                obj.putOpt(decrypt_string.decrypt(new int[]{49418, 107, 110, 85, 111, 114, 126, 120, 107, 85, 110, 107, 126, 107}), extraObject.toString());
            }
        };
        sendReport(adModel, eventName, decrypt_string.decrypt(new int[]{46504, 219, 192, 199, 223, 247, 199, 222, 205, 218}), jsonCallback);
    }

    /**
     * Sends nothing for a null model or when AdModel.isLoadReportEnabled is false. The duration is
     * measured at call time and is 0 when startTime is 0 or negative; page URL and referrer are
     * constants.
     */
    public static void reportLoadDuration(final long startTime, final AdModel adModel) {
        if (adModel == null) {
            return;
        }
        if (!AdModel.isLoadReportEnabled(adModel)) {
            return;
        }

        final long midDuration = startTime > 0 ? System.currentTimeMillis() - startTime : 0;
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject extraObject = new JSONObject();
                extraObject.put(decrypt_string.decrypt(new int[]{24322, 113, 105, 107, 114, 93, 102, 119, 112, 99, 118, 107, 109, 108}), midDuration);

                obj.put(decrypt_string.decrypt(new int[]{10698, 171, 174, 149, 175, 178, 190, 184, 171, 149, 174, 171, 190, 171}), extraObject.toString());
            }
        };
        sendReport(adModel, decrypt_string.decrypt(new int[]{32422, 213, 214, 202, 199, 213, 206, 249, 199, 194}), decrypt_string.decrypt(new int[]{12170, 250, 230, 235, 243, 213, 238, 255, 248, 235, 254, 227, 229, 228, 213, 249, 255, 231}), jsonCallback);
    }


    /**
     * Writes the type inside an extra string with a constant referrer. A null model sends nothing.
     */
    public static void reportType(final int type, String eventName, AdModel adModel) {
        if (adModel == null) {
            return;
        }
        JsonCallback jsonCallback = new JsonCallback() {
            @Override
            public void apply(JSONObject obj) throws JSONException {
                JSONObject extraObject = new JSONObject();
                extraObject.put(decrypt_string.decrypt(new int[]{37727, 44, 62, 62, 44, 0, 62, 42, 43, 55, 0, 44, 43, 62, 43, 42, 44}), type);

                obj.put(decrypt_string.decrypt(new int[]{50341, 196, 193, 250, 192, 221, 209, 215, 196, 250, 193, 196, 209, 196}), extraObject.toString());
            }
        };
        sendReport(adModel, eventName, decrypt_string.decrypt(new int[]{23144, 27, 9, 9, 27, 55, 9, 29, 28, 0}), jsonCallback);

    }

    public static void handle(AdModel dc) {
    }

    // The same reports under the names other callers use.

    public static void report(AdModel adModel, String pageUrl, String referer) {
        reportSimple(adModel, pageUrl, referer);
    }

    public static void report(AdModel adModel, String pageUrl, String referer, JSONObject extraObject) {
        reportWithJson(adModel, pageUrl, referer, extraObject);
    }

    /**
     * This two-argument overload goes through reportPageEvent, which takes the page URL from the
     * model. The three-argument overloads forward to reportSimple instead.
     */
    public static void reportEvent(AdModel adModel, String event) {
        reportPageEvent(adModel, event);
    }

    public static void reportEvent(AdModel adModel, String pageUrl, String referer) {
        reportSimple(adModel, pageUrl, referer);
    }

    public static void reportEvent(AdModel adModel, String pageUrl, String referer, JSONObject extraObject) {
        reportWithJson(adModel, pageUrl, referer, extraObject);
    }

    public static void reportRenderEvent(AdModel adModel, String pageUrl, String referer) {
        reportSimple(adModel, pageUrl, referer);
    }

    public static void reportDeepLinkEvent(AdModel adModel, String pageUrl, String referer) {
        reportSimple(adModel, pageUrl, referer);
    }

    public static void sendDeepLinkEvent(AdModel adModel, String pageUrl, String referer) {
        reportSimple(adModel, pageUrl, referer);
    }

    public static void sendTaggedReport(AdModel adModel, String pageUrl, String referer) {
        reportSimple(adModel, pageUrl, referer);
    }

    public static void sendBasicEvent(AdModel adModel, String pageUrl, String referer) {
        reportBasic(adModel, pageUrl, referer);
    }

    public static void sendEvent(AdModel adModel, String pageUrl, String referer) {
        reportSimple(adModel, pageUrl, referer);
    }

    /**
     * Because the third argument is a JSONObject, this overload reaches reportWithJsonObject,
     * where eventName is the referrer and the page URL comes from the model.
     */
    public static void sendEvent(AdModel adModel, String eventName, JSONObject extraJson) {
        reportWithJsonObject(adModel, eventName, extraJson);
    }

    public static void sendEvent(AdModel adModel, String eventName, String referer, String actionName) {
        reportAction(adModel, eventName, referer, actionName);
    }

    public static void sendReportWithString(AdModel adModel, String eventName, String referer, String actionName) {
        reportAction(adModel, eventName, referer, actionName);
    }

    public static void sendReportWithValue(AdModel adModel, String eventName, String referer, String actionName) {
        reportAction(adModel, eventName, referer, actionName);
    }

    public static void reportWithScheme(AdModel adModel, String eventName, String referer, String actionName) {
        reportAction(adModel, eventName, referer, actionName);
    }

    public static void sendReportWithJson(AdModel adModel, String pageUrl, String referer, JSONObject extraObject) {
        reportWithJson(adModel, pageUrl, referer, extraObject);
    }

    public static void sendReportNullable(AdModel adModel, String pageUrl, String referer, JSONObject extraObject) {
        reportWithJson(adModel, pageUrl, referer, extraObject);
    }

    /**
     * Forwards the caller's callback as well as the extras to sendReportWithExtras.
     */
    public static void sendReportWithExtra(AdModel adModel, String pageUrl, String referrer, JSONObject extras,
                                           JsonCallback jsonCallback) {
        sendReportWithExtras(adModel, pageUrl, referrer, extras, jsonCallback);
    }

    public static void reportWithDeviceInfo(AdModel adModel, String pageUrl, String referer, Map<String, Object> extras) {
        reportWithDeviceState(adModel, pageUrl, referer, extras);
    }

    public static void sendMapReport(AdModel adModel, String pageUrl, String referer, Map<String, Object> extras) {
        reportWithMap(adModel, pageUrl, referer, extras);
    }

    public static void sendEventWithExtra(AdModel adModel, String pageUrl, String referer, Map<String, Object> extras) {
        reportWithMap(adModel, pageUrl, referer, extras);
    }

    public static void reportWithParams(AdModel adModel, String pageUrl, String referer, Map<String, Object> extras) {
        reportWithMap(adModel, pageUrl, referer, extras);
    }

    /**
     * whyType reaches reportWhyAction unchanged and is written into its extra block.
     */
    public static void sendReportWithInt(AdModel adModel, String pageUrl, String referrer, int whyType) {
        reportWhyAction(adModel, pageUrl, referrer, whyType);
    }

    /**
     * code arrives in reportErrorCode as the error code value.
     */
    public static void sendTipResult(AdModel adModel, String eventName, int code) {
        reportErrorCode(adModel, eventName, code);
    }

    public static void reportFlags(AdModel adModel, String eventName, int totalDuration, int currentDuration,
                                   int playStatus, boolean useStar) {
        reportPlayStatus(adModel, eventName, totalDuration, currentDuration, playStatus, useStar);
    }

    /**
     * creativeExt must hold model JSON; a parse failure sends nothing and leaves the stored values
     * untouched.
     */
    public static void reportLongPayload(long triggerTime, String eventName, String creativeExt) {
        reportTrigger(triggerTime, eventName, creativeExt);
    }

    /**
     * Runs reportShow on the caller's thread, unlike reportShowAsync.
     */
    public static void postShowReport(AdModel adModel, String pageUrl, Map<String, Object> extraMap, Double ecpm) {
        reportShow(adModel, pageUrl, extraMap, ecpm);
    }

    /**
     * First of four aliases with the same parameters, each forwarding to reportPlayerStats.
     */
    public static void reportEvent(String url, AdModel adModel, PlayerStats playerStats, String pageUrl,
                                   boolean isComplete, Map<String, Object> extraMap, int finishType, boolean transparent) {
        reportPlayerStats(url, adModel, playerStats, pageUrl, isComplete, extraMap, finishType, transparent);
    }

    public static void reportEventDetail(String url, AdModel adModel, PlayerStats playerStats, String pageUrl,
                                         boolean isComplete, Map<String, Object> extraMap, int finishType, boolean transparent) {
        reportPlayerStats(url, adModel, playerStats, pageUrl, isComplete, extraMap, finishType, transparent);
    }

    public static void reportFullEvent(String url, AdModel adModel, PlayerStats playerStats, String pageUrl,
                                       boolean isComplete, Map<String, Object> extraMap, int finishType, boolean transparent) {
        reportPlayerStats(url, adModel, playerStats, pageUrl, isComplete, extraMap, finishType, transparent);
    }

    public static void sendEvent(String url, AdModel adModel, PlayerStats playerStats, String pageUrl,
                                 boolean isComplete, Map<String, Object> extraMap, int finishType, boolean transparent) {
        reportPlayerStats(url, adModel, playerStats, pageUrl, isComplete, extraMap, finishType, transparent);
    }
}
