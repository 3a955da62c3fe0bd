package com.xiaomi.ad.mediation.sdk;

/** Named widget events, as the engine hands them out. */
public interface ht extends AdEventListener {
    class a extends AdEventListener.AdEventType {
        public a(String name) {
            super(name);
        }
    }
}
