/*
 * Posts one report through ReportTaskClient to a local server and checks what reaches the callback
 * and what the server received. The callback collects either the answer's code or the throwable.
 * The test polls until an answer arrives, running the main looper on each pass. It then checks
 * that a failing status still arrives through onSucceed, that the client retried, and that the
 * path, the header and the body were sent.
 */
package com.valtevio.smarttask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valtevio.GameServer;
import com.valtevio.smarttask.base.ISmartCallback;
import com.valtevio.smarttask.report.ReportTaskClient;
import com.valtevio.smarttask.report.SmartResponse;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25 report client: the report JSON goes to the given URL and every HTTP answer reaches onSucceed. */
@RunWith(RobolectricTestRunner.class)
public class ReportTaskClientTest {

    @Test
    public void reportIsPostedAndTheAnswerCodeIsHandedBack() throws Exception {
        try (GameServer server = new GameServer()) {
            final List<Object> answers = new CopyOnWriteArrayList<>();
            ISmartCallback<SmartResponse> callback = new ISmartCallback<SmartResponse>() {
                @Override
                public void onSucceed(SmartResponse response) {
                    answers.add(response.getCode());
                }

                @Override
                public void onFailed(Throwable throwable) {
                    answers.add(throwable);
                }
            };
            // The client is built for the server's URL; the trailing slash is kept in the request
            // path.
            ReportTaskClient client = ReportTaskClient.getInstance(false, server.url("/report/"));
            // The report client's HTTP core retries a failed answer three times.
            server.queueStatuses(503, 503, 503, 503);
            client.doReport(Map.of("X-Report", "1"), "{\"event\":\"level_up\"}", callback);
            // The wait lasts at most about 2 seconds (100 × 20 ms). The main looper is idled on
            // each pass so that a callback posted to it can run.
            for (int i = 0; i < 100 && answers.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The 503 is handed back once, as a code through onSucceed and not as a throwable,
            // even though it was answered four times.
            assertEquals(List.of(503), answers);
            // One first attempt plus three retries, each using one of the four queued 503s.
            assertEquals(4, server.exchanges.size());
            GameServer.Exchange request = server.exchanges.get(0);
            assertEquals("/report/", request.path);
            // Entries of the map given to doReport are sent as request headers.
            assertEquals("1", request.header("X-Report"));
            assertTrue(request.body.contains("level_up"));
        }
    }
}
