/*
 * Produces batches of connection routes for an address by pairing each candidate proxy with the
 * socket addresses reachable through it. Proxies come from the address's explicit proxy or from
 * its proxy selector, and each proxy's addresses are resolved only when next() reaches that proxy.
 * Routes that the route database asks to postpone are held back and returned only after every
 * proxy has been tried. connectFailed reports failures to the proxy selector and the route
 * database. The Selection type walks one batch.
 */
package com.bytedance.sdk.component.net.connect;

import com.bytedance.sdk.component.net.http.Address;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.net.http.EventListener;
import com.bytedance.sdk.component.net.http.Route;
import com.bytedance.sdk.component.net.http.internal.ProxyUtils;
import com.bytedance.sdk.component.request.TypeFourRewardHandler;
import com.common.decrypt_string;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Proxy.Type;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

public final class RouteSelector {
   private final com.bytedance.sdk.component.net.http.Address address;
   private final RouteDatabase routeDatabase;
   private final com.bytedance.sdk.component.net.http.Call call;
   private final com.bytedance.sdk.component.net.http.EventListener eventListener;
   /**
    * Replaced by resetProxies, which the constructor runs.
    */
   private List<Proxy> proxies = Collections.emptyList();
   private int nextProxyIndex;
   /**
    * Addresses for the proxy most recently returned by nextProxy; rebuilt for each proxy.
    */
   private List<InetSocketAddress> socketAddresses = Collections.emptyList();

   /**
    * Postponed routes, kept until no proxy remains and then returned together as one batch.
    */
   private final List<Route> failedRoutes = new ArrayList<>();

   public RouteSelector(
       Address address, RouteDatabase routeDatabase, Call call, EventListener eventListener) throws IOException {
      this.address = address;
      this.routeDatabase = routeDatabase;
      this.call = call;
      this.eventListener = eventListener;
      resetProxies(address.url(), address.proxy());
   }

   public boolean hasNext() {
      // Stays true after the proxies run out as long as postponed routes remain.
      return hasNextProxy() || !failedRoutes.isEmpty();
   }

   public RouteSelector.Selection next() throws IOException {
      if (!hasNext()) {
         throw new NoSuchElementException();
      } else {
         List routes = new ArrayList();

         // Moves through proxies until one yields at least one route that is not postponed,
         // collecting postponed routes on the way. Example: with proxies P1 and P2, where P1
         // resolves two addresses that are both postponed and P2 resolves one that is not, this
         // call returns P2's route. P1's two routes are kept, and a later call returns them once
         // no proxy is left.
         while (this.hasNextProxy()) {
            Proxy proxy = this.nextProxy();

            for (int i = 0, size = this.socketAddresses.size(); i < size; i++) {
               Route route =
                   new Route(this.address, proxy, this.socketAddresses.get(i));
               if (this.routeDatabase.shouldPostpone(route)) {
                  this.failedRoutes.add(route);
               } else {
                  routes.add(route);
               }
            }

            if (!routes.isEmpty()) {
               break;
            }
         }

         // Reached when the proxies are exhausted with no fresh route. The batch becomes the
         // postponed routes, and clearing them lets hasNext turn false afterwards.
         if (routes.isEmpty()) {
            routes.addAll(this.failedRoutes);
            this.failedRoutes.clear();
         }

         return new RouteSelector.Selection(routes);
      }
   }

   public void connectFailed(Route route, IOException failure) {
      // Direct routes are not reported to the proxy selector, and no route is reported when the
      // address has no selector.
      if (route.proxy().type() != Type.DIRECT && this.address.proxySelector() != null) {
         this.address.proxySelector().connectFailed(this.address.url().uri(), route.proxy().address(), failure);
      }

      // Every failure is recorded with routeDatabase, whose shouldPostpone is what next()
      // consults.
      this.routeDatabase.failed(route);
   }

   /**
    * An explicit proxy is used alone. Otherwise the selector's answer for the URI is used, and a
    * null or empty answer falls back to a direct connection.
    */
   private void resetProxies(TypeFourRewardHandler request, Proxy proxy) throws IOException {
      if (proxy != null) {
         this.proxies = Collections.singletonList(proxy);
      } else {
         try {
            List<Proxy> proxiesOrNull = this.address.proxySelector().select(request.uri());

            if (proxiesOrNull == null || proxiesOrNull.isEmpty()) {
               this.proxies = ProxyUtils.immutableListOf(new Proxy[]{Proxy.NO_PROXY});
            } else {
               this.proxies = ProxyUtils.immutableList(proxiesOrNull);
            }
         } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from the selector is rethrown as an IOException without
            // message or cause.
            throw new IOException();
         }
      }

      this.nextProxyIndex = 0;
   }

   private boolean hasNextProxy() {
      return this.nextProxyIndex < this.proxies.size();
   }

   private Proxy nextProxy() throws IOException {
      if (!this.hasNextProxy()) {
         throw new SocketException(decrypt_string.decrypt(new int[]{27772, 50, 19, 92, 14, 19, 9, 8, 25, 92, 8, 19, 92}) + this.address.url().host()
                 + decrypt_string.decrypt(new int[]{9070, 85, 78, 11, 22, 6, 15, 27, 29, 26, 11, 10, 78, 30, 28, 1, 22, 23, 78, 13, 1, 0, 8, 7, 9, 27, 28, 15, 26, 7, 1, 0, 29, 84, 78})
                 + this.proxies);
      } else {
         // The post-increment consumes the proxy, and its addresses are resolved right away so
         // next() can build routes from them.
         Proxy result = this.proxies.get(this.nextProxyIndex++);
         this.resetSocketAddresses(result);
         return result;
      }
   }

   private void resetSocketAddresses(Proxy proxy) throws IOException {
      this.socketAddresses = new ArrayList<>();
      String socketHost;
      int socketPort;
      // HTTP proxies are dialed at their own host and port; direct and SOCKS routes use the
      // target's host and port.
      if (proxy.type() != Type.DIRECT && proxy.type() != Type.SOCKS) {
         SocketAddress proxyAddress = proxy.address();
         if (!(proxyAddress instanceof InetSocketAddress)) {
            throw new IllegalArgumentException(
                decrypt_string.decrypt(
                    new int[] {
                             26647, 71, 101, 120, 111, 110, 57, 118, 115, 115, 101, 114, 100, 100, 63,
                             62, 55, 126, 100, 55, 121, 120, 99, 55, 118, 121, 55, 94, 121, 114, 99, 68,
                             120, 116, 124, 114, 99, 86, 115, 115, 101, 114, 100, 100, 45, 55
                    })
                    + proxyAddress.getClass());
         }

         InetSocketAddress proxyInetAddress = (InetSocketAddress) proxyAddress;
         socketHost = hostString(proxyInetAddress);
         socketPort = proxyInetAddress.getPort();
      } else {
         socketHost = this.address.url().host();
         socketPort = this.address.url().port();
      }

      // A port outside 1 to 65535 throws a SocketException naming the host and port.
      if (socketPort >= 1 && socketPort <= 65535) {
         if (proxy.type() == Type.SOCKS) {
            // For SOCKS the target stays unresolved, and no DNS events are reported.
            this.socketAddresses.add(InetSocketAddress.createUnresolved(socketHost, socketPort));
         } else {
            this.eventListener.dnsStart(this.call, socketHost);
            List<InetAddress> addresses = this.address.dns().lookup(socketHost);
            // An empty lookup leaves no addresses, so this proxy yields no routes. dnsStart has
            // fired, but dnsEnd is not reported.
            if (addresses.isEmpty()) {
               return;
            }

            this.eventListener.dnsEnd(this.call, socketHost, addresses);

            for (int i = 0, size = addresses.size(); i < size; i++) {
               InetAddress inetAddress = addresses.get(i);
               this.socketAddresses.add(new InetSocketAddress(inetAddress, socketPort));
            }
         }
      } else {
         throw new SocketException(decrypt_string.decrypt(new int[]{15300, 138, 171, 228, 182, 171, 177, 176, 161, 228, 176, 171, 228})
                 + socketHost + decrypt_string.decrypt(new int[]{19339, 177}) + socketPort + decrypt_string.decrypt(new int[]{56157, 102, 125, 45, 50, 47, 41, 125, 52, 46, 125, 50, 40, 41, 125, 50, 59, 125, 47, 60, 51, 58, 56}));
      }
   }

   /**
    * Returns the literal IP text when the socket address is resolved, and the stored host name
    * otherwise.
    */
   static String hostString(InetSocketAddress socketAddress) {
      InetAddress address = socketAddress.getAddress();
      if (address == null) {
         return socketAddress.getHostName();
      } else {
         return address.getHostAddress();
      }
   }

   /**
    * One batch of routes from RouteSelector.next, read in order by a cursor that only moves
    * forward.
    */
   public static final class Selection {
      private final List<Route> routes;
      private int nextIndex = 0;

      Selection(List<Route> routes) {
         this.routes = routes;
      }

      public boolean hasNext() {
         return this.nextIndex < this.routes.size();
      }

      public Route next() {
         if (!this.hasNext()) {
            throw new NoSuchElementException();
         } else {
            return this.routes.get(this.nextIndex++);
         }
      }

      public List<Route> getRoutes() {
         // Returns a copy, so changes made by the caller do not affect this selection.
         return new ArrayList<>(this.routes);
      }
   }
}
