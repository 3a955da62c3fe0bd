package device.probe;

import android.content.Context;

/**
 * Reads the device id that one vendor's ROM keeps for apps. Which store holds it is not known to this
 * build (no vendor ROM here), so it answers no id and the dispatcher reports none.
 */
public class VendorIdReader {
    private final Context context;

    public VendorIdReader(Context context) {
        this.context = context;
    }

    public String readVendorId() {
        return null;
    }
}
