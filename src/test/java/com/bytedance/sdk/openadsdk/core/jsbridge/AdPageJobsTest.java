/*
 * Each test builds a small ad model with ad(), hands it to one SDK piece (bridge registrar,
 * web-view client, landing-page launcher, page action, delegate launcher, open handler or click
 * guard) and checks what comes out: the intent the shadow application recorded, the script the
 * shadow web view ran, or a boolean result. Bridge handlers are found by reading private fields of
 * the bridge client through reflection, then picked by handler type. setUp sets the fresh
 * application as the SDK context before each test. Started activities are read in order through
 * getNextStartedActivity, which removes each intent it returns, so every test reads the intents it
 * caused, in the order they were started.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.component.bridge.NetworkClient;
import com.bytedance.sdk.component.bridge.RequestInfo;
import com.bytedance.sdk.component.flow.core.ActionCallback;
import com.bytedance.sdk.component.flow.core.ParamInjector;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdPlayer;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.action.ActivityLauncher;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.activity.base.TTWebPageActivity;
import com.bytedance.sdk.openadsdk.core.ad.landing.LandingPageLauncher;
import com.bytedance.sdk.openadsdk.core.clickguard.ViewClickChecker;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.config.AppDetail;
import com.bytedance.sdk.openadsdk.core.config.ReportItem;
import com.bytedance.sdk.openadsdk.core.config.RewardEvent;
import com.bytedance.sdk.openadsdk.core.deeplink.route.handler.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.deeplink.route.OpenHandler;
import com.bytedance.sdk.openadsdk.core.support.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.widget.webview.AdWebViewClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * P8 J16-J23: an ad page's bridge call reaches the SDK's handler, the ad web-view client takes over
 * app links, a click opens the landing page, a deep link opens an installed app or falls through,
 * and the click guard blocks a key view's invalid click. Bridge method names are hidden strings, so
 * the call goes to the name the registrar gave the handler (found by the handler, not by name).
 */
@RunWith(RobolectricTestRunner.class)
public class AdPageJobsTest {
    /**
     * The Robolectric application for the current test, set again in setUp before each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // SDK code that reads AppContext then gets this test's application rather than one left
        // behind by an earlier test.
        AppContext.setContext(app);
    }

    /**
     * A fresh model on each call, so setters run in one test never reach another; only the id,
     * request id and an empty JSON extra are filled.
     */
    private static AdModel ad() {
        AdModel ad = new AdModel();
        ad.setAdId("7");
        ad.setRequestId("req-7");
        ad.setExtra("{}");
        return ad;
    }

    /** The handlers registered on a page's bridge, by method name. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> handlers(NetworkClient client) throws Exception {
        // The handlers sit three private fields deep: the client's handler, that object's
        // executor, and the executor's loaders map keyed by bridge method name.
        Object bridge = field(client, NetworkClient.class, "handler");
        Object dispatcher = field(bridge, Class.forName("com.bytedance.sdk.component.bridge.RequestHandler"), "executor");
        // The executor's class is not named here, so its runtime class is the one searched for the
        // loaders field.
        return (Map<String, Object>) field(dispatcher, dispatcher.getClass(), "loaders");
    }

    /**
     * getDeclaredField searches only the class passed in, not its superclasses, so type must be
     * the class that declares the field, or NoSuchFieldException is thrown.
     */
    private static Object field(Object target, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void pageCallReachesTheRegisteredHandler() throws Exception {
        SSWebView webView = new SSWebView(app);
        webView.loadUrl("http://localhost/ad.html");
        AdSession session = new AdSession(app);
        session.setAdCount(3);
        AdModel ad = ad();

        // Registering also stores the ad on the session, which the next line checks.
        NetworkClient client = HandlerRegistrar.register(app, webView, session, ad);
        assertEquals(ad, session.getAdModel());

        Object bridge = field(client, NetworkClient.class, "handler");
        Class<?> handlerType = Class.forName("com.bytedance.sdk.component.bridge.RequestHandler");
        String method = null;
        // If more than one method name maps to an AdCountHandler, the last one in the map's
        // iteration order is used.
        for (Map.Entry<String, Object> entry : handlers(client).entrySet()) {
            if (entry.getValue() instanceof AdCountHandler) {
                method = entry.getKey();
            }
        }
        assertNotNull("count handler not registered", method);

        // handleResponse is not public, so it is looked up on the handler class and made
        // accessible before being invoked on the bridge object.
        Method handle = handlerType.getDeclaredMethod("handleResponse", RequestInfo.class);
        handle.setAccessible(true);
        // The handler's method name goes in the url field; the other two fields carry the strings
        // "{}" and "cb1".
        handle.invoke(bridge, RequestInfo.builder().url(method).method("{}").body("cb1").build());
        // Runs the work queued on the main looper, so a reply posted there reaches the web view
        // before its last evaluated script is read.
        shadowOf(Looper.getMainLooper()).idle();
        String script = shadowOf(webView.getWebView()).getLastEvaluatedJavascript();
        assertNotNull(script);
        // With the count set to 3, the reply script is expected to hold 3 as a value after a
        // colon.
        assertTrue(script, script.contains(":3"));
    }

    @Test
    public void webClientTakesOverAppLinksAndLeavesWebLinks() {
        SSWebView webView = new SSWebView(app);
        AdSession session = new AdSession(app);
        session.setAdModel(ad());
        AdWebViewClient client = new AdWebViewClient(app, session, "embeded_ad");

        // A custom-scheme link returns true and is started as an activity whose intent data is
        // that same URI.
        assertTrue(client.shouldOverrideUrlLoading(webView.getWebView(), "forestgame://item/42"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Uri.parse("forestgame://item/42"), opened.getData());

        // An https link returns false and starts nothing, so loading it is left to the web view.
        assertFalse(client.shouldOverrideUrlLoading(webView.getWebView(), "https://example.com/landing"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** J19, J16: the landing page takes the ad's own URL, loads it, and its bridge is registered on that page. */
    @Test
    public void clickOpensTheAdsLandingPageWithItsBridgeOnIt() throws Exception {
        AdModel ad = ad();
        ad.setTargetUrl("https://example.com/landing.html");
        LandingPageLauncher launcher = new LandingPageLauncher(ad, app, "embeded_ad", 1);
        launcher.setTrackingEnabled(true);

        assertTrue(launcher.start(new HashMap<String, Object>()));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        // The launch targets the web-page activity and passes the ad's target URL under its URL
        // extra.
        assertEquals(TTWebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/landing.html", page.getStringExtra(TTWebPageActivity.EXTRA_URL));

        // setup() takes the activity through create, start and resume, which loads the page and
        // registers its bridge before the checks below run.
        ActivityController<TTWebPageActivity> controller = Robolectric.buildActivity(TTWebPageActivity.class, page).setup();
        SSWebView webView = controller.get().getWebView();
        assertEquals("https://example.com/landing.html", shadowOf(webView.getWebView()).getLastLoadedUrl());
        NetworkClient client = (NetworkClient) field(controller.get(), TTWebPageActivity.class, "bridge");
        // Exactly one reload handler must be registered, and its page URL must be the landing URL.
        int withPageUrl = 0;
        for (Object handler : handlers(client).values()) {
            if (handler instanceof WebViewReloadHandler) {
                assertEquals("https://example.com/landing.html", field(handler, WebViewReloadHandler.class, "pageUrl"));
                withPageUrl++;
            }
        }
        assertEquals(1, withPageUrl);
        // The activity is taken through its remaining lifecycle so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    /** A URL opened in the ad's web page carries the click's source and mode under the keys the landing page has. */
    @Test
    public void aUrlOpenedInTheWebPageCarriesTheSourceAndModeLikeTheLandingPage() {
        AdModel ad = ad();
        ad.setTargetUrl("https://example.com/landing.html");
        LandingPageLauncher launcher = new LandingPageLauncher(ad, app, "embeded_ad", 5);
        launcher.setTrackingEnabled(true);
        assertTrue(launcher.start(new HashMap<String, Object>()));
        // This landing intent is only a reference: its extras give the keys under which the source
        // and mode are written.
        Intent landing = shadowOf(app).getNextStartedActivity();

        assertTrue(AdPlayer.open(app, "https://example.com/offer.html", ad, 5, "embeded_ad", null));
        Intent page = shadowOf(app).getNextStartedActivity();
        int carried = 0;
        // Only extras equal to the tag or to the string "5" count; an Integer 5 extra would not
        // equal "5", so the count reaches 2 only when both are string extras, each of which must
        // carry the same value in the web page's intent.
        for (String key : landing.getExtras().keySet()) {
            Object value = landing.getExtras().get(key);
            if ("embeded_ad".equals(value) || "5".equals(value)) {
                assertEquals(key, value, page.getStringExtra(key));
                carried++;
            }
        }
        assertEquals("source and mode", 2, carried);
    }

    /** The page-start action hands on its data with the started mark already in it. */
    @Test
    public void startedPageHandsOnItsStartedMark() {
        ActivityLauncher action = new ActivityLauncher();
        Map<String, Object> params = new HashMap<>();
        params.put("context", app);
        params.put("material_meta", ad());
        // Fills the action's fields from the map under the keys "context" and "material_meta"
        // before handle is called.
        ParamInjector.inject(action, params);
        final Map<String, Object> heard = new HashMap<>();
        Map<String, Object> dataToPass = new HashMap<>();
        assertTrue(action.handle(new HashMap<String, Object>(), dataToPass, new ActionCallback() {
            @Override
            public void onSuccess(Map<String, Object> data) {
                heard.putAll(data);
            }

            @Override
            public void onFailure(Map<String, Object> data) {
            }
        }));
        assertNotNull(shadowOf(app).getNextStartedActivity());
        // Some value in the success data is Boolean.TRUE: the started mark.
        assertTrue(heard.containsValue(Boolean.TRUE));
        // dataToPass started empty, so its equality with the success data shows that the started
        // mark was written into dataToPass itself.
        assertEquals(dataToPass, heard);
    }

    /** J24: the compliance pages show the URL each opens (privacy, permissions, function description). */
    @Test
    public void compliancePagesShowTheAppsPages() {
        AdModel ad = ad();
        ad.setAppDetail(new AppDetail().setPrivacyUrl("https://example.com/privacy")
                .setPermissionsUrl("https://example.com/permissions").setDescriptionUrl("https://example.com/about"));
        // Each launch queues one intent for the delegate activity; assertPageShows reads the next
        // one, so the three calls and checks must stay in this order.
        DelegateLauncher.openAppPage(ad, app, "embeded_ad");
        assertPageShows("https://example.com/privacy");
        DelegateLauncher.openAppInfo(ad, app, "embeded_ad");
        assertPageShows("https://example.com/permissions");
        DelegateLauncher.openShowInfo(app, ad);
        assertPageShows("https://example.com/about");
    }

    /** The delegate page the app started last shows that URL in its dialog. */
    private void assertPageShows(String url) {
        ActivityController<TTDelegateActivity> page =
                Robolectric.buildActivity(TTDelegateActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // After setup the newest dialog is the one the delegate page opened; its message text must
        // be exactly the URL.
        assertEquals(url, shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        page.pause().stop().destroy();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The package is installed, and both launcher-category and info-category main intents
        // resolve to its MainActivity, so a lookup by either category finds an activity to start.
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);
        Intent info2 = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_INFO).setPackage(packageName);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(info2, launcher);
    }

    private static ReportItem target(String packageName) {
        ReportItem item = new ReportItem();
        // The package name is carried in the item's url field, which is where the open handler is
        // given its target.
        item.setUrl(packageName);
        return item;
    }

    @Test
    public void deepLinkOpensAnInstalledAppAndFallsThroughForAMissingOne() {
        install("com.example.installed");
        final boolean[] fellThrough = {false};
        // The next handler in the chain records that it was reached and answers false.
        AdActionHandler next = new AdActionHandler() {
            @Override
            public boolean start(Map<String, Object> data) {
                fellThrough[0] = true;
                return false;
            }
        };

        OpenHandler installed = new OpenHandler(next, target("com.example.installed"), app, "embeded_ad");
        installed.setAdInfo(ad());
        // For an installed package the handler returns true, starts that package's activity and
        // never calls the next handler.
        assertTrue(installed.start(new HashMap<String, Object>()));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("com.example.installed", opened.getComponent().getPackageName());
        assertFalse(fellThrough[0]);

        OpenHandler missing = new OpenHandler(next, target("com.example.missing"), app, "embeded_ad");
        missing.setAdInfo(ad());
        // For a package that is not installed the handler returns false, the next handler is
        // reached, and no activity is started.
        assertFalse(missing.start(new HashMap<String, Object>()));
        assertTrue(fellThrough[0]);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void clickGuardBlocksAnInvalidClickOnAKeyView() {
        AdModel ad = ad();
        ad.setCloseType("1");
        View creative = new View(app);
        // Only this view carries the creative id; the other view has no id.
        creative.setId(com.bytedance.sdk.openadsdk.R.id.ad_creative_iv);
        View other = new View(app);

        ViewClickChecker guard = new ViewClickChecker(ad, app);
        RewardEvent touch = new RewardEvent();
        guard.bindClick(creative, touch);
        // A touch record with no down or up time set lets the click through.
        assertTrue(guard.handleClick(new HashMap<String, Object>()));

        // A press from time 100 to 180, that is 80 apart, makes the same click on the creative
        // view return false.
        touch.setDownTime(100);
        touch.setUpTime(180);
        assertFalse(guard.handleClick(new HashMap<String, Object>()));

        // A view without the creative id, bound with an empty touch record, also returns false.
        guard.bindClick(other, new RewardEvent());
        assertFalse(guard.handleClick(new HashMap<String, Object>()));
    }
}
