package com.xiaomi.ad.mediation.sdk;

/** A widget whose image is set by URL (a button icon, for one). */
public interface MediationClickable {
    void setSrc(String src);
}
