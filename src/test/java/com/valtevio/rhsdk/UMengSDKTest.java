/*
 * Starts analytics through UMengSDK on a resumed activity after consent is granted, then checks
 * that a sign-in sets the analytics profile and a sign-off clears it.
 */
package com.valtevio.rhsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.uyumao.sdk.UYMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J22 analytics: init after consent, profile sign-in and sign-off. */
@RunWith(RobolectricTestRunner.class)
public class UMengSDKTest {

    @Test
    public void analyticsStartsAfterConsentAndTracksTheSignedInPlayer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDSDK.getInstance().setContext(activity);
        // Consent is recorded on YDSDK before initSDK, and the test expects initSDK to pass it on
        // as UMConfigure's policy grant.
        YDSDK.getInstance().setPolicyGrantResult(true);

        UMengSDK.getInstance().initSDK(activity);
        assertTrue(UMConfigure.isInited());
        assertTrue(UMConfigure.isPolicyGranted());
        // initSDK is expected to leave UYMManager's Ym3 switch off.
        assertFalse(UYMManager.isYm3Enabled());

        UMengSDK.getInstance().loginEvent("player-9", "xiaomi");
        assertEquals("player-9", MobclickAgent.getProfileId());
        assertEquals("xiaomi", MobclickAgent.getProfileProvider());

        UMengSDK.getInstance().logoutEvent();
        assertNull(MobclickAgent.getProfileId());
    }
}
