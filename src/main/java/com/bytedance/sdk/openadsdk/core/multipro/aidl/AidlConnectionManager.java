/*
 * Hands callers the registry binder for a code, taking it from BinderPoolService's pool once that
 * is bound and from a local pool until then. The one instance is created lazily with
 * double-checked locking, and in multi-process mode its constructor starts the bind. The
 * ServiceConnection stores the pool when the service connects and clears it on disconnect.
 * Meanwhile getBinder asks to bind again on each call and answers from the local pool, so callers
 * get a registry in this process rather than null.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessUtils;

/**
 * Hands out the binders of the cross-process registries by code. In multi-process mode it binds
 * BinderPoolService and asks its pool; in one process the pool is used directly.
 */
public class AidlConnectionManager {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile AidlConnectionManager instance;

    private final Context context;
    private final BinderPoolService.BinderPool localPool = new BinderPoolService.BinderPool();
    private volatile BinderPoolService.BinderPool remotePool;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a binder that is a BinderPool object in this process is kept; any other binder
            // leaves remotePool as it was.
            if (service instanceof BinderPoolService.BinderPool) {
                remotePool = (BinderPoolService.BinderPool) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            remotePool = null;
        }
    };

    private AidlConnectionManager(Context context) {
        // Keeps the application context when there is one, so the singleton holds no shorter-lived
        // context; a null context stays null, and bind then returns without doing anything.
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (MultiProcessUtils.isMultiProcess()) {
            bind();
        }
    }

    public static AidlConnectionManager getInstance(Context context) {
        // The context of the first call is the one kept; later calls get the same instance
        // whatever context they pass.
        if (instance == null) {
            synchronized (AidlConnectionManager.class) {
                if (instance == null) {
                    instance = new AidlConnectionManager(context);
                }
            }
        }
        return instance;
    }

    private void bind() {
        if (context == null) {
            return;
        }
        // A failed bind is logged and swallowed; getBinder then keeps answering from the local
        // pool.
        try {
            context.bindService(new Intent(context, BinderPoolService.class), connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            LogUtils.e("AidlConnectionManager", "bind failed", e);
        }
    }

    /** The registry binder of the code, or null for an unknown code. */
    public IBinder getBinder(int code) {
        // remotePool is read once, so a disconnect during the call cannot change which pool
        // answers. An unknown code, such as 2, gets null from either pool.
        BinderPoolService.BinderPool pool = remotePool;
        if (pool == null && MultiProcessUtils.isMultiProcess()) {
            bind();
        }
        return (pool != null ? pool : localPool).queryBinder(code);
    }

    /** The same as getBinder. */
    public IBinder queryBinder(int code) {
        return getBinder(code);
    }
}
