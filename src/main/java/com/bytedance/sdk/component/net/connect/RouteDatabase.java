package com.bytedance.sdk.component.net.connect;

import com.bytedance.sdk.component.net.http.Route;

import java.util.LinkedHashSet;
import java.util.Set;

/** Remembers routes that failed recently, so route selection tries them last. */
public final class RouteDatabase {
    private final Set<Route> failedRoutes = new LinkedHashSet<>();

    public synchronized void failed(Route route) {
        failedRoutes.add(route);
    }

    public synchronized boolean shouldPostpone(Route route) {
        return failedRoutes.contains(route);
    }
}
