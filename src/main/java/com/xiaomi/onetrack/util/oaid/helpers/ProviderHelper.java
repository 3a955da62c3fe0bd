package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidProvider;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Asks the device's OAID service over binder: it binds to the service that answers OAID_ACTION and
 * reads the id through IOaidProvider. Gives null when no such service answers in time, or when
 * called on the main thread (the bind answers there).
 */
public class ProviderHelper {
    public static final String OAID_ACTION = "com.xiaomi.onetrack.action.OAID_SERVICE";
    private static final String TAG = "ProviderHelper";
    static final long BIND_TIMEOUT_MS = 2000;

    public String getOaid(Context context) {
        IBinder binder = null;
        ServiceConnection connection = null;
        try {
            final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    if (service != null) {
                        queue.offer(service);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            if (!bind(context, OAID_ACTION, connection)) {
                connection = null;
                return null;
            }
            binder = queue.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            if (binder == null) {
                return null;
            }
            IOaidProvider provider = IOaidProvider.Stub.asInterface(binder);
            return provider == null ? null : provider.getOaid();
        } catch (Exception e) {
            Logger.w(TAG, "oaid service failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                try {
                    context.unbindService(connection);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Binds to the first service answering the action; false when there is none or on the main thread. */
    static boolean bind(Context context, String action, ServiceConnection connection) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return false;
        }
        Intent intent = new Intent(action);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return false;
        }
        ResolveInfo info = services.get(0);
        intent.setClassName(info.serviceInfo.packageName, info.serviceInfo.name);
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }
}
