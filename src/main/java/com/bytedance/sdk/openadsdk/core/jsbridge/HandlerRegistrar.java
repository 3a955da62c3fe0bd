/*
 * Builds one bridge client around the given web view, fills in the session's ad model if it has
 * none, then attaches handler classes grouped by what each one needs: the session, the ad model,
 * the context, or the web view and its URL. The same client is returned, so registration order
 * only matters where two handlers might share a method name.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.content.Context;

import com.bytedance.sdk.component.bridge.BridgeConfig;
import com.bytedance.sdk.component.bridge.JsonSerializer;
import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.bridge.handler.CloseHandler;
import com.bytedance.sdk.openadsdk.bridge.handler.LandingPageHandler;
import com.bytedance.sdk.openadsdk.bridge.handler.LayoutHandler;
import com.bytedance.sdk.openadsdk.bridge.handler.RefreshHandler;
import com.bytedance.sdk.openadsdk.bridge.handler.ShakeHandler;
import com.bytedance.sdk.openadsdk.bridge.handler.ShowInfoHandler;
import com.bytedance.sdk.openadsdk.bridge.handler.TimerHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the JS bridge of an ad web page and registers on it every native method an ad page can
 * call: the session's actions, the ad's data, video and web-view control, reports and the page's
 * own handlers. The page detaches it with destroy().
 */
public final class HandlerRegistrar {

    /** Call arguments and results that are not JSON objects travel as JSON text. */
    static final JsonSerializer SERIALIZER = new JsonSerializer() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T fromJson(String json, Type type) {
            // The requested type picks the parse. A JSONArray type parses an array, a String type
            // returns the raw text unchanged, and any other type parses an object. For example,
            // "[1,2]" requested as an object fails to parse and yields null instead of throwing.
            try {
                if (type == JSONArray.class) {
                    return (T) new JSONArray(json);
                }
                if (type == String.class) {
                    return (T) json;
                }
                return (T) new JSONObject(json);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public <T> String toJson(T data) {
            // String.valueOf gives a JSONObject's own JSON text, and a null result becomes the
            // text "null".
            return String.valueOf(data);
        }
    };

    private HandlerRegistrar() {
    }

    public static NetworkClient register(Context context, SSWebView webView, AdSession session, AdModel adModel) {
        // The serializer is set before build, so every handler registered below exchanges data
        // through it.
        NetworkClient client = BridgeConfig.create(webView).setProvider(SERIALIZER).build();
        // The URL is read once here. URL-taking handlers get this snapshot, not any page the view
        // navigates to later.
        String pageUrl = webView.getUrl();
        // This only fills a missing model, so a model the session already holds is kept. It runs
        // before registration, so session-based handlers see the model from their first call.
        if (session != null && adModel != null && session.getAdModel() == null) {
            session.setAdModel(adModel);
        }

        BridgeActionHandler.registerAll(client, session);
        ActionHandler.register(client, session);
        AdCountHandler.register(client, session);
        AdStateHandler.register(client, session);
        ContextInfoHandler.register(client, session);
        ForwardToAdHandler.register(client, session);
        LiveLinkHandler.register(client, session);
        PlayToggleHandler.register(client, session);
        PlayableStatusHandler.register(client, session);
        PlaybackSpeedHandler.register(client, session);
        ReportTask.register(client, session);
        VideoControlHandler.registerHandlers(client, session);
        WeakCallbackHandler.register(client, session);
        WeakCloseHandler.register(client, session);
        WeakSessionCallback.register(client, session);
        JsonParseHandler.register(client);

        // These handlers get the adModel argument itself, which may differ from a model the
        // session already held.
        AdInfoHandler.register(client, adModel);
        SessionInfoHandler.register(client, adModel, session);
        BlurImageHandler.register(client, adModel);
        DelayedCallbackHandler.register(client, session, adModel);
        EasyPlayAreaCompare.register(client, adModel, session);
        EventReportHandler.register(client, session, adModel);
        ReportHandler.register(client, session, adModel);
        OpenAppHandler.register(client, context, adModel);

        // Each of these binds the given web view instance, so the client stays tied to that one
        // view.
        TouchPreventHandler.register(client, webView);
        WebViewInfoHandler.register(client, webView, pageUrl);
        WebViewStateHandler.register(client, webView, pageUrl);
        WebViewStatusHandler.register(client, webView, pageUrl);
        WebViewReloadHandler.register(client, webView, pageUrl);
        WebViewVisibilityHandler.register(client, webView, session);

        CloseHandler.register(client, session);
        LandingPageHandler.register(client, session);
        LayoutHandler.register(client, session);
        RefreshHandler.register(client, session);
        ShakeHandler.register(client, session);
        ShowInfoHandler.register(client, session);
        TimerHandler.register(client, session);
        return client;
    }
}
