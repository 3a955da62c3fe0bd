/*
 * Tests the request model against a LoopbackServer. The first test builds RequestOptions with two
 * interceptors. The first interceptor proceeds with a copy of the request carrying X-Step, and the
 * second reads that header, showing that interceptors run in the order added and each sees what
 * the one before passed on. The server then confirms the path, the query and both headers. The
 * other tests check the validation in protocols() and that Headers keeps repeated names while
 * matching them in any case.
 */
package com.bytedance.sdk.component.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.component.http.LoopbackServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** J6: the request model (Request, Headers, RequestOptions) sends a call and reads its response. */
@RunWith(RobolectricTestRunner.class)
public class RequestModelTest {

    @Test
    public void optionsMakeACallThatCarriesHeadersAndRunsInterceptorsInOrder() throws Exception {
        final List<String> order = new ArrayList<>();
        RequestOptions options = new RequestOptions.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        order.add("first");
                        // newBuilder makes a changed copy; proceeding with tagged rather than
                        // chain.request() is what carries the header on to later interceptors and
                        // to the server.
                        Request tagged = chain.request().newBuilder().addHeader("X-Step", "1").build();
                        return chain.proceed(tagged);
                    }
                })
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The value returned for X-Step prints as "[1]" when appended to the
                        // string, hence the expected entry "second [1]".
                        order.add("second " + chain.request().headers().get("X-Step"));
                        return chain.proceed(chain.request());
                    }
                })
                .build();
        try (LoopbackServer server = new LoopbackServer()) {
            Request request = new Request.Builder().url(server.url("/a?b=c")).addHeader("X-Id", "7").get().build();
            Response response = options.newCall(request).execute();

            assertTrue(response.isSuccessful());
            // The lookup ignores case: the server sent Content-Type and it is read as
            // content-type.
            assertEquals("text/plain", response.header("content-type"));
            assertEquals("ok", response.body().string());
            assertEquals(Arrays.asList("first", "second [1]"), order);
            assertEquals("/a?b=c", server.received.get(0).uri);
            // The JDK server's header map normalizes names to an upper-case first letter and lower
            // case after, so X-Id is read back as "X-id".
            assertEquals("7", server.received.get(0).headers.get("X-id").get(0));
            assertEquals("1", server.received.get(0).headers.get("X-step").get(0));
        }
    }

    @Test
    public void protocolListMustHoldTheRequiredOneAndDropsTheDiscarded() {
        RequestOptions.Builder builder = new RequestOptions.Builder();
        try {
            // A list without REQUIRED is refused with IllegalArgumentException.
            builder.protocols(Arrays.asList(PackageJsonUtils.PREFERRED));
            throw new AssertionError("accepted a list without REQUIRED");
        } catch (IllegalArgumentException expected) {
        }
        try {
            builder.protocols(Arrays.asList(PackageJsonUtils.REQUIRED, PackageJsonUtils.FORBIDDEN));
            throw new AssertionError("accepted FORBIDDEN");
        } catch (IllegalArgumentException expected) {
        }
        // DISCARDED is accepted by the builder but left out of the built list, which keeps only
        // REQUIRED.
        RequestOptions options = builder.protocols(Arrays.asList(PackageJsonUtils.REQUIRED, PackageJsonUtils.DISCARDED)).build();
        assertEquals(Arrays.asList(PackageJsonUtils.REQUIRED), options.protocols);
    }

    @Test
    public void headersKeepOrderAndMergeNamesCaseInsensitively() {
        // "Accept" and "accept" remain two separate entries, so the size is 3.
        Headers headers = new Headers.Builder().add("Accept", "a").add("accept", "b").add("X", "1").build();
        assertEquals(3, headers.size());
        // toMultimap groups both Accept entries under one name that matches in any case, with
        // their values in insertion order.
        assertEquals(Arrays.asList("a", "b"), headers.toMultimap().get("ACCEPT"));
    }
}
