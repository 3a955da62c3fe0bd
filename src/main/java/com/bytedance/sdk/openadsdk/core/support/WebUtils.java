/*
 * Small helpers for ad web content. openUri hands a URI to the AdSession on the shared handler.
 * appendUserAgent rewrites an SSWebView's user agent on the main thread.
 */
package com.bytedance.sdk.openadsdk.core.support;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

public class WebUtils {

   public WebUtils() {
   }

   /**
    * Nothing happens when the session is null or canOpen rejects the URI. An exception while
    * posting is logged as a warning, and the open is dropped.
    */
   public static void openUri(final Uri uri, final AdSession session) {
      if(session != null) {
         if(session.canOpen(uri)) {
            try {
               com.bytedance.sdk.component.utils.ThreadUtils.getHandler().post(new Runnable() {
                  public void run() {
                     session.open(uri);
                  }
               });
            } catch (Exception ex) {
               String message = decrypt_string.decrypt(new int[]{51480,76,76,89,118,124,106,119,113,124,87,122,114,56,112,121,118,124,116,125,77,106,113,56,125,96,123,125,104,108,113,119,118,34,56}) + ex;
               LogUtils.warn(decrypt_string.decrypt(new int[]{48420,115,65,70,114,77,65,83}), message);
            }

         }
      }
   }

   /**
    * Runs on the main thread. An empty or null user agent is left unchanged. Otherwise, fixed
    * fragments and feedUserStaticInt are appended, plus another fragment and the package name when
    * isLandingPage is true.
    */
   public static void appendUserAgent(final SSWebView webView, final int feedUserStaticInt, final boolean isLandingPage) {
      if(webView != null) {
         ThreadUtils.runOnMainThread(new Runnable() {
            public void run() {
               String userAgent = webView.getUserAgentString();
               if(!TextUtils.isEmpty(userAgent)) {
                  StringBuilder sb = new StringBuilder(userAgent);
                  sb.append(decrypt_string.decrypt(new int[]{59798,182,249,230,243,248,201,248,243,225,229})).append(decrypt_string.decrypt(new int[]{39806,94,17,14,27,16,33,16,27,9,13,33,11,33,13,81})).append(feedUserStaticInt);
                  if(isLandingPage) {
                     sb.append(decrypt_string.decrypt(new int[]{51610,181})).append(AppUtils.getPackageName2());
                  }

                  webView.setUserAgentString(sb.toString());
               }
            }
         });
      }
   }
}
