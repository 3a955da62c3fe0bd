package com.bytedance.sdk.component.executor2;

import java.util.concurrent.ThreadFactory;

/** A thread factory that carries a name, by which ThreadPoolManager reports its pool. */
public class TracingThreadFactory implements ThreadFactory {
    private final String factoryName;
    private final ThreadFactory delegate;

    public TracingThreadFactory(String factoryName, ThreadFactory delegate) {
        this.factoryName = factoryName;
        this.delegate = delegate;
    }

    public String getFactoryName() {
        return factoryName;
    }

    @Override
    public Thread newThread(Runnable r) {
        return delegate.newThread(r);
    }
}
