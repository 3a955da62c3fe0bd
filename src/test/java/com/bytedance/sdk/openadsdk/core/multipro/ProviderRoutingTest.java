package com.bytedance.sdk.openadsdk.core.multipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.IBinder;
import android.os.Binder;

import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AppEventService;
import com.bytedance.sdk.openadsdk.core.MessageEventCallback;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.AidlConnectionManager;
import com.bytedance.sdk.openadsdk.core.multipro.aidl.broadcast.AidlBase;
import com.bytedance.sdk.openadsdk.core.multipro.provider.MultiProcessProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** J29: data and callbacks across processes: the provider host routes by table, the registry service hands results back. */
@RunWith(RobolectricTestRunner.class)
public class ProviderRoutingTest {

    /**
     * ProviderClient and the settings helpers join their paths with hidden separators and the tables' operation
     * selectors are hidden, so no call reads or writes data. The test enters at the host with the URIs a client
     * would build with "/" and the tables' own names: the settings table gets its call and splits the path at its
     * hidden separator, so it fails on the missing segment (its callers catch that and answer no); a URI naming no
     * table the host holds gets nothing.
     */
    @Test
    public void theHostHandsEachCallToTheTableItsUriNames() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setContext(context);
        MultiProcessConfig.init(context);
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(Uri.parse(MultiProcessConfig.uriPrefix));
        assertTrue(client.getLocalContentProvider() instanceof MultiProcessContentProvider);

        Uri settings = Uri.parse(MultiProcessConfig.uriPrefix + "/" + new MultiProcessProvider().getTableName() + "/x/y");
        try {
            context.getContentResolver().getType(settings);
            fail("the settings table did not get the call");
        } catch (ArrayIndexOutOfBoundsException expected) {
            // the settings table's own path at its hidden separator
        }
        Uri noTable = Uri.parse(MultiProcessConfig.uriPrefix + "/nosuch/x/y");
        assertNull(context.getContentResolver().getType(noTable));
        assertEquals(0, context.getContentResolver().delete(noTable, null, null));
    }

    static class Messages extends Binder implements MessageEventCallback {
        final List<String> got = new ArrayList<>();

        @Override public IBinder asBinder() { return this; }
        @Override public void onMessage() { got.add("done"); }
        @Override public void onMessage(String message) { got.add(message); }
    }

    @Test
    public void aTaskResultComesBackThroughTheRegistryService() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppEventService service = AidlBase.asInterface(AidlConnectionManager.getInstance(context).getBinder(4));
        Messages messages = new Messages();
        service.registerCallback("task-1", messages);
        ((AidlBase) service).dispatchResult("task-1", "denied");
        ((AidlBase) service).dispatchResult("task-1", null);
        assertEquals(List.of("denied"), messages.got);
        assertNull(AidlConnectionManager.getInstance(context).getBinder(2));
    }
}
