/*
 * Binds a fake game-center service and checks that one login asks it for the anti-addiction state
 * exactly once. The stub counts userAntiInfo calls and answers with a fixed JSON. The user agrees,
 * the user logs in, and the main looper is idled so the bind and the posted work run. A later
 * forced check must not cause a second query.
 */
package com.xiaomi.gamecenter.sdk.anti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.IGameCenterSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.SDKConnection;
import com.xiaomi.onetrack.OneTrackTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AntiCheckLoginTest {

    @Test
    public void loginAsksTheGameCenterForTheAntiAddictionState() throws Exception {
        // The analytics are pointed at this test's application with fresh databases and no server.
        OneTrackTestSupport.reset(null);
        final AtomicInteger queries = new AtomicInteger();
        IGameCenterSDK.Stub gameCenter = new IGameCenterSDK.Stub() {
            @Override
            public String userAntiInfo() {
                queries.incrementAndGet();
                return "{\"user\":{\"checkFlag\":true}}";
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // Binding to this component in the game-center package connects in-process to the stub.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(SDKConnection.GAME_CENTER_PACKAGE, "GameCenterService"), gameCenter);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        MiCommplatform.getInstance().onUserAgreed(activity);
        MiCommplatform.getInstance().miLogin(activity, (code, account) -> { });
        // The service connection and the work posted during login only run when the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, queries.get());
        // the answer's keys are hidden strings: no user is found, so no further check is queued
        AntiCheckManager.getInstance().checkNow();
        // Background work gets 200 ms to act; the count must still be 1 afterwards.
        Thread.sleep(200);
        assertEquals(1, queries.get());
    }
}
