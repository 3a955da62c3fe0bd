/*
 * Exercises XiaoMiSDK's login, logout, switch, pay, anti-addiction toast and exit against
 * MiCommplatform, whose next login, pay and exit codes each test sets beforehand. Outcomes are
 * read from the RecordingListener's codes and events, from whether the activity is finishing, and
 * from UConfigs.state. The tests assert these state values: 5 while a login is pending, 4 after a
 * failure or logout, and 6 after success.
 */
package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.uniadsdk.plugin.YDUniAdMgr;
import com.valtevio.RecordingListener;
import com.valtevio.rhsdk.bean.UConfigs;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J5 channel init and auto login (with its result codes), J7 logout/switch, J11 anti-addiction tip, J12 channel pay, J13 exit. */
@RunWith(RobolectricTestRunner.class)
public class XiaoMiSDKTest {
    private Activity activity;
    private final RecordingListener listener = new RecordingListener();

    /**
     * XiaoMiSDK, YDSDK and UConfigs hold static state, so each test rebinds the activity and its
     * own listener and resets state to 0.
     */
    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDSDK.getInstance().setContext(activity);
        YDSDK.getInstance().setSDKListener(listener);
        UConfigs.state = 0;
    }

    /**
     * Resets state before each attempt, because a login while state is 5 is ignored, as
     * loginWhileOneIsPendingIsIgnored shows.
     */
    private void login() {
        UConfigs.state = 0;
        XiaoMiSDK.getInstance().login(activity);
    }

    @Test
    public void loginBeforeInitInitsTheChannelAndLogsIn() {
        login();
        // Codes 1 and 4 both come from a single login() call, so the channel is initialised inside
        // login when it was not set up yet.
        assertTrue(listener.hasCode(1));
        assertTrue(listener.hasCode(4));
        assertTrue(MiCommplatform.getInstance().isUserAgreed());
        assertTrue(XiaoMiSDK.getInstance().isLogined());
        assertEquals(6, UConfigs.state);
    }

    @Test
    public void loginWhileOneIsPendingIsIgnored() {
        UConfigs.state = 5;
        XiaoMiSDK.getInstance().login(activity);
        assertTrue(listener.results.isEmpty());
        assertEquals(5, UConfigs.state);
    }

    @Test
    public void loginFailureCodesReportFiveWithTheCodeOrEndTheGame() throws Exception {
        MiCommplatform.getInstance().setNextLoginCode(-102);
        login();
        String last = listener.results.get(listener.results.size() - 1);
        assertTrue(last.startsWith("5:"));
        // substring(2) drops the "5:" prefix; the rest is JSON whose code field carries the
        // channel's -102.
        assertEquals(-102, new JSONObject(last.substring(2)).getInt("code"));
        assertEquals(4, UConfigs.state);

        MiCommplatform.getInstance().setNextLoginCode(-18006);
        listener.results.clear();
        // -18006 leaves the attempt pending at state 5 with no success code; results were cleared
        // first, so only this call is checked.
        login();
        assertFalse("in progress: only logged", listener.hasCode(4));
        assertEquals(5, UConfigs.state);

        MiCommplatform.getInstance().setNextLoginCode(-12);
        login();
        // -12 finishes the activity instead of reporting a code.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logoutAndSwitchReportEightAndLogInAgain() {
        XiaoMiSDK.getInstance().logout();
        assertTrue("logout without login reports 9", listener.hasCode(9));
        assertFalse("logout before init leaves the channel uninitialised", XiaoMiSDK.getInstance().isInited());

        login();
        listener.results.clear();
        XiaoMiSDK.getInstance().logout();
        assertTrue(listener.hasCode(8));
        assertTrue(listener.events.contains("logout"));
        // Login starts again through YDUser; without a channel user plugin it reports failure.
        assertTrue(listener.hasCode(5));

        listener.results.clear();
        XiaoMiSDK.getInstance().switchAccount(activity);
        assertTrue(listener.hasCode(8));
        // Switching account reports logout (8) and leaves state at 4, as a failed login does.
        assertEquals(4, UConfigs.state);
    }

    @Test
    public void payIsUnpaidUnlessTheServiceConfirmsIt() {
        YDPayParams params = new YDPayParams();
        params.setProductId("gem_60");
        params.setProductName("60 gems");
        params.setPrice(6);
        params.setOrderID("order-1");
        params.setExtension("role-7");

        XiaoMiSDK.getInstance().pay(activity, params);
        assertTrue("pay before login fails", listener.hasCode(11));

        login();
        listener.results.clear();
        XiaoMiSDK.getInstance().pay(activity, params);
        // With no pay code set, the channel's answer counts as cancelled (11) and never as paid
        // (10).
        assertTrue("cancelled", listener.hasCode(11));
        assertFalse(listener.hasCode(10));
        // The channel receives productName as the purchase name, price as the amount, orderID as
        // the CP order id and extension as the CP user info; the product code stays null while
        // newPay is off.
        MiBuyInfo buyInfo = MiCommplatform.getInstance().getLastBuyInfo();
        assertEquals("60 gems", buyInfo.getPurchaseName());
        assertEquals(6, buyInfo.getAmount());
        assertEquals("order-1", buyInfo.getCpOrderId());
        assertEquals("role-7", buyInfo.getCpUserInfo());
        assertNull(buyInfo.getProductCode());

        listener.results.clear();
        MiCommplatform.getInstance().setNextPayCode(MiCommplatform.PAY_SUCCESS);
        // With newPay on, productId is sent as the product code, and PAY_SUCCESS yields 10.
        params.setNewPay(true);
        XiaoMiSDK.getInstance().pay(activity, params);
        assertTrue("paid", listener.hasCode(10));
        assertEquals("gem_60", MiCommplatform.getInstance().getLastBuyInfo().getProductCode());

        listener.results.clear();
        MiCommplatform.getInstance().setNextPayCode(-18006);
        XiaoMiSDK.getInstance().pay(activity, params);
        assertTrue("a pay in progress is only logged", listener.results.isEmpty());
    }

    @Test
    public void antiAddictionTipShowsOnceForTheConfiguredMode() {
        // setPad(3) selects the mode this test expects to show the tip; the finally block restores
        // 0 so the shared YDUniAdMgr does not carry the mode into other tests.
        YDUniAdMgr.getInstance().setPad(3);
        try {
            XiaoMiSDK.toastAntiTips(false);
            assertEquals(0, ShadowToast.shownToastCount());
            XiaoMiSDK.toastAntiTips(true);
            assertEquals(1, ShadowToast.shownToastCount());
            // A second call with true adds no toast, so the tip shows at most once.
            XiaoMiSDK.toastAntiTips(true);
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            YDUniAdMgr.getInstance().setPad(0);
        }
    }

    @Test
    public void confirmedExitClosesTheGame() {
        MiCommplatform.getInstance().setExitCode(0);
        XiaoMiSDK.getInstance().exitSDK();
        // Exit code 0 is not a confirmation, so the game keeps running.
        assertFalse(activity.isFinishing());

        MiCommplatform.getInstance().setExitCode(MiCommplatform.EXIT_CONFIRMED);
        XiaoMiSDK.getInstance().exitSDK();
        assertTrue(activity.isFinishing());
    }
}
