/*
 * Base for a bridge endpoint that receives JSON requests, runs them through a RequestDispatcher
 * and sends scripts back. invokeMethod posts each raw message to the main thread, where
 * parseResponse builds a RequestInfo and handleResponse picks a dispatcher by headers, executes it
 * and reports the outcome. dispatchResult wraps a result together with the request's body and
 * hands it to onResponse, while reportEvent pushes events straight to onInvoke. init must run
 * first to set the converter, reporter and default dispatcher. destroy cancels all dispatchers,
 * and the destroyed flag then stops the entry points that check it.
 */
package com.bytedance.sdk.component.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RequestHandler {

    protected Context context;
    protected JsonConverter jsonConverter;
    /**
     * Bound to the main looper, so parsing and dispatch run on the UI thread whichever thread
     * calls invokeMethod.
     */
    protected Handler mainHandler;
    protected ReportListener reporter;
    protected String defaultKey;
    /**
     * Volatile because it is read on the caller's thread and on the main thread while destroy may
     * run on either.
     */
    protected volatile boolean destroyed;
    RequestDispatcher executor;
    private final Map<String, RequestDispatcher> executors;

    protected RequestHandler() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.destroyed = false;
        this.executors = new HashMap<String, RequestDispatcher>();
    }

    protected void invokeMethod(final String json) {
        if (destroyed) {
            // 回调已销毁，不再处理
            return;
        }
        DebugLog.logInfo(decrypt_string.decrypt(new int[]{23228, 238, 217, 223, 217, 213, 202, 217, 216, 156, 223, 221, 208, 208, 134, 156}) + json);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because destroy may run after posting but before this task
                // executes.
                if (destroyed) {
                    // 回调已销毁，不再处理
                    return;
                }

                RequestInfo info = null;
                try {
                    // A malformed message is logged and leaves info null.
                    info = parseResponse(new JSONObject(json));
                } catch (Exception e) {
                    DebugLog.logErrorThrowable(decrypt_string.decrypt(new int[]{40356, 225, 220, 199, 193, 212, 208, 205, 203, 202, 132, 208, 204, 214, 203, 211, 202, 132, 211, 204, 205, 200, 193, 132, 212, 197, 214, 215, 205, 202, 195, 132, 194, 209, 202, 199, 208, 205, 203, 202, 138}), e);
                }

                if (RequestInfo.isInvalid(info)) {
                    DebugLog.logInfo(decrypt_string.decrypt(new int[]{48689, 115, 72, 17, 65, 80, 66, 66, 17, 88, 95, 71, 80, 93, 88, 85, 17, 82, 80, 93, 93, 11, 17}) + info);

                    // A null info is dropped without a reply; a parsed but invalid one is answered
                    // with an error built from its type.
                    if (info != null) {
                        //propagate invalid result.
                        dispatchResult(NetLogger.wrap(new ErrorInfo(info.type,
                                decrypt_string.decrypt(new int[]{61318, 192, 231, 239, 234, 227, 226, 166, 242, 233, 166, 246, 231, 244, 245, 227, 166, 239, 232, 240, 233, 229, 231, 242, 239, 233, 232, 168}))), info);
                    }
                    return;
                }

                handleResponse(info);
            }
        });
    }

    protected abstract Context getContext(BridgeConfig config);

    protected abstract void onInvoke(final String eventChainString);

    // 默认直接交给 onInvoke 处理
    protected void onResponse(String eventChainString, RequestInfo info) {
        onInvoke(eventChainString);
    }

    protected abstract void onInit(BridgeConfig config);

    protected abstract String getRequestKey();

    /**
     * executor is assigned in init, so destroy must follow init. Pending main-thread tasks are
     * removed before destroyed is set.
     */
    protected void destroy() {
        executor.cancelAll();
        for (RequestDispatcher executor : executors.values()) {
            executor.cancelAll();
        }
        mainHandler.removeCallbacksAndMessages(null);
        destroyed = true;
    }

    protected final void handleResponse(RequestInfo info) {
        if (destroyed) {
            return;
        }
        String key = getRequestKey();
        // A missing request key ends processing without any reply.
        if (key == null) {
            return;
        }

        //select executor and execute request.
        RequestDispatcher executor = findExecutor(info.headers);
        if (executor == null) {
            DebugLog.logWarn(decrypt_string.decrypt(new int[]{63014, 116, 67, 69, 67, 79, 80, 67, 66, 6, 69, 71, 74, 74, 6, 81, 79, 82, 78, 6, 83, 72, 77, 72, 73, 81, 72, 6, 72, 71, 75, 67, 85, 86, 71, 69, 67, 10, 6}) + info);
            // Reported with the same status code as an unregistered method, then answered with
            // error -4.
            if (reporter != null) {
                reporter.report(getRequestKey(), info.url, 2);
            }
            String errorLog = decrypt_string.decrypt(new int[]{3579, 181, 154, 150, 158, 136, 139, 154, 152, 158, 219}) + info.headers + decrypt_string.decrypt(new int[]{25638, 6, 83, 72, 77, 72, 73, 81, 72, 8});
            dispatchResult(NetLogger.wrap(new ErrorInfo(-4, errorLog)), info);
            return;
        }

        // requestKey and pageUrl both take the current request key.
        RequestContext ctx = new RequestContext();
        ctx.requestKey = key;
        ctx.pageUrl = key;
        ctx.context = context;
        ctx.dispatcher = executor;

        try {
            RequestDispatcher.Result result = executor.execute(info, ctx);
            if (result != null) {

                // A result whose success is false gets no reply from this method but is still
                // reported as handled.
                if (result.success) {
                    dispatchResult(result.message, info);
                }

                if (reporter != null) {
                    reporter.report(getRequestKey(), info.url);
                }
            } else {
                // A null result means nothing handled the request: it is reported with code 2 and
                // answered with error -2.
                DebugLog.logWarn(decrypt_string.decrypt(new int[]{18441, 91, 108, 106, 108, 96, 127, 108, 109, 41, 106, 104, 101, 101, 41, 107, 124, 125, 41, 103, 102, 125, 41, 123, 108, 110, 96, 122, 125, 108, 123, 108, 109, 37, 41}) + info);
                if (reporter != null) {
                    reporter.report(getRequestKey(), info.url, 2);
                }
                String errorLog = decrypt_string.decrypt(new int[]{28728, 126, 77, 86, 91, 76, 81, 87, 86, 24}) + info.url + decrypt_string.decrypt(new int[]{36384, 0, 73, 83, 0, 78, 79, 84, 0, 82, 69, 71, 73, 83, 84, 69, 82, 69, 68, 14});
                dispatchResult(NetLogger.wrap(new ErrorInfo(-2, errorLog)), info);
            }
        } catch (Exception e) {
            // Any exception thrown by execute is turned into an error reply through formatError.
            DebugLog.logWarnThrowable(decrypt_string.decrypt(new int[]{1851, 88, 90, 87, 87, 27, 93, 82, 85, 82, 72, 83, 94, 95, 27, 76, 82, 79, 83, 27, 94, 73, 73, 84, 73, 23, 27}) + info, e);
            dispatchResult(NetLogger.formatError(e), info);
        }
    }

    /**
     * Wires the context, converter, reporter and default dispatcher from config, then calls onInit
     * so the subclass can finish setup.
     */
    final void init(BridgeConfig config, DomainRules rule) {
        context = getContext(config);
        jsonConverter = config.provider;
        reporter = config.cacheStrategy;
        executor = new RequestDispatcher(config, this, rule);
        defaultKey = config.scheme;
        onInit(config);
    }

    /**
     * The event and data are placed in a fixed envelope and sent directly to onInvoke, skipping
     * dispatchResult and its body check.
     */
    final <T> void reportEvent(String event, T arguments) {
        if (destroyed) {
            return;
        }
        String data = jsonConverter.toJson(arguments);
        DebugLog.logInfo(decrypt_string.decrypt(new int[]{64070, 21, 35, 40, 34, 47, 40, 33, 102, 44, 53, 102, 35, 48, 35, 40, 50, 124, 102}) + event);

        String eventChainString = decrypt_string.decrypt(new int[]{6956, 87, 14, 115, 115, 65, 95, 75, 115, 88, 85, 92, 73, 14, 22, 14, 73, 90, 73, 66, 88, 14, 0, 14, 115, 115, 73, 90, 73, 66, 88, 115, 69, 72, 14, 22, 14}) +
                event + decrypt_string.decrypt(new int[]{51337, 171, 165, 171, 214, 214, 249, 232, 251, 232, 228, 250, 171, 179}) +
                data + decrypt_string.decrypt(new int[]{55546, 135});

        onInvoke(eventChainString);
    }

    final void dispatchResult(String scriptWrapper, RequestInfo info) {

        if (destroyed) {
            return;
        }

        // A request with an empty body gets no reply, only a log line.
        if (TextUtils.isEmpty(info.body)) {
            DebugLog.logInfo(decrypt_string.decrypt(new int[]{11234, 160, 155, 194, 146, 131, 145, 145, 139, 140, 133, 194, 136, 145, 194, 129, 131, 142, 142, 128, 131, 129, 137, 194, 134, 151, 135, 194, 150, 141, 194, 135, 143, 146, 150, 155, 194, 129, 131, 142, 142, 128, 131, 129, 137, 216, 194}) + scriptWrapper);
            return;
        }

        // When debug is off, a wrapper without the expected delimiters still goes on; a wrapper
        // that does not parse becomes an empty object.
        if (!scriptWrapper.startsWith(decrypt_string.decrypt(new int[]{14048, 155})) || !scriptWrapper.endsWith(decrypt_string.decrypt(new int[]{18603, 214}))) {
            DebugLog.throwIfDebug(new IllegalArgumentException(
                    decrypt_string.decrypt(new int[]{37957, 12, 41, 41, 32, 34, 36, 41, 101, 38, 36, 41, 41, 39, 36, 38, 46, 101, 33, 36, 49, 36, 127, 101}) + scriptWrapper));
        }

        DebugLog.logInfo(decrypt_string.decrypt(new int[]{7115, 130, 165, 189, 164, 160, 162, 165, 172, 235, 161, 184, 235, 168, 170, 167, 167, 169, 170, 168, 160, 241, 235}) + info.body);
        JSONObject data;
        try {
            data = new JSONObject(scriptWrapper);
        } catch (Exception e) {
            data = new JSONObject();
        }

        // The reply combines three fixed keys: a constant marker, the request's body and the
        // parsed result object.
        String message = JsonBuilder.create().put(decrypt_string.decrypt(new int[]{11296, 127, 127, 77, 83, 71, 127, 84, 89, 80, 69}),
                decrypt_string.decrypt(new int[]{38323, 208, 210, 223, 223, 209, 210, 208, 216})).
                put(decrypt_string.decrypt(new int[]{31411, 236, 236, 208, 210, 223, 223, 209, 210, 208, 216, 236, 218, 215}),
                        info.body).
                put(decrypt_string.decrypt(new int[]{28360, 151, 151, 184, 169, 186, 169, 165, 187}), data).
                toJson();

        onResponse(message, info);
    }

    /**
     * Returns null when destroyed, or when no request key is available, reporting code 3 in that
     * case. url and method are required; if either is missing, code 1 is reported and
     * RequestInfo.create(group, -1) is returned.
     */
    private RequestInfo parseResponse(JSONObject response) {

        if (destroyed) {
            // 回调已销毁，不再处理
            return null;
        }

        final String headerKey = decrypt_string.decrypt(new int[]{38102, 166, 183, 164, 183, 187, 165});

        String group = response.optString(decrypt_string.decrypt(new int[]{9389, 242, 242, 206, 204, 193, 193, 207, 204, 206, 198, 242, 196, 201}));
        String namespace = response.optString(decrypt_string.decrypt(new int[]{12591, 73, 90, 65, 76}));

        String requestKey = getRequestKey();
        if (requestKey == null) {
            if (reporter != null) {
                reporter.report(null, null, 3);
            }
            return null;
        }

        String url, headers, method, body, type;
        try {
            url = response.getString(decrypt_string.decrypt(new int[]{24579, 92, 92, 110, 112, 100, 92, 119, 122, 115, 102}));

            headers = decrypt_string.decrypt(new int[]{33403});
            try {
                // Headers may arrive as an object, a string or another value, and each is
                // flattened to a string. Any failure here falls back to optString.
                Object headersObject = response.opt(headerKey);
                if (headersObject != null) {
                    if (headersObject instanceof JSONObject) {
                        headers = String.valueOf((JSONObject) headersObject);
                    } else if (headersObject instanceof String) {
                        headers = (String) headersObject;
                    } else {
                        headers = String.valueOf(headersObject);
                    }
                }
            } catch (Throwable t) {
                headers = response.optString(headerKey);
            }
            method = response.getString(decrypt_string.decrypt(new int[]{47601, 187, 162, 162, 181, 186}));

            body = response.optString(decrypt_string.decrypt(new int[]{64422, 200, 199, 203, 195, 213, 214, 199, 197, 195}));
            type = response.optString(decrypt_string.decrypt(new int[]{32311, 104, 104, 94, 81, 69, 86, 90, 82, 104, 66, 69, 91}));

        } catch (JSONException e) {
            DebugLog.logErrorThrowable(decrypt_string.decrypt(new int[]{7660, 170, 141, 133, 128, 137, 136, 204, 152, 131, 204, 143, 158, 137, 141, 152, 137, 204, 143, 141, 128, 128, 194}), e);
            if (reporter != null) {
                reporter.report(requestKey, namespace, 1);
            }
            return RequestInfo.create(group, -1);
        }

        return RequestInfo.builder().
                method(method).
                url(url).
                namespace(namespace).
                headers(headers).
                group(group).
                body(body).type(type).
                build();
    }

    private RequestDispatcher findExecutor(String key) {
        return TextUtils.equals(key, defaultKey) || TextUtils.isEmpty(key) ? executor : executors.get(key);
    }
}
