package com.bytedance.sdk.openadsdk.core.component.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.ErrorCode;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.uniadsdk.bx.IAdListener;
import com.uniadsdk.bx.LoadAdData;
import com.uniadsdk.plugin.YDUniAdSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Joining: the vendor SDK stand-in asks this SDK's component loader for a component scene's ad.
 * The requester hands the scene's request to the HTTP client for the SDK's ad URL, a hidden string
 * that is no URL, so no server is reached: the client refuses it (its message names that URL), the
 * loader answers with its network error (not the stand-in's own "no network" code) and the stand-in
 * answers "no fill".
 */
@RunWith(RobolectricTestRunner.class)
public class SceneAdJoinTest {
    @Test
    public void sceneAdAskedOfTheLoaderAndAnsweredNoFill() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.setContext(activity.getApplicationContext());
        final List<String> heard = new ArrayList<>();
        int answers = YDUniAdSDK.getInstance().getNetworkAnswers().size();
        YDUniAdSDK.getInstance().setFill(false);
        YDUniAdSDK.getInstance().showAdByScene(activity, "banner", new IAdListener() {
            @Override
            public void onShow() {
                heard.add("show");
            }

            @Override
            public void onReward(String channelType, int rewardType) {
                heard.add("reward");
            }

            @Override
            public void onNativeReward(String channelType, int rewardType) {
            }

            @Override
            public void onClicked() {
            }

            @Override
            public void onAdStyleReward() {
            }

            @Override
            public void onClosed() {
            }

            @Override
            public void onFailed(int code, String message) {
                heard.add("failed " + code + " " + message);
            }

            @Override
            public void onLoaded() {
                heard.add("loaded");
            }

            @Override
            public void onLoaded(LoadAdData data) {
            }

            @Override
            public void onSkip() {
            }

            @Override
            public void onNativeAdLoaded(com.uniadsdk.bx.NativeAdData data) {
            }
        });
        for (int i = 0; i < 200 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[failed " + YDUniAdSDK.CODE_NO_FILL + " no fill]", heard.toString());
        List<String> all = YDUniAdSDK.getInstance().getNetworkAnswers();
        assertEquals(answers + 1, all.size());
        assertEquals("banner: error " + ErrorCode.NETWORK_ERROR + " (component)", all.get(all.size() - 1));
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("YDUniAdSDK");
        String said = log.get(log.size() - 1).msg;
        assertTrue(said, said.startsWith("showAdByScene banner: no fill (" + ErrorCode.NETWORK_ERROR + " "));
        assertTrue("the request went to the client for the ad URL", said.contains(AppUtils.appendParams("", true)));
    }
}
