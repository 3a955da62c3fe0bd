package com.xiaomi.ad.mediation.sdk;

/** Holds the services the template widgets use: the image loader set by the host. */
public final class ih {
    private static final ih INSTANCE = new ih();

    private volatile ha imageLoader;

    public static ih a() {
        return INSTANCE;
    }

    public ha b() {
        return imageLoader;
    }

    public void a(ha loader) {
        this.imageLoader = loader;
    }
}
