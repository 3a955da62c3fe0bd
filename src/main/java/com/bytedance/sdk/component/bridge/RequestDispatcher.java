/*
 * Routes an incoming bridge call to the task registered under its url. That task is either a
 * SyncTask or StreamHandler kept in loaders, or a CallbackTask made fresh for each call by a
 * factory. Before anything runs, chooseStrategy assigns a Priority; a null priority means the page
 * may not use that method, and the call ends in ErrorInfo(-1). Sync results are serialized and
 * returned at once in Result. Async and stream calls return a non-success Result and answer later,
 * async ones through RequestHandler.dispatchResult. cancelAll clears every registration and
 * unhooks from the HostFilter.
 */
package com.bytedance.sdk.component.bridge;

import com.common.decrypt_string;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class RequestDispatcher implements ServiceRegistry.Listener {
    /**
     * Keyed by method name and looked up before factories, so a name present in both maps runs the
     * loader.
     */
    private final Map<String, BaseTask> loaders = new HashMap<>();
    private final Map<String, CallbackTask.TaskFactory> factories = new HashMap<>();

    /**
     * Requests whose permission check threw DomainRules.ConfigException; this class only adds to
     * this list.
     */
    private final List<RequestInfo> failedRequests = new ArrayList<>();
    /**
     * Async tasks that have started but not yet answered. Each is removed by its own callback, or
     * all at once by cancelAll.
     */
    private final Set<CallbackTask> activeRequests = new HashSet<>();

    /**
     * Holds the RequestHandler that receives async results. It may be null, in which case async
     * callbacks drop their results.
     */
    private final RequestHandler config;
    private final JsonConverter converter;
    private final HostFilter dispatcher;
    private final ReportListener errorListener;
    private final boolean debugMode;
    private final boolean debugEnabled;

    RequestDispatcher(BridgeConfig config, RequestHandler handler, DomainRules channel) {
        this.config = handler;
        this.converter = config.provider;
        Set<String> hosts = config.allowedHosts;
        this.dispatcher = new HostFilter(channel, hosts, config.blockedHosts);
        // The dispatcher observes this filter from construction on, so cancelAll has to remove it
        // again.
        dispatcher.addObserver(this);
        dispatcher.addUpdateListener(config.listener);

        this.errorListener = config.cacheStrategy;
        this.debugMode = config.safeMode;
        this.debugEnabled = config.debugEnabled;
    }

    Result execute(final RequestInfo requestInfo, final RequestContext context) throws Exception {
        // A loader that is neither SyncTask nor StreamHandler falls through to the factory lookup
        // below.
        final BaseTask delegate = loaders.get(requestInfo.url);
        try {
            if (delegate != null) {
                Priority priority = chooseStrategy(context.pageUrl, delegate);
                // The priority is stored on the context before the null check, so a running task
                // can see the level it was granted.
                context.priority = priority;
                if (priority == null) {
                    if (errorListener != null) {
                        // Code 1 marks a denied call; code 2, below, marks a method with no
                        // registration.
                        errorListener.report(context.pageUrl, requestInfo.url, 1);
                    }
                    DebugLog.logInfo(decrypt_string.decrypt(new int[]{57923, 19, 38, 49, 46, 42, 48, 48, 42, 44, 45, 99, 39, 38, 45, 42, 38, 39, 111, 99, 32, 34, 47, 47, 121, 99}) + requestInfo);
                    throw new ErrorInfo(-1);
                }
                if (delegate instanceof SyncTask) {
                    DebugLog.logInfo(decrypt_string.decrypt(new int[]{65126, 54, 20, 9, 5, 3, 21, 21, 15, 8, 1, 70, 21, 18, 7, 18, 3, 10, 3, 21, 21, 70, 5, 7, 10, 10, 92, 70}) + requestInfo);
                    return executeSync(requestInfo, (SyncTask) delegate, context);
                }
                if (delegate instanceof StreamHandler) {
                    DebugLog.logInfo(decrypt_string.decrypt(new int[]{27111, 183, 149, 136, 132, 130, 148, 148, 142, 137, 128, 199, 149, 134, 144, 199, 132, 134, 139, 139, 221, 199}) + requestInfo);
                    return executeStream(requestInfo, (StreamHandler) delegate, priority);
                }
            }
            CallbackTask.TaskFactory factory = factories.get(requestInfo.url);
            if (factory == null) {
                if (errorListener != null) {
                    errorListener.report(context.pageUrl, requestInfo.url, 2);
                }

                DebugLog.logWarn(decrypt_string.decrypt(new int[]{36418, 16, 39, 33, 39, 43, 52, 39, 38, 98, 33, 35, 46, 46, 120, 98}) + requestInfo + decrypt_string.decrypt(new int[]{26636, 32, 44, 110, 121, 120, 44, 98, 99, 120, 44, 126, 105, 107, 101, 127, 120, 105, 126, 105, 104, 34}));
                // An unregistered method yields null rather than a Result, so callers must handle
                // a null return.
                return null;
            }
            // Each call gets its own task instance from the factory, named after the url.
            final CallbackTask callbackTask = factory.create();
            callbackTask.setName(requestInfo.url);

            Priority priority = chooseStrategy(context.pageUrl, callbackTask);
            context.priority = priority;
            if (priority == null) {
                DebugLog.logInfo(decrypt_string.decrypt(new int[]{57923, 19, 38, 49, 46, 42, 48, 48, 42, 44, 45, 99, 39, 38, 45, 42, 38, 39, 111, 99, 32, 34, 47, 47, 121, 99}) + requestInfo);
                // The denied task is reset before the error is thrown, because it was created for
                // this call only.
                callbackTask.reset();
                throw new ErrorInfo(-1);
            }
            DebugLog.logInfo(decrypt_string.decrypt(new int[]{33385, 57, 27, 6, 10, 12, 26, 26, 0, 7, 14, 73, 26, 29, 8, 29, 12, 15, 28, 5, 73, 10, 8, 5, 5, 83, 73}) + requestInfo);
            return executeAsync(requestInfo, callbackTask, context);
        } catch (DomainRules.ConfigException e) {
            DebugLog.logWarnThrowable(decrypt_string.decrypt(new int[]{5870, 160, 129, 206, 156, 139, 131, 129, 154, 139, 206, 158, 139, 156, 131, 135, 157, 157, 135, 129, 128, 206, 141, 129, 128, 136, 135, 137, 206, 136, 139, 154, 141, 134, 139, 138, 194, 206, 141, 143, 130, 130, 206, 158, 139, 128, 138, 135, 128, 137, 212, 206}) + requestInfo, e);
            failedRequests.add(requestInfo);
        }
        // Only reached after a ConfigException was caught, since every other path returns or
        // throws above.
        return new Result(false, NetLogger.getTag());
    }

    void register(String method, SyncTask<?, ?> task) {
        task.setName(method);
        loaders.put(method, task);
        DebugLog.logInfo(decrypt_string.decrypt(new int[]{5574, 140, 181, 132, 180, 175, 162, 161, 163, 230, 181, 178, 167, 178, 163, 170, 163, 181, 181, 230, 171, 163, 178, 174, 169, 162, 230, 180, 163, 161, 175, 181, 178, 163, 180, 163, 162, 252, 230}) + method);
    }

    void register(String module, CallbackTask.TaskFactory factory) {
        factories.put(module, factory);
        DebugLog.logInfo(decrypt_string.decrypt(new int[]{41322, 32, 25, 40, 24, 3, 14, 13, 15, 74, 25, 30, 11, 30, 15, 12, 31, 6, 74, 7, 15, 30, 2, 5, 14, 74, 24, 15, 13, 3, 25, 30, 15, 24, 15, 14, 80, 74}) + module);
    }

    /**
     * Calls execute on each pending task, then empties both registries and detaches from the
     * filter. Any later execute finds no loader or factory and returns null.
     */
    void cancelAll() {
        for (CallbackTask activeRequest : activeRequests) {
            activeRequest.execute();
        }
        activeRequests.clear();
        loaders.clear();
        factories.clear();
        dispatcher.removeObserver(this);
    }

    private Result executeSync(final RequestInfo requestInfo, SyncTask loader, RequestContext context) throws Exception {
        // The JSON argument carried in requestInfo.method is parsed into the loader's first
        // generic type argument. The return value is serialized, then formatted for the page.
        Object result = loader.invoke(parseArgument(requestInfo.method, loader), context);
        return new Result(true, NetLogger.formatUrl(converter.toJson(result)));
    }

    private Result executeAsync(final RequestInfo requestInfo, final CallbackTask callbackTask, RequestContext context) throws Exception {
        // The task is added before start, so a callback that fires synchronously inside start can
        // still remove it.
        activeRequests.add(callbackTask);
        callbackTask.start(parseArgument(requestInfo.method, callbackTask), context, new CallbackTask.Callback() {
            @Override
            public void onSuccess(Object result) {
                // With no handler, the task also stays in activeRequests until cancelAll.
                if (config == null) {
                    return;
                }
                config.dispatchResult(NetLogger.formatUrl(converter.toJson(result)), requestInfo);
                activeRequests.remove(callbackTask);
            }

            @Override
            public void onFailure(Throwable e) {
                if (config == null) {
                    return;
                }
                config.dispatchResult(NetLogger.formatError(e), requestInfo);
                activeRequests.remove(callbackTask);
            }
        });
        // false signals that the answer arrives later through dispatchResult, not in this Result.
        return new Result(false, NetLogger.getTag());
    }

    private Result executeStream(RequestInfo requestInfo, StreamHandler streamRequestExecutor, Priority priority) throws Exception {
        // The request carries the url and the granted priority; the handler answers through
        // apiRequest.
        StreamRequest apiRequest = new StreamRequest(requestInfo.url, priority, new StreamRequest.Callback() {

        });
        streamRequestExecutor.handle(requestInfo, apiRequest);
        return new Result(false, NetLogger.getTag());
    }

    private Object parseArgument(String arg, BaseTask delegate) throws JSONException {
        Type[] types = getGenericTypes(delegate);
        // Uses the first type argument of the task's generic superclass. For a class declared as
        // extending SyncTask<Foo, Bar>, the JSON is read as Foo.
        return converter.fromJson(arg, types[0]);
    }

    /**
     * The method parameter actually receives the page url from execute.
     */
    private Priority chooseStrategy(String method, BaseTask loader) {
        if (debugEnabled) {
            return Priority.HIGHEST;
        }
        return dispatcher.resolve(debugMode, method, loader);
    }

    private static Type[] getGenericTypes(Object clazz) {
        // The task's direct superclass must name its type arguments. If it is a plain class, the
        // cast below throws ClassCastException.
        Type type = clazz.getClass().getGenericSuperclass();
        if (type == null) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{64350, 19, 59, 42, 54, 49, 58, 126, 55, 45, 126, 48, 49, 42, 126, 46, 63, 44, 63, 51, 59, 42, 59, 44, 55, 36, 59, 58, 97, 127}));
        }
        return ((ParameterizedType) type).getActualTypeArguments();
    }

    /**
     * success is true only for a sync call answered inline, where message holds the formatted
     * result. Otherwise message holds the tag from NetLogger.getTag.
     */
    public static final class Result {
        boolean success;
        String message;

        private Result(boolean success, String message) {
            this.success = success;
            this.message = message;
        }
    }
}
