/*
 * Robolectric tests for two features of the chat-app SDK. The first sends a broadcast whose extras
 * must include a 32-byte value that the SDK's own function computes from the content, the app's
 * package name and a fixed number. The second is the QR login's HTTP fetch, served by a throwaway
 * loopback HttpServer stopped in finally, and the mapping of poll answers to OAuthErrCode values.
 */
package com.tencent.mm.opensdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J17 signed broadcast to the chat app, J18 QR login for another device (fetch and poll answers). */
@RunWith(RobolectricTestRunner.class)
public class ChatAppJobsTest {

    @Test
    public void broadcastCarriesTheSignatureOfItsContent() {
        Application app = RuntimeEnvironment.getApplication();
        com.tencent.mm.opensdk.channel.a.a.a_2 params = new com.tencent.mm.opensdk.channel.a.a.a_2();
        // Params with no action or content set are refused.
        assertFalse(com.tencent.mm.opensdk.channel.a.a.a(app, params));

        params.action = "chat.app.ACTION_HANDLE";
        params.content = "login-request";
        assertTrue(com.tencent.mm.opensdk.channel.a.a.a(app, params));
        List<Intent> sent = Shadows.shadowOf(app).getBroadcastIntents();
        // The shadow keeps every broadcast, so the last one is the one just sent.
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("chat.app.ACTION_HANDLE", intent.getAction());
        // Built with the same function and inputs the sender is expected to use, so the bytes must
        // match exactly.
        byte[] expected = com.tencent.mm.opensdk.channel.a.b.a("login-request", 621086720, app.getPackageName());
        boolean signed = false;
        // Extras are matched by value, not key, so any byte[] equal to expected counts regardless
        // of its key name.
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            signed |= value instanceof byte[] && java.util.Arrays.equals(expected, (byte[]) value);
        }
        assertTrue(signed);
        assertEquals(32, expected.length);
    }

    @Test
    public void qrFetchReadsTheBodyAndPollAnswersMapToErrorCodes() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every request under /qr with 200 and the two-byte body "{}".
        server.createContext("/qr", exchange -> {
            byte[] body = "{}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/qr";
            assertArrayEquals("{}".getBytes(), com.tencent.mm.opensdk.diffdev.a.PollProbe.fetch(url));
        } finally {
            server.stop(0);
        }
        // A null answer maps to the network error code, and an answer of "{}" maps to the generic
        // error code.
        assertEquals(OAuthErrCode.WechatAuth_Err_NetworkErr, com.tencent.mm.opensdk.diffdev.a.PollProbe.poll(null));
        assertEquals(OAuthErrCode.WechatAuth_Err_NormalErr, com.tencent.mm.opensdk.diffdev.a.PollProbe.poll("{}".getBytes()));
    }
}
