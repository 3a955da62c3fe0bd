/*
 * Builds the JSON body of an event report. Callers create a builder, chain setters to fill the
 * per-event fields, then call toJson. toJson copies only non-empty fields, under keys decoded at
 * runtime, and adds SDK, OS and package details plus a nested device-info object read from shared
 * singletons. Setters return T, so subclasses keep their own type through a chain. Timestamp and
 * SDK version are filled when the builder is constructed, so a builder made early carries that
 * earlier time.
 */
package com.bytedance.sdk.openadsdk.core.event.report;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.AdConfigManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.openadsdk.core.SdkInfo;
import com.bytedance.sdk.openadsdk.core.SdkRuntime;
import com.bytedance.sdk.openadsdk.core.support.DeviceInfo;
import com.bytedance.sdk.openadsdk.monitor.app.ForegroundReporter;
import com.bytedance.sdk.openadsdk.diagnostics.ReportHelper;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * T is the concrete builder type; ExtendedReportBuilder passes itself so that its inherited
 * setters return ExtendedReportBuilder and chains stay typed.
 */
public class ReportBuilder<T extends ReportBuilder> implements ApiResponse {
   private String type;
   private String position;
   private String slotType;
   private String appName;
   /**
    * Taken from SdkInfo.version when the builder is created; no setter exists here, so toJson
    * reports that value whenever it is non-empty.
    */
   private String sdkVersion = SdkInfo.version;
   private String deviceId;
   private String ip;
   private String userId;
   /**
    * Whole seconds since the epoch at construction; integer division drops the milliseconds, so
    * 12,345 ms becomes 12.
    */
   private long timestamp = System.currentTimeMillis() / 1000L;
   /**
    * Zero means unset: toJson writes status only when it is above 0.
    */
   private int status = 0;
   private String channel;
   private String requestId;
   private String userAgent;
   /**
    * Unlike the other fields, count is written on every call, so the default 0 still appears in
    * the output.
    */
   private int count = 0;
   private String extra;

   /**
    * Returns a plain base builder; subclasses such as ExtendedReportBuilder are constructed
    * directly instead.
    */
   public static ReportBuilder<ReportBuilder> create() {
      return new ReportBuilder<>();
   }

   @Override
   public JSONObject toJson() {
      JSONObject jo = new JSONObject();

      // All field copies share this one try, so the first put that throws skips every later field
      // in the block. The device-info object below is added in its own try and is attempted
      // anyway.
      try {
         // TextUtils.isEmpty treats both null and "" as absent, so an unset or empty field adds no
         // key at all.
         if (!TextUtils.isEmpty(this.getType())) {
            jo.put(decrypt_string.decrypt(new int[]{4962, 22, 27, 18, 7}), this.getType());
         }

         if (!TextUtils.isEmpty(this.getSlotType())) {
            jo.put(decrypt_string.decrypt(new int[]{46175, 45, 54, 43}), this.getSlotType());
         }

         if (!TextUtils.isEmpty(this.getAppName())) {
            jo.put(decrypt_string.decrypt(new int[]{16210, 49, 32, 55, 51, 38, 59, 36, 55, 13, 59, 54}), this.getAppName());
         }

         if (!TextUtils.isEmpty(this.getSdkVersion())) {
            jo.put(decrypt_string.decrypt(new int[]{41129, 200, 205, 246, 218, 205, 194, 246, 223, 204, 219, 218, 192, 198, 199}), this.getSdkVersion());
         }

         // Falls back to the device-level value when no user id was set
         if (!TextUtils.isEmpty(this.getUserId())) {
            jo.put(decrypt_string.decrypt(new int[]{8536, 57, 40, 40, 7, 46, 61, 42, 43, 49, 55, 54}), this.getUserId());
         } else {
            jo.put(decrypt_string.decrypt(new int[]{8536, 57, 40, 40, 7, 46, 61, 42, 43, 49, 55, 54}), SdkInfo.getUserId());
         }

         // A zero or negative value passed to setTimestamp drops the key instead of sending it.
         if (this.getTimestamp() > 0L) {
            jo.put(decrypt_string.decrypt(new int[]{23901, 41, 52, 48, 56, 46, 41, 60, 48, 45}), this.getTimestamp());
         }

         // For example, setStatus(2) adds a status of 2, while setStatus(0) or setStatus(-1) adds
         // nothing.
         if (this.getStatus() > 0) {
            jo.put(decrypt_string.decrypt(new int[]{55127, 54, 51, 35, 46, 39, 50}), this.getStatus());
         }

         if (!TextUtils.isEmpty(this.getChannel())) {
            jo.put(decrypt_string.decrypt(new int[]{53181, 207, 216, 204, 226, 212, 217}), this.getChannel());
         }

         // Written without any check, so a report always carries a count, even 0.
         jo.put(decrypt_string.decrypt(new int[]{44864, 37, 50, 50, 47, 50, 31, 35, 47, 36, 37}), this.getCount());
         if (!TextUtils.isEmpty(this.getExtra())) {
            jo.put(decrypt_string.decrypt(new int[]{36015, 202, 221, 221, 192, 221, 240, 194, 220, 200}), this.getExtra());
         }

         if (!TextUtils.isEmpty(this.getUserAgent())) {
            jo.put(decrypt_string.decrypt(new int[]{50771, 54, 43, 39, 33, 50}), this.getUserAgent());
         }

         if (!TextUtils.isEmpty(this.getRequestId())) {
            jo.put(decrypt_string.decrypt(new int[]{23773, 180, 176, 188, 186, 184, 130, 168, 175, 177}), this.getRequestId());
         }

         if (!TextUtils.isEmpty(this.getPosition())) {
            jo.put(decrypt_string.decrypt(new int[]{17737, 44, 63, 44, 39, 61, 22, 44, 49, 61, 59, 40}), this.getPosition());
         }

         if (!TextUtils.isEmpty(this.getDeviceId())) {
            jo.put(decrypt_string.decrypt(new int[]{13777, 181, 164, 163, 176, 165, 184, 190, 191}), this.getDeviceId());
         }

         // Read from the AdConfigManager singleton rather than from the builder, so every report
         // carries the current config value whenever it is non-empty.
         if (!TextUtils.isEmpty(AdConfigManager.getInstance().getConfigValue())) {
            jo.put(decrypt_string.decrypt(new int[]{5518, 239, 254, 254, 231, 234}), AdConfigManager.getInstance().getConfigValue());
         }

         if (!TextUtils.isEmpty(this.getIp())) {
            jo.put(decrypt_string.decrypt(new int[]{48022, 247, 242, 201, 255, 248, 240, 249}), this.getIp());
         }

         // Both the key and its constant value are decoded at runtime; this entry is written on
         // every report.
         jo.put(decrypt_string.decrypt(new int[]{57113, 105, 117, 108, 126, 112, 119, 70, 111, 124, 107, 106, 112, 118, 119}), decrypt_string.decrypt(new int[]{8273, 103, 127, 101, 127, 98, 127, 97}));
         jo.put(decrypt_string.decrypt(new int[]{22015, 150, 140, 160, 143, 147, 138, 152, 150, 145}), SdkInfo.getInfo());
         jo.put(decrypt_string.decrypt(new int[]{4134, 73, 85, 121, 71, 86, 79}), Build.VERSION.SDK_INT);
         // With no context the value is null, and org.json's put removes a key mapped to null, so
         // the entry is left out.
         jo.put(decrypt_string.decrypt(new int[]{62019, 32, 44, 45, 45, 28, 55, 58, 51, 38}), AppContext.getContext() == null ? null : AppContext.getContext().getPackageName());
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Catching Throwable means even an Error raised while gathering device details leaves the
      // object built above intact.
      try {
         jo.put(decrypt_string.decrypt(new int[]{30104, 252, 253, 238, 241, 251, 253, 199, 241, 246, 254, 247}), this.buildDeviceInfo());
      } catch (Throwable ignored) {
      }

      return jo;
   }

   /**
    * Fills a nested object one entry at a time; if a step throws, the entries already put are kept
    * and the partial object is returned.
    */
   private JSONObject buildDeviceInfo() {
      JSONObject deviceInfo = new JSONObject();

      try {
         // A fixed 1 is written first, so it is present even when the lookups after it fail.
         deviceInfo.put(decrypt_string.decrypt(new int[]{30206, 145, 141}), 1);
         // ReportHelper writes its id entry straight into deviceInfo rather than returning a
         // value, so it must receive this same object.
         ReportHelper.putDeviceId(AppContext.getContext(), deviceInfo);
         deviceInfo.put(decrypt_string.decrypt(new int[]{23915, 4, 10, 2, 15}), DeviceUtils.getDeviceState(AppContext.getContext()));
         deviceInfo.put(decrypt_string.decrypt(new int[]{47280, 221, 223, 212, 213, 220}), SdkRuntime.getPrimaryInfo());
         deviceInfo.put(decrypt_string.decrypt(new int[]{45240, 217, 214, 220, 202, 215, 209, 220, 231, 209, 220}), SdkRuntime.getSecondaryInfo());
         deviceInfo.put(decrypt_string.decrypt(new int[]{50307, 245, 230, 237, 231, 236, 241}), Build.MANUFACTURER);
         deviceInfo.put(decrypt_string.decrypt(new int[]{36310, 166, 183, 181, 189, 183, 177, 179, 137, 184, 183, 187, 179}), DeviceInfo.getFirstProperty());
         deviceInfo.put(decrypt_string.decrypt(new int[]{59146, 127, 107}), DeviceInfo.getSecondProperty());
         // Foreground state is stored as 1 or 0 rather than as a JSON boolean.
         deviceInfo.put(decrypt_string.decrypt(new int[]{1048, 121, 104, 104, 116, 119, 127, 71, 124, 113, 124}), ForegroundReporter.isForeground() ? 1 : 0);
         deviceInfo.put(decrypt_string.decrypt(new int[]{48694, 95, 70}), DeviceInfo.getDeviceInfo(0));
      } catch (Exception ignored) {
      }

      return deviceInfo;
   }

   public String getType() {
      return this.type;
   }

   /**
    * Each setter stores its value and returns self(), which allows chains such as
    * create().setType(t).setStatus(2).toJson().
    */
   public T setType(String type) {
      this.type = type;
      return this.self();
   }

   public String getPosition() {
      return this.position;
   }

   public T setPosition(String position) {
      this.position = position;
      return this.self();
   }

   public String getSlotType() {
      return this.slotType;
   }

   public T setSlotType(String slotType) {
      this.slotType = slotType;
      return this.self();
   }

   public String getAppName() {
      return this.appName;
   }

   public T setAppName(String appName) {
      this.appName = appName;
      return this.self();
   }

   public String getSdkVersion() {
      return this.sdkVersion;
   }

   public T setDeviceId(String deviceId) {
      this.deviceId = deviceId;
      return this.self();
   }

   public String getDeviceId() {
      return this.deviceId;
   }

   public long getTimestamp() {
      return this.timestamp;
   }

   /**
    * Overrides the construction-time seconds value; pass seconds, not milliseconds, so it matches
    * the default.
    */
   public T setTimestamp(long timestamp) {
      this.timestamp = timestamp;
      return this.self();
   }

   public int getStatus() {
      return this.status;
   }

   public T setStatus(int status) {
      this.status = status;
      return this.self();
   }

   public String getChannel() {
      return this.channel;
   }

   public T setChannel(String channel) {
      this.channel = channel;
      return this.self();
   }

   public int getCount() {
      return this.count;
   }

   /**
    * Any int is kept as given, including negatives, because count is written without a range
    * check.
    */
   public T setCount(int count) {
      this.count = count;
      return this.self();
   }

   public String getExtra() {
      return this.extra;
   }

   public T setExtra(String extra) {
      this.extra = extra;
      return this.self();
   }

   public String getRequestId() {
      return this.requestId;
   }

   public String getIp() {
      return this.ip;
   }

   public T setIp(String ip) {
      this.ip = ip;
      return this.self();
   }

   public String getUserAgent() {
      return this.userAgent;
   }

   public T setUserAgent(String userAgent) {
      this.userAgent = userAgent;
      return this.self();
   }

   public String getUserId() {
      return this.userId;
   }

   // Returns this instance typed as the concrete builder so setters can be chained
   private T self() {
      // The cast is unchecked and holds only while T is the runtime class of this instance or one
      // of its supertypes.
      return (T) this;
   }
}
