/*
 * Turns a host name into its addresses, or throws UnknownHostException when it cannot.
 */
package com.ss.android.socialbase.downloader.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/** Resolves a host name. */
public interface DnsResolver {
    List<InetAddress> resolve(String domain) throws UnknownHostException;
}
