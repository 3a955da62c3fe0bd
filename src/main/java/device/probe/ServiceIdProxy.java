package device.probe;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * The id service found by component.
 */
public class ServiceIdProxy extends RemoteServiceProxy {

    public ServiceIdProxy(IBinder remote) {
        super(remote);
    }

    public String queryServiceId() throws RemoteException {
        return fetchRemoteString();
    }
}
