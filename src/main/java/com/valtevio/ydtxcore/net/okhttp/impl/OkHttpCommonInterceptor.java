/*
 * Runs a registrable list of request hooks before the call proceeds and a list of response hooks
 * after it. Each list is copied under the instance lock before use, so registering or removing
 * hooks during a call affects only later calls. Hooks run in registration order, and each receives
 * the previous hook's output. Hook exceptions are printed and swallowed, except an
 * OkHttpAppException from a response hook, which is rethrown out of intercept.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OK HTTP Common Interceptor
 */
public class OkHttpCommonInterceptor implements Interceptor {

    /**
     * 检测长度错误的key
     */
    public static final String key_error_length = "checkLengthError";

    protected List<RequestInterceptor> requestInterceptors = new ArrayList<>(10);
    protected List<ResponseInterceptor> responseInterceptors = new ArrayList<>(10);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = interceptRequest(request, chain);
        Response response = chain.proceed(request);
        response = interceptResponse(response, chain);
        return response;
    }

    private Request interceptRequest(Request oldRequest, Chain chain) {
        RequestInterceptor[] array;
        synchronized (this) {
            array = requestInterceptors.toArray(new RequestInterceptor[0]);
        }

        // With no hooks registered, the request passes through untouched.
        if (array == null || array.length <= 0) {
            return oldRequest;
        }
        // If a hook throws, the output of the hook before it is used, and a null final value falls
        // back to the original request. Example: with hooks A then B, where A returns r1 and B
        // returns null, the result is the original request, not r1.
        Request newRequest = null;
        try {
            Request requestTmp = oldRequest;
            for (RequestInterceptor interceptor : array) {
                newRequest = interceptor.newRequest(requestTmp, chain);
                requestTmp = newRequest;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newRequest != null ? newRequest : oldRequest;
    }

    private Response interceptResponse(Response oldResponse, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException {
        ResponseInterceptor[] array;
        synchronized (this) {
            array = responseInterceptors.toArray(new ResponseInterceptor[0]);
        }

        if (array == null || array.length <= 0) {
            return oldResponse;
        }
        Response newResponse = null;
        try {
            Response responseTmp = oldResponse;
            for (ResponseInterceptor interceptor : array) {
                newResponse = interceptor.newResponse(responseTmp, chain);
                responseTmp = newResponse;
            }
        } catch (Exception e) {
            // Only an OkHttpAppException escapes, and it aborts the call. Any other failure keeps
            // the last good response, as with requests.
            if (e instanceof OkHttpExceptionInterceptor.OkHttpAppException) {
                throw e;
            }
            e.printStackTrace();
        }
        return newResponse != null ? newResponse : oldResponse;
    }

    /**
     * Registering an interceptor that is already present by equals is ignored, so register adds
     * each one at most once. Unregistering an absent one does nothing, and this is returned for
     * chaining.
     */
    public synchronized OkHttpCommonInterceptor register(RequestInterceptor interceptor, boolean isRegister) {
        if (isRegister) {
            if (!requestInterceptors.contains(interceptor)) {
                requestInterceptors.add(interceptor);
            }
        } else {
            requestInterceptors.remove(interceptor);
        }
        return this;
    }

    public synchronized OkHttpCommonInterceptor register(ResponseInterceptor interceptor, boolean isRegister) {
        if (isRegister) {
            if (!responseInterceptors.contains(interceptor)) {
                responseInterceptors.add(interceptor);
            }
        } else {
            responseInterceptors.remove(interceptor);
        }
        return this;
    }

    public static ResponseInterceptor createDefaultResponseInterceptor() {
        return new ResponseInterceptor() {
            @Override
            public Response newResponse(Response oldResponse, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException {
                Request request = chain.request();
                // Fires only when the request carries a particular decoded header and the reply is
                // 2xx with a body whose declared length is exactly zero. An unknown length reports
                // -1 and does not match.
                if (request.header(decrypt_string.decrypt(new int[]{22980, 167, 172, 161, 167, 175, 136, 161, 170,
                        163, 176, 172, 129, 182, 182, 171, 182})) != null && oldResponse.isSuccessful()
                        && oldResponse.body() != null && oldResponse.body().contentLength() == 0L) {
                    LogUtils.i(decrypt_string.decrypt(new int[]{27098, 178, 187, 169, 250, 182, 191, 180, 189, 174,
                            178, 250, 188, 179, 162, 250, 178, 191, 187, 190, 191, 168, 250}));
                    // OkHttpExceptionInterceptor.canErrorAttempt decides whether to fail; when it
                    // declines, the empty response is returned as it is.
                    if (OkHttpExceptionInterceptor.canErrorAttempt(request)) {
                        try {
                            // The body is closed before throwing, because no caller will ever
                            // receive this response.
                            oldResponse.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        throw new OkHttpExceptionInterceptor.OkHttpAppException(decrypt_string.decrypt(new int[]{
                                41769, 75, 70, 77, 80, 9, 69, 76, 71, 78, 93, 65, 9, 64, 90, 9, 25}));
                    }
                }
                return oldResponse;
            }
        };
    }

    public interface RequestInterceptor {
        Request newRequest(Request oldRequest, Chain chain);
    }

    public interface ResponseInterceptor {
        Response newResponse(Response oldResponse, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException;
    }
}
