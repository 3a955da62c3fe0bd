package com.bytedance.sdk.component.net.http;

import java.net.InetAddress;
import java.util.List;

/** Told of the steps of a call; every method does nothing unless overridden. */
public class EventListener {
    public void dnsStart(Call call, String domainName) {
    }

    public void dnsEnd(Call call, String domainName, List<InetAddress> addresses) {
    }
}
