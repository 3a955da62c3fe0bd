/*
 * Handles navigation, resource requests, errors and render crashes for an ad WebView tied to one
 * ad session. Every request and navigation first goes through UrlFilter, which can block it.
 * Navigations that are not blocked can go to the mediation bridge for a download, or be launched
 * as an external intent with deep-link events reported. Web URLs go to default loading. An
 * optional SessionTracker gets page start, finish and error callbacks, and an optional
 * WebInterceptor can replace resource responses. Touch times set through updateTouchTime feed the
 * UrlFilter checks through isRecentlyTouched.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.adexpress.webview.WebViewPool;
import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.DeviceUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.WebViewUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppSettings;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.UrlFilter;
import com.bytedance.sdk.openadsdk.core.download.AdDownloadHelper;
import com.bytedance.sdk.openadsdk.core.bridge.action.AdBridgeController;
import com.bytedance.sdk.openadsdk.core.monitor.report.AdLoader;
import com.bytedance.sdk.openadsdk.core.nativeexpress.TypeFourRewardHandler;
import com.bytedance.sdk.openadsdk.core.report.AdEventSender;
import com.bytedance.sdk.openadsdk.core.report.ReportQueue;
import com.bytedance.sdk.openadsdk.core.report.SessionTracker;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.support.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.support.WebUtils;
import com.bytedance.sdk.openadsdk.nb.WebInterceptor;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registered as a visibility listener so the view's visibility is passed on to the ad session.
 */
public class AdWebViewClient extends WebViewClient implements SSWebView.VisibilityListener {
    /**
     * Filled once in the static block and only read by getFileSuffix, which compares lowercased
     * URL endings against these entries.
     */
    private static final HashSet<String> fileSuffixes = new HashSet<>();
    protected final AdSession adModel;
    protected final Context context;
    protected final String adSlot;
    /**
     * Optional, so every callback checks it for null before forwarding.
     */
    protected SessionTracker webViewListener;
    /**
     * The same counter object is handed to UrlFilter on every request and navigation check, so its
     * count builds up over the life of this client.
     */
    protected volatile AtomicInteger interceptCount = new AtomicInteger(0);
    /**
     * Gates script injection in onPageFinished; defaults to on.
     */
    protected boolean injectEnabled = true;
    /**
     * Gates the WebViewConfigurator pass in onPageStarted; defaults to on.
     */
    protected boolean monitorEnabled = true;
    /**
     * Optional; when null, resource responses come straight from the default WebViewClient
     * behaviour.
     */
    private WebInterceptor resourceInterceptor;
    private AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * -1 means no touch has been recorded, so isRecentlyTouched stays false until updateTouchTime
     * runs.
     */
    private long lastTouchTime = -1L;
    /**
     * Only changes what updateTouchTime does on its success path; set to true by enableTracking
     * and never reset.
     */
    private boolean trackingEnabled = false;

    static {
        // Each entry comes from the decoder at class load. getFileSuffix matches suffixes that
        // include the leading dot, so an entry can only match if it has the same form.
        fileSuffixes.add(
                decrypt_string.decrypt(new int[]{9967, 159, 129, 136})
        );
        fileSuffixes.add(
                decrypt_string.decrypt(new int[]{22932, 253, 247, 251})
        );
        fileSuffixes.add(
                decrypt_string.decrypt(new int[]{9518, 68, 94, 73})
        );
        fileSuffixes.add(
                decrypt_string.decrypt(new int[]{10225, 150, 152, 151})
        );
        fileSuffixes.add(
                decrypt_string.decrypt(new int[]{61887, 204, 201, 216})
        );
        fileSuffixes.add(
                decrypt_string.decrypt(new int[]{49130, 128, 154, 143, 141})
        );
    }

    /**
     * The listener and interceptor stay null with this overload, so only URL filtering and
     * deep-link handling take part.
     */
    public AdWebViewClient(Context context, AdSession adModel, String tag) {
        this.context = context;
        this.adModel = adModel;
        this.adSlot = tag;
    }

    public AdWebViewClient(Context context, AdSession adModel, String tag, SessionTracker listener) {
        this.context = context;
        this.adModel = adModel;
        this.adSlot = tag;
        this.webViewListener = listener;
    }

    /**
     * Only this overload sets the resource interceptor.
     */
    public AdWebViewClient(Context context, AdSession adModel, String tag, SessionTracker listener, WebInterceptor interceptor) {
        this.context = context;
        this.adModel = adModel;
        this.adSlot = tag;
        this.webViewListener = listener;
        this.resourceInterceptor = interceptor;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        // The listener sees every request before any filtering, blocked ones included.
        if (webViewListener != null) {
            webViewListener.onInterceptRequest(webView, request);
        }

        // The default implementation returns null, which lets the WebView load the resource
        // itself. The interceptor gets that value and may return a replacement.
        WebResourceResponse response = super.shouldInterceptRequest(webView, request);
        if (resourceInterceptor != null) {
            String webInterceptorTag = decrypt_string.decrypt(
                    new int[]{20462, 185, 139, 140, 173, 134, 156, 129, 131, 139, 173, 130, 135, 139, 128, 154}
            );
            LogUtils.info(webInterceptorTag, decrypt_string.decrypt(
                    new int[]{
                            33099, 56, 35, 36, 62, 39, 47, 2, 37, 63, 46, 57, 40, 46, 59, 63, 25, 46, 58, 62, 46, 56, 63
                    }));
            // Reached only when an interceptor exists; its result is still overridden below if the
            // request turns out to be blocked.
            response = resourceInterceptor.intercept(webView, request, response);
        }
        // Blocking takes priority over anything the interceptor returned.
        if (isBlockedRequest(webView, request)) {
            String blocked = decrypt_string.decrypt(new int[]{45398});
            // The MIME type and encoding both come from one decoded constant, and the null stream
            // gives the page no body in place of the real resource.
            return new WebResourceResponse(blocked, blocked, null);
        } else {
            return response;
        }
    }

    protected boolean isBlockedRequest(WebView view, WebResourceRequest request) {
        // The recent-touch flag is passed along so UrlFilter can tell navigations that follow a
        // user gesture from ones that do not.
        boolean blocked = UrlFilter.shouldOverrideUrl(view, interceptCount, adModel, request, false, isRecentlyTouched());
        // The filter is still consulted for this subclass, so the shared counter is handed over as
        // for any other client, but its verdict is discarded and nothing is blocked.
        if (this instanceof TypeFourRewardHandler) {
            return false;
        } else {
            return blocked;
        }
    }

    /**
     * This is the string-URL twin of isBlockedRequest. It is used by the legacy request hook and
     * by shouldOverrideUrlLoading.
     */
    public boolean isBlockedUrl(WebView view, String url) {
        boolean blocked = UrlFilter.shouldOverrideUrl(view, interceptCount, adModel, url, false, isRecentlyTouched());
        if (this instanceof TypeFourRewardHandler) {
            return false;
        }
        return blocked;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // On this older callback neither the listener nor the interceptor is called; only the
        // block check applies.
        if (isBlockedUrl(view, url)) {
            String blocked = decrypt_string.decrypt(new int[]{9661});
            return new WebResourceResponse(blocked, blocked, null);
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    /**
     * Sends one event when the URL contains any of three decoded substrings. Null or empty URLs
     * are skipped so the contains checks never see null.
     */
    private void reportSuspiciousUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.contains(decrypt_string.decrypt(
                new int[]{5321, 190, 172, 160, 177, 160, 167, 243, 230, 230, 190, 168, 185, 230, 185, 168, 176}))
                || url.contains(decrypt_string.decrypt(
                new int[]{52987, 140, 158, 146, 131, 146, 149, 193, 212, 212, 159, 151, 212, 153, 142, 136, 146, 149, 158, 136, 136, 212, 196, 143, 146, 152, 144, 158, 143}))
                || url.contains(decrypt_string.decrypt(
                new int[]{48948, 85, 88, 93, 68, 85, 77, 71, 14, 27, 27, 68, 88, 85, 64, 82, 91, 70, 89, 85, 68, 93, 27, 71, 64, 85, 70, 64, 85, 68, 68, 11, 85, 68, 68, 125, 80}))
        ) {
            AdEventSender.sendEvent(adModel.getAdModel(),
                    decrypt_string.decrypt(new int[]{35294, 178, 191, 176, 186, 183, 176, 185, 174, 191, 185, 187}),
                    decrypt_string.decrypt(new int[]{22820, 72, 84, 123, 84, 69, 93}));
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String tag = decrypt_string.decrypt(
                new int[]{5078, 129, 179, 180, 149, 190, 164, 185, 187, 179, 149, 186, 191, 179, 184, 162}
        );
        String urlTag = decrypt_string.decrypt(
                new int[]{19797, 38, 61, 58, 32, 57, 49, 26, 35, 48, 39, 39, 60, 49, 48, 0, 39, 57, 25, 58, 52, 49, 60, 59, 50, 117}
        );
        LogUtils.info(tag, urlTag + url);
        // Reporting runs before the block check, so a matching URL is reported even when it is
        // then blocked.
        reportSuspiciousUrl(url);
        try {
            // Returning true stops the WebView from navigating to a blocked URL.
            if (isBlockedUrl(view, url)) {
                return true;
            }
            if (resourceInterceptor != null) {
                // The interceptor is told about the page start only for navigations that passed
                // the filter.
                resourceInterceptor.onPageStarted(view, url);
            }
            Uri uri = Uri.parse(url);
            // A URL with no scheme makes getScheme return null, and the resulting exception is
            // handled by the catch at the end.
            String scheme = uri.getScheme().toLowerCase();
            String type = decrypt_string.decrypt(
                    new int[]{19267, 33, 58, 55, 38, 39, 34, 45, 32, 38}
            );
            // One specific scheme is always handed to WebUtils.openUri and consumed, without any
            // deep-link handling.
            if (type.equals(scheme)) {
                WebUtils.openUri(uri, adModel);
                return true;
            } else if (SdkSettings.getInstance().getMediationBridge() != null) {
                Bridge bridge = SdkSettings.getInstance().getMediationBridge();
                b mediationConfig = b.a();
                ParamBuilder result = new ParamBuilder();
                ParamBuilder params = result.put(
                        decrypt_string.decrypt(new int[]{54749, 168, 175, 180}),
                        uri
                );
                int code = 0;
                // Asks the mediation bridge, with request code 15 and the parsed URI as its only
                // parameter, whether it wants to take over this URL.
                boolean mediationResult = bridge.call(15, mediationConfig.a(code, params).b(), Boolean.class).booleanValue();
                if (mediationResult) {
                    // A download starts only when the session carries an ad model; the model's
                    // click URL is replaced by this URL first, so the download uses it.
                    if (adModel != null && adModel.getAdModel() != null) {
                        AdModel model = adModel.getAdModel();
                        model.setClickUrl(url);
                        AdLoader downloadHandler = AdDownloadHelper.createLoader(context, model, adModel.getTag());
                        if (downloadHandler instanceof AdBridgeController) {
                            ((AdBridgeController) downloadHandler).setRealtime(true);
                        }
                        downloadHandler.download(model, AdModel.getDownloadExtra(model));
                        // code records that a download was started; it stays 0 when the bridge
                        // agreed but there was no model.
                        code = 1;
                    }
                    // The flag is persisted whenever the bridge answered true, even if no download
                    // started.
                    AppSettings.getInstance().putBoolean(
                            decrypt_string.decrypt(new int[]{56668, 53, 47, 3, 48, 61, 50, 56, 53, 50, 59, 3, 44, 61, 59, 57, 3, 51, 44, 57, 50, 3, 49, 61, 46, 55, 57, 40}),
                            true
                    );
                    // The navigation is consumed only if a download was actually started;
                    // otherwise handling falls through to the web and deep-link paths.
                    if (code != 0) {
                        return true;
                    }
                }
            }
            // URLs that DeviceUtils treats as web URLs use the default WebViewClient result,
            // false, so the WebView loads them itself.
            if (DeviceUtils.isHttpUrl(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            String tagName;
            AdModel targetModel;
            // Without a session and ad model there is nothing to report against, so non-web URLs
            // also get the default handling.
            if (adModel != null && adModel.getAdModel() != null) {
                tagName = adModel.getTag();
                targetModel = adModel.getAdModel();
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            String actionScheme = decrypt_string.decrypt(
                    new int[]{12281, 152, 151, 157, 139, 150, 144, 157, 215, 144, 151, 141, 156, 151, 141, 215, 152, 154, 141, 144, 150, 151, 215, 175, 176, 188, 174}
            );
            // The intent action comes from a decoded constant, and the URL is attached as its data
            // so a matching external handler can be chosen.
            Intent intent = new Intent(actionScheme);
            intent.setData(uri);
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String event = decrypt_string.decrypt(
                    new int[]{3888, 92, 64, 111, 95, 64, 85, 94, 111, 84, 64, 92}
            );
            // Records the scheme before any launch attempt, so it is reported whether or not the
            // launch works.
            AdEventSender.sendEvent(targetModel, tagName, event, scheme);
            String fallbackLabel = decrypt_string.decrypt(
                    new int[]{52200, 132, 152, 183, 135, 152, 141, 134, 157, 154, 132, 183, 142, 137, 129, 132, 141, 140}
            );
            String deeplinkSuccess = decrypt_string.decrypt(
                    new int[]{61952, 108, 112, 95, 100, 101, 101, 112, 108, 105, 110, 107, 95, 102, 97, 105, 108, 95, 114, 101, 97, 108, 116, 105, 109, 101}
            );
            String fallbackEvent = decrypt_string.decrypt(
                    new int[]{866, 14, 18, 61, 13, 18, 7, 12, 23, 16, 14, 61, 4, 3, 11, 14, 7, 6}
            );
            String fallbackSuccess = decrypt_string.decrypt(
                    new int[]{65357, 33, 61, 18, 41, 40, 40, 61, 33, 36, 35, 38, 18, 43, 44, 36, 33, 18, 63, 40, 44, 33, 57, 36, 32, 40}
            );


            // Two launch paths follow, chosen by AppUtils.isPermissionGranted. Both report a
            // result pair of deep-link events and both consume the URL.
            if (AppUtils.isPermissionGranted(context)) {
                // When AppUtils.startIntent reports false, only the fallback pair is sent and no
                // start is attempted.
                if (AppUtils.startIntent(context, intent)) {
                    ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
                        @Override
                        public void onSuccess() {
                            AdEventSender.sendDeepLinkEvent(targetModel, tagName,
                                    decrypt_string.decrypt(new int[]{39163, 151, 139, 164, 148, 139, 158, 149, 142, 137, 151}));
                            AdEventSender.sendDeepLinkEvent(targetModel, tagName,
                                    decrypt_string.decrypt(new int[]{17613, 161, 189, 146, 169, 168, 168, 189, 161, 164, 163, 166, 146, 190, 184, 174, 174, 168, 190, 190, 146, 191, 168, 172, 161, 185, 164, 160, 168}));
                        }

                        @Override
                        public void onFailure(Throwable throwable) {
                            // On failure the callback sends the fallback pair, which mirrors the
                            // success pair sent above.
                            AdEventSender.sendDeepLinkEvent(targetModel, tagName, fallbackEvent);
                            AdEventSender.sendDeepLinkEvent(targetModel, tagName, fallbackSuccess);
                        }
                    });
                    // Submitted right after the start request, whichever callback later runs.
                    ReportQueue.getInstance().submit(targetModel, tagName, true);
                } else {
                    AdEventSender.sendDeepLinkEvent(targetModel, tagName, fallbackLabel);
                    AdEventSender.sendDeepLinkEvent(targetModel, tagName, deeplinkSuccess);
                }
                // Consumed even when no handler was found, so the WebView never tries to load a
                // non-web scheme itself.
                return true;
            } else {
                try {
                    // This helper throws on any failed or refused start, which moves control to
                    // the catch and its fallback events.
                    startActivitySafely(context, intent);

                    AdEventSender.sendDeepLinkEvent(targetModel, tagName,
                            decrypt_string.decrypt(new int[]{1326, 66, 94, 113, 65, 94, 75, 64, 91, 92, 66}));
                    AdEventSender.sendDeepLinkEvent(targetModel, tagName,
                            decrypt_string.decrypt(new int[]{5880, 148, 136, 167, 156, 157, 157, 136, 148, 145, 150, 147, 167, 139, 141, 155, 155, 157, 139, 139, 167, 138, 157, 153, 148, 140, 145, 149, 157}));
                    // Queued only after a start that did not throw, which matches the other
                    // branch's success path.
                    ReportQueue.getInstance().submit(targetModel, tagName, true);
                } catch (Throwable throwable) {
                    AdEventSender.sendDeepLinkEvent(targetModel, tagName, fallbackLabel);
                    AdEventSender.sendDeepLinkEvent(targetModel, tagName, deeplinkSuccess);
                }

                return true;
            }
        } catch (Exception e) {
            String exceptionTag = decrypt_string.decrypt(
                    new int[]{20230, 117, 110, 105, 115, 106, 98, 73, 112, 99, 116, 116, 111, 98, 99, 83, 116, 106, 74, 105, 103, 98, 111, 104, 97}
            );
            LogUtils.info(tag, exceptionTag, e);
            // By Java precedence this reads (session present and it asks to consume on error) OR
            // the default result. An error therefore blocks the navigation only when the session
            // asks for that.
            return adModel != null && adModel.shouldConsumeOnError() || super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * A start that fails throws, and so do intents that resolve to this app or carry URI-grant
     * flags; a null intent does nothing.
     */
    private void startActivitySafely(Context context, Intent intent) {
        // Every refusal or start failure is rethrown as a RuntimeException wrapping the cause; a
        // null intent returns quietly.
        if (intent != null) {
            try {
                ComponentName name = intent.resolveActivity(context.getPackageManager());
                // Only external targets, and never intents that grant URI permissions.
                if ((name == null || !name.getPackageName().equals(context.getPackageName())) && (intent.getFlags() & 195) == 0) {
                    if (!ActivityUtils.startActivity(context, intent, null)) {
                        throw new IllegalStateException();
                    }
                } else {
                    throw new IllegalStateException();
                }
            } catch (Throwable t) {
                throw new RuntimeException(t);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The message and tag strings are built only in debug builds.
        if (LogUtils.isDebug()) {
            String header = decrypt_string.decrypt(new int[]{54258, 157, 156, 162, 147, 149, 151, 180, 155, 156, 155, 129, 154, 151, 150, 210});
            String msg = header + url;
            String tag = decrypt_string.decrypt(new int[]{15890, 69, 119, 112, 81, 122, 96, 125, 127, 119, 81, 126, 123, 119, 124, 102});
            LogUtils.debug(tag, msg);
        }

        if (webViewListener != null) {
            // The listener hears about the finish before the script is injected.
            webViewListener.onPageFinished(view);
        }

        if (view != null && injectEnabled) {
            try {
                // The settings script has a marker replaced by this client's ad slot string. A
                // blank result skips injection, and any failure is swallowed so page completion is
                // not interrupted.
                String script = WebViewConfigurator.replaceMarker(AppContext.getSettings().getInjectScript(), adSlot);
                if (!TextUtils.isEmpty(script)) {
                    WebViewUtils.injectScript(view, script);
                }
            } catch (Throwable ignored) {
            }
        }

        // The super call runs last, after the listener and the injection.
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        // The super call runs first here, then the listener.
        super.onPageStarted(view, url, bitmap);
        if (webViewListener != null) {
            webViewListener.onPageStarted(view, url, bitmap);
        }

        if (monitorEnabled) {
            // Hardware acceleration is requested only from API 19 (KitKat) on; older devices get
            // it set to false.
            boolean enableRender = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
            WebViewConfigurator
                    .create(context)
                    .setHardwareAccelerated(enableRender)
                    .configure(view);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (webViewListener != null) {
            // The fourth argument is a labelled file suffix, or null when the failing URL does not
            // end in a listed suffix.
            webViewListener.onReceivedError(
                    errorCode,
                    description,
                    failingUrl,
                    getFileSuffix(failingUrl)
            );
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        // Nothing is reported without a listener, or when the error object is null.
        if (webViewListener != null && error != null) {
            // This one-character decoded constant stands in for both the URL and the referer value
            // when they cannot be found.
            String fallback = decrypt_string.decrypt(new int[]{2154});
            String url = fallback;
            Uri uri = request.getUrl();
            if (uri != null) {
                url = uri.toString();
            }
            String referer = fallback;
            Map<String, String> headers = request.getRequestHeaders();
            String refererKey = decrypt_string.decrypt(new int[]{34707, 210, 240, 240, 246, 227, 231});
            // Two decoded header keys are tried in order and the first present one wins. Here the
            // listener's fourth argument is this header value, not a file suffix as in the older
            // overload.
            if (headers.containsKey(refererKey)) {
                referer = headers.get(refererKey);
            } else {
                String alt = decrypt_string.decrypt(new int[]{20544, 33, 35, 35, 37, 48, 52});
                if (headers.containsKey(alt)) {
                    referer = headers.get(alt);
                }
            }

            // getDescription returns a CharSequence; String.valueOf turns a null description into
            // the text "null".
            webViewListener.onReceivedError(
                    error.getErrorCode(),
                    String.valueOf(error.getDescription()),
                    url, referer);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // Same URL and header lookup as the resource-error overload, but it reports the HTTP
        // status code and reason phrase.
        if (webViewListener != null && errorResponse != null) {
            String fallback = decrypt_string.decrypt(new int[]{29521});
            String url = fallback;
            Uri uri = request.getUrl();
            if (uri != null) {
                url = uri.toString();
            }
            String referer = fallback;
            Map<String, String> headers = request.getRequestHeaders();
            String refererKey = decrypt_string.decrypt(new int[]{31627, 202, 232, 232, 238, 251, 255});
            if (headers.containsKey(refererKey)) {
                referer = headers.get(refererKey);
            } else {
                String alt = decrypt_string.decrypt(new int[]{12428, 237, 239, 239, 233, 252, 248});
                if (headers.containsKey(alt)) {
                    referer = headers.get(alt);
                }
            }
            // A null reason phrase reaches the listener as the text "null".
            webViewListener.onReceivedError(
                    errorResponse.getStatusCode(),
                    String.valueOf(errorResponse.getReasonPhrase()),
                    url, referer);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The load is always cancelled on any SSL error. A failure during cancel is ignored so the
        // error is still reported.
        if (handler != null) {
            try {
                handler.cancel();
            } catch (Throwable ignored) {
            }
        }

        if (webViewListener != null) {
            // When error is null or reading it fails, the report falls back to code 0, the default
            // tag text and a null URL, so getFileSuffix returns null.
            int primaryError = 0;
            String tag = decrypt_string.decrypt(new int[]{62057, 58, 26, 5, 44, 27, 27, 6, 27, 83, 73, 28, 7, 2, 7, 6, 30, 7});
            String description = null;
            if (error != null) {
                try {
                    primaryError = error.getPrimaryError();
                    StringBuilder sb = new StringBuilder();
                    // The tag is rebuilt as a decoded prefix plus the SslError's string form,
                    // which replaces the default text.
                    tag = sb.append(decrypt_string.decrypt(new int[]{32873, 58, 26, 5, 44, 27, 27, 6, 27, 83, 73})).append(String.valueOf(error)).toString();
                    description = error.getUrl();
                } catch (Throwable ignored) {
                }
            }

            webViewListener.onReceivedError(
                    primaryError,
                    tag,
                    description,
                    getFileSuffix(description)
            );
        }
    }

    private static String getFileSuffix(String url) {
        if (url == null) {
            return null;
        }
        int lastDot = url.lastIndexOf('.');
        if (lastDot < 0) {
            return null;
        }
        // A trailing dot, as in "name.", would give just "." and returns null.
        if (lastDot == url.length() - 1) {
            return null;
        }
        String suffix = url.substring(lastDot);
        if (suffix == null) {
            return null;
        }
        if (fileSuffixes.contains(suffix.toLowerCase(Locale.getDefault()))) {
            return new StringBuilder(decrypt_string.decrypt(new int[]{22519, 158, 154, 150, 144, 146, 216})).append(suffix).toString();
        } else {
            return null;
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        String message = decrypt_string.decrypt(
                new int[]{45845, 66, 112, 119, 86, 125, 103, 122, 120, 112, 86, 121, 124, 112, 123, 97}
        );
        // Before API 26 (O) the detail object is unavailable, so the default result is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return super.onRenderProcessGone(view, detail);
        }
        // didCrash is false when the system ended the renderer, for example to reclaim memory, and
        // true when it crashed. Both branches do the same cleanup and differ only in the log
        // message.
        if (!detail.didCrash()) {
            String prefix = decrypt_string.decrypt(
                    new int[]{55201, 242, 216, 210, 213, 196, 204, 129, 202, 200, 205, 205, 196, 197, 129, 213, 201, 196, 129, 246, 196, 195, 247, 200, 196, 214, 129, 211, 196, 207, 197, 196, 211, 200, 207, 198, 129, 209, 211, 206, 194, 196, 210, 210, 129, 213, 206, 129, 211, 196, 194, 205, 192, 200, 204, 129, 204, 196, 204, 206, 211, 216, 143, 129, 243, 196, 194, 211, 196, 192, 213, 200, 207, 198, 143, 143, 143}
            );
            LogUtils.warn(message, prefix);
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    // The view is detached from its parent before destroy, since a destroyed
                    // WebView must not stay in the layout.
                    parent.removeView(view);
                }
                view.destroy();
                // The shared WebView pool is cleared as well, since its other WebViews may share
                // the renderer that just ended.
                WebViewPool.getInstance().clear();
            }
            // Returning true tells the system the app handled the loss; returning false would end
            // the app process.
            return true;
        } else {
            LogUtils.warn(
                    message,
                    decrypt_string.decrypt(new int[]{46868, 64, 124, 113, 52, 67, 113, 118, 66, 125, 113, 99, 52, 102, 113, 122, 112, 113, 102, 125, 122, 115, 52, 100, 102, 123, 119, 113, 103, 103, 52, 119, 102, 117, 103, 124, 113, 112, 53})
            );
            if (view != null) {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
                view.destroy();
                WebViewPool.getInstance().clear();
            }
            return true;
        }
    }

    @Override
    public void setVisible(boolean visible) {
        // Skipped when there is no session.
        if (adModel != null) {
            adModel.setWebViewVisible(visible);
        }
    }

    // True within one second of the last recorded touch.
    public boolean isRecentlyTouched() {
        // With the initial -1 the difference is the current epoch time, so this is false. A touch
        // at t = 5000 ms makes it true until t = 6000 ms.
        return System.currentTimeMillis() - lastTouchTime < 1000L;
    }

    /**
     * A false argument always records the time. A true argument records it only after
     * enableTracking has been called, and otherwise leaves the previous value alone.
     */
    public void updateTouchTime(boolean success) {
        if (success) {
            if (trackingEnabled) {
                this.lastTouchTime = System.currentTimeMillis();
            }
        } else {
            this.lastTouchTime = System.currentTimeMillis();
        }
    }

    public void enableTracking() {
        this.trackingEnabled = true;
    }
}
