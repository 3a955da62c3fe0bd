package com.valtevio.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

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
        OaidSDK.getInstance().fetchOaid(app, new IOAIDCallback() {
            @Override
            public void onOaidResult(OaidParam param, String msg) {
                answers.add(param);
            }
        });
        assertEquals(1, answers.size());
        assertNotNull(answers.get(0).getOaid());
        assertFalse(OaidSDK.getInstance().isFetchTimeOut());
        // The one-second timeout fires later and is not delivered again.
        for (int i = 0; i < 40 && !OaidSDK.getInstance().isFetchTimeOut(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, answers.size());
    }
}
