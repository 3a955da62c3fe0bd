/*
 * Hosts a full-screen WebView page under a top bar with a close button, loading a URL passed in
 * the starting Intent. onCreate builds the view, applies the WebView settings, then loads the
 * page. A WebViewClient decides per URL whether to hand it to another app, parse it as an intent
 * URI, or load it in place with an extra request header. Page start and finish show and hide a
 * progress dialog through a shared BaseFunction. A JavaScript bridge lets the page close the
 * screen or start a payment found by reflection. A static IPayStateByGone listener is held across
 * instances.
 */
package com.valtevio.rhsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.utils.ResourceHelper;
import com.valtevio.rhsdk.utils.phone.PhoneWindowManagerUtils;
import com.valtevio.rhsdk.verify.interfaces.IPayStateByGone;
import com.valtevio.rhsdk.view.ProgressWebView;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 公用WEB显示视图界面
 **/
public class WebViewActivity extends Activity implements View.OnClickListener{
    /**
     * Created in initWebView before the WebViewClient is set, so the page callbacks that show and
     * hide the progress dialog always find it non-null.
     */
    BaseFunction baseFunction;
    /**
     * Compared with the int extra read by getIntentTYPEData; only this value makes loadForURL load
     * a page.
     */
    public static final int OPEN_TYPE_MSDK = 10001;
    public static final int OPEN_TYPE_OTHERS = 10002;
    //支付状态监听
    static IPayStateByGone goPay;

    /**
     * webview
     */
    ProgressWebView pWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the WebView must exist before setContentViews adds it to the layout,
        // and initWebView casts its layout params to LinearLayout.LayoutParams, which only holds
        // once it sits inside the LinearLayout root. loadForURL comes last so the settings, client
        // and bridge are in place before the first request.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        pWebView = new ProgressWebView(this);
        setContentViews();
        initWebView();
        loadForURL();
    }

    //设置模板
    private void setContentViews(){
        // A vertical LinearLayout stacks the top bar above the WebView, so the WebView gets
        // LinearLayout.LayoutParams here.
        LinearLayout root = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootParams);
        root.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout topBar = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams topBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout closeLayout = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);

        Button btnClose = new Button(getApplicationContext());
        btnClose.setText(decrypt_string.decrypt(new int[]{30602, 131, 129118, 74068, 72114, 71045, 131}));
        btnClose.setTextSize(16);
        btnClose.setTextColor(Color.WHITE);
        btnClose.setOnClickListener(this);
        btnClose.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{46046, 253, 231, 231, 231, 231, 231, 231})));
        btnClose.setId(38);
        closeParams.setMargins(5,5,5,5);
        // Pins the close button's container to the right edge of the top bar.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayout.setLayoutParams(closeParams);
        closeLayout.addView(btnClose);

        topBar.setLayoutParams(topBarParams);
        topBar.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{60596, 151, 130, 130, 130, 130, 130, 130})));
        topBar.addView(closeLayout);
        root.addView(topBar);
        root.addView(pWebView);
        root.setBackgroundColor(Color.WHITE);
        setContentView(root);

        // Runs after setContentView because it reads the layout params the WebView received when
        // it was added to root.
        editWebViewHeight();
    }

    //将WebView高度设为窗口高度
    private void editWebViewHeight() {
        // Window height comes from PhoneWindowManagerUtils using the SDK context, not this
        // activity. initWebView later sets the height again from the display metrics, so that
        // value is the one that stays.
        int height = PhoneWindowManagerUtils.getInstance(YDSDK.getInstance()
                .getContext()).getWindowHeight();

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                pWebView.getLayoutParams();
        lp.height = height;
        pWebView.setLayoutParams(lp);
    }

    private void initWebView() {
        // Lets page media start without a tap.
        pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);


        //设置文本缩放
        pWebView.getSettings().setTextZoom(100);

        //设置渲染级别为高
        pWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        pWebView.getSettings().setBuiltInZoomControls(true);
        // 设置启用js
        pWebView.getSettings().setJavaScriptEnabled(true);
        // 设置编码格式
        pWebView.getSettings().setDefaultTextEncodingName(decrypt_string.decrypt(new int[]{63429, 144, 145, 131, 232, 253}));
        // Together with overview mode, the page is laid out at its declared viewport width and
        // zoomed out to fit the screen width.
        pWebView.getSettings().setUseWideViewPort(true);
        pWebView.getSettings().setLoadWithOverviewMode(true);
        // 设置资源缓存模式 LOAD_NO_CACHE
        pWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置滚动条
        pWebView.setVerticalScrollBarEnabled(false);
        pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        pWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        // Enables DOM storage for pages that rely on localStorage or sessionStorage.
        pWebView.getSettings().setDomStorageEnabled(true);
        // 下载链接交给外部应用处理
        pWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // A download link whose URL cannot be parsed is dropped silently; otherwise it is
                // passed as the data of an Intent with the decoded action, and any failure to
                // start that activity is swallowed.
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                } catch (Exception e) {
                    return;
                }
                String action = decrypt_string.decrypt(new int[]{64900, 229, 234, 224, 246, 235, 237, 224, 170, 237, 234,
                        240, 225, 234, 240, 170, 229, 231, 240, 237, 235, 234, 170, 210, 205, 193, 211});
                Intent intent;
                try {
                    intent = new Intent(action, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
        });

        // 设置js回调
        pWebView.addJavascriptInterface(new JavascriptInterface(YDSDK.getInstance().getContext()), decrypt_string.decrypt(new int[]{13805, 167, 140, 155, 140, 158, 142, 159, 132, 157, 153}));

        //获取屏幕高度
        int height = getResources().getDisplayMetrics().heightPixels;

        //设置LP高度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pWebView.getLayoutParams();
        // Overrides the window height set in editWebViewHeight with the display's pixel height.
        lp.height = height;
        pWebView.setLayoutParams(lp);
        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{31348, 89, 89, 89, 89, 89, 89, 89, 89, 89, 89, 89, 89, 89, 26, 17,
                3, 84, 54, 21, 7, 17, 50, 1, 26, 23, 0, 29, 27, 26, 92, 93, 89, 89, 89, 89, 89, 89, 89, 89, 89, 89, 89,
                89, 89, 89}));
        baseFunction = new BaseFunction();
        pWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Three outcomes in order: a URL with one of the listed prefixes goes to an
                // external app; one accepted by parseScheme is parsed as an intent URI; anything
                // else is reloaded here with an extra header. Returning true means this method
                // handled the URL; false, reached only if an exception escapes, lets the WebView
                // load it itself.
                String url = request.getUrl().toString();
                try{
                    // UConfigs.FLAG is checked alongside the decoded prefixes, so URLs starting
                    // with that configured value also leave the WebView.
                    if (url.startsWith(decrypt_string.decrypt(new int[]{20299, 63, 46, 39, 113}))
                            || url.startsWith(decrypt_string.decrypt(new int[]{9132, 205, 192, 197, 220, 205, 213, 223, 150}))
                            || url.startsWith(decrypt_string.decrypt(new int[]{42988, 153, 156, 155, 158, 156, 214}))
                            || url.startsWith(UConfigs.FLAG)
                            || url.startsWith(decrypt_string.decrypt(new int[]{2161, 6, 20, 24, 9, 24, 31, 75, 94, 94}))) {
                        // 交给外部应用打开
                        try{
                            Intent intent = new Intent(decrypt_string.decrypt(new int[]{38994, 51, 60, 54, 32, 61, 59, 54, 124, 59, 60, 38, 55,
                                    60, 38, 124, 51, 49, 38, 59, 61, 60, 124, 4, 27, 23, 5}));
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }catch(Exception e){
                            // Even when no app can open the link, true is returned so the WebView
                            // does not try to load the unsupported scheme itself; a tip is shown
                            // instead.
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{1210, 102221, 87538, 89907, 101503, 89880, 91789,
                                    97877, 251, 202, 202, 86196, 87351, 90517, 84578, 129979}));
                            return true;
                        }
                    }
                    if (parseScheme(url)) {
                        try {
                            // URI_INTENT_SCHEME reads the full intent encoded in the URL. The
                            // category is added, then component and selector are cleared, so
                            // resolution relies on action, data and category rather than on a
                            // target class named in the URL.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(decrypt_string.decrypt(new int[]{47143, 70, 73, 67, 85, 72, 78, 67, 9, 78,
                                    73, 83, 66, 73, 83, 9, 68, 70, 83, 66, 64, 72, 85, 94, 9, 101, 117, 104, 112,
                                    116, 102, 101, 107, 98}));
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            // If parsing or launching fails, control falls through and the URL is
                            // loaded in the WebView with the extra header.
                            e.printStackTrace();
                        }
                    }
                    // 附带请求头在当前WebView中加载
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put(decrypt_string.decrypt(new int[]{9218, 80, 103, 100, 103, 112, 103, 112}),decrypt_string.decrypt(new int[]{45430, 30, 2, 2, 6, 5, 76, 89, 89, 1, 1, 1, 88, 5,
                            12, 15, 18, 2, 14, 88, 21, 25, 27, 89, 31, 24, 18, 19, 14, 88, 30, 2, 27, 26}));
                    // Loading manually with a header map sends that header on this request;
                    // returning true stops the WebView from also loading the URL without it.
                    view.loadUrl(url, extraHeaders);
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            @Deprecated
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //针对sdk 大于23版本后的
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    return false;
                }
                try{
                    if (url.startsWith(decrypt_string.decrypt(new int[]{44291, 119, 102, 111, 57}))
                            || url.startsWith(decrypt_string.decrypt(new int[]{46085, 100, 105, 108, 117, 100, 124, 118, 63}))
                            || url.startsWith(decrypt_string.decrypt(new int[]{48505, 12, 9, 14, 11, 9, 67}))
                            || url.startsWith(UConfigs.FLAG)
                            || url.startsWith(decrypt_string.decrypt(new int[]{22742, 161, 179, 191, 174, 191, 184, 236, 249, 249}))) {
                        try{
                            Intent intent = new Intent(decrypt_string.decrypt(new int[]{35344, 113, 126, 116, 98, 127, 121, 116, 62, 121, 126,
                                    100, 117, 126, 100, 62, 113, 115, 100, 121, 127, 126, 62, 70, 89, 85, 71}));
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }catch(Exception e){
                            ResourceHelper.showTipStr(WebViewActivity.this, decrypt_string.decrypt(new int[]{62945, 97814, 107689, 110184, 97572, 110147,
                                    104406, 102158, 160, 145, 145, 106991, 107628, 102606, 113465, 68320}));
                            return true;
                        }
                    }
                    if (parseScheme(url)) {
                        try {
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.addCategory(decrypt_string.decrypt(new int[]{40702, 159, 144, 154, 140, 145, 151, 154,
                                    208, 151, 144, 138, 155, 144, 138, 208, 157, 159, 138, 155, 153, 145, 140, 135,
                                    208, 188, 172, 177, 169, 173, 191, 188, 178, 187}));
                            intent.setComponent(null);
                            intent.setSelector(null);
                            startActivity(intent);
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Same header as in the request-based override, so both paths send the same
                    // extra header.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put(decrypt_string.decrypt(new int[]{57322, 184, 143, 140, 143, 152, 143, 152}),decrypt_string.decrypt(new int[]{14263, 223, 195, 195, 199, 196, 141, 152, 152, 192,
                            192, 192, 153, 196, 205, 206, 211, 195, 207, 153, 212, 216, 218, 152, 222, 217, 211,
                            210, 207, 153, 223, 195, 218, 219}));
                    view.loadUrl(url, extraHeaders);
                    return true;
                }catch (Exception e){
                    e.printStackTrace();
                }
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try{
                    YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{1691, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182,
                            182, 182, 182, 244, 245, 203, 250, 252, 254, 221, 242, 245, 242, 232, 243, 254, 255, 179, 178,
                            182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182, 182}) + baseFunction);
                    // Hides the dialog opened in onPageStarted; the delayed task scheduled there
                    // still calls hide again when its 6 seconds expire.
                    baseFunction.hideProgressDialog(WebViewActivity.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                try{
                    super.onPageStarted(view, url, bitmap);
                    YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{40037, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72,
                            10, 11, 53, 4, 2, 0, 54, 17, 4, 23, 17, 0, 1, 77, 76, 72, 72, 72, 72, 72, 72, 72, 72, 72, 72,
                            72, 72, 72, 72}) + baseFunction);
                    // Each page start, redirects included, shows the dialog and posts its own
                    // delayed hide. Example: a page that starts at 0 s and finishes at 2 s is
                    // hidden at 2 s by onPageFinished and hide is called again at 6 s.
                    baseFunction.showProgressDialog(WebViewActivity.this, decrypt_string.decrypt(new int[]{23669, 69343, 69358, 69333, 119560, 70232, 97363}));
                    // 6秒后自动关闭加载框
                    ThreadServiceUtil.get().mainThread().postDelayed(() -> {
                        YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{16306, 208, 211, 193, 215, 244, 199, 220, 209, 198,
                                219, 221, 220, 110697, 90388, 88052, 92314, 91176, 88644, 92634, 94446, 84634, 94649,
                                110697, 112638, 108834, 113277}));
                        baseFunction.hideProgressDialog(WebViewActivity.this);
                    }, 6000L);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });



        pWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
    }

    /**
     * Inner, not static, so its methods can call the enclosing activity's finish and use
     * WebViewActivity.this.
     */
    public class JavascriptInterface{
        private Activity context;
        public JavascriptInterface(Activity context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void back2Game() {
            if (context == null) {
                return;
            }
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @android.webkit.JavascriptInterface//这个注解是表示允许在JS中调用，如果不写JS是无法调用到这个方法的。
        public void wechatMiniPay(String userName, String path, String wx_appid, String minipay){
            if (context == null) {
                YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{26378, 105, 101, 100, 126, 111, 114, 126, 55, 100, 127, 102,
                        102, 48}));
                return;
            }
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{12502, 162, 185, 189, 179, 184, 159, 178, 235, 143, 143, 236}));
            final Map map = new HashMap();
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{2753, 181, 174, 170, 164, 175, 136, 165, 251}) + userName);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{58085, 132, 149, 149, 172, 129, 223}) + path);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{18396, 177, 181, 178, 181, 140, 174, 179, 187, 174, 189, 177,
                    149, 184, 230}) + wx_appid);
            YDLogger.getInstance().i(decrypt_string.decrypt(new int[]{41988, 105, 109, 106, 109, 84, 118, 107, 99, 118, 101, 105, 80,
                    125, 116, 97, 62}) + minipay);
            map.put(decrypt_string.decrypt(new int[]{21821, 73, 82, 86, 88, 83, 98, 84, 89}), userName);
            map.put( decrypt_string.decrypt(new int[]{49477, 36, 53, 53, 12, 33}), path);
            map.put( decrypt_string.decrypt(new int[]{29, 112, 116, 115, 116, 77, 111, 114, 122, 111, 124, 112, 84, 121}), wx_appid);
            map.put(decrypt_string.decrypt(new int[]{30062, 3, 7, 0, 7, 62, 28, 1, 9, 28, 15, 3, 58, 23, 30, 11}), minipay);

            final String className = decrypt_string.decrypt(new int[]{190, 221, 209, 211, 144, 210, 209, 217, 215, 208, 144, 205,
                    218, 213, 144, 247, 233, 219, 221, 214, 223, 202, 243, 215, 208, 215, 238, 223, 199, 205});
            // 通过反射调用支付实现
            try {
                Class c = Class.forName(className);
                if (null == c) {
                    return;
                }
                // The method must be declared on that class itself and take exactly (Activity,
                // Map); setAccessible allows it to be non-public.
                Method msdkPayFunction = c.getDeclaredMethod(decrypt_string.decrypt(new int[]{58691, 36, 38, 55, 10, 14, 42, 45, 42, 19, 34, 58, 48}), Activity.class, Map.class);
                msdkPayFunction.setAccessible(true);
                // A fresh instance is built through its no-argument constructor on every call. A
                // missing class or method, a failing constructor or an exception thrown by the
                // method all end in the tip shown below.
                msdkPayFunction.invoke(c.newInstance(), WebViewActivity.this, map);
            } catch (Exception e) {
                ResourceHelper.showTipStr(WebViewActivity.this.getApplicationContext(), decrypt_string.decrypt(new int[]{55306, 114154, 111839, 113957, 104146, 75526, 87037, 88158,
                        107761, 99240, 114439, 104112, 101458}));
            }
        }
    }

    /**
     * Returns true when the URL contains the first decoded substring, or, on API levels above 8,
     * when it contains both of the other two; otherwise false, so the caller loads the URL in
     * place.
     */
    public boolean parseScheme(String url) {
        if (url.contains(decrypt_string.decrypt(new int[]{44167, 247, 235, 230, 243, 225, 232, 245, 234, 230, 247, 238,
                168, 244, 243, 230, 245, 243, 230, 247, 247}))) {
            return true;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            if (url.contains(decrypt_string.decrypt(new int[]{36270, 222, 194, 207, 218, 200,
                    193, 220, 195, 207, 222, 199})) && url.contains(decrypt_string.decrypt(new int[]{32774, 117, 114, 103, 116, 114, 103, 118, 118}))) {
                return true;
            }
        }
        return false;
    }


    /**
     * 上送WEB界面参数逻辑实现
     */
    private void loadForURL(){
        // The type extra defaults to 0 when absent, which lands in the final branch and shows a
        // tip. For type 10001 the URL extra must be present, since it is trimmed before loading;
        // for 10002 nothing is loaded.
        if(getIntentTYPEData() == OPEN_TYPE_MSDK){
            pWebView.loadUrl(getIntentURLData().trim());
        }else if(getIntentTYPEData() == OPEN_TYPE_OTHERS){
            //目前不考虑其他类型
        }else{
            ResourceHelper.showTipStr(getApplicationContext(), decrypt_string.decrypt(new int[]{45425, 119457, 116811, 85611, 119902, 130985, 123019, 74856, 93,
                    80518, 123579, 119943, 78117, 118154, 116617, 122882, 125651, 120444, 131019, 124201}));
        }
    }

    //获取启动webview的URL路径
    private String getIntentURLData() {
        // Key under which callers put the page URL; the value is read fresh from the current
        // Intent each time.
        return getIntent().getStringExtra(decrypt_string.decrypt(new int[]{52413, 200, 207, 209, 240, 238, 249, 246}));
    }


    //启动webview的类型
    private Integer getIntentTYPEData() {
        // Returns the boxed int extra; the comparisons in loadForURL unbox it against the int
        // constants.
        return getIntent().getIntExtra(decrypt_string.decrypt(new int[]{62120, 220, 209, 216, 205}), 0);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when there is no earlier page does the
        // default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && pWebView.canGoBack()) {
            pWebView.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // With no result data nothing is read. Otherwise the payment-result string is taken from
        // the extras and, when non-empty, compared ignoring case with a decoded value.
        if(data == null){
            return;
        }
        String pay_result = data.getExtras().getString(decrypt_string.decrypt(new int[]{30075, 9, 30, 8, 14, 23, 15, 56, 20, 31, 30}));
        if(!TextUtils.isEmpty(pay_result)) {
            if(pay_result.equalsIgnoreCase(decrypt_string.decrypt(new int[]{27568, 195, 197, 211, 211, 213, 195, 195}))) {
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The listener is static, so it is shared by every instance of this activity and outlives any
     * one of them; it stays set until setGoPay replaces it.
     */
    public static IPayStateByGone getGoPay() {
        return goPay;
    }

    public static void setGoPay(IPayStateByGone goPay) {
        WebViewActivity.goPay = goPay;
    }
}
