/*
 * Binds to an explicit component with a set action, waits up to two seconds for its binder, reads
 * an identifier through ServiceIdProxy and reports it to the callback. The prior getPackageInfo
 * call only probes, and its result and failures are ignored. Errors during the read are swallowed
 * without calling the callback. The service is unbound whenever the bind succeeded.
 */
package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 基于 Service 绑定获取设备标识.
 */
public class ServiceIdFetcher {
    static final long BIND_TIMEOUT_MS = 2000;
    private final Context context;

    public ServiceIdFetcher(Context context) {
        this.context = context;
    }

    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1024);
    ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Blocks only if 1024 binders are already queued; an interrupted or failed put is
                // dropped, and fetchId then times out.
                binderQueue.put(service);
            } catch (Exception e) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public void fetchId(IdDispatcher.IdCallback callback) {
        try {
            PackageManager pm = context.getPackageManager();
            String pkg = decrypt_string.decrypt(new int[]{});
            pm.getPackageInfo((String) NativeBridge.call(0x1000001, 0, 0, pkg, new byte[]{}), 0);
        } catch (Exception e) {
        }
        Intent intent = new Intent();
        intent.setAction((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        intent.setComponent(new ComponentName((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}), (String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{})));
        if (context.bindService(intent, connection,
                Context.BIND_AUTO_CREATE)) {
            try {
                // Null after the 2000 ms timeout; the null binder still reaches ServiceIdProxy,
                // and anything it throws is caught below without a callback.
                IBinder binder = binderQueue.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                ServiceIdProxy firstIdBinderProxy = new ServiceIdProxy(binder);
                String firstId = firstIdBinderProxy.queryServiceId();
                if (callback != null) {
                    callback.onResult(firstId);
                }
            } catch (Exception e) {
            } finally {
                // Unbinds after success, timeout or failure, but only when bindService returned
                // true.
                context.unbindService(connection);
            }
        }
    }
}
