/*
 * Serves as the WebView's chrome client for one ad session. Console messages whose text parses as
 * a URI with one fixed scheme are opened through WebUtils rather than handled as logs. Page-load
 * progress is logged and forwarded to an optional SessionTracker. JavaScript alert, confirm,
 * prompt and before-unload dialogs are passed to UrlFilter.reportEvent, which decides whether each
 * one is confirmed silently.
 */
package com.bytedance.sdk.openadsdk.core.widget.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.UrlFilter;
import com.bytedance.sdk.openadsdk.core.debug.log.DebugLogger;
import com.bytedance.sdk.openadsdk.core.report.SessionTracker;
import com.bytedance.sdk.openadsdk.core.support.WebUtils;

/**
 * 处理JS的提示消息和网页的Load状态
 */
public class AdWebChromeClient extends WebChromeClient {
  private static final String TAG = WebChromeClient.class.getSimpleName();
  private final AdSession session;

  /**
   * Optional, and left null by the one-argument constructor, so each use checks it for null first.
   */
  private SessionTracker progressListener;

  public AdWebChromeClient(AdSession session) {
    this.session = session;
  }

  public AdWebChromeClient(AdSession session, SessionTracker progressListener) {
    this.session = session;
    this.progressListener = progressListener;
  }

  @Override
  public Bitmap getDefaultVideoPoster() {
    // Creates a fresh 10x10 ARGB bitmap, all transparent pixels, as the poster for every video
    // element.
    return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
  }

  @Override
  public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    if (!TextUtils.isEmpty(message)) {
      handleUrl(message);
    }
    // This legacy overload ignores handleUrl's result and always passes the message on to the
    // superclass.
    super.onConsoleMessage(message, lineNumber, sourceID);
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    if (consoleMessage != null && !TextUtils.isEmpty(consoleMessage.message())) {
      // Returning true marks the message as consumed, so the default console handling is skipped.
      if (handleUrl(consoleMessage.message())) {
        return true;
      }
    }
    return super.onConsoleMessage(consoleMessage);
  }

  private boolean handleUrl(String url) {
    Uri uri;
    String scheme;
    try {
      uri = Uri.parse(url);
      // A message with no scheme makes getScheme return null, so toLowerCase throws and the catch
      // returns false. Lowercasing makes the scheme match case-insensitive.
      scheme = uri.getScheme().toLowerCase();
    } catch(Exception e) {
      return false;
    }
    String expectedScheme = com.common.decrypt_string.decrypt(new int[]{32275, 113, 106, 103, 118, 119, 114, 125, 112, 118});
    try {
      // Any exception from openUri is swallowed, and the message then counts as unhandled.
      if (expectedScheme.equals(scheme)) {
        WebUtils.openUri(uri, session);
        return true;
      }
    } catch(Exception e) {
      // fall through and report the message as not handled
    }
    return false;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    if (progressListener != null) {
      progressListener.onProgressChanged(view, newProgress);
    }

    DebugLogger.log(com.common.decrypt_string.decrypt(new int[]{63282, 93, 92, 98, 64, 93, 85, 64, 87, 65, 65, 113, 90, 83, 92, 85, 87, 86, 8, 18}) + newProgress);
    // This runs on every update above 90, so one page can trigger onPageNearlyLoaded several
    // times, for example at 95 and again at 100.
    if (newProgress > 90 && progressListener != null) {
      progressListener.onPageNearlyLoaded(view);
    }
  }

  @Override
  public void onShowCustomView(View view, CustomViewCallback callback) {
    super.onShowCustomView(view, callback);
  }

  @Override
  public boolean onJsAlert(WebView view, String url, String message, JsResult result) { // 拦截 JS 的警告框
    // Returning true here confirms the alert without showing it. Returning false lets WebView show
    // its default dialog.
    if (UrlFilter.reportEvent(session, 1, message)) {
      result.confirm();
      return true;
    }

    return false;
  }

  @Override
  public boolean onJsConfirm(WebView view, String url, String message, JsResult result) { // 拦截 JS 的确认框
    // Each dialog handler passes its own code to reportEvent: 1 alert, 2 confirm, 3 prompt, 4
    // before-unload.
    if (UrlFilter.reportEvent(session, 2, message)) {
      result.confirm();
      return true;
    }

    return false;
  }

  @Override
  public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) { // 拦截 JS 的输入框
    // The prompt is confirmed without a value, so defaultValue is never used.
    if (UrlFilter.reportEvent(session, 3, message)) {
      result.confirm();
      return true;
    }

    return false;
  }

  @Override
  public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) { // 拦截 JS 的离开对话框
    // A confirmed before-unload dialog lets the page leave without asking the user.
    if (UrlFilter.reportEvent(session, 4, message)) {
      result.confirm();
      return true;
    }

    return false;
  }
}
