/*
 * Decides how a WebView resource request made while an ad is shown gets answered. Local-type URLs,
 * and URLs that match an extra resource listed on the ad model when the fallback is enabled, are
 * served from a stream that ImageLoader opens with a locally known path. Any other URL goes to the
 * supplied fallback, and null is returned when there is none.
 */
package com.bytedance.sdk.openadsdk.core.nativeexpress.webresource;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.bytedance.sdk.component.adexpress.util.ResourceTypeUtil;
import com.bytedance.sdk.component.adexpress.util.ResourceTypeUtil.Type;
import com.bytedance.sdk.component.adexpress.cache.ResourceResult;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.config.AdExtraMeta;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.common.decrypt_string;
import com.bytedance.sdk.openadsdk.tracing.ImageLoader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class WebResourceHelper {

    /**
     * Returns null for an empty url. When matching against the model's extras, both URLs have one
     * leading prefix swapped for another before comparison, so two forms of one address compare
     * equal.
     */
    public static ResourceResult interceptRequest(WebView view, AdModel adModel, String url, ResourceFallback fallback) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Type type = ResourceTypeUtil.getResourceType(url);
        boolean fallbackEnable = fallback != null && fallback.isEnabled();
        AdExtraMeta extraMeta = null;
        // Extras are scanned only for non-local types, with an enabled fallback and a non-null
        // model, and the first match wins.
        if (type != Type.LOCAL && fallbackEnable && adModel != null) {
            // 从model中获取extraMeta
            for (AdExtraMeta extra : adModel.getExtraMetaList()) {
                if (!TextUtils.isEmpty(extra.getUrl()) && !TextUtils.isEmpty(url)) {
                    String parsedExtraUrl = extra.getUrl();
                    // replaceFirst reads its first argument as a regular expression; the
                    // startsWith check limits the swap to strings that begin with that prefix.
                    if (extra.getUrl().startsWith(decrypt_string.decrypt(new int[]{43492, 140, 144, 144, 148, 151}))) {
                        parsedExtraUrl = extra.getUrl().replaceFirst(decrypt_string.decrypt(new int[]{43492, 140, 144, 144, 148, 151}), decrypt_string.decrypt(new int[]{62753, 73, 85, 85, 81}));
                    }
                    String parseRequestUrl = url;
                    if (url.startsWith(decrypt_string.decrypt(new int[]{43492, 140, 144, 144, 148, 151}))) {
                        parseRequestUrl = url.replaceFirst(decrypt_string.decrypt(new int[]{43492, 140, 144, 144, 148, 151}), decrypt_string.decrypt(new int[]{62753, 73, 85, 85, 81}));
                    }
                    if (parseRequestUrl.equals(parsedExtraUrl)) {
                        extraMeta = extra;
                        break;
                    }
                }
            }
        }

        // Local resources always yield a result, even when no path is found or the stream fails to
        // open; in that case the result holds a null response.
        if (type == Type.LOCAL) {
            ResourceResult result = new ResourceResult();
            result.setType(5);
            WebResourceResponse response = buildResponse(url, ExpressJsonBuilder.getValueByKey(adModel, url));
            result.setResponse(response);
            return result;
        }
        if (extraMeta != null) {
            ResourceResult result = new ResourceResult();
            WebResourceResponse response = buildResponse(url, extraMeta.getLocalPath());
            result.setResponse(response);
            result.setType(5);
            return result;
        }

        if (fallback != null) {
            // The fallback is used even when it is disabled, because isEnabled only gates the
            // extras lookup above.
            ResourceResult result = fallback.getResponse(url, type, decrypt_string.decrypt(new int[]{7681}));
            return result;
        }

        return null;
    }

    /**
     * Returns null for an empty url, a missing stream, or an exception thrown before the response
     * exists. A failure after that point still returns the response, just without the added
     * header.
     */
    private static WebResourceResponse buildResponse(String url, String cachePath) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        WebResourceResponse response = null;
        try {
            InputStream inputStream = ImageLoader.openStream(url, cachePath);
            if (inputStream == null) {
                return response;
            }
            response = new WebResourceResponse(Type.LOCAL.getType(), decrypt_string.decrypt(new int[]{2696, 253, 252, 238, 165, 176}), inputStream);
            // The response header methods only exist from API level 21, so older devices get the
            // response without headers.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return response;
            }
            Map<String, String> headers = response.getResponseHeaders();
            if (headers == null) {
                headers = new HashMap<>();
            }
            headers.put(decrypt_string.decrypt(new int[]{50520, 25, 59, 59, 61, 43, 43, 117, 27, 55, 54, 44, 42, 55, 52, 117, 25, 52, 52, 55, 47, 117, 23, 42, 49, 63, 49, 54}), decrypt_string.decrypt(new int[]{10642, 184}));
            response.setResponseHeaders(headers);
        } catch (Throwable e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{1772, 175, 141, 143, 132, 137, 165, 130, 152, 137, 158, 143, 137, 156, 152, 185, 152, 133, 128}), decrypt_string.decrypt(new int[]{8389, 162, 160, 177, 229, 172, 168, 164, 162, 160, 229, 146, 160, 167, 151, 160, 182, 170, 176, 183, 166, 160, 151, 160, 182, 181, 170, 171, 182, 160, 229, 160, 183, 183, 170, 183}), e);
        }
        return response;

    }


    /**
     * Supplies responses for non-local URLs; getResponse receives the URL, its resource type and a
     * content-type string.
     */
    public interface ResourceFallback {

        ResourceResult getResponse(String url, Type type, String contentType);

        boolean isEnabled();
    }
}
