package com.valtevio.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J23 OAID lookup: MSA, then the CN lookup, then the timeout; the callback hears one answer. */
@RunWith(RobolectricTestRunner.class)
public class OaidSDKTest {

    @Test
    public void oneAnswerReachesTheCallbackWhenNoServiceHasAnOaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<OaidParam> answers = new CopyOnWriteArrayList<>();
        final List<String> messages = new CopyOnWriteArrayList<>();
        OaidSDK.getInstance().fetchOaid(app, new IOAIDCallback() {
            @Override
            public void onOaidResult(OaidParam param, String msg) {
                answers.add(param);
                messages.add(msg);
            }
        });
        assertEquals(1, answers.size());
        // The MSA helper answers empty, so the CN lookup runs and its error is the answer, before the timeout.
        assertTrue(messages.get(0), messages.get(0).endsWith("no OAID service on this device"));
        assertFalse(OaidSDK.getInstance().isFetchTimeOut());
        // The one-second timeout fires later and is not delivered again.
        for (int i = 0; i < 40 && !OaidSDK.getInstance().isFetchTimeOut(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, answers.size());
    }
}
