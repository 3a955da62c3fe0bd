package com.bytedance.sdk.component.av.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import com.bytedance.sdk.component.av.impl.dispatch.DispatchController;
import com.bytedance.sdk.component.av.model.CacheCipher;
import com.bytedance.sdk.component.av.model.RequestConfig;
import com.bytedance.sdk.component.av.yp.ut.model.ResourceInfo;
import com.bytedance.sdk.component.cache.core.CacheFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J14: cache commands cross processes as URIs given to ContentResolver.getType. The senders' URI
 * scheme is a hidden string, so a sent event reaches no provider and the channel's queue is left as
 * it was. A receiver whose channel is not registered stops before reading the command; one whose
 * channel is registered splits the path at a hidden separator, finds no command segment and throws.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheCommandsTest {

    @Test
    public void commandsStopAtTheHiddenSchemeAndPathSeparator() throws Exception {
        RequestConfig config = new RequestConfig(RuntimeEnvironment.getApplication(), "commands");
        config.setSettings(new CacheCipher());
        DispatchController controller = new DispatchController(config);
        CacheFactory.register(config, controller);
        ResourceInfo event = new ResourceInfo("c1", new JSONObject().put("n", 1));

        CacheProvider.notifyResult(event, config);
        assertEquals(0, controller.getQueue().size());

        assertNull(new CacheProvider("unregistered").getType(Uri.parse("content://host/one")));
        CacheProvider receiver = new CacheProvider("commands");
        assertThrows(ArrayIndexOutOfBoundsException.class,
                () -> receiver.getType(Uri.parse("content://host/cache/command?data=" + Uri.encode(event.toJson()))));
        assertEquals(0, controller.getQueue().size());
    }
}
