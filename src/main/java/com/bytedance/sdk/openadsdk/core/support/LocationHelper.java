/*
 * Supplies a device latitude and longitude, held in memory and persisted as a small JSON string in
 * SettingsStore, with a 30-minute cache window and a 1-minute throttle between fetch attempts.
 * Both public paths check the memory cache first, then restore from storage, then either use the
 * SDK-configured AdLocation or queue a background task that queries the system LocationManager.
 * The caller never waits for that task: it gets whatever is cached at that moment, which may be an
 * older value or null. The three volatile statics are shared by callers and background tasks and
 * are updated without locking.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.pool.PoolFutureTask;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.config.location.AdLocation;
import com.bytedance.sdk.openadsdk.api.config.location.LocationConfig;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.info.AdSettings;
import com.bytedance.sdk.openadsdk.core.info.SettingsStore;
import com.bytedance.sdk.openadsdk.core.info.DeviceInfoCollector;
import com.common.decrypt_string;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationHelper {

    /**
     * Maximum cache age in milliseconds: 1800000 ms is 30 minutes, compared against lastCacheTime
     * by isCacheExpired.
     */
    private static long cacheDuration = 1800000L;
    /**
     * Set to the stored timestamp when a location is restored from storage, and to the current
     * time when a value is built or a fetch is queued.
     */
    private static volatile long lastCacheTime;
    private static volatile CachedLocation cachedLocation;
    /**
     * Minimum gap between fetch attempts: 60000 ms is 1 minute, compared against lastRequestTime
     * by isRequestDue.
     */
    private static long requestInterval = 60000L;
    private static volatile long lastRequestTime;

    public static CachedLocation getLocation(final Context context) {
        return getLocation(context, -1);
    }

    /**
     * When the level check fails, the refreshLocation path is used; otherwise forceSaveCache is
     * true while DeviceInfoCollector reports no timeout, so a stored value is returned without any
     * new fetch.
     */
    public static CachedLocation getLocation(final Context context, int level) {
        if (!AdSettings.getInstance().checkLevel(level)) {
            return refreshLocation(context);
        }
        return getLocation(context, !DeviceInfoCollector.isTimeout());
    }

    public static CachedLocation refreshLocation(final Context context) {
        // Returns early when the cache is fresh or the last attempt was under a minute ago.
        // Example: a value cached 40 minutes ago with the last request 30 s ago is returned stale,
        // and null is returned if nothing was ever cached.
        if ((LocationHelper.cachedLocation != null && !isCacheExpired()) || !isRequestDue()) {
            return LocationHelper.cachedLocation;
        }

        LocationConfig locationConfig = SdkSettings.getInstance().getLocationConfig();
        boolean useSystemLocation = locationConfig.useSystemLocation();
        // The configured location is used directly; it is neither persisted nor counted as a
        // request, so lastRequestTime is left unchanged.
        if (!useSystemLocation) {
            AdLocation configuredLocation = locationConfig.getLocation();
            if (configuredLocation == null) {
                return null;
            }

            LocationHelper.lastCacheTime = System.currentTimeMillis();
            LocationHelper.cachedLocation = new CachedLocation(Double.valueOf(configuredLocation.getLatitude()).floatValue(), Double.valueOf(configuredLocation.getLongitude()).floatValue(), System.currentTimeMillis());

            return LocationHelper.cachedLocation;
        }

        // previously cached location, restored below if nothing newer is available
        CachedLocation cur_location = LocationHelper.cachedLocation;

        final String spKeyLocation = decrypt_string.decrypt(new int[]{28868, 183, 160, 175, 155, 165, 160, 155, 168, 171, 167, 165,
                176, 173, 171, 170});
        // Passes cacheDuration as the second argument, where the other overload passes 0x7fffffff.
        String sp_value = SettingsStore.getInstance().getCachedString(spKeyLocation, cacheDuration);
        if (!TextUtils.isEmpty(sp_value)) {
            try {
                JSONObject c_obj = new JSONObject(sp_value);

                final String latitudeKey = decrypt_string.decrypt(new int[]{57294, 162, 175, 186, 167, 186, 187, 170, 171});
                String lat = c_obj.getString(latitudeKey);

                final String longitudeKey = decrypt_string.decrypt(new int[]{65100, 32, 35, 34, 43, 37, 56, 57, 40, 41});
                String lon = c_obj.getString(longitudeKey);

                final String timestampKey = decrypt_string.decrypt(new int[]{7985, 93, 83, 66, 69, 88, 92, 84});
                long time = c_obj.getLong(timestampKey);

                // A missing key makes getString throw before this point; the catch below then
                // leaves the cache untouched. Restoring copies the stored timestamp into
                // lastCacheTime, so the next check measures the stored value's real age.
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                    LocationHelper.cachedLocation = new CachedLocation(Float.valueOf(lat), Float.valueOf(lon), time);
                    LocationHelper.lastCacheTime = time;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        // If the restored timestamp is less than 30 minutes old, no fetch is queued.
        if (isCacheExpired()) {
            // Stamped before queuing, so callers arriving while the task runs see a fresh cache
            // and return early instead of queuing another fetch.
            LocationHelper.lastCacheTime = System.currentTimeMillis();
            final Context appContext;
            if (context == null) {
                appContext = AppContext.getContext();
            } else {
                appContext = context.getApplicationContext();
            }
            final String taskName = decrypt_string.decrypt(new int[]{44606,
                    89, 91, 74, 114, 81, 93, 95, 74, 87, 81, 80, 30, 93});
            // Runs off the caller's thread: fetches, persists the result as JSON, then replaces
            // the memory cache. lastRequestTime is stamped after the fetch whether or not it
            // produced a location.
            TaskExecutor.execute(new NamedRunnable(taskName) {
                @Override
                public void run() {
                    CachedLocation location = fetchLocation(appContext);
                    if (location != null) {
                        try {
                            JSONObject c_obj = new JSONObject();
                            final String latitudeKey = decrypt_string.decrypt(new int[]{40587, 231, 234, 255, 226, 255, 254, 239,
                                    238});
                            c_obj.put(latitudeKey, Float.toString(location.latitude));
                            final String longitudeKey = decrypt_string.decrypt(new int[]{7364, 168, 171, 170, 163, 173, 176, 177,
                                    160, 161});
                            c_obj.put(longitudeKey, Float.toString(location.longitude));
                            final String timestampKey = decrypt_string.decrypt(new int[]{4007, 203, 197, 212, 211, 206, 202, 194});
                            c_obj.put(timestampKey, location.timestamp);
                            final String spKeyLocation = decrypt_string.decrypt(new int[]{55496, 187, 172, 163, 151, 169, 172, 151,
                                    164, 167, 171, 169, 188, 161, 167, 166});
                            SettingsStore.getInstance().putCachedString(spKeyLocation, c_obj.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        LocationHelper.cachedLocation = location;
                    }
                    LocationHelper.lastRequestTime = System.currentTimeMillis();
                }
            });
        } else {
            // With a fresh restored value, the next attempt becomes due 60 s after the stored
            // timestamp, not 60 s after now.
            LocationHelper.lastRequestTime = LocationHelper.lastCacheTime;
        }

        // Taken when nothing was restored and the background task has not stored a result yet, as
        // is usual on a first call.
        if (LocationHelper.cachedLocation == null) {
            LocationHelper.cachedLocation = cur_location;
            final String errorTag = decrypt_string.decrypt(new int[]{11775, 190, 155, 179, 144, 156, 158,
                    139, 150, 144, 145, 170, 139, 150, 147, 140});
            final String errorMessage = decrypt_string.decrypt(new int[]{35274, 159, 185, 175, 234, 190, 162, 175, 234, 166, 171, 185, 190,
                    234, 188, 171, 166, 163, 174, 234, 166, 165, 169, 171, 190, 163, 165, 164});
            LogUtils.error(errorTag, errorMessage);
        }

        return LocationHelper.cachedLocation;
    }

    /**
     * Unlike refreshLocation, reads storage with optString and optLong, so a missing key yields an
     * empty string and a skipped restore rather than an exception. With forceSaveCache true and
     * any stored string present, the current cache is returned even if it is expired or null, and
     * no fetch is started.
     */
    public static CachedLocation getLocation(final Context context, boolean forceSaveCache) {
        if ((cachedLocation != null && !isCacheExpired()) || !isRequestDue()) {
            return cachedLocation;
        }

        final String spKeyLocation = decrypt_string.decrypt(new int[]{16616, 155, 140, 131, 183, 137, 140, 183, 132, 135, 139, 137, 156,
                129, 135, 134});
        String sp_value = SettingsStore.getInstance().getCachedString(spKeyLocation, 0x7fffffff);
        final String timestampKey = decrypt_string.decrypt(new int[]{1211, 215, 217, 200, 207, 210, 214, 222});
        final String longitudeKey = decrypt_string.decrypt(new int[]{17828, 200, 203, 202, 195, 205, 208, 209, 192, 193});
        final String latitudeKey = decrypt_string.decrypt(new int[]{12912, 28, 17, 4, 25, 4, 5, 20, 21});
        if (sp_value != null) {
            try {
                JSONObject c_obj = new JSONObject(sp_value);
                String lat = c_obj.optString(latitudeKey);
                String lon = c_obj.optString(longitudeKey);
                long time = c_obj.optLong(timestampKey);
                if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
                    cachedLocation = new CachedLocation(Float.valueOf(lat), Float.valueOf(lon), time);
                    lastCacheTime = time;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
            if (forceSaveCache) {
                return cachedLocation;
            }
        }

        // Reached when nothing was stored, or when forceSaveCache is false; a restored value under
        // 30 minutes old is returned here.
        if (cachedLocation != null && !isCacheExpired()) {
            return cachedLocation;
        }

        LocationConfig locationConfig = SdkSettings.getInstance().getLocationConfig();
        // Unlike refreshLocation, this path writes back to storage. When no location is
        // configured, the current cachedLocation, possibly expired, is written; if that is null,
        // an empty JSON object is written.
        if (!locationConfig.useSystemLocation()) {
            AdLocation configuredLocation = locationConfig.getLocation();
            if (configuredLocation != null) {
                lastCacheTime = System.currentTimeMillis();
                cachedLocation = new CachedLocation(Double.valueOf(configuredLocation.getLatitude()).floatValue(),
                        Double.valueOf(configuredLocation.getLongitude()).floatValue(), System.currentTimeMillis());
            }

            try {
                JSONObject c_obj = new JSONObject();
                if (cachedLocation != null) {
                    c_obj.put(latitudeKey, Float.toString(cachedLocation.latitude));
                    c_obj.put(longitudeKey, Float.toString(cachedLocation.longitude));
                    c_obj.put(timestampKey, cachedLocation.timestamp);
                }
                SettingsStore.getInstance().putCachedString(spKeyLocation, c_obj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return cachedLocation;
        }

        // Both stamps are set before queuing, so repeated calls within the next minute return at
        // the top without queuing more tasks.
        lastCacheTime = System.currentTimeMillis();
        lastRequestTime = System.currentTimeMillis();

        final Context appContext;
        if (context == null) {
            appContext = AppContext.getContext();
        } else {
            appContext = context.getApplicationContext();
        }

        final String taskName = decrypt_string.decrypt(new int[]{2786,
                133, 135, 150, 174, 141, 129, 131, 150, 139, 141, 140, 194, 129});
        TaskExecutor.execute(new NamedRunnable(taskName) {
            @Override
            public void run() {
                CachedLocation location = fetchLocation(appContext);
                // Reset to 0 once the fetch ends, so isRequestDue is true again. If the fetch
                // found nothing and the cache is still null, the next call fetches again at once.
                lastRequestTime = 0;

                if (location != null) {
                    cachedLocation = location;
                    try {
                        JSONObject c_obj = new JSONObject();
                        final String latitudeKey = decrypt_string.decrypt(new int[]{11812, 72, 69, 80, 77, 80, 81, 64, 65});
                        c_obj.put(latitudeKey, Float.toString(location.latitude));
                        final String longitudeKey = decrypt_string.decrypt(new int[]{40443, 151, 148, 149, 156, 146, 143, 142, 159, 158});
                        c_obj.put(longitudeKey, Float.toString(location.longitude));
                        final String timestampKey = decrypt_string.decrypt(new int[]{14648, 84, 90, 75, 76, 81, 85, 93});
                        c_obj.put(timestampKey, location.timestamp);
                        final String spKeyLocation = decrypt_string.decrypt(new int[]{17000, 27, 12, 3, 55, 9, 12, 55, 4, 7, 11, 9, 28,
                                1, 7, 6});
                        SettingsStore.getInstance().putCachedString(spKeyLocation, c_obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Returns before the task has run, so the first call usually gets null or the previous
        // value.
        return cachedLocation;
    }

    private static boolean isCacheExpired() {
        // lastCacheTime starts at 0, so the cache counts as expired until something sets it.
        return System.currentTimeMillis() - lastCacheTime > cacheDuration;
    }

    private static boolean isRequestDue() {
        return System.currentTimeMillis() - lastRequestTime > requestInterval;
    }

    /**
     * Called on a TaskExecutor thread and may block there. The configured path waits up to 1 s;
     * the system path tries up to three providers at up to 1 s each, about 3 s at worst. The
     * timestamp is the time of the fetch, not the Location's own time, and a fix with either
     * coordinate exactly 0 is dropped.
     */
    private static CachedLocation fetchLocation(Context context) {
        if (!SdkSettings.getInstance().getLocationConfig().useSystemLocation()) {
            try {
                AdLocation adLocation = fetchAdLocation();
                if (adLocation != null) {
                    return new CachedLocation(Double.valueOf(adLocation.getLatitude()).floatValue(),
                            Double.valueOf(adLocation.getLongitude()).floatValue(), System.currentTimeMillis());
                }

            } catch (Throwable e) {
            }

            return null;
        } else {
            CachedLocation r = null;
            LocationManager locationManager = getLocationManager(context);
            if (locationManager != null) {
                try {
                    Location location = getBestLocation(locationManager);
                    if (location != null && isValidLocation(location)) {
                        r = new CachedLocation((float) location.getLatitude(), (float) location.getLongitude(), System.currentTimeMillis());
                    }
                    // Posted whether or not a last known fix was found. Running on the handler
                    // means Looper.myLooper() inside requestLocationUpdates returns that handler's
                    // looper.
                    com.bytedance.sdk.component.utils.ThreadUtils.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            requestLocationUpdates(context, locationManager);
                        }
                    });
                } catch (Throwable e) {
                    if (LogUtils.isDebugEnabled()) {
                        e.printStackTrace();
                    }
                }
            }
            return r;
        }
    }

    /**
     * Any exception from getSystemService is swallowed, and the result is then null, which makes
     * fetchLocation return null.
     */
    private static LocationManager getLocationManager(Context context) {
        final String name = decrypt_string.decrypt(new int[]{63139, 207, 204, 192, 194, 215, 202, 204, 205});
        LocationManager locationManager = null;
        try {
            locationManager = (LocationManager) context.getSystemService(name);
        } catch (Exception exp) {
        }
        return locationManager;
    }

    // Tries each provider in turn until one yields a last known location.
    private static Location getBestLocation(LocationManager locationManager) {
        Location location = requestLocation(locationManager, decrypt_string.decrypt(new int[]{48894, 153, 142, 141}));
        if (location == null) {
            location = requestLocation(locationManager, decrypt_string.decrypt(new int[]{43881, 7, 12, 29, 30, 6, 27, 2}));
        }
        if (location == null) {
            location = requestLocation(locationManager, decrypt_string.decrypt(new int[]{38588, 204, 221, 207, 207, 213, 202, 217}));
        }
        return location;
    }

    /**
     * Runs getLastKnownLocation through a PoolFutureTask on TaskExecutor and waits at most 1
     * second. A timeout, interruption or thrown error all yield null, so getBestLocation moves on
     * to its next provider.
     */
    private static Location requestLocation(LocationManager locationManager, String provider) {
        PoolFutureTask future;
        try {
            Callable<Location> callable = new ProviderLocationCallable(locationManager, provider);
            future = new PoolFutureTask(callable, 1, 2);
        } catch (Throwable e) {
            return null;
        }

        try {
            final String name = decrypt_string.decrypt(new int[]{40481, 70, 68, 85, 109, 64, 82, 85, 106, 79, 78, 86, 79, 109, 78,
                    66, 64, 85, 72, 78, 79});
            TaskExecutor.execute(new NamedRunnable(name) {
                @Override
                public void run() {
                    future.run();
                }
            });
            return (Location) future.get(1, TimeUnit.SECONDS);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Same bounded-wait pattern as requestLocation, but for the configured AdLocation. A
     * successful result, including null, is logged at debug level before it is returned.
     */
    private static AdLocation fetchAdLocation() {
        PoolFutureTask future;
        try {
            Callable<AdLocation> callable = new AdLocationCallable();
            future = new PoolFutureTask(callable, 1, 2);
        } catch (Throwable e) {
            return null;
        }

        AdLocation adLocation = null;

        try {
            final String name = decrypt_string.decrypt(new int[]{12408, 31, 29, 12, 52, 25, 11, 12, 51, 22, 23, 15, 22, 52, 23, 27,
                    25, 12, 17, 23, 22});
            TaskExecutor.execute(new NamedRunnable(name) {
                @Override
                public void run() {
                    future.run();
                }
            });

            adLocation = (AdLocation) future.get(1, TimeUnit.SECONDS);
        } catch (Throwable e) {
            return null;
        }

        try {
            final String errTag = decrypt_string.decrypt(new int[]{57312, 161, 132, 172, 143, 131, 129, 148, 137, 143, 142, 181, 148,
                    137, 140, 147});
            StringBuilder sb = new StringBuilder();
            final String description = decrypt_string.decrypt(new int[]{27201, 45, 46, 34, 32, 53, 40, 46, 47, 97, 37, 36, 55, 123});
            sb.append(description);
            sb.append(adLocation);
            LogUtils.debug(errTag, sb.toString());
            return adLocation;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns the first enabled provider of three, checked in fixed order, or null when none is
     * enabled. It is used only as a gate before a single update is requested.
     */
    private static String getEnabledProvider(LocationManager locationManager) {
        final String preferredProvider = decrypt_string.decrypt(new int[]{10491, 156, 139, 136});
        if (locationManager.isProviderEnabled(preferredProvider)) {
            return preferredProvider;
        }
        final String fallbackProvider = decrypt_string.decrypt(new int[]{52826, 52, 63, 46, 45, 53, 40, 49});
        if (locationManager.isProviderEnabled(fallbackProvider)) {
            return fallbackProvider;
        }
        final String lastProvider = decrypt_string.decrypt(new int[]{31153, 193, 208, 194, 194, 216, 199, 212});
        if (locationManager.isProviderEnabled(lastProvider)) {
            return lastProvider;
        }
        return null;
    }

    /**
     * Requests one update from a fixed provider on the current looper, but only if at least one
     * provider is enabled. The listener removes itself on its first fix, and a removal is
     * scheduled 30 s later in case no fix arrives. On any exception, the listener is removed at
     * once.
     */
    private static void requestLocationUpdates(Context context, final LocationManager locationManager) {
        if (context == null || locationManager == null) {
            return;
        }

        final LocationListener locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    isValidLocation(location);
                }

                // Unregisters after the first callback, so each registration delivers at most one
                // location.
                removeLocationUpdates(locationManager, this);
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
                // Do nothing.
            }

            @Override
            public void onProviderEnabled(String s) {
                // Do nothing.
            }

            @Override
            public void onProviderDisabled(String s) {
                // Do nothing.
            }
        };

        try {
            if (TextUtils.isEmpty(getEnabledProvider(locationManager))) {
                return;
            }
            final String updateProvider = decrypt_string.decrypt(new int[]{23661, 3, 8, 25, 26, 2, 31, 6});
            locationManager.requestSingleUpdate(updateProvider, locationListener, Looper.myLooper());
            com.bytedance.sdk.component.utils.ThreadUtils.getHandler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            removeLocationUpdates(locationManager, locationListener);
                        }
                    }, 30000);
        } catch (Throwable t) {
            if (LogUtils.isDebugEnabled()) {
                t.printStackTrace();
            }
            removeLocationUpdates(locationManager, locationListener);
        }
    }

    /**
     * Tolerates null arguments and swallows errors, so the 30-second removal may run after the
     * listener has already removed itself.
     */
    private static void removeLocationUpdates(LocationManager locationManager, LocationListener locationListener) {
        if (locationManager == null || locationListener == null) {
            return;
        }

        try {
            locationManager.removeUpdates(locationListener);
        } catch (Throwable t) {
            if (LogUtils.isDebugEnabled()) {
                t.printStackTrace();
            }
        }
    }

    private static boolean isValidLocation(Location location) {
        // Both coordinates must be nonzero. Example: latitude 0.0 with longitude 10.0 is rejected,
        // as is any point on the equator or the prime meridian.
        return location.getLatitude() != 0 && location.getLongitude() != 0;
    }

    /**
     * Runs on a pool thread for requestLocation. It times getLastKnownLocation for one provider
     * and logs the location with the elapsed milliseconds.
     */
    public static class ProviderLocationCallable implements Callable<Location> {
        private LocationManager manager;
        private String provider;

        public ProviderLocationCallable(LocationManager locationManager, String provider) {
            this.manager = locationManager;
            this.provider = provider;
        }

        @Override
        public Location call() throws Exception {
            final long start = System.currentTimeMillis();
            Location lastKnownLocation = manager.getLastKnownLocation(provider);
            final long cost = System.currentTimeMillis() - start;
            final String errTag = decrypt_string.decrypt(new int[]{9761, 96, 69, 109, 78, 66, 64, 85,
                    72, 78, 79, 116, 85, 72, 77, 82});
            final String description = decrypt_string.decrypt(new int[]{53617, 29, 30, 18, 16, 5, 24, 30, 31, 75});
            final String costString = decrypt_string.decrypt(new int[]{8687, 195, 136, 138, 155, 163, 142, 156, 155, 164, 129, 128, 152,
                    129, 163, 128, 140, 142, 155, 134, 128, 129, 207, 154, 156, 138, 207, 155, 134, 130, 138, 207, 213});
            StringBuilder sb = new StringBuilder();
            sb.append(description);
            sb.append(lastKnownLocation);
            sb.append(costString);
            sb.append(cost);
            final String message = new String(sb.toString());
            LogUtils.debug(errTag, message);
            return lastKnownLocation;
        }
    }


    /**
     * Its private constructor is reachable only from LocationHelper. Each call reads the
     * configured location afresh.
     */
    public static class AdLocationCallable implements Callable<AdLocation> {

        private AdLocationCallable() {
        }

        @Override
        public AdLocation call() throws Exception {
            return SdkSettings.getInstance().getLocationConfig().getLocation();
        }
    }

}
