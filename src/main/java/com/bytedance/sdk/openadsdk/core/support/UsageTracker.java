/*
 * Counts how often named events start, how long they run and how often each runs alone. In-memory
 * totals for this process are kept alongside persisted totals in four key-value stores. onStart
 * and onEnd update the in-memory maps on the caller's thread and post persistence work to
 * ThreadUtils' handler, and the task posted by onEnd also drives reporting and a running total.
 * startTimes links these steps: onEnd removes an event's start to compute its duration, and
 * countSingleEvents reads it to detect a lone running event. When the persisted start count across
 * all events is a non-zero multiple of 75, a snapshot is sent through EventReporter.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.event.report.ApiResponse;
import com.bytedance.sdk.openadsdk.core.event.report.ReportBuilder;
import com.bytedance.sdk.openadsdk.task.base.ApiCall;
import com.common.decrypt_string;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsageTracker {
  /**
   * Elapsed-realtime milliseconds at creation, and reportStats sends the seconds since then.
   */
  private final long startTime;
  /**
   * Start counts per event for this process only; the persisted counts live in countCache.
   */
  private final Map<String, Integer> eventCounts;
  private final Map<String, Long> durations;
  private final ConcurrentHashMap<String, Integer> singleCounts; // Counts of events that were running alone

  /**
   * Number of onStart calls that found a different event already in progress.
   */
  private int overlapCount = 0;
  /**
   * Persisted seconds across all events, truncated to int, or -1 after a failed rebuild.
   */
  private int totalDuration = 0;
  /**
   * Zero until the first incrementCount task in this process loads the stored value and adds one,
   * so each process that records a start raises the stored value once.
   */
  private volatile int sessionCount = 0;
  /**
   * Start time of each in-progress event. A second onStart for the same name overwrites it.
   */
  private final ConcurrentHashMap<String, Long> startTimes;
  private KeyValueStore countCache; // Persisted start counts
  private KeyValueStore clickCache; // Persisted counts from countSingleEvents
  private KeyValueStore durationCache;
  private KeyValueStore sessionCache;
  private static volatile UsageTracker instance;

  private UsageTracker() {
    this.eventCounts = new HashMap<>();
    this.durations = new HashMap<>();
    singleCounts = new ConcurrentHashMap<>();
    startTimes = new ConcurrentHashMap<>();
    startTime= SystemClock.elapsedRealtime(); // Time this tracker was created
  }

  /**
   * Double-checked locking: the volatile field lets the unlocked first check see a fully built
   * instance, and the lock ensures only one is created.
   */
  public static UsageTracker getInstance() {
    if (instance == null) {
      synchronized (UsageTracker.class) {
        if (instance == null) {
          instance = new UsageTracker();
        }
      }
    }
    return instance;
  }
  public void onStart( String eventName) {
    if (!TextUtils.isEmpty(eventName)) {

      Integer count = eventCounts.get(eventName);
      int newCount = (count != null) ? count + 1 : 1;
      eventCounts.put(eventName, newCount);

      startTimes.put(eventName, SystemClock.elapsedRealtime());
      // Checked after the put, so this counts only when a different event is running; restarting
      // the sole running event leaves the size at one.
      if (startTimes.size() > 1) {
        this.overlapCount++; //number of overlaps
      }
      incrementCount(eventName);
    }
  }
  public void incrementCount(final String eventName) {
    ThreadUtils.getHandler().post(new Runnable() {
      @Override
      public void run() {
        // Runs later on the handler. These persisted counts feed the multiple-of-75 check in
        // reportStats.
        int count = getCountCache().getInt(eventName, 0);
        getCountCache().putInt(eventName, count + 1);
        // The stored session value is read and bumped only while the field is still zero, so later
        // tasks skip the store.
        if (sessionCount == 0) {
          sessionCount = getSessionCache().getInt(decrypt_string.decrypt(new int[]{45602,74,75,81,86,112,87,76,76,75,76,69,97,77,87,76,86}) , 0) + 1; //  Only on first use in this process
          getSessionCache().putInt(decrypt_string.decrypt(new int[]{45602,74,75,81,86,112,87,76,76,75,76,69,97,77,87,76,86}), sessionCount);
        }
      }
    });
  }
  public void onEnd( String eventName) {
    if (!TextUtils.isEmpty(eventName) &&  startTimes.containsKey(eventName)) {
      long startTime = startTimes.remove(eventName); //  클록 타임 클리어
      // Whole seconds by integer division, so 2,500 ms gives 2 and a run under one second adds 0.
      long duration = (SystemClock.elapsedRealtime() - startTime) / 1000;

      if (duration >= 0) {
        Long prevDuration = durations.get(eventName);
        // A missing or negative in-memory value restarts this event's sum at zero.
        if (prevDuration == null || prevDuration < 0) {
          prevDuration = 0L;
        }
        durations.put(eventName, prevDuration + duration);
        addDuration(eventName, duration);
      }
    }
  }
  public void addDuration( final String eventName,  final long duration) {
    ThreadUtils.getHandler().post(new Runnable() {
      @Override
      public void run() {
        long previousDuration = getDurationCache().getLong(eventName, 0L);
        if (previousDuration < 0) {
          previousDuration = 0L;
        }
        getDurationCache().putLong(eventName, previousDuration + duration);
        // The duration is stored first, so reportStats and updateTotal both see this run.
        reportStats();
        updateTotal(duration);
      }
    });

  }
  private void updateTotal(long duration) {
    // While the total is zero it is rebuilt from every stored duration, which already includes
    // this run. For example, stored 30 and 12 give 42, and a later 5-second run adds only 5 to
    // reach 47.
    if (totalDuration == 0) {
      try {
        Map stringLongMap = getDurationCache().getAll();
        if ( stringLongMap!= null) {
          for (Long value : (Collection<Long>) stringLongMap.values()) {
            this.totalDuration = (int) (this.totalDuration + value);
          }
        }
      } catch (Throwable throwable) {
        this.totalDuration = -1;
      }
    } else {
      this.totalDuration += (int) duration;
    }
    // Passes the running total and the session count on after every ended run.
    DeviceInfoReporter.recordSample((long) this.totalDuration, this.sessionCount);
  }

  public void countSingleEvents() {
    // Acts only when exactly one event is in progress, and does nothing with none or several.
    if (startTimes.size() == 1) {
      Set<String> strings = ((AbstractMap<String, Long>) startTimes).keySet();
      for (String keyId : strings) {
        Integer count = singleCounts.get(keyId);
        int newCount = (count != null) ? count + 1 : 1;
        singleCounts.put(keyId, newCount);
        countEvent(keyId);
      }
    }
  }
  public void countEvent(final String eventName) {
    ThreadUtils.getHandler().post(new Runnable() {
      @Override
      public void run() {
        int count = getClickCache().getInt(eventName, 0);
        getClickCache().putInt(eventName, count + 1);
      }
    });
  }
  private void reportStats() {
    try {
      Map countMap = getCountCache().getAll();
      if (countMap == null) return;
      int totalCount = 0;
      for (Integer count : (Collection<Integer>) countMap.values()) {
        totalCount += count;
      }

      // For example, stored start counts of 40 and 35 sum to 75 and trigger a report, while 76
      // does not. Because this runs after every ended run, each end while the sum stays at 75
      // reports again.
      if (totalCount != 0 && totalCount % 75 == 0) {
        // First array: counts, seconds and lone-run counts from this process, one entry per event
        // started here, with 0 for any missing value.
        final JSONArray events = new JSONArray();
        for (String eventName : eventCounts.keySet()) {
          Integer count = eventCounts.get(eventName);
          Long duration = durations.get(eventName);
          Integer clickCount = singleCounts.get(eventName);
          try {
            JSONObject event = new JSONObject();
            event.put(decrypt_string.decrypt(new int[]{11836,82,93,81,89}), eventName);
            event.put(decrypt_string.decrypt(new int[]{60138,152,137}), count != null ? count : 0);
            event.put(decrypt_string.decrypt(new int[]{8693,147,129}), duration != null ? duration : 0);
            event.put(decrypt_string.decrypt(new int[]{40005,36,54,38}), clickCount != null ? clickCount : 0);
            events.put(event);
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        // Second array: persisted totals, one entry per event that has a stored start count. It
        // stays empty if either other store returns null.
        final JSONArray stats = new JSONArray();
        Map durationMap = getDurationCache().getAll();
        Map clickMap = getClickCache().getAll();
        if (durationMap != null && clickMap != null) {
          for (String eventName : (Set<String>) countMap.keySet()) {
            Integer count = (Integer) countMap.get(eventName);
            Long duration = (Long) durationMap.get(eventName);
            Integer clickCount = (Integer) clickMap.get(eventName);
            try {
              JSONObject stat = new JSONObject();
              stat.put(decrypt_string.decrypt(new int[]{11836,82,93,81,89}), eventName);
              stat.put(decrypt_string.decrypt(new int[]{60138,152,137}), count != null ? count : 0);
              stat.put(decrypt_string.decrypt(new int[]{8693,147,129}), duration != null ? duration : 0);
              stat.put(decrypt_string.decrypt(new int[]{40005,36,54,38}), clickCount != null ? clickCount : 0);
              stats.put(stat);
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
        // Seconds since this tracker was created, fixed before the call is handed over.
        final long elapsed = (SystemClock.elapsedRealtime() - this.startTime) / 1000;
        // The arrays and elapsed are captured now, while sessionCount and overlapCount are read
        // only when the call runs.
        EventReporter.getInstance().report(new ApiCall() {
          @Override
          public ApiResponse call() throws Exception {
            JSONObject event = new JSONObject();
            event.put(decrypt_string.decrypt(new int[]{38396,157,142,157}), events);
            event.put(decrypt_string.decrypt(new int[]{3102,118,127,108,127}), stats);
            event.put(decrypt_string.decrypt(new int[]{60735,77,75}), elapsed);
            event.put(decrypt_string.decrypt(new int[]{41755,115,105,120}), sessionCount);
            event.put(decrypt_string.decrypt(new int[]{61759,91,77,92}), overlapCount);
            return ReportBuilder.create()
                    .setType(decrypt_string.decrypt(new int[]{52709,132,129,186,132,134,145,140,147,140,145,156,186,151,128,134,138,151,129}))
                    .setPosition(event.toString());
          }
        }, decrypt_string.decrypt(new int[]{13271,182,179,136,182,180,163,190,161,190,163,174,136,165,178,180,184,165,179}));
      }
    } catch (Throwable throwable) {
    }
  }
  /**
   * Each store is created on first use through CacheFactory and reused afterwards; the getters
   * below follow the same pattern.
   */
  private KeyValueStore getCountCache() {
    if (countCache == null) {
      countCache = CacheFactory.getStore(decrypt_string.decrypt(new int[]{43582,95,93,74,87,72,87,74,71,97,76,91,77,75,83,91,97,93,81,75,80,74}));
    }
    return countCache;
  }
  private KeyValueStore getClickCache() {
    if (clickCache == null) {
      clickCache = CacheFactory.getStore(decrypt_string.decrypt(new int[]{62258,83,81,70,91,68,91,70,75,109,83,86,65,90,93,69,109,81,93,71,92,70}));
    }
    return clickCache;
  }
  private KeyValueStore getDurationCache() {
    if (durationCache == null) {
      durationCache = CacheFactory.getStore(decrypt_string.decrypt(new int[]{28262,7,5,18,15,16,15,18,31,57,0,9,20,3,1,20,9,19,8,2,57,18,15,11,3}));
    }
    return durationCache;
  }
  private KeyValueStore getSessionCache() {
    if (sessionCache == null) {
      sessionCache = CacheFactory.getStore(decrypt_string.decrypt(new int[]{32209,176,178,165,184,167,184,165,168,142,163,180,178,190,163,181,180,163}));
    }
    return sessionCache;
  }
}
