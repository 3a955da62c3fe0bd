package com.valtevio.rhsdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtevio.GameServer;
import com.valtevio.rhsdk.YDDataParser;
import com.valtevio.rhsdk.plugin.IYDEventResponse;
import com.valtevio.rhsdk.verify.URealNameInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J12 order request and J10 real-name request to the game's server (loopback stand-in), and the
 * signing strings they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class YDHttpUtilsTest {

    @Test
    public void orderRequestCarriesTheParamsAndTheSignature() throws Exception {
        try (GameServer server = new GameServer()) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("orderId", "order-3");
            params.put("productId", "gem_60");
            // A TreeMap keeps the keys in sorted order, so the JSON body and any signing string
            // built from it come out in the same order each time.
            String answer = YDHttpUtils.OwnChannelHttpPost(server.url("/order"), params, "sign-3f2a");
            assertEquals(1, server.exchanges.size());
            GameServer.Exchange request = server.exchanges.get(0);
            assertEquals("POST", request.method);
            assertTrue(request.body.contains("\"orderId\":\"order-3\""));
            assertTrue(request.headers.values().stream().anyMatch(v -> v.contains("sign-3f2a")));
            // The returned string is the server's answer body, which here equals what was sent.
            assertEquals(request.body, answer);

            // A queued status is used for the next exchange only; on a non-2xx answer the helper
            // returns a string ending in the status code.
            server.queueStatuses(500);
            assertTrue(YDHttpUtils.OwnChannelHttpPost(server.url("/order"), params, "sign-3f2a").endsWith("500"));
        }
    }

    @Test
    public void realNameAnswerWithoutTheResultFieldFailsWithCode28() throws Exception {
        try (GameServer server = new GameServer()) {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("uid", "42");
            // The answer echoes the request, so it has the uid but no result field.
            String answer = YDHttpUtils.authRealNameV2OKHttpPost(server.url("/realname"), params);
            assertTrue(answer.contains("\"uid\":\"42\""));
            final List<Integer> codes = new ArrayList<>();
            YDDataParser.parseAuthRealNameResponse(answer, new IYDEventResponse<URealNameInfo>() {
                @Override
                public void onSucceed(URealNameInfo result) {
                    codes.add(0);
                }

                @Override
                public void onFailed(int code, String error) {
                    codes.add(code);
                }
            });
            // Exactly one callback must fire, and it must be the failure with code 28. A success
            // would have added 0 instead.
            assertEquals(List.of(28), codes);
        }
    }

    @Test
    public void signingStringsAreSortedByKey() throws Exception {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("time", "1000");
        params.put("amount", "600");
        params.put("ext", "");
        params.put("name", "Li Lei&co");
        // Trace: entries joined as key=value with "&" in key order; the empty ext pair is dropped;
        // values are not encoded; the key is appended with no separator, giving ...time=1000KEY.
        assertEquals("amount=600&name=Li Lei&co&time=1000KEY", YDUtils.payParamsSortFormat(params, "KEY"));
        // This form keeps the empty ext pair, form-encodes values (space to "+", "&" to "%26") and
        // appends no key.
        assertEquals("amount=600&ext=&name=Li+Lei%26co&time=1000", YDUtils.urlParamsSortFormat(params, "UTF-8"));
        try {
            // An unknown charset name is not caught inside the helper; it surfaces as
            // UnsupportedEncodingException.
            YDUtils.urlParamsSortFormat(params, "no-such-charset");
            throw new AssertionError("unknown charset must fail");
        } catch (UnsupportedEncodingException expected) {
        }
    }
}
