package device.probe;

import android.content.Context;

/**
 * Asks the MSA device-id service for the id. That service's SDK is not in this build, so the callback
 * is told there is no id.
 */
public class MdidServiceFetcher {
    private final Context context;

    public MdidServiceFetcher(Context context) {
        this.context = context;
    }

    public void fetchMdid(IdDispatcher.IdCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }
}
