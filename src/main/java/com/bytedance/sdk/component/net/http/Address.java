package com.bytedance.sdk.component.net.http;

import com.bytedance.sdk.component.request.TypeFourRewardHandler;

import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Where a connection goes: the origin URL, how its host names are resolved, and the proxy to use
 * (a fixed one, or else whatever the proxy selector picks).
 */
public final class Address {

    /** Resolves a host name to its addresses. */
    public interface Dns {
        Dns SYSTEM = new Dns() {
            @Override
            public List<InetAddress> lookup(String hostname) throws UnknownHostException {
                return Arrays.asList(InetAddress.getAllByName(hostname));
            }
        };

        List<InetAddress> lookup(String hostname) throws UnknownHostException;
    }

    private final TypeFourRewardHandler url;
    private final Dns dns;
    private final ProxySelector proxySelector;
    private final Proxy proxy;

    public Address(TypeFourRewardHandler url, Dns dns, ProxySelector proxySelector, Proxy proxy) {
        this.url = url;
        this.dns = dns;
        this.proxySelector = proxySelector;
        this.proxy = proxy;
    }

    public TypeFourRewardHandler url() {
        return url;
    }

    public Dns dns() {
        return dns;
    }

    public ProxySelector proxySelector() {
        return proxySelector;
    }

    public Proxy proxy() {
        return proxy;
    }
}
