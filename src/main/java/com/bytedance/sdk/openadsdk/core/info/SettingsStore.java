/*
 * Keeps the SDK's settings and device facts in one shared instance, with most values mirrored in a
 * field and persisted under their own key. Getters load a field from storage only while it still
 * holds its unloaded marker (-1 for numbers, null for strings, 0 or less for the batch size) and
 * reuse it afterwards. Most setters update the field and write through only when the new value
 * differs from the cached one. Reads and writes go through the typed put/get helpers, which on
 * each call pick the local preferences file or ProviderStore according to
 * AdSettings.isDebugEnabled and swallow any failure. Timestamped JSON records back the
 * cached-string, remote-config and IP helpers.
 */
package com.bytedance.sdk.openadsdk.core.info;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.q.e.storage.ProviderStore;
import com.bytedance.sdk.component.utils.StringUtils;
import com.bytedance.sdk.openadsdk.core.AdConfigManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {
    /**
     * Fields are volatile so a value loaded or set on one thread is seen by others; the
     * load-if-unloaded steps are not locked, so two threads may both read storage and both assign
     * the same entry.
     */
    private volatile String bindingId;
    /**
     * -1 marks not yet loaded; because getRatio's storage default is also -1, the field stays
     * unloaded, and storage is read on every call, until some other value is saved.
     */
    private volatile float ratio = -1;
    private volatile long timeout = -1;
    private volatile String sessionId;
    private volatile String appId;
    private volatile String locale;
    private volatile String region;
    private volatile String remoteConfig;
    private volatile JSONArray adSlots;
    private volatile String osVersion;
    private volatile String deviceModel;
    private volatile String channel;
    private volatile int cacheSize = -1;
    private volatile String configUrl;
    private volatile int displayCount = -1;
    private volatile int maxAdCount = -1;
    private  volatile int pollInterval=-1;
    private volatile int logLevel = -1;
    /**
     * Public and assignable from outside, so a value placed here directly skips setPublicKey's
     * write to storage.
     */
    public String publicKey;
    private volatile int splashPreload = -1;
    private volatile String appSecret;
    private volatile int networkTimeout = -1;
    private volatile int lastSyncTime = -1;
    private volatile String carrier;
    private volatile int sdkFlag = -1;
    private volatile String brand;
    private volatile String deviceImei;
    private volatile int retryCount = -1;
    private volatile int cacheExpiry = -1;
    private volatile String pushToken;
    private volatile String deviceId;
    private volatile int launchCount = -1;
    private volatile String networkType;
    private volatile String secretKey;
    private volatile String sdkVersion;
    private volatile String userAgent;
    /**
     * Unlike the other counters, 0 is the unloaded marker here; getBatchSize reloads whenever the
     * field is 0 or negative.
     */
    private volatile int batchSize = 0;
    private volatile String appKey;
    private volatile String adSource;
    private volatile int personalizedAd = -1;
    private volatile String appName;
    private volatile String country;
    private volatile int policyState = -1;
    /**
     * Opened once when the instance is built, in private mode (0), so AppContext.getContext() must
     * already return a context by the first getInstance call.
     */
    private volatile SharedPreferences prefs = AppContext.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{19061,6,5,42,16,13,16,22,42,18,16,1,20,17,42,22,26,27,19,28,18}), 0);

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building an instance.
     */
    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsStore.class) {
                if (instance == null) {
                    instance = new SettingsStore();
                }
            }
        }
        return instance;
    }

    /**
     * Volatile so that getInstance's unlocked first check never sees a partly constructed object.
     */
    private static volatile SettingsStore instance;

    private SharedPreferences getPrefs() {
        return prefs;
    }

    public long getTimeout() {
        // Loads the stored long once, defaulting to 10000 when nothing is stored; after that the
        // field no longer holds -1 and storage is not read again.
        if (timeout == -1) {
            timeout = getLong(decrypt_string.decrypt(new int[]{18961,117,100,99,112,101,120,126,127}), 10000L);
        }
        return timeout;
    }

    public void setTimeout(long t) {
        // Compares with the cached field, not with storage: if the getter never ran and t is -1,
        // the field already equals t and nothing is written.
        if (timeout == t) return;
        timeout = t;
        putLong(decrypt_string.decrypt(new int[]{3498,206,223,216,203,222,195,197,196}), timeout);
    }

    public int getRetryCount() {
        if (retryCount == -1) {
            // With nothing stored the count becomes 50 and is cached from then on.
            retryCount = getInt(decrypt_string.decrypt(new int[]{33128,5,9,16}), 50);
        }
        return retryCount;
    }

    public void setRetryCount(int rc) {
        if (retryCount == rc) return;
        retryCount = rc;
        putInt(decrypt_string.decrypt(new int[]{7142,139,135,158}), retryCount);
    }

    public void setRatio(float r) {
        if (ratio == r) return;
        ratio = r;
        putFloat(decrypt_string.decrypt(new int[]{55201,204,192,217}), ratio);
    }

    public float getRatio() {
        // A stored -1, or no entry at all, leaves the field at -1, so each call goes back to
        // storage.
        if (ratio == -1) {
            ratio = getFloat(decrypt_string.decrypt(new int[]{63500,97,109,116}), -1f);
        }
        return ratio;
    }

    public String getAppId() {
        if (appId == null) {
            appId = getString(decrypt_string.decrypt(new int[]{37260,237,238,211,248,233,255,248,211,250,233,254,255,229,227,226}), decrypt_string.decrypt(new int[]{45458}));
        }
        return appId;
    }

    public void setAppId(String id) {
        // A null id skips the equality check and is always written; on the local preferences path
        // putString with null removes the key, and since the field is null again the next getAppId
        // reloads the default.
        if (id != null && id.equals(appId)) return;
        appId = id;
        putString(decrypt_string.decrypt(new int[]{19453,156,159,162,137,152,142,137,162,139,152,143,142,148,146,147}), id);
    }

    public String getSessionId() {
        if (sessionId == null) {
            sessionId = getString(decrypt_string.decrypt(new int[]{35071,158,157,160,139,154,140,139,160,143,158,141,158,146}), decrypt_string.decrypt(new int[]{14461}));
        }
        return sessionId;
    }

    public void setSessionId(String sid) {
        if (sid != null && sid.equals(sessionId)) return;
        sessionId = sid;
        putString(decrypt_string.decrypt(new int[]{17366,183,180,137,162,179,165,162,137,166,183,164,183,187}), sid);
    }

    public void resetIdentifiers() {
        String empty = decrypt_string.decrypt(new int[]{54835});
        // Both fields and both stored entries get the same value in one pass, so later getters
        // return it from memory without touching storage.
        sessionId = empty;
        appId = empty;
        putString(decrypt_string.decrypt(new int[]{13126,39,36,25,50,35,53,50,25,48,35,52,53,47,41,40}), empty);
        putString(decrypt_string.decrypt(new int[]{32753,144,147,174,133,148,130,133,174,129,144,131,144,156}), empty);
    }

    public int getLaunchCount() {
        if (launchCount == -1) {
            // Defaults to 0 when no count has been stored.
            launchCount = getInt(decrypt_string.decrypt(new int[]{6588,208,213,202,217,227,221,216,227,223,208,215,227,223,210,200}), 0);
        }
        return launchCount;
    }

    public void setLaunchCount(int c) {
        if (launchCount == c) return;
        launchCount = c;
        putInt(decrypt_string.decrypt(new int[]{35361,77,72,87,68,126,64,69,126,66,77,74,126,66,79,85}), launchCount);
    }

    public String getDeviceId() {
        if (deviceId == null) {
            deviceId = getString(decrypt_string.decrypt(new int[]{3151,46,63,63,16,38,43}), decrypt_string.decrypt(new int[]{41140}));
        }
        return deviceId;
    }

    public void setDeviceId(String id) {
        if (id != null && id.equals(deviceId)) return;
        deviceId = id;
        putString(decrypt_string.decrypt(new int[]{43531,106,123,123,84,98,111}), id);
    }

    public String getRegion() {
        if (region == null) {
            region = getString(decrypt_string.decrypt(new int[]{52622,239,254,254,209,224,239,227,235}), decrypt_string.decrypt(new int[]{56335}));
        }
        return region;
    }

    public void setRegion(String r) {
        if (r != null && r.equals(region)) return;
        region = r;
        putString(decrypt_string.decrypt(new int[]{10487,150,135,135,168,153,150,154,146}), r);
    }

    // Stored as 1 (enabled) or 2 (disabled); -1 means not loaded yet.
    public boolean isPersonalizedAd(boolean defaultValue) {
        // The boolean default is mapped to 1 or 2 before loading, so a missing entry yields the
        // caller's choice; once loaded, later arguments are ignored, e.g. isPersonalizedAd(false)
        // then isPersonalizedAd(true) both return false.
        if (personalizedAd == -1) {
            int def = defaultValue ? 1 : 2;
            personalizedAd = getInt(decrypt_string.decrypt(new int[]{27238,15,21,57,22,7,15,2}), def);
        }
        return personalizedAd == 1;
    }

    public void setPersonalizedAd(boolean personalizedad) {
        // Always writes, even when the value is unchanged.
        personalizedAd = personalizedad ? 1 : 2;
        putInt(decrypt_string.decrypt(new int[]{31143,206,212,248,215,198,206,195}), personalizedAd);
    }

    public String getConfigUrl(String d) {
        if (configUrl == null) {
            // d matters only on the first load: once a string is cached, later calls return it
            // whatever d is; a null d with nothing stored leaves the field null, so the next call
            // loads again.
            configUrl = getString(decrypt_string.decrypt(new int[]{47292,216,217,202,140,143}), d);
        }
        return configUrl;
    }

    public void setConfigUrl(String url) {
        // Writes unconditionally, including null.
        configUrl = url;
        putString(decrypt_string.decrypt(new int[]{17997,41,40,59,125,126}), url);
    }

    public void setPushToken(String token) {
        if (token != null && token.equals(pushToken)) return;
        pushToken = token;
        putString(decrypt_string.decrypt(new int[]{10783,116,122,102,104,112,109,123,108}), token);
    }

    public String getPushToken(String defaultValue) {
        if (pushToken == null) {
            pushToken = getString(decrypt_string.decrypt(new int[]{2664,3,13,17,31,7,26,12,27}), defaultValue);
        }
        return pushToken;
    }

    public void setMaxAdCount(int count) {
        if (count == maxAdCount) return;
        maxAdCount = count;
        putInt(decrypt_string.decrypt(new int[]{52280,89,95,93,103,95,74,87,77,72}), maxAdCount);
    }

    public int getMaxAdCount() {
        if (maxAdCount == -1) {
            // Integer.MIN_VALUE as the default moves the field off -1 even when nothing is stored,
            // so storage is read once and callers see MIN_VALUE until a count is set.
            maxAdCount = getInt(decrypt_string.decrypt(new int[]{64000,97,103,101,95,103,114,111,117,112}), Integer.MIN_VALUE);
        }
        return maxAdCount;
    }

    public String getPrefixedString(String key, String defaultValue) {
        // The lookup key is a fixed prefix followed by key; nothing is cached, so each call reads
        // storage.
        String fullKey = decrypt_string.decrypt(new int[]{63583,60,48,59,58,0,56,45,48,42,47,0,45,54,43,0}) + key;
        return getString(fullKey, defaultValue);
    }

    public void setCacheSize(int size) {
        if (size == cacheSize) return;
        cacheSize = size;
        putInt(decrypt_string.decrypt(new int[]{54257,130,149,154,174,133,153,148,156,148,174,130,133,144,133,132,130}), cacheSize);
    }

    public int getCacheSize(int defaultValue) {
        if (cacheSize == -1) {
            // defaultValue applies only on the first load; later calls return the cached size
            // regardless of the argument.
            cacheSize = getInt(decrypt_string.decrypt(new int[]{38053,214,193,206,250,209,205,192,200,192,250,214,209,196,209,208,214}), defaultValue);
        }
        return cacheSize;
    }

    public void setDeviceModel(String model) {
        if (model != null && model.equals(deviceModel)) return;
        deviceModel = model;
        putString(decrypt_string.decrypt(new int[]{12953,252,225,237,235,248,198,253,248,237,248}), model);
    }

    public String getDeviceModel(String defaultValue) {
        if (deviceModel == null) {
            deviceModel = getString(decrypt_string.decrypt(new int[]{55104,37,56,52,50,33,31,36,33,52,33}), defaultValue);
        }
        return deviceModel;
    }

    public void setLanguage(String lang) {
        if (lang != null && lang.equals(language)) return;
        language = lang;
        putString(decrypt_string.decrypt(new int[]{41348,225,252,240,246,229,219,237,234,240,225,246,234,229,232,219,224,229,240,229}), lang);
    }

    public String getLanguage(String defaultValue) {
        if (language == null) {
            // As with getConfigUrl, defaultValue counts only while the field is still null.
            language = getString(decrypt_string.decrypt(new int[]{44189,248,229,233,239,252,194,244,243,233,248,239,243,252,241,194,249,252,233,252}), defaultValue);
        }
        return language;
    }

    private volatile String language;

    // The cached value is only trusted when it was written with code 6430; otherwise it is refreshed.
    public String getRemoteConfig(int adSize) {
        // A non-empty value in memory is returned at once; a null or empty one leads to the stored
        // record.
        if (!TextUtils.isEmpty(remoteConfig)) return remoteConfig;
        String key = decrypt_string.decrypt(new int[]{63789,65,66,74,94,73,70,114,91,72,95,94,68,66,67});
        try {
            String cache = getString(key, decrypt_string.decrypt(new int[]{58845}));
            // No stored record: fetch a fresh value, persist it and return it.
            if (TextUtils.isEmpty(cache)) { persistRemoteConfig(); return remoteConfig; }
            JSONObject json = new JSONObject(cache);
            int code = json.optInt(decrypt_string.decrypt(new int[]{62574,30,2,27,9,7,0,49,24,11,28,29,7,1,0}));
            String data = json.optString(decrypt_string.decrypt(new int[]{39679,147,144,152,160,137,154,141,140,150,144,145}));
            // Assigned before the check, so a rejected record's data sits in memory until
            // persistRemoteConfig replaces it.
            remoteConfig = data;
            // Example: a record with code 6430 and non-empty data is accepted and returned; code
            // 0, a missing code or empty data triggers a refetch.
            if (code != 6430 || TextUtils.isEmpty(data)) { persistRemoteConfig(); return remoteConfig; }
        } catch (Exception ignored) {}
        return remoteConfig;
    }

    private void persistRemoteConfig() {
        try {
            // The field is updated before the record is built, so a JSON failure below leaves the
            // fetched value cached in memory but not persisted.
            remoteConfig = AdConfigManager.getInstance().getRemoteConfig();
            JSONObject o = new JSONObject();
            // Stamps the record with 6430, the code getRemoteConfig checks, so the next cold read
            // accepts it instead of refetching.
            o.put(decrypt_string.decrypt(new int[]{41383,215,203,210,192,206,201,248,209,194,213,212,206,200,201}), 6430);
            o.put(decrypt_string.decrypt(new int[]{52202,134,133,141,181,156,143,152,153,131,133,132}), remoteConfig);
            putString(decrypt_string.decrypt(new int[]{51917,161,162,170,190,169,166,146,187,168,191,190,164,162,163}), o.toString());
        } catch (JSONException e) {}
    }

    public void setUserAgent(String ua) {
        // Unlike setAppId, null is ignored here, so the user agent cannot be cleared through this
        // setter.
        if (ua == null || ua.equals(userAgent)) return;
        userAgent = ua;
        putString(decrypt_string.decrypt(new int[]{22875,63,62,45,107,106}), ua);
    }

    public String getUserAgent(String defaultValue) {
        if (userAgent == null) {
            userAgent = getString(decrypt_string.decrypt(new int[]{23948,232,233,250,188,189}), defaultValue);
        }
        return userAgent;
    }

    // Kept in memory as given, persisted in encoded form.
    public void setSecretKey(String key) {
        if (key == null || key.equals(secretKey)) return;
        secretKey = key;
        putString(decrypt_string.decrypt(new int[]{51631,203,202,217,159,157}), StringUtils.encode(key));
    }

    public String getSecretKey() {
        if (secretKey == null) {
            // The stored form goes through StringUtils.decode on first load, and the decoded
            // result is what stays cached.
            secretKey = StringUtils.decode(getString(decrypt_string.decrypt(new int[]{7545,29,28,15,73,75}), null));
        }
        return secretKey;
    }

    public void setAppName(String name) {
        // From here through setAppSecret, setters ignore null and skip unchanged values, so once
        // set a value can be replaced but not cleared through its setter.
        if (name == null) return;
        if (name.equals(appName)) return;
        appName = name;
        putString(decrypt_string.decrypt(new int[]{36189,57,56,43,109,105}), name);
    }

    public String getAppName() {
        // The default is null, so while nothing is stored the field stays null and each call reads
        // storage again.
        if (appName == null) { appName = getString(decrypt_string.decrypt(new int[]{499,151,150,133,195,199}), null); }
        return appName;
    }

    public void setDeviceImei(String imei) {
        if (imei == null) return;
        if (imei.equals(deviceImei)) return;
        deviceImei = imei;
        putString(decrypt_string.decrypt(new int[]{40655,171,170,185,255,250}), imei);
    }

    public String getDeviceImei() {
        if (deviceImei == null) { deviceImei = getString(decrypt_string.decrypt(new int[]{41050,62,63,44,106,111}), null); }
        return deviceImei;
    }

    public void setSplashPreload(int preload) {
        // Always writes, with no comparison against the cached value.
        splashPreload = preload;
        putInt(decrypt_string.decrypt(new int[]{43972,160,168,155,183,176,171,182,165,163,161,155,173,170,176,161,182,170,165,168}), preload);
    }

    public boolean isSplashPreload() {
        if (splashPreload == -1) {
            // Defaults to 1, so preloading reads as on until a value other than 1 is stored.
            splashPreload = getInt(decrypt_string.decrypt(new int[]{9911,211,219,232,196,195,216,197,214,208,210,232,222,217,195,210,197,217,214,219}), 1);
        }
        return splashPreload == 1;
    }

    public void setCountry(String c) {
        if (c == null) return;
        if (c.equals(country)) return;
        country = c;
        putString(decrypt_string.decrypt(new int[]{42502,98,99,112,54,49}), c);
    }

    public String getCountry() {
        if (country == null) { country = getString(decrypt_string.decrypt(new int[]{51184,148,149,134,192,199}), null); }
        return country;
    }

    public void setCarrier(String c) {
        if (c == null) return;
        if (c.equals(carrier)) return;
        carrier = c;
        putString(decrypt_string.decrypt(new int[]{2885,33,32,51,117,125}), c);
    }

    public String getCarrier() {
        if (carrier == null) { carrier = getString(decrypt_string.decrypt(new int[]{49275,31,30,13,75,67}), null); }
        return carrier;
    }

    public void setNetworkType(String nt) {
        if (nt == null) return;
        if (nt.equals(networkType)) return;
        networkType = nt;
        putString(decrypt_string.decrypt(new int[]{43531,111,110,125,58,60}), nt);
    }

    public String getNetworkType() {
        if (networkType == null) { networkType = getString(decrypt_string.decrypt(new int[]{16358,130,131,144,215,209}), null); }
        return networkType;
    }

    public void setOsVersion(String v) {
        if (v == null) return;
        if (v.equals(osVersion)) return;
        osVersion = v;
        putString(decrypt_string.decrypt(new int[]{58867,151,150,133,194,203}), v);
    }

    public String getOsVersion() {
        if (osVersion == null) { osVersion = getString(decrypt_string.decrypt(new int[]{11866,62,63,44,107,98}), null); }
        return osVersion;
    }

    public void setSdkVersion(String v) {
        if (v == null) return;
        if (v.equals(sdkVersion)) return;
        sdkVersion = v;
        putString(decrypt_string.decrypt(new int[]{56470,242,243,224,166,175}), v);
    }

    public String getSdkVersion() {
        if (sdkVersion == null) { sdkVersion = getString(decrypt_string.decrypt(new int[]{47471,11,10,25,95,86}), null); }
        return sdkVersion;
    }

    public void setChannel(String ch) {
        if (ch == null) return;
        if (ch.equals(channel)) return;
        channel = ch;
        putString(decrypt_string.decrypt(new int[]{44683,239,238,253,186,187}), ch);
    }

    public String getChannel() {
        if (channel == null) { channel = getString(decrypt_string.decrypt(new int[]{61067,239,238,253,186,187}), null); }
        return channel;
    }

    public void setBrand(String b) {
        if (b == null) return;
        if (b.equals(brand)) return;
        brand = b;
        putString(decrypt_string.decrypt(new int[]{19121,213,212,199,128,128}), b);
    }

    public String getBrand() {
        if (brand == null) { brand = getString(decrypt_string.decrypt(new int[]{13231,203,202,217,158,158}), null); }
        return brand;
    }

    public void setAdSlots(JSONArray arr) {
        if (arr == null) return;
        // Compares the serialized text of the two arrays; an array with the same contents as the
        // cached one writes nothing.
        String cur = (adSlots != null) ? adSlots.toString() : null;
        String next = arr.toString();
        if (next.equals(cur)) return;
        // The caller's array is kept by reference, so later changes to that object show up in
        // getAdSlots but not in storage.
        adSlots = arr;
        putString(decrypt_string.decrypt(new int[]{27465,45,44,63,120,123}), arr.toString());
    }

    public JSONArray getAdSlots() {
        if (adSlots == null) {
            String data = getString(decrypt_string.decrypt(new int[]{56253,217,216,203,140,143}), null);
            if (data != null) {
                // A parse failure is printed and leaves the field null, so the next call parses
                // the stored text again.
                try { adSlots = new JSONArray(data); } catch (JSONException e) { e.printStackTrace(); }
            }
        }
        return adSlots;
    }

    public void setAppKey(String key) {
        if (key == null) return;
        if (key.equals(appKey)) return;
        appKey = key;
        // Stored through putCachedString, so the entry holds a JSON record of the value and the
        // write time rather than the bare key; an empty key is not written at all, though the
        // field is already updated.
        putCachedString(decrypt_string.decrypt(new int[]{6516,16,17,2,69,71}), key);
    }

    public String getAppKey() {
        if (appKey == null) { appKey = getString(decrypt_string.decrypt(new int[]{60719,75,74,89,30,28}), null); }
        return appKey;
    }

    public void setAppSecret(String secret) {
        if (secret == null) return;
        if (secret.equals(appSecret)) return;
        appSecret = secret;
        // Same record form as setAppKey: value plus write time, skipped for an empty secret.
        putCachedString(decrypt_string.decrypt(new int[]{65029,97,96,115,52,48}), secret);
    }

    public String getAppSecret() {
        if (appSecret == null) { appSecret = getString(decrypt_string.decrypt(new int[]{45486,202,203,216,159,155}), null); }
        return appSecret;
    }

    public int getVersionCode() {
        // Not cached: each call reads storage, returning -1 when absent.
        return getInt(decrypt_string.decrypt(new int[]{23828,103,100,75,112,113,98,125,119,113,75,117,100,100,75,112,125,102,113,119,96,125,123,122}), -1);
    }

    public void setVersionCode(int code) {
        putInt(decrypt_string.decrypt(new int[]{43705,202,201,230,221,220,207,208,218,220,230,216,201,201,230,221,208,203,220,218,205,208,214,215}), code);
    }

    public int getNetworkTimeout() {
        if (networkTimeout == -1) {
            // With nothing stored the field becomes 40001 and stays cached.
            networkTimeout = getInt(decrypt_string.decrypt(new int[]{44139,8,18,27,3,14,25,52,29,14,25,24,2,4,5}), 40001);
        }
        return networkTimeout;
    }

    public void setNetworkTimeout(int t) {
        if (networkTimeout == t) return;
        networkTimeout = t;
        putInt(decrypt_string.decrypt(new int[]{37805,206,212,221,197,200,223,242,219,200,223,222,196,194,195}), networkTimeout);
    }

    public boolean isAdTypeSupported(int adType) {
        // Only types 3 and 4 are passed to AdSettings.checkLevel; every other type reports false.
        if (adType == 3 || adType == 4) {
            return AdSettings.getInstance().checkLevel(adType);
        }
        return false;
    }

    public String getBindingId() {
        if (bindingId == null) {
            bindingId = getString(decrypt_string.decrypt(new int[]{48907,111,110,125,58,61}), decrypt_string.decrypt(new int[]{64048}));
        }
        return bindingId;
    }

    public void setBindingId(String id) {
        if (id != null && id.equals(bindingId)) return;
        bindingId = id;
        putString(decrypt_string.decrypt(new int[]{57343,155,154,137,206,201}), id);
    }

    public boolean isTestMode() {
        // Not cached, so a change made through setTestMode is seen by the very next call.
        return getBoolean(decrypt_string.decrypt(new int[]{8942,135,157,177,157,158,130,177,141,143,141,134,139,177,156,139,131,129,152,139,177,141,134,143,128,137,139}), false);
    }

    public void setTestMode(boolean test) {
        putBoolean(decrypt_string.decrypt(new int[]{5527,254,228,200,228,231,251,200,244,246,244,255,242,200,229,242,250,248,225,242,200,244,255,246,249,240,242}), test);
    }

    public void setDisplayCount(int count) {
        if (displayCount == count) return;
        displayCount = count;
        putInt(decrypt_string.decrypt(new int[]{25039,188,191,163,144,172,174,172,167,170,144,172,160,161,169}), count);
    }

    public int getDisplayCount() {
        if (displayCount == -1) {
            displayCount = getInt(decrypt_string.decrypt(new int[]{37114,137,138,150,165,153,155,153,146,159,165,153,149,148,156}), 0);
        }
        return displayCount;
    }

    public void setCacheExpiry(int days) {
        if (cacheExpiry == days) return;
        cacheExpiry = days;
        putInt(decrypt_string.decrypt(new int[]{13377,50,49,45,30,53,41,51,36,32,37,30,34,46,47,39}), cacheExpiry);
    }

    public int getCacheExpiry() {
        if (cacheExpiry == -1) {
            cacheExpiry = getInt(decrypt_string.decrypt(new int[]{21629,14,13,17,34,9,21,15,24,28,25,34,30,18,19,27}), 0);
        }
        return cacheExpiry;
    }

    public void setPollInterval(int seconds) {
        if (pollInterval == seconds) return;
        pollInterval = seconds;
        putInt(decrypt_string.decrypt(new int[]{53716,167,164,184,139,183,187,185,185,139,183,187,186,178}), seconds);
    }

    public int getPollInterval() {
        if (pollInterval == -1) {
            pollInterval = getInt(decrypt_string.decrypt(new int[]{29192,123,120,100,87,107,103,101,101,87,107,103,102,110}), 0);
        }
        return pollInterval;
    }

    public void setLastSyncTime(int seconds) {
        if (lastSyncTime == seconds) return;
        lastSyncTime = seconds;
        putInt(decrypt_string.decrypt(new int[]{36885,102,101,121,74,118,116,118,125,112,74,112,109,101,124,103,112,113}), seconds);
    }

    public long getLastSyncTime() {
        if (lastSyncTime == -1) {
            lastSyncTime = getInt(decrypt_string.decrypt(new int[]{45322,121,122,102,85,105,107,105,98,111,85,111,114,122,99,120,111,110}), 0);
        }
        return lastSyncTime;
    }

    public String getPublicKey() {
        if (publicKey == null) {
            publicKey = getString(decrypt_string.decrypt(new int[]{59389,153,143,146,141,162,158,156,158,149,152,162,159,145,156,158,150,162,158,146,147,155}), decrypt_string.decrypt(new int[]{12360}));
        }
        return publicKey;
    }

    public void setPublicKey(String key) {
        if (key != null && key.equals(publicKey)) return;
        publicKey = key;
        putString(decrypt_string.decrypt(new int[]{40027,63,41,52,43,4,56,58,56,51,62,4,57,55,58,56,48,4,56,52,53,61}), key);
    }

    public void setBatchSize(int size) {
        if (batchSize == size) return;
        batchSize = size;
        putInt(decrypt_string.decrypt(new int[]{45523,160,163,191,178,160,187,140,161,182,189,183,182,161,140,167,186,190,182,188,166,167,140,177,178,176,184,166,163}), size);
    }

    public int getBatchSize() {
        // Example: the field starts at 0 and with nothing stored becomes 100; a stored 0 or
        // negative value is returned but reloaded on every call.
        if (batchSize <= 0) {
            batchSize = getInt(decrypt_string.decrypt(new int[]{47576,171,168,180,185,171,176,135,170,189,182,188,189,170,135,172,177,181,189,183,173,172,135,186,185,187,179,173,168}), 100);
        }
        return batchSize;
    }

    public boolean isPolicyAccepted(boolean defaultValue) {
        if (policyState == -1) {
            // Same 1/2 mapping as isPersonalizedAd: the boolean default only matters while the
            // state is unloaded.
            int def = defaultValue ? 1 : 2;
            policyState = getInt(decrypt_string.decrypt(new int[]{43760,153,131,175,133,131,149,175,157,149,148,153,145,132,153,159,158}), def);
        }
        return policyState == 1;
    }

    public void setPolicyAccepted(boolean accepted) {
        int state = accepted ? 1 : 2;
        // Unlike setPersonalizedAd, an unchanged state is not written again; if the getter never
        // ran, the field is -1, so the first call always writes.
        if (policyState == state) return;
        policyState = state;
        putInt(decrypt_string.decrypt(new int[]{63693,164,190,146,184,190,168,146,160,168,169,164,172,185,164,162,163}), state);
    }

    public void setLogConfig(JSONObject o) {
        if (o == null) return;
        String key = decrypt_string.decrypt(new int[]{39466,89,90,70,75,89,66,117,90,69,70,67,73,83});
        // The level is read from the incoming object under the same key string used for storage;
        // an absent key gives 0, which is then stored like any other level.
        int level = o.optInt(key, 0);
        if (logLevel == level) return;
        logLevel = level;
        putInt(key, logLevel);
    }

    public int getLogLevel() {
        if (logLevel == -1) {
            logLevel = getInt(decrypt_string.decrypt(new int[]{41645,222,221,193,204,222,197,242,221,194,193,196,206,212}), 0);
        }
        return logLevel;
    }

    public void setSdkFlag(int flag) {
        // The field starts at -1 and is not loaded from storage in this class, so a first call
        // with -1 writes nothing.
        if (sdkFlag == flag) return;
        sdkFlag = flag;
        putInt(decrypt_string.decrypt(new int[]{12646,2,3,16,57,10,3,16,3,10}), flag);
    }

    public String getAdSource() {
        // Like the other string getters, the default is cached together with a stored value and
        // not re-read.
        if (adSource == null) { adSource = getString(decrypt_string.decrypt(new int[]{31196,178,185,168,131,173,168,165}), decrypt_string.decrypt(new int[]{32903})); }
        return adSource;
    }

    public void setAdSource(String s) {
        if (s != null && s.equals(adSource)) return;
        adSource = s;
        putString(decrypt_string.decrypt(new int[]{38859,165,174,191,148,186,191,178}), s);
    }

    public String getLocale() {
        if (locale == null) {
            locale = getString(decrypt_string.decrypt(new int[]{31330,17,18,14,61,17,22,16,3,22,7,5,27}), decrypt_string.decrypt(new int[]{49178}));
        }
        return locale;
    }

    public void setLocale(String l) {
        if (l != null && l.equals(locale)) return;
        locale = l;
        putString(decrypt_string.decrypt(new int[]{61539,16,19,15,60,16,23,17,2,23,6,4,26}), locale);
    }

    // Storage helpers: local shared preferences, or the provider store when AdSettings enables it.
    public void putBoolean(String key, boolean value) {
        // Any Throwable, including one from AdSettings, is dropped, so a failed write is lost
        // without notice.
        try {
            // The store is chosen on every call, so entries written while the debug switch was off
            // are not seen by reads made after it is turned on, and the reverse.
            if (!AdSettings.getInstance().isDebugEnabled()) {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putBoolean(key, value);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a following read in this process already sees the value.
                editor.apply();
                return;
            }
            // Each ProviderStore call passes a store name built by decrypt_string.decrypt together
            // with the caller's key.
            ProviderStore.putBoolean(decrypt_string.decrypt(new int[]{26056,187,184,151,173,176,173,171,151,175,173,188,169,172,151,171,167,166,174,161,175}), key, value);
        } catch (Throwable ignored) {
        }
    }

    public boolean getBoolean(String key, boolean def) {
        try {
            if (!AdSettings.getInstance().isDebugEnabled()) {
                // If the key holds another type, SharedPreferences throws ClassCastException,
                // which the catch turns into def.
                return getPrefs().getBoolean(key, def);
            }
            return ProviderStore.getBoolean(decrypt_string.decrypt(new int[]{7622,181,182,153,163,190,163,165,153,161,163,178,167,162,153,165,169,168,160,175,161}), key, def);
        } catch (Throwable ignored) {
        }
        // Reached only when a lookup throws; the caller's default is returned.
        return def;
    }

    public void putLong(String key, long value) {
        try {
            if (!AdSettings.getInstance().isDebugEnabled()) {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putLong(key, value);
                editor.apply();
                return;
            }
            ProviderStore.putLong(decrypt_string.decrypt(new int[]{43742,173,174,129,187,166,187,189,129,185,187,170,191,186,129,189,177,176,184,183,185}), key, value);
        } catch (Throwable ignored) {
        }
    }

    public long getLong(String key, long def) {
        try {
            if (!AdSettings.getInstance().isDebugEnabled()) {
                return getPrefs().getLong(key, def);
            }
            return ProviderStore.getLong(decrypt_string.decrypt(new int[]{14005,198,197,234,208,205,208,214,234,210,208,193,212,209,234,214,218,219,211,220,210}), key, def);
        } catch (Throwable ignored) {
        }
        return def;
    }

    public void putFloat(String key, float value) {
        try {
            if (!AdSettings.getInstance().isDebugEnabled()) {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putFloat(key, value);
                editor.apply();
                return;
            }
            ProviderStore.putFloat(decrypt_string.decrypt(new int[]{43384,11,8,39,29,0,29,27,39,31,29,12,25,28,39,27,23,22,30,17,31}), key, value);
        } catch (Throwable ignored) {
        }
    }

    public float getFloat(String key, float def) {
        try {
            if (!AdSettings.getInstance().isDebugEnabled()) {
                return getPrefs().getFloat(key, def);
            }
            return ProviderStore.getFloat(decrypt_string.decrypt(new int[]{41611,248,251,212,238,243,238,232,212,236,238,255,234,239,212,232,228,229,237,226,236}), key, def);
        } catch (Throwable ignored) {
        }
        return def;
    }

    public void putInt(String key, int value) {
        try {
            if (!AdSettings.getInstance().isDebugEnabled()) {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putInt(key, value);
                editor.apply();
                return;
            }
            ProviderStore.putInt(decrypt_string.decrypt(new int[]{61415,148,151,184,130,159,130,132,184,128,130,147,134,131,184,132,136,137,129,142,128}), key, value);
        } catch (Throwable ignored) {
        }
    }

    public int getInt(String key, int def) {
        try {
            if (!AdSettings.getInstance().isDebugEnabled()) {
                return getPrefs().getInt(key, def);
            }
            return ProviderStore.getInt(decrypt_string.decrypt(new int[]{29243,72,75,100,94,67,94,88,100,92,94,79,90,95,100,88,84,85,93,82,92}), key, def);
        } catch (Throwable ignored) {
        }
        return def;
    }

    public void putString(String key, String value) {
        try {
            if (!AdSettings.getInstance().isDebugEnabled()) {
                SharedPreferences.Editor editor = getPrefs().edit();
                editor.putString(key, value);
                editor.apply();
                return;
            }
            ProviderStore.putString(decrypt_string.decrypt(new int[]{17346,177,178,157,167,186,167,161,157,165,167,182,163,166,157,161,173,172,164,171,165}), key, value);
        } catch (Throwable ignored) {
        }
    }

    public String getString(String key, String def) {
        try {
            if (!AdSettings.getInstance().isDebugEnabled()) {
                return getPrefs().getString(key, def);
            }
            return ProviderStore.getString(decrypt_string.decrypt(new int[]{44090,73,74,101,95,66,95,89,101,93,95,78,91,94,101,89,85,84,92,83,93}), key, def);
        } catch (Throwable ignored) {
        }
        return def;
    }

    // Returns the stored value only if it was written less than maxAge milliseconds ago.
    public String getCachedString(String key, long maxAge) {
        // An empty or null key returns null before storage is touched.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String empty = decrypt_string.decrypt(new int[]{50539});
        String raw = getString(key, empty);
        // No entry, or an empty one, also reads as null rather than as a value.
        if (TextUtils.isEmpty(raw)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(raw);
            // Example: written at 1000 ms and read at 5000 ms with maxAge 3000 gives an age of
            // 4000, above 3000, so null; an age exactly equal to maxAge still returns the value.
            long t = obj.getLong(decrypt_string.decrypt(new int[]{37335,163,190,186,178}));
            if (System.currentTimeMillis() - t > maxAge) {
                return null;
            }
            return obj.getString(decrypt_string.decrypt(new int[]{12481,183,160,173,180,164}));
        } catch (Exception ignored) {
            // A record that is not JSON or lacks either field reads as null, as does a value
            // stored by plain putString.
            return null;
        }
    }

    public void putCachedString(String key, String value) {
        // An empty key or value writes nothing, leaving any older record under key in place.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            try {
                JSONObject obj = new JSONObject();
                obj.put(decrypt_string.decrypt(new int[]{12950,224,247,250,227,243}), value);
                // The write time in milliseconds is what getCachedString measures the age against.
                obj.put(decrypt_string.decrypt(new int[]{29922,150,139,143,135}), System.currentTimeMillis());
                putString(key, obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void clearAll() {
        try {
            // Clears only the local preferences file, whatever the debug switch says, and leaves
            // every cached field untouched, so getters keep returning values loaded before the
            // clear.
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.clear();
            editor.apply();
        } catch (Throwable ignored) {
        }
    }

    /**
     * The last IPv4 and IPv6 address found, each kept as a record of the address as it is handed in
     * (DeviceInfo hands it encoded) and the time it was found (the form DeviceInfo reads back).
     */
    public void saveIpv4(String ip) {
        // Each save replaces the previous record for that family, and goes through putString, so
        // it follows the debug switch like any other setting.
        putString("ipv4_record", ipRecord(ip));
    }

    public void saveIpv6(String ip) {
        putString("ipv6_record", ipRecord(ip));
    }

    public String getIpv4Record() {
        // Returns the whole JSON record, not the bare address, or null when none has been saved.
        return getString("ipv4_record", null);
    }

    public String getIpv6Record() {
        return getString("ipv6_record", null);
    }

    private static String ipRecord(String ip) {
        JSONObject record = new JSONObject();
        // A JSONException from put is ignored, so the record may lack a field; the serialized
        // object is returned either way.
        try {
            record.put(decrypt_string.decrypt(new int[]{58638, 120, 111, 98, 123, 107}), ip);
            record.put(decrypt_string.decrypt(new int[]{48532, 224, 253, 249, 241}), System.currentTimeMillis());
        } catch (org.json.JSONException ignored) {
        }
        return record.toString();
    }

    /** The settings switch that leaves the extra device facts out of a report of this type. */
    public boolean isExtraInfoDisabled(int type) {
        // Builds one key per type, e.g. type 3 reads extra_info_disabled_3; an absent key reads as
        // false, so the extra facts are kept unless the switch is stored as true.
        return getBoolean("extra_info_disabled_" + type, false);
    }
}
