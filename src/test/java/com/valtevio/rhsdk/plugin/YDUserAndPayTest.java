/*
 * Runs YDUser and YDPay with no channel or pay plugin loaded, so each call takes its fallback: a
 * failure code, a dialog in test mode, or a toast. Each dialog is answered by clicking its button
 * through ShadowAlertDialog and then idling the main looper, so work posted by the click handler
 * runs.
 */
package com.valtevio.rhsdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.valtevio.RecordingListener;
import com.valtevio.rhsdk.UserExtraData;
import com.valtevio.rhsdk.YDPayParams;
import com.valtevio.rhsdk.YDSDK;
import com.valtevio.rhsdk.bean.UConfigs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J7 login/logout/switch without a channel plugin, J9 test login, J12 pay without a pay plugin,
 * J14 role data.
 */
@RunWith(RobolectricTestRunner.class)
public class YDUserAndPayTest {
    private final RecordingListener listener = new RecordingListener();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDSDK.getInstance().setContext(activity);
        YDSDK.getInstance().setSDKListener(listener);
        // init reloads the plugins, and none are found here; state 6 starts every test as signed
        // in.
        YDUser.getInstance().init();
        YDPay.getInstance().init();
        UConfigs.state = 6;
    }

    @After
    public void tearDown() {
        // Test mode lives on the YDSDK singleton, so it is switched off after each test.
        YDSDK.getInstance().setIsTest(false);
    }

    @Test
    public void accountCallsFallBackWithoutAChannelPlugin() {
        YDUser.getInstance().login();
        assertTrue(listener.hasCode(5));

        listener.results.clear();
        YDUser.getInstance().logout();
        assertTrue(listener.hasCode(8));
        assertTrue(listener.events.contains("logout"));
        assertEquals(4, UConfigs.state);

        listener.results.clear();
        // switchLogin reports through the no-argument onSwitchAccount, which is recorded as
        // "switchAccount" with no data.
        YDUser.getInstance().switchLogin();
        assertTrue(listener.hasCode(8));
        assertTrue(listener.events.contains("switchAccount"));
    }

    @Test
    public void testModeLoginAsksForAnAccount() {
        YDSDK.getInstance().setIsTest(true);
        YDUser.getInstance().login();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("cancel reports a failed login", listener.hasCode(5));

        // isLogin is static, so it is cleared here and the second attempt starts signed out; the
        // positive button then completes exactly one login.
        YDSDK.isLogin = false;
        YDUser.getInstance().login();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, listener.events.stream().filter(e -> e.startsWith("login:")).count());
        assertTrue(YDSDK.isLogin);
    }

    @Test
    public void payWithoutAPayPluginLetsTheTesterAnswer() {
        YDPayParams params = new YDPayParams();
        params.setProductId("gem_60");
        params.setOrderID("order-2");
        YDPay.getInstance().pay(params);
        // pay copies orderID into the CP order id before showing the tester's dialog.
        assertEquals("order-2", params.getCpOrderId());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button answers paid (10); the neutral button answers failed (11).
        assertTrue(listener.hasCode(10));

        YDPay.getInstance().pay(params);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listener.hasCode(11));
    }

    @Test
    public void roleDataWithoutAPluginIsShownAsATip() {
        UserExtraData data = new UserExtraData();
        // Data type 3 is shown as a toast that lists the fields, for example roleName=Hero.
        data.setDataType(3);
        data.setRoleName("Hero");
        YDUser.getInstance().submitExtraData(data);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("roleName=Hero"));

        data.setDataType(9);
        YDUser.getInstance().submitExtraData(data);
        // Type 9 adds no toast, so only some types are shown, and neither type reports a login
        // failure.
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(listener.hasCode(5));
    }
}
