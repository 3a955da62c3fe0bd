/*
 * Gathers device and network facts for the rest of the SDK and caches each one in static fields
 * with its own lifetime, so callers can read them often without querying system services each
 * time. Most getters follow one pattern: return the in-memory value while it is set and younger
 * than its limit, otherwise try a persisted value in SettingsStore, and only then query Android or
 * read internal platform fields by reflection. Two broadcast receivers and a network-change
 * listener push updates into the same static state: screen state, start time, charge state,
 * volume, and flags that force IP addresses and network type to be re-read. init() warms these
 * caches. The register and unregister pairs guard themselves with flags so that a repeated
 * registration is skipped.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.system.OsConstants;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.bytedance.sdk.component.panglearmor.cache.FrequencyManager;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.NetworkChangeMonitor;
import com.bytedance.sdk.component.utils.StringUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.api.init.privacy.PrivacyConfig;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.appinfo.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.bridge.toast.BridgeLoader;
import com.bytedance.sdk.openadsdk.core.info.SettingsStore;
import com.bytedance.sdk.openadsdk.core.net.NetworkSpeed;
import com.bytedance.sdk.openadsdk.diagnostics.ReportHelper;
import com.bytedance.sdk.openadsdk.monitor.app.ForegroundReporter;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
   private static String cachedLabel;
   /**
    * Receivers are kept in fields so the unregister methods can pass the same instances back to
    * the application context.
    */
   private static volatile BatteryVolumeReceiver batteryReceiver;
   private static volatile ScreenReceiver screenReceiver;
   /**
    * Registration flags become true only after registerReceiver succeeds, so a failed attempt is
    * retried on the next register call.
    */
   private static volatile boolean screenRegistered;
   private static volatile boolean batteryRegistered;
   /**
    * Set by NetChangeListener when the network type changes. fetchIpAddresses and loadIpAddresses
    * consume it with getAndSet(false) to force a fresh interface scan, and hasValidIpCache treats
    * a raised flag as an invalid cache.
    */
   private static AtomicBoolean ipChanged = new AtomicBoolean(false);
   /**
    * Raised by the same event as ipChanged but consumed separately by getNetTypeFresh, so clearing
    * one flag does not hide the change from the other reader.
    */
   private static AtomicBoolean netChanged = new AtomicBoolean(false);
   /**
    * Last network type seen by NetChangeListener, seeded in init(); the listener acts only when a
    * reported type differs from it.
    */
   private static AtomicInteger netTypeCache = new AtomicInteger(-1);
   /**
    * Starts true and is switched by ScreenReceiver; isScreenOn polls PowerManager only while this
    * is false.
    */
   private static volatile boolean screenOn = true;
   /**
    * elapsedRealtime of the last PowerManager poll in isScreenOn, used for its 10 second throttle.
    */
   private static long screenCheckTime = 0L;
   private static volatile long netTypeTime = 0L;
   /**
    * -1 means not read yet, which forces both getNetType and getNetTypeFresh to query DeviceUtils.
    */
   private static volatile int netType = -1;
   /**
    * Once computed it is kept for the whole process: 1 for a phone, 2 for a large screen, 3 for a
    * television, and -1 until getDeviceType first runs.
    */
   private static volatile int deviceType = -1;
   private static volatile String cachedIp;
   private static volatile String cachedIpv4;
   private static volatile String cachedIpv6;
   private static volatile long cachedIpTime;
   private static volatile long addressTime;
   /**
    * The type 0 value is timed by cellSignalTime and the type 1 value by signalTimeSecondary, both
    * with a 60 second limit in getSignalStrength.
    */
   private static volatile String wifiSignalCache = null;
   private static volatile long cellSignalTime;
   private static volatile String cellSignalCache = null;
   private static volatile long signalTimeSecondary;
   /**
    * -2 means never read and -1 means the setting could not be read. Any other value lies between
    * 0.0 and 1.0 in steps of 0.1.
    */
   private static volatile float brightness = -2.0F;
   private static volatile long brightnessTime;
   /**
    * 1 means enabled, 0 disabled and -1 not yet known; the value is refreshed every 60 seconds.
    */
   private static volatile int accessibilityEnabled = -1;
   private static volatile long accessibilityTime;
   /**
    * -1 is the unset sentinel shared by setLastId and getLastId.
    */
   private static volatile long lastId = -1L;
   /**
    * Set at class load and reset by ScreenReceiver on its third action.
    */
   private static volatile long startTime = System.currentTimeMillis();
   /**
    * -1 until first read. getVolume keeps any value of 0 or above indefinitely, and only the
    * volume broadcast path updates it after that.
    */
   private static volatile int volume = -1;

   /**
    * While screenOn is true it is returned as is, and ScreenReceiver is relied on to flip it.
    * While it is false, PowerManager is polled at most once every 10 seconds, through
    * isInteractive from API 20 and isScreenOn before that. The check time is stamped before the
    * query, so a query that throws still waits 10 seconds before the next try.
    */
   public static boolean isScreenOn() {
      if (!screenOn && SystemClock.elapsedRealtime() - screenCheckTime >= 10000L) {
         screenCheckTime = SystemClock.elapsedRealtime();

         try {
            Context context = AppContext.getContext();
            PowerManager powerManager = (PowerManager)context.getSystemService(decrypt_string.decrypt(new int[]{59939, 83, 76, 84, 70, 81}));
            if (powerManager != null) {
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                  screenOn = powerManager.isInteractive();
               } else {
                  screenOn = powerManager.isScreenOn();
               }
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      return screenOn;
   }

   public static long getStartTime() {
      return startTime;
   }

   /**
    * Warms every cache in one pass. netTypeCache is seeded first so the first NetChangeListener
    * callback has a baseline. Each getter is then called so later reads hit memory. Both signal
    * types and both IP paths are primed. Passing null to getIpAddress lets it fall back to getIpv4
    * when nothing is stored.
    */
   public static void init() {
      netTypeCache.set(DeviceUtils.getNetworkType(AppContext.getContext()));
      getNetType();
      getBrightness();
      isAccessibilityEnabled();
      getSignalStrength(0);
      getSignalStrength(1);
      getIpAddresses();
      getIpAddress((String)null);
   }

   /**
    * Re-reads the network type when none is cached or 60 seconds of elapsedRealtime have passed.
    * For example, a value read at 100000 ms is reused until 160000 ms. The stamp is taken before
    * the query.
    */
   public static int getNetType() {
      if (netType == -1 || SystemClock.elapsedRealtime() - netTypeTime >= 60000L) {
         netTypeTime = SystemClock.elapsedRealtime();
         netType = DeviceUtils.getNetworkType(AppContext.getContext());
      }

      return netType;
   }

   /**
    * Ignores the 60 second timer. It re-reads only when no value is cached or NetChangeListener
    * has flagged a change, and getAndSet clears the flag as it is read. While netType is -1 the
    * flag is not checked, so it stays raised.
    */
   public static int getNetTypeFresh() {
      if (netType == -1 || netChanged.getAndSet(false)) {
         netType = DeviceUtils.getNetworkType(AppContext.getContext());
      }

      return netType;
   }

   /**
    * Does nothing when the receiver is already registered. screenOn is seeded from PowerManager
    * before registering, so the field holds a real value before the first broadcast arrives.
    * Registering on the application context lets the receiver outlive the passed context. If
    * registration throws, the flag stays false and the next call tries again.
    */
   public static void registerScreenReceiver(Context context) {
      if (!screenRegistered) {
         try {
            PowerManager powerManager = (PowerManager)context.getSystemService(decrypt_string.decrypt(new int[]{11625, 25, 6, 30, 12, 27}));
            if (powerManager != null) {
               screenOn = powerManager.isScreenOn();
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }

         try {
            screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(decrypt_string.decrypt(new int[]{22155, 234, 229, 239, 249, 228, 226, 239, 165, 226, 229, 255, 238, 229, 255, 165, 234, 232, 255, 226, 228, 229, 165, 216, 200, 217, 206, 206, 197, 212, 196, 197}));
            filter.addAction(decrypt_string.decrypt(new int[]{34595, 66, 77, 71, 81, 76, 74, 71, 13, 74, 77, 87, 70, 77, 87, 13, 66, 64, 87, 74, 76, 77, 13, 112, 96, 113, 102, 102, 109, 124, 108, 101, 101}));
            filter.addAction(decrypt_string.decrypt(new int[]{22877, 60, 51, 57, 47, 50, 52, 57, 115, 52, 51, 41, 56, 51, 41, 115, 60, 62, 41, 52, 50, 51, 115, 8, 14, 24, 15, 2, 13, 15, 24, 14, 24, 19, 9}));
            context.getApplicationContext().registerReceiver(screenReceiver, filter);
            screenRegistered = true;
         } catch (Throwable e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Unregisters through AppContext's application context and then clears the flag. If
    * unregisterReceiver throws, the flag stays true.
    */
   public static void unregisterScreenReceiver() {
      try {
         if (!screenRegistered) {
            return;
         }

         if (screenReceiver != null) {
            AppContext.getContext().getApplicationContext().unregisterReceiver(screenReceiver);
         }

         screenRegistered = false;
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Resolves the single IP in three tiers. First the in-memory value, if it is non-empty and
    * under 30 minutes old. Next an encoded value from SettingsStore that is still within 30
    * minutes. Last the caller's ip, or getIpv4() when that is null. Whichever tier wins is cached
    * with a fresh timestamp, so a caller-supplied ip is reused for the next 30 minutes.
    */
   public static String getIpAddress(String ip) {
      if (!TextUtils.isEmpty(cachedIp) && !isExpired(cachedIpTime, 1800000L)) {
         return cachedIp;
      }

      String stored = SettingsStore.getInstance().getCachedString(decrypt_string.decrypt(new int[]{4369, 117, 116, 103, 32, 37}), 1800000L);
      if (TextUtils.isEmpty(stored)) {
         cachedIp = ip == null ? getIpv4() : ip;
      } else {
         cachedIp = StringUtils.decode(stored);
      }

      cachedIpTime = System.currentTimeMillis();
      return cachedIp;
   }

   /**
    * Returns a new two-element array holding IPv4 at index 0 and IPv6 at index 1, built from the
    * cached fields or produced by fetchIpAddresses.
    */
   public static String[] getIpAddresses() {
      return hasValidIpCache() ? new String[]{cachedIpv4, cachedIpv6} : fetchIpAddresses();
   }

   public static String getIpv4() {
      return hasValidIpCache() ? cachedIpv4 : fetchIpAddresses()[0];
   }

   public static String getIpv6() {
      return hasValidIpCache() ? cachedIpv6 : fetchIpAddresses()[1];
   }

   // Cached addresses are reused for 30 minutes unless the network changed.
   private static boolean hasValidIpCache() {
      return !ipChanged.get() && !isExpired(addressTime, 1800000L) && !TextUtils.isEmpty(cachedIpv4);
   }

   /**
    * Starts from a placeholder pair. A pending network change forces a scan first, but stored
    * values under one hour old still win. If either stored string is non-empty, both are decoded
    * into the result, even when the other one is empty. Only when nothing is stored does it scan
    * again. Any exception leaves the result as it stood and skips updating the cache.
    */
   private static String[] fetchIpAddresses() {
      String[] result = new String[]{decrypt_string.decrypt(new int[]{56384}), decrypt_string.decrypt(new int[]{56384})};
      // Consumes the change flag. hasValidIpCache also returns false while the flag is raised, so
      // this branch runs on the first lookup after a change.
      if (ipChanged.getAndSet(false)) {
         result = refreshIps();
      }

      String storedIpv4 = SettingsStore.getInstance().getCachedString(decrypt_string.decrypt(new int[]{31250, 118, 119, 100, 35, 33}), 3600000L);
      String storedIpv6 = SettingsStore.getInstance().getCachedString(decrypt_string.decrypt(new int[]{64794, 126, 127, 108, 43, 47}), 3600000L);

      try {
         if (!TextUtils.isEmpty(storedIpv4) || !TextUtils.isEmpty(storedIpv6)) {
            result[0] = StringUtils.decode(storedIpv4);
            result[1] = StringUtils.decode(storedIpv6);
            cachedIpv4 = result[0];
            cachedIpv6 = result[1];
            addressTime = System.currentTimeMillis();
            return result;
         }

         result = refreshIps();
         cachedIpv4 = result[0];
         cachedIpv6 = result[1];
         addressTime = System.currentTimeMillis();
      } catch (Throwable e) {
      }

      return result;
   }

   /**
    * Reads JSON records, each holding an encoded value and its write time. With returnStored true,
    * stored values are returned as soon as either exists, whatever their age. Otherwise a pending
    * network change forces a scan, which falls back to stored values or the placeholder when it
    * finds neither address. Without a change, each stored value older than one hour is dropped,
    * and a scan runs only when both are gone. A malformed record propagates JSONException.
    */
   public static String[] loadIpAddresses(boolean returnStored) throws JSONException {
      if (hasValidIpCache()) {
         return new String[]{cachedIpv4, cachedIpv6};
      } else {
         String placeholder = decrypt_string.decrypt(new int[]{45378});
         String[] result = new String[]{placeholder, placeholder};
         String ipv4Record = SettingsStore.getInstance().getIpv4Record();
         String ipv4 = null;
         long ipv4Time = 0L;
         String timeKey = decrypt_string.decrypt(new int[]{48532, 224, 253, 249, 241});
         String valueKey = decrypt_string.decrypt(new int[]{58638, 120, 111, 98, 123, 107});
         if (ipv4Record != null) {
            JSONObject record = new JSONObject(ipv4Record);
            ipv4 = StringUtils.decode(record.getString(valueKey));
            ipv4Time = record.getLong(timeKey);
         }

         String ipv6Record = SettingsStore.getInstance().getIpv6Record();
         long ipv6Time = 0L;
         String ipv6 = null;
         if (ipv6Record != null) {
            JSONObject record = new JSONObject(ipv6Record);
            ipv6 = StringUtils.decode(record.getString(valueKey));
            ipv6Time = record.getLong(timeKey);
         }

         // A missing family stays null here rather than taking the placeholder, so the caller can
         // see which one was absent.
         if (ipv4 != null || ipv6 != null) {
            result[0] = ipv4;
            result[1] = ipv6;
            if (returnStored) {
               return result;
            }
         }

         if (ipChanged.getAndSet(false)) {
            result = refreshIps();
            if (TextUtils.isEmpty(result[0]) && TextUtils.isEmpty(result[1])) {
               result[0] = ipv4 != null ? ipv4 : placeholder;
               result[1] = ipv6 != null ? ipv6 : placeholder;
            }
         } else {
            // Example: a record written 90 minutes ago is 5400000 ms old, above the 3600000 ms
            // limit, so it is discarded.
            if (ipv4 != null && System.currentTimeMillis() - ipv4Time > 3600000L) {
               ipv4 = null;
            }

            if (ipv6 != null && System.currentTimeMillis() - ipv6Time > 3600000L) {
               ipv6 = null;
            }

            if (TextUtils.isEmpty(ipv4) && TextUtils.isEmpty(ipv6)) {
               result = refreshIps();
            } else {
               result[0] = ipv4;
               result[1] = ipv6;
            }
         }

         // Every path other than the early returnStored return ends by caching the pair, even a
         // placeholder pair. hasValidIpCache then accepts it for 30 minutes as long as index 0 is
         // non-empty.
         cachedIpv4 = result[0];
         cachedIpv6 = result[1];
         addressTime = System.currentTimeMillis();
         return result;
      }
   }

   /**
    * Wraps discoverIps. When the scan finds neither family, a fixed constant is written to the
    * stored IPv4 entry, replacing any earlier stored IPv4 value.
    */
   private static String[] refreshIps() {
      String[] result = discoverIps();
      if (TextUtils.isEmpty(result[0]) && TextUtils.isEmpty(result[1])) {
         SettingsStore.getInstance().saveIpv4(decrypt_string.decrypt(new int[]{238}));
      }

      return result;
   }

   /**
    * Empty input is ignored. The value is stored encoded and also kept in memory, so the next
    * getIpAddress call returns it without reading storage for 30 minutes.
    */
   public static void saveIp(String ip) {
      if (!TextUtils.isEmpty(ip)) {
         String encoded = StringUtils.encode(ip);
         SettingsStore.getInstance().putCachedString(decrypt_string.decrypt(new int[]{65077, 81, 80, 67, 4, 1}), encoded);
         cachedIp = ip;
         cachedIpTime = System.currentTimeMillis();
      }
   }

   /**
    * Walks every interface address and fills the pair, IPv4 at index 0 and IPv6 at index 1,
    * stopping once both are known. Each address goes first to parseAddress, which reads internal
    * fields by reflection. A true result means the address was handled there, and only a false
    * result sends it to the getHostAddress fallback. Only the fallback path saves what it finds to
    * SettingsStore. A disabled lookup or any exception returns the pair as filled so far.
    */
   private static String[] discoverIps() {
      String[] result = new String[]{decrypt_string.decrypt(new int[]{16494}), decrypt_string.decrypt(new int[]{16494})};
      if (!isIpLookupEnabled()) {
         return result;
      } else {
         try {
            Iterator<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            boolean foundIpv4 = false;
            boolean foundIpv6 = false;

            while (interfaces.hasNext()) {
               NetworkInterface networkInterface = interfaces.next();
               Iterator<InetAddress> addresses = listInetAddresses(networkInterface).iterator();

               while (addresses.hasNext()) {
                  InetAddress address = addresses.next();
                  boolean isIpv4 = address instanceof Inet4Address;
                  // foundIpv4 and foundIpv6 are set only by the fallback path. parseAddress makes
                  // its own already-filled check against the result array.
                  if (isIpv4 && foundIpv4 || !isIpv4 && foundIpv6) {
                     continue;
                  }

                  if (parseAddress(isIpv4, address, result)) {
                     if (!TextUtils.isEmpty(result[0]) && !TextUtils.isEmpty(result[1])) {
                        return result;
                     }
                     continue;
                  }

                  String hostAddress = address.getHostAddress();
                  // Addresses that are empty or start with a fixed prefix are skipped and do not
                  // count as found.
                  if (TextUtils.isEmpty(hostAddress) || hostAddress.startsWith(decrypt_string.decrypt(new int[]{1769, 216, 219, 222}))) {
                     continue;
                  }

                  if (isIpv4) {
                     String encoded = StringUtils.encode(hostAddress);
                     SettingsStore.getInstance().saveIpv4(encoded);
                     result[0] = hostAddress;
                     foundIpv4 = true;
                     if (foundIpv6) {
                        return result;
                     }
                  } else {
                     // 37 is the character '%'. IPv6 text may carry a zone suffix such as
                     // fe80::1%wlan0, and that suffix is cut off before validation.
                     int scopeIndex = hostAddress.indexOf(37);
                     if (scopeIndex >= 0) {
                        hostAddress = hostAddress.substring(0, scopeIndex);
                     }

                     if (isValidIp(hostAddress)) {
                        String encoded = StringUtils.encode(hostAddress);
                        SettingsStore.getInstance().saveIpv6(encoded);
                        result[1] = hostAddress;
                        foundIpv6 = true;
                        if (foundIpv4) {
                           return result;
                        }
                     }
                  }
               }
            }

            return result;
         } catch (Throwable e) {
            return result;
         }
      }
   }

   @SuppressWarnings("unchecked")
   private static List<InetAddress> listInetAddresses(NetworkInterface networkInterface) {
      if (networkInterface == null) {
         return Collections.emptyList();
      } else {
         String className = decrypt_string.decrypt(new int[]{57548, 166, 173, 186, 173, 226, 162, 169, 184, 226, 130, 169, 184, 187, 163, 190, 167, 133, 162, 184, 169, 190, 170, 173, 175, 169});
         try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               String memberName = decrypt_string.decrypt(new int[]{57538, 163, 166, 166, 176, 177});
               Object value = ReflectionHelper.getFieldValue(networkInterface, className, memberName, null);
               if (value instanceof InetAddress[]) {
                  return Arrays.asList((InetAddress[])value);
               }
            } else {
               String memberName = decrypt_string.decrypt(new int[]{39763, 50, 55, 55, 33, 54, 32, 32, 54, 32});
               Object value = ReflectionHelper.getFieldValue(networkInterface, className, memberName, null);
               if (value instanceof List) {
                  return (List<InetAddress>)value;
               }
            }
         } catch (Throwable e) {
         }

         return Collections.list(networkInterface.getInetAddresses());
      }
   }

   // Formats the address through a reflected numeric host lookup on older API levels.
   private static boolean parseAddressLegacy(boolean isIpv4, InetAddress address, String[] result) {
      try {
         // An already-filled slot counts as handled, so the caller skips this address without
         // doing more work.
         if (isIpv4 && !TextUtils.isEmpty(result[0])) {
            return true;
         }

         if (!isIpv4 && !TextUtils.isEmpty(result[1])) {
            return true;
         }
      } catch (Throwable e) {
         return false;
      }

      try {
         // Loads a class by name, reads a field of it by reflection, and calls a method that takes
         // an InetAddress and an int flag. Passing NI_NUMERICHOST asks for the numeric address
         // form rather than a resolved host name.
         Class<?> targetClass = Class.forName(decrypt_string.decrypt(new int[]{6953, 69, 64, 75, 74, 70, 91, 76, 7, 64, 70, 7, 101, 64, 75, 74, 70, 91, 76}));
         String fieldName = decrypt_string.decrypt(new int[]{59766, 25, 5});
         Field instanceField = targetClass.getDeclaredField(fieldName);
         instanceField.setAccessible(true);
         Object instance = instanceField.get(targetClass);
         Method nameMethod = instance.getClass().getMethod(decrypt_string.decrypt(new int[]{19520, 39, 37, 52, 46, 33, 45, 37, 41, 46, 38, 47}), InetAddress.class, Integer.TYPE);
         nameMethod.setAccessible(true);
         Object nameValue = nameMethod.invoke(instance, address, OsConstants.NI_NUMERICHOST);
         // A null result returns false, which lets discoverIps try getHostAddress instead.
         if (nameValue == null) {
            return false;
         } else {
            String hostName = (String)nameValue;
            // Names that match the prefix are treated as handled but are not stored.
            if (hostName.startsWith(decrypt_string.decrypt(new int[]{30016, 113, 114, 119}))) {
               return true;
            } else {
               if (isIpv4) {
                  result[0] = hostName;
               } else {
                  // Strips the '%' zone suffix the same way the fallback does. An IPv6 string that
                  // fails isValidIp is still reported as handled, so the fallback never retries
                  // that address.
                  int scopeIndex = hostName.indexOf(37);
                  String trimmed = hostName;
                  if (scopeIndex >= 0) {
                     trimmed = hostName.substring(0, scopeIndex);
                  }

                  if (isValidIp(trimmed)) {
                     result[1] = trimmed;
                  }
               }

               return true;
            }
         }
      } catch (Throwable e) {
         // Any reflection failure returns false so the caller falls back to getHostAddress.
         return false;
      }
   }

   // Reads the raw address bytes through reflection on API 24 and above.
   private static boolean parseAddress(boolean isIpv4, InetAddress address, String[] result) {
      try {
         if (isIpv4 && !TextUtils.isEmpty(result[0])) {
            return true;
         }

         if (!isIpv4 && !TextUtils.isEmpty(result[1])) {
            return true;
         }

         // Below API 24 the legacy route is taken instead of the field reads below.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return parseAddressLegacy(isIpv4, address, result);
         }

         // Both families keep their data in a holder object reached through one declared field.
         // IPv4 then reads an int from the holder and IPv6 reads a byte array.
         Field dataField;
         if (isIpv4) {
            dataField = InetAddress.class.getDeclaredField(decrypt_string.decrypt(new int[]{17476, 44, 43, 40, 32, 33, 54}));
         } else {
            dataField = Inet6Address.class.getDeclaredField(decrypt_string.decrypt(new int[]{41636, 204, 203, 200, 192, 193, 214, 146}));
         }

         dataField.setAccessible(true);
         Object addressData = dataField.get(address);
         Class<?> dataClass = addressData.getClass();
         if (isIpv4) {
            Field valueField = dataClass.getDeclaredField(decrypt_string.decrypt(new int[]{25995, 234, 239, 239, 249, 238, 248, 248}));
            valueField.setAccessible(true);
            Object value = valueField.get(addressData);
            int addressValue;
            // A non-Integer value leaves 0, which becomes four zero octets.
            if (value instanceof Integer) {
               addressValue = (Integer)value;
            } else {
               addressValue = 0;
            }

            // Splits the int into octets with the highest byte first. For example, 0xC0A80001
            // gives 0xC0, 0xA8, 0x00 and 0x01, which ipv4ToString prints as 192, 168, 0 and 1.
            byte[] bytes = new byte[]{(byte)(addressValue >>> 24 & 255), (byte)(addressValue >>> 16 & 255), (byte)(addressValue >>> 8 & 255), (byte)(addressValue & 255)};
            String ipv4 = ipv4ToString(bytes);
            // A first octet of 127 is the loopback range. Such an address leaves the slot empty
            // but still returns true.
            if (bytes[0] != 127) {
               result[0] = ipv4;
            }
         } else {
            Field valueField = dataClass.getDeclaredField(decrypt_string.decrypt(new int[]{53837, 36, 61, 44, 41, 41, 63, 40, 62, 62}));
            valueField.setAccessible(true);
            Object value = valueField.get(addressData);
            if (value instanceof byte[]) {
               String ipv6 = ipv6ToString((byte[])value);
               // A rejected IPv6 form still returns true, so the fallback path never sees this
               // address either.
               if (!isValidIp(ipv6)) {
                  return true;
               }

               result[1] = ipv6;
            }
         }

         return true;
      } catch (Throwable e) {
         // Missing fields or denied access end here, which sends the caller to getHostAddress.
         return false;
      }
   }

   /**
    * Prints eight 16-bit groups in lower-case hex, without leading zeros and without shortening
    * zero runs. The & 0xff00 and & 255 masks undo the sign extension of the bytes. For example,
    * bytes 0x20 and 0x01 give the group 2001, and 0x00 and 0x0d give d. Needs at least 16 bytes.
    */
   private static String ipv6ToString(byte[] bytes) {
      StringBuilder builder = new StringBuilder(39);

      for(int i = 0; i < 8; ++i) {
         builder.append(Integer.toHexString(bytes[i << 1] << 8 & 0xff00 | bytes[(i << 1) + 1] & 255));
         if (i < 7) {
            builder.append(decrypt_string.decrypt(new int[]{24928, 90}));
         }
      }

      return builder.toString();
   }

   /**
    * Each byte is masked with 255 because Java bytes are signed: (byte)0xC0 is -64, and -64 & 255
    * is 192.
    */
   private static String ipv4ToString(byte[] bytes) {
      int first = bytes[0];
      int second = bytes[1];
      int third = bytes[2];
      int fourth = bytes[3];
      String separator = decrypt_string.decrypt(new int[]{22333, 19});
      return (255 & first) + separator + (255 & second) + separator + (255 & third) + separator + (255 & fourth);
   }

   // Accepts addresses starting with 2, 3 or 5 followed by a hex digit.
   private static boolean isValidIp(String ip) {
      if (TextUtils.isEmpty(ip)) {
         return false;
      }

      char first = ip.charAt(0);
      if (first != '2' && first != '3' && first != '5') {
         return false;
      }

      // Reached only after a valid first character; a one-character string such as "2" fails here.
      if (ip.length() < 2) {
         return false;
      }

      // For example, "2001" passes on the digit '0' and "2g01" fails, while "fe80" was already
      // rejected at the first character.
      char second = ip.charAt(1);
      if (second >= '0' && second <= '9') {
         return true;
      }

      if (second >= 'a' && second <= 'f') {
         return true;
      }

      return second >= 'A' && second <= 'F';
   }

   /**
    * Defaults to enabled in three cases: api control is off, the config does not parse as a JSON
    * array, or no entry matches. The first object whose name field equals a fixed target decides
    * through its boolean flag, which itself defaults to true when absent.
    */
   private static boolean isIpLookupEnabled() {
      String nameKey = decrypt_string.decrypt(new int[]{41161, 167, 168, 164, 172});
      if (!AppContext.getConfig().isApiControlEnabled()) {
         return true;
      } else {
         String config = SdkSettings.getInstance().getApiControlConfig();

         JSONArray items;
         int length;
         try {
            items = new JSONArray(config);
            length = items.length();
         } catch (JSONException e) {
            return true;
         }

         for (int i = 0; i < length; ++i) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && !item.isNull(nameKey)) {
               String target = decrypt_string.decrypt(new int[]{41989, 113, 113, 90, 108, 107, 107, 96, 119, 90, 108, 118, 114});
               if (target.equals(item.optString(nameKey))) {
                  return item.optBoolean(decrypt_string.decrypt(new int[]{8041, 31, 8, 5, 28, 12}), true);
               }
            }
         }

         return true;
      }
   }

   /**
    * Masks the size bits of screenLayout, its low four bits. Values 3 and 4 are the large and
    * extra-large size classes. Any exception reports false.
    */
   public static boolean isLargeScreen(Context context) {
      boolean large = false;

      try {
         if ((context.getResources().getConfiguration().screenLayout & 15) >= 3) {
            large = true;
         }
      } catch (Throwable e) {
      }

      return large;
   }

   /**
    * The low four bits of uiMode hold the UI mode type, and 4 is the television type.
    */
   public static boolean isTelevision(Context context) {
      boolean television = false;

      try {
         if ((context.getResources().getConfiguration().uiMode & 15) == 4) {
            television = true;
         }
      } catch (Throwable e) {
      }

      return television;
   }

   /**
    * Once computed, the value lasts for the process, so useStored no longer matters after the
    * first call. With useStored, a value stored within 30 days (2592000000 ms) is reused, and
    * non-numeric text is ignored. Otherwise the type is derived, with television checked before
    * screen size. The result is saved only when useStored is true.
    */
   public static int getDeviceType(Context context, boolean useStored) {
      if (deviceType != -1) {
         return deviceType;
      } else {
         String key = decrypt_string.decrypt(new int[]{766, 154, 155, 136, 206, 200});
         long maxAge = 2592000000L;
         if (useStored) {
            String stored = SettingsStore.getInstance().getCachedString(key, maxAge);

            try {
               if (!TextUtils.isEmpty(stored)) {
                  deviceType = Integer.parseInt(stored);
               }
            } catch (Exception e) {
            }

            if (deviceType != -1) {
               return deviceType;
            }
         }

         if (isTelevision(context)) {
            deviceType = 3;
         } else if (isLargeScreen(context)) {
            deviceType = 2;
         } else {
            deviceType = 1;
         }

         if (useStored) {
            String value = String.valueOf(deviceType);
            SettingsStore.getInstance().putCachedString(key, value);
         }

         return deviceType;
      }
   }

   /**
    * Chooses one of two constant OS names based on DeviceEnv.getHarmonyOs(). Only the first branch
    * adds the ROM name, build, version and channel, plus a mode of 1 or 2 from
    * DeviceEnv.isAvailable. putOpt skips null values, so an unavailable ROM property leaves its
    * key out. The brand is always written.
    */
   public static void putDeviceInfo(JSONObject json) throws JSONException {
      String osKey = decrypt_string.decrypt(new int[]{28592, 223, 195, 239, 222, 213, 199});
      String value;
      if (DeviceEnv.getHarmonyOs()) {
         value = decrypt_string.decrypt(new int[]{57213, 21, 28, 15, 16, 18, 19, 4});
         json.putOpt(osKey, value);
         value = DeviceEnv.getRomName();
         json.putOpt(decrypt_string.decrypt(new int[]{16910, 102, 111, 124, 99, 97, 96, 119, 97, 125, 81, 111, 126, 103}), value);
         value = DeviceEnv.getRomBuild();
         json.putOpt(decrypt_string.decrypt(new int[]{882, 26, 19, 0, 31, 29, 28, 11, 29, 1, 45, 4, 23, 0, 1, 27, 29, 28}), value);
         value = DeviceEnv.getRomVersion();
         json.putOpt(decrypt_string.decrypt(new int[]{45959, 239, 230, 245, 234, 232, 233, 254, 232, 244, 216, 245, 226, 235, 226, 230, 244, 226, 216, 243, 254, 247, 226}), value);
         value = DeviceEnv.getRomChannel();
         json.putOpt(decrypt_string.decrypt(new int[]{5798, 206, 199, 212, 203, 201, 200, 223, 201, 213, 249, 196, 211, 207, 202, 194, 249, 208, 195, 212, 213, 207, 201, 200}), value);
         Integer mode;
         if (DeviceEnv.isAvailable(AppContext.getContext())) {
            mode = 1;
         } else {
            mode = 2;
         }

         json.putOpt(decrypt_string.decrypt(new int[]{25126, 86, 83, 84, 67, 121, 75, 73, 66, 67}), mode);
      } else {
         json.putOpt(osKey, decrypt_string.decrypt(new int[]{5440, 33, 46, 36, 50, 47, 41, 36}));
      }

      String brand = Build.BRAND;
      json.putOpt(decrypt_string.decrypt(new int[]{29229, 95, 66, 64, 114, 67, 76, 64, 72}), brand);
   }

   /** The device's product name and its hardware name, as the build gives them. */
   public static String getFirstProperty() {
      return Build.PRODUCT;
   }

   public static String getSecondProperty() {
      return Build.HARDWARE;
   }

   /**
    * From API 21 the full language tag is used, with a fixed fallback when it comes back empty.
    * Older versions return only the language code.
    */
   public static String getLanguageTag() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         String language = Locale.getDefault().toLanguageTag();
         if (TextUtils.isEmpty(language)) {
            language = decrypt_string.decrypt(new int[]{7341});
         }

         return language;
      } else {
         return Locale.getDefault().getLanguage();
      }
   }

   /**
    * Cached for 30 seconds. Reads the system setting as an integer from 0 to 255 and maps it to
    * tenths. For example, 128/255 is about 0.502; times 10 that rounds to 5, giving 0.5. A value
    * of 200 gives 7.84, which rounds to 8, so 0.8. A missing setting, a null context or an
    * exception yields -1, which is also cached for 30 seconds.
    */
   public static float getBrightness() {
      if (brightness != -2.0F && !isExpired(brightnessTime, 30000L)) {
         return brightness;
      } else {
         int level = -1;

         try {
            Context context = AppContext.getContext();
            if (context != null) {
               ContentResolver resolver = context.getContentResolver();
               String settingName = decrypt_string.decrypt(new int[]{22085, 54, 38, 55, 32, 32, 43, 26, 39, 55, 44, 34, 45, 49, 43, 32, 54, 54});
               level = Settings.System.getInt(resolver, settingName, -1);
            }
         } catch (Throwable e) {
            String message = e.getMessage();
            LogUtils.warn(decrypt_string.decrypt(new int[]{21021, 89, 120, 107, 116, 126, 120, 72, 105, 116, 113, 110}), message);
         }

         if (level < 0) {
            brightness = -1.0F;
         } else {
            brightness = (float)Math.round((float)level / 255.0F * 10.0F) / 10.0F;
         }

         brightnessTime = System.currentTimeMillis();
         return brightness;
      }
   }

   /**
    * Uses the same guard and application-context registration as the screen receiver, but failures
    * are swallowed silently. The flag stays false, so the next call retries.
    */
   public static void registerBatteryReceiver(Context context) {
      if (!batteryRegistered) {
         try {
            batteryReceiver = new BatteryVolumeReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(decrypt_string.decrypt(new int[]{52845, 12, 3, 9, 31, 2, 4, 9, 67, 4, 3, 25, 8, 3, 25, 67, 12, 14, 25, 4, 2, 3, 67, 47, 44, 57, 57, 40, 63, 52, 50, 46, 37, 44, 35, 42, 40, 41}));
            filter.addAction(decrypt_string.decrypt(new int[]{39597, 204, 195, 201, 223, 194, 196, 201, 131, 192, 200, 201, 196, 204, 131, 251, 226, 225, 248, 224, 232, 242, 238, 229, 236, 227, 234, 232, 233, 242, 236, 238, 249, 228, 226, 227}));
            context.getApplicationContext().registerReceiver(batteryReceiver, filter);
            batteryRegistered = true;
         } catch (Throwable e) {
         }

      }
   }

   /**
    * Mirrors unregisterScreenReceiver for the battery and volume receiver; if unregistering
    * throws, the flag stays true.
    */
   public static void unregisterBatteryReceiver() {
      try {
         if (!batteryRegistered) {
            return;
         }

         if (batteryReceiver != null) {
            AppContext.getContext().getApplicationContext().unregisterReceiver(batteryReceiver);
         }

         batteryRegistered = false;
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * Returns the cached 1 or 0 while it is under 60 seconds old. A missing AccessibilityManager
    * returns -1 without touching the cache, so the next call tries again.
    */
   public static int isAccessibilityEnabled() {
      if (accessibilityEnabled != -1 && !isExpired(accessibilityTime, 60000L)) {
         return accessibilityEnabled;
      } else {
         AccessibilityManager accessibilityManager = (AccessibilityManager)AppContext.getContext().getSystemService(decrypt_string.decrypt(new int[]{47033, 216, 218, 218, 220, 202, 202, 208, 219, 208, 213, 208, 205, 192}));
         if (accessibilityManager == null) {
            return -1;
         } else {
            accessibilityEnabled = accessibilityManager.isEnabled() ? 1 : 0;
            accessibilityTime = System.currentTimeMillis();
            return accessibilityEnabled;
         }
      }
   }

   /**
    * Takes a snapshot of hardware and storage figures from AppUtils. Each one is written to
    * SettingsStore and to the matching AppUtils static field, so later reads need not recompute
    * it. getCpuCoreCount is called again for each log-based reading rather than reusing the first
    * result. The config value is stored only when non-null, leaving any earlier stored value in
    * place. Does nothing without a context.
    */
   public static void cacheDeviceInfo() {
      Context context = AppContext.getContext();
      if (context != null) {
         int intValue = AppUtils.getCpuCoreCount();
         SettingsStore.getInstance().putInt(decrypt_string.decrypt(new int[]{5290, 201, 218, 223, 245, 201, 196, 222}), intValue);
         AppUtils.cachedCpuCoreCount = intValue;
         intValue = AppUtils.readMaxFromLogs(AppUtils.getCpuCoreCount());
         SettingsStore.getInstance().putInt(decrypt_string.decrypt(new int[]{48814, 205, 222, 219, 241, 195, 207, 214, 241, 200, 220, 203, 223}), intValue);
         AppUtils.cachedMaxFromLogs = intValue;
         intValue = AppUtils.readMinFromLogs(AppUtils.getCpuCoreCount());
         SettingsStore.getInstance().putInt(decrypt_string.decrypt(new int[]{23333, 70, 85, 80, 122, 72, 76, 75, 122, 67, 87, 64, 84}), intValue);
         AppUtils.cachedMinFromLogs = intValue;
         String configValue = AppUtils.readConfigFromFile(context, decrypt_string.decrypt(new int[]{8779, 6, 46, 38, 31, 36, 63, 42, 39}));
         if (configValue != null) {
            SettingsStore.getInstance().putString(decrypt_string.decrypt(new int[]{48850, 166, 189, 166, 179, 190, 141, 191, 183, 191, 189, 160, 171}), configValue);
            AppUtils.cachedConfigValue = configValue;
         }

         long longValue = AppUtils.getStorageTotalBytes();
         SettingsStore.getInstance().putLong(decrypt_string.decrypt(new int[]{6365, 180, 179, 169, 184, 175, 179, 188, 177, 130, 174, 169, 178, 175, 188, 186, 184}), longValue);
         AppUtils.cacheMaxCount = longValue;
         longValue = (long) AppUtils.getTotalMemoryMb();
         SettingsStore.getInstance().putLong(decrypt_string.decrypt(new int[]{37844, 178, 166, 177, 177, 139, 167, 160, 187, 166, 181, 179, 177}), longValue);
         AppUtils.memoryCacheMax = longValue;
         longValue = AppUtils.getExternalStorageBytes();
         SettingsStore.getInstance().putLong(decrypt_string.decrypt(new int[]{30705, 130, 149, 146, 144, 131, 149, 174, 130, 133, 158, 131, 144, 150, 148}), longValue);
         AppUtils.cacheMaxBytes = longValue;
         intValue = AppUtils.hasSystemMarker() ? 1 : 0;
         SettingsStore.getInstance().putInt(decrypt_string.decrypt(new int[]{49131, 130, 152, 180, 153, 132, 132, 159}), intValue);
         AppUtils.cacheDaysLimit = intValue;
      }

   }

   /**
    * Each call creates a new NetChangeListener instance and registers it with
    * NetworkChangeMonitor.
    */
   public static void registerNetChangeListener(Context context) {
      NetworkChangeMonitor.register(new NetChangeListener(), context);
   }

   // Type 0 reads the Wi-Fi signal, type 1 the cellular signal.
   public static String getSignalStrength(int type) {
      // An empty cached value counts as a miss and is fetched again. Any type other than 0 or 1 is
      // fetched on every call and never cached.
      if (type == 0 && !TextUtils.isEmpty(wifiSignalCache) && !isExpired(cellSignalTime, 60000L)) {
         return wifiSignalCache;
      } else if (type == 1 && !TextUtils.isEmpty(cellSignalCache) && !isExpired(signalTimeSecondary, 60000L)) {
         return cellSignalCache;
      } else {
         String signal = fetchSignalStrength(type);
         if (type == 0) {
            wifiSignalCache = signal;
            cellSignalTime = System.currentTimeMillis();
         } else if (type == 1) {
            cellSignalCache = signal;
            signalTimeSecondary = System.currentTimeMillis();
         }

         return signal;
      }
   }

   /**
    * Returns the reading with a fixed suffix appended, or a fixed default text. When DeviceUtils
    * reports state 4, only type 0 with the privacy config's Wi-Fi permission gives a value, the
    * RSSI from SdkInfo. In any other state, only type 1 gives a value, and it needs both the
    * cell-info and phone-state permissions plus SdkInfo.canReadCellInfo. It reads the first entry
    * of getAllCellInfo. An empty list throws, and the catch returns the default.
    */
   private static String fetchSignalStrength(int type) {
      int networkState = DeviceUtils.getNetworkType(AppContext.getContext());
      PrivacyConfig privacyConfig = SdkSettings.getInstance().getPrivacyConfig();
      String suffix = decrypt_string.decrypt(new int[]{13104, 84, 114, 93});
      String defaultValue = decrypt_string.decrypt(new int[]{40474, 111, 116, 113, 116, 117, 109, 116});
      if (networkState == 4) {
         try {
            if (type == 0 && privacyConfig.isWifiAllowed()) {
               WifiInfo wifiInfo = SdkInfo.getWifiInfo();
               return wifiInfo != null ? wifiInfo.getRssi() + suffix : defaultValue;
            }

            return defaultValue;
         } catch (Throwable e) {
            return defaultValue;
         }
      } else if (privacyConfig.isCellInfoAllowed() && privacyConfig.isPhoneStateAllowed() && type == 1) {
         try {
            if (SdkInfo.canReadCellInfo()) {
               TelephonyManager telephonyManager = SdkInfo.getTelephonyManager();
               int dbm;
               // Below API 17 getAllCellInfo is unavailable, so dbm is set to Integer.MIN_VALUE.
               // That is the same sentinel getDbm uses for an unavailable reading, and both end as
               // the default text.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                  if (telephonyManager == null) {
                     return defaultValue;
                  }

                  List<CellInfo> cellInfos = telephonyManager.getAllCellInfo();
                  if (cellInfos == null) {
                     return defaultValue;
                  }

                  CellInfo cellInfo = cellInfos.get(0);
                  if (cellInfo instanceof CellInfoGsm) {
                     dbm = ((CellInfoGsm)cellInfo).getCellSignalStrength().getDbm();
                  } else if (cellInfo instanceof CellInfoCdma) {
                     dbm = ((CellInfoCdma)cellInfo).getCellSignalStrength().getDbm();
                  } else if (cellInfo instanceof CellInfoLte) {
                     dbm = ((CellInfoLte)cellInfo).getCellSignalStrength().getDbm();
                  } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && cellInfo instanceof CellInfoWcdma) {
                     dbm = ((CellInfoWcdma)cellInfo).getCellSignalStrength().getDbm();
                  } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr) {
                     dbm = ((CellInfoNr)cellInfo).getCellSignalStrength().getDbm();
                  } else {
                     if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !(cellInfo instanceof CellInfoTdscdma)) {
                        return defaultValue;
                     }

                     dbm = ((CellInfoTdscdma)cellInfo).getCellSignalStrength().getDbm();
                  }
               } else {
                  dbm = Integer.MIN_VALUE;
               }

               // For example, a reading of -85 dBm becomes -85 followed by the suffix.
               return Integer.MIN_VALUE == dbm ? defaultValue : dbm + suffix;
            }

            return defaultValue;
         } catch (Throwable e) {
            return defaultValue;
         }
      } else {
         return defaultValue;
      }
   }

   /**
    * The comparison is strictly greater than, so a value exactly maxAge old still counts as fresh.
    * A time of 0 is expired against any real clock.
    */
   private static boolean isExpired(long time, long maxAge) {
      return System.currentTimeMillis() - time > maxAge;
   }

   /**
    * Builds a fresh JSON object of SDK and device details. Entries are added in order, and any
    * exception stops the remaining ones, so the caller gets a partial object rather than an error.
    * The network speed entry is left out when SettingsStore disables extra info for this type.
    * Bridge readiness is written as 1 or 0.
    */
   public static JSONObject getDeviceInfo(int type) {
      JSONObject json = new JSONObject();

      try {
         String key = decrypt_string.decrypt(new int[]{43051, 74, 91, 91, 66, 79});
         json.put(key, SdkSettings.getInstance().getDeviceTag());
         key = decrypt_string.decrypt(new int[]{31859, 29, 18, 30, 22});
         json.put(key, SdkSettings.getInstance().getDeviceLabel());
         putSystemInfo(json);
         ReportHelper.setLevel(json, type);
         key = decrypt_string.decrypt(new int[]{60086, 223, 197, 233, 198, 215, 223, 210, 233, 215, 198, 198});
         json.put(key, SdkSettings.getInstance().getDeviceExtra());
         if (!SettingsStore.getInstance().isExtraInfoDisabled(type)) {
            key = decrypt_string.decrypt(new int[]{63993, 151, 156, 141, 142, 150, 139, 146, 166, 138, 137, 156, 156, 157});
            json.put(key, NetworkSpeed.getSpeed());
         }

         key = decrypt_string.decrypt(new int[]{47146, 75, 90, 65, 117, 89, 67, 77, 68});
         json.put(key, AppInfoUtils.getInstallInfo());
         key = decrypt_string.decrypt(new int[]{8381, 200, 206, 216, 219, 200, 209, 226, 210, 205, 216, 211, 226, 206, 217, 214});
         json.put(key, BridgeLoader.getInstance().isReady() ? 1 : 0);
         key = decrypt_string.decrypt(new int[]{29716, 102, 113, 117, 120, 75, 117, 100, 100, 75, 122, 117, 121, 113});
         json.put(key, AppInfoUtils.getPackageInfo(AppContext.getContext()));
      } catch (Exception e) {
      }

      return json;
   }

   /**
    * Has its own try, so a failure in these three system entries does not abort getDeviceInfo;
    * entries already written stay in place.
    */
   private static void putSystemInfo(JSONObject json) {
      try {
         String key = decrypt_string.decrypt(new int[]{33778, 130, 147, 145, 153, 147, 149, 151, 173, 156, 147, 159, 151});
         json.put(key, AppUtils.getSystemTag());
         key = decrypt_string.decrypt(new int[]{45896, 62, 45, 58, 59, 33, 39, 38, 23, 43, 39, 44, 45});
         json.put(key, AppUtils.getSystemBuild());
         key = decrypt_string.decrypt(new int[]{57959, 17, 2, 21, 20, 14, 8, 9});
         json.put(key, AppUtils.getSystemVersion());
      } catch (Exception e) {
      }

   }

   /**
    * -1 is ignored as the unset sentinel. Storage is written only when the id differs from the one
    * in memory, so repeating the same id causes no write.
    */
   public static void setLastId(long id) {
      if (id != -1L) {
         if (lastId != id) {
            lastId = id;
            SettingsStore.getInstance().putLong(decrypt_string.decrypt(new int[]{13644, 40, 41, 58, 125, 117}), id);
         }
      }
   }

   /**
    * Falls back to the persisted id, or -1 when none exists. The result is not copied into lastId,
    * so every call before setLastId reads storage.
    */
   public static long getLastId() {
      if (lastId != -1L) {
         return lastId;
      } else {
         String key = decrypt_string.decrypt(new int[]{60017, 21, 20, 7, 64, 72});
         long storedId = SettingsStore.getInstance().getLong(key, -1L);
         return storedId;
      }
   }

   /**
    * Once a value of 0 or above is cached it is always returned, and BatteryVolumeReceiver is the
    * only path that refreshes it. Stream 3 is the music stream. A missing AudioManager or an
    * exception returns 0 without caching it.
    */
   public static int getVolume() {
      if (volume >= 0) {
         return volume;
      } else {
         int result = 0;

         try {
            AudioManager audioManager = (AudioManager)AppContext.getContext().getSystemService(decrypt_string.decrypt(new int[]{59790, 239, 251, 234, 231, 225}));
            if (audioManager == null) {
               return 0;
            }

            volume = audioManager.getStreamVolume(3);
            result = volume;
         } catch (Exception e) {
         }

         return result;
      }
   }

   /**
    * Holds the charge state and battery percent that BatteryVolumeReceiver writes. Each getter
    * first asks ForegroundReporter to refresh and then returns whatever the static field holds.
    * chargeState starts at -1 and batteryPercent at 0.
    */
   public static class BatteryState {
      static int chargeState = -1;
      static float batteryPercent = 0.0F;

      public static int getChargeState(Context context) {
         ForegroundReporter.refreshChargeState(context);
         return chargeState;
      }

      public static float getBatteryPercent(Context context) {
         ForegroundReporter.refreshBatteryLevel(context);
         return batteryPercent;
      }
   }

   /**
    * Maps three broadcast actions onto shared state. The first sets screenOn true. The second sets
    * it false and, unless monitoring is disabled, counts the event in FrequencyManager's hourly
    * tally. The third resets startTime to now. Any other action is ignored.
    */
   public static class ScreenReceiver extends BroadcastReceiver {
      ScreenReceiver() {
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         boolean screenOnAction = decrypt_string.decrypt(new int[]{17666, 99, 108, 102, 112, 109, 107, 102, 44, 107, 108, 118, 103, 108, 118, 44, 99, 97, 118, 107, 109, 108, 44, 81, 65, 80, 71, 71, 76, 93, 77, 76}).equals(action);
         String tag = decrypt_string.decrypt(new int[]{61160, 172, 141, 158, 129, 139, 141, 189, 156, 129, 132, 155});
         if (screenOnAction) {
            DeviceInfo.screenOn = true;
            LogUtils.info(tag, decrypt_string.decrypt(new int[]{8375, 196, 212, 197, 210, 210, 217, 232, 216, 217}));
         } else if (decrypt_string.decrypt(new int[]{20750, 111, 96, 106, 124, 97, 103, 106, 32, 103, 96, 122, 107, 96, 122, 32, 111, 109, 122, 103, 97, 96, 32, 93, 77, 92, 75, 75, 64, 81, 65, 72, 72}).equals(intent.getAction())) {
            DeviceInfo.screenOn = false;
            LogUtils.info(tag, decrypt_string.decrypt(new int[]{27808, 211, 195, 210, 197, 197, 206, 255, 207, 198, 198}));
            if (!SdkSettings.getInstance().isMonitoringDisabled()) {
               FrequencyManager.getInstance().incrementHourlyCount(intent.getAction());
            }
         } else if (decrypt_string.decrypt(new int[]{18988, 77, 66, 72, 94, 67, 69, 72, 2, 69, 66, 88, 73, 66, 88, 2, 77, 79, 88, 69, 67, 66, 2, 121, 127, 105, 126, 115, 124, 126, 105, 127, 105, 98, 120}).equals(intent.getAction())) {
            DeviceInfo.startTime = System.currentTimeMillis();
         }

      }
   }

   public static class BatteryVolumeReceiver extends BroadcastReceiver {
      BatteryVolumeReceiver() {
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         if (intent == null) {
            return;
         }

         if (decrypt_string.decrypt(new int[]{47765, 244, 251, 241, 231, 250, 252, 241, 187, 252, 251, 225, 240, 251, 225, 187, 244, 246, 225, 252, 250, 251, 187, 215, 212, 193, 193, 208, 199, 204, 202, 214, 221, 212, 219, 210, 208, 209}).equals(intent.getAction())) {
            boolean present = intent.getBooleanExtra(decrypt_string.decrypt(new int[]{11698, 194, 192, 215, 193, 215, 220, 198}), false);
            if (present) {
               int status = intent.getIntExtra(decrypt_string.decrypt(new int[]{1732, 183, 176, 165, 176, 177, 183}), -1);
               if (status != -1) {
                  if (status == 2) {
                     BatteryState.chargeState = 1;
                  } else {
                     BatteryState.chargeState = 0;
                  }
               } else {
                  BatteryState.chargeState = status;
               }
            } else {
               BatteryState.chargeState = 2;
            }

            BatteryState.batteryPercent = (float)(intent.getIntExtra(decrypt_string.decrypt(new int[]{43377, 29, 20, 7, 20, 29}), -1) * 100) / (float)intent.getIntExtra(decrypt_string.decrypt(new int[]{46132, 71, 87, 85, 88, 81}), -1);
            // Unless monitoring is disabled, the power-connection callback runs on every battery
            // broadcast, not only when presence changes.
            if (!SdkSettings.getInstance().isMonitoringDisabled()) {
               ForegroundReporter.onPowerConnectionChanged(present);
            }
         }

         String volumeAction = decrypt_string.decrypt(new int[]{12517, 132, 139, 129, 151, 138, 140, 129, 203, 136, 128, 129, 140, 132, 203, 179, 170, 169, 176, 168, 160, 186, 166, 173, 164, 171, 162, 160, 161, 186, 164, 166, 177, 172, 170, 171});

         try {
            // A battery intent also reaches this point and returns here, because its action
            // differs.
            if (!volumeAction.equals(intent.getAction())) {
               return;
            }

            if (intent.getIntExtra(decrypt_string.decrypt(new int[]{49473, 32, 47, 37, 51, 46, 40, 37, 111, 44, 36, 37, 40, 32, 111, 4, 25, 21, 19, 0, 30, 23, 14, 13, 20, 12, 4, 30, 18, 21, 19, 4, 0, 12, 30, 21, 24, 17, 4}), -1) != 3) {
               return;
            }

            // The AudioManager read is posted to the shared ThreadUtils handler, so
            // DeviceInfo.volume updates after onReceive has returned.
            Handler handler = ThreadUtils.getHandler();
            handler.post(new NamedRunnable(decrypt_string.decrypt(new int[]{40178, 134, 134, 173, 132, 157, 158})) {
               @Override
               public void run() {
                  try {
                     AudioManager audioManager = (AudioManager)AppContext.getContext().getSystemService(decrypt_string.decrypt(new int[]{52671, 222, 202, 219, 214, 208}));
                     if (audioManager == null) {
                        return;
                     }

                     DeviceInfo.volume = audioManager.getStreamVolume(3);
                  } catch (Exception e) {
                  }

               }
            });
         } catch (Exception e) {
         }

      }
   }

   /**
    * Acts only when the reported type differs from netTypeCache, so repeated callbacks for the
    * same type are ignored. On a change it updates the cache and raises ipChanged and netChanged
    * for the IP and network-type readers to consume. Unless monitoring is disabled, it also
    * records the new type with FrequencyManager.
    */
   public static class NetChangeListener implements NetworkChangeMonitor.Listener {
      NetChangeListener() {
      }

      @Override
      public void onNetworkChanged(Context context, Intent intent, boolean connected, int networkType) {
         if (DeviceInfo.netTypeCache.get() != networkType) {
            DeviceInfo.netTypeCache.set(networkType);
            DeviceInfo.ipChanged.set(true);
            DeviceInfo.netChanged.set(true);
            if (!SdkSettings.getInstance().isMonitoringDisabled()) {
               FrequencyManager.getInstance().recordStatus(networkType);
            }

         }
      }
   }
}
