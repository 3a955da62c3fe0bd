package device.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.decrypt_string;

/**
 * 按类名直接绑定 Service 获取设备标识.
 */
public class DirectServiceFetcher {
    private final Context context;

    public DirectServiceFetcher(Context context) {
        this.context = context;
    }

    RemoteServiceProxy binderProxy;
    ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            binderProxy = new RemoteServiceProxy(service);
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
                if (binderProxy != null) {
                    String id = binderProxy.fetchRemoteString();
                    if (callback != null) {
                        callback.onResult(id);
                    }
                }
            } catch (Throwable e) {
            }
            context.unbindService(connection);
        }
    }
}
