package com.bytedance.sdk.component.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.cache3.PostRequest;
import com.bytedance.sdk.component.request.HttpResponse2;
import com.bytedance.sdk.component.request.Interceptor2;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J1: a client built from its Builder carries its interceptors and timeouts into the requests it makes. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void builtClientSendsThroughItsInterceptors() throws Exception {
        final List<String> seen = new ArrayList<>();
        HttpClient client = new HttpClient.Builder()
                .connectTimeout(2, TimeUnit.SECONDS)
                .readTimeout(2, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor2() {
                    @Override
                    public HttpResponse2 intercept(Chain chain) throws IOException {
                        seen.add(chain.request().url().toString());
                        HttpResponse2 response = chain.proceed(chain.request());
                        seen.add("code " + response.code());
                        return response;
                    }
                })
                .build();
        assertEquals(2000, client.getClient().connectTimeout);
        try (LoopbackServer server = new LoopbackServer()) {
            PostRequest post = client.newPostRequest();
            post.setUrl(server.url("/report"));
            post.setJsonBody(new JSONObject().put("n", 1));
            DownloadResponse response = post.execute();

            assertTrue(response.isSuccess());
            assertEquals("ok", response.getBody());
            assertEquals("{\"n\":1}", new String(server.received.get(0).body, "UTF-8"));
            assertEquals(server.url("/report"), seen.get(0));
            assertEquals("code 200", seen.get(1));
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void builderRejectsATimeoutTooLongForAnInt() {
        new HttpClient.Builder().readTimeout(30, TimeUnit.DAYS);
    }
}
