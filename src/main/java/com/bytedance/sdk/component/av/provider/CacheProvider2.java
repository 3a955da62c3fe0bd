/*
 * Turns cache events into Uri strings and hands each one to ContentProviderHost.getType, and in
 * its own getType parses such a Uri and routes it to the EventQueue or CacheOperator tied to this
 * instance's key. The static senders share one stored host and build every Uri from the
 * buildBaseUrl prefix, a fixed action segment and optional query values. They return early on null
 * or empty input or a missing host and catch any Throwable; only sendItem logs what it catches.
 * The instance side loads its config and queue from CacheFactory lazily. insert, delete, update
 * and query store nothing and return null or zero.
 */
package com.bytedance.sdk.component.av.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.av.model.CacheItem;
import com.bytedance.sdk.component.cache.api.EventQueue;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.task.log.TaskLog;
import com.bytedance.sdk.component.cache.core.CacheFactory;
import com.bytedance.sdk.component.cache.core.ContentProviderHost;
import com.bytedance.sdk.component.av.dispatch.store.Base64Codec;
import com.bytedance.sdk.component.av.dispatch.store.PackageIdentity;
import com.bytedance.sdk.component.av.retry.CacheOperator;
import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

// Sends cache events to another process as URIs passed to a provider's getType,
// and dispatches such URIs on the receiving side.
public class CacheProvider2 {

    /**
     * Shared by all senders and instances. It is filled once from the first config that yields a
     * host and is then reused, even when a later call passes a different config.
     */
    public static ContentProviderHost provider;

    private RequestConfig config;
    private EventQueue cache;
    /**
     * Chooses which CacheFactory instance supplies this object's config and queue.
     */
    private String key;

    /**
     * The lookup runs only while the stored value is null, so a null result is looked up again on
     * the next call.
     */
    private RequestConfig getConfig() {
        if (config == null) {
            config = CacheFactory.getInstance(key).getConfig();
        }
        return config;
    }

    /**
     * Same lazy pattern as getConfig, keeping the queue after the first non-null lookup.
     */
    private EventQueue getCache() {
        if (cache == null) {
            cache = CacheFactory.getInstance(key).getEventQueue();
        }
        return cache;
    }

    /**
     * Asks the config's options for a host only while none is stored. Any failure in that lookup,
     * such as a null config or null options, is swallowed and leaves provider unchanged, so every
     * caller must check the result for null.
     */
    private static ContentProviderHost getProvider(RequestConfig config) {
        try {
            TaskLog.logDebug(decrypt_string.decrypt(new int[]{38833, 214, 212, 197, 227, 212, 194, 222, 221, 199, 212, 195}), config);
            if(provider == null){
                provider = config.getOptions().getProviderHost();
            }
        } catch (Exception e){
        }

        return provider;
    }

    /**
     * The debug log runs before the null check, so a null config still reaches logDebug. The Uri
     * carries only a fixed action segment, with no query.
     */
    public static void notifyChanged(RequestConfig config){
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{18649, 156, 175, 188, 183, 173, 137, 171, 182, 175, 176, 189, 188, 171, 144, 180, 169, 181, 250, 170, 173, 184, 171, 173}), config);
        if(config == null)
            return;
        try {
            ContentProviderHost host = getProvider(config);
            if(host == null)
                return;
            Uri uri = Uri.parse(buildBaseUrl(config)+decrypt_string.decrypt(new int[]{42603, 10, 15, 39, 4, 12, 56, 31, 10, 25, 31}));

            TaskLog.logDebug(decrypt_string.decrypt(new int[]{62408, 141, 190, 173, 166, 188, 152, 186, 167, 190, 161, 172, 173, 186, 129, 165, 184, 164, 235, 175, 173, 188, 188, 177, 184, 173}), config);
            // The returned type is discarded; getType serves only to carry the Uri to the host.
            host.getType(uri);

        } catch (Throwable e){

        }
    }

    /**
     * Same shape as notifyChanged, with a different action segment and no logging.
     */
    public static void notifyDone(RequestConfig config){
        if(config == null)
            return;
        try{
            ContentProviderHost host = getProvider(config);
            if(host == null)
                return;
            Uri uri = Uri.parse(buildBaseUrl(config)+decrypt_string.decrypt(new int[]{38638, 143, 138, 162, 129, 137, 189, 154, 129, 158}));
            host.getType(uri);
        } catch ( Throwable e){
        }
    }

    /**
     * Serialises the item with toJson and encodes it with Base64Codec, then appends it as a query
     * value, so the whole item travels inside the Uri string.
     */
    public static void sendItem(CacheItem item, RequestConfig config) {
        if(item == null || config == null)
            return;
            try{
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{62155, 175, 162, 184, 187, 170, 191, 168, 163, 235, 174, 189, 174, 165, 191, 235, 172, 174, 191, 153, 174, 184, 164, 167, 189, 174, 185, 235, 169, 174, 173, 164, 185, 174}), config);
                ContentProviderHost host = getProvider(config);
                // The host is logged before its null check, so this log also appears when no host
                // was found and the call ends right after.
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{57106, 118, 123, 97, 98, 115, 102, 113, 122, 50, 119, 100, 119, 124, 102, 50, 117, 119, 102, 64, 119, 97, 125, 126, 100, 119, 96, 50, 119, 124, 118}), config);
                if(host == null)
                    return;
                String json = Base64Codec.encode(item.toJson());
                Uri uri = Uri.parse(buildBaseUrl(config)+decrypt_string.decrypt(new int[]{64173, 204, 201, 225, 194, 202, 233, 196, 222, 221, 204, 217, 206, 197})+decrypt_string.decrypt(new int[]{13141, 106, 48, 35, 48, 59, 33, 104})+json);

                TaskLog.logDebug(decrypt_string.decrypt(new int[]{35292, 184, 181, 175, 172, 189, 168, 191, 180, 252, 185, 170, 185, 178, 168, 252, 187, 185, 168, 136, 165, 172, 185, 230}), config);
                host.getType(uri);
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{45609, 77, 64, 90, 89, 72, 93, 74, 65, 9, 76, 95, 76, 71, 93, 9, 78, 76, 93, 125, 80, 89, 76, 9, 76, 71, 77, 9}), config);

            } catch ( Throwable e){
                // The Throwable's text is appended to the error message. The other senders drop
                // failures without a trace.
                TaskLog.logError(decrypt_string.decrypt(new int[]{62091, 239, 226, 248, 251, 234, 255, 232, 227, 171, 238, 253, 238, 229, 255, 171, 223, 227, 249, 228, 252, 234, 233, 231, 238, 177})+e.toString(), config);
            }
    }

    /**
     * Two encoding layers: each name is encoded and followed by a separator, and the joined text
     * is encoded again. For names a and b, the inner text is enc(a), separator, enc(b), separator,
     * and that whole string is encoded once more. getType reverses the two layers in the opposite
     * order.
     */
    public static void sendList(String url, List<String> names, boolean recursion, RequestConfig config) {
        if(names == null || names.isEmpty() || config == null)
            return;
        try {
            StringBuilder builder = new StringBuilder();
            for(String name : names){
                builder.append(Base64Codec.encode(name)).append(decrypt_string.decrypt(new int[]{18803, 95}));
            }
            String encodedNames = Base64Codec.encode(builder.toString());
            // url and recursion are appended exactly as given. recursion becomes the text true or
            // false.
            String path = decrypt_string.decrypt(new int[]{28479, 0, 91, 86, 91, 2})+url+decrypt_string.decrypt(new int[]{12900, 66, 16, 22, 5, 7, 15, 89})+encodedNames+decrypt_string.decrypt(new int[]{19813, 67, 23, 0, 21, 9, 4, 6, 0, 88})+recursion;


            ContentProviderHost host = getProvider(config);
            if(host == null)
                return;

            Uri uri = Uri.parse(buildBaseUrl(config)+decrypt_string.decrypt(new int[]{12199, 211, 213, 198, 196, 204, 230, 195, 242, 213, 203})+path);
            host.getType(uri);
        }catch (Throwable e){

        }
    }

    /**
     * A null or empty key is dropped. Otherwise the key is appended unencoded as a query value
     * after its action segment.
     */
    public static void sendKey(String key, RequestConfig config) {
        if(TextUtils.isEmpty(key) || config == null)
            return;

        try{
            ContentProviderHost host = getProvider(config);
            if(host == null)
                return;
            Uri uri = Uri.parse(buildBaseUrl(config)+decrypt_string.decrypt(new int[]{32585, 61, 59, 40, 42, 34, 8, 45, 15, 40, 32, 37, 44, 45})+decrypt_string.decrypt(new int[]{40744, 23, 76, 65, 76, 21})+key);
            host.getType(uri);
        } catch (Throwable e){

        }
    }

    /**
     * Joins the package identity with a fixed middle piece, using the same separator string before
     * and after it. Every sender appends its action segment directly after this prefix.
     */
    private static String buildBaseUrl(RequestConfig config) {
        return PackageIdentity.getIdentity(config)+decrypt_string.decrypt(new int[]{36730, 85})+decrypt_string.decrypt(new int[]{6898, 147, 150, 173, 158, 157, 149, 173, 151, 132, 151, 156, 134})+decrypt_string.decrypt(new int[]{36730, 85});
    }

    /**
     * Dispatches on one piece of the Uri path. It returns null in every case, including unmatched
     * actions, so the caller learns nothing from the result.
     */
    public String getType(Uri uri) {
        RequestConfig config = getConfig();
        TaskLog.logDebug(decrypt_string.decrypt(new int[]{17993, 6, 63, 44, 59, 26, 44, 40, 58, 106, 46, 44, 61, 29, 48, 57, 44, 97, 96}), config);
        EventQueue cache = getCache();
        // Without a queue, nothing can be handled, and the Uri is dropped before its path is read.
        if(cache == null)
            return null;
        String path = uri.getPath();
        if(path == null)
            return null;
        String[] segments = path.split(decrypt_string.decrypt(new int[]{239, 192}));
        // Fewer than three pieces leaves nothing at index 2, which holds the action.
        if(segments.length < 3)
            return null;
        String action = segments[2];
        if (action.equals(decrypt_string.decrypt(new int[]{40449, 117, 115, 96, 98, 106, 64, 101, 71, 96, 104, 109, 100, 101}))) {
                // getQueryParameter returns null when the parameter is absent, and that null is
                // passed on to handleKey unchanged.
                String url = uri.getQueryParameter(decrypt_string.decrypt(new int[]{21074, 54, 59, 54}));
                CacheOperator.getInstance(getConfig()).handleKey(url);
        } else if (action.equals(decrypt_string.decrypt(new int[]{28817, 240, 245, 221, 254, 246, 194, 229, 240, 227, 229}))) {
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{1683, 214, 229, 246, 253, 231, 195, 225, 252, 229, 250, 247, 246, 225, 218, 254, 227, 255, 174, 174, 174, 174, 242, 247, 179, 246, 229, 246, 253, 231, 179, 245, 230, 253, 240, 231, 250, 252, 253, 179, 228, 250, 255, 255, 179, 241, 246, 179, 224, 231, 242, 225, 231, 174, 174, 174, 174}), getConfig());
                // This branch reads no data from the Uri; it only signals the queue.
                cache.handleChanged();
        } else if (action.equals(decrypt_string.decrypt(new int[]{2356, 85, 80, 120, 91, 83, 103, 64, 91, 68}))) {
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{2776, 157, 174, 189, 182, 172, 136, 170, 183, 174, 177, 188, 189, 170, 145, 181, 168, 180}), decrypt_string.decrypt(new int[]{45178, 71, 71, 71, 71, 27, 30, 90, 31, 12, 31, 20, 14, 90, 28, 15, 20, 25, 14, 19, 21, 20, 90, 13, 19, 22, 22, 90, 24, 31, 90, 9, 14, 21, 10, 71, 71, 71, 71}), getConfig());
                cache.handleDone();
        } else if (action.equals(decrypt_string.decrypt(new int[]{57808, 177, 180, 156, 191, 183, 148, 185, 163, 160, 177, 164, 179, 184}))) {
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{2776, 157, 174, 189, 182, 172, 136, 170, 183, 174, 177, 188, 189, 170, 145, 181, 168, 180}), decrypt_string.decrypt(new int[]{33038, 106, 103, 125, 126, 111, 122, 109, 102, 46, 72, 91, 64, 81, 79, 74, 81, 75, 88, 75, 64, 90, 81, 74, 71, 93, 94, 79, 90, 77, 70}), getConfig());
                // A missing or empty value is ignored. Otherwise the value is decoded and parsed
                // with ResourceInfo.fromJson, and a null parse result is ignored as well.
                String value = uri.getQueryParameter(decrypt_string.decrypt(new int[]{32569, 92, 79, 92, 87, 77}));
                if(!TextUtils.isEmpty(value)){
                    CacheItem item = ResourceInfo.fromJson(Base64Codec.decode(value));
                    if(item != null){
                        getCache().handleItem(item);
                    }
                }
        } else if (action.equals(decrypt_string.decrypt(new int[]{8777, 61, 59, 40, 42, 34, 8, 45, 28, 59, 37}))) {
                TaskLog.logDebug(decrypt_string.decrypt(new int[]{2776, 157, 174, 189, 182, 172, 136, 170, 183, 174, 177, 188, 189, 170, 145, 181, 168, 180}), decrypt_string.decrypt(new int[]{40785, 53, 56, 34, 33, 48, 37, 50, 57, 113, 23, 4, 31, 14, 5, 3, 16, 18, 26, 14, 4, 3, 29}), getConfig());
                // Any failure here, such as a missing names parameter making decode or split
                // throw, is swallowed and nothing is handled.
                try {
                    String url1 = uri.getQueryParameter(decrypt_string.decrypt(new int[]{21074, 54, 59, 54}));
                    // Boolean.valueOf gives true only for the text true, ignoring case, so a
                    // missing parameter means false.
                    boolean recursion = Boolean.valueOf(uri.getQueryParameter(decrypt_string.decrypt(new int[]{44653, 31, 8, 29, 1, 12, 14, 8})));
                    String names = Base64Codec.decode(uri.getQueryParameter(decrypt_string.decrypt(new int[]{33147, 15, 9, 26, 24, 16})));
                    // Java's split drops trailing empty pieces, which removes the empty piece
                    // after the separator sendList writes following each name. For a and b, the
                    // list holds enc(a) and enc(b).
                    String[] list = names.split(decrypt_string.decrypt(new int[]{18009, 117}));
                    if(list.length > 0){
                        List<String> l = new ArrayList<>();

                        for(String name : list){
                            String item = Base64Codec.decode(name);
                            // Pieces that decode to null or empty text are skipped, so the list
                            // may end up shorter than the pieces.
                            if(!TextUtils.isEmpty(item))
                                l.add(item);
                        }

                        // The final argument is always null on this path.
                        CacheOperator.getInstance(getConfig()).handleList(url1, l, recursion, null);
                    }
                } catch (Throwable e) {
                }
        }
        return null;
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
}
