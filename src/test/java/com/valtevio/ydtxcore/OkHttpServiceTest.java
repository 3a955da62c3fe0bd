/*
 * Exercises the shared OkHttp client from OkHttpService against a local server. The service is
 * initialised before singleClient() is used. Statuses queued on the server make the first answers
 * fail, and the exchange count shows how many attempts were made. OkHttpUtil.syncPost is checked
 * for its two outcomes: a 2xx answer delivers the body through onSuccess, and a 404 answer goes to
 * onFailure.
 */
package com.valtevio.ydtxcore;

import static org.junit.Assert.assertEquals;

import com.valtevio.GameServer;
import com.valtevio.ydtxcore.net.MiniNetResponse;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.net.okhttp.OkHttpUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26 HTTP core: retries of failed answers, and the small POST helper's success and error paths. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpServiceTest {

    @Test
    public void failedAnswersAreRetriedThreeTimes() throws Exception {
        try (GameServer server = new GameServer()) {
            // init must run before singleClient() and newJsonRequestBody() are used on the shared
            // service.
            OkHttpService.service().init(true, false);
            // Three failing statuses are queued; the fourth attempt gets the server's default 200.
            server.queueStatuses(500, 502, 503);
            Request request = new Request.Builder().url(server.url("/ping"))
                    .post(OkHttpService.service().newJsonRequestBody().setJsonStr("{\"n\":1}")).build();
            try (Response response = OkHttpService.service().singleClient().newCall(request).execute()) {
                assertEquals(200, response.code());
            }
            // Four exchanges: the first attempt plus three retries.
            assertEquals(4, server.exchanges.size());

            // Five failures are queued but only four attempts are made. The last failure is
            // returned, and the fifth queued status is left unused.
            server.queueStatuses(500, 500, 500, 500, 500);
            try (Response response = OkHttpService.service().singleClient().newCall(request).execute()) {
                assertEquals("the last failed answer is returned", 500, response.code());
            }
            // Four more exchanges on top of the first four.
            assertEquals(8, server.exchanges.size());
        }
    }

    @Test
    public void postHelperReportsTheBodyOrAFailure() throws Exception {
        try (GameServer server = new GameServer()) {
            final List<String> answers = new ArrayList<>();
            MiniNetResponse response = new MiniNetResponse() {
                @Override
                public void onSuccess(String body) {
                    answers.add("ok " + body);
                }

                @Override
                public void onFailure(String message) {
                    answers.add("failed");
                }
            };
            // The echo server returns the sent JSON, so onSuccess gets that exact string.
            OkHttpUtil.syncPost(server.url("/sign"), "{\"sign\":\"ab\"}", null, response);
            server.queueStatuses(404);
            OkHttpUtil.syncPost(server.url("/sign"), "{}", null, response);
            // syncPost calls back before it returns, so the list is complete here without waiting,
            // in call order.
            assertEquals(List.of("ok {\"sign\":\"ab\"}", "failed"), answers);
        }
    }
}
