package com.tencent.mm.opensdk.diffdev.a;

import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the owner's listeners, on the owner's handler thread, that the QR code was scanned.
 */
final class c implements Runnable {
    private final b forwarder;

    c(b forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void run() {
        List<OAuthListener> listeners = new ArrayList<OAuthListener>(forwarder.f.c);
        for (OAuthListener listener : listeners) {
            listener.onQrcodeScanned();
        }
    }
}
