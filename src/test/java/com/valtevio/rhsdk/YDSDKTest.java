/*
 * Covers YDSDK's server login verification, ID check, plugin registry and screenshot detection on
 * a resumed activity. Work that completes on another thread is awaited by polling the listener
 * while idling the main looper, because Robolectric runs main-thread callbacks only when that
 * looper is idled. Shared registries and counters are either restored after the test or measured
 * against their value at its start.
 */
package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.valtevio.RecordingListener;
import com.valtevio.rhsdk.bean.IdentityInfo;
import com.valtevio.rhsdk.bean.UConfigs;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.verify.URealNameInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J8 server login verification, J10 real-name check, J21 screenshot listener, plugin registry. */
@RunWith(RobolectricTestRunner.class)
public class YDSDKTest {
    private Activity activity;
    private final RecordingListener listener = new RecordingListener();

    /**
     * YDSDK is a singleton, so each test installs its own activity and listener.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDSDK.getInstance().setContext(activity);
        YDSDK.getInstance().setSDKListener(listener);
    }

    @Test
    public void loginResultIsVerifiedAndAFailedVerificationIsReported() throws Exception {
        // loginErrorNum is a static counter, so the test compares it with its value before this
        // login rather than with zero.
        int errors = UConfigs.loginErrorNum;
        YDSDK.getInstance().onLoginResult("{\"uid\":\"42\"}");
        assertTrue(listener.events.contains("login:{\"uid\":\"42\"}"));
        // The verification host is a hidden string: the request fails and login failure (5) follows.
        for (int i = 0; i < 100 && !listener.hasCode(5); i++) {
            // Up to 100 passes of 20 ms, about 2 seconds, ending early once code 5 arrives; idling
            // the main looper lets callbacks posted from the request's thread run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(listener.hasCode(5));
        assertEquals(errors + 1, UConfigs.loginErrorNum);
        // A failed verification also sets state back to 4, as a failed channel login does.
        assertEquals(4, UConfigs.state);
    }

    @Test
    public void realNameCheckStopsAtItsIdPatternBeforeAnyRequest() {
        final List<Integer> codes = new ArrayList<>();
        final List<String> read = new ArrayList<>();
        // A well-formed ID number: the ID pattern is a hidden string, so the check rejects it on the caller's
        // thread, before the user id is read for the signed request (whose charset, hidden too, fails with 28 as well).
        IdentityInfo info = new IdentityInfo("42", "Li Lei", "11010519491231002X") {
            // Records each read of the user id; the empty list at the end proves the check stopped
            // before the request was built.
            @Override
            public String getUserId() {
                read.add("user id");
                return super.getUserId();
            }
        };
        YDSDK.getInstance().authenticateID(info, new IYDEventResponse<URealNameInfo>() {
            @Override
            public void onSucceed(URealNameInfo result) {
                codes.add(0);
            }

            @Override
            public void onFailed(int code, String error) {
                codes.add(code);
            }
        });
        // onFailed ran exactly once, with 28, and before authenticateID returned, since nothing
        // waits before this check.
        assertEquals(List.of(28), codes);
        assertEquals(List.of(), read);
    }

    /** A plugin class as the registry builds one: a constructor taking the SDK's activity. */
    public static class ActivityPlugin {
        /**
         * Kept so the test can check which activity the factory passed in.
         */
        final Activity activity;

        public ActivityPlugin(Activity activity) {
            this.activity = activity;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void registeredPluginTypesAreBuiltWithTheSdkActivityAndOthersGiveNone() throws Exception {
        // The channel keys that register plugins are hidden, so the registry's map is filled here.
        Field field = PluginFactory.class.getDeclaredField("supportPluginList");
        // supportPluginList is private; it maps a plugin key to the class name that initPlugin
        // loads by reflection.
        field.setAccessible(true);
        Map<Integer, String> registered = (Map<Integer, String>) field.get(PluginFactory.getInstance());
        registered.put(40, ActivityPlugin.class.getName());
        // 41 names no class, so initPlugin must fail quietly and return null, just as it does for
        // 42, which is not in the map.
        registered.put(41, "com.valtevio.rhsdk.NoSuchPlugin");
        try {
            assertSame(activity, ((ActivityPlugin) PluginFactory.getInstance().initPlugin(40)).activity);
            assertNull(PluginFactory.getInstance().initPlugin(41));
            assertNull(PluginFactory.getInstance().initPlugin(42));
        } finally {
            // PluginFactory is a singleton, so the two entries are removed to leave the registry
            // unchanged for later tests.
            registered.remove(40);
            registered.remove(41);
        }
    }

    /** Media store with one newest image, as the screenshot listener queries it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance; the test sets the path before
         * each change notification.
         */
        static String newestPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query, whatever its projection, selection or sort order, yields one row
            // holding only the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{newestPath});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void screenshotsAreReportedWithTheirPath() {
        // Registering under MediaStore.AUTHORITY sends the listener's image queries to
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        YDSDK.getInstance().initScreenShot(activity);

        MediaProvider.newestPath = "/sdcard/DCIM/Camera/IMG_1.jpg";
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A camera path is not taken for a screenshot, so nothing is reported.
        assertTrue(listener.results.isEmpty());

        MediaProvider.newestPath = "/sdcard/Pictures/Screenshots/Screenshot_1.png";
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A path under Screenshots is reported as code 76, with the path as the message.
        assertEquals("/sdcard/Pictures/Screenshots/Screenshot_1.png", listener.message(76));
    }
}
