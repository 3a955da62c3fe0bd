package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.uniadsdk.plugin.YDUniAdSDK;
import com.unigame.android.Helper;
import com.unigame.android.JavaUnity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J15 game-triggered ads and reward callbacks, J16 blacklist shield and toast. */
@RunWith(RobolectricTestRunner.class)
public class DockingTest {

    @After
    public void tearDown() {
        YDUniAdSDK.getInstance().setFill(false);
        YDUniAdSDK.getInstance().setBlackListUser(false);
    }

    @Test
    public void rewardVideoRewardsTheGameOnlyWhenAnAdWasWatched() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YDUniAdSDK.getInstance().setContext(activity);
        JavaUnity.CALLS.clear();
        int shown = YDUniAdSDK.getInstance().getShownScenes().size();

        Docking.ShowRewardVideo();
        assertEquals(shown + 1, YDUniAdSDK.getInstance().getShownScenes().size());
        assertTrue("no fill, no reward", JavaUnity.CALLS.isEmpty());

        YDUniAdSDK.getInstance().setFill(true);
        Docking.ShowRewardVideo();
        assertEquals(java.util.List.of("RewardCallBackSeccess"), JavaUnity.CALLS);

        Docking.OpenShop();
        Docking.OpenSetting();
        Docking.OpenMap();
        Docking.UIRevive();
        Docking.NoUIRevive();
        assertEquals(shown + 7, YDUniAdSDK.getInstance().getShownScenes().size());
    }

    @Test
    public void blacklistedUsersAreShieldedAndToastsShowOnTheGameActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Docking.fromActivityOnCreate(activity);
        assertFalse(Helper.isShielded());

        YDUniAdSDK.getInstance().setBlackListUser(true);
        Docking.fromActivityOnCreate(activity);
        assertTrue(Helper.isShielded());

        Docking.showToast("saved");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
