/*
 * Static helpers for an ad SDK: launching other apps and links, reading fields from an ad's meta
 * JSON, caching app and device facts, building request URLs and event maps, and handing ads to
 * web-page activities. Many getters fill volatile static fields lazily, reading once from the
 * package manager or a key-value store from CacheFactory, and return the cached copy while it is
 * non-empty or positive. Launch and link checks go through isPermissionGranted first, and intent
 * resolution results are cached per URI in ConfigCache by resolveIntentCached. An ad reaches an
 * activity either as JSON in an extra or as a cache key written by putAdExtra, and
 * parseAdFromIntent reads it back. Most string constants, keys included, are produced at call time
 * by decrypt_string.decrypt.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.bykv.vk.openvk.component.video.api.Dimension;
import com.bykv.vk.openvk.component.video.api.model.VideoModel;
import com.bytedance.component.sdk.annotation.HungeonFlag;
import com.bytedance.sdk.component.bridge.registry.MethodRegistry;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.component.utils.StringUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.api.model.event.AdEvent;
import com.bytedance.sdk.openadsdk.core.AdModelParser;
import com.bytedance.sdk.openadsdk.core.AdPlayer;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.activity.base.TTNativePageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTPlayableWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoScrollWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTVideoWebPageActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.model.PageParamConfig;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.bytedance.sdk.openadsdk.core.config.UrlFilter;
import com.bytedance.sdk.openadsdk.core.config.VideoInfo;
import com.bytedance.sdk.openadsdk.core.bridge.toast.BridgeLoader;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.openadsdk.core.action.ActivityLauncher;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.AppDetailMethod;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.AppInfoMethod;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.AppOpenMethod;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.CommonParamsMethod;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.ComplianceMethod;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.DownloadMethod;
import com.bytedance.sdk.openadsdk.core.action.EndCardWebPresenter;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.EventReportMethod;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.FeedbackMethod;
import com.bytedance.sdk.openadsdk.core.action.FunctionDescDialogAction;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.PageOpenMethod;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.PageStatusMethod;
import com.bytedance.sdk.openadsdk.core.action.PermissionDialogAction;
import com.bytedance.sdk.openadsdk.core.action.PrivacyDialogAction;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.RewardMethod;
import com.bytedance.sdk.openadsdk.core.web.jsb.method.StateSyncMethod;
import com.bytedance.sdk.openadsdk.jsbridge.StorageHelper;
import com.bytedance.sdk.openadsdk.util.StorageUtils;
import com.bytedance.sdk.openadsdk.web.agent.UserAgentResolver;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
  /**
   * Byte limit read once by getCachedLongConfig; 0 means not loaded yet, so the store is read
   * again on the next call.
   */
  public static volatile long cacheMaxBytes;
  /**
   * Filled by getCachedConfigValue, which reloads it while it is empty or still equals the store's
   * default value.
   */
  public static volatile String cachedConfigValue;
  private static volatile String cachedVersionName;
  /**
   * Filled by getCachedMaxFromLogs; only a positive value stops further store reads.
   */
  public static volatile int cachedMaxFromLogs;
  /**
   * Filled by getCachedMinFromLogs; like the max field, 0 means reload.
   */
  public static volatile int cachedMinFromLogs;
  /**
   * Uses -1 as the not-loaded mark, so unlike the other cached numbers a stored 0 is kept and
   * returned by getCachedTargetSdk.
   */
  public static volatile int cacheDaysLimit = -1;
  private static volatile String cachedPackageName;
  private static volatile String cachedVersionCode;
  /**
   * Set by registerJsBridges before it registers anything, so the bridge methods are registered
   * once per process.
   */
  private static volatile boolean deeplinkInitDone;
  private static volatile String cachedSiteId = "";
  /**
   * Shared by getUserAgent, getCachedUserAgent and fetchUserAgent; volatile because fetchUserAgent
   * may write it from a pool thread or the main looper.
   */
  private static volatile String cachedUserAgent = "";
  private static String uploadInitKey = "upload_init";
  /**
   * Filled by getCachedCpuCoreCount from the default store; 0 means read the store again.
   */
  public static volatile int cachedCpuCoreCount;
  /**
   * Filled by getCachedAvSize; 0 means not loaded.
   */
  public static volatile long cacheMaxCount;
  /**
   * Filled by getCachedMemoryMax; 0 means not loaded.
   */
  public static volatile long memoryCacheMax;
  /**
   * Side result of secondaryDomainOrFallback: null when the settings domain was used, otherwise
   * the rejected domain or a fixed marker for an empty one.
   */
  public static String cachedAppName;
  /**
   * Side result of configDomainOrFallback, with the same meaning as cachedAppName.
   */
  public static String cachedAppId;
  /**
   * Time of the last onAdShown call in milliseconds; -1 until the first show, which is what
   * getPendingTime returns before then.
   */
  private static long pendingTimestamp = -1;
  /**
   * Guards initAsyncReport so its report task is scheduled at most once per process.
   */
  private static boolean initStarted;
  /**
   * Count of onAdShown calls since the process started.
   */
  private static int pendingCount;
  private static int lastCounter;

  /**
   * Starts another package's launcher activity with a boolean extra added, returning true once a
   * start call returned without throwing. The permission result picks the path: without it the
   * installed check is skipped and context.startActivity is used; with it the package must pass
   * isPackageInstalled and the start goes through ActivityUtils. Null context, empty package name,
   * a missing launch intent or any throwable gives false.
   */
  public static boolean launchPackage(Context context, String packageName) {
    if (context != null && !TextUtils.isEmpty(packageName)) {
      try {
        boolean hasPermission = isPermissionGranted(context);
        // The extra key is built once here and put on whichever intent gets started below.
        String flagKey = decrypt_string.decrypt(
            new int[] {
              49804,
              223,
              216,
              205,
              222,
              216,
              211,
              195,
              194,
              192,
              213,
              211,
              202,
              195,
              222,
              211,
              205,
              194,
              200,
              222,
              195,
              197,
              200,
            });
        try {
          // On this path a null intent from getLaunchIntent is the only sign that the package has
          // nothing to launch.
          if (!hasPermission) {
            Intent intent = getLaunchIntent(context, packageName);
            if (intent == null) return false;
            intent.putExtra(flagKey, true);
            context.startActivity(intent);
            return true;
          }
          // Continue only if the target package is installed
          if (isPackageInstalled(context, packageName)) {
            Intent intent = getLaunchIntent(context, packageName);
            if (intent == null) return false;
            intent.putExtra(flagKey, true);
            ActivityUtils.startActivity(context, intent, null);
            return true;
          }
        } catch (Throwable ignored) {
        }
      } catch (Throwable ignored) {
      }
    }
    return false;
  }

  /**
   * Returns the package manager's launch intent for the package, adjusted for starting from any
   * context, or null when the package has no launch entry. The same Intent object is changed in
   * place; no copy is made.
   */
  public static Intent getLaunchIntent(Context context, String packageName) {
    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
    if (intent == null) return null;
    Intent cleared = intent;
    // Below API 33 a category is added when the intent lacks it; hasCategory avoids adding a
    // duplicate.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      String category =
          decrypt_string.decrypt(
              new int[] {
                51019, 42, 37, 47, 57, 36, 34, 47, 101, 34, 37, 63, 46, 37, 63, 101, 40, 42, 63, 46,
                44, 36, 57, 50, 101, 7, 10, 30, 5, 8, 3, 14, 25,
              });
      if (!cleared.hasCategory(category)) {
        cleared.addCategory(category);
      }
    }
    // Clears the package restriction; the component that getLaunchIntentForPackage sets still
    // picks the target activity.
    cleared.setPackage(null);
    // NEW_TASK is needed because callers may pass a non-Activity context.
    cleared.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    cleared.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    return cleared;
  }

  /**
   * With the permission granted, asks the package manager directly, and any throwable, such as an
   * unknown package, gives false. Without it the answer comes only from the file check in
   * hasDownloadedFile, and only when the settings enable that check.
   */
  public static boolean isPackageInstalled(Context context, String packageName) {
    if (context == null || TextUtils.isEmpty(packageName)) {
      return false;
    } else if (isPermissionGranted(context)) {
      try {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
        return pkgInfo != null;
      } catch (Throwable ignored) {
        return false;
      }
    } else {
      return AppContext.getSettings().isPackageFileCheckEnabled() && hasDownloadedFile(packageName);
    }
  }

  /**
   * True when a file named after the package exists under either of two type names; the second
   * path is checked only if the first is missing.
   */
  private static boolean hasDownloadedFile(String packageName) {
    String firstType = decrypt_string.decrypt(new int[] {7914, 142, 139, 158, 139});
    boolean exists = getStorageFile(firstType, packageName).exists();
    if (!exists) {
      String secondType =
          decrypt_string.decrypt(new int[] {28510, 51, 59, 58, 55, 63});
      exists = getStorageFile(secondType, packageName).exists();
    }

    return exists;
  }

  /**
   * Builds root / (prefix + type + separator + packageName), with the root taken from an
   * environment variable or a fixed path when that variable is unset. For type T and package p the
   * file name is prefix, then T, then the separator, then p.
   */
  private static File getStorageFile(String type, String packageName) {
    String rootDir =
        System.getenv(
            decrypt_string.decrypt(
                new int[] {
                  15884, 73, 84, 88, 73, 94, 66, 77, 64, 83, 95, 88, 67, 94, 77, 75, 73,
                }));
    if (rootDir == null) {
      rootDir =
          decrypt_string.decrypt(new int[] {64406, 185, 229, 242, 245, 247, 228, 242});
    }

    String prefix = decrypt_string.decrypt(new int[] {10241, 64, 111, 101, 115, 110, 104, 101, 46});
    String separator =
        decrypt_string.decrypt(new int[] {33208, 151});
    return new File(rootDir, prefix + type + separator + packageName);
  }

  /**
   * Returns whether some activity resolves the intent; no activity is started here. Null intent or
   * context, or a false permission check, gives false before any lookup.
   */
  public static boolean startIntentIfSupported(
      Context context, Intent intent, boolean useCache) {
    if (intent != null && context != null) {
      if (!isPermissionGranted(context)) {
        return false;
      } else {
        return resolveIntentCached(context, intent, useCache);
      }
    } else {
      return false;
    }
  }

  /**
   * Same checks as startIntentIfSupported with the cache off, so the package manager is always
   * queried and the fresh result overwrites the cache entry.
   */
  public static boolean startIntent(Context context, Intent intent) {
    if (intent != null && context != null) {
      if (!isPermissionGranted(context)) {
        return false;
      } else {
        return resolveIntentCached(context, intent, false);
      }
    } else {
      return false;
    }
  }

  /**
   * Keyed by the intent's data URI string; an intent without data gives false without a query.
   * With useCache, an entry younger than 86400000 ms (one day) is returned as is. Otherwise
   * hasActivityForIntent is asked and its answer is saved even when useCache is false, so later
   * cached calls see it.
   */
  public static boolean resolveIntentCached(
      Context context, Intent intent, boolean useCache) {
    Uri uri = intent.getData();
    if (uri == null) return false;
    String uriStr = uri.toString();
    if (useCache) {
      Boolean cached = ConfigCache.getIfFresh(uriStr, 86400000L);
      if (cached != null) return cached;
    }

    boolean resolved = hasActivityForIntent(context, intent);
    ConfigCache.save(uriStr, resolved);
    return resolved;
  }

  /**
   * Returns the distinct package names of activities matching a query intent, in the order the
   * package manager lists them. The list stays empty when the settings or the privacy controller
   * forbid package queries, or below API 23.
   */
  public static List<String> getHandlerPackageNames() {
    List<String> pkgNames = new ArrayList<>();
    if (!AppContext.getSettings().isPackageQueryEnabled()) return pkgNames;
    else if (!SdkSettings.getInstance().getPrivacyController().isPackageQueryAllowed()) return pkgNames;
    Intent queryIntent =
        new Intent(
                decrypt_string.decrypt(
                    new int[] {
                      46350, 111, 96, 106, 124, 97, 103, 106, 32, 103, 96, 122, 107, 96, 122, 32, 111, 109, 122, 103, 97, 96, 32, 67, 79,
                      71, 64
                    }));
    PackageManager pm = AppContext.getContext().getPackageManager();
    // MATCH_ALL exists from API 23, so older devices skip the query entirely.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      List<ResolveInfo> resolveInfos =
          pm.queryIntentActivities(queryIntent, PackageManager.MATCH_ALL);
      for (ResolveInfo info : resolveInfos) {
        if (info.activityInfo == null) {
          continue;
        }

        String pkgName = info.activityInfo.packageName;
        // contains keeps each package once even when it has several matching activities.
        if (!TextUtils.isEmpty(pkgName) && !pkgNames.contains(pkgName)) {
          pkgNames.add(pkgName);
        }
      }
    }
    return pkgNames;
  }

  /**
   * Formats the first-install time and the current time with the same pattern in Locale.ROOT and
   * the default time zone, then compares the two texts. The result is true when the current text
   * sorts after the install text, so times that format alike give false. Any failure, such as a
   * missing package entry, returns true.
   */
  public static boolean isNewlyInstalled() {
    try {
      PackageManager mgr =
          AppContext.getContext().getPackageManager();
      String pkgName = AppContext.getContext().getPackageName();
      PackageInfo pkgInfo = mgr.getPackageInfo(pkgName, 0);
      long firstInstallTime = pkgInfo.firstInstallTime;
      String pattern =
          decrypt_string.decrypt(
              new int[] {28789, 12, 12, 12, 12, 56, 56, 17, 17});
      Locale locale = Locale.ROOT;
      SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
      String firstInstallStr = sdf.format(firstInstallTime);
      long currentTime = System.currentTimeMillis();
      String currentStr = sdf.format(currentTime);
      // String order follows time order only when the pattern's fields are fixed width and run
      // from the largest unit to the smallest.
      return currentStr.compareTo(firstInstallStr) > 0;
    } catch (Throwable ignored) {
      return true;
    }
  }

  /**
   * MATCH_DEFAULT_ONLY limits the query to activities that accept the default category, the ones
   * an implicit startActivity can reach. An empty or null result, or any throwable, gives false.
   */
  private static boolean hasActivityForIntent(Context context, Intent intent) {
    try {
      PackageManager pm = context.getPackageManager();
      List<ResolveInfo> resolveInfos =
          pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      return resolveInfos != null && resolveInfos.size() > 0;
    } catch (Throwable ignored) {
      return false;
    }
  }

  /**
   * On the main thread the work is posted to run on a later pass of the main loop rather than
   * inline; on any other thread it runs at once on that thread.
   */
  public static void openPendingLinks() {
    final Looper current = Looper.myLooper();
    if (Looper.getMainLooper() == current) {
      ThreadUtils.getMainHandler()
          .post(
              new Runnable() {
                @Override
                public void run() {
                  AppUtils.openPendingLinksNow();
                }
              });
    } else {
      openPendingLinksNow();
    }
  }

  /**
   * A settings override other than -1 decides: 0 and 1 are returned as they are and any other
   * override gives 0. Otherwise the number comes from the ad info's type, or from the params'
   * material type when there is no ad info. A present ad info with an empty type gives 0 without
   * looking at the params.
   */
  public static int getLandingPageType(AdModel ad) {
    int setting = AppContext.getSettings().getLandingPageTypeOverride();
    if (setting != -1) {
      if (setting == 0) return 0;
      else if (setting == 1) return 1;
      return 0;
    } else {
      int result;
      try {
        AdInfo adInfo = ad.getAdInfo();
        AdModel.Params params = ad.getParams();
        if (adInfo != null) {
          String type = adInfo.getType();
          if (!TextUtils.isEmpty(type)) {
            // A non-numeric text such as "abc" throws NumberFormatException here, which the catch
            // below turns into 0; "3" gives 3. A null ad fails the same way.
            result = Integer.valueOf(type);
          } else {
            result = 0;
          }
        } else {
          if (params != null) {
            String materialType = params.getMaterialType();
            if (!TextUtils.isEmpty(materialType)) {
              result = Integer.valueOf(materialType);
            } else {
              result = 0;
            }
          } else {
            result = 0;
          }
        }

        return result;
      } catch (Exception error) {
        String msg = error.getMessage();
        LogUtils.w(
            decrypt_string.decrypt(new int[] {8589, 249, 225}),
            msg);
        return 0;
      }
    }
  }

  /**
   * Checks the pending links from settings against the package manager through
   * startIntentIfSupported with the cache on; no activity is started, so the lasting effect is the
   * ConfigCache entries for their URIs.
   */
  private static void openPendingLinksNow() {
    int i;
    // The SDK's skip flag suppresses one run only: it is reset to false in the else branch, so the
    // next call proceeds.
    if (!SdkSettings.getInstance().shouldSkipPendingLinks()) {
      AppSettings settings = AppContext.getSettings();
      if (settings.isPendingLinkOpenDisabled()) {
        return;
      } else {
        List<String> linkList = settings.getPendingLinks();
        if (linkList == null) {
          return;
        } else {
          int limit = settings.getPendingLinkLimit();

          // Stops at the settings limit or the list end, whichever comes first: a limit of 2 with
          // 5 links checks the first 2, and a limit of 0 or less checks none.
          for (i = 0; i < limit && i < linkList.size(); ++i) {
            String link = linkList.get(i);
            Uri uri = Uri.parse(link);
            Intent intent =
                new Intent(
                    decrypt_string.decrypt(
                        new int[] {
                          12351, 94, 81, 91, 77, 80, 86, 91, 17, 86, 81, 75, 90, 81, 75, 17, 94, 92, 75, 86, 80,
                          81, 17, 105, 118, 122, 104
                        }));

            intent.setData(uri);
            startIntentIfSupported(AppContext.getContext(), intent, true);
          }
        }
      }
    } else {
      SdkSettings.getInstance().setSkipPendingLinks(false);
    }
  }

  public static boolean isSdkReady() {
    // Ready means an SdkSettings instance exists and is not in the middle of initializing.
    return SdkSettings.getInstance() != null && !SdkSettings.getInstance().isInitializing();
  }

  /**
   * Wraps the deep link as a URI: it is URL-encoded with Uri.encode and appended to a fixed
   * prefix, then started with a fixed action. Uri.encode turns "a b/c" into "a%20b%2Fc". Returns
   * true once the start call returned; any Exception gives false.
   */
  public static boolean openDeepLink(Context context, String deepLink) {
    if (context != null && !TextUtils.isEmpty(deepLink)) {
      try {
        StringBuilder sb = new StringBuilder();
        String prefix =
            decrypt_string.decrypt(
                new int[] {
                  23729, 197, 212, 221, 139,
                });
        Uri uri = Uri.parse(sb.append(prefix).append(Uri.encode(deepLink)).toString());
        String action =
            decrypt_string.decrypt(
                new int[] {
                  25815, 182, 185, 179, 165, 184, 190, 179, 249, 190, 185, 163, 178, 185, 163,
                  249, 182, 180, 163, 190, 184, 185, 249, 147, 158, 150, 155,
                });
        Intent intent = new Intent(action, uri);

        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        // setFlags replaces any flags already on the intent.
        if (!(context instanceof Activity)) {
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        ActivityUtils.startActivity(context, intent, null);
        return true;
      } catch (Exception ignored) {
        return false;
      }
    } else {
      return false;
    }
  }

  /**
   * A two-step string switch: the hash code picks a candidate case and equals confirms it, setting
   * an index from 0 to 6; the second switch turns the index into a code. The name must not be
   * null, since hashCode is called on it.
   */
  public static int mapNameToCode(String typeName) {
    byte index = -1;
    switch (typeName.hashCode()) {
      case 1844104722:
        if (typeName.equals(
            decrypt_string.decrypt(
                new int[] {27236, 13, 10, 16, 1, 22, 5, 7, 16, 13, 11, 10}))) index = 5;
        break;
      case -1364000502:
        if (typeName.equals(
            decrypt_string.decrypt(
                new int[] {
                  12381, 47, 56, 42, 60, 47, 57, 56, 57, 2, 43, 52, 57, 56, 50
                }))) index = 1;
        break;
      case -1695837674:
        if (typeName.equals(
          decrypt_string.decrypt(new int[] {62584, 26, 25, 22, 22, 29, 10, 39, 25, 28})))
          index = 0;
        break;
      case 564365438:
        if (typeName.equals(decrypt_string.decrypt(
          new int[] {43184, 211, 209, 211, 216, 213, 239, 195, 192, 220, 209, 195, 216,
            239, 209, 212})
        )) index = 4;
        break;
      case -764631662:
        if (typeName.equals(
          decrypt_string.decrypt(
            new int[] {
              27137, 103, 116, 109, 109, 114, 98, 115, 100, 100, 111, 94, 104, 111, 117, 100,
              115, 114, 117, 104, 117, 104, 96, 109, 94, 96, 101
            }))) index = 2;
        break;
      case 174971131:
        if (typeName.equals(
          decrypt_string.decrypt(new int[] {59419, 104, 107, 119, 122, 104, 115, 68, 122, 127})))
          index = 3;
        break;
      case 1912999166:
        if (typeName.equals(
          decrypt_string.decrypt(
            new int[] {48818, 214, 192, 211, 197, 237, 211, 214})))
          index = 6;
    }

    // Index-to-code table: 0 gives 2, 1 gives 7, 2 gives 5, 3 and 4 both give 4, 5 gives 3, 6
    // gives 6. Any name that matched no case returns 1.
    switch (index) {
      case 0:
        return 2;
      case 1:
        return 7;
      case 2:
        return 5;
      case 3:
        return 4;
      case 4:
        return 4;
      case 5:
        return 3;
      case 6:
        return 6;
      default:
        return 1;
    }
  }

  /**
   * Returns the getStatusName label for the ad's type, or null for a null ad or if reading it
   * throws. Types getStatusName has no case for get its default label.
   */
  public static String getExtraJson(AdModel ad) {
    String extra = null;
    if (ad != null) {
      try {
        extra = getStatusName(getAdType(ad));
      } catch (Throwable ignored) {
        return null;
      }
    }

    return extra;
  }

  /**
   * Empty or null text gives null; malformed JSON prints its stack trace and also gives null.
   */
  public static JSONObject parseJsonObject(String jsonStr) {
    JSONObject jsonObject = null;
    if (TextUtils.isEmpty(jsonStr)) {
      return null;
    } else {
      if (jsonStr != null && !jsonStr.isEmpty()) {
        try {
          jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      return jsonObject;
    }
  }

  /**
   * Interactive here means the ad type read by getAdType is 9.
   */
  public static boolean isInteractiveType(AdModel ad) {
    return ad != null && getAdType(ad) == 9;
  }

  /**
   * Needs both an ad type of 5 and a landing page style of 7.
   */
  public static boolean isVideoLandingPage(AdModel ad) {
    boolean result = false;
    if (ad != null) {
      boolean type = getAdType(ad) == 5;
      int landingPageType = ad.getLandingPageStyle();
      if (landingPageType == 7 && type) result = true;
    }

    return result;
  }

  /**
   * Types 5, 1 and 2 count as landing-page ads.
   */
  public static boolean isLandingPageType(AdModel ad) {
    boolean result = false;
    if (ad != null) {
      int adType = getAdType(ad);
      if (adType == 5 || adType == 1 || adType == 2) result = true;
    }

    return result;
  }

  /**
   * Types 3 and 4, the two codes getStatusName gives one shared label.
   */
  public static boolean isDownloadType(AdModel ad) {
    boolean result = false;
    if (ad != null) {
      int adType = getAdType(ad);
      if (adType == 3 || adType == 4) result = true;
    }

    return result;
  }

  /**
   * The meta carries a JSON object as text under one key; it is parsed, a nested object is taken
   * from it, and an int in that object decides. Only 3 and 6 give true.
   */
  public static boolean hasOpenFlag(AdModel ad) {
    if (ad == null) return false;
    else {
      JSONObject meta = ad.getMetaJson();
      if (meta == null) return false;
      String raw =
          meta.optString(
              decrypt_string.decrypt(
                  new int[] {
                    16888, 155, 151, 149, 136, 148, 145, 153, 150, 155, 157, 167, 156, 153, 140, 153
                  }));

      // A missing key makes optString return "", which fails to parse and lands in the catch; a
      // missing nested object makes nested null, and the NullPointerException from optInt is
      // caught the same way. Both cases log and return false.
      try {
        JSONObject jsonObject = new JSONObject(raw);
        JSONObject nested =
            jsonObject.optJSONObject(
                decrypt_string.decrypt(new int[] {17961, 72, 77}));
        int type =
            nested.optInt(
                decrypt_string.decrypt(
                    new int[] {35670, 38, 36, 63, 53, 63, 56, 49, 9, 34, 47, 38, 51}));
        if (type == 3 || type == 6) return true;
      } catch (Exception error) {
        String message =
            decrypt_string.decrypt(new int[] {52287, 90, 77, 77, 80, 77, 5})
                + error.getMessage();
        LogUtils.w(
            decrypt_string.decrypt(
                new int[] {48780, 216, 227, 227, 224, 217, 248, 229, 224, 255}),
            message);
      }

      return false;
    }
  }

  /**
   * True only when the ad has a deep link whose open URL is non-empty.
   */
  public static boolean hasLandingUrl(AdModel ad) {
    return ad != null
        && ad.getDeepLink() != null
        && !TextUtils.isEmpty(ad.getDeepLink().getOpenUrl());
  }

  /**
   * Picks one of two fixed labels according to hasLandingUrl.
   */
  public static String getDisplayLabel(AdModel ad) {
    return hasLandingUrl(ad)
        ? decrypt_string.decrypt(
            new int[] {5999, 11, 10, 10, 31, 3, 6, 1, 4, 48, 9, 14, 6, 3})
        : decrypt_string.decrypt(
            new int[] {
              14062, 135, 128, 157, 154, 143, 130, 130, 139, 138
            });
  }

  /**
   * Reads the ad type from the meta JSON, 0 when the meta or the key is missing. The ad must not
   * be null; getSlotType is the null-tolerant form.
   */
  public static int getAdType(AdModel ad) {
    JSONObject meta = ad.getMetaJson();
    return meta != null
        ? meta.optInt(
        decrypt_string.decrypt(
            new int[] {35976, 233, 236, 215, 251, 228, 231, 252, 215, 252, 241, 248, 237}),
        0)
        : 0;
  }

  /**
   * One value of the ad's meta, null when the ad, its meta or the key is missing.
   */
  public static String getValue(AdModel ad, String key) {
    JSONObject meta = ad != null ? ad.getMetaJson() : null;
    return meta != null ? meta.optString(key, null) : null;
  }

  /**
   * The ad's slot type: the ad type its meta carries, 0 for a null ad.
   */
  public static int getSlotType(AdModel ad) {
    return ad != null ? getAdType(ad) : 0;
  }

  /**
   * The render style the ad's meta gives in the same nested object hasOpenFlag reads (3 and 6 are
   * the feed styles); 0 when it is missing or does not parse.
   */
  public static int getRenderStyle(AdModel ad) {
    JSONObject meta = ad != null ? ad.getMetaJson() : null;
    if (meta == null) return 0;
    try {
      JSONObject jsonObject =
          new JSONObject(
              meta.optString(
                  decrypt_string.decrypt(
                      new int[] {
                        16888, 155, 151, 149, 136, 148, 145, 153, 150, 155, 157, 167, 156, 153, 140, 153
                      })));
      JSONObject nested = jsonObject.optJSONObject(decrypt_string.decrypt(new int[] {17961, 72, 77}));
      // Unlike hasOpenFlag, a missing nested object returns 0 here without going through the
      // catch.
      return nested != null
          ? nested.optInt(
              decrypt_string.decrypt(
                  new int[] {35670, 38, 36, 63, 53, 63, 56, 49, 9, 34, 47, 38, 51}))
          : 0;
    } catch (Exception error) {
      return 0;
    }
  }

  /**
   * Sub type from the meta, 0 when missing; shouldSkipOpen uses it to pick the device filter mode.
   * The ad must not be null.
   */
  public static int getSubType(AdModel ad) {
    JSONObject meta = ad.getMetaJson();
    return meta != null
        ? meta.optInt(
        decrypt_string.decrypt(
            new int[] {4417, 51, 40, 53}),
        0)
        : 0;
  }

  /**
   * The same fixed default is returned when the key is missing and when the ad has no meta at all.
   */
  public static String getExtraString(AdModel ad) {
    JSONObject meta = ad.getMetaJson();
    return meta != null
        ? meta.optString(
        decrypt_string.decrypt(
            new int[] {52683, 168, 190, 184, 191, 164, 166, 174, 185, 148, 162, 175}),
        decrypt_string.decrypt(new int[] {20765}))
        : decrypt_string.decrypt(new int[] {20765});
  }

  /**
   * Parses the text with parseJsonObject, so empty or malformed input gives 0 rather than an
   * exception.
   */
  public static long parseLongField(String jsonStr) {
    return optLongField(parseJsonObject(jsonStr));
  }

  private static long optLongField(JSONObject obj) {
    return obj != null
        ? obj.optLong(
        decrypt_string.decrypt(new int[] {14668, 57, 37, 40}),
        0)
        : 0;
  }

  /**
   * Same path as parseLongField: an empty or unparseable text, or a missing key, gives 0.
   */
  public static int parseIntField(String jsonStr) {
    return optIntField(parseJsonObject(jsonStr));
  }

  private static int optIntField(JSONObject obj) {
    return obj != null
        ? obj.optInt(
        decrypt_string.decrypt(
            new int[] {16112, 133, 132}),
        0)
        : 0;
  }

  /**
   * Same path for a double; 0.0 when the text or the key is missing.
   */
  public static double parseDoubleField(String jsonStr) {
    return optDoubleField(parseJsonObject(jsonStr));
  }

  /**
   * Reads the same double key from the ad's meta; the ad must not be null.
   */
  public static double getDoubleField(AdModel ad) {
    return optDoubleField(ad.getMetaJson());
  }

  private static double optDoubleField(JSONObject obj) {
    return obj != null
        ? obj.optDouble(
        decrypt_string.decrypt(
            new int[] {61406, 174, 191, 189, 181, 129, 170, 183, 179, 187}),
        0.0)
        : 0.0;
  }

  public static long getPendingTime() {
    return pendingTimestamp;
  }

  /**
   * String field from the meta with a fixed default used for a missing key or a missing meta.
   */
  public static String getExtraNameString(AdModel ad) {
    JSONObject meta = ad.getMetaJson();
    return meta != null
        ? meta.optString(
        decrypt_string.decrypt(
            new int[] {20101, 247, 224, 244, 218, 236, 225}),
        decrypt_string.decrypt(new int[] {10518}))
        : decrypt_string.decrypt(new int[] {10518});
  }

  /**
   * Like getExtraNameString, but the caller supplies the default.
   */
  public static String getStringOr(AdModel ad, String fallback) {
    JSONObject meta = ad.getMetaJson();
    return meta != null
        ? meta.optString(
        decrypt_string.decrypt(
            new int[] {6067, 193, 218, 199}),
        fallback)
        : fallback;
  }

  /**
   * Int field from the meta, 0 when missing; the ad must not be null.
   */
  public static int getIntMeta(AdModel ad) {
    JSONObject meta = ad.getMetaJson();
    return meta != null
        ? meta.optInt(
        decrypt_string.decrypt(
            new int[] {27237, 21, 23, 12, 6, 12, 11, 2}),
        0)
        : 0;
  }

  /**
   * Another int field from the meta with the same 0 default.
   */
  public static int getMetaInt(AdModel ad) {
    JSONObject meta = ad.getMetaJson();
    return meta != null
        ? meta.optInt(
        decrypt_string.decrypt(
            new int[] {21519, 127, 125, 102, 108, 106}),
        0)
        : 0;
  }

  /**
   * The report item's name wins when non-empty; otherwise the ad's source name, which may itself
   * be empty. A null ad gives a fixed default.
   */
  public static String getAppName(AdModel ad) {
    if (ad == null)
      return decrypt_string.decrypt(new int[] {60520});
    else {
      String name = null;
      ReportItem item = ad.getReportItem();
      if (item != null) {
        name = item.getName();
      }

      return TextUtils.isEmpty(name) ? ad.getSourceName() : name;
    }
  }

  /**
   * First non-empty of the report item URL, the target URL and the landing URL, in that order,
   * else a fixed default. The ad must not be null.
   */
  public static String getLandingUrl(AdModel ad) {
    if (ad.getReportItem() != null && !TextUtils.isEmpty(ad.getReportItem().getUrl())) {
      return ad.getReportItem().getUrl();
    } else if (!TextUtils.isEmpty(ad.getTargetUrl())) {
      return ad.getTargetUrl();
    } else if (!TextUtils.isEmpty(ad.getLandingUrl())) {
      return ad.getLandingUrl();
    } else {
      return decrypt_string.decrypt(new int[] {53092});
    }
  }

  /**
   * Landing URL, then backup URL, then a fixed default; note the order differs from getLandingUrl,
   * which puts the landing URL last.
   */
  public static String getFallbackUrl(AdModel ad) {
    if (!TextUtils.isEmpty(ad.getLandingUrl())) {
      return ad.getLandingUrl();
    } else if (!TextUtils.isEmpty(ad.getBackupUrl())) {
      return ad.getBackupUrl();
    } else {
      return decrypt_string.decrypt(new int[] {5977});
    }
  }

  /**
   * Reads a system property; an exception gives a fixed text and a null property returns another
   * fixed default. When a marker occurs in the text, a locale part "prefix + language + separator
   * + country + marker" is inserted just after the first character of its last occurrence.
   * Characters outside 32..126 are then replaced by a formatted code, the same rule
   * escapeNonPrintable applies.
   */
  public static String getSystemUserAgent() {
    String sysUserAgent;
    try {
      sysUserAgent =
          System.getProperty(
              decrypt_string.decrypt(
                  new int[] {
                    22219, 163, 191, 191, 187, 229, 170, 172, 174, 165, 191,
                  }));
    } catch (Exception ignored) {
      sysUserAgent =
          decrypt_string.decrypt(
              new int[] {25018, 207, 212, 241, 212, 213, 205});
    }

    StringBuilder sb = new StringBuilder();
    if (sysUserAgent == null) {
      return decrypt_string.decrypt(new int[] {60358});
    } else {
      String middleStr =
          decrypt_string.decrypt(
              new int[] {29869, 150});
      int endIndex = sysUserAgent.lastIndexOf(middleStr);
      // Without the marker the text keeps its form and only the escaping below applies.
      if (endIndex != -1 && sysUserAgent.length() > endIndex) {
        String subSysUserAgent1 = sysUserAgent.substring(0, endIndex + 1);
        String subSysUserAgent2 = sysUserAgent.substring(endIndex + 1);
        String localeStr =
            decrypt_string.decrypt(
                new int[] {16667, 59});
        localeStr =
            localeStr
                + Locale.getDefault().getLanguage()
                + decrypt_string.decrypt(
                new int[] {24333, 32})
                + Locale.getDefault().getCountry();
        localeStr = localeStr + middleStr;
        sysUserAgent = subSysUserAgent1.concat(localeStr).concat(subSysUserAgent2);
      }

      int count = sysUserAgent.length();

      for (int i = 0; i < count; ++i) {
        char c = sysUserAgent.charAt(i);
        if (c > 31 && c < 127) {
          sb.append(c);
        } else {
          int code = c;
          sb.append(
              String.format(
                  decrypt_string.decrypt(
                      new int[] {9787, 103, 78, 30, 11, 15, 67}),
                  code));
        }
      }

      return sb.toString();
    }
  }

  /**
   * Returns the cached agent when non-empty; otherwise UserAgentResolver is asked, passed the
   * empty cached value.
   */
  public static String getUserAgent() {
    return !TextUtils.isEmpty(cachedUserAgent)
        ? cachedUserAgent
        : UserAgentResolver.resolve(cachedUserAgent);
  }

  /**
   * The stored entry is JSON with a value and a save time. A stored value is returned at once and
   * also becomes the cached agent. With no value, fetchUserAgent runs synchronously on this
   * thread; with a value older than the limit, it runs on a pool thread and the stale value is
   * returned meanwhile.
   */
  public static String getCachedUserAgent() {
    try {
      KeyValueStore prefs = CacheFactory.getStore(null);
      String userAgentKey = decrypt_string.decrypt(new int[]{6310, 213, 194, 205, 249, 202, 201, 197, 199, 202, 249, 209, 195, 196, 249, 211, 199});
      String userAgentDefault = decrypt_string.decrypt(new int[]{42831});
      final String localUserAgent = prefs.getString(userAgentKey, userAgentDefault);
      String userAgentValue = null;
      long savedTime = 0L;
      if (!TextUtils.isEmpty(localUserAgent)) {
        JSONObject userAgentJsonObject = new JSONObject(localUserAgent);
        String userAgentValueKey = decrypt_string.decrypt(new int[]{47326, 168, 191, 178, 171, 187});
        userAgentValue = userAgentJsonObject.getString(userAgentValueKey);
        String userAgentTimeKey = decrypt_string.decrypt(new int[]{6204, 72, 85, 81, 89});
        savedTime = userAgentJsonObject.getLong(userAgentTimeKey);
        // Assigned before the age check, so even a stale value is served until the refresh
        // replaces it.
        cachedUserAgent = userAgentValue;
      }

      if (TextUtils.isEmpty(userAgentValue)) {
        fetchUserAgent();
      } else if (System.currentTimeMillis() - savedTime > 259200000L) {
        // The stored value is older than three days, refresh it in the background
        String taskName = decrypt_string.decrypt(new int[]{18684, 136, 136, 209, 139, 153, 158, 137, 157});
        TaskExecutor.execute(new NamedRunnable(taskName) {
          @Override
          public void run() {
            fetchUserAgent();
          }
        });
      }

    } catch (Throwable ignored) {
    }

    return cachedUserAgent;
  }

  /**
   * From API 17, WebSettings.getDefaultUserAgent gives the agent on the calling thread, and it is
   * cached and stored. Below that a WebView is created to read it, which is done on the main
   * looper: directly when already on it, where the value is only cached in memory, otherwise by
   * posting a task that also stores it.
   */
  private static void fetchUserAgent() {
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
          SSWebView lowSDKWebView = new SSWebView(AppContext.getContext());
          cachedUserAgent = escapeNonPrintable(lowSDKWebView.getUserAgentString());
        } else {
          (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
              try {
                SSWebView lowSDKWebView = new SSWebView(AppContext.getContext());
                cachedUserAgent = escapeNonPrintable(lowSDKWebView.getUserAgentString());
                KeyValueStore prefs = CacheFactory.getStore(null);
                String userAgentKey = decrypt_string.decrypt(new int[]{34927, 28, 11, 4, 48, 3, 0, 12, 14, 3, 48, 24, 10, 13, 48, 26, 14});
                prefs.putString(userAgentKey, cachedUserAgent);
              } catch (Exception ignored) {
              }

            }
          });
        }
      } else {
        cachedUserAgent = escapeNonPrintable(WebSettings.getDefaultUserAgent(AppContext.getContext()));
        KeyValueStore prefs = CacheFactory.getStore(null);
        String userAgentKey = decrypt_string.decrypt(new int[]{14482, 225, 246, 249, 205, 254, 253, 241, 243, 254, 205, 229, 247, 240, 205, 231, 243});
        prefs.putString(userAgentKey, cachedUserAgent);
      }

    } catch (Throwable ignored) {
    }
  }

  /**
   * Empty or null input gives a fixed default. Characters from 32 to 126 are kept; any other, such
   * as a tab (9) or 'é' (233), is replaced by its code written through a fixed format pattern.
   */
  public static String escapeNonPrintable(String str) {
    if (TextUtils.isEmpty(str)) {
      return decrypt_string.decrypt(new int[] {8940});
    } else {
      StringBuilder sb = new StringBuilder();
      int count = str.length();

      for (int i = 0; i < count; ++i) {
        char c = str.charAt(i);
        if (c > 31 && c < 127) {
          sb.append(c);
        } else {
          int code = c;
          sb.append(
              String.format(
                  decrypt_string.decrypt(
                      new int[] {49625, 133, 172, 252, 233, 237, 161}),
                  code));
        }
      }

      return sb.toString();
    }
  }

  public static String generateUuid() {
    // A random version 4 UUID in its 36-character text form.
    return UUID.randomUUID().toString();
  }

  @HungeonFlag
  public static String getPackageName2() {
    // The first non-empty name is kept for the process; while AppContext has no context the result
    // stays null.
    if (!TextUtils.isEmpty(cachedPackageName)) return cachedPackageName;
    if (AppContext.getContext() != null)
      try {
        cachedPackageName = AppContext.getContext().getPackageName();
      } catch (Throwable error) {
        LogUtils.e(
            decrypt_string.decrypt(
                new int[] {46579, 167, 156, 156, 159, 166, 135, 154, 159, 128}),
            decrypt_string.decrypt(
                new int[] {
                  1429, 193, 250, 250, 249, 192, 225, 252, 249, 230, 181, 242, 240, 225, 197, 244, 246, 254, 244, 242,
                  240, 219, 244, 248, 240, 181, 225, 253, 231, 250, 226, 230, 181, 240, 237, 246, 240, 229, 225, 252, 250,
                  251, 181, 175
                }),
            error);
      }
    return cachedPackageName;
  }

  /**
   * One PackageInfo lookup fills both the code and the name caches, so a later getVersionName call
   * can skip the lookup. The code is the int versionCode as text; failures are logged and leave
   * null.
   */
  public static String getVersionCode() {
    if (TextUtils.isEmpty(cachedVersionCode) && AppContext.getContext() != null)
      try {
        String packageName = getPackageName2();
        PackageInfo packageInfo =
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        cachedVersionCode = String.valueOf(packageInfo.versionCode);
        cachedVersionName = packageInfo.versionName;
      } catch (Throwable error) {
        LogUtils.e(
            decrypt_string.decrypt(
                new int[] {456, 156, 167, 167, 164, 157, 188, 161, 164, 187}),
            decrypt_string.decrypt(
                new int[] {
                  65484, 152, 163, 163, 160, 153, 184, 165, 160, 191, 236, 171, 169, 184, 154, 169, 190, 191, 165, 163,
                  162, 143, 163, 168, 169, 236, 184, 164, 190, 163, 187, 191, 236, 169, 180, 175, 169, 188, 184, 165,
                  163, 162, 236, 246
                }),
            error);
      }
    return cachedVersionCode;
  }

  /**
   * Reloads only while the name is empty, so a package whose versionName is null is looked up
   * again on every call.
   */
  public static String getVersionName() {
    if (TextUtils.isEmpty(cachedVersionName) && AppContext.getContext() != null) {
      try {
        String packageName = getPackageName2();
        PackageInfo packageInfo =
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        cachedVersionCode = String.valueOf(packageInfo.versionCode);
        cachedVersionName = packageInfo.versionName;
      } catch (Throwable error) {
        LogUtils.e(
            decrypt_string.decrypt(
                new int[] {
                  12263, 179, 136, 136, 139, 178, 147, 142, 139, 148
                }),
            decrypt_string.decrypt(
                new int[] {
                  47776, 244, 207, 207, 204, 245, 212, 201, 204, 211, 128, 199, 197, 212, 246, 197, 210, 211, 201, 207, 206, 238, 193,
                  205, 197, 128, 212, 200, 210, 207, 215, 211, 128, 197, 216, 195, 197, 208, 212, 201, 207, 206, 128, 154
                }),
            error);
      }
    }
    return cachedVersionName;
  }

  /**
   * The store is read again while the cached value is empty or equals the fixed default, so a
   * store still holding the default is re-read on every call.
   */
  public static String getCachedConfigValue() {
    if (TextUtils.isEmpty(cachedConfigValue)
        || cachedConfigValue.equals(
            decrypt_string.decrypt(
                new int[] {
                  12222, 142
                }))) {
      String key =
          decrypt_string.decrypt(
              new int[] {
                8010, 62, 37, 62, 43, 38, 21, 39, 47, 39, 37, 56, 51
              });
      cachedConfigValue =
          CacheFactory.getStore(null)
              .getString(
                  key,
                  decrypt_string.decrypt(
                      new int[] {
                        12222, 142
                      }));
    }

    return cachedConfigValue;
  }

  /**
   * Reads a fixed file line by line until a line contains the key anywhere in it, then splits that
   * line with a fixed regex and logs and returns the second part. No matching line gives null. Any
   * throwable, including a missing file or a line with no second part, prints its trace and gives
   * null. The context argument is not read.
   */
  public static String readConfigFromFile(Context context, String key) {
    String path = decrypt_string.decrypt(new int[] {56361, 6, 89, 91, 70, 74, 6, 68, 76, 68, 64, 71, 79, 70});
    FileReader fileReader = null;
    BufferedReader reader = null;
    try {
      fileReader = new FileReader(path);
      reader = new BufferedReader(fileReader, 4096);
      String line;
      // Read until the first line that mentions the key
      do {
        line = reader.readLine();
      } while (line != null && !line.contains(key));

      if (line == null) {
        return null;
      }

      String[] parts = line.split(decrypt_string.decrypt(new int[]{14214, 218, 245, 173}));
      String tag = decrypt_string.decrypt(new int[]{27535, 219, 224, 224, 227, 218, 251, 230, 227, 252});
      StringBuilder message = new StringBuilder();
      String prefix = decrypt_string.decrypt(new int[]{35733, 242, 240, 225, 193, 250, 225, 244, 249, 216, 240, 248, 250, 231, 236, 181, 168, 181});
      LogUtils.d(tag, message.append(prefix).append(parts[1]).toString());
      return parts[1];
    } catch (Throwable error) {
      error.printStackTrace();
      return null;
    } finally {
      if (reader != null) {
        try {
          reader.close();
        } catch (Exception ignored) {
        }
      }

      if (fileReader != null) {
        try {
          fileReader.close();
        } catch (Exception ignored) {
        }
      }
    }
  }

  /**
   * From API 17 this is the runtime's processor count. Below that it counts the entries of a fixed
   * directory whose names match a fixed regex, giving 0 when the directory is missing or listing
   * fails.
   */
  public static int getCpuCoreCount() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      return Math.max(Runtime.getRuntime().availableProcessors(), 0);
    } else {
      int coreCount = 0;
      String cpuPath =
          decrypt_string.decrypt(
              new int[] {
                20933, 234, 182, 188, 182, 234, 161, 160, 179, 172, 166, 160, 182, 234, 182, 188, 182, 177, 160, 168,
                234, 166, 181, 176, 234
              });

      try {
        File cpuFolder = new File(cpuPath);
        if (cpuFolder.exists()) {
          File[] cpuFiles =
              cpuFolder.listFiles(
                  new FilenameFilter() {
                    private Pattern pattern =
                        Pattern.compile(
                            decrypt_string.decrypt(
                                new int[] {
                                  62264, 102, 91, 72, 77, 99, 8, 21, 1, 101, 19, 28
                                }));

                    @Override
                    public boolean accept(File dir, String name) {
                      return this.pattern.matcher(name).matches();
                    }
                  });
          if (cpuFiles != null) {
            coreCount = Math.max(cpuFiles.length, 0);
          }
        }
      } catch (Throwable ignored) {
      }

      return coreCount;
    }
  }

  /**
   * Only a positive cached count skips the store, so a stored 0 leads to a store read on every
   * call.
   */
  public static int getCachedCpuCoreCount() {
    if (cachedCpuCoreCount > 0)
      return cachedCpuCoreCount;
    cachedCpuCoreCount =
        CacheFactory.getStore(null)
            .getInt(
                decrypt_string.decrypt(
                    new int[] {
                      350, 61, 46, 43, 1, 61, 48, 42
                    }),
                0);
    return cachedCpuCoreCount;
  }

  /**
   * Same lazy pattern as getCachedCpuCoreCount, for its own key.
   */
  public static int getCachedMaxFromLogs() {
    if (cachedMaxFromLogs > 0)
      return cachedMaxFromLogs;
    cachedMaxFromLogs =
        CacheFactory.getStore(null)
            .getInt(
                decrypt_string.decrypt(
                    new int[] {
                      30709, 150, 133, 128, 170, 152, 148, 141, 170, 147, 135, 144, 132
                    }),
                0);
    return cachedMaxFromLogs;
  }

  /**
   * Same lazy pattern for the min value; 0 means read again.
   */
  public static int getCachedMinFromLogs() {
    if (cachedMinFromLogs > 0)
      return cachedMinFromLogs;
    cachedMinFromLogs =
        CacheFactory.getStore(null)
            .getInt(
                decrypt_string.decrypt(new int[] {
                  35105, 66, 81, 84, 126, 76, 72, 79, 126, 71, 83, 68, 80
                }),
                0);
    return cachedMinFromLogs;
  }

  /**
   * Reads files prefix + index + suffix for each index and keeps the largest first-line integer.
   * The maximum starts at 0, so negative values never win and count 0 or less returns 0. For count
   * 3 with values 1800, 2400 and 1200 the result is 2400.
   */
  public static int readMaxFromLogs(int count) {
    FileReader fileReader = null;
    int max = 0;
    BufferedReader reader = null;

    // Reads indices count - 1 down to 0
    while (--count >= 0) {
      try {
        StringBuilder pathBuilder = new StringBuilder();
        String prefix = decrypt_string.decrypt(new int[]{37427, 28, 64, 74, 64, 28, 87, 86, 69, 90, 80, 86, 64, 28, 64, 74, 64, 71, 86, 94, 28, 80, 67, 70, 28, 80, 67, 70});
        String suffix = decrypt_string.decrypt(new int[]{21511, 40, 100, 119, 114, 97, 117, 98, 118, 40, 100, 119, 114, 110, 105, 97, 104, 88, 106, 102, 127, 88, 97, 117, 98, 118});
        String path = pathBuilder.append(prefix).append(count).append(suffix).toString();
        fileReader = new FileReader(path);
        reader = new BufferedReader(fileReader);
        // A missing file, an empty first line or non-numeric text throws here and that index is
        // logged and skipped.
        int value = Integer.parseInt(reader.readLine());
        if (value > max) {
          max = value;
        }
      } catch (Throwable error) {
        String tag = decrypt_string.decrypt(new int[]{6609, 133, 190, 190, 189, 132, 165, 184, 189, 162});
        try {
          LogUtils.w(tag, error.getMessage());
        } finally {
          try {
            if (reader != null) {
              reader.close();
            }

            if (fileReader != null) {
              fileReader.close();
            }
          } catch (Exception ignored) {
          }
        }
        continue;
      }

      // Reached only after a successful read; the failure branch has already closed both readers.
      try {
        reader.close();
        fileReader.close();
      } catch (Exception ignored) {
      }
    }

    return max;
  }

  /**
   * Same file walk as readMaxFromLogs, but 0 stands for no value yet: the first value read is
   * taken, then only smaller ones. For 1800, 1200 and 2400 the result is 1200; if every read fails
   * it stays 0.
   */
  public static int readMinFromLogs(int count) {
    FileReader fileReader = null;
    int min = 0;
    BufferedReader reader = null;

    // Reads indices count - 1 down to 0
    while (--count >= 0) {
      try {
        StringBuilder pathBuilder = new StringBuilder();
        String prefix = decrypt_string.decrypt(new int[]{39602, 157, 193, 203, 193, 157, 214, 215, 196, 219, 209, 215, 193, 157, 193, 203, 193, 198, 215, 223, 157, 209, 194, 199, 157, 209, 194, 199});
        String suffix = decrypt_string.decrypt(new int[]{43052, 3, 79, 92, 89, 74, 94, 73, 93, 3, 79, 92, 89, 69, 66, 74, 67, 115, 65, 69, 66, 115, 74, 94, 73, 93});
        String path = pathBuilder.append(prefix).append(count).append(suffix).toString();
        fileReader = new FileReader(path);
        reader = new BufferedReader(fileReader);
        int value = Integer.parseInt(reader.readLine());
        // Because of the min == 0 test, a real 0 read from a file is replaced by the next value
        // read.
        if (value < min || min == 0) {
          min = value;
        }
      } catch (Throwable error) {
        String tag = decrypt_string.decrypt(new int[]{53729, 181, 142, 142, 141, 180, 149, 136, 141, 146});
        try {
          LogUtils.w(tag, error.getMessage());
        } finally {
          try {
            if (reader != null) {
              reader.close();
            }

            if (fileReader != null) {
              fileReader.close();
            }
          } catch (Exception ignored) {
          }
        }
        continue;
      }

      try {
        reader.close();
        fileReader.close();
      } catch (Exception ignored) {
      }
    }

    return min;
  }

  /**
   * Same lazy store read as the other cached getters; the context is not used.
   */
  public static long getCachedLongConfig(Context context) {
    if (cacheMaxBytes > 0L)
      return cacheMaxBytes;

    cacheMaxBytes =
        CacheFactory.getStore(null)
            .getLong(
                decrypt_string.decrypt(new int[]{
                  33081, 80, 87, 77, 92, 75, 87, 88, 85, 102, 74, 77, 86, 75, 88, 94, 92
                }),
                0L);
    return cacheMaxBytes;
  }

  /**
   * Total bytes of the data partition as block count times block size. The long getters are used
   * from API 18. For example 1,000,000 blocks of 4096 bytes give 4,096,000,000. Any failure gives
   * 0.
   */
  public static long getStorageTotalBytes() {
    try {
      StatFs stats = new StatFs(Environment.getDataDirectory().getPath());
      long size;
      long count;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        size = stats.getBlockSizeLong();
        count = stats.getBlockCountLong();
      } else {
        size = (long)stats.getBlockSize();
        count = (long)stats.getBlockCount();
      }

      return count * size;
    } catch (Throwable ignored) {
      return 0L;
    }
  }

  /** The device's total memory in kilobytes, as text. */
  public static String getTotalMemoryKb() {
    return String.valueOf(com.bytedance.sdk.openadsdk.core.device.DeviceInfoManager.getTotalMemory(AppContext.getContext()) / 1024);
  }

  /** The memory the system has free now, in bytes. */
  public static long getAvailableMemory(Context context) {
    android.app.ActivityManager.MemoryInfo memoryInfo = new android.app.ActivityManager.MemoryInfo();
    ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
    return memoryInfo.availMem;
  }

  /** Free and total bytes of the app's data partition, "free/total"; null when it can't be read. */
  public static String getDiskInfo() {
    try {
      StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
      return stat.getAvailableBytes() + "/" + stat.getTotalBytes();
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Lazy store read for its own key; 0 means not loaded and the context is not used.
   */
  public static long getCachedMemoryMax(Context ctx) {
    if (memoryCacheMax > 0L)
      return memoryCacheMax;
    memoryCacheMax =
        CacheFactory.getStore(null)
            .getLong(
                decrypt_string.decrypt(new int[] {20961, 135, 147, 132, 132, 190, 146, 149, 142, 147, 128, 134, 132}),
                0L);
    return memoryCacheMax;
  }

  /**
   * Lazy store read for its own key, the same pattern as getCachedMemoryMax.
   */
  public static long getCachedAvSize(Context ctx) {
    if (cacheMaxCount > 0L)
      return cacheMaxCount;
    cacheMaxCount =
        CacheFactory.getStore(null)
            .getLong(
                decrypt_string.decrypt(new int[] {48142, 125, 106, 109, 111, 124, 106, 81, 125, 122, 97, 124, 111, 105, 107}),
                0L);
    return cacheMaxCount;
  }

  /**
   * Size of the app's external files volume when external storage is mounted, else 0. The int
   * block getters are widened to long before multiplying, so the product does not wrap. A null
   * files directory throws, is logged and gives 0.
   */
  public static long getExternalStorageBytes() {
    try {
      if (isExternalStorageMounted()) {
        File dir = AppContext.getContext().getExternalFilesDir(null);
        StatFs stats = new StatFs(dir.getPath());
        long blockSize = stats.getBlockSize();
        long totalBlocks = stats.getBlockCount();
        return blockSize * totalBlocks;
      }
    } catch (Throwable error) {
      String msg = error.getMessage();
      LogUtils.w(
          decrypt_string.decrypt(new int[] {61919, 139, 176, 176, 179, 138, 171, 182, 179, 172}),
          msg);
    }

    return 0L;
  }

  private static boolean isExternalStorageMounted() {
    try {
      String mounted =
          decrypt_string.decrypt(new int[] {1092, 41, 43, 49, 42, 48, 33, 32});
      // Storage counts as mounted only when the reported state equals a fixed text.
      return mounted.equals(StorageUtils.getExternalStorageState());
    } catch (Throwable ignored) {
      return false;
    }
  }

  /**
   * Uses -1 as the not-loaded mark, so a stored 0 is kept; a missing key stays -1 and is read
   * again next time. The context is not used.
   */
  public static int getCachedTargetSdk(Context context) {
    if (cacheDaysLimit >= 0)
      return cacheDaysLimit;

    cacheDaysLimit =
        CacheFactory.getStore(null)
            .getInt(
                decrypt_string.decrypt(new int[] {18102, 223, 197, 233, 196, 217, 217, 194}),
                -1);
    return cacheDaysLimit;
  }

  /**
   * True when either of two fixed paths exists; the second is checked only when the first is
   * missing, and any throwable leaves false.
   */
  public static boolean hasSystemMarker() {
    boolean result = false;
    String systemMarkerPath =
        decrypt_string.decrypt(
            new int[] {194, 237, 177, 187, 177, 182, 167, 175, 237, 160, 171, 172, 237, 177, 183});

    try {
      File systemMarkerFile = new File(systemMarkerPath);
      if (systemMarkerFile.exists()) {
        result = true;
      } else {
        systemMarkerPath =
            decrypt_string.decrypt(
                new int[] {18225, 30, 66, 72, 66, 69, 84, 92, 30, 73, 83, 88, 95, 30, 66, 68});
        systemMarkerFile = new File(systemMarkerPath);
        result = systemMarkerFile.exists();
      }
    } catch (Throwable ignored) {
    }

    return result;
  }

  /**
   * Tracking id goes in only when non-empty, and video resolution and file size only when
   * VideoInfo supplies a model. The duration is always added, boxed as a Long. putLocaleInfo then
   * adds the size entry.
   */
  public static Map<String, Object> buildTrackingMap(long duration, AdModel ad, Dimension size) {
    Map<String, Object> map = new HashMap<>();
    if (ad != null) {
      if (!TextUtils.isEmpty(ad.getTrackingId())) {
        String trackingId = ad.getTrackingId();
        map.put(decrypt_string.decrypt(new int[]{29178, 153, 136, 159, 155, 142, 147, 140, 159, 165, 147, 158}), trackingId);
      }

      VideoModel video = VideoInfo.getOrCreateModel(ad);
      if (video != null) {
        String resolution = video.getResolution();
        map.put(decrypt_string.decrypt(new int[]{57568, 150, 137, 132, 133, 143, 191, 146, 133, 147, 143, 140, 149, 148, 137, 143, 142}), resolution);
        Long fileSize = video.getFileSize();
        map.put(decrypt_string.decrypt(new int[]{24941, 27, 4, 9, 8, 2, 50, 30, 4, 23, 8}), fileSize);
      }
    }

    Long boxedDuration = duration;
    map.put(decrypt_string.decrypt(new int[]{62006, 64, 95, 82, 83, 89, 105, 69, 66, 87, 68, 66, 105, 82, 67, 68, 87, 66, 95, 89, 88}), boxedDuration);
    putLocaleInfo(map, size);
    return map;
  }

  /**
   * The ad must not be null because its tracking id is read first. With a video model the preload
   * size comes from getPreloadSize from API 23 and falls back to the file size below that. A
   * failure adds its code and message, with a fixed text standing in for an empty message.
   */
  public static Map<String, Object> buildVideoTrackingMap(boolean succeeded, AdModel ad, long duration, long code, String message) {
    Map<String, Object> map = new HashMap<>();
    String trackingId = ad.getTrackingId();
    map.put(decrypt_string.decrypt(new int[]{32100, 7, 22, 1, 5, 16, 13, 18, 1, 59, 13, 0}), trackingId);
    Long boxedDuration = duration;
    map.put(decrypt_string.decrypt(new int[]{8032, 12, 15, 1, 4, 63, 20, 9, 13, 5}), boxedDuration);
    VideoModel video = VideoInfo.getOrCreateModel(ad);
    Long value;
    if (video != null) {
      value = video.getFileSize();
      map.put(decrypt_string.decrypt(new int[]{9500, 106, 117, 120, 121, 115, 67, 111, 117, 102, 121}), value);
      String resolution = video.getResolution();
      map.put(decrypt_string.decrypt(new int[]{51171, 149, 138, 135, 134, 140, 188, 145, 134, 144, 140, 143, 150, 151, 138, 140, 141}), resolution);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        value = (long)video.getPreloadSize();
      } else {
        value = video.getFileSize();
      }

      map.put(decrypt_string.decrypt(new int[]{39927, 129, 158, 147, 146, 152, 168, 135, 133, 146, 155, 152, 150, 147, 168, 132, 158, 141, 146}), value);
    }

    if (!succeeded) {
      value = code;
      map.put(decrypt_string.decrypt(new int[]{17364, 177, 166, 166, 187, 166, 139, 183, 187, 176, 177}), value);
      if (TextUtils.isEmpty(message)) {
        message = decrypt_string.decrypt(new int[]{3979, 254, 229, 224, 229, 228, 252, 229});
      }

      map.put(decrypt_string.decrypt(new int[]{17617, 180, 163, 163, 190, 163, 142, 188, 180, 162, 162, 176, 182, 180}), message);
    }

    return map;
  }

  /**
   * Like buildVideoTrackingMap without the video fields: tracking id and duration always, plus
   * code and message on failure.
   */
  public static Map<String, Object> buildPlayTrackingMap(boolean succeeded, AdModel ad, long duration, long code, String message) {
    Map<String, Object> map = new HashMap<>();
    String trackingId = ad.getTrackingId();
    map.put(decrypt_string.decrypt(new int[]{48563, 208, 193, 214, 210, 199, 218, 197, 214, 236, 218, 215}), trackingId);
    Long value = duration;
    map.put(decrypt_string.decrypt(new int[]{39054, 226, 225, 239, 234, 209, 250, 231, 227, 235}), value);
    if (!succeeded) {
      value = code;
      map.put(decrypt_string.decrypt(new int[]{36269, 200, 223, 223, 194, 223, 242, 206, 194, 201, 200}), value);
      if (TextUtils.isEmpty(message)) {
        message = decrypt_string.decrypt(new int[]{58641, 100, 127, 122, 127, 126, 102, 127});
      }

      map.put(decrypt_string.decrypt(new int[]{54432, 197, 210, 210, 207, 210, 255, 205, 197, 211, 211, 193, 199, 197}), message);
    }

    return map;
  }

  /**
   * Tracking id and duration, the video fields when a model exists, then the size entry from
   * putLocaleInfo; the ad must not be null.
   */
  public static Map<String, Object> buildClickTrackingMap(AdModel ad, long duration, Dimension size) {
    Map<String, Object> map = new HashMap<>();
    String trackingId = ad.getTrackingId();
    map.put(decrypt_string.decrypt(new int[]{36750, 237, 252, 235, 239, 250, 231, 248, 235, 209, 231, 234}), trackingId);
    Long value = duration;
    map.put(decrypt_string.decrypt(new int[]{46912, 34, 53, 38, 38, 37, 50, 51, 31, 52, 41, 45, 37}), value);
    VideoModel video = VideoInfo.getOrCreateModel(ad);
    if (video != null) {
      value = video.getFileSize();
      map.put(decrypt_string.decrypt(new int[]{47433, 63, 32, 45, 44, 38, 22, 58, 32, 51, 44}), value);
      String resolution = video.getResolution();
      map.put(decrypt_string.decrypt(new int[]{34338, 84, 75, 70, 71, 77, 125, 80, 71, 81, 77, 78, 87, 86, 75, 77, 76}), resolution);
    }

    putLocaleInfo(map, size);
    return map;
  }

  /**
   * Adds one entry with width and height formatted in the default locale, unless the key is
   * already present or size is null. Errors while formatting are swallowed and leave the map as it
   * was.
   */
  private static void putLocaleInfo(Map<String, Object> map, Dimension size) {
    if (!map.containsKey(decrypt_string.decrypt(new int[]{39417, 143, 144, 157, 156, 150, 166, 139, 156, 138, 150, 149, 140, 141, 144, 150, 151}))) {
      if (size != null) {
        try {
          int width = size.getWidth();
          int height = size.getHeight();
          map.put(decrypt_string.decrypt(new int[]{39417, 143, 144, 157, 156, 150, 166, 139, 156, 138, 150, 149, 140, 141, 144, 150, 151}), String.format(Locale.getDefault(), decrypt_string.decrypt(new int[]{4304, 245, 180, 7, 245, 180}), width, height));
        } catch (Throwable ignored) {
        }
      }
    }
  }

  /**
   * Uses find, so a match anywhere in the text counts; the whole text need not match. A null text
   * throws inside the matcher and gives false.
   */
  public static boolean isUrlMatchingPattern(String text) {
    String regex = decrypt_string.decrypt(new int[]{44398, 53, 123758, 67, 78539, 51});

    boolean found;
    try {
      found = Pattern.compile(regex).matcher(text).find();
    } catch (Throwable ignored) {
      found = false;
    }

    return found;
  }

  /**
   * From API 24 the first locale of the current configuration; below that the default locale. Any
   * exception is logged and a fixed language code is returned.
   */
  public static String getLanguage(Context context) {
    String lang;
    try {
      Locale locale;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        locale = context.getResources().getConfiguration().getLocales().get(0);
      } else {
        locale = Locale.getDefault();
      }

      lang = locale.getLanguage();
    } catch (Exception error) {
      String msg = error.toString();
      LogUtils.w(
          decrypt_string.decrypt(
              new int[] {17283, 215, 236, 236, 239, 214, 247, 234, 239, 240}),
          msg);
      lang = decrypt_string.decrypt(new int[] {3917});
    }

    return lang;
  }

  /**
   * False for a null ad or one AdConfig marks as style two; otherwise true for image modes 5 and
   * 4.
   */
  public static boolean isDownloadAdType(AdModel ad) {
    boolean result = false;
    if (ad == null) {
      return false;
    } else if (AdConfig.isStyleTwo(ad)) {
      return false;
    } else {
      int mode = ad.getImageMode();
      if (mode == 5 || mode == 4) {
        result = true;
      }

      return result;
    }
  }

  /**
   * Opens the ad's link through AdPlayer when direct open is enabled and neither flag is set,
   * returning true once the open call returns. The target is the open URL, or, when that is empty,
   * the deep link's web URL for a deep link of type 1. The source also picks the code through
   * mapNameToCode.
   */
  public static boolean tryOpenAdLink(boolean alreadyHandled, boolean suppressed, AdModel ad, String source) {
    if (ad == null) {
      return false;
    }

    try {
      if (!ad.isDirectOpenEnabled()) {
        return false;
      }

      if (alreadyHandled) {
        return false;
      }

      if (suppressed) {
        return false;
      }

      String openUrl = ad.getOpenUrl();
      String target = TextUtils.isEmpty(openUrl)
          && ad.getDeepLink() != null
          && ad.getDeepLink().getType() == 1
          && !TextUtils.isEmpty(ad.getDeepLink().getWebUrl())
          ? ad.getDeepLink().getWebUrl()
          : openUrl;
      if (!TextUtils.isEmpty(target)) {
        // A null source throws in mapNameToCode, and the catch turns that into false.
        AdPlayer.open(AppContext.getContext(), target, ad, mapNameToCode(source), source, null);
        return true;
      }
    } catch (Throwable ignored) {
    }

    return false;
  }

  /**
   * The settings map the ad's sub type to a device filter mode: 1 skips on tablets, 2 on TVs,
   * tablets and foldables, 5 on tablets and foldables, 3 never skips, and 4 or any unknown mode
   * always skips. A null ad is always skipped.
   */
  public static boolean shouldSkipOpen(AdModel ad) {
    if (ad == null) {
      return true;
    }

    int subType = getSubType(ad);
    int val = AppContext.getSettings().getDeviceFilterMode(subType);
    boolean matches;
    switch(val) {
      case 1:
        return DeviceUtils.isPad(AppContext.getContext());
      case 2:
        if (DeviceUtils.isTv(AppContext.getContext())
        || DeviceUtils.isPad(AppContext.getContext())
        || DeviceUtils.isFoldable(AppContext.getContext())) {
          matches = true;
        } else {
          matches = false;
        }
        return matches;
      case 3:
        return false;
      case 4:
      default:
        return true;
      case 5:
        if (DeviceUtils.isPad(AppContext.getContext())
        || DeviceUtils.isFoldable(AppContext.getContext())) {
          matches = true;
        } else {
          matches = false;
        }
        return matches;
    }
  }

  /**
   * Keeps the settings domain only when it contains a fixed marker; otherwise a fixed fallback
   * host is used. cachedAppName records the outcome: a fixed value for an empty domain, the
   * rejected domain, or null when the domain was kept.
   */
  private static String secondaryDomainOrFallback(String domain) {
    boolean isEmpty = TextUtils.isEmpty(domain);
    String fallback = decrypt_string.decrypt(new int[] {46987, 234, 251, 226, 166, 234, 232, 232, 238, 248, 248, 165, 251, 234, 229, 236, 228, 231, 226, 229, 166, 248, 239, 224, 166, 255, 228, 254, 255, 226, 234, 228, 186, 165, 232, 228, 230});
    if (isEmpty) {
      cachedAppName = decrypt_string.decrypt(new int[] {62173, 184, 176, 173, 169, 164});
      return fallback;
    } else if (!domain.contains(decrypt_string.decrypt(new int[] {17722, 91, 74, 83, 23, 91, 89, 89, 95, 73, 73}))) {
      cachedAppName = domain;
      return fallback;
    } else {
      cachedAppName = null;
      return domain;
    }
  }

  /**
   * Same rule as secondaryDomainOrFallback, with its own marker and fallback, recorded in cachedAppId.
   */
  private static String configDomainOrFallback(String domain) {
    boolean isEmpty = TextUtils.isEmpty(domain);
    String fallback = decrypt_string.decrypt(new int[] {21732, 136, 139, 131, 201, 133, 148, 141, 202, 148, 133, 138, 131, 139, 136, 141, 138, 201, 151, 128, 143, 201, 144, 139, 145, 144, 141, 133, 139, 201, 134, 202, 135, 139, 137, 203, 151, 129, 150, 146, 141, 135, 129, 203, 214, 203, 133, 148, 148, 187, 136, 139, 131, 203});
    if (isEmpty) {
      cachedAppId = decrypt_string.decrypt(new int[] {50286, 11, 3, 30, 26, 23});
      return fallback;
    } else if (!domain.contains(decrypt_string.decrypt(new int[]{3642, 73, 95, 72, 76, 83, 89, 95, 21, 8, 21, 91, 74, 74, 101, 86, 85, 93}))) {
      cachedAppId = domain;
      return fallback;
    } else {
      cachedAppId = null;
      return domain;
    }
  }

  public static String appendDefaultParams(String url) {
    boolean su = false;
    // Primary domain from settings with su off, so the helper params are added when UrlHelper is
    // enabled.
    return buildUrlWithParams(url, su, 0);
  }

  /**
   * Secondary domain after secondaryDomainOrFallback, which may replace it with a fallback.
   */
  public static String appendDefaultParamsLocal(String url) {
    boolean su = false;
    return buildUrlWithParams(url, su, 1);
  }

  /**
   * Primary domain; su chooses between the helper params and this class's own params, see
   * buildUrlWithParams.
   */
  public static String appendParams(String url, boolean su) {
    return buildUrlWithParams(url, su, 0);
  }

  /**
   * Fills a fixed format with the domain and the path: type 0 uses the primary domain, any other
   * type the secondary one after secondaryDomainOrFallback. With UrlHelper enabled, su off adds
   * the helper params and a stored token, when present, is substituted in. With su on,
   * appendQueryParams adds the local params at the end instead, so one URL never gets both param
   * sets.
   */
  private static String buildUrlWithParams(String url, boolean su, int type) {
    String format = decrypt_string.decrypt(new int[] {56967, 239, 243, 243, 247, 244, 189, 168, 168, 162, 244, 162, 244});
    String domain = type == 0
        ? AppContext.getSettings().getPrimaryDomain()
        : secondaryDomainOrFallback(AppContext.getSettings().getSecondaryDomain());
    Object[] args = new Object[] {domain, url};
    String result = String.format(format, args);
    if (UrlHelper.isEnabled()) {
      if (!su) {
        result = UrlHelper.appendQueryParams(result);
      }

      String tokenKey = decrypt_string.decrypt(new int[] {7083, 223, 206, 216, 223, 226, 219, 133, 223, 211, 223});
      String token = UrlHelper.readFile(tokenKey);
      if (token != null) {
        result = UrlHelper.replaceToken(result, token);
      }
    }

    return su ? appendQueryParams(result) : result;
  }

  /**
   * Appends two fixed key-value pairs and the version code as query parameters; Uri.Builder
   * encodes each value. Any exception returns the URL unchanged.
   */
  private static String appendQueryParams(String url) {
    try {
      String firstKey = decrypt_string.decrypt(new int[] {16071, 166, 174, 163});
      String firstValue = decrypt_string.decrypt(new int[] {41257, 24, 26, 30, 24});
      String secondKey = decrypt_string.decrypt(new int[] {44307, 119, 118, 101, 122, 112, 118, 76, 99, 127, 114, 103, 117, 124, 97, 126});
      String secondValue = decrypt_string.decrypt(new int[] {24943, 14, 1, 11, 29, 0, 6, 11});
      Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
      uriBuilder = uriBuilder.appendQueryParameter(firstKey, firstValue);
      uriBuilder = uriBuilder.appendQueryParameter(secondKey, secondValue);
      String versionKey = decrypt_string.decrypt(new int[] {21167, 217, 202, 221, 220, 198, 192, 193, 240, 204, 192, 203, 202});
      uriBuilder = uriBuilder.appendQueryParameter(versionKey, getVersionCode());
      return uriBuilder.toString();
    } catch (Exception ignored) {
      return url;
    }
  }

  /**
   * Puts the config domain, possibly replaced by configDomainOrFallback, into the endpoint format.
   * It then adds the current time, formatted with the default locale and time zone, and finally
   * the helper params.
   */
  public static String buildDateUrl() {
    String baseUrl = configDomainOrFallback(AppContext.getSettings().getConfigDomain());
    int[] urlFormatKeys = new int[]{14205, 21, 9, 9, 13, 14, 71, 82, 82, 88, 14};
    String endpointFormat = decrypt_string.decrypt(urlFormatKeys);
    String formattedUrl = String.format(endpointFormat, baseUrl);

    long timestamp = System.currentTimeMillis();
    int[] dateFormatKeys = new int[]{64316, 69, 69, 69, 69, 113, 113, 88, 88, 99, 116, 116, 81, 81, 79, 79};

    SimpleDateFormat dateFormat = new SimpleDateFormat(decrypt_string.decrypt(dateFormatKeys));
    String timestampStr = dateFormat.format(new Date(timestamp));

    Uri.Builder builder = Uri.parse(formattedUrl).buildUpon();
    int[] timestampParamKeyInts = new int[]{51279, 43, 46, 59, 42, 59, 38, 34, 42};
    String timestampParamKey = decrypt_string.decrypt(timestampParamKeyInts);

    // The formatted time is encoded as a query value, so characters the date pattern produces are
    // escaped in the URL.
    builder = builder.appendQueryParameter(timestampParamKey, timestampStr);
    String intermediateUrl = builder.toString();
    return UrlHelper.appendQueryParams(intermediateUrl);
  }

  /**
   * The host is a fixed value, so unlike buildDateUrl this URL does not depend on settings; only
   * the helper params are added.
   */
  public static String buildInfoUrl() {
    int[] hostVarKeyInts = new int[]{13328, 113, 96, 96, 124, 127, 119, 62, 114, 105, 100, 117, 116, 113, 126, 115, 117, 62, 126, 117, 100, 63, 99, 117, 98, 102, 121, 115, 117, 63, 34, 63, 113, 96, 96, 79, 124, 127, 119, 79, 100, 117, 99, 100, 63};
    String varHost = decrypt_string.decrypt(hostVarKeyInts);
    int[] urlFormatKeyInts = new int[]{20570, 50, 46, 46, 42, 41, 96, 117, 117, 127, 41};
    String formatStr = decrypt_string.decrypt(urlFormatKeyInts);
    String url = String.format(formatStr, varHost);
    return UrlHelper.appendQueryParams(url);
  }

  /**
   * Heap limit in whole megabytes: bytes divided by 1048576 and truncated, so 268435456 bytes give
   * 256; -1 if the call throws.
   */
  public static int getMaxMemoryMb() {
    int mb = -1;

    try {
      mb = (int)((double)Runtime.getRuntime().maxMemory() * 1.0D / 1048576.0D);
    } catch (Exception ignored) {
    }

    return mb;
  }

  /**
   * Free space in the currently allocated heap, in truncated megabytes; -1 on failure.
   */
  public static int getFreeMemoryMb() {
    int mb = -1;

    try {
      mb = (int)((double)Runtime.getRuntime().freeMemory() * 1.0D / 1048576.0D);
    } catch (Exception ignored) {
    }

    return mb;
  }

  /**
   * Currently allocated heap size, in truncated megabytes; -1 on failure.
   */
  public static int getTotalMemoryMb() {
    int mb = -1;

    try {
      mb = (int)((double)Runtime.getRuntime().totalMemory() * 1.0D / 1048576.0D);
    } catch (Exception ignored) {
    }

    return mb;
  }

  /**
   * Replaces the first marker when the text contains it, otherwise the second one. The result
   * starts as a fixed default, so text containing neither marker returns that default rather than
   * the text itself, and empty text returns it as well.
   */
  public static String replaceSpecialMarker(String text) {
    String result = decrypt_string.decrypt(new int[]{4532});
    if (TextUtils.isEmpty(text)) {
      return result;
    } else {
      String marker = decrypt_string.decrypt(
              new int[] {385, 202, 205, 205, 202});
      if (text.contains(marker)) {
        result = text.replace(marker, decrypt_string.decrypt(new int[] {37236, 59, 36, 36, 59}));
      } else {
        marker = decrypt_string.decrypt(new int[] {28357, 174, 169, 169, 174});
        if (text.contains(marker)) {
          result = text.replace(marker, decrypt_string.decrypt(new int[] {35412, 59, 36, 36, 59}));
        }
      }

      return result;
    }
  }

  /**
   * Times more than one day apart are rejected at once; otherwise both are turned into local day
   * indexes and compared. For 23:30 and 00:30 the next day, the gap is one hour but the indexes
   * differ, so the result is false.
   */
  public static boolean isSameDay(long first, long second) {
    boolean same;
    if (second - first < 86400000L && second - first > -86400000L) {
      first = getDayIndex(first);
      second = getDayIndex(second);
      if (first == second) {
        same = true;
        return same;
      }
    }

    same = false;
    return same;
  }

  /**
   * Adds the default zone's offset at that instant, daylight saving included, then divides by a
   * day in milliseconds. With a UTC+8 offset of 28,800,000, time 57,600,000 becomes 86,400,000 and
   * falls in day 1.
   */
  public static long getDayIndex(long time) {
    TimeZone zone = TimeZone.getDefault();
    return (time + (long)zone.getOffset(time)) / 86400000L;
  }

  /**
   * A null context falls back to AppContext; with no context at all the result is false. The
   * permission is checked only when both the app's target SDK and the device are at API 30 or
   * above; otherwise the result is true. The result is logged on each call.
   */
  public static boolean isPermissionGranted(Context ctx) {
    Context context = ctx;
    if (ctx == null) {
      context = AppContext.getContext();
    }

    if (context == null) {
      String message = decrypt_string.decrypt(
              new int[] {54681, 233, 248, 235, 248, 244, 234, 185, 250, 246, 247, 237, 252, 225, 237, 185, 240, 234, 185, 247, 236, 245, 245});
      LogUtils.e(message);
      return false;
    } else {
      boolean denied = false;
      int targetSdk = context.getApplicationInfo().targetSdkVersion;
      if (targetSdk >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        String perm =
                decrypt_string.decrypt(
                        new int[] {
                          56404, 53, 58, 48, 38, 59, 61, 48, 122, 36, 49, 38, 57, 61, 39, 39, 61, 59, 58, 122, 5, 1, 17, 6, 13, 11, 21, 24,
                          24, 11, 4, 21, 23, 31, 21, 19, 17, 7
                        });

        int checkResult = context.checkSelfPermission(perm);
        // 0 is PackageManager.PERMISSION_GRANTED; any other value counts as denied.
        denied = checkResult != 0;
      }

      String msg =
              decrypt_string.decrypt(
                      new int[] {
                        24719, 236, 238, 225, 175, 254, 250, 234, 253, 246, 175, 238, 227, 227, 175, 255, 238, 236, 228, 238, 232, 234,
                        175, 178, 175
                      })
                      + !denied;
      String tag =
              decrypt_string.decrypt(new int[] {32782, 90, 97, 97, 98, 91, 122, 103, 98, 125});
      LogUtils.e(tag, msg);
      return !denied;
    }
  }

  /**
   * Whole days between the two times, rounded down, plus one: 36 hours apart gives "2" and equal
   * times give "1". Order of the arguments does not matter.
   */
  public static String getDayDiffString(long start, long end) {
    int days = (int)(Math.abs(end - start) / 86400000L);
    return String.valueOf(days + 1);
  }

  /**
   * Null event, a null code or non-numeric code text gives 0; otherwise the parsed integer.
   */
  public static int parseResultCode(AdEvent event) {
    Integer result;
    if (event == null) {
      result = 0;
    } else {
      int code;
      try {
        String raw = event.getCode();
        code = Integer.parseInt(raw);
      } catch (Exception ignored) {
        return 0;
      }

      result = code;
    }

    return result;
  }

  /**
   * Package name plus a fixed suffix; a null package name is concatenated as the text "null".
   */
  public static String getAppIdentifier() {
    return getPackageName2()
        + decrypt_string.decrypt(
            new int[] {
              13158, 72, 9, 22, 3, 8, 7, 2, 21, 2, 13, 72, 22, 3, 20, 11, 15, 21, 21, 15, 9, 8, 72, 50, 50, 57, 54, 39,
              40, 33, 41, 42, 47, 40
            });
  }

  /**
   * -1 when the application info cannot be read; the value is logged and widened to long.
   */
  public static long getTargetSdkVersion(Context context) {
    int targetSdk = -1;
    try {
      targetSdk = context.getApplicationInfo().targetSdkVersion;
    } catch (Throwable ignored) {
      return targetSdk;
    }

    try {
      String tag = decrypt_string.decrypt(
              new int[] {48223, 11, 48, 48, 51, 10, 43, 54, 51, 44});
      Object[] args = new Object[]{decrypt_string.decrypt(new int[]{53777, 101, 112, 99, 118, 116, 101, 66, 117, 122, 71, 116, 99, 98, 120, 126, 127, 49, 44, 49}), targetSdk};
      LogUtils.d(tag, args);
    } catch (Throwable ignored) {
    }

    return targetSdk;
  }

  /**
   * ApplicationInfo.minSdkVersion exists from API 24, so older devices and any failure return -1.
   */
  public static long getMinSdkVersion(Context context) {
    int minSdk = -1;
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        return minSdk;
      }

      minSdk = context.getApplicationInfo().minSdkVersion;
    } catch (Throwable ignored) {
      return minSdk;
    }

    try {
      String tag = decrypt_string.decrypt(
              new int[] {35751, 243, 200, 200, 203, 242, 211, 206, 203, 212});
      Object[] args = new Object[]{decrypt_string.decrypt(new int[]{47192, 53, 49, 54, 11, 60, 51, 14, 61, 42, 43, 49, 55, 54, 120, 101, 120}), minSdk};
      LogUtils.d(tag, args);
    } catch (Throwable ignored) {
    }

    return minSdk;
  }

  /**
   * Class name of the activity the package's launch intent resolves to. An empty package name, a
   * package without a launch intent or an unresolved intent gives the fixed default, the last two
   * through the caught exception.
   */
  public static String getLaunchActivityName(String packageName) {
    String className = decrypt_string.decrypt(
            new int[] {28022});
    if (TextUtils.isEmpty(packageName)) {
      return className;
    } else {
      try {
        PackageManager pm = AppContext.getContext().getPackageManager();
        className = pm.getLaunchIntentForPackage(packageName).resolveActivity(pm).getClassName();
      } catch (Exception ignored) {
      }

      return className;
    }
  }

  /**
   * Reads six values from the source bundle and writes them into a new bundle under a different
   * set of keys; the optional flag is copied only when mode is 0. Missing source keys read as the
   * Bundle defaults 0, null, 0f and false. The source must not be null.
   */
  public static Bundle buildBundle(int mode, Bundle source) {
    int amount = source.getInt(
            decrypt_string.decrypt(new int[] {52084, 23, 21, 24, 24, 22, 21, 23, 31, 43, 17, 12, 0, 6, 21, 43, 31, 17, 13, 43, 6, 17, 3, 21, 6, 16, 43, 21, 25, 27, 1, 26, 0}));
    String label = source.getString(
            decrypt_string.decrypt(
                    new int[] {5279, 252, 254, 243, 243, 253, 254, 252, 244, 192, 250, 231, 235, 237, 254, 192, 244, 250, 230, 192, 237, 250, 232, 254, 237, 251, 192, 241, 254, 242, 250}));
    int altAmount = source.getInt(
            decrypt_string.decrypt(new int[] {23158, 21, 23, 26, 26, 20, 23, 21, 29, 41, 19, 14, 2, 4, 23, 41, 29, 19, 15, 41, 19, 4, 4, 25, 4, 41, 21, 25, 18, 19}));
    String altLabel = source.getString(
            decrypt_string.decrypt(new int[] {13315, 96, 98, 111, 111, 97, 98, 96, 104, 92, 102, 123, 119, 113, 98, 92, 104, 102, 122, 92, 102, 113, 113, 108, 113, 92, 110, 112, 100}));
    float ratio = source.getFloat(
            decrypt_string.decrypt(new int[] {59171, 64, 66, 79, 79, 65, 66, 64, 72, 124, 70, 91, 87, 81, 66, 124, 72, 70, 90, 124, 81, 70, 84, 66, 81, 71, 124, 83, 81, 76, 83, 76, 80, 70}));
    boolean optionalFlag = source.getBoolean(
            decrypt_string.decrypt(
                    new int[] {31885, 238, 236, 225, 225, 239, 236, 238, 230, 210, 232, 245, 249, 255, 236, 210, 230, 232, 244, 210, 251, 228, 233, 232, 226, 210, 238, 226, 224, 253, 225, 232, 249, 232, 210, 255, 232, 250, 236, 255, 233}));
    boolean flag = source.getBoolean(
            decrypt_string.decrypt(
                    new int[] {14496, 195, 193, 204, 204, 194, 193, 195, 203, 255, 197, 216, 212, 210, 193, 255, 203, 197, 217, 255, 201, 211, 255, 211, 197, 210, 214, 197, 210, 255, 214, 197, 210, 201, 198, 217}));
    Bundle result = new Bundle();
    result.putInt(
            decrypt_string.decrypt(new int[] {36367, 125, 106, 120, 110, 125, 107, 80, 106, 119, 123, 125, 110, 80, 100, 106, 118, 80, 106, 125, 125, 96, 125, 80, 108, 96, 107, 106}),
            altAmount);
    result.putString(
            decrypt_string.decrypt(new int[] {41186, 144, 135, 149, 131, 144, 134, 189, 135, 154, 150, 144, 131, 189, 137, 135, 155, 189, 135, 144, 144, 141, 144, 189, 143, 145, 133}),
            altLabel);
    result.putString(
            decrypt_string.decrypt(new int[] {7469, 95, 72, 90, 76, 95, 73, 114, 72, 85, 89, 95, 76, 114, 70, 72, 84, 114, 95, 72, 90, 76, 95, 73, 114, 67, 76, 64, 72}),
            label);
    result.putInt(
            decrypt_string.decrypt(new int[] {26827, 185, 174, 188, 170, 185, 175, 148, 174, 179, 191, 185, 170, 148, 160, 174, 178, 148, 185, 174, 188, 170, 185, 175, 148, 170, 166, 164, 190, 165, 191}),
            amount);
    result.putFloat(
            decrypt_string.decrypt(new int[] {60703, 109, 122, 104, 126, 109, 123, 64, 122, 103, 107, 109, 126, 64, 116, 122, 102, 64, 109, 122, 104, 126, 109, 123, 64, 111, 109, 112, 111, 112, 108, 122}),
            ratio);
    result.putBoolean(
            decrypt_string.decrypt(new int[] {35659, 57, 46, 60, 42, 57, 47, 20, 46, 51, 63, 57, 42, 20, 32, 46, 50, 20, 34, 56, 20, 56, 46, 57, 61, 46, 57, 20, 61, 46, 57, 34, 45, 50}),
            flag);
    if (mode == 0) result.putBoolean(
            decrypt_string.decrypt(
                    new int[] {32318, 76, 91, 73, 95, 76, 90, 97, 91, 70, 74, 76, 95, 97, 85, 91, 71, 97, 86, 95, 77, 97, 72, 87, 90, 91, 81, 97, 93, 81, 83, 78, 82, 91, 74, 91, 97, 76, 91, 73, 95, 76, 90}),
            optionalFlag);

    return result;
  }

  /**
   * Joins the values with a fixed separator between items and none after the last, so {1, 2, 3}
   * gives 1, separator, 2, separator, 3. An empty array gives "" and null gives a fixed default.
   */
  public static String joinInts(int[] values) {
    String joined;
    if (values == null) {
      joined = decrypt_string.decrypt(
              new int[] {27949});
    } else {
      StringBuilder builder = new StringBuilder();

      for(int i = 0; i < values.length; ++i) {
        String part;
        if (i < values.length - 1) {
          part = values[i] + decrypt_string.decrypt(new int[] {52722, 222});
        } else {
          part = String.valueOf(values[i]);
        }

        builder.append(part);
      }

      joined = builder.toString();
    }

    return joined;
  }

  /**
   * Splits on a fixed regex; a part that is not a number stays 0, so parts "4", "x", "6" give {4,
   * 0, 6} and the array length always equals the part count. Empty text gives an empty array.
   */
  public static int[] splitToInts(String text) {
    if (TextUtils.isEmpty(text)) {
      return new int[0];
    } else {
      String[] parts = text.split(decrypt_string.decrypt(new int[] {10773, 57}));
      int[] values = new int[parts.length];

      for(int i = 0; i < parts.length; ++i) {
        try {
          int value = Integer.parseInt(parts[i]);
          values[i] = value;
        } catch (Exception ignored) {
        }
      }

      return values;
    }
  }

  /**
   * Schedules at most one background report per process; the flag is set before scheduling, so
   * even a task that returns early counts. Below API 23 the task does nothing.
   */
  public static void initAsyncReport(Context context, AdModel adModel) {
    if (initStarted) return;
    initStarted = true;
    String name = decrypt_string.decrypt(
        new int[] {
            42486,
            149,
            158,
            147,
            149,
            157,
            169,
            158,
            151,
            132,
            146,
            129,
            151,
            132,
            147,
            169,
            134,
            147,
            132,
            155,
            159,
            133,
            133,
            159,
            153,
            152,
            169,
            159,
            152,
            144,
            153
        });
    TaskExecutor.execute(new NamedRunnable(name) {
      @Override
      public void run() {
        try {
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
          }

          // Six feature checks run in a fixed order: NFC, sensors, Bluetooth, location, telephony,
          // camera. deviceInfo and deviceCapabilities each get one present or absent marker per
          // check, so both always end up six markers long, while deviceFeatures gets a tag only
          // for features that are present.
          StringBuilder deviceFeatures = new StringBuilder();
          StringBuilder deviceInfo = new StringBuilder();
          StringBuilder deviceCapabilities = new StringBuilder();
          String present =
            decrypt_string.decrypt(new int[]{36854, 199});

          String absent =
            decrypt_string.decrypt(new int[]{57882, 42});

          if (StorageHelper.checkFeatureFlag(context, StorageHelper.FLAG_NFC)) {
            String deviceFeatureFlag =
              decrypt_string.decrypt(
                new int[]{22004, 185, 157, 151, 134, 155, 132, 156, 155, 154, 145, 171});
            deviceFeatures.append(deviceFeatureFlag);
            deviceInfo.append(present);

            String reqPermission =
                decrypt_string.decrypt(
                    new int[] {
                      29441, 96, 111, 101, 115, 110, 104, 101, 47, 113, 100, 115, 108,
                      104, 114, 114, 104, 110, 111, 47, 83, 68, 66, 78, 83, 69, 94,
                      64, 84, 69, 72, 78
                    });
            // For NFC, telephony and camera the capability marker depends on a permission check as
            // well as on the feature being present.
            if (StorageHelper.hasPermission(context, reqPermission)) {
              deviceCapabilities.append(present);
            } else {
              deviceCapabilities.append(absent);
            }
          } else {
            deviceInfo.append(absent);
            deviceCapabilities.append(absent);
          }

          if (!StorageHelper.checkFeatureFlag(context, StorageHelper.FLAG_SENSORS)) {
            deviceInfo.append(absent);
            deviceCapabilities.append(absent);
          } else {
            String deviceFeatureFlag =
              decrypt_string.decrypt(
                  new int[]{23201, 236, 192, 198, 196, 213, 206, 204, 196, 213, 196, 211, 254});
            deviceFeatures.append(deviceFeatureFlag);
            deviceInfo.append(present);
            deviceCapabilities.append(present);
          }

          if (!StorageHelper.checkFeatureFlag(context, StorageHelper.FLAG_BLUETOOTH)) {
            deviceInfo.append(absent);
            deviceCapabilities.append(absent);
          } else {
            String deviceFeatureFlag =
              decrypt_string.decrypt(
                new int[]{1751, 150, 180, 180, 178, 187, 178, 165, 184, 186, 178, 163, 178, 165, 136});
            deviceFeatures.append(deviceFeatureFlag);
            deviceInfo.append(present);
            deviceCapabilities.append(present);
          }

          if (!StorageHelper.checkFeatureFlag(context, StorageHelper.FLAG_LOCATION)) {
            deviceInfo.append(absent);
            deviceCapabilities.append(absent);
          } else {
            String deviceFeatureFlag =
              decrypt_string.decrypt(
                new int[]{25907, 116, 74, 65, 92, 108});
            deviceFeatures.append(deviceFeatureFlag);
            deviceInfo.append(present);
            deviceCapabilities.append(present);
          }

          if (!StorageHelper.checkFeatureFlag(context,
              StorageHelper.FLAG_TELEPHONY)) {
            deviceInfo.append(absent);
            deviceCapabilities.append(absent);
          } else {
            String deviceFeatureFlag =
              decrypt_string.decrypt(new int[]{47564, 143, 173, 161, 169, 190, 173, 147});
            deviceFeatures.append(deviceFeatureFlag);
            deviceInfo.append(present);

            String reqPermission =
                decrypt_string.decrypt(
                    new int[] {
                      39452, 125, 114, 120, 110, 115, 117, 120, 50, 108, 121, 110, 113, 117,
                      111, 111, 117, 115, 114, 50, 95, 93, 81, 89, 78, 93
                    });
            if (StorageHelper.hasPermission(context, reqPermission)) {
              deviceCapabilities.append(present);
            } else {
              deviceCapabilities.append(absent);
            }
          }

          if (!StorageHelper.checkFeatureFlag(context, StorageHelper.FLAG_CAMERA)) {
            deviceInfo.append(absent);
            deviceCapabilities.append(absent);
          } else {
            String deviceFeatureFlag =
              decrypt_string.decrypt(
                new int[]{19446, 166, 158, 153, 130, 153});
            deviceFeatures.append(deviceFeatureFlag);
            deviceInfo.append(present);
            if (StorageHelper.hasCameraAndAudioPermission(context)) {
              deviceCapabilities.append(present);
            } else {
              deviceCapabilities.append(absent);
            }
          }

          // The three built strings and one fixed pair go into a JSON object, reported for the ad
          // under a fixed label and tag; any throwable in the task is swallowed.
          JSONObject jsonObject = new JSONObject();
          String deviceFeaturesKey =
              decrypt_string.decrypt(
                  new int[] {
                    28974, 94, 66, 79, 87, 79, 76, 66, 75, 113, 79, 88, 79,
                    71, 66, 79, 76, 66, 75, 113, 70, 79, 92, 74, 89, 79, 92, 75, 113, 64, 79, 67, 75
                  });
          jsonObject.put(deviceFeaturesKey, deviceFeatures.toString());
          String deviceInfoKey =
              decrypt_string.decrypt(
                  new int[] {
                    51925, 165, 185, 180, 172, 180, 183, 185, 176, 138, 180, 163,
                    180, 188, 185, 180, 183, 185, 176, 138, 189, 180, 167, 177,
                    162, 180, 167, 176, 138, 182, 186, 177, 176
                  });
          jsonObject.put(deviceInfoKey, deviceInfo.toString());
          String deviceCapabilitiesKey =
              decrypt_string.decrypt(
                  new int[] {
                    15842, 146, 142, 131, 155, 131, 128, 142, 135, 189, 131, 148,
                    131, 139, 142, 131, 128, 142, 135, 189, 138, 131, 144, 134,
                    149, 131, 144, 135, 189, 131, 151, 150, 138, 189, 129, 141, 134, 135
                  });
          jsonObject.put(deviceCapabilitiesKey, deviceCapabilities.toString());
          String deviceSupportKey =
            decrypt_string.decrypt(
                  new int[]{58280, 216, 196, 201, 209, 201, 202, 196, 205, 247, 205, 222, 205, 198, 220});

          String deviceSupportValue =
            decrypt_string.decrypt(new int[]{29499, 107, 119, 100, 72, 95, 80, 100, 83, 90, 73, 95, 76, 90, 73, 94, 100, 95, 94, 79, 94, 88, 79});
          jsonObject.put(deviceSupportKey, deviceSupportValue);

          String label =
              decrypt_string.decrypt(
                  new int[] {
                    47651, 70, 78, 65, 70, 71, 70, 71, 124, 66, 71
                  });
          String tag =
              decrypt_string.decrypt(
                  new int[] {
                    30745, 105, 117, 120, 96, 120, 123, 117, 124, 70, 109, 107, 120, 122, 114
                  });
          AdEventSender.reportEvent(adModel, label, tag, jsonObject);
        } catch (Throwable ignored) {
        }
      }
    });
  }

  /**
   * Without key caching, the whole ad JSON goes into an extra. With it, the extra holds a key made
   * of the ad's hash code followed by its request id, such as 12345 and "r1" giving "12345r1". The
   * main process keeps the ad object in JsonParser's memory, while other processes store the
   * encoded JSON in a named store. parseAdFromIntent reads either form back.
   */
  public static void putAdExtra(Intent intent, AdModel ad) {
    if (ad != null) {
      if (!AppContext.getSettings().isAdCacheByKeyEnabled()) {
        String json = ad.toJson().toString();
        intent.putExtra(
                decrypt_string.decrypt(
                        new int[] {
                          36584, 133, 157, 132, 156, 129, 183, 152, 154, 135, 139, 141, 155, 155, 183, 133,
                          137, 156, 141, 154, 129, 137, 132, 133, 141, 156, 137
                        }),
                json);
      } else {
        String cacheKey = ad.hashCode() + ad.getRequestId();
        intent.putExtra(
                decrypt_string.decrypt(
                        new int[] {45162, 7, 31, 6, 30, 3, 53, 26, 24, 5, 9, 15, 25, 25, 53, 7, 11, 30, 15, 24, 3, 11, 6, 7, 15, 30, 11, 53,
                          1, 15, 19}),
                cacheKey);
        if (ProcessUtils.isMainProcess(AppContext.getContext())) {
          JsonParser.put(cacheKey, ad);
        } else {
          KeyValueStore store = CacheFactory.getStore(decrypt_string.decrypt(new int[]{6449, 66, 65, 110, 92, 84, 69, 80}));
          String encoded = StringUtils.encode(ad.toJson().toString());
          store.put(cacheKey, encoded);
        }
      }
    }
  }

  /**
   * Maps each of the five page activity classes to a code; any other class, null included, gives
   * 0, the same code as TTWebPageActivity.
   */
  public static int getActivityType(Class activityClass) {
    int type = 0;
    if (TTWebPageActivity.class.equals(activityClass)) {
      type = 0;
    } else if (TTNativePageActivity.class.equals(activityClass)) {
      type = 2;
    } else if (TTVideoWebPageActivity.class.equals(activityClass)) {
      type = 3;
    } else if (TTVideoScrollWebPageActivity.class.equals(activityClass)) {
      type = 4;
    } else if (TTPlayableWebPageActivity.class.equals(activityClass)) {
      type = 1;
    }

    return type;
  }

  /**
   * Inverse of getActivityType: codes 1 to 4 pick their classes and any other code gives
   * TTWebPageActivity, so a round trip returns the class for all five.
   */
  public static Class getActivityClass(int type) {
    Class activityClass;
    switch(type) {
      case 1:
        activityClass = TTPlayableWebPageActivity.class;
        break;
      case 2:
        activityClass = TTNativePageActivity.class;
        break;
      case 3:
        activityClass = TTVideoWebPageActivity.class;
        break;
      case 4:
        activityClass = TTVideoScrollWebPageActivity.class;
        break;
      default:
        activityClass = TTWebPageActivity.class;
    }

    return activityClass;
  }

  /**
   * Same two modes and key format as putAdExtra, written into a map; nothing happens when the ad
   * or the map is null.
   */
  public static void putAdExtraMap(Map<String, Object> map, AdModel ad) {
    if (ad != null) {
      if (map != null) {
        if (!AppContext.getSettings().isAdCacheByKeyEnabled()) {
          String json = ad.toJson().toString();
          map.put(
                  decrypt_string.decrypt(
                          new int[] {
                            44043, 102, 126, 103, 127, 98, 84, 123, 121, 100, 104, 110, 120, 120, 84, 102,
                            106, 127, 110, 121, 98, 106, 103, 102, 110, 127, 106
                          }),
                  json);
        } else {
          String cacheKey = ad.hashCode() + ad.getRequestId();
          map.put(
                  decrypt_string.decrypt(
                          new int[] {32780, 97, 121, 96, 120, 101, 83, 124, 126, 99, 111, 105, 127, 127, 83, 97, 109, 120, 105, 126, 101, 109,
                            96, 97, 105, 120, 109, 83, 103, 105, 117}),
                  cacheKey);
          if (ProcessUtils.isMainProcess(AppContext.getContext())) {
            JsonParser.put(cacheKey, ad);
          } else {
            KeyValueStore store = CacheFactory.getStore(decrypt_string.decrypt(new int[] {41509, 86, 85, 122, 72, 64, 81, 68}));
            String encoded = StringUtils.encode(ad.toJson().toString());
            store.put(cacheKey, encoded);
          }
        }
      }
    }
  }

  /**
   * Tries the JSON extra first; a parse error is logged and the key path is tried. The key is
   * looked up in JsonParser's memory, then in the named store. The store entry is removed in the
   * finally block, so a stored ad can be read from the store once, while the memory entry stays. A
   * missing or unparseable stored value gives null.
   */
  public static AdModel parseAdFromIntent(Intent intent) {
    String tag = decrypt_string.decrypt(new int[]{63986, 166, 157, 157, 158, 167, 134, 155, 158, 129});
    if (intent == null) {
      return null;
    }

    String jsonKey = decrypt_string.decrypt(new int[]{342, 59, 35, 58, 34, 63, 9, 38, 36, 57, 53, 51, 37, 37, 9, 59, 55, 34, 51, 36, 63, 55, 58, 59, 51, 34, 55});
    try {
      String json = intent.getStringExtra(jsonKey);
      if (!TextUtils.isEmpty(json)) {
        AdModel ad = AdModelParser.parse(new JSONObject(json));
        if (ad != null) {
          return ad;
        }
      }
    } catch (Exception error) {
      String message = decrypt_string.decrypt(new int[]{28328, 207, 205, 220, 229, 201, 220, 205, 218, 193, 201, 196, 229, 205, 220, 201, 136, 206, 218, 199, 197, 136, 193, 198, 220, 205, 198, 220, 136, 206, 201, 193, 196, 205, 204});
      LogUtils.e(tag, message, error);
    }

    // Fall back to the in-memory cache, then to the persistent store
    String cacheKey = intent.getStringExtra(decrypt_string.decrypt(new int[]{46795, 166, 190, 167, 191, 162, 148, 187, 185, 164, 168, 174, 184, 184, 148, 166, 170, 191, 174, 185, 162, 170, 167, 166, 174, 191, 170, 148, 160, 174, 178}));
    AdModel cached = JsonParser.get(cacheKey, AdModel.class);
    if (cached != null) {
      return cached;
    }

    KeyValueStore store = CacheFactory.getStore(decrypt_string.decrypt(new int[]{33302, 101, 102, 73, 123, 115, 98, 119}));
    String stored = StringUtils.decode(store.get(cacheKey, decrypt_string.decrypt(new int[]{57313})));
    try {
      if (TextUtils.isEmpty(stored)) {
        StringBuilder message = new StringBuilder();
        String prefix = decrypt_string.decrypt(new int[]{42799, 72, 74, 91, 98, 78, 91, 74, 93, 70, 78, 67, 98, 74, 91, 78, 15, 73, 93, 64, 66, 15, 68, 74, 89, 78, 15, 73, 78, 70, 67, 74, 75, 15, 3, 15, 66, 75, 26});
        LogUtils.w(tag, message.append(prefix).append(cacheKey).toString());
        return null;
      }

      return AdModelParser.parse(new JSONObject(stored));
    } catch (Exception error) {
      error.printStackTrace();
      String message = decrypt_string.decrypt(new int[]{1061, 66, 64, 81, 104, 68, 81, 64, 87, 76, 68, 73, 104, 64, 81, 68, 5, 67, 87, 74, 72, 5, 78, 64, 83, 68, 5, 67, 68, 76, 73, 64, 65});
      LogUtils.e(tag, message, error);
      return null;
    } finally {
      store.remove(cacheKey);
    }
  }

  /**
   * Registers each bridge method object under a fixed name in the shared registry, once per
   * process. RewardMethod is registered twice, as two separate instances under two names.
   */
  public static void registerJsBridges() {
    if (!deeplinkInitDone) {
      deeplinkInitDone = true;
      MethodRegistry registry = MethodRegistry.getInstance();
      PageOpenMethod pageOpenMethod = new PageOpenMethod();
      registry.register(
              decrypt_string.decrypt(new int[] {42730, 133, 154, 143, 132, 181, 153, 139, 153, 153, 181, 134, 131, 156, 143}), pageOpenMethod);
      AppOpenMethod appOpenMethod = new AppOpenMethod();
      registry.register(
              decrypt_string.decrypt(new int[] {9076, 27, 4, 17, 26, 43, 25, 29, 26, 29, 21, 4, 4}), appOpenMethod);
      ActivityLauncher activityLauncher = new ActivityLauncher();
      registry.register(
              decrypt_string.decrypt(
                      new int[] {
                        65425, 254, 225, 244, 255, 206, 253, 240, 255, 245, 248, 255, 246, 206, 225, 240, 246, 244
                      }),
              activityLauncher);
      DownloadMethod downloadMethod = new DownloadMethod();
      registry.register(decrypt_string.decrypt(
              new int[] {
                      32533, 113, 122, 98, 123, 121, 122, 116, 113
              }), downloadMethod);
      AppInfoMethod appInfoMethod = new AppInfoMethod();
      registry.register(decrypt_string.decrypt(new int[] {59634, 157, 130, 151, 156, 173, 129, 145, 154, 151, 159, 151}), appInfoMethod);
      PageStatusMethod pageStatusMethod = new PageStatusMethod();
      registry.register(decrypt_string.decrypt(new int[] {17471, 80, 79, 90, 81, 96, 79, 80, 83, 86, 92, 70}), pageStatusMethod);
      EventReportMethod eventReportMethod = new EventReportMethod();
      registry.register(decrypt_string.decrypt(new int[]{41124, 214, 193, 212, 203, 214, 208, 251, 193, 210, 193, 202, 208, 251, 209, 199, 204, 197, 205, 202}), eventReportMethod);
      StateSyncMethod stateSyncMethod = new StateSyncMethod();
      registry.register(decrypt_string.decrypt(new int[] {51896, 202, 221, 200, 215, 202, 204, 231, 203, 204, 217, 204, 203, 231, 205, 219, 208, 217, 209, 214}), stateSyncMethod);
      EndCardWebPresenter endCardWebPresenter = new EndCardWebPresenter();
      registry.register(decrypt_string.decrypt(new int[] {20331, 14, 5, 15, 52, 8, 10, 25, 15}), endCardWebPresenter);
      CommonParamsMethod commonParamsMethod = new CommonParamsMethod();
      registry.register(decrypt_string.decrypt(new int[] {28358, 165, 169, 171, 171, 169, 168, 153, 182, 169, 182, 179, 182}), commonParamsMethod);
      FunctionDescDialogAction functionDescDialogAction = new FunctionDescDialogAction();
      registry.register(decrypt_string.decrypt(new int[] {24700, 24, 25, 15, 31, 35, 12, 19, 12, 9, 12}), functionDescDialogAction);
      PermissionDialogAction permissionDialogAction = new PermissionDialogAction();
      registry.register(decrypt_string.decrypt(new int[] {
                      60781, 29, 8, 31, 0, 4, 30, 30, 4, 2, 3, 50, 29, 2, 29, 24, 29
              }), permissionDialogAction);
      PrivacyDialogAction privacyDialogAction = new PrivacyDialogAction();
      registry.register(decrypt_string.decrypt(new int[]{10230, 134, 132, 159, 128, 151, 149, 143, 169, 134, 153, 134, 131, 134}), privacyDialogAction);
      AppDetailMethod appDetailMethod = new AppDetailMethod();
      registry.register(
              decrypt_string.decrypt(new int[] {36555, 175, 162, 184, 167, 162, 160, 174, 148, 187, 164, 187, 190, 187}), appDetailMethod);
      ComplianceMethod complianceMethod = new ComplianceMethod();
      registry.register(
              decrypt_string.decrypt(
                      new int[] {
                        28125, 185, 178, 170, 179, 177, 178, 188, 185, 130, 173, 178, 173, 168, 173
                      }),
              complianceMethod);
      RewardMethod rewardMethod = new RewardMethod();
      registry.register(
              decrypt_string.decrypt(new int[] {12866, 48, 39, 53, 35, 48, 38, 29, 35, 37, 35, 43, 44}), rewardMethod);
      RewardMethod secondRewardMethod = new RewardMethod();
      registry.register(
              decrypt_string.decrypt(
                      new int[] {
                        12719, 221, 202, 216, 206, 221, 203, 240, 204, 192, 193, 219, 198, 193, 218, 202
                      }),
              secondRewardMethod);
      FeedbackMethod feedbackMethod = new FeedbackMethod();
      registry.register(decrypt_string.decrypt(
              new int[] {
                      45303, 148, 155, 152, 132, 146, 168, 133, 146, 128, 150, 133, 147
              }), feedbackMethod);
    }
  }

  /**
   * Appends a parameter only when the ad's page config exists, its status is 1 and the URL is
   * non-empty; otherwise the URL comes back unchanged. If the URL already contains the first
   * separator character the second one is used, then the key and value follow. While BridgeLoader
   * is not ready the value is 2 instead of the config's value.
   */
  public static String appendSuffix(AdModel ad, String url) {
    if (ad == null) {
      return url;
    } else {
      PageParamConfig config = ad.getPageParamConfig();
      if (config == null) {
        return url;
      } else if (config.getStatus() != 1) {
        return url;
      } else if (TextUtils.isEmpty(url)) {
        return url;
      } else {
        StringBuilder urlBuilder = new StringBuilder(url);
        String separator = decrypt_string.decrypt(new int[]{42808, 7});

        int index = url.indexOf(separator);
        if (index != -1) {
          separator = decrypt_string.decrypt(new int[]{34521, 255});
        }

        urlBuilder.append(separator);
        String paramKey = decrypt_string.decrypt(new int[]{51211, 100, 123, 110, 101, 84, 102, 110, 127, 99, 100, 111, 54});
        urlBuilder.append(paramKey);
        BridgeLoader bridge = BridgeLoader.getInstance();
        if (!bridge.isReady()) return urlBuilder.append(2).toString();
        return urlBuilder.append(config.getValue()).toString();
      }
    }
  }

  /**
   * Empty URL or null flag allows; flag 1 blocks. URLs with either of two fixed prefixes are
   * allowed, and so is any URL not starting with one of two checked prefixes. Only checked URLs go
   * through the host test, which passes when the host contains any pattern as a substring, so a
   * pattern "b.com" passes both "x.b.com" and "ab.com". An empty host or an empty pattern set also
   * allows.
   */
  public static boolean shouldAllowUrl(String url, AtomicInteger flag) {
    if (TextUtils.isEmpty(url)) return true;
    if (flag == null) return true;
    else if (flag.get() == 1) {
      return false;
    } else if (!url.startsWith(decrypt_string.decrypt(
            new int[] {
                    20977, 147, 136, 133, 148, 149, 144, 159, 146, 148
            })) && !url.startsWith(decrypt_string.decrypt(
            new int[] {
                    60948, 122, 117, 96, 125, 98, 113, 117, 100, 100
            }))) {
      boolean isCheckedScheme =
          url.startsWith(decrypt_string.decrypt(
                  new int[] {
                          32230, 142, 146, 146, 150, 149, 220
                  }))
              || url.startsWith(decrypt_string.decrypt(
              new int[] {
                      15101, 149, 137, 137, 141, 199
              }));
      if (!isCheckedScheme) return true;
      else {
        // Patterns load lazily on first need; loadAllowedHosts adds a fixed entry for non-empty
        // settings so the set stops being empty.
        if (UrlFilter.customPatterns.isEmpty()) {
          loadAllowedHosts();
        }

        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) return true;
        else {
          Set<String> patterns = UrlFilter.customPatterns;
          if (patterns.isEmpty()) return true;

          for (String pattern : patterns) {
            if (!TextUtils.isEmpty(pattern) && host.contains(pattern)) {
              return true;
            }
          }

          return false;
        }
      }
    } else {
      return true;
    }
  }

  /**
   * Adds group 1 of each regex match in the settings text to the shared pattern set, skipping
   * empty groups; the set is added to, never cleared. Null settings throw in the matcher and leave
   * the set unchanged. When settings are non-empty but nothing matched, one fixed entry is added
   * so later calls do not reload and hosts must contain that entry to pass.
   */
  public static void loadAllowedHosts() {
    final String settings = AppContext.getSettings().getAllowedHostConfig();
    final String patternStr =  decrypt_string.decrypt(new int[]{5998, 50, 18, 50, 18, 70, 53, 15, 67, 20, 47, 67, 52, 94, 67, 87, 64, 67, 51, 69, 71, 50, 48});
    try {
      final Pattern pattern = Pattern.compile(patternStr);
      final Matcher matcher = pattern.matcher(settings);
      while (matcher.find()) {
        final String host = matcher.group(1);
        if (TextUtils.isEmpty(host)) continue;
        UrlFilter.customPatterns.add(host);
      }
    } catch (Throwable ignored) {
    }

    if (!TextUtils.isEmpty(settings)) {
      if (UrlFilter.customPatterns.isEmpty()) {
        UrlFilter.customPatterns.add(decrypt_string.decrypt(new int[]{9656, 221, 213, 200, 204, 193}));
      }
    }
  }

  public static void addLaunchFlags(Intent intent) {
    if (intent != null) {
      Uri uri = intent.getData();
      if (uri == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      else {
        String scheme = uri.getScheme();
        // NEW_TASK | SINGLE_TOP | CLEAR_TASK applies to schemes the settings mark. Other URIs, and
        // intents without data, get only NEW_TASK.
        if (AppContext.getSettings().isTaskClearScheme(scheme)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        else
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
    }
  }

  /**
   * Reads the app's label resource; a label given without a resource id (0) throws on getString,
   * and that or any other exception returns a fixed default.
   */
  public static String getAppLabel(Context ctx) {
    try {
      PackageManager pm = ctx.getPackageManager();
      String pkg = ctx.getPackageName();
      PackageInfo pkgInfo = pm.getPackageInfo(pkg, 0);
      int labelRes = pkgInfo.applicationInfo.labelRes;
      return ctx.getResources().getString(labelRes);
    } catch (Exception e) {
      return decrypt_string.decrypt(new int[]{54701});
    }
  }

  /**
   * 1 gives 2, 2 gives 4, 3, 4, 7 and 8 give 5, and any other type gives 3.
   */
  public static int mapTypeToCode(int type) {
    int restrictionCode;
    switch (type) {
      case 1:
        restrictionCode = 2;
        break;
      case 2:
        restrictionCode = 4;
        break;
      case 3:
      case 4:
      case 7:
      case 8:
        restrictionCode = 5;
        break;
      default:
        restrictionCode = 3;
    }

    return restrictionCode;
  }

  /**
   * Types 1 to 7 have a name; any other type returns null.
   */
  public static String getActionName(int type) {
    String name = null;
    switch (type) {
      case 1:
        name =
            decrypt_string.decrypt(
                new int[] {12848, 85, 93, 82, 85, 84, 85, 84, 111, 81, 84, 111, 92, 81, 94, 84, 89, 94, 87, 64, 81, 87, 85});
        break;
      case 2:
        name =
            decrypt_string.decrypt(
                new int[] {
                  44885, 55, 52, 59, 59, 48, 39, 10, 52, 49, 10, 57, 52, 59, 49, 60, 59, 50, 37, 52, 50, 48
                });
        break;
      case 3:
        name =
            decrypt_string.decrypt(
                new int[] {
                  40993, 72, 79, 85, 68, 83, 64, 66, 85, 72, 78, 79, 126, 77, 64, 79, 69, 72, 79, 70, 81, 64, 70, 68
                });
        break;
      case 4:
        name =
            decrypt_string.decrypt(
                new int[] {
                  23144, 27, 24, 4, 9, 27, 0, 55, 9, 12, 55, 4, 9, 6, 12, 1, 6, 15, 24, 9, 15, 13
                });
        break;
      case 5:
        name =
            decrypt_string.decrypt(
                new int[] {
                  60763, 61, 46, 55, 55, 40, 56, 41, 62, 62, 53, 4, 50, 53, 47, 62, 41, 40, 47, 50, 47, 50, 58, 55, 4, 58, 63, 4, 55,
                  58, 53, 63, 50, 53, 60, 43, 58, 60, 62
                });
        break;
      case 6:
        name =
            decrypt_string.decrypt(
                new int[] {
                  20201, 141, 155, 136, 158, 182, 136, 141, 182, 133, 136, 135, 141, 128, 135, 142, 153, 136, 142, 140
                });
        break;
      case 7:
        name =
            decrypt_string.decrypt(
                new int[] {
                  22015, 141, 154, 136, 158, 141, 155, 154, 155, 160, 137, 150, 155, 154, 144, 160, 147, 158, 145, 155, 150, 145,
                  152, 143, 158, 152, 154
                });
    }

    return name;
  }

  /**
   * Codes 3 and 4 share one name, and 5 shares the default's name, so every code gets a name and
   * the result is never null.
   */
  public static String getStatusName(int code) {
    String name = null;
    switch (code) {
      case 1:
        name =
            decrypt_string.decrypt(
                new int[] {6329, 219, 216, 215, 215, 220, 203, 230, 216, 221});
        break;
      case 2:
        name =
            decrypt_string.decrypt(
                new int[] {61740, 69, 66, 88, 73, 94, 77, 79, 88, 69, 67, 66});
        break;
      case 3:
      case 4:
        name =
            decrypt_string.decrypt(
                new int[] {65294, 125, 126, 98, 111, 125, 102, 81, 111, 106});
        break;
      case 5:
      default:
        name =
            decrypt_string.decrypt(
                new int[] {5930, 79, 71, 72, 79, 78, 79, 78, 117, 75, 78});
        break;
      case 6:
        name =
            decrypt_string.decrypt(
                new int[] {2806, 133, 130, 132, 147, 151, 155});
        break;
      case 7:
        name =
            decrypt_string.decrypt(
                new int[] {40095, 237, 250, 232, 254, 237, 251, 250, 251, 192, 233, 246, 251, 250, 240});
        break;
      case 8:
        name =
            decrypt_string.decrypt(
                new int[] {
                  55168, 230, 245, 236, 236, 243, 227, 242, 229, 229, 238, 223, 233, 238, 244, 229, 242, 243, 244, 233, 244, 233,
                  225, 236, 223, 225, 228
                });
        break;
      case 9:
        name =
            decrypt_string.decrypt(
                new int[] {20559, 43, 61, 46, 56, 16, 46, 43});
    }

    return name;
  }

  /** Records a show: the time getPendingTime answers, and the count of shows since start. */
  public static void onAdShown() {
    pendingTimestamp = System.currentTimeMillis();
    pendingCount++;
  }

  /** The tag an ad's page events go under: its slot type; null without an ad. */
  public static String getEventTag(AdModel ad) {
    return ad == null ? null : ad.getSlotType();
  }

  /** A time in seconds given as text; 0 when it is missing or not a number. */
  public static Double parseTime(String text) {
    try {
      return TextUtils.isEmpty(text) ? 0d : Double.valueOf(text);
    } catch (NumberFormatException e) {
      return 0d;
    }
  }

  /**
   * -1 until a reading succeeds; a failed read stays -1 and is retried on the next
   * getDefaultBrightness call.
   */
  private static volatile int defaultBrightness = -1;

  /** The system screen brightness (0..255), -1 when it cannot be read. */
  public static int getScreenBrightness() {
    Context context = AppContext.getContext();
    if (context == null) return -1;
    return android.provider.Settings.System.getInt(
        context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
  }

  /**
   * Reads the system value anew on every call, unlike getDefaultBrightness, which keeps its first
   * successful reading.
   */
  public static int getCurrentBrightness() {
    return getScreenBrightness();
  }

  /** The brightness when the SDK first read it, the base the current one is compared with. */
  public static int getDefaultBrightness() {
    if (defaultBrightness == -1) {
      defaultBrightness = getScreenBrightness();
    }
    return defaultBrightness;
  }

  /** The ad's render style as text. */
  public static String getStyleInfo(AdModel ad) {
    return String.valueOf(getRenderStyle(ad));
  }

  /** The value a tracking URL's template macro is filled with: the ad's extra value. */
  public static String getReplaceValue(AdModel ad) {
    return ad == null ? null : ad.getExtraValue();
  }

  /** The system build's tags, id and incremental version, as device info reports them. */
  public static String getSystemTag() {
    return Build.TAGS;
  }

  public static String getSystemBuild() {
    return Build.ID;
  }

  public static String getSystemVersion() {
    return Build.VERSION.INCREMENTAL;
  }
}
