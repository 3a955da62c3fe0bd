/*
 * Full-screen page that shows a document URL in a WebView, titled from Intent extras that the
 * showProtocol helpers set. onCreate locks the orientation to the current one and reads the
 * extras, then loadUrl starts the load and arms a five-second timeout on a Handler. onPageFinished
 * clears the loading flag and cancels the timeout. A timeout or main-frame error goes to
 * loadLocalHtml, which switches to a fixed fallback address only for certain URLs. The back
 * control steps back through WebView history before finishing.
 */
package com.valtevio.rhsdk.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.valtevio.rhsdk.utils.ResourceHelper;

public class YDProtocolActivity extends Activity {
    /**
     * Seconds the page may take to load before the fallback page is shown.
     */
    private static final int TIMEOUT_DURATION = 5;
    private WebView webview;
    private String url, title;
    private Handler handler;
    private Runnable timeoutRunnable;
    /**
     * True from loadUrl until the page finishes or the fallback runs; the timeout acts only while
     * it is true.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getIdentifier(this, decrypt_string.decrypt(new int[]{59732,6,122,56,53,45,59,33,32,122,45,48,11,36,38,59,32,59,55,59,56,11,35,49,54,34,61,49,35})));
        // Locks to the sensor-driven variant of the orientation the activity starts in, so the
        // screen can flip 180° but cannot turn between portrait and landscape; any other
        // orientation value leaves it unlocked.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
        Intent intent = getIntent();
        // Either extra may be missing; the one-argument showProtocol sets no title, so the title
        // view receives null.
        url = intent.getStringExtra(decrypt_string.decrypt(new int[]{22848,53,50,44}));
        title = intent.getStringExtra(decrypt_string.decrypt(new int[]{31798,66,95,66,90,83}));

        Log.d(decrypt_string.decrypt(new int[]{29561,32,61,43,49,42,61,50}), decrypt_string.decrypt(new int[]{9836,21,8,24,20,76,28,30,3,24,3,15,3,0,76,24,5,24,0,9,86}) + title + decrypt_string.decrypt(new int[]{59977,114,60,59,37,115}) + url);
        initWebView();
        initTile();
    }

    private void initWebView()
    {
        webview = (WebView)ResourceHelper.getView(this, decrypt_string.decrypt(new int[]{59402,88,36,99,110,36,115,110,85,122,85,125,111,104,122,120,101,126,101,105,101,102}));
        WebSettings webSettings = webview.getSettings();
        //设置WebView属性，运行执行js脚本
        webSettings.setJavaScriptEnabled(true);

        webSettings.setDefaultTextEncodingName(decrypt_string.decrypt(new int[]{17816,237,236,254,181,160}));
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        // Wide viewport together with overview mode starts pages zoomed out to fit the screen
        // width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //加载需要显示的网页
        webview.setWebChromeClient(new WebChromeClient());
        // The client is attached just after the load starts; loadUrl has already created handler,
        // which onPageFinished relies on.
        loadUrl(url);
        //设置Web客户端
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                Log.e(decrypt_string.decrypt(new int[]{30978,91,70,80,74,81,70,73}), decrypt_string.decrypt(new int[]{20880,213,226,226,255,226,176,252,255,241,244,249,254,247,176,197,194,220,170,176}) + error.getDescription());
                // 加载错误时的回调
                if (request.isForMainFrame()) {
                    loadLocalHtml(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                Log.e(decrypt_string.decrypt(new int[]{24096,121,100,114,104,115,100,107}), decrypt_string.decrypt(new int[]{48230,9,8,54,7,1,3,32,15,8,15,21,14,3,2}));
                // 加载完成时的回调
                isLoading = false;
                // Cancels the pending timeout; this also runs when the fallback page finishes.
                handler.removeCallbacks(timeoutRunnable);
            }
        });
    }
    /**
     * Each call makes a new Handler and timeout Runnable; the timeout fires after TIMEOUT_DURATION
     * × 1000 = 5000 ms and falls back only if the page has not finished by then.
     */
    private void loadUrl(String url){
        isLoading = true;
        webview.loadUrl(url);
        handler  = new Handler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // 请求超时，在这里处理超时逻辑
                if (isLoading) {
                    loadLocalHtml(url);
                }
            }
        };
        handler.postDelayed(timeoutRunnable, TIMEOUT_DURATION * 1000L);
    }
    /**
     * Clears the flag first so that a later timeout does nothing; a URL without the marker
     * substring leaves whatever the WebView is showing.
     */
    private void loadLocalHtml(String urlStr){
        isLoading = false;
        if(urlStr.contains(decrypt_string.decrypt(new int[]{53544,73,79,90,77,77,69,77,70,92}))){
            webview.loadUrl(decrypt_string.decrypt(new int[]{27257,31,16,21,28,67,86,86,86,24,23,29,11,22,16,29,38,24,10,10,28,13,86,24,30,11,28,28,20,28,23,13,87,17,13,20,21}));
        }else{
            return;
        }
    }
    @Override
    public void onDestroy() {
        // Removes a pending timeout so it cannot run against the destroyed WebView.
        if (handler != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }

    private void initTile(){
        TextView textView = (TextView) ResourceHelper.getView(this, decrypt_string.decrypt(new int[]{11166,204,176,247,250,176,231,250,193,238,193,234,247,234,242,251}));
        textView.setText(title);
        LinearLayout layoutBack = (LinearLayout) ResourceHelper.getView(this, decrypt_string.decrypt(new int[]{10360,42,86,17,28,86,1,28,39,8,39,26,25,27,19}));
        // Back goes through the WebView history first and finishes the activity only when there is
        // nothing left to go back to.
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webview.canGoBack()){
                    webview.goBack();
                }else{
                    finishPage();
                }
            }
        });
    }

    private void finishPage(){
        YDProtocolActivity.this.finish();
    }

    /**
     * Starts the activity with the given URL and title; a failure to start is printed, not thrown.
     */
    public static void showProtocol(Activity activity, String url, String title){
        try{
            Intent intent = new Intent(activity, YDProtocolActivity.class);
            intent.putExtra(decrypt_string.decrypt(new int[]{7209,92,91,69}), url);
            intent.putExtra(decrypt_string.decrypt(new int[]{62635,223,194,223,199,206}), title);
            activity.startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Takes the URL from YDAutoPermission and sets no title.
     */
    public static void showProtocol(Activity activity){
        try{
            Intent intent = new Intent(activity, YDProtocolActivity.class);
            intent.putExtra(decrypt_string.decrypt(new int[]{1830,83,84,74}), YDAutoPermission.getInstance().getProtocolUrl());
            activity.startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
