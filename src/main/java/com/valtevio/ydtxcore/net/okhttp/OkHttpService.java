package com.valtevio.ydtxcore.net.okhttp;

import com.valtevio.ydtxcore.net.okhttp.impl.LogUtils;
import com.valtevio.ydtxcore.net.okhttp.impl.OKHttpRequestBodyFactory;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpCommonInterceptor;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpExceptionInterceptor;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpHook;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpJsonRequestBody;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpRequestRetryInterceptor;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one HTTP client. Every call goes through the common request/response interceptors, the
 * exception interceptor (one more try for the white-listed exceptions) and, once init asks for it,
 * the retry interceptor for non-2xx answers; the log level chooses what is logged.
 */
public class OkHttpService {
    private static final long TIME_OUT_SECONDS = 20L;
    private static final OkHttpService SERVICE = new OkHttpService();

    public enum LogLevel {
        /** No request is logged. */
        none,
        /** Only the request's method and URL. */
        base_url,
        /** The request line, the headers and the answer's code. */
        all
    }

    private final OkHttpCommonInterceptor commonInterceptor = new OkHttpCommonInterceptor();
    private final OkHttpExceptionInterceptor exceptionInterceptor = new OkHttpExceptionInterceptor();
    private volatile LogLevel logLevel = LogLevel.base_url;
    private boolean retry;
    private boolean hooked;
    private OkHttpClient client;

    private OkHttpService() {
        commonInterceptor.register(OkHttpCommonInterceptor.createDefaultResponseInterceptor(), true);
    }

    public static OkHttpService service() {
        return SERVICE;
    }

    /**
     * retry: non-2xx answers are sent again (OkHttpRequestRetryInterceptor); hookConnectionPool: the
     * connection pool's cleanup runs on one shared thread (OkHttpHook). A change builds a new client.
     */
    public synchronized OkHttpService init(boolean retry, boolean hookConnectionPool) {
        if (hookConnectionPool && !hooked) {
            OkHttpHook.hook();
            hooked = true;
        }
        if (this.retry != retry) {
            this.retry = retry;
            client = null;
        }
        return this;
    }

    public OkHttpService setLogLevel(LogLevel level) {
        this.logLevel = level;
        return this;
    }

    public OkHttpService addWhiteException(Class<? extends IOException> clazz) {
        exceptionInterceptor.addWhiteException(clazz);
        return this;
    }

    public synchronized OkHttpClient singleClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                    .addInterceptor(new LogInterceptor())
                    .addInterceptor(commonInterceptor)
                    .addInterceptor(exceptionInterceptor);
            if (retry) {
                builder.addInterceptor(new OkHttpRequestRetryInterceptor());
            }
            client = builder.build();
        }
        return client;
    }

    public OkHttpJsonRequestBody newJsonRequestBody() {
        return OKHttpRequestBodyFactory.createJsonBody();
    }

    private class LogInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            LogLevel level = logLevel;
            if (level != LogLevel.none) {
                LogUtils.i(request.method(), request.url());
            }
            if (level == LogLevel.all) {
                LogUtils.i(request.headers());
            }
            Response response = chain.proceed(request);
            if (level == LogLevel.all) {
                LogUtils.i(response.code(), request.url());
            }
            return response;
        }
    }
}
