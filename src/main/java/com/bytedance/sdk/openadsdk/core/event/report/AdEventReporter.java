/*
 * Pairs one publisher event listener with the ad model it reports on, both fixed at construction.
 * Because the constructor is private, Factory.create is the only way to build one from outside
 * this class. It adds no checks, so either value may be null.
 */
package com.bytedance.sdk.openadsdk.core.event.report;

import com.bytedance.sdk.openadsdk.adapi.nativead.listener.AdEventListener;
import com.bytedance.sdk.openadsdk.core.config.AdModel;

/** The publisher's event listener of one native ad, which the ad's views report to. */
public class AdEventReporter {
    private final AdEventListener listener;
    private final AdModel adModel;

    private AdEventReporter(AdEventListener listener, AdModel adModel) {
        this.listener = listener;
        this.adModel = adModel;
    }

    public AdEventListener getListener() {
        return listener;
    }

    public AdModel getAdModel() {
        return adModel;
    }

    public static class Factory {
        public static AdEventReporter create(AdEventListener listener, AdModel adModel) {
            return new AdEventReporter(listener, adModel);
        }
    }
}
