package com.bytedance.sdk.component.bridge;

import java.util.Collections;

/**
 * A JS bridge built by BridgeConfig: native methods are registered by name and the page calls them
 * through the bridge object.
 */
public class NetworkClient {

    private final RequestHandler handler;

    NetworkClient(BridgeConfig config) {
        handler = config.handler != null ? config.handler : new WebViewBridge();
        ServiceRegistry registry = new ServiceRegistry(new Storage(handler.getContext(config)),
                Collections.singleton(config.namespace));
        handler.init(config, registry.getService(config.namespace));
    }

    /** A method answered at once by one shared handler. */
    public NetworkClient addHandler(String name, SyncTask<?, ?> task) {
        handler.executor.register(name, task);
        return this;
    }

    /** A method answered later; each call gets a new task from the factory. */
    public NetworkClient addHandlerFactory(String name, CallbackTask.TaskFactory factory) {
        handler.executor.register(name, factory);
        return this;
    }

    public NetworkClient addTaskFactory(String name, CallbackTask.TaskFactory factory) {
        return addHandlerFactory(name, factory);
    }

    /** Pushes an event with its arguments to the page. */
    public <T> void reportEvent(String event, T arguments) {
        handler.reportEvent(event, arguments);
    }

    /** Cancels the running tasks and detaches the bridge from the page. */
    public void destroy() {
        handler.destroy();
    }
}
