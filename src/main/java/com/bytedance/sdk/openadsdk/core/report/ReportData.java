/*
 * Builds one report record from builder values, fills its JSON payload lazily on the first
 * successful getData call, and hands the record to a writer and to the action dispatcher.
 * Builder.send samples first, then constructs a ReportData, writes its data object and dispatches
 * it. getData runs fillBaseInfo, the optional JsonCallback and fillDefaults, then caches the
 * result behind the loaded flag. attachExtra and isWhitelisted read that same payload.
 * fillDefaults and attachExtra both keep a nested extras block inside it as a JSON string.
 * Instance ids come from a counter shared by every instance of the class.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.text.TextUtils;

import com.bytedance.sdk.component.av.task.log.AdEventReporter;
import com.bytedance.sdk.component.analytics.task.report.model.ReportModel;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.dispatch.ActionDispatcher;
import com.bytedance.sdk.openadsdk.core.dispatch.PackageJsonUtils;
import com.bytedance.sdk.openadsdk.core.live.AdReporter;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.stats.sender.JsonCallback;
import com.bytedance.sdk.openadsdk.stats.sender.JsonWriter;
import com.bytedance.sdk.openadsdk.stats.sender.TimestampedWriter;
import com.common.decrypt_string;

import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装上报数据
 *
 */
public class ReportData implements ReportModel {


    /**
     * Sequence for instanceId. incrementAndGet makes the first id 1, so an instanceId of 0 means
     * initInstanceId never completed, and fillDefaults then adds nothing.
     */
    private final static AtomicLong instanceCounter = new AtomicLong(0);

    public final String requestId; // 本次请求唯一标识
    protected final JSONObject data; // 上报内容
    /**
     * The constructor replaces this with the builder's extras or with an empty object, so it is
     * not null after construction. fillBaseInfo copies every entry of it into data.
     */
    private JSONObject extras = new JSONObject(); // 其它参数
    private JsonCallback listener;
    private long instanceId; // 实例ID


    private String placement;
    private String slotType; // 广告类型
    private String sessionId; // 会话ID
    private String timestamp; // 时间戳
    private String source; // 来源
    private String codeId; // 广告位ID

    private long createTime; // 创建时间

    /**
     * Set only after a fill in getData finishes without throwing. While it is false, each getData
     * call repeats the fill.
     */
    private AtomicBoolean loaded = new AtomicBoolean(false);

    @Override
    public long getCreateTime() {
        return createTime;
    }

    private void initInstanceId() {
        instanceId = instanceCounter.incrementAndGet();
    }

    /**
     * Returns slotType when it is non-empty. Otherwise it reads a field straight from data without
     * calling getData, so that fallback is an empty string until getData has filled the payload.
     */
    public String getPlacement() {
        String placement;
        if (TextUtils.isEmpty(slotType)) {
            JSONObject json = data;
            if (json != null) {
                placement = json.optString(decrypt_string.decrypt(new int[]{19028,56,53,54,49,56}));
            } else {
                placement = decrypt_string.decrypt(new int[]{47607});
            }
        } else {
            placement = slotType;
        }
        return placement;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Adds a key to the nested extras string inside the payload and returns the whole payload.
     * Calling getData first makes sure the lazy fill has run. The stored extras are parsed, and
     * the key is added only when reporting is enabled, the key is non-empty and no non-empty value
     * is already stored under that name. A second call with another key therefore keeps the first.
     * The result is written back as a string, not as a nested object.
     */
    @Override
    public JSONObject attachExtra(String key) {

        String oridinalExtraStr = decrypt_string.decrypt(new int[]{12278,151,146,169,147,142,130,132,151,169,146,151,130,151});
        JSONObject mockReportData = getData();
        try {
            String oldExtras = mockReportData.optString(oridinalExtraStr);
            JSONObject mockReportNewExtras = null;
            final String CASJ_MAD_EXTRA_KEY = decrypt_string.decrypt(new int[]{7289,14,16,21,21,38,10,24,15,28,38,21,24,27,28,21,10});
            if (TextUtils.isEmpty(oldExtras)) { // 无extras
                mockReportNewExtras = new JSONObject();
                if (AppContext.getInstance().isReportEnabled() && !TextUtils.isEmpty(key)) {
                    mockReportNewExtras.put(CASJ_MAD_EXTRA_KEY, key);
                }
            } else { // 有extras
                mockReportNewExtras = new JSONObject(oldExtras);
                boolean haveKey = !TextUtils.isEmpty(mockReportNewExtras.optString(CASJ_MAD_EXTRA_KEY));
                if (AppContext.getInstance().isReportEnabled() && !haveKey && !TextUtils.isEmpty(key)) {
                    mockReportNewExtras.put(CASJ_MAD_EXTRA_KEY, key);
                }
            }
            // When a base URL is available, it is stored after a regex replacement. A null URL
            // leaves the field out.
            String extrasConfigUrl = AdReporter.getInstance().getBaseUrl();
            if (extrasConfigUrl != null) {
                mockReportNewExtras.putOpt(decrypt_string.decrypt(new int[]{18255,35,38,57,42,16,63,35,58,40,38,33,16,57,42,61,60,38,32,33}), extrasConfigUrl.replaceAll(decrypt_string.decrypt(new int[]{48061,225,147}), decrypt_string.decrypt(new int[]{48630})));
            }
            mockReportData.put(oridinalExtraStr, mockReportNewExtras.toString());
        }  catch (Exception e) {
            // Parse and put failures are only printed. The payload is returned either way,
            // possibly without the extras update.
            e.printStackTrace();
        }

        // 主数据返回
        return mockReportData;
    }

    /**
     * Copies builder values into fields under different names. The builder's codeId becomes
     * placement, pageUrl becomes codeId, referrer becomes slotType, userAgent becomes sessionId,
     * slotType becomes timestamp and sessionId becomes source. The data object starts empty and is
     * filled only by getData.
     */
    ReportData(Builder builder) {
        String requestId;
        // A random UUID is used when the builder has no app id, so the record still gets a
        // non-empty request id.
        if (TextUtils.isEmpty(builder.appId)) {
            requestId = UUID.randomUUID().toString();
        } else {
            requestId = builder.appId;
        }
        this.requestId = requestId;
        this.listener = builder.listener;
        placement = builder.codeId;
        codeId = builder.pageUrl;
        slotType = builder.referrer;
        // An empty user agent falls back to a fixed default session value.
        if (TextUtils.isEmpty(builder.userAgent)) {
            sessionId = decrypt_string.decrypt(new int[]{44854,87,70,70,105,67,88,95,89,88});
        } else {
            sessionId = builder.userAgent;
        }
        timestamp = builder.slotType;
        source = builder.sessionId;
        // The chained assignment also writes the empty default back into the builder, so the
        // builder and this record share the same extras object.
        this.extras = builder.extras = builder.extras != null ? builder.extras : new JSONObject();
        // createTime is taken at construction, not at send or fill time.
        createTime = System.currentTimeMillis();
        data = new JSONObject();
        // 初始化id
        try {
            // A failure here is printed and leaves instanceId at 0, which makes fillDefaults skip
            // its whole block.
            initInstanceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lazily builds the payload: base fields and builder extras first, then the caller's
     * JsonCallback, then the defaults block. The callback runs before fillDefaults. Any extras
     * string already stored under the defaults key is therefore merged with the defaults rather
     * than replaced.
     */
    public JSONObject getData() {
        if (loaded.get()) {
            return this.data;
        }

        try {
            fillBaseInfo();
            if (listener != null) {
                listener.apply(data);
            }
            fillDefaults(data);
            // Marked loaded only after every step succeeds. On a throw, the error is logged and
            // the partly filled data is returned. The next call fills again and overwrites the
            // same keys.
            loaded.set(true);
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{33185,224,197,228,215,196,207,213}), e);
        }
        return data;
    }

    /**
     * Merges a fixed set of defaults into the nested extras string: the instance id, a log-skip
     * flag computed from slotType, a debug flag of 1 or 0, the SDK version, and the cached app
     * name and id when they are non-empty. Every exception is swallowed, so a malformed extras
     * string, for example, leaves the payload unchanged.
     */
    private void fillDefaults(JSONObject json) {
        String extraKey = decrypt_string.decrypt(new int[]{34524,189,184,131,185,164,168,174,189,131,184,189,168,189});
        try {
            if (instanceId == 0) {
                return;
            }
            // An existing string is parsed and merged. An empty or missing one gets a new object
            // carrying the same defaults.
            String extras = json.optString(extraKey);
            if (!TextUtils.isEmpty(extras)) {
                // 有数据
                JSONObject extra = new JSONObject(extras);
                int instanceId = extra.optInt(decrypt_string.decrypt(new int[]{19174,149,130,141,185,131,144,131,136,146,185,143,136,130,131,158}));
                // Existing instance ids and log-skip flags are kept unless they read as 0; optInt
                // gives 0 when a value is missing or non-numeric. The debug flag and SDK version
                // in this branch are always overwritten.
                if (instanceId == 0) {
                    extra.put(decrypt_string.decrypt(new int[]{19174,149,130,141,185,131,144,131,136,146,185,143,136,130,131,158}), this.instanceId);
                }
                // 如果标记不存在则判断是否需要上报
                int logSkip = extra.optInt(decrypt_string.decrypt(new int[]{50839,228,243,252,200,242,225,242,249,227,200,228,242,251,241,200,244,248,226,249,227}));
                if (logSkip == 0) {
                    extra.put(decrypt_string.decrypt(new int[]{50839,228,243,252,200,242,225,242,249,227,200,228,242,251,241,200,244,248,226,249,227}),
                            AdEventReporter.shouldSkipLog(slotType));
                }
                int enableTest = SdkSettings.getInstance().isDebugMode() ? 1 : 0;
                extra.put(decrypt_string.decrypt(new int[]{57150,93,77,84,97,74,71,78,91}), enableTest);
                extra.put(decrypt_string.decrypt(new int[]{41682,161,182,185,141,161,183,161,161,187,189,188,141,187,182}), ActionDispatcher.sdkVersion);
                if (!TextUtils.isEmpty(AppUtils.cachedAppName)) {
                    extra.put(decrypt_string.decrypt(new int[]{60167,112,117,104,105,96,88,116,115,102,115,116,88,114,117,107}), AppUtils.cachedAppName);
                }
                if (!TextUtils.isEmpty(AppUtils.cachedAppId)) {
                    extra.put(decrypt_string.decrypt(new int[]{17607,176,181,168,169,160,152,166,183,183,171,168,160,152,178,181,171}), AppUtils.cachedAppId);
                }
                // Written back as a string, matching how attachExtra reads and writes this block.
                json.put(extraKey, extra.toString());
            } else {
                JSONObject extra = new JSONObject();
                extra.put(decrypt_string.decrypt(new int[]{19174,149,130,141,185,131,144,131,136,146,185,143,136,130,131,158}), this.instanceId);
                extra.put(decrypt_string.decrypt(new int[]{50839,228,243,252,200,242,225,242,249,227,200,228,242,251,241,200,244,248,226,249,227}),
                        AdEventReporter.shouldSkipLog(slotType));
                extra.put(decrypt_string.decrypt(new int[]{41682,161,182,185,141,161,183,161,161,187,189,188,141,187,182}), ActionDispatcher.sdkVersion);
                int enableTest = SdkSettings.getInstance().isDebugMode() ? 1 : 0;
                extra.put(decrypt_string.decrypt(new int[]{57150,93,77,84,97,74,71,78,91}), enableTest);
                if (!TextUtils.isEmpty(AppUtils.cachedAppName)) {
                    extra.put(decrypt_string.decrypt(new int[]{60167,112,117,104,105,96,88,116,115,102,115,116,88,114,117,107}), AppUtils.cachedAppName);
                }
                if (!TextUtils.isEmpty(AppUtils.cachedAppId)) {
                    extra.put(decrypt_string.decrypt(new int[]{17607,176,181,168,169,160,152,166,183,183,171,168,160,152,178,181,171}), AppUtils.cachedAppId);
                }
                json.put(extraKey, extra.toString());
            }
        } catch (Exception e) {
        }
    }

    @Override
    public long getInstanceId() {
        return instanceId;
    }

    /**
     * Writes the base fields. putOpt skips null values, so unset builder fields leave their keys
     * out instead of storing null.
     */
    private void fillBaseInfo() throws JSONException {
        data.putOpt(decrypt_string.decrypt(new int[]{38056,220,201,207}), codeId);
        data.putOpt(decrypt_string.decrypt(new int[]{26518,250,247,244,243,250}), slotType);
        data.putOpt(decrypt_string.decrypt(new int[]{8219,120,122,111,126,124,116,105,98}), sessionId);
        // The timestamp string must be a decimal long. "1500" is stored as 1500, "abc" stores 0,
        // and an empty value adds no key.
        if (!TextUtils.isEmpty(timestamp)) {
            try {
                long time = Long.parseLong(timestamp);
                data.putOpt(decrypt_string.decrypt(new int[]{26090,156,139,134,159,143}), time);
            } catch (NumberFormatException e) {
                data.putOpt(decrypt_string.decrypt(new int[]{26090,156,139,134,159,143}), 0L);
            }
        }
        if (!TextUtils.isEmpty(source)) {
            data.putOpt(decrypt_string.decrypt(new int[]{56845,104,117,121,82,123,108,97,120,104}), source);
        }
        if (!TextUtils.isEmpty(placement)) {
            data.putOpt(decrypt_string.decrypt(new int[]{25512,196,199,207,247,205,208,220,218,201}), placement);
        }
        // A fixed flag field is added for every slotType except one specific value. A null
        // slotType also gets the flag, because TextUtils.equals returns false for it.
        if (!TextUtils.equals(
                slotType,
                decrypt_string.decrypt(new int[]{15275,219,202,197,204,199,206,244,199,194,221,206,244,216,207,192,244,198,196,197,194,223,196,217})
        )) {
            data.putOpt(decrypt_string.decrypt(new int[]{28765,52,46,2,60,57,2,56,43,56,51,41}), decrypt_string.decrypt(new int[]{40924,237}));
        }
        data.putOpt(decrypt_string.decrypt(new int[]{17280,238,244}), DeviceUtils.getNetworkType(AppContext.getContext()));
        data.putOpt(decrypt_string.decrypt(new int[]{59665,101,126,115,78,112,115,78,98,117,122,78,103,116,99,98,120,126,127}), SdkSettings.getInstance().getAppName());
        // Builder extras are copied last, so an extras entry with the same name as a base field
        // replaces that field.
        Iterator<String> keys = extras.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object object = extras.opt(key);
            data.putOpt(key, object);
        }
    }

    /**
     * Checks a code field in the payload first and falls back to slotType only when that field is
     * empty. Returns false when both are empty. Because data is read directly, the fallback
     * decides until getData has run.
     */
    public boolean isWhitelisted() {
        if (data == null) {
            return false;
        }
        String code = data.optString(decrypt_string.decrypt(new int[]{4058,182,187,184,191,182}));
        if (TextUtils.isEmpty(code)) {
            if (TextUtils.isEmpty(slotType)) {
                return false;
            }
            return ReportKeys.WHITELIST.contains(slotType);
        }
        return ReportKeys.WHITELIST.contains(code);
    }


    /**
     * Collects raw values that the ReportData constructor consumes under the renamings described
     * there.
     */
    public static final class Builder {

        private String appId;
        private String codeId;
        private String userAgent; // 用户标识
        private String sessionId;
        private JSONObject extras;
        private String slotType; // 广告类型
        private String referrer; // 曝光类型
        private String pageUrl; // 页面地址

        private JsonWriter source; // 上报接收者
        private JsonCallback listener;

        public Builder() {

        }

        public Builder setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
            return this;
        }

        public Builder setReferrer(String referrer) {
            this.referrer = referrer;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSlotType(String slotType) {
            this.slotType = slotType;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }


        /**
         * A null argument is ignored, so any earlier extras are kept rather than cleared.
         */
        public Builder setExtras(JSONObject extras) {
            if (extras == null) {
                return this;
            }
            this.extras = extras;
            return this;
        }

        /**
         * Builds and emits one record, and builds nothing when the sampling check on referrer
         * fails. The listener is stored on the builder before construction, because the
         * constructor copies it from there. The writer receives the record's data object, the same
         * instance that getData fills later. Writer failures are logged without stopping dispatch.
         */
        public void send(JsonCallback listener) {
            if (!PackageJsonUtils.isSampled(referrer, 1.0)) {
                return;
            }
            this.listener = listener;
            ReportData data = new ReportData(this);
            try {
                if (source != null) {
                    source.write(data.data);
                } else {
                    new TimestampedWriter().write(data.data);
                }
            } catch (Throwable e) {
                LogUtils.error(decrypt_string.decrypt(new int[]{57944,25,60,29,46,61,54,44}), e);
            }
            // Dispatch runs even if the write threw, and gets the whole record and the raw
            // referrer.
            ActionDispatcher.dispatch(data, referrer);
        }
    }

}
