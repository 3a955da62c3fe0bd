/*
 * Binds to a service named by an explicit package and class, waits up to two seconds for its
 * binder, reads a string from it through RemoteServiceProxy and hands that string to the callback.
 * The connection callback passes the binder to the waiting fetchId thread through binderQueue. If
 * fetchId blocks the main thread, which is where onServiceConnected is delivered, the poll can
 * only time out.
 */
package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 按类名直接绑定 Service 获取设备标识.
 */
public class DirectServiceFetcher {
    /**
     * Longest time fetchId waits for onServiceConnected after bindService has returned true.
     */
    static final long BIND_TIMEOUT_MS = 2000;
    private final Context context;

    public DirectServiceFetcher(Context context) {
        this.context = context;
    }

    /**
     * Hand-off point between the connection callback, which offers each binder, and fetchId, which
     * takes one with a timed poll.
     */
    final LinkedBlockingQueue<RemoteServiceProxy> binderQueue = new LinkedBlockingQueue<RemoteServiceProxy>(1024);
    ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            binderQueue.offer(new RemoteServiceProxy(service));
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public void fetchId(IdDispatcher.IdCallback callback) {
        Intent intent = new Intent();
        intent.setClassName((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}), (String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        if (context.bindService(intent, connection,
                Context.BIND_AUTO_CREATE)) {
            try {
                // Gives null after 2000 ms without a connection; the callback is then never
                // called, and the caller sees no answer.
                RemoteServiceProxy binderProxy = binderQueue.poll(BIND_TIMEOUT_MS, TimeUnit.MILLISECONDS);
                if (binderProxy != null) {
                    String id = binderProxy.fetchRemoteString();
                    if (callback != null) {
                        callback.onResult(id);
                    }
                }
            } catch (Throwable e) {
            }
            // Reached only after a successful bind, whether the read succeeded, timed out or
            // threw, since every Throwable is swallowed above.
            context.unbindService(connection);
        }
    }
}
