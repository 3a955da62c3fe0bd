package device.probe;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * The id service found by package.
 */
public class PackageIdProxy extends RemoteServiceProxy {

    public PackageIdProxy(IBinder remote) {
        super(remote);
    }

    public String queryPackageId() throws RemoteException {
        return fetchRemoteString();
    }
}
