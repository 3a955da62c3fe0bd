/*
 * Records the lifecycle of ad video playback for each player and sends an analytics event at each
 * stage. startTracking creates a PlayRecord keyed by the VideoPlayer. The record holds a random
 * request id, a play type, the start time, the config and the ad. Every later report method that
 * takes a player looks that record up first and returns silently if it is absent, so startTracking
 * must run before them. Each of these methods builds shared parameters with buildReportParams,
 * merges extras with mergeMapInto, and wraps a typed report in a ReportEnvelope. The envelope is
 * sent through dispatchEvent, which records a count in EventCounter and hands the event to
 * AdEventSender. reportPlayClose, reportPlayExtras and reportPlayFirst remove the record, which
 * ends tracking for that player.
 */
package com.bytedance.sdk.openadsdk.stats.counter;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.PlaybackListener;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.player.VideoPlayer;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.bridge2.PackageJsonUtils;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.report.BasicReport;
import com.bytedance.sdk.openadsdk.report.DurationReport;
import com.bytedance.sdk.openadsdk.report.PreloadDurationReport;
import com.bytedance.sdk.openadsdk.report.EventReport;
import com.bytedance.sdk.openadsdk.report.ExtendedReport;
import com.bytedance.sdk.openadsdk.report.PlayCompletionReport;
import com.bytedance.sdk.openadsdk.report.PlayErrorReport;
import com.bytedance.sdk.openadsdk.stats.report.PlayRecord;
import com.bytedance.sdk.openadsdk.report.PlaybackProgressReport;
import com.bytedance.sdk.openadsdk.report.ProgressStatsReport;
import com.bytedance.sdk.openadsdk.stats.report.ReportEnvelope;
import com.bytedance.sdk.openadsdk.report.ReportParams;
import com.bytedance.sdk.openadsdk.report.SimpleReport;
import com.bytedance.sdk.openadsdk.report.UrlReport;
import com.bytedance.sdk.openadsdk.report.VideoStatsReport;
import com.bytedance.sdk.openadsdk.stats.sender.JsonCallback;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.bytedance.sdk.openadsdk.util.CacheDirManager;
import com.bytedance.sdk.openadsdk.util.RewardInfoUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoReporter {
    /**
     * Holds the live record for each player. Weak keys let a record disappear once its player is
     * no longer strongly reachable elsewhere. The synchronized wrapper makes each get, put and
     * remove atomic on its own, but a lookup followed by a removal in the methods below is not
     * atomic as a pair.
     */
    private static final Map<VideoPlayer, PlayRecord> playRecords = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Builds the parameter object shared by every playback event. Optional values are written only
     * when present: the id when non-empty, the type when positive, the reward flag for reward ads,
     * the model fields when a config and model exist, and the shake offset when an ad exists. A
     * JSONException stops filling early, but the keys already written stay. The method never
     * returns null.
     */
    public static JSONObject buildReportParams(VideoSourceConfig config, String id, int type, int playerId, AdModel ad) {
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(id)) {
                params.put(decrypt_string.decrypt(new int[] { 24433, 2, 20, 2, 2, 24, 30, 31, 46, 24, 21 }), id);
            }
            // A type of zero or below is left out. startTracking only ever stores 1 or 2, so this
            // key is present for records created there.
            if (type > 0) {
                params.put(decrypt_string.decrypt(new int[] { 14490, 234, 246, 251, 227, 197, 238, 227, 234, 255 }), String.valueOf(type));
            }
            // The flag is written as the integer 1 and is absent rather than 0 for other ads.
            if (RewardInfoUtils.isRewardAd(ad)) {
                params.put(decrypt_string.decrypt(new int[] { 37161, 64, 90, 118, 72, 92, 77, 64, 70 }), 1);
            }
            if (config != null) {
                VideoModel model = null;
                // The fallback model wins whenever it is usable, and only then is the extra marker
                // pair written. getDurationMillis uses the same choice, so durations and these
                // fields describe the same source.
                if (!config.isFallbackUsable()) {
                    model = config.getPrimary();
                } else {
                    model = config.getFallback();
                    params.put(
                            decrypt_string.decrypt(new int[] { 22792, 107, 103, 108, 109, 107 }),
                            decrypt_string.decrypt(new int[] { 32655, 231, 189, 185, 186 }));
                }
                // The playerId argument is written inside this block, so it is dropped when the
                // chosen model is null.
                if (model != null) {
                    params.put(
                            decrypt_string.decrypt(
                                    new int[] {
                                            11483, 173, 178, 191, 190, 180, 132, 169, 190, 168, 180,
                                            183, 174, 175, 178, 180, 181
                                    }),
                            model.getResolution());
                    params.put(
                            decrypt_string.decrypt(new int[] { 32056, 78, 81, 92, 93, 87, 103, 75, 81, 66, 93 }),
                            model.getFileSize());
                    params.put(
                            decrypt_string.decrypt(new int[] { 61966, 120, 103, 106, 107, 97, 81, 123, 124, 98 }),
                            model.getUrl());
                    params.put(
                            decrypt_string.decrypt(new int[] { 33153, 241, 237, 224, 248, 228, 243, 222, 245, 248, 241, 228 }),
                            playerId);
                    params.put(
                            decrypt_string.decrypt(
                                    new int[] {
                                            8395, 187, 167, 170, 178, 148, 184, 187, 174, 174, 175, 148,
                                            185, 170, 191, 162, 164
                                    }),
                            model.getPlaybackSpeed());
                    // An aspect ratio of zero or below is not sent at all.
                    if (model.getAspectRatio() > 0) {
                        params.put(decrypt_string.decrypt(new int[] { 8889, 202, 205, 216, 203, 205 }),
                                model.getAspectRatio());
                    }
                }
            }
            // The shake offset is independent of config, so it is still added when config is null.
            if (ad != null) {
                params.put(decrypt_string.decrypt(new int[] { 53026, 70, 91, 76, 67, 79, 75, 65, 125, 72, 77, 75, 76, 125, 86, 91, 82, 71 }),
                        ad.getShakeOffset());
            }
        } catch (JSONException e) {
        }
        return params;
    }

    /**
     * Sends an externally built start envelope under a fixed event name with no extra parameters.
     * No PlayRecord is needed.
     */
    public static void reportStart(ReportEnvelope<EventReport> data) {
        String eventName = decrypt_string.decrypt(new int[] { 10698, 166, 165, 171, 174, 149, 188, 163, 174, 175, 165, 149, 185, 190, 171, 184, 190 });
        sendEvent(data, eventName);
    }

    /**
     * Same path as reportStart, with a different fixed event name and report type.
     */
    public static void reportPlay(ReportEnvelope<PreloadDurationReport> data) {
        String eventName = decrypt_string.decrypt(new int[] { 4434, 62, 61, 51, 54, 13, 36, 59, 54, 55, 61, 13, 33, 39, 49, 49, 55, 33, 33 });
        sendEvent(data, eventName);
    }

    /**
     * Sends an error envelope through sendEvent. The player map is not consulted or changed.
     */
    public static void reportError(ReportEnvelope<ExtendedReport> data) {
        String eventName = decrypt_string.decrypt(new int[] { 32668, 240, 243, 253, 248, 195, 234, 245, 248, 249, 243, 195, 249, 238, 238, 243, 238 });
        sendEvent(data, eventName);
    }

    /**
     * Sends a completion envelope under a fixed name. Unlike reportPlayFinish, this name is not
     * passed through mapEventName.
     */
    public static void reportComplete(ReportEnvelope<UrlReport> data) {
        String eventName = decrypt_string.decrypt(new int[] { 53264, 124, 127, 113, 116, 79, 102, 121, 116, 117, 127, 79, 115, 113, 126, 115, 117, 124 });
        sendEvent(data, eventName);
    }

    /**
     * Decides whether enough video is cached to count as ready. Material type 0 compares the
     * cached length with a threshold, type 1 asks the proxy whether the config is cached, and any
     * other type returns false. adInfo must be non-null because its material type is read without
     * a check.
     */
    public static boolean checkPlayThreshold(AdModel adInfo, VideoPlayer player, VideoSourceConfig config) {
        boolean ready = false;
        int type = adInfo.getMaterialType();
        PlaybackListener proxy = CacheDirManager.getProxy(type);
        if (type == 0) {
            long duration = proxy.getCachedLength(config);
            boolean isPreload = config.isPreload();
            // The cast narrows the preload time to an int. When preloading is off, the config
            // weight is used as the fallback threshold instead.
            int playSecond = isPreload ? (int) config.getPreloadTime() : config.getWeight();
            int threshold = config.getJsonInt();
            // A positive value from config.getJsonInt() overrides the computed one. For example,
            // with json 0, no preload and weight 4, a cached length of 3 gives 3 >= 4, which is
            // false, so the player is not ready. With json 2, the same cache gives true.
            int play = threshold > 0 ? threshold : playSecond;
            ready = duration >= play;
        } else if (type == 1) {
            ready = proxy.isCached(config);
        }
        return ready;
    }

    /**
     * Starts tracking a player and sends the start event. A null argument means no record and no
     * event. Calling again for the same player replaces the record, so later events carry the new
     * request id and start time.
     */
    public static void startTracking(AdModel adInfo, VideoPlayer player, final VideoSourceConfig config) {
        if (adInfo == null || player == null || config == null) {
            return;
        }
        // This id is stored in the record and reused by buildReportParams in every later event for
        // this player, which ties those events together.
        String rid = UUID.randomUUID().toString();
        PlaybackListener proxy = CacheDirManager.getProxy(adInfo.getMaterialType());
        boolean ready = checkPlayThreshold(adInfo, player, config);
        // A ready cache gives play type 1; otherwise the type is 2. The value is fixed for the
        // whole life of the record.
        final int playType = ready ? 1 : 2;
        // elapsedRealtime is monotonic and unaffected by wall-clock changes. reportPlayFinish
        // subtracts this value to get the elapsed play time.
        PlayRecord record = new PlayRecord(SystemClock.elapsedRealtime(), rid, playType, config, adInfo);
        // The record is stored before the start event is sent, so callbacks triggered during
        // sending can already find it.
        playRecords.put(player, record);
        final long duration = proxy.getCachedLength(config);
        DurationReport report = new DurationReport();
        // A cached length of zero or below leaves the report's duration unset rather than sending
        // 0.
        if (duration > 0) {
            report.setDuration(duration);
        }
        LogUtils.i(decrypt_string.decrypt(new int[] { 6211, 51, 42, 55 }), decrypt_string.decrypt(new int[] { 30870, 230, 229, 172 }) + playType + decrypt_string.decrypt(new int[] { 35725, 173 }) + duration);
        PackageJsonUtils.saveVideoProgress(playType, duration, adInfo, config);
        // config.getPlayerType() fills the playerId slot of the shared parameters.
        final JSONObject params = buildReportParams(config, rid, playType, config.getPlayerType(), adInfo);
        mergeMapInto(params, config.getExtra(decrypt_string.decrypt(new int[] { 31146, 239, 242, 254, 248, 235, 245, 250, 230, 235, 243, 245, 249, 254, 235, 248, 254 })));
        String extraJson = AppUtils.getExtraJson(adInfo);
        ReportEnvelope<DurationReport> videoStart = new ReportEnvelope<>(adInfo, extraJson, params, report);
        // Only a player type of -1 marks the start event as persistent.
        videoStart.setPersistent(config.getPlayerType() == -1);
        String eventName = decrypt_string.decrypt(new int[] { 6110, 174, 178, 191, 167, 129, 173, 170, 191, 172, 170 });
        sendEvent(videoStart, eventName);
    }

    /**
     * Reports the end of playback without removing the record. Reward ads that are not ready send
     * nothing at all. Playback that did not complete also queues uploadPlayStats. The report
     * carries 1 or 0 for success, the cached length, and the time since startTracking.
     */
    public static void reportPlayFinish(VideoPlayer player, PlayRecord.Event event) {
        if (player == null || event == null) {
            return;
        }
        PlayRecord record = playRecords.get(player);
        if (record == null) {
            return;
        }
        VideoSourceConfig config = record.getConfig();
        AdModel adInfo = record.getAdModel();
        if (config == null || adInfo == null) {
            return;
        }
        // This return comes before uploadPlayStats, so a reward ad that is not ready gets neither
        // the upload nor the event.
        if (RewardInfoUtils.isRewardAd(adInfo) && !AdConfig.isReady(adInfo)) {
            return;
        }
        if (!event.isCompleted()) {
            uploadPlayStats(adInfo, config, event);
        }
        final PlayCompletionReport report = new PlayCompletionReport();
        report.setRetryCount(event.isSuccess() ? 1 : 0);
        report.setTotalDuration(CacheDirManager.getProxy(adInfo.getMaterialType()).getCachedLength(config));
        // For example, a start time of 10000 and a current clock of 25500 give a reported duration
        // of 15500.
        report.setDuration(SystemClock.elapsedRealtime() - record.getStartTime());
        int playType = record.getPlayType();
        JSONObject params = buildReportParams(config, record.getRequestId(), playType, config.getPlayerType(), adInfo);
        Object extraMap = config.getExtra(decrypt_string.decrypt(new int[] { 7902, 155, 134, 138, 140, 159, 129, 142, 146, 159, 135, 129, 141, 138, 159, 140, 138 }));
        mergeMapInto(params, extraMap);
        String extraJson = AppUtils.getExtraJson(adInfo);
        ReportEnvelope<PlayCompletionReport> envelope = new ReportEnvelope<>(adInfo, extraJson, params, report);
        envelope.setPersistent(event.isCompleted());
        String eventName = decrypt_string.decrypt(new int[] { 54721, 167, 164, 164, 165, 158, 177, 173, 160, 184 });
        // Only for download-type ads with the open flag can the name change; see mapEventName.
        eventName = mapEventName(adInfo, eventName);
        sendEvent(envelope, eventName);
    }

    /**
     * Returns name unchanged unless the ad is non-null, is a download type and has the open flag.
     * In that case three specific names are swapped for replacements, and any other name passes
     * through. name must be non-null once both checks pass, since equals is called on it.
     */
    public static String mapEventName(AdModel adInfo, String name) {
        String result = name;
        if (adInfo == null) {
            return result;
        }
        if (!AppUtils.isDownloadType(adInfo)) {
            return result;
        }
        if (!AppUtils.hasOpenFlag(adInfo)) {
            return result;
        }
        if (name.equals(decrypt_string.decrypt(new int[] { 21162, 204, 207, 207, 206, 245, 197, 220, 207, 216 }))) {
            result = decrypt_string.decrypt(new int[] { 30818, 18, 14, 3, 27, 61, 13, 20, 7, 16 });
        } else if (name.equals(decrypt_string.decrypt(new int[] { 35542, 176, 179, 179, 178, 137, 180, 164, 179, 183, 189 }))) {
            result = decrypt_string.decrypt(new int[] { 26083, 147, 143, 130, 154, 188, 129, 145, 134, 130, 136 });
        } else if (name.equals(decrypt_string.decrypt(new int[] { 42375, 225, 226, 226, 227, 216, 247, 235, 230, 254 }))) {
            result = decrypt_string.decrypt(new int[] { 53792, 80, 76, 65, 89 });
        }
        return result;
    }

    /**
     * Sends a progress event with the position as start time and the event duration. The timestamp
     * and state travel as separate extra parameters. The record stays in the map.
     */
    public static void reportPlayProgress(VideoPlayer player, PlayRecord.Event event) {
        if (player == null || event == null) {
            return;
        }
        PlayRecord record = playRecords.get(player);
        if (record == null) {
            return;
        }
        VideoSourceConfig config = record.getConfig();
        AdModel adInfo = record.getAdModel();
        if (config == null || adInfo == null) {
            return;
        }
        final long timestamp = event.getTimestamp();
        long duration = event.getDuration();
        // Both values must be strictly positive, so a zero duration or an unset timestamp sends
        // nothing.
        if (duration <= 0 || timestamp <= 0) {
            return;
        }
        final SimpleReport report = new SimpleReport();
        report.setStartTime(event.getPosition());
        report.setDuration(duration);
        int playType = record.getPlayType();
        JSONObject params = buildReportParams(config, record.getRequestId(), playType, config.getPlayerType(), adInfo);
        Object extraMap = config.getExtra(decrypt_string.decrypt(
                new int[] { 48671, 90, 71, 75, 77, 94, 64, 79, 83, 94, 70, 64, 94, 92, 75, 86, 80, 81 }));
        mergeMapInto(params, extraMap);
        String extraJson = AppUtils.getExtraJson(adInfo);
        ReportEnvelope<SimpleReport> envelope = new ReportEnvelope<>(adInfo, extraJson, params, report);
        envelope.setPersistent(event.isCompleted());
        // If either put throws, the exception is printed and the event is not dispatched.
        try {
            JSONObject extraParams = new JSONObject();
            extraParams.put(decrypt_string.decrypt(new int[] { 50617, 221, 204, 203, 216, 205, 208, 214, 215 }), timestamp);
            extraParams.put(decrypt_string.decrypt(new int[] { 10091, 27, 14, 25, 8, 14, 5, 31 }), event.getState());
            String eventName = decrypt_string.decrypt(new int[] { 40168, 142, 141, 141, 140, 183, 152, 137, 157, 155, 141 });
            dispatchEvent(envelope, eventName, extraParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as reportPlayProgress, but it uses a BasicReport, a different extras key and a
     * different event name. The record is not removed.
     */
    public static void reportPlayStatus(VideoPlayer player, PlayRecord.Event event) {
        if (player == null || event == null) {
            return;
        }
        PlayRecord record = playRecords.get(player);
        if (record == null) {
            return;
        }
        VideoSourceConfig config = record.getConfig();
        AdModel adInfo = record.getAdModel();
        if (config == null || adInfo == null) {
            return;
        }
        final long timestamp = event.getTimestamp();
        long duration = event.getDuration();
        if (duration <= 0 || timestamp <= 0) {
            return;
        }
        final BasicReport report = new BasicReport();
        report.setStartTime(event.getPosition());
        report.setDuration(duration);

        int playType = record.getPlayType();
        final JSONObject params = buildReportParams(config, record.getRequestId(), playType, config.getPlayerType(), adInfo);
        Object extraMap = config.getExtra(decrypt_string.decrypt(
                new int[] { 14403, 6, 27, 23, 17, 2, 28, 19, 15, 2, 26, 28, 2, 0, 23, 10, 12, 13 }));
        mergeMapInto(params, extraMap);
        String extraJson = AppUtils.getExtraJson(adInfo);
        ReportEnvelope<BasicReport> envelope = new ReportEnvelope<>(adInfo, extraJson, params, report);
        envelope.setPersistent(event.isCompleted());
        try {
            JSONObject extraParams = new JSONObject();
            extraParams.put(decrypt_string.decrypt(new int[] { 22564, 64, 81, 86, 69, 80, 77, 75, 74 }), timestamp);
            extraParams.put(decrypt_string.decrypt(new int[] { 26885, 117, 96, 119, 102, 96, 107, 113 }), event.getState());
            String eventName = decrypt_string.decrypt(new int[] { 15329, 135, 132, 132, 133, 190, 130, 142, 143, 149, 136, 143, 148, 132 });
            dispatchEvent(envelope, eventName, extraParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the progress methods, a zero duration is accepted (only negative values return) and
     * the timestamp is not checked. The caller's label is copied into the report.
     */
    public static void reportPlayEvent(VideoPlayer player, PlayRecord.Event event, String label) {
        if (player == null || event == null) {
            return;
        }
        PlayRecord record = playRecords.get(player);
        if (record == null) {
            return;
        }
        VideoSourceConfig config = record.getConfig();
        AdModel adInfo = record.getAdModel();
        if (config == null || adInfo == null) {
            return;
        }
        long timestamp = event.getTimestamp();
        long duration = event.getDuration();
        if (duration < 0) {
            return;
        }
        ReportParams reportParams = new ReportParams();
        // The close position goes into the report's first field.
        reportParams.setTimestamp(event.getPosition());
        reportParams.setElapsed(duration);
        // Code and level come straight from the event. No range check is applied before they are
        // sent.
        reportParams.setCode(event.getCode());
        reportParams.setLevel(event.getLevel());
        reportParams.setLabel(label);
        int playType = record.getPlayType();
        JSONObject params = buildReportParams(config, record.getRequestId(), playType, config.getPlayerType(), adInfo);
        Object extraMap = config.getExtra(decrypt_string.decrypt(
                new int[] { 3582, 187, 166, 170, 172, 191, 161, 174, 178, 191, 167, 161, 173, 170, 191, 172, 170 }));
        mergeMapInto(params, extraMap);
        String extraJson = AppUtils.getExtraJson(adInfo);
        ReportEnvelope<ReportParams> envelope = new ReportEnvelope<>(adInfo, extraJson, params, reportParams);
        envelope.setPersistent(event.isCompleted());
        try {
            JSONObject extraParams = new JSONObject();
            extraParams.put(decrypt_string.decrypt(new int[] { 63697, 181, 164, 163, 176, 165, 184, 190, 191 }), timestamp);
            extraParams.put(decrypt_string.decrypt(new int[] { 39496, 56, 45, 58, 43, 45, 38, 60 }), event.getState());
            String eventName = decrypt_string.decrypt(new int[] { 59907, 115, 111, 98, 122, 92, 102, 113, 113, 108, 113 });
            dispatchEvent(envelope, eventName, extraParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the close event and ends tracking for this player. It has no duration or timestamp
     * check, so it runs whenever a complete record exists.
     */
    public static void reportPlayClose(VideoPlayer player, PlayRecord.Event event) {
        if (player == null || event == null) {
            return;
        }
        PlayRecord record = playRecords.get(player);
        if (record == null) {
            return;
        }
        VideoSourceConfig config = record.getConfig();
        AdModel adInfo = record.getAdModel();
        if (config == null || adInfo == null) {
            return;
        }
        // The removal happens before the event is built. Even if sending fails below, later calls
        // for this player stop at the record lookup until startTracking runs again.
        playRecords.remove(player);
        final long timestamp = event.getTimestamp();
        final long duration = event.getDuration();
        final PlayErrorReport report = new PlayErrorReport();
        report.setErrorCode(event.getPosition());
        report.setTotalTime(duration);
        report.setPlayTime(event.getRetryCount());
        report.setRetryCount(event.getTotalCount());
        int playType = record.getPlayType();
        final JSONObject params = buildReportParams(config, record.getRequestId(), playType, config.getPlayerType(), adInfo);
        Object extraMap = config.getExtra(decrypt_string.decrypt(
                new int[] { 40201, 76, 81, 93, 91, 72, 86, 89, 69, 72, 80, 86, 90, 93, 72, 91, 93 }));
        mergeMapInto(params, extraMap);
        String extraJson = AppUtils.getExtraJson(adInfo);
        ReportEnvelope<PlayErrorReport> envelope = new ReportEnvelope<>(adInfo, extraJson, params, report);
        envelope.setPersistent(event.isCompleted());
        try {
            JSONObject extraParams = new JSONObject();
            extraParams.put(decrypt_string.decrypt(new int[] { 20279, 83, 66, 69, 86, 67, 94, 88, 89 }), timestamp);
            extraParams.put(decrypt_string.decrypt(new int[] { 27343, 191, 170, 189, 172, 170, 161, 187 }), event.getState());
            String eventName = decrypt_string.decrypt(new int[] { 48655, 106, 97, 107, 108, 110, 125, 107, 80, 124, 100, 102, 127 });
            dispatchEvent(envelope, eventName, extraParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a stats event using the caller's map as extras instead of a config extra. It marks the
     * video as played and then removes the record. A duration of zero or below returns early, and
     * the record is kept in that case.
     */
    public static void reportPlayExtras(VideoPlayer player, PlayRecord.Event event, Map<String, Object> extraParams) {
        if (player == null || event == null) {
            return;
        }
        PlayRecord record = playRecords.get(player);
        if (record == null) {
            return;
        }
        VideoSourceConfig config = record.getConfig();
        AdModel adInfo = record.getAdModel();
        if (config == null || adInfo == null) {
            return;
        }
        final long timestamp = event.getTimestamp();
        final long duration = event.getDuration();
        if (duration <= 0) {
            return;
        }
        final VideoStatsReport report = new VideoStatsReport();
        report.setTotalTime(event.getPosition());
        report.setPlayTime(duration);
        report.setErrorCount(event.getErrorCount());
        report.setRepeatCount(event.getErrorTotal());

        int playType = record.getPlayType();
        final JSONObject params = buildReportParams(config, record.getRequestId(), playType, config.getPlayerType(), adInfo);
        // Entries in the caller's map overwrite matching keys from buildReportParams because they
        // are merged afterwards.
        mergeMapInto(params, extraParams);
        String extraJson = AppUtils.getExtraJson(adInfo);
        ReportEnvelope<VideoStatsReport> envelope = new ReportEnvelope<>(adInfo, extraJson, params, report);
        envelope.setPersistent(event.isCompleted());
        String eventName = decrypt_string.decrypt(new int[] { 16105, 143, 140, 140, 141, 182, 139, 155, 140, 136, 130 });
        eventName = mapEventName(adInfo, eventName);
        try {
            JSONObject statParams = new JSONObject();
            statParams.put(decrypt_string.decrypt(new int[] { 17975, 83, 66, 69, 86, 67, 94, 88, 89 }), timestamp);
            statParams.put(decrypt_string.decrypt(new int[] { 18503, 55, 34, 53, 36, 34, 41, 51 }), event.getState());
            // The played mark is written before dispatch. Both are skipped if building the extra
            // parameters throws.
            PackageJsonUtils.markVideoPlayed(timestamp, adInfo, config);
            dispatchEvent(envelope, eventName, statParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This removal runs even when a JSONException skipped the dispatch.
        playRecords.remove(player);
    }

    /**
     * Sends the first-play event and ends tracking for this player. It first gives
     * reportPlayDuration a chance to send its buffering event.
     */
    public static void reportPlayFirst(VideoPlayer player, PlayRecord.Event event) {
        if (player == null || event == null) {
            return;
        }
        // This call must come before the lookup and removal below, because reportPlayDuration
        // needs the record that this method removes at its end.
        reportPlayDuration(player, event);
        final PlayRecord record = playRecords.get(player);
        if (record == null) {
            return;
        }
        VideoSourceConfig config = record.getConfig();
        AdModel adInfo = record.getAdModel();
        if (config == null || adInfo == null) {
            return;
        }
        final long timestamp = event.getTimestamp();
        final long duration = event.getDuration();
        if (duration <= 0) {
            return;
        }
        final PlaybackProgressReport report = new PlaybackProgressReport();
        report.setDuration(event.getPosition());
        report.setPosition(duration);
        // The state field is taken from event.getErrorTotal(), not from event.getState(). getState
        // goes into the extra parameters instead.
        report.setState(event.getErrorTotal());

        int playType = record.getPlayType();
        final JSONObject params = buildReportParams(config, record.getRequestId(), playType, config.getPlayerType(), adInfo);
        Object extraMap = config.getExtra(decrypt_string.decrypt(
                new int[] { 7064, 221, 192, 204, 202, 217, 199, 200, 212, 217, 193, 199, 217, 219, 204, 209, 215, 214 }));
        mergeMapInto(params, extraMap);
        String extraJson = AppUtils.getExtraJson(adInfo);
        ReportEnvelope<PlaybackProgressReport> envelope = new ReportEnvelope<>(adInfo, extraJson, params, report);
        envelope.setPersistent(event.isCompleted());
        String eventName = decrypt_string.decrypt(new int[] { 50648, 190, 189, 189, 188, 135, 183, 174, 189, 170 });
        eventName = mapEventName(adInfo, eventName);
        try {
            JSONObject statParams = new JSONObject();
            statParams.put(decrypt_string.decrypt(new int[] { 31381, 241, 224, 231, 244, 225, 252, 250, 251 }), timestamp);
            statParams.put(decrypt_string.decrypt(new int[] { 49413, 117, 96, 119, 102, 96, 107, 113 }), event.getState());
            PackageJsonUtils.markVideoPlayed(timestamp, adInfo, config);
            dispatchEvent(envelope, eventName, statParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The record is removed only on paths that got past the duration check. An early return
        // leaves it in place for other reports.
        playRecords.remove(player);
    }

    /**
     * Sends a buffering event built from the position, duration and buffer count. It sends no
     * extra parameters and does not remove the record.
     */
    public static void reportPlayDuration(VideoPlayer player, PlayRecord.Event event) {
        if (player == null || event == null) {
            return;
        }
        // A buffer count of zero or below only logs an error and returns before the record lookup.
        if (event.getBufferCount() <= 0) {
            LogUtils.e(decrypt_string.decrypt(new int[] { 44741, 147, 172, 161, 160, 170, 128, 179, 160, 171, 177, 136, 164, 171, 164, 162, 160, 183 }),
                    decrypt_string.decrypt(new int[] { 31228, 191, 157, 146, 159, 153, 144, 220, 144, 147, 155, 220, 142, 153, 140, 147, 142, 136, 220, 139, 148, 153, 146,
                            220, 158, 137, 154, 154, 153, 142, 220, 159, 147, 137, 146, 136, 220, 149, 143, 220, 204 }));
            return;
        }
        PlayRecord record = playRecords.get(player);
        if (record == null) {
            return;
        }
        VideoSourceConfig config = record.getConfig();
        AdModel adInfo = record.getAdModel();
        if (config == null || adInfo == null) {
            return;
        }
        long duration = event.getDuration();
        if (duration <= 0) {
            return;
        }
        ProgressStatsReport stats = new ProgressStatsReport();
        stats.setPlayTime(event.getPosition());
        stats.setBufferTime(duration);
        stats.setBufferCount(event.getBufferCount());
        int playType = record.getPlayType();
        JSONObject params = buildReportParams(config, record.getRequestId(), playType, config.getPlayerType(), adInfo);
        Object extraMap = config.getExtra(decrypt_string.decrypt(
                new int[] { 11094, 19, 14, 2, 4, 23, 9, 6, 26, 23, 15, 9, 23, 21, 2, 31, 25, 24 }));
        mergeMapInto(params, extraMap);
        String extraJson = AppUtils.getExtraJson(adInfo);
        ReportEnvelope<ProgressStatsReport> envelope = new ReportEnvelope<>(adInfo, extraJson, params, stats);
        envelope.setPersistent(event.isCompleted());
        String eventName = decrypt_string.decrypt(new int[] { 17669, 117, 105, 100, 124, 90, 103, 112, 99, 99, 96, 119 });
        sendEvent(envelope, eventName);
    }

    /**
     * Passing null lets dispatchEvent substitute an empty parameter object.
     */
    private static void sendEvent(ReportEnvelope envelope, String name) {
        dispatchEvent(envelope, name, null);
    }

    // True only when the ad's end card parameters contain all three expected entries
    private static boolean hasRequiredParams(ReportEnvelope envelope) {
        // Returns false for a null or disabled envelope, a missing ad, empty dynamic data, or any
        // parse error. Otherwise the result comes from scanning the JSON array.
        boolean out = false;
        if (envelope == null || !envelope.isEnabled()) {
            return out;
        }
        AdModel adInfo = envelope.getAdModel();
        if (adInfo == null) {
            return out;
        }
        String params = adInfo.getEndCardParams() == null ? null : adInfo.getEndCardParams().getDynamicData();
        if (TextUtils.isEmpty(params)) {
            return out;
        }

        try {
            JSONArray objs = new JSONArray(params);
            final int len = objs.length();
            boolean size = false;
            boolean name = false;
            boolean desc = false;
            // Items are matched by one key, compared without regard to case, so order and
            // duplicates do not matter. An item lacking the key yields an empty string and matches
            // nothing. A non-object element makes getJSONObject throw, which leads to false.
            for (int idx = 0; idx < len; idx++) {
                JSONObject item = objs.getJSONObject(idx);
                final String key = decrypt_string.decrypt(new int[] { 33175, 249, 246, 250, 242 });
                String val = item.optString(key);
                if (decrypt_string.decrypt(new int[] { 2375, 36, 40, 41, 51, 34, 41, 51, 24, 35, 46, 35 }).equalsIgnoreCase(val)){
                    size = true;
                } else if (decrypt_string.decrypt(new int[] { 36938, 41, 37, 36, 62, 47, 36, 62, 21, 63, 62, 39, 57, 37, 63, 56, 41, 47 }).equalsIgnoreCase(val)) {
                    name = true;
                } else if (decrypt_string.decrypt(
                        new int[] { 6564, 199, 203, 202, 208, 193, 202, 208, 251, 215, 192, 207, 251, 210, 193, 214, 215, 205, 203, 202 }).equalsIgnoreCase(val)) {
                    desc = true;
                }
            }
            out =  size && name && desc;
        } catch (JSONException e) {
            LogUtils.i(decrypt_string.decrypt(
                    new int[] { 25043, 133, 186, 183, 182, 188, 150, 165, 182, 189, 167, 158, 178, 189, 178, 180, 182, 161 }), e.getMessage());
        }
        return out;
    }

    /**
     * The central send path shared by every report method. A null envelope sends nothing, and null
     * params become an empty object. The prefix check below can rename the event before it is
     * counted and sent.
     */
    private static void dispatchEvent(final ReportEnvelope envelope, String eventName, JSONObject params) {
        if (envelope == null) {
            return;
        }
        if (params == null) {
            params = new JSONObject();
        }

        // Certain ad tags get a prefixed event name unless their end card parameters are complete
        if (envelope.isEnabled() && !TextUtils.isEmpty(envelope.getEventName())) {
            // The prefix is added only when the required end card entries are missing. An ad with
            // all three keeps the plain name.
            boolean isExtra = hasRequiredParams(envelope);
            if (!isExtra) {
                String name = envelope.getEventName();
                if (name.equals(decrypt_string.decrypt(new int[] { 25104, 116, 98, 113, 103, 79, 113, 116 }))
                        || name.equals(decrypt_string.decrypt(new int[] { 44870, 35, 43, 36, 35, 34, 35, 34, 25, 39, 34 }))
                        || name.equals(decrypt_string.decrypt(new int[] { 64550, 85, 82, 84, 67, 71, 75 }))) {
                    // The prefix is prepended to the eventName argument. The envelope's own event
                    // name is left unchanged and is still passed separately below.
                    eventName = decrypt_string.decrypt(new int[] { 21550, 77, 91, 93, 90, 65, 67, 75, 92, 113 }) + eventName;
                }
            }
        }

        // The count uses the final, possibly prefixed, name and is recorded before the sender is
        // called.
        EventCounter.record(eventName, envelope.getAdModel());

        // The callback runs when the sender builds its JSON. It fills the envelope's report object
        // in place through the JSON reportable and stores that object under one key as a
        // serialized string, not as a nested object.
        AdEventSender.sendReportWithExtra(envelope.getAdModel(), envelope.getEventName(), eventName, params, new JsonCallback() {
            @Override
            public void apply(JSONObject json) throws JSONException {
                JSONObject param = envelope.getReport();
                if(envelope.getJsonReportable() != null){
                    envelope.getJsonReportable().fillJson(param);
                }
                json.put(decrypt_string.decrypt(new int[] { 50094, 207, 202, 241, 203, 214, 218, 220, 207, 241, 202, 207, 218, 207 }), param.toString());
            }
        });
    }

    /**
     * Queues an upload of raw playback details for incomplete plays. Nothing is computed here. The
     * anonymous ApiCall reads the config and event only when EventReporter runs it, so it sees
     * their state at that moment.
     */
    private static void uploadPlayStats(AdModel adInfo, VideoSourceConfig config, PlayRecord.Event event) {
        ApiCall call = new ApiCall() {
            @Override
            public ApiResponse call() throws Exception {
                JSONObject json = new JSONObject();
                // Gives 0 when no model is available; see getDurationMillis.
                long total = getDurationMillis(config);
                json.put(decrypt_string.decrypt(new int[] { 47481, 10, 28, 11, 15, 16, 26, 28, 38, 29, 12, 11, 24, 13, 16, 22, 23 }), total);
                long play = event.getDuration();
                json.put(decrypt_string.decrypt(new int[] { 5493, 5, 25, 20, 12, 16, 7, 42, 17, 0, 7, 20, 1, 28, 26, 27 }), play);
                int network = CacheDirManager.getNetType();
                json.put(decrypt_string.decrypt(new int[] { 14897, 82, 80, 82, 89, 84, 110, 65, 80, 69, 89, 110, 69, 72, 65, 84 }), network);
                // The resolved URL and the file path built from getVideoFilePath are both
                // included, so the upload carries the network source and the local location.
                String url = config.getResolvedUrl();
                json.put(decrypt_string.decrypt(new int[] { 36629, 96, 103, 121 }), url);
                String file = getVideoFilePath(config);
                json.put(decrypt_string.decrypt(new int[] { 48635, 139, 154, 143, 147 }), file);
                int channel = config.getPlayerType();
                json.put(decrypt_string.decrypt(new int[] { 22681, 233, 245, 248, 224, 252, 235, 198, 237, 224, 233, 252 }), channel);

                // The playback details travel as one JSON string in the position field, alongside
                // the ad type as the slot type.
                return ReportBuilder.create()
                        .setType(decrypt_string.decrypt(new int[] { 6977, 49, 32, 47, 38, 45, 36, 30, 55, 40, 37, 36, 46, 30, 49, 45, 32, 56, 30, 50, 53, 32, 53, 36 }))
                        .setSlotType(String.valueOf(AppUtils.getAdType(adInfo)))
                        .setPosition(json.toString());
            }
        };
        String tag = decrypt_string.decrypt(new int[] { 4786, 194, 211, 220, 213, 222, 215, 237, 196, 219, 214, 215, 221, 237, 194, 222, 211, 203, 237, 193, 198, 211, 198,
                215 });
        // Submission only hands the call to EventReporter with a tag. When and on which thread it
        // runs is decided there.
        EventReporter.getInstance().submit(call, tag);
    }

    /**
     * Converts the chosen model's duration to milliseconds, using the same fallback-first choice
     * as buildReportParams. A null config or model gives 0.
     */
    private static long getDurationMillis(VideoSourceConfig config) {
        long result = 0;
        if (config == null) {
            return result;
        }
        VideoModel source = null;
        if (config.isFallbackUsable()) {
            source = config.getFallback();
        } else {
            source = config.getPrimary();
        }
        if (source != null) {
            // longValue truncates toward zero, so 2.3456 becomes 2345.6 and then 2345.
            result = Double.valueOf(source.getDuration() * 1000.0).longValue();
        }
        return result;
    }

    /**
     * Joins the config URL as the parent and the poster URL as the child through new File(parent,
     * child), then resolves the result to an absolute path. config must be non-null;
     * uploadPlayStats only receives configs that reportPlayFinish has already checked.
     */
    private static String getVideoFilePath(VideoSourceConfig config) {
        File dir = new File(config.getUrl(), config.getPosterUrl());
        return dir.getAbsolutePath();
    }

    /**
     * Returns the config of the current record, or null when the player is null or not tracked.
     * The class-level lock here is not taken by the other methods; they rely only on the
     * synchronized map.
     */
    public static synchronized VideoSourceConfig getVideoModel(VideoPlayer player) {
        if (player == null) {
            return null;
        }
        PlayRecord record = playRecords.get(player);
        if (record == null) {
            return null;
        }
        return record.getConfig();
    }

    /**
     * Copies entries into target only when extra is a Map. Null or any other type is ignored, and
     * a null target returns at once.
     */
    public static void mergeMapInto(JSONObject target, Object extra) {
        if (target == null) {
            return;
        }
        Object data = null;
        try {
            // instanceof is false for null, so a missing extra leaves data null and nothing is
            // merged.
            if (extra instanceof Map) {
                data = extra;
            }
        } catch (Exception e) {
            data = null;
        }
        if (data != null) {
            try {
                Map<String, Object> encoded = (Map<String, Object>) data;
                for (Map.Entry<String, Object> entry : encoded.entrySet()) {
                    // put replaces any existing key, so extras override the shared parameters.
                    // With org.json, a null value removes the key instead. A JSONException stops
                    // the loop, but entries copied before it remain.
                    target.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
