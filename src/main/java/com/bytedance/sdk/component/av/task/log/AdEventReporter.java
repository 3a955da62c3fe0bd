/*
 * Collects diagnostic information about cached event items and reports it through TaskLog and the
 * StatsKeys.CacheMetrics counters. Most helpers read a CacheItem's JSON, often a second JSON
 * document stored as a string under a detail key; the writers parse that string, add fields and
 * store it back as a string. markReceived stamps the queue time that reportStats later turns into
 * a wait duration, and reportStats calls markSent for each item. Bounded recent-entry lists, a key
 * counter map and the report totals are static and shared, guarded by the class monitor, while the
 * batch sequence uses an AtomicLong.
 */
package com.bytedance.sdk.component.av.task.log;

import com.bytedance.sdk.component.av.model.CacheItem;
import android.text.TextUtils;

import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.cache.core.CacheFactory;
import com.bytedance.sdk.component.av.dispatch.BatchResult;
import com.bytedance.sdk.component.eventlog.core.settings.StatsKeys;
import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields and methods are static. The static synchronized methods and the
 * synchronized(AdEventReporter.class) blocks lock the same class monitor, so the recent-entry
 * lists, key counts and report totals are changed under one lock.
 */
public class AdEventReporter {

    /**
     * Rolling list of at most ten entries, filled only by appendRecentLog.
     */
    private static final LinkedList<String> recentLogs = new LinkedList();
    /**
     * Rolling trace list of at most ten entries, filled by markReceived through appendRecentTrace.
     */
    private static final LinkedList<String> recentTraces = new LinkedList();
    /**
     * Rolling error list of at most ten entries, filled by markSent through appendRecentError.
     */
    private static final LinkedList<String> recentErrors = new LinkedList();
    /**
     * Rolling list of item summaries written by reportIfEnabled; markSent copies its joined form
     * into an item's detail JSON.
     */
    private static final LinkedList<String> recentEvents = new LinkedList();
    /**
     * Per-key call counts for incrementKeyCount. Entries are never removed here, so counts keep
     * growing for as long as the class is loaded.
     */
    private static final Map<String, Integer> keyCounts = new HashMap();
    /**
     * Holds the JSON string produced by saveReportState; until the first save it keeps this fixed
     * initial string.
     */
    private static String lastReportState = decrypt_string.decrypt(new int[]{26143, 106, 111, 115, 112, 126, 123, 64, 118, 113, 118, 107});
    /**
     * Count of saveReportState calls, whether or not they succeeded.
     */
    private static int totalReports = 0;
    private static int successReports = 0;
    /**
     * Shared by every reportBatch call so that items from different batches get distinct sequence
     * numbers; the AtomicLong makes the increment atomic without the class lock.
     */
    private static AtomicLong requestSequence = new AtomicLong();

    /**
     * Returns the new count for a key: the first call with a key gives 1, the second gives 2, and
     * so on. Null or empty keys, as judged by TextUtils.isEmpty, are not stored and return 0.
     */
    public static synchronized int incrementKeyCount(String key) {
        if (!TextUtils.isEmpty(key)) {
            Integer current = keyCounts.get(key);
            if (current == null) {
                keyCounts.put(key, Integer.valueOf(1));
                return 1;
            } else {
                // The boxed sum is unboxed into count; for example, a stored 4 is replaced by 5
                // and 5 is returned.
                int count = Integer.valueOf(current.intValue() + 1);
                keyCounts.put(key, Integer.valueOf(count));
                return count;
            }
        } else {
            return 0;
        }
    }

    // Keeps the last ten entries and returns them joined with a separator.
    public static String appendRecentLog(String entry) {
        synchronized (AdEventReporter.class) {
            // When the list already holds ten entries, the oldest is dropped before adding, so the
            // size stays at ten; the eleventh call removes the first entry.
            if (recentLogs.size() >= 10L) {
                recentLogs.removeFirst();
                recentLogs.add(entry);
            } else {
                recentLogs.add(entry);
            }

            // Every entry, including the newest, is followed by the separator, so a non-empty
            // result ends with a trailing separator.
            StringBuilder builder = new StringBuilder();
            Iterator iterator = recentLogs.iterator();

            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                builder.append(item).append(decrypt_string.decrypt(new int[]{5978, 118}));
            }

            return builder.toString();
        }
    }

    /**
     * Same ten-entry rule as appendRecentLog, applied to the trace list; markReceived stores the
     * returned text in an item's detail JSON.
     */
    private static String appendRecentTrace(String entry) {
        synchronized (AdEventReporter.class) {
            if (recentTraces.size() >= 10L) {
                recentTraces.removeFirst();
                recentTraces.add(entry);
            } else {
                recentTraces.add(entry);
            }

            StringBuilder builder = new StringBuilder();
            Iterator iterator = recentTraces.iterator();

            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                builder.append(item).append(decrypt_string.decrypt(new int[]{43934, 178}));
            }

            return builder.toString();
        }
    }

    /**
     * Same ten-entry rule for the error list; markSent stores the joined result under its
     * error-trail key.
     */
    private static String appendRecentError(String entry) {
        synchronized (AdEventReporter.class) {
            if (recentErrors.size() >= 10L) {
                recentErrors.removeFirst();
                recentErrors.add(entry);
            } else {
                recentErrors.add(entry);
            }

            StringBuilder builder = new StringBuilder();
            Iterator iterator = recentErrors.iterator();

            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                builder.append(item).append(decrypt_string.decrypt(new int[]{29537, 77}));
            }

            return builder.toString();
        }
    }

    /**
     * Returns a snapshot of the event list without changing it. It reads under the class lock, so
     * it never sees the list halfway through an append by appendRecentEvent.
     */
    private static String joinRecentEvents() {
        synchronized (AdEventReporter.class) {
            StringBuilder builder = new StringBuilder();
            Iterator iterator = recentEvents.iterator();

            while (iterator.hasNext()) {
                String item = (String) iterator.next();
                builder.append(item).append(decrypt_string.decrypt(new int[]{24677, 73}));
            }

            return builder.toString();
        }
    }

    /**
     * Static synchronized, so it holds the same class monitor as the synchronized blocks that read
     * this list.
     */
    private static synchronized void appendRecentEvent(String entry) {
        if (recentEvents.size() >= 10L) {
            recentEvents.removeFirst();
            recentEvents.add(entry);
        } else {
            recentEvents.add(entry);
        }

    }

    /**
     * Returns one text field from the item's JSON: items with subtype 3 read one key and all
     * others read a different key. Returns null for a null item or JSON and for configs matched by
     * isTypeTwo or isTypeFour. A missing key yields an empty string from optString, not null.
     */
    public static String getContent(CacheItem event, RequestConfig config) {
        if (event != null && event.getJson() != null && !isTypeTwo(config) && !isTypeFour(config)) {
            return event.getSubType() == 3 ? event.getJson().optString(decrypt_string.decrypt(new int[]{4038, 163, 176, 163, 168, 178})) : event.getJson().optString(decrypt_string.decrypt(new int[]{13345, 77, 64, 67, 68, 77}));
        } else {
            return null;
        }
    }

    /**
     * True only when both lists are non-null, non-empty and the same size, and every item of first
     * has an equivalent (per isEquivalent) somewhere in second. Matches are not consumed, so first
     * [A, A] and second [A, B] compare equal. Any exception is logged through TaskLog and gives
     * false.
     */
    public static boolean areListsEquivalent(List<CacheItem> first, List<CacheItem> second, RequestConfig config) {
        if (first != null && second != null) {
            try {
                int firstSize = first.size();
                int secondSize = second.size();
                if (firstSize != 0 && secondSize != 0) {
                    if (firstSize != secondSize) {
                        return false;
                    } else {
                        Iterator iterator = first.iterator();

                        while (iterator.hasNext()) {
                            CacheItem event = (CacheItem) iterator.next();
                            if (!containsEquivalent(second, event)) {
                                return false;
                            }
                        }

                        return true;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                TaskLog.logError(decrypt_string.decrypt(new int[]{22781}) + e.getMessage(), config);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Linear scan that stops at the first item of events that isEquivalent to target. Reaching the
     * end returns false, so an empty list always gives false.
     */
    private static boolean containsEquivalent(List<CacheItem> events, CacheItem target) {
        Iterator iterator = events.iterator();

        CacheItem event;
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            event = (CacheItem) iterator.next();
        } while (!isEquivalent(event, target));

        return true;
    }

    /**
     * Items match when level, type and a non-empty id are all equal. An empty or null id never
     * matches, even when both ids are empty, so items without ids are never equivalent.
     */
    private static boolean isEquivalent(CacheItem first, CacheItem second) {
        if (first != null && second != null) {
            if (first.getLevel() != second.getLevel()) {
                return false;
            } else if (first.getType() != second.getType()) {
                return false;
            } else {
                String firstId = first.getId();
                String secondId = second.getId();
                return !TextUtils.isEmpty(firstId) && !TextUtils.isEmpty(secondId) ? TextUtils.equals(firstId, secondId) : false;
            }
        } else {
            return false;
        }
    }

    /**
     * Reads one field from the item JSON with the same null and config exclusions as getContent; a
     * missing key gives an empty string.
     */
    public static String getUrl(CacheItem event, RequestConfig config) {
        return event != null && event.getJson() != null && !isTypeTwo(config) && !isTypeFour(config) ? event.getJson().optString(decrypt_string.decrypt(new int[]{26760, 252, 241, 248, 237})) : null;
    }

    /**
     * Prefers content. If getContent is non-empty, the result is a fixed label plus the content;
     * otherwise it is a different label plus getUrl, or null when both are empty. On that path
     * getUrl is called twice and reads the same JSON key each time.
     */
    public static String describeTarget(CacheItem event, RequestConfig config) {
        String content = getContent(event, config);
        if (TextUtils.isEmpty(content)) {
            return TextUtils.isEmpty(getUrl(event, config)) ? null : decrypt_string.decrypt(new int[]{35980, 248, 245, 252, 233, 182}) + getUrl(event, config);
        } else {
            return decrypt_string.decrypt(new int[]{63041, 45, 32, 35, 36, 45, 123}) + content;
        }
    }

    /**
     * Only items of type 1 are parsed: the detail string under a fixed key is parsed as JSON and
     * an int field is returned, or 0 if that field is absent. Other types, null input, and an
     * empty or unparsable detail all return -1, since new JSONObject on empty text throws
     * JSONException.
     */
    public static int getStatusCode(CacheItem event, RequestConfig config) {
        if (event != null && event.getJson() != null && event.getType() == 1) {
            String detail = event.getJson().optString(decrypt_string.decrypt(new int[]{14410, 47, 60, 47, 36, 62, 21, 47, 50, 62, 56, 43}));

            try {
                JSONObject detailJson = new JSONObject(detail);
                return detailJson.optInt(decrypt_string.decrypt(new int[]{26806, 197, 194, 215, 194, 197, 233, 223, 216, 210, 211, 206}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Stamps every item of a batch with the same sequence number and the current time inside its
     * nested detail JSON. The batch is skipped when it is empty, or when its first item is
     * non-null with a type other than 0; a null first item does not stop processing.
     */
    public static void reportBatch(List<CacheItem> events, String tag, BatchResult batchResult) {
        String detailKey = decrypt_string.decrypt(new int[]{46442, 11, 14, 53, 15, 18, 30, 24, 11, 53, 14, 11, 30, 11});

        if (events != null) {
            try {
                if (events.size() == 0) {
                    return;
                }

                CacheItem first = (CacheItem) events.get(0);
                if (first != null && first.getType() != 0) {
                    return;
                }

                // One increment per batch: with the counter at 4, every item in this batch gets 5
                // and the next batch gets 6.
                long sequence = requestSequence.incrementAndGet();
                Iterator iterator = events.iterator();

                while (iterator.hasNext()) {
                    CacheItem event = (CacheItem) iterator.next();
                    // Items that are null, lack JSON or have an empty detail string are skipped
                    // rather than treated as errors.
                    if (event == null) {
                        continue;
                    }

                    JSONObject json = event.getJson();
                    if (json == null) {
                        continue;
                    }

                    String detail = json.optString(detailKey);
                    if (TextUtils.isEmpty(detail)) {
                        continue;
                    }

                    // The detail is kept as a string, so it is parsed, changed and written back
                    // further down; without that write the changes would be lost. A parse failure
                    // here leaves the loop through the catch, so later items stay unstamped.
                    JSONObject detailJson = new JSONObject(detail);
                    detailJson.put(decrypt_string.decrypt(new int[]{56752, 197, 192, 220, 223, 209, 212, 239, 211, 223, 197, 222, 196}), sequence);
                    detailJson.put(decrypt_string.decrypt(new int[]{52564, 33, 36, 56, 59, 53, 48, 11, 32, 39}), System.currentTimeMillis());
                    if (batchResult != null) {
                        String label = batchResult.getLabel();
                        boolean flagged = batchResult.isFlagged();
                        // The label entry is written only for a non-empty label and combines the
                        // label, a fixed text and the flag as true or false.
                        if (!TextUtils.isEmpty(label)) {
                            detailJson.put(decrypt_string.decrypt(new int[]{3917, 41, 40, 33, 40, 57, 40, 18, 32, 62, 42}), label + decrypt_string.decrypt(new int[]{15386, 58, 105, 111, 121, 121, 127, 105, 105, 32}) + flagged);
                        }
                    }

                    json.put(detailKey, detailJson.toString());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds three key/value pairs to a type-0 item's nested detail JSON and writes it back as a
     * string. Nothing happens for null items, other types, missing JSON or an empty detail string.
     * Any failure, such as unparsable detail, is printed and ignored.
     */
    public static void putExtraFields(CacheItem event, String longKey, long longValue, String firstKey, String firstValue, String secondKey, String secondValue) {
        String detailKey = decrypt_string.decrypt(new int[]{21658, 251, 254, 197, 255, 226, 238, 232, 251, 197, 254, 251, 238, 251});

        try {
            if (event == null || event.getType() != 0) {
                return;
            }

            JSONObject json = event.getJson();
            if (json == null) {
                return;
            }

            String detail = json.optString(detailKey);
            if (!TextUtils.isEmpty(detail)) {
                JSONObject detailJson = new JSONObject(detail);
                detailJson.put(longKey, longValue);
                detailJson.put(firstKey, firstValue);
                detailJson.put(secondKey, secondValue);
                json.put(detailKey, detailJson.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the detail string and returns an int field, or 0 when the field is missing. Null
     * input or an empty or unparsable detail also returns 0 through the catch. Unlike the content
     * readers, it does not check the config name, and it holds the class lock while parsing.
     */
    public static int getNestedInt(CacheItem event, RequestConfig config) {
        synchronized (AdEventReporter.class) {
            try {
                if (event != null && event.getJson() != null) {
                    JSONObject json = event.getJson();
                    String detail = json.optString(decrypt_string.decrypt(new int[]{48120, 153, 156, 167, 157, 128, 140, 138, 153, 167, 156, 153, 140, 153}));
                    JSONObject detailJson = new JSONObject(detail);
                    return detailJson.optInt(decrypt_string.decrypt(new int[]{56824, 139, 156, 147, 167, 157, 142, 157, 150, 140, 167, 139, 157, 148, 158, 167, 155, 151, 141, 150, 140}));
                } else {
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }

    /**
     * Returns a short string from the nested detail JSON. The fixed fallback is returned for null
     * JSON, for configs matched by isTypeTwo or isTypeFour, for an empty detail and for unparsable
     * detail. A detail that parses but lacks the field gives an empty string instead.
     */
    public static String getJsonMessage(JSONObject json, RequestConfig config) {
        String fallback = decrypt_string.decrypt(new int[]{63699});
        if (json == null) {
            return fallback;
        } else if (!isTypeTwo(config) && !isTypeFour(config)) {
            String detail = json.optString(decrypt_string.decrypt(new int[]{20479, 147, 144, 152, 160, 154, 135, 139, 141, 158}));
            if (!TextUtils.isEmpty(detail)) {
                try {
                    JSONObject detailJson = new JSONObject(detail);
                    return detailJson.optString(decrypt_string.decrypt(new int[]{64394, 248, 227, 254}));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return fallback;
        } else {
            return fallback;
        }
    }

    /**
     * Reads a string field from the nested detail JSON and returns null for null input, excluded
     * configs, an empty detail or a parse failure. A parsed detail without the field yields an
     * empty string. reportIfEnabled places this value in each recent-event entry.
     */
    public static String getNestedString(CacheItem event, RequestConfig config) {
        try {
            if (event != null && event.getJson() != null && !isTypeTwo(config) && !isTypeFour(config)) {
                JSONObject json = event.getJson();
                String detail = json.optString(decrypt_string.decrypt(new int[]{51028, 56, 59, 51, 11, 49, 44, 32, 38, 53}));
                if (!TextUtils.isEmpty(detail)) {
                    JSONObject detailJson = new JSONObject(detail);
                    return detailJson.optString(decrypt_string.decrypt(new int[]{14269, 207, 216, 204, 226, 212, 217}));
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When stats are enabled, counts the queued items and their total wait, stamps the send time
     * and calls markSent on every non-null item. The handled count grows by the full list size,
     * null entries included. A null config, null settings or a null list throws inside the try and
     * is only printed.
     */
    public static void reportStats(List<CacheItem> events, int code, RequestConfig config) {
        try {
            if (config.getSettings().isStatsEnabled()) {
                Iterator iterator = events.iterator();

                while (iterator.hasNext()) {
                    CacheItem event = (CacheItem) iterator.next();
                    // Only items with a queue time, which markReceived sets, count toward the
                    // queued metrics. For example, an item queued at 1000 ms and sent at 1250 ms
                    // adds 250 to the queued-time total.
                    if (event != null && event.getQueueTime() != 0L) {
                        long waited = System.currentTimeMillis() - event.getQueueTime();
                        StatsKeys.CacheMetrics.getQueuedCount().incrementAndGet();
                        StatsKeys.CacheMetrics.getQueuedTime().getAndAdd(waited);
                        event.setSendTime(System.currentTimeMillis());
                    }

                    // markSent runs even for items that were never queued.
                    if (event != null) {
                        markSent(event, config);
                    }
                }

                StatsKeys.CacheMetrics.getHandledCount().getAndAdd(events.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For type-0 items, when detail is enabled in settings, records the rolling error trail and
     * the recent-event snapshot in the item's nested detail JSON. Reading happens in a first try
     * block, so a failure while reading returns before anything is written. Items with other
     * types, missing settings or detail disabled are left unchanged.
     */
    public static void markSent(CacheItem event, RequestConfig config) {
        String detailKey = decrypt_string.decrypt(new int[]{41885, 252, 249, 194, 248, 229, 233, 239, 252, 194, 249, 252, 233, 252});
        JSONObject json;
        String content;
        String detail;
        boolean detailEmpty;

        try {
            // A null event or config throws here and is caught below, so such calls do nothing
            // apart from printing a stack trace.
            if (event.getType() != 0 || config.getSettings() == null || !config.getSettings().isDetailEnabled()) {
                return;
            }

            json = event.getJson();
            content = getContent(event, config);
            if (shouldSkipLog(content)) {
                return;
            }

            detail = json.optString(detailKey);
            detailEmpty = TextUtils.isEmpty(detail);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String eventsKey = decrypt_string.decrypt(new int[]{31835, 40, 62, 53, 63, 4, 40, 46, 56, 56, 62, 40, 40, 4, 45, 58, 55, 50, 63, 4, 55, 58, 57, 62, 55, 40});
        String errorsKey = decrypt_string.decrypt(new int[]{30108, 235, 245, 240, 240, 195, 239, 249, 242, 248, 195, 240, 253, 254, 249, 240, 239});
        try {
            // If the existing detail already carries an error trail, it keeps that trail.
            // appendRecentError is then not called, so this item adds nothing to the rolling error
            // list, and the detail is written back unchanged.
            if (!detailEmpty) {
                JSONObject detailJson = new JSONObject(detail);
                if (TextUtils.isEmpty(detailJson.optString(errorsKey))) {
                    detailJson.put(errorsKey, appendRecentError(content));
                    detailJson.put(eventsKey, joinRecentEvents());
                }

                json.put(detailKey, detailJson.toString());
            } else {
                JSONObject detailJson = new JSONObject();
                detailJson.put(errorsKey, appendRecentError(content));
                detailJson.put(eventsKey, joinRecentEvents());
                json.put(detailKey, detailJson.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When stats are enabled, records the delay between the item's creation and now, and stamps
     * the queue time that reportStats uses later. For type-0 items with detail enabled, it then
     * adds the rolling trace to the nested detail JSON, in the same way that markSent adds the
     * error trail. Every failure inside is dropped.
     */
    public static void markReceived(CacheItem event, RequestConfig config) {
        String detailKey = decrypt_string.decrypt(new int[]{31991, 150, 147, 168, 146, 143, 131, 133, 150, 168, 147, 150, 131, 150});
        if (config != null && config.getSettings() != null) {
            if (config.getSettings().isStatsEnabled()) {
                try {
                    // For example, an item created at 5000 ms and received at 5300 ms passes 300
                    // to addReceiveDelay.
                    long elapsed = System.currentTimeMillis() - event.getCreateTime();
                    StatsKeys.CacheMetrics.addReceiveDelay(elapsed);
                    // The queue time is stamped before the type and detail checks, so every
                    // received item gets one, whatever its type.
                    event.setQueueTime(System.currentTimeMillis());
                    if (event.getType() != 0 || config.getSettings() == null || !config.getSettings().isDetailEnabled()) {
                        return;
                    }

                    String content = getContent(event, config);
                    if (shouldSkipLog(content)) {
                        return;
                    }

                    JSONObject json = event.getJson();
                    String detail = event.getJson().optString(detailKey);
                    boolean detailEmpty = TextUtils.isEmpty(detail);
                    String tracesKey = decrypt_string.decrypt(new int[]{45815, 132, 150, 129, 146, 168, 132, 130, 148, 148, 146, 132, 132, 168, 155, 150, 149, 146, 155, 132});
                    JSONObject detailJson;
                    if (!detailEmpty) {
                        detailJson = new JSONObject(detail);
                        // As in markSent, an item that already has a trace field keeps it, and its
                        // content is not appended to the rolling trace list.
                        if (TextUtils.isEmpty(detailJson.optString(tracesKey))) {
                            detailJson.put(tracesKey, appendRecentTrace(content));
                        }

                        json.put(detailKey, detailJson.toString());
                    } else {
                        detailJson = new JSONObject();
                        detailJson.put(tracesKey, appendRecentTrace(content));
                        json.put(detailKey, detailJson.toString());
                    }
                } catch (Exception ignored) {
                    // failures are dropped without logging
                }

            }
        }
    }

    /**
     * The four isType checks compare the config name with fixed strings; a null config or a null
     * name matches none of them.
     */
    public static boolean isTypeOne(RequestConfig config) {
        return config != null && TextUtils.equals(config.getName(), decrypt_string.decrypt(new int[]{16852, 183, 167, 190}));
    }

    /**
     * getContent, getUrl, getJsonMessage, getNestedString, reportResults and reportDetail all
     * return early or give empty results for a config matched here or by isTypeFour.
     */
    public static boolean isTypeTwo(RequestConfig config) {
        return config != null && TextUtils.equals(config.getName(), decrypt_string.decrypt(new int[]{28591, 204, 220, 197, 240, 194, 202, 203, 198, 206, 219, 198, 192, 193}));
    }

    public static boolean isTypeThree(RequestConfig config) {
        return config != null && TextUtils.equals(config.getName(), decrypt_string.decrypt(new int[]{35132, 76, 93, 82, 91, 80, 89}));
    }

    public static boolean isTypeFour(RequestConfig config) {
        return config != null && TextUtils.equals(config.getName(), decrypt_string.decrypt(new int[]{59807, 239, 248, 243, 192, 242, 250, 251, 246, 254, 235, 246, 240, 241}));
    }

    /**
     * True when the config matches isTypeOne or isTypeThree; reportEvent logs only for these.
     */
    public static boolean isAnyTypeOne(RequestConfig config) {
        return isTypeOne(config) || isTypeThree(config);
    }

    /**
     * Writes one debug line when settings enable debug and the config matches isAnyTypeOne. The
     * line joins a field from json, the resource size narrowed to int, and the value. json and
     * resource are read only on that path, so they must be non-null when it runs.
     */
    public static void reportEvent(JSONObject json, ResourceInfo resource, RequestConfig config, int value) {
        if (config != null) {
            CacheCipher settings = config.getSettings();
            if (settings != null && settings.isDebugEnabled()) {
                if (isAnyTypeOne(config)) {
                    String message = decrypt_string.decrypt(new int[]{63335, 11, 8, 0, 56, 20, 15, 8, 16, 56, 22, 18, 2, 21, 30, 71, 93}) + json.optString(decrypt_string.decrypt(new int[]{2506, 166, 171, 168, 175, 166})) + decrypt_string.decrypt(new int[]{50242, 98, 50, 48, 43, 45, 48, 43, 54, 59, 120}) + (int) resource.getSize() + decrypt_string.decrypt(new int[]{11533, 45, 127, 104, 121, 127, 116, 55}) + value;
                    TaskLog.logDebug(message, config);
                }

            }
        }
    }

    /**
     * When debug is enabled and the config is not excluded by isTypeTwo or isTypeFour, builds one
     * warning that describes every item of the list. Type-0 items add their content plus either a
     * second JSON field (subtype 3) or the long field and a nested int. Type-1 items add status
     * code and URL, and other types add nothing. The message also carries the code's name, the
     * message and the list size.
     */
    public static void reportResults(List<CacheItem> events, int code, String message, RequestConfig config) {
        if (config != null) {
            CacheCipher settings = config.getSettings();
            if (settings != null && settings.isDebugEnabled()) {
                if (events != null) {
                    if (!isTypeTwo(config)) {
                        if (!isTypeFour(config)) {
                            boolean hasContent = false;
                            StringBuilder builder = new StringBuilder();
                            Iterator iterator = events.iterator();

                            while (iterator.hasNext()) {
                                CacheItem event = (CacheItem) iterator.next();
                                // Null items are not skipped here, so the list must not contain
                                // null entries on this path.
                                if (event.getType() == 0) {
                                    JSONObject json = event.getJson();
                                    String content = getContent(event, config);
                                    // Subtype 3 replaces the content with another JSON field; when
                                    // the JSON is null, the getContent result is kept.
                                    if (event.getSubType() == 3) {
                                        if (json != null) {
                                            content = json.optString(decrypt_string.decrypt(new int[]{38984, 45, 62, 45, 38, 60}));
                                        }

                                        builder.append(decrypt_string.decrypt(new int[]{53679, 143, 244, 217, 156, 149})).append(content).append(decrypt_string.decrypt(new int[]{20716, 177, 204}));
                                    } else {
                                        long longField = getLongField(config, event);
                                        int nestedInt = getNestedInt(event, config);
                                        builder.append(decrypt_string.decrypt(new int[]{23718, 134, 253})).append(longField).append(decrypt_string.decrypt(new int[]{10, 85})).append(content);
                                        // A nested int of 0 is treated as absent and left out. For
                                        // example, long field 7 with nested int 0 writes only the
                                        // 7 and the content.
                                        if (nestedInt == 0) {
                                            builder.append(decrypt_string.decrypt(new int[]{20716, 177, 204}));
                                        } else {
                                            builder.append(decrypt_string.decrypt(new int[]{10, 85})).append(nestedInt).append(decrypt_string.decrypt(new int[]{20716, 177, 204}));
                                        }
                                    }

                                    // Only type-0 items set this flag, so a list of only type-1
                                    // items gets the other message prefix below.
                                    hasContent = true;
                                } else if (event.getType() == 1) {
                                    String url = getUrl(event, config);
                                    int statusCode = getStatusCode(event, config);
                                    builder.append(decrypt_string.decrypt(new int[]{23718, 134, 253})).append(statusCode).append(decrypt_string.decrypt(new int[]{10, 85})).append(url).append(decrypt_string.decrypt(new int[]{20716, 177, 204}));
                                }
                            }

                            String countLabel = decrypt_string.decrypt(new int[]{42291, 31, 71, 92, 71, 82, 95, 9});
                            String separator = decrypt_string.decrypt(new int[]{34366, 18});
                            String tag = decrypt_string.decrypt(new int[]{209, 142, 164, 161, 189, 190, 176, 181});
                            // The prefix depends on whether any type-0 item was described; the
                            // rest of the message is the same in both branches.
                            if (hasContent) {
                                TaskLog.logWarn(tag, decrypt_string.decrypt(new int[]{35469, 236, 233, 254, 183}) + builder + getNameForCode(code) + separator + message + countLabel + events.size(), config);
                            } else {
                                TaskLog.logWarn(tag, decrypt_string.decrypt(new int[]{2394, 41, 46, 59, 46, 41, 96}) + builder + getNameForCode(code) + separator + message + countLabel + events.size(), config);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Each of the six pair checks returns true for one (type, level) combination and false for a
     * null item. getTypeName uses the same pairs except (3, 2) and (2, 3).
     */
    public static boolean isTypeZeroOne(CacheItem event) {
        if (event == null) {
            return false;
        } else {
            return event.getType() == 0 && event.getLevel() == 1;
        }
    }

    public static boolean isTypeThreeTwo(CacheItem event) {
        if (event == null) {
            return false;
        } else {
            return event.getType() == 3 && event.getLevel() == 2;
        }
    }

    public static boolean isTypeZeroTwo(CacheItem event) {
        if (event == null) {
            return false;
        } else {
            return event.getType() == 0 && event.getLevel() == 2;
        }
    }

    public static boolean isTypeOneTwo(CacheItem event) {
        if (event == null) {
            return false;
        } else {
            return event.getType() == 1 && event.getLevel() == 2;
        }
    }

    public static boolean isTypeOneThree(CacheItem event) {
        if (event == null) {
            return false;
        } else {
            return event.getType() == 1 && event.getLevel() == 3;
        }
    }

    public static boolean isTypeTwoThree(CacheItem event) {
        if (event == null) {
            return false;
        } else {
            return event.getType() == 2 && event.getLevel() == 3;
        }
    }

    /**
     * For type-0 items with detail enabled, appends a "content, nested string, tag" entry to the
     * recent-event list. For example, content c, nested string n and tag t give c, separator, n,
     * separator, t. markSent later copies the joined list into the items it marks. The nested
     * string is read before the type check, even for items that are not stored.
     */
    private static void reportIfEnabled(CacheItem event, String tag, CacheCipher settings, RequestConfig config) {
        String content = getContent(event, config);
        if (!shouldSkipLog(content)) {
            String nested = getNestedString(event, config);
            if (event.getType() == 0 && settings.isDetailEnabled()) {
                String separator = decrypt_string.decrypt(new int[]{16391, 88});
                String entry = content + separator + nested + separator + tag;
                appendRecentEvent(entry);
            }
        }
    }

    /**
     * Names a batch from its first item's type and level only; the rest of the list is not
     * examined. Returns null for a null or empty list, a null first item, or a pair other than
     * (0,1), (0,2), (1,2) and (1,3).
     */
    public static String getTypeName(List<CacheItem> events) {
        if (events != null && events.size() != 0) {
            CacheItem first = (CacheItem) events.get(0);
            if (first == null) {
                return null;
            } else {
                byte type = first.getType();
                byte level = first.getLevel();
                if (type == 0 && level == 1) {
                    return decrypt_string.decrypt(new int[]{59261, 17, 18, 26, 21, 20, 26, 21, 13, 15, 20, 18, 15, 20, 9, 4});
                } else if (type == 0 && level == 2) {
                    return decrypt_string.decrypt(new int[]{33106, 51, 54, 55, 36, 55, 60, 38});
                } else if (type == 1 && level == 2) {
                    return decrypt_string.decrypt(new int[]{8343, 251, 248, 240, 228, 227, 246, 227, 228});
                } else {
                    return type == 1 && level == 3 ? decrypt_string.decrypt(new int[]{46792, 164, 167, 175, 187, 188, 169, 188, 187, 170, 169, 188, 171, 160}) : null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Parses the nested detail JSON and returns a long field, or 0 when the field is missing. A
     * null item or JSON gives 0. A parse failure, including an empty detail string, is logged
     * through TaskLog and also gives 0. The argument order is (config, event), the reverse of most
     * helpers here.
     */
    public static long getLongField(RequestConfig config, CacheItem event) {
        try {
            if (event != null && event.getJson() != null) {
                JSONObject json = event.getJson();
                String detail = json.optString(decrypt_string.decrypt(new int[]{7650, 131, 134, 189, 135, 154, 150, 144, 131, 189, 134, 131, 150, 131}));
                JSONObject detailJson = new JSONObject(detail);
                return detailJson.optLong(decrypt_string.decrypt(new int[]{7720, 91, 76, 67, 119, 77, 94, 77, 70, 92, 119, 65, 70, 76, 77, 80}));
            } else {
                return 0L;
            }
        } catch (Exception e) {
            TaskLog.logError(e.getMessage(), config);
            return 0L;
        }
    }

    /**
     * Increments the totals first, then stores a JSON snapshot of the outcome, the running
     * counters, the passed fields and a provider value. For example, calls with success true,
     * false, true leave totalReports at 3 and successReports at 2. If building the snapshot fails,
     * a fixed string replaces it, but the counters stay incremented.
     */
    public static synchronized void saveReportState(boolean success, int code, String label, String detail, int count, String extra) {
        ++totalReports;
        if (success) {
            ++successReports;
        }

        try {
            JSONObject state = new JSONObject();
            state.put(decrypt_string.decrypt(new int[]{52993, 114, 116, 98}), success);
            state.put(decrypt_string.decrypt(new int[]{5960, 59, 43, 38, 60}), successReports);
            state.put(decrypt_string.decrypt(new int[]{60833, 192, 194, 207, 213}), totalReports);
            state.put(decrypt_string.decrypt(new int[]{3644, 95, 83, 88, 89}), code);
            state.put(decrypt_string.decrypt(new int[]{46616, 106, 125, 105, 113, 124}), detail);
            state.put(decrypt_string.decrypt(new int[]{32190, 210, 219, 208, 132}), count);
            state.put(decrypt_string.decrypt(new int[]{44779, 153, 130, 159}), extra);
            state.put(decrypt_string.decrypt(new int[]{17265, 28, 2, 22}), label);
            // Settings come from the CacheFactory entry under a fixed name, not from a passed
            // config. Without settings, a fixed fallback text is stored under the same key.
            CacheCipher settings = CacheFactory.get(decrypt_string.decrypt(new int[]{698, 217, 201, 208})).getSettings();
            if (settings != null) {
                state.put(decrypt_string.decrypt(new int[]{7687, 114, 117, 107}), settings.getProvider().getValue());
            } else {
                state.put(decrypt_string.decrypt(new int[]{7687, 114, 117, 107}), decrypt_string.decrypt(new int[]{49540, 225, 233, 244, 240, 253, 241, 246, 232}));
            }

            lastReportState = state.toString();
        } catch (Exception e) {
            lastReportState = decrypt_string.decrypt(new int[]{20323, 22, 13, 8, 13, 12, 20, 13, 60, 9, 16, 12, 13});
        }

    }

    /**
     * Returns the latest snapshot string from saveReportState, or the initial fixed string if no
     * report has been saved.
     */
    public static String getReportState() {
        return lastReportState;
    }

    /**
     * Logs one warning for an item when debug is enabled. Settings are looked up through
     * CacheFactory by the config's name, not read from config itself. URL and status are added
     * only when a URL exists, content and the long field only when content exists, and the code's
     * name from getNameForCode is always added.
     */
    public static void reportDetail(int code, CacheItem event, RequestConfig config) {
        if (!isTypeTwo(config) && config != null && !isTypeFour(config)) {
            CacheCipher settings = CacheFactory.get(config.getName()).getSettings();
            if (settings != null) {
                if (settings.isDebugEnabled()) {
                    StringBuilder builder = new StringBuilder();
                    String value = getUrl(event, config);
                    if (!TextUtils.isEmpty(value)) {
                        builder.append(decrypt_string.decrypt(new int[]{31795, 71, 74, 67, 86, 9})).append(value).append(decrypt_string.decrypt(new int[]{51125, 234})).append(getStatusCode(event, config));
                    }

                    value = getContent(event, config);
                    if (!TextUtils.isEmpty(value)) {
                        builder.append(decrypt_string.decrypt(new int[]{18274, 14, 3, 0, 7, 14, 88})).append(value).append(decrypt_string.decrypt(new int[]{51125, 234})).append(getLongField(config, event));
                    }

                    builder.append(decrypt_string.decrypt(new int[]{39670, 218, 214, 155, 147, 133, 133, 151, 145, 147, 204})).append(getNameForCode(code));
                    String message = builder.toString();
                    TaskLog.logWarn(decrypt_string.decrypt(new int[]{23242, 149, 185, 171, 188, 175}), message, config);
                }
            }
        }
    }

    /**
     * Returns an error text from the nested JSON only for configs matched by isTypeOne; all others
     * get null. Type-1 items read their detail from one key and all other types from another. A
     * parse failure, including an empty detail, is logged and gives null, while a missing field
     * gives an empty string.
     */
    private static String getErrorMessage(CacheItem event, RequestConfig config) {
        if (event != null && event.getJson() != null) {
            if (!isTypeOne(config)) {
                return null;
            } else {
                JSONObject json = event.getJson();
                String detail = event.getType() == 1 ? json.optString(decrypt_string.decrypt(new int[]{52653, 200, 219, 200, 195, 217, 242, 200, 213, 217, 223, 204})) : json.optString(decrypt_string.decrypt(new int[]{11274, 107, 110, 85, 111, 114, 126, 120, 107, 85, 110, 107, 126, 107}));

                try {
                    JSONObject detailJson = new JSONObject(detail);
                    return detailJson.optString(decrypt_string.decrypt(new int[]{25305, 170, 189, 178, 134, 170, 188, 170, 170, 176, 182, 183, 134, 176, 189}));
                } catch (JSONException e) {
                    TaskLog.logError(e.getMessage(), config);
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * When debug is enabled, logs a failure description for type-1 and type-0 items; other types
     * return without logging. Any item with a non-empty id also increments the failure counter
     * through ErrorReporter, before its type is checked. Any exception, such as one from a null
     * event, is logged as an error instead of thrown.
     */
    public static void reportFailure(CacheItem event, RequestConfig config) {
        if (config != null) {
            try {
                CacheCipher settings = config.getSettings();
                if (settings == null || !settings.isDebugEnabled()) {
                    return;
                }

                if (!TextUtils.isEmpty(event.getId())) {
                    ErrorReporter.increment(StatsKeys.CacheMetrics.getFailCounter(), 1, config);
                }

                String suffix = decrypt_string.decrypt(new int[]{17820, 193});
                String tag = decrypt_string.decrypt(new int[]{11249, 174, 149, 148, 157, 148, 133, 148});
                // Type-1 items describe URL, status code, id and error text, then return.
                if (event.getType() == 1) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(decrypt_string.decrypt(new int[]{24999, 212, 211, 198, 211, 212, 139, 252})).append(decrypt_string.decrypt(new int[]{15735, 3, 14, 7, 18, 77})).append(getUrl(event, config)).append(decrypt_string.decrypt(new int[]{40248, 20, 81, 86, 92, 93, 64, 2})).append(getStatusCode(event, config)).append(decrypt_string.decrypt(new int[]{42833, 125, 61, 62, 50, 48, 61, 24, 53, 107})).append(event.getId()).append(decrypt_string.decrypt(new int[]{11170, 142, 209, 199, 209, 209, 203, 205, 204, 235, 198, 152})).append(getErrorMessage(event, config)).append(suffix);
                    TaskLog.logWarn(tag, builder.toString(), config);
                    return;
                }

                if (event.getType() != 0) {
                    return;
                }

                byte subType = event.getSubType();
                String errorLabel = decrypt_string.decrypt(new int[]{27420, 48, 60, 111, 121, 111, 111, 117, 115, 114, 85, 120, 38});
                String valueLabel = decrypt_string.decrypt(new int[]{12081, 29, 17, 88, 95, 85, 84, 73, 11});
                String idLabel = decrypt_string.decrypt(new int[]{15739, 87, 91, 23, 20, 24, 26, 23, 50, 31, 65});
                String contentLabel = decrypt_string.decrypt(new int[]{16316, 208, 221, 222, 217, 208, 134});
                // Subtype-3 items read their text from a separate JSON field and log a short fixed
                // warning when the JSON is missing; other type-0 items use getContent. In both
                // branches the long field is included only when it is non-zero.
                if (subType == 3) {
                    if (event.getJson() == null) {
                        TaskLog.logWarn(tag, decrypt_string.decrypt(new int[]{27272, 254, 187, 215, 237, 250, 250, 231, 250}), config);
                        return;
                    }

                    JSONObject json = event.getJson();
                    String text = json.optString(decrypt_string.decrypt(new int[]{38235, 62, 45, 62, 53, 47}));
                    StringBuilder builder = new StringBuilder();
                    builder.append(decrypt_string.decrypt(new int[]{44229, 179, 246, 233, 158})).append(contentLabel).append(text);
                    long longField = getLongField(config, event);
                    if (longField != 0L) {
                        builder.append(valueLabel).append(longField);
                    }

                    builder.append(idLabel).append(event.getId()).append(errorLabel).append(getErrorMessage(event, config)).append(suffix);
                    TaskLog.logWarn(tag, builder.toString(), config);
                } else {
                    StringBuilder builder = new StringBuilder();
                    builder.append(decrypt_string.decrypt(new int[]{59034, 251, 254, 186, 193})).append(contentLabel).append(getContent(event, config));
                    long longField = getLongField(config, event);
                    if (longField != 0L) {
                        builder.append(valueLabel).append(longField);
                    }

                    builder.append(idLabel).append(event.getId()).append(errorLabel).append(getErrorMessage(event, config)).append(suffix);
                    TaskLog.logWarn(tag, builder.toString(), config);
                }
            } catch (Exception e) {
                String message = e.getMessage();
                TaskLog.logError(decrypt_string.decrypt(new int[]{48411, 68, 127, 126, 119, 126, 111, 126, 59, 126, 105, 105, 116, 105}), message, config);
            }
        }
    }

    /**
     * When stats are enabled, logs the time elapsed since startTime and records the request as a
     * success or a failure. Only status 200 counts as success. For example, a start at 1000 ms and
     * a 200 at 1600 ms adds 600 to the success time and adds the list size to both the success and
     * the sent event counts.
     */
    public static void reportResponse(int statusCode, List<CacheItem> events, long startTime, RequestConfig config) {
        if (config != null) {
            if (config.getSettings().isStatsEnabled()) {
                long elapsed = System.currentTimeMillis() - startTime;
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{57514, 223, 218, 198, 197, 203, 206, 233, 197, 217, 222, 144}) + elapsed, config);
                if (statusCode == 200) {
                    StatsKeys.CacheMetrics.getSuccessTime().getAndAdd(elapsed);
                    StatsKeys.CacheMetrics.getSuccessRequests().incrementAndGet();
                    StatsKeys.CacheMetrics.getSuccessEvents().getAndAdd(events.size());
                    StatsKeys.CacheMetrics.getSentEvents().getAndAdd(events.size());
                } else {
                    String message = decrypt_string.decrypt(new int[]{47545, 148, 148, 148, 148, 148, 148, 148, 248, 221, 237, 209, 203, 220, 216, 221, 153, 218, 214, 221, 220, 153, 208, 202, 153}) + statusCode + decrypt_string.decrypt(new int[]{54762, 202, 143, 152, 152, 133, 152, 202, 202, 199, 199, 199, 199, 199, 199, 199, 199, 199, 199, 199, 199});
                    TaskLog.logError(message, config);
                    // Status -1 is counted as no response, and any other non-200 status is counted
                    // as an error. Both cases add the elapsed time and one request to the failure
                    // totals.
                    if (statusCode == -1) {
                        StatsKeys.CacheMetrics.getNoResponseEvents().getAndAdd(events.size());
                    } else {
                        StatsKeys.CacheMetrics.getErrorEvents().getAndAdd(events.size());
                    }

                    StatsKeys.CacheMetrics.getFailTime().getAndAdd(elapsed);
                    StatsKeys.CacheMetrics.getFailRequests().incrementAndGet();
                }

            }
        }
    }

    // Reads and removes the counter stored in the single event's detail JSON.
    public static int consumeCounter(List<CacheItem> events, RequestConfig config) {
        // Works only on a list holding exactly one type-0, level-1 item; anything else returns 0.
        String counterKey = decrypt_string.decrypt(new int[]{31698, 187, 188, 188, 183, 160, 141, 179, 162, 162, 187, 182});
        String wrapperKey = decrypt_string.decrypt(new int[]{26973, 45, 60, 47, 60, 48, 46});
        if (events != null && events.size() == 1) {
            try {
                CacheItem event = (CacheItem) events.get(0);
                if (event == null || event.getLevel() != 1) {
                    return 0;
                }

                JSONObject json = event.getJson();
                if (json != null && event.getType() == 0) {
                    // The detail may live inside a wrapper object or directly on the item JSON;
                    // the same location is used for both the read and the write-back.
                    JSONObject wrapper = json.optJSONObject(wrapperKey);
                    String detailKey = decrypt_string.decrypt(new int[]{651, 234, 239, 212, 238, 243, 255, 249, 234, 212, 239, 234, 255, 234});
                    String detail;
                    if (wrapper == null) {
                        detail = json.optString(detailKey);
                    } else {
                        detail = wrapper.optString(detailKey);
                    }

                    JSONObject detailJson = new JSONObject(detail);
                    int counter = detailJson.optInt(counterKey, 0);
                    // A missing or zero counter returns 0 and leaves the JSON unchanged.
                    if (counter == 0) {
                        return 0;
                    } else {
                        // Removing the key makes the counter single-use: a stored 3 is returned
                        // once, and the next call on the same item returns 0.
                        detailJson.remove(counterKey);
                        if (wrapper == null) {
                            json.put(detailKey, detailJson.toString());
                        } else {
                            wrapper.put(detailKey, detailJson.toString());
                            json.put(wrapperKey, wrapper);
                        }

                        TaskLog.logDebug(decrypt_string.decrypt(new int[]{43203, 170, 173, 173, 166, 177, 156, 162, 179, 179, 170, 167, 249}) + counter, config);
                        return counter;
                    }
                } else {
                    return 0;
                }
            } catch (Throwable e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * When settings enable both stats and detail, passes every non-null item to reportIfEnabled,
     * so each one can add an entry to the recent-event list. Null settings or a null list return
     * without logging. An exception, such as one from a null config, is passed to
     * TaskLog.logError.
     */
    public static void reportEachItem(List<CacheItem> events, String tag, RequestConfig config) {
        try {
            CacheCipher settings = config.getSettings();
            if (settings == null) {
                return;
            }

            if (settings.isStatsEnabled() && events != null && settings.isDetailEnabled()) {
                Iterator iterator = events.iterator();

                // The loop ends only through the return when the iterator runs out.
                while (true) {
                    CacheItem event;
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        event = (CacheItem) iterator.next();
                    } while (event == null);

                    reportIfEnabled(event, tag, settings, config);
                }
            }
        } catch (Exception e) {
            TaskLog.logError(e.getMessage(), config);
        }

    }

    /**
     * Returns false for every input, so the early returns guarded by it in markSent, markReceived
     * and reportIfEnabled never trigger.
     */
    public static boolean shouldSkipLog(String content) {
        return false;
    }

    /**
     * True only for codes 1 and 2; every other code, including 0 and negative values, gives false.
     */
    public static boolean isValidCode(int code) {
        return code == 2 || code == 1;
    }

    /**
     * Maps codes 1 to 7 to fixed labels and any other code to a default label; reportResults and
     * reportDetail append the result to their messages.
     */
    public static String getNameForCode(int code) {
        switch (code) {
            case 1:
                return decrypt_string.decrypt(new int[]{8715, 109, 103, 126, 120, 99, 43, 100, 101, 104, 110});
            case 2:
                return decrypt_string.decrypt(new int[]{62896, 214, 220, 197, 195, 216, 144, 221, 213, 221, 223, 194, 201, 144, 212, 210});
            case 3:
                return decrypt_string.decrypt(new int[]{55315, 117, 127, 102, 96, 123, 51, 126, 118, 126, 124, 97, 106});
            case 4:
                return decrypt_string.decrypt(new int[]{6615, 185, 178, 160, 247, 178, 161, 178, 185, 163});
            case 5:
                return decrypt_string.decrypt(new int[]{51326, 13, 27, 12, 8, 27, 12, 94, 28, 11, 13, 7});
            case 6:
                return decrypt_string.decrypt(new int[]{11614, 59, 51, 46, 42, 39, 126, 51, 59, 45, 45, 63, 57, 59});
            case 7:
                return decrypt_string.decrypt(new int[]{37569, 175, 164, 181, 225, 164, 179, 179, 174, 179});
            default:
                return decrypt_string.decrypt(new int[]{35614, 122, 123, 120, 127, 107, 114, 106});
        }
    }
}
