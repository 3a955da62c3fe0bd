package com.bytedance.sdk.openadsdk.core.multipro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderClient;
import android.content.ContentValues;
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
import com.bytedance.sdk.openadsdk.core.multipro.provider2.AdProvider;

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
     * ProviderClient joins its path with hidden separators, so its calls name no path the host can read; the test
     * enters at the host with the URIs a client would build with "/" and the tables' own names.
     */
    @Test
    public void theHostHandsEachCallToTheTableItsUriNames() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.setContext(context);
        MultiProcessConfig.init(context);
        ContentProviderClient client = context.getContentResolver()
                .acquireContentProviderClient(Uri.parse(MultiProcessConfig.uriPrefix));
        assertTrue(client.getLocalContentProvider() instanceof MultiProcessContentProvider);

        // A table the host does not hold: nothing answers.
        ContentValues values = new ContentValues();
        values.put("id", "code-1");
        assertNull(context.getContentResolver().insert(Uri.parse(MultiProcessConfig.uriPrefix + "/nosuch/x/y"), values));
        assertEquals(0, context.getContentResolver().delete(Uri.parse(MultiProcessConfig.uriPrefix + "/nosuch/x/y"), null, null));
        // The ad table gets the call; the operation its path names is not one it knows, so it writes and reads nothing.
        String adTable = MultiProcessConfig.uriPrefix + "/" + new AdProvider().getTableName() + "/x/y";
        assertNull(context.getContentResolver().insert(Uri.parse(adTable), values));
        assertNull(context.getContentResolver().query(Uri.parse(adTable), null, null, null, null));
        assertEquals(0, context.getContentResolver().update(Uri.parse(adTable), values, null, null));
        // The settings table answers only getType, and only to the selectors it knows.
        assertNull(context.getContentResolver().getType(
                Uri.parse(MultiProcessConfig.uriPrefix + "/" + new MultiProcessProvider().getTableName() + "/x")));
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
