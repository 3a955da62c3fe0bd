/*
 * Prepares an SSWebView. It first removes three JavaScript interfaces by name, then applies fixed
 * settings: JavaScript on, media playback without a user gesture, zoom off, and wide viewport with
 * overview mode. Also DOM storage on, file access and file-URL access off, password saving off, a
 * layer type chosen by SDK level, and mixed content compatibility mode. The removal step, the
 * JavaScript step, the zoom step and the layer step each log failures through ErrorLogger and let
 * configuration continue. The other setters are not wrapped, so an exception from them propagates
 * out of configure.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;

import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

public class WebViewConfigurator {

    /**
     * All three removals share one try block, so if one throws, the ones after it are skipped and
     * a single error is logged.
     */
    private static void removeUnsafeJsInterfaces(SSWebView webView) {
        try {
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{
                59395,
                112,
                102,
                98,
                113,
                96,
                107,
                65,
                108,
                123,
                73,
                98,
                117,
                98,
                65,
                113,
                106,
                103,
                100,
                102,
                92
            }));
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{
                49741,
                44,
                46,
                46,
                40,
                62,
                62,
                36,
                47,
                36,
                33,
                36,
                57,
                52
            }));
            webView.removeJavascriptInterface(decrypt_string.decrypt(new int[]{
                7111,
                166,
                164,
                164,
                162,
                180,
                180,
                174,
                165,
                174,
                171,
                174,
                179,
                190,
                147,
                181,
                166,
                177,
                162,
                181,
                180,
                166,
                171
            }));
        } catch (Throwable e) {
            ErrorLogger.logError(decrypt_string.decrypt(new int[]{
                24402,
                5,
                55,
                48,
                4,
                59,
                55,
                37,
                1,
                55,
                38,
                38,
                59,
                60,
                53,
                33
            }), decrypt_string.decrypt(new int[]{
                61789,
                47,
                56,
                48,
                50,
                43,
                56,
                23,
                60,
                43,
                60,
                46,
                62,
                47,
                52,
                45,
                41,
                20,
                51,
                41,
                56,
                47,
                59,
                60,
                62,
                56,
                46,
                14,
                60,
                59,
                56,
                125,
                56,
                47,
                47,
                50,
                47
            }), e);
        }
    }

    public static void configure(SSWebView webView) {
        // One tag is used for every error logged by configure.
        final String tag = decrypt_string.decrypt(new int[]{
            61262,
            25,
            43,
            44,
            24,
            39,
            43,
            57,
            29,
            43,
            58,
            58,
            39,
            32,
            41,
            61
        });
        //删除js以及access风险
        removeUnsafeJsInterfaces(webView);

        try {
            // 开启js
            webView.setJavaScriptEnabled(true);
            // The media-gesture setting is applied only from JELLY_BEAN_MR1 (API 17) onward.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.setMediaPlaybackRequiresUserGesture(false);
            }
        } catch (Throwable e) {
            ErrorLogger.logError(tag, decrypt_string.decrypt(new int[]{
                52415,
                204,
                218,
                203,
                245,
                222,
                201,
                222,
                236,
                220,
                205,
                214,
                207,
                203,
                250,
                209,
                222,
                221,
                211,
                218,
                219,
                159,
                218,
                205,
                205,
                208,
                205
            }), e);
        }


        try {
            webView.setSupportZoom(false);
        } catch (Throwable e) {
            ErrorLogger.logError(tag, decrypt_string.decrypt(new int[]{
                60639,
                172,
                186,
                171,
                140,
                170,
                175,
                175,
                176,
                173,
                171,
                133,
                176,
                176,
                178,
                255,
                186,
                173,
                173,
                176,
                173
            }), e);
        }
        // These setters run outside any try block, so a failure here aborts the rest of configure.
        webView.setLoadWithOverviewMode(true);
        webView.setUseWideViewPort(true);
        webView.setDomStorageEnabled(true);
        // 禁用文件访问
        webView.setAllowFileAccess(false);
        webView.setBlockNetworkImage(false);
        webView.setDisplayZoomControls(false);
        // The file-URL access restrictions are applied only from JELLY_BEAN (API 16) onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.setAllowFileAccessFromFileURLs(false);
            webView.setAllowUniversalAccessFromFileURLs(false);
        }
        // 防止密码明文
        webView.setSavePassword(false);
        // hardwareAccelerated
        boolean shouldUseHardwareLayer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
        try {
            // From HONEYCOMB up to but not including P the layer type is NONE, and from P it is
            // HARDWARE, where the JELLY_BEAN test is always true. For example, API 26 gets NONE
            // and API 29 gets HARDWARE; below HONEYCOMB nothing changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                !shouldUseHardwareLayer) {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                shouldUseHardwareLayer) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } catch (Throwable e) {
            ErrorLogger.logError(tag, decrypt_string.decrypt(new int[]{
                14843,
                136,
                158,
                143,
                183,
                154,
                130,
                158,
                137,
                175,
                130,
                139,
                158,
                219,
                158,
                137,
                137,
                148,
                137
            }), e);
        }
        // From LOLLIPOP, mixed content uses compatibility mode; earlier versions keep the WebView
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


}
