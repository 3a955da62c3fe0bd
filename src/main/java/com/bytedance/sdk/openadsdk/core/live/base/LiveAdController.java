/*
 * Drives a live-streaming plug-in through two SDK bridges. At construction it resolves a source
 * tag and a formatted id, registers the plug-in, hands the live bridge a LiveBridge that wraps
 * this controller, and sets status to 1 if the game bridge reports the plug-in ready. The plug-in
 * pushes state back through onStatusChanged, setFlag and reportResult. Status 2 is the only value
 * for which isReady is true, and only then can callPlugin, checkState, notifyReady and
 * getPreloadStatus reach the plug-in. release starts the live feature once, after a chain of
 * guards and a per-tag count limit, and then sets status to 4; handleParams filters referrers
 * against a whitelist and sends report events tied to the cached ad.
 */
package com.bytedance.sdk.openadsdk.core.live.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.api.plugin.bridge.PlayableBridge;
import com.bytedance.sdk.openadsdk.api.plugin.config.SettingsConfig;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.openadsdk.core.appinventory.SwitchConfig;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.ApiResult;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveBridge;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;
import com.bytedance.sdk.openadsdk.core.live.check.LiveStatCache;
import com.bytedance.sdk.openadsdk.core.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.ReportData;
import com.bytedance.sdk.openadsdk.stats.sender.JsonCallback;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.bytedance.sdk.openadsdk.tools.PluginStateTracker;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.ValueSetBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * status is volatile and flags is a ConcurrentHashMap, so values written from plug-in callbacks or
 * from the background task started in reportResult are visible on other threads; liveStarted is
 * read and set only in release.
 */
public class LiveAdController extends BaseLiveAdHandler {

  // 是否有激活过直播
  private final AtomicBoolean liveStarted = new AtomicBoolean(false);
  /** The flags the plug-in sets by name. */
  private final Map<String, Boolean> flags = new java.util.concurrent.ConcurrentHashMap<>();
  // 直播插件状态
  private volatile int status = 0;
  /**
   * Filled by initialize from the manifest meta-data through readAppIdFromMetaData and passed to
   * registerPlugin; it is null when the entry is missing, empty or fails to parse.
   */
  protected String appId;
  /**
   * Built lazily by the first isWhitelisted call that fails the prefix check, then reused for
   * later calls.
   */
  private volatile Set<String> whiteList;

  /**
   * Runs initialize at once, so a new controller registers itself with the bridges before any
   * other method is called.
   */
  public LiveAdController() {
    initialize();
  }

  public void initialize() {
    // Runs first, so any tag it sets is in place before registerPlugin below.
    fetchAppId();
    appId = readAppIdFromMetaData(AppContext.getContext());
    //注册live插件
    final SdkSettings sdkSettings = SdkSettings.getInstance();
    // The same plug-in name is used for registration and for the readiness query to the game
    // bridge further down.
    final String methodLiveDamain = decrypt_string.decrypt(new int[]{ 63016,75,71,69,6,74,81,92,77,76,6,68,65,94,77,6,68,65,92,77 });
    sdkSettings.registerPlugin(methodLiveDamain, appId, sourceTag2, null);
    //注册live桥接口
    if (bridge == null){
      // The bridge is fetched only while the field is still null, so a bridge that is already set
      // is kept.
      bridge = SdkSettings.getInstance().getBridge(2);
    }
    if (bridge != null) {
      // Request type 9 passes a LiveBridge wrapping this controller, so the plug-in can call back
      // into it.
      bridge.call(9, ValueSetBuilder.create().put(0, new LiveBridge(LiveAdController.this)).build(), Void.class);
    } else {
      // Without a bridge nothing is handed over, and later plug-in calls in this class take their
      // null-bridge branches.
      LogUtils.d(decrypt_string.decrypt(new int[]{ 55899,21,52,123,57,41,50,63,60,62,123,61,52,41,123,55,50,45,62 }));
    }
    Bridge bridgeGame = SdkSettings.getInstance().getGameBridge();
    ValueSet valueSet = ValueSetBuilder.create(1).put(0, methodLiveDamain).build();
    // Counts as ready only if the game bridge exists and answers true for this plug-in name.
    boolean isProgramReady =
        bridgeGame != null && (boolean) bridgeGame.call(6, valueSet, Boolean.class);
    // Never downgrades: a status of 2 already pushed through onStatusChanged is kept, while any
    // other value becomes 1, which is enough for release to pass its first status check.
    if (isProgramReady && status != 2) {
      // 游戏插件就绪
      status = 1;
    }
  }

  /**
   * Asks the game bridge for a string with request type 8 through callBridge and stores it through
   * setSourceTag. Does nothing when there is no game bridge, and runs again each time
   * onStatusChanged receives status 2.
   */
  private void fetchAppId() {
    Bridge bridgeGame = SdkSettings.getInstance().getGameBridge();
    if (bridgeGame == null) return;
    setSourceTag(
        callBridge(bridgeGame, 8, String.class));
  }

  // 从 meta-data 中读取配置并格式化其中的编号
  private String readAppIdFromMetaData(Context context) {
    // Reads a JSON string from the app's manifest meta-data, takes one integer field from it and
    // formats that with formatId. Any exception along the way is printed and turns into null.
    try {
      ApplicationInfo applicationInfo = context.getPackageManager()
          .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
      if (applicationInfo == null) return null;
      Bundle bundle = applicationInfo.metaData;
      String asceAppInfo = decrypt_string.decrypt(new int[]{ 43633,43,52,36,34,46,33,61,36,54,56,63,46,61,56,39,52 });
      String appInfo = bundle.getString(asceAppInfo);
      // A missing or empty entry gives null, not formatId(0).
      if (TextUtils.isEmpty(appInfo)) return null;
      JSONObject jsonObject = new JSONObject(appInfo);
      String ascecodesID = decrypt_string.decrypt(new int[]{ 14998,247,230,255,192,243,228,229,255,249,248,213,249,242,243 });
      // optInt gives 0 when the field is absent or not numeric, so a JSON object without the field
      // returns "0".
      return formatId(jsonObject.optInt(ascecodesID));
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Builds a one-entry value set holding the plug-in name used in initialize, sends the given
   * request type to the game bridge and returns the reply as clazz.
   */
  private <T> T callBridge(Bridge bridgeGame, int type, Class<T> clazz) {
    ValueSet valueSet = ValueSetBuilder.create()
        .put(0,
            decrypt_string.decrypt(new int[]{ 8946,145,157,159,220,144,139,134,151,150,220,158,155,132,151,220,158,155,134,151 })).build();
    return bridgeGame.call(type, valueSet, clazz);
  }

  // 在每两位数字之间插入分隔符
  private String formatId(int num) {
    // Worked example: num 157 gives the chars 1, 5, 7. The separator follows index 0 and index 1
    // but not the last index, so the result is 1, sep, 5, sep, 7. For a negative number the minus
    // sign is the first char and is also followed by the separator.
    char[] chars = String.valueOf(num).toCharArray();
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < chars.length; i++) {
      builder.append(chars[i]);
      if (i < chars.length - 1) {
        builder.append(
            decrypt_string.decrypt(new int[]{ 51062,88 }));
      }
    }
    return builder.toString();
  }

  /**
   * Starts the live feature at most once. The guards run in order: already started, status below
   * 1, status exactly 2, ad not ready, per-tag count over its limit. Each guard logs and returns
   * without changing any state.
   */
  @Override
  public void release() {
    String TAG = decrypt_string.decrypt(new int[]{ 4673,21,21,13,40,55,36,18,5,42,3,51,40,37,38,36 });
    if (liveStarted.get()) {
      LogUtils.i(TAG, decrypt_string.decrypt(new int[]{ 8341,244,249,231,240,244,241,236,181,252,251,252,225,180 }));
      return;
    }

    // Status 0 means initialize never saw the game plug-in ready and no status has been pushed
    // since; negative values from onStatusChanged also stop here.
    if (status < 1) {
      LogUtils.i(TAG, decrypt_string.decrypt(new int[]{ 42888,248,228,253,239,225,230,168,230,231,252,168,196,231,233,236,169 }));
      return;
    }
    // Status 2 also returns here, so a start goes ahead only from status 1 or from values above 2.
    if (status == 2) {
      LogUtils.i(TAG, decrypt_string.decrypt(new int[]{ 25749,252,251,252,225,181,230,225,244,231,225,240,241,181,250,231,181,230,224,246,246,240,230,230,240,241,175 })
          + status);
      return;
    }

    if (!isAdReady()) {
      LogUtils.i(TAG, decrypt_string.decrypt(new int[]{ 64990,183,176,183,170,254,178,183,168,187,254,184,191,183,178,187,186,66271,254,176,177,170,254,168,191,178,183,186,254,187,176,168,66271 }));
      return;
    }

    // 限制开播次数
    boolean isTooMore = !LiveStatCache.isUnderLimit(sourceTag2);
    // Over the limit, the attempt is reported but liveStarted stays false, so a later call can try
    // again once the cache allows it.
    if (isTooMore) {
      LogUtils.d(TAG, decrypt_string.decrypt(new int[]{ 10104,20,17,14,29,88,11,28,19,88,17,22,17,12,88,27,10,25,11,16,88,21,23,10,29,88,12,16,25,22,88,27,23,22,11,29,27,13,12,17,14,29,88,77,88,12,17,21,29,11,88,84,88,20,17,14,29,88,8,20,13,31,17,22,88,16,25,28,88,13,22,17,22,11,12,25,20,20,29,28,88,89,88,57,8,8,88,27,23,20,28,88,11,12,25,10,12,88,15,17,20,20,88,10,29,9,13,29,11,12,88,22,29,15,88,20,17,14,29,88,8,20,13,31,17,22,88,120953 }));
      LiveStatCache.report(sourceTag2);
      return;
    }
    // 激活直播
    liveStarted.set(true);
    // The flag is set and the count raised before the bridge call, so a start counts and blocks
    // further calls even when the bridge is absent.
    LiveStatCache.incrementCount(sourceTag2);
    // Status 4 makes isReady false, so after a start notifyReady, checkState and getPreloadStatus
    // no longer reach the plug-in until onStatusChanged writes a new value.
    status = 4;
    if (bridge != null) {
      LogUtils.e(TAG, decrypt_string.decrypt(new int[]{ 53774,98,103,120,107,93,74,101,76,124,103,106,105,107,46,103,96,103,122,46,103,96,120,97,101,107,46,59,59,62,62 }));
      // Request type 5 carries the buildParams map as its only value, and the reply is ignored.
      bridge.call(5, ValueSetBuilder.create().put(0, buildParams()).build(), null);
    }
    LiveStatCache.logEvent(sourceTag2);
  }

  /**
   * True only when there is a successful cached API result, settings are enabled, and the SDK
   * state code is neither 4 nor 5.
   */
  private boolean isAdReady() {
    AppSettings settings = AppContext.getSettings();
    ApiResult request = settings.getApiResult();
    int adStatus = SdkSettings.getInstance().getSdkState().getCode();

    return request != null
        && request.isSuccess()
        && settings.isEnabled()
        && adStatus != 4
        && adStatus != 5;
  }

  /**
   * Collects the package name, optional ad text and level, fixed SDK fields, the log flag, an
   * optional switch value and the raw settings config into an untyped map for the plug-in. Entries
   * that depend on ApiResult or SwitchConfig are left out when those are null.
   */
  private Map buildParams() {
    Map params = new HashMap();
    // base info
    String packageName = AppContext.getContext().getPackageName();
    params.put(decrypt_string.decrypt(new int[]{ 18357,212,197,197,234,219,212,216,208 }), packageName);
    // ad info
    ApiResult result = AppContext.getSettings().getApiResult();
    if (result != null) {
      String title = result.getTitle();
      params.put(decrypt_string.decrypt(new int[]{ 19972,116,101,118,112,106,97,118 }), title);
      String desc = result.getMessage();
      params.put(decrypt_string.decrypt(new int[]{ 58807,199,232,196,210,212,197,210,195 }), desc);
      // The level is sent as a string, so 3 becomes "3". The log and switch entries stay Boolean
      // objects.
      String level = String.valueOf(result.getLevel());
      params.put(decrypt_string.decrypt(new int[]{ 51690,141,181,139,154,154,131,142 }), level);
    }
    //sdk info
    params.put(decrypt_string.decrypt(new int[]{ 57491,240,251,242,253,253,246,255 }),
        decrypt_string.decrypt(new int[]{ 52998,101,117,108,89,101,110,103,104,104,99,106 }));
    Boolean logEnabled = LogUtils.isLogEnabled();
    params.put(decrypt_string.decrypt(new int[]{ 63479,147,146,149,130,144 }), logEnabled);
    params.put(decrypt_string.decrypt(new int[]{ 32142,235,237,209,230,225,253,250,209,239,254,254,231,234 }),
        decrypt_string.decrypt(new int[]{ 32593,96,98,102,96 }));
    // switch
    SwitchConfig avSwitchEntity = AppContext.getSettings().getSwitchConfig();
    if (avSwitchEntity != null) {
      boolean enable = avSwitchEntity.isEnabled();
      Object[] logArgs = { decrypt_string.decrypt(new int[]{ 30302,23,16,23,10,1,13,11,28,1,14,12,17,29,27,13,13,99 }), enable };
      LogUtils.d(decrypt_string.decrypt(new int[]{ 29408,180,180,172,137,150,133,179,164,139,162,146,137,132,135,133 }), logArgs);
      params.put(decrypt_string.decrypt(new int[]{ 2191,252,250,237,208,255,253,224,236,234,252,252 }), enable);
    }
    // 原始设置
    SettingsConfig bridgeSettingsConfig = SdkSettings.getInstance().getSettingsConfig();
    // Whatever getSettingsConfig returns is put into the map as the object itself.
    params.put(decrypt_string.decrypt(new int[]{ 20715,136,180,136,132,133,159,153,132,135 }), bridgeSettingsConfig);
    return params;
  }

  @Override
  public int getStatus() {
    return status;
  }

  @Override
  public void notifyReady() {
    // Forwards only when a bridge exists and status is 2, and discards the plug-in's reply.
    if (bridge != null) {
      if (isReady()) callPlugin(decrypt_string.decrypt(new int[]{ 59485,42,60,47,48,52,51,58,8,45,31,56,59,50,47,56,24,51,41,56,47 }));
    }
  }

  /**
   * Sends one named method to the plug-in as request type 7 with a one-entry map. It returns null
   * without calling when status is not 2 or there is no bridge, so callers must treat null as "no
   * answer".
   */
  private Object callPlugin(String method) {
    Object o = null;
    if (status != 2) {
      String message = decrypt_string.decrypt(new int[]{ 61887,220,222,211,211,236,214,210,207,211,218,250,199,207,222,209,219,242,218,203,215,208,219,159 })
          + method + decrypt_string.decrypt(new int[]{ 33057,1,71,64,72,77,68,69,1,71,78,83,1,81,77,84,70,72,79,1,82,85,64,85,68,1,28,1 }) + status;
      LogUtils.i(decrypt_string.decrypt(new int[]{ 36580,176,176,168,141,146,129,183,160,143,166,150,141,128,131,129 }), message);
      return null;
    }
    Map map = new HashMap();
    map.put(decrypt_string.decrypt(new int[]{ 50380,169,180,188,173,162,168,147,161,169,184,164,163,168,147,162,173,161,169 }), method);
    return bridge != null ? bridge.call(7, ValueSetBuilder.create().put(0, map).build(), null) : o;
  }

  // return a status value to indicate switch status
  @Override
  public int checkState() {
    // Returns 2 only when the plug-in answers this query with Boolean true. No bridge, a status
    // other than 2, a null reply or a non-Boolean reply each give 1.
    boolean bSwitch = false;
    if (bridge != null && isReady()) {
      Object bSwitchValue = callPlugin(decrypt_string.decrypt(new int[]{ 10323,59,50,32,18,38,39,59,54,61,39,58,48,50,39,54,55 }));
      if (bSwitchValue != null && bSwitchValue instanceof Boolean) {
        bSwitch = (boolean) bSwitchValue;
      }
    }
    return bSwitch ? 2 : 1;
  }
  @Override
  public boolean isReady() {
    // Within this class, status becomes 2 only through onStatusChanged.
    return status == 2;
  }

  /**
   * Replaces extras only when the plug-in returns a JSONObject. A null or other reply leaves the
   * previous extras in place, and that includes the null callPlugin returns when status is not 2.
   */
  private void loadExtra() {
    Object bMoreValue = callPlugin(decrypt_string.decrypt(new int[]{ 36718,9,11,26,34,7,24,11,61,10,5,45,1,0,8,7,9 }));
    if (bMoreValue != null && bMoreValue instanceof JSONObject) {
      extras = (JSONObject) bMoreValue;
    }
  }

  @Override
  public JSONObject getExtra() {
    // Returns whatever loadExtra last stored; loadExtra runs when status becomes 2 and after each
    // reportResult.
    return extras;
  }

  /** A flag the plug-in sets (through LiveBridge). */
  public void setFlag(boolean value, String name) {
    // Null names are skipped because ConcurrentHashMap rejects null keys; a repeated name
    // overwrites the earlier value.
    if (name != null) {
      flags.put(name, value);
    }
  }

  /**
   * The new status is stored before the switch, so in case 2 the loadExtra call, which goes
   * through callPlugin, already sees status 2 and can reach the plug-in. Values other than -3, 1
   * and 2 are stored with no other effect.
   */
  public void onStatusChanged(int status, String tag, boolean isFakeReady) {
    this.status = status;
    switch (status) {
      case -3:
        // When isFakeReady is true, the -3 event and the ready flag in case 2 are skipped; the
        // tracker updates and the refreshes still run.
        if (!isFakeReady) {
          EventReporter.reportEvent(tag, decrypt_string.decrypt(new int[]{ 4101,102,106,104,43,103,124,113,96,97,43,105,108,115,96,43,105,108,113,96 }));
        }
        break;
      case 1:
        PluginStateTracker.update(21, decrypt_string.decrypt(new int[]{ 62005,4 }));
        break;
      case 2:
        if (!isFakeReady) EventReporter.getInstance().setReady(true);
        PluginStateTracker.update(21, decrypt_string.decrypt(new int[]{ 62005,4 }));
        PluginStateTracker.update(20, decrypt_string.decrypt(new int[]{ 62005,4 }));
        fetchAppId();
        loadExtra();
        break;
    }
  }

  /**
   * Logs the outcome, reloads extras on a pool thread, and reports 2 for success or 1 for failure
   * against the cached ad model. On success it also invokes the callback parsed from requestId and
   * marks the ad.
   */
  public void reportResult(boolean isLoadOk, String message) {
    String logTag = decrypt_string.decrypt(new int[]{ 49273,45,45,53,16,15,28,42,61,18,59,11,16,29,30,28 });
    LogUtils.d(logTag, decrypt_string.decrypt(new int[]{ 16377,150,151,184,140,141,145,186,152,149,149,155,152,154,146,217,144,138,184,140,141,145,196 }) + isLoadOk + decrypt_string.decrypt(new int[]{ 41807,99,111,32,63,42,33,26,38,43,114 }) + message
        + decrypt_string.decrypt(new int[]{ 16689,17,93,88,66,69,122,84,72,12,17 }) + requestId);
    // loadExtra runs asynchronously, so extras may still hold the old value when this method
    // returns.
    ThreadUtils.executeTask(new NamedRunnable(decrypt_string.decrypt(new int[]{ 57681,54,52,37,29,56,39,52,2,53,58 })) {
      @Override
      public void run() {
        loadExtra();
      }
    });
    if (cachedRequest != null && cachedRequest.get() != null) {
      AdModel model = cachedRequest.get();
      // Falls back to a fixed tag when sourceTag is null.
      AdEventReporter.sendReport(
          isLoadOk ? 2 : 1, sourceTag != null ? sourceTag : decrypt_string.decrypt(new int[]{ 9589 }), model
      );
    }
    if (isLoadOk && requestId != null) {
      // requestId is parsed into a PlayableBridge, and this local shadows the bridge field for the
      // rest of the block. A null parse result returns before invoke and markAdShown run.
      PlayableBridge bridge = JsonParser.parse(requestId, PlayableBridge.class);
      if (bridge == null) {
        LogUtils.d(logTag, decrypt_string.decrypt(new int[]{ 40690,157,156,179,135,134,154,177,147,158,158,144,147,145,153,210,158,155,129,134,151,156,151,128,210,155,129,210,156,135,158,158 }));
        return;
      }
      HashMap map = new HashMap();
      map.put(decrypt_string.decrypt(new int[]{ 2591,112,111,122,113,64,106,118,123 }), message);
      bridge.invoke(1, map);
      markAdShown();
    }
  }

  // 标记当前广告
  private void markAdShown() {
    // Exits quietly when there is no cached model, when the model's identity key differs from
    // requestId, or when the model has no extra info or an empty image array.
    if (cachedRequest == null || cachedRequest.get() == null) return;
    AdModel adModel = cachedRequest.get();
    if (!TextUtils.equals(adModel.getIdentityKey(), requestId)) return;
    AdExtraInfo xp = adModel.getExtraInfo();
    if (xp == null) return;
    JSONArray ascegroupJSONArray = xp.getImages();
    if (ascegroupJSONArray == null || ascegroupJSONArray.length() == 0) return;
    try {
      int length = ascegroupJSONArray.length();
      // Scans the images in order and puts 1 under a second key on the first image whose keyed
      // integer equals 10002, then returns. Later matching images are left unchanged.
      for (int i = 0; i < length; i++) {
        JSONObject imageJSONObject = ascegroupJSONArray.optJSONObject(i);
        String asceaspectCodes = decrypt_string.decrypt(new int[]{ 35894,66,79,70,83 });
        if (imageJSONObject.optInt(asceaspectCodes) == 10002) {
          imageJSONObject.putOpt(decrypt_string.decrypt(new int[]{ 61249,50,53,32,53,52,50 }), 1);
          return;
        }
      }
    } catch (JSONException ignored) {
    }
  }

  /**
   * Returns 1 after forwarding a preload request carrying the init config, the listener and the
   * reload flag. It returns 11 when the bridge exists but status is not 2, and 12 when there is no
   * bridge. The listener is reached only through the plug-in.
   */
  @Override
  public int getPreloadStatus(LiveCallback listener, boolean triggerReload) {
    if (bridge != null) {
      if (isReady()) {
        Map map = new HashMap();
        map.put(decrypt_string.decrypt(new int[]{ 27121,148,137,129,144,159,149,174,156,148,133,153,158,149,174,159,144,156,148 }),
            decrypt_string.decrypt(new int[]{ 14178,16,7,19,23,7,17,22,38,27,35,23,22,10 }));
        // The plug-in receives the array by position: config, listener, triggerReload.
        Object[] objects = new Object[]{ SdkSettings.getInstance().getInitConfig(), listener, triggerReload };
        map.put(decrypt_string.decrypt(new int[]{ 3295,186,167,175,190,177,187,128,178,186,171,183,176,187,128,175,190,173,190,178 }), objects);
        bridge.call(7, ValueSetBuilder.create().put(0, map).build(), null);
        return 1;
      } else {
        return 11;
      }
    } else {
      return 12;
    }
  }

  /**
   * Reads a referrer, a source tag and an optional extra JSON string from the parsed record. The
   * call is dropped when the referrer is empty or not whitelisted.
   */
  public void handleParams(Map<String, String> parseRecord) {
    final String referrer = parseRecord.get(decrypt_string.decrypt(new int[]{ 63868,16,29,30,25,16 }));
    final String sourceTagValue = parseRecord.get(decrypt_string.decrypt(new int[]{ 49132,158,137,157,179,133,136 }));
    if(TextUtils.isEmpty(referrer)) return;
    if(!isWhitelisted(referrer)) {
      String message = decrypt_string.decrypt(new int[]{ 59388,146,147,136,220,138,157,144,149,152,220,144,157,158,153,144,220 }) + referrer;
      LogUtils.i(decrypt_string.decrypt(new int[]{ 48718,26,26,2,39,56,43,29,10,37,12,60,39,42,41,43 }), message);
      return;
    }

    AdModel adModel = null;
    if (null != cachedRequest) adModel = cachedRequest.get();

    final String extraJson = parseRecord.get(decrypt_string.decrypt(new int[]{ 25900,77,72,115,73,84,88,94,77,115,72,77,88,77 }));
    // Applied to the outgoing event JSON. When extraJson is present it is parsed, given the source
    // tag and attached under one key; a malformed extraJson makes apply throw JSONException.
    JsonCallback jsonCallback = new JsonCallback() {
      @Override
      public void apply(JSONObject eventJson) throws JSONException {
        if (!TextUtils.isEmpty(extraJson)) {
          JSONObject sourceInfo = new JSONObject(extraJson);
          sourceInfo.put(decrypt_string.decrypt(new int[]{ 15430,52,35,55,25,47,34 }), sourceTagValue);
          eventJson.put(decrypt_string.decrypt(new int[]{ 12147,18,23,44,22,11,7,1,18,44,23,18,7,18 }), sourceInfo);
        }
      }
    };
    if (null != adModel) { //为直播广告上报参数
      // This call still uses the inherited sourceTag field, because the local variable of the same
      // name is declared only on the next line.
      AdEventSender.sendReport(adModel, sourceTag, referrer, jsonCallback);
      String sourceTag = adModel.getSourceTag();
      // From here on, sourceTag is the model's own tag; if it differs from the parsed tag, an
      // extra event naming the model's tag is sent.
      if (!TextUtils.equals(sourceTag, sourceTagValue)) {
        sendEventJson(sourceTagValue, referrer, decrypt_string.decrypt(new int[]{ 30835,30,18,7,22,83,1,22,2,83,26,0,83 }) + sourceTag);
      }
    } else {
      // Without a cached model, a generic report is built from the sourceTag field and the
      // referrer, and a separate event is sent as well.
      new ReportData.Builder()
          .setPageUrl(sourceTag)
          .setReferrer(referrer)
          .send(jsonCallback);
      sendEventJson(sourceTagValue, referrer, decrypt_string.decrypt(new int[]{ 44867,46,34,55,38,99,42,48,99,45,54,47,47 }));
    }
  }

  /**
   * Builds a three-key JSON object with putOpt, which skips null values, so a null tag or referrer
   * just leaves that key out. A JSONException is swallowed and the partly built object is still
   * reported.
   */
  private void sendEventJson(String sourceTag, String referrer, String name) {
    JSONObject eventJson = new JSONObject();
    String asceSourceTag = decrypt_string.decrypt(new int[]{ 8896,178,165,177,159,169,164 });
    String asceReferrer = decrypt_string.decrypt(new int[]{ 42650,246,251,248,255,246 });
    String asceEvent = decrypt_string.decrypt(new int[]{ 49507,14,6,16,2,4,6 });
    try {
      eventJson.putOpt(asceSourceTag, sourceTag);
      eventJson.putOpt(asceReferrer, referrer);
      eventJson.putOpt(asceEvent, name);
    } catch (JSONException e) {
    }
    EventReporter.getInstance().report(
        decrypt_string.decrypt(new int[]{ 57122,80,71,82,77,80,86,114,67,76,69,78,71,103,84,71,76,86 }),
        eventJson, null);
  }

  // 白名单校验
  private boolean isWhitelisted(String referrer) {
    // Any referrer starting with a fixed prefix passes at once. Otherwise it must exactly match
    // one entry of the set, and the match is case-sensitive.
    String scheme = decrypt_string.decrypt(new int[]{ 41262,77,93,68,113,93,79,79,93 });
    if (referrer.startsWith(scheme)) {
      return true;
    }
    if (whiteList == null) {
      // The set is filled only while the field is null; later calls reuse it.
      whiteList = new HashSet<>(11);
      whiteList.add(decrypt_string.decrypt(new int[]{ 19636,199,213,213,199,235,209,213,199,205,196,216,213,205,213,214,216,209 }));
      whiteList.add(decrypt_string.decrypt(new int[]{ 524,126,105,109,96,83,109,121,120,100,83,127,120,109,120,121,127 }));
      whiteList.add(decrypt_string.decrypt(new int[]{ 39480,84,81,78,93,103,72,89,86,93,84 }));
      whiteList.add(decrypt_string.decrypt(new int[]{ 3806,178,183,168,187,129,187,166,183,170 }));
      String repeatedEntry = decrypt_string.decrypt(new int[]{ 57607,106,105,119,107,88,114,116,98,117,88,100,107,104,116,98 });
      whiteList.add(repeatedEntry);
      whiteList.add(decrypt_string.decrypt(new int[]{ 26546,209,222,219,209,217,211,192,215,211 }));
      whiteList.add(decrypt_string.decrypt(new int[]{ 48151,114,121,99,114,101,68,114,116,99,126,120,121 }));
      whiteList.add(decrypt_string.decrypt(new int[]{ 23856,93,89,94,89,111,64,92,81,73,81,82,92,85,111,66,85,81,92,111,67,88,95,71 }));
      whiteList.add(repeatedEntry);
      whiteList.add(decrypt_string.decrypt(new int[]{ 13626,87,84,74,86,101,73,94,81,101,86,83,92,95,89,67,89,86,95,101,73,78,91,78,79,73 }));
    }
    return whiteList.contains(referrer);
  }

}
