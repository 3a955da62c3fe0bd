/*
 * Sends cache commands between components as content URIs and carries them out on the receiving
 * side. The static notify and clear methods each build a URI from a base (package identity plus a
 * tag-dependent segment), a command segment and query parameters, then pass it to
 * ContentResolver.getType. The instance getType reads the command from the path and acts on the
 * event queue or a CacheOperator. A provider instance keeps the config and event queue from the
 * CacheSession for its tag, and fetches them again if either is null. Every failure in the senders
 * is swallowed, so a call can silently do nothing.
 */
package com.bytedance.sdk.component.av.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.cache.api.EventQueue;
import com.bytedance.sdk.component.cache.api.CacheSession;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.retry.CacheOperator;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.bytedance.sdk.component.cache.core.CacheFactory;
import com.bytedance.sdk.component.av.dispatch.store.Base64Codec;
import com.bytedance.sdk.component.av.dispatch.store.PackageIdentity;
import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class CacheProvider {

    /**
     * Taken from the session in the constructor; getEventQueue rebuilds it from the tag if it is
     * null.
     */
    private EventQueue eventQueue;

    private RequestConfig config;

    private Context context;

    private String tag;

    /**
     * Both fields are filled from one CacheSession, so a later lazy re-fetch uses the same tag but
     * a new CacheFactory.create call.
     */
    public CacheProvider(String tag) {
        this.tag = tag;
        CacheSession session = CacheFactory.create(tag);
        this.config = session.getConfig();
        this.eventQueue = session.getEventQueue();
    }

    /**
     * 获得 RequestConfig
     */
    private RequestConfig getConfig() {
        if (this.config == null) {
            this.config = CacheFactory.create(this.tag).getConfig();
        }

        return this.config;
    }

    /**
     * 获得 CacheManager
     */
    private EventQueue getEventQueue() {
        if (this.eventQueue == null) {
            this.eventQueue = CacheFactory.create(this.tag).getEventQueue();
        }

        return this.eventQueue;
    }

    /**
     * Returns null when the config has no context or the lookup throws; a null config also ends up
     * here as a caught exception. Every sender treats null as "do nothing".
     */
    private static ContentResolver getResolver(RequestConfig config) {
        try {
            if (config.getContext() != null) {
                return config.getContext().getContentResolver();
            }
        } catch (Throwable e) {
            //ignore
        }
        return null;
    }

    /**
     * Logs before the null check, so a null config is still logged.
     */
    public static void clearCache(RequestConfig config) {
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{38801,226,229,240,227,229,185,184}), config);
        if (config == null) return;
        try {
            ContentResolver resolver = getResolver(config);
            if (resolver == null) return;

            Uri uri = Uri.parse(buildBaseUri(config) + decrypt_string.decrypt(new int[]{6300,253,248,208,243,251,207,232,253,238,232}));
            // getType is used only as a one-way signal; its return value is ignored.
            resolver.getType(uri);
        } catch (Throwable e) {
            //ignore
        }
    }

    public static void clearPages(RequestConfig config) {
        if (config == null) return;
        try {
            ContentResolver resolver = getResolver(config);
            if (resolver == null) return;

            Uri uri = Uri.parse(buildBaseUri(config) + decrypt_string.decrypt(new int[]{7349,212,209,249,218,210,230,193,218,197}));
            resolver.getType(uri);
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * A null cfg is not rejected here; getResolver returns null for it and the method returns
     * before buildBaseUri would dereference it.
     */
    public static void notifyResult(CacheItem item, RequestConfig cfg) {
        if (item == null) return;
        try {
            ContentResolver resolver = getResolver(cfg);
            if (resolver == null) return;

            // The item's JSON is Base64-encoded so it fits in a URI query value; getType reverses
            // this with Base64Codec.decode and ResourceInfo.fromJson.
            String b64 = Base64Codec.encode(item.toJson());
            Uri uri = Uri.parse(buildBaseUri(cfg) + decrypt_string.decrypt(new int[]{11121,16,21,61,30,22,53,24,2,1,16,5,18,25}) + decrypt_string.decrypt(new int[]{54131,76,22,5,22,29,7,78}) + b64);
            resolver.getType(uri);
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{45833,109,96,122,121,104,125,106,97,41,108,127,108,103,125,41,110,108,125,93,112,121,108,41,108,103,109,41}), cfg);
        } catch (Throwable e) {
            TaskLog.logError(decrypt_string.decrypt(new int[]{26836,176,189,167,164,181,160,183,188,244,177,162,177,186,160,244,128,188,166,187,163,181,182,184,177,238}) + e.toString(), cfg);
        }
    }

    /**
     * A null or empty key, or a null or empty list, sends nothing.
     */
    public static void notifyBatch(String urlKey, List<String> items, boolean flag, RequestConfig cfg) {
        if (TextUtils.isEmpty(urlKey) || items == null || items.isEmpty()) return;
        try {
            StringBuilder sb = new StringBuilder();
            // Each URL is encoded on its own and followed by a separator, then the whole string is
            // encoded again. For ["a","b"] the result is encode(encode("a")+sep+encode("b")+sep).
            // The receiver decodes the outer layer, splits on the separator and decodes each
            // piece.
            for (String item : items) {
                sb.append(Base64Codec.encode(item)).append(decrypt_string.decrypt(new int[]{15091,223}));
            }
            //整体Base64
            String encoded = Base64Codec.encode(sb.toString());
            // The boolean flag travels as its string form, and the receiver reads it back with
            // Boolean.valueOf.
            String uristr = decrypt_string.decrypt(new int[]{2498,253,166,171,166,255}) + urlKey + decrypt_string.decrypt(new int[]{59259,93,15,9,26,24,16,70}) + encoded + decrypt_string.decrypt(new int[]{50009,127,43,60,41,53,56,58,60,100}) + flag;
            ContentResolver resolver = getResolver(cfg);
            if (resolver == null) return;
            Uri uri = Uri.parse(buildBaseUri(cfg) + decrypt_string.decrypt(new int[]{3212,248,254,237,239,231,205,232,217,254,224}) + uristr);
            resolver.getType(uri);
        } catch (Throwable e) {
            //ignore
        }
    }

    public static void notifyKey(String urlKey, RequestConfig cfg) {
        if (TextUtils.isEmpty(urlKey)) return;
        try {
            ContentResolver resolver = getResolver(cfg);
            if (resolver == null) return;

            Uri uri = Uri.parse(buildBaseUri(cfg) + decrypt_string.decrypt(new int[]{51098,238,232,251,249,241,219,254,220,251,243,246,255,254}) + decrypt_string.decrypt(new int[]{51909,250,161,172,161,248}) + urlKey);
            resolver.getType(uri);
        } catch (Throwable e) {
            //ignore
        }
    }

    /**
     * The result has the form identity + separator + segment + separator. The segment is one of
     * two values, picked by whether the config's tag equals a fixed value, so each tag family
     * addresses its own endpoint.
     */
    private static String buildBaseUri(RequestConfig config) {
        String vendor = PackageIdentity.getIdentity(config);
        String type = config.getTag();
        String segment = (decrypt_string.decrypt(new int[]{43709,222,206,215,226,208,216,217,212,220,201,212,210,211}).equals(type) ? decrypt_string.decrypt(new int[]{26619,156,137,148,150,148,137,158,164,154,159,164,151,148,156,164,158,141,158,149,143}) : decrypt_string.decrypt(new int[]{15692,45,40,19,32,35,43,19,41,58,41,34,56})) + decrypt_string.decrypt(new int[]{1687,184});
        return (vendor + decrypt_string.decrypt(new int[]{1687,184}) + segment);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Makes the same kind of two-way choice on the instance tag as buildBaseUri makes on the
     * config tag.
     */
    public String getSource() {
        return decrypt_string.decrypt(new int[]{42443,168,184,161,148,166,174,175,162,170,191,162,164,165}).equals(tag) ? decrypt_string.decrypt(new int[]{29323,236,249,228,230,228,249,238,212,234,239,212,231,228,236,212,238,253,238,229,255}): decrypt_string.decrypt(new int[]{9473,96,101,94,109,110,102,94,100,119,100,111,117});
    }

    public void initialize() {
    }


    /**
     * Always returns null. The value of the call is its side effect on the cache. A null event
     * queue is logged and stops dispatch, even for commands that do not use the queue.
     */
    public String getType(Uri uri) {
        final RequestConfig config = getConfig();
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{30092,235,233,248,248,245,252,233,164,165}), config);

        EventQueue eventQueue = getEventQueue();
        if (eventQueue == null) {
            TaskLog.logForce(decrypt_string.decrypt(new int[]{6910,153,155,138,170,135,142,155,222,157,155,144,138,155,140,222,151,141,222,144,139,146,146}), getConfig());
            return null;
        }

        // The path must split into at least three elements. Element index 2 is the command name,
        // since a leading separator gives an empty first element.
        String type = uri.getPath().split(decrypt_string.decrypt(new int[]{21252,43}))[2];
        String urlKey;
        if (type.equals(decrypt_string.decrypt(new int[]{9218,118,112,99,97,105,67,102,68,99,107,110,103,102}))) {
            urlKey = uri.getQueryParameter(decrypt_string.decrypt(new int[]{56363,79,66,79}));
            // Passes the key to the operator, which loads and sends. A missing parameter passes
            // null through.
            CacheOperator.forConfig(getConfig()).loadAndSend(urlKey);
        } else if (type.equals(decrypt_string.decrypt(new int[]{16722,51,54,30,61,53,1,38,51,32,38}))) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{6428,89,106,121,114,104,76,110,115,106,117,120,121,110,85,113,108,112,33,33,33,33,125,120,60,121,106,121,114,104,60,122,105,114,127,104,117,115,114,60,107,117,112,112,60,126,121,60,111,104,125,110,104,33,33,33,33}), getConfig());
            // Empties the shared event queue.
            eventQueue.clear();
        } else if (type.equals(decrypt_string.decrypt(new int[]{2964,245,240,216,251,243,199,224,251,228}))) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{3661,8,59,40,35,57,29,63,34,59,36,41,40,63,4,32,61,33}), decrypt_string.decrypt(new int[]{34753,252,252,252,252,160,165,225,164,183,164,175,181,225,167,180,175,162,181,168,174,175,225,182,168,173,173,225,163,164,225,178,181,174,177,252,252,252,252}), getConfig());
            // Resets the queue instead of clearing it.
            eventQueue.reset();
        } else if (type.equals(decrypt_string.decrypt(new int[]{2839,118,115,91,120,112,83,126,100,103,118,99,116,127}))) {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{3661,8,59,40,35,57,29,63,34,59,36,41,40,63,4,32,61,33}), decrypt_string.decrypt(new int[]{16665,125,112,106,105,120,109,122,113,57,95,76,87,70,88,93,70,92,79,92,87,77,70,93,80,74,73,88,77,90,81}), getConfig());
            // Reverses notifyResult's encoding. An item that fails to parse comes back null and is
            // dropped without being queued.
            CacheItem item = ResourceInfo.fromJson(Base64Codec.decode(uri.getQueryParameter(decrypt_string.decrypt(new int[]{26285,200,219,200,195,217}))));
            if (item != null) {
                eventQueue.add(item);
            }
        } else if (type.equals(decrypt_string.decrypt(new int[]{55750,178,180,167,165,173,135,162,147,180,170}))) {
            try {
                String batchUrlKey = uri.getQueryParameter(decrypt_string.decrypt(new int[]{56363,79,66,79}));
                // A missing flag parameter makes Boolean.valueOf give false.
                boolean flag = Boolean.valueOf(uri.getQueryParameter(decrypt_string.decrypt(new int[]{4485,247,224,245,233,228,230,224})));
                String items = uri.getQueryParameter(decrypt_string.decrypt(new int[]{49492,32,38,53,55,63}));
                // Reverses notifyBatch's two Base64 layers: the outer decode first, then each
                // split piece.
                items = Base64Codec.decode(items);
                String[] arr = items.split(decrypt_string.decrypt(new int[]{4981,89}));
                if (arr.length > 0) {
                    List<String> list = new ArrayList<>();
                    for (String e : arr) {
                        String url = Base64Codec.decode(e);
                        // Pieces that decode to empty are left out, so the operator only gets
                        // non-blank URLs.
                        if (!TextUtils.isEmpty(url)) {
                            list.add(url);
                        }
                    }
                    // The fourth argument is passed as null. Any exception while decoding or
                    // submitting is swallowed, so a bad batch is dropped whole.
                    CacheOperator.forConfig(getConfig()).submitUrls(batchUrlKey, list, flag, null);
                }
            } catch (Throwable e) {
                //ignore
            }
        }

        return null;
    }


    /**
     * Only getType carries commands; query returns no cursor.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * Insert stores nothing and returns no URI.
     */
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    /**
     * Delete removes nothing and reports zero rows.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Update changes nothing and reports zero rows.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
