/*
 * A process-wide singleton wraps the system ConnectivityManager to classify the current connection
 * and to get hold of a cellular network with internet access. getNetworkType returns a small
 * integer code. requestAvailableNetwork reuses the network it remembers while that network is
 * usable. Otherwise it replaces the registered callback with a new cellular request and reports
 * the result through Listener. activeNetwork, networkLost and networkCallback are shared between
 * caller threads and system callbacks, and unregisterCallback resets the callback and the
 * remembered network. If ConnectivityManager is missing, type queries return 0 and requests report
 * null.
 */
package com.bytedance.sdk.openadsdk.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import com.common.decrypt_string;

import java.lang.reflect.Method;

public class NetworkMonitor {

    /**
     * Receives a network or null. The call may come on the caller's thread or later on a system
     * callback thread.
     */
    public interface Listener {
        void onNetworkReady(Network network);
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance.
     */
    private static volatile NetworkMonitor instance;

    /**
     * Only the first call's context is used. Contexts passed on later calls are ignored.
     */
    public static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (NetworkMonitor.class) {
                if (instance == null) {
                    instance = new NetworkMonitor(context);
                }
            }
        }
        return instance;
    }

    private ConnectivityManager connectivityManager;
    private ConnectivityManager.NetworkCallback networkCallback;
    private Network activeNetwork;
    private boolean networkLost;

    private NetworkMonitor(Context context) {
        try {
            // If the lookup fails, connectivityManager stays null, and each public method checks
            // for that before using it.
            connectivityManager = (ConnectivityManager)
                    context.getSystemService(decrypt_string.decrypt(new int[]{22645, 22, 26, 27, 27, 16, 22, 1, 28, 3, 28, 1, 12}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 通过反射调用 ConnectivityManager 的隐藏方法，失败时返回 false
    private static boolean queryHiddenFlag(ConnectivityManager connectivityManager) {
        // Looks up a declared no-argument method by a decoded name and unboxes its boolean result.
        // Any failure, including the platform blocking hidden methods, gives false, so callers
        // fall back to the plain Wi-Fi result.
        try {
            Class<?> cmClass = ConnectivityManager.class;
            Method method = cmClass.getDeclaredMethod(decrypt_string.decrypt(new int[]{56887, 80, 82, 67, 122, 88, 85, 94, 91, 82, 115, 86, 67, 86, 114, 89, 86, 85, 91, 82, 83}));
            method.setAccessible(true);
            return (boolean) method.invoke(connectivityManager);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Codes: 0 none or error, 1 Wi-Fi, 2 cellular, 3 Wi-Fi with the reflected flag set, 4 VPN (API
     * 23 and later only), 5 any other type.
     */
    public int getNetworkType() {
        try {
            NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (networkInfo == null || !networkInfo.isAvailable()) {
                return 0;
            }

            // Below API 23 only the legacy NetworkInfo type is used, so any type other than Wi-Fi
            // or mobile maps to 5.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                int type = networkInfo.getType();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    if (queryHiddenFlag(connectivityManager)) {
                        return 3;
                    } else {
                        return 1;
                    }
                } else if (type == ConnectivityManager.TYPE_MOBILE) {
                    return 2;
                } else {
                    // 其他类型都返回 type=5
                    return 5;
                }
            } else {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    if (capabilities != null) {
                        boolean isVpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                        boolean isCellular = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
                        boolean isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);

                        // VPN is checked first, so a VPN running over Wi-Fi reports 4, not 1 or 3.
                        if (isVpn) {
                            return 4;
                        } else {
                            // The reflected flag matters only together with Wi-Fi: a true flag on
                            // a cellular network still gives 2.
                            if (queryHiddenFlag(connectivityManager) && isWifi) {
                                return 3;
                            }
                            if (isWifi) {
                                return 1;
                            } else if (isCellular) {
                                return 2;
                            } else {
                                // 其他类型都返回 type=5
                                return 5;
                            }
                        }
                    }
                }
                // 如果没有活动网络或无法获取网络能力，返回 type=0
                return 0;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * The listener may be called right away, later from the system callback, or never, because no
     * timeout is set on the request.
     */
    public void requestAvailableNetwork(Listener listener) {
        if (connectivityManager == null) {
            listener.onNetworkReady(null);
            return;
        }

        // Fast path: reuse the network from the last onAvailable, unless onLost has fired since or
        // the system no longer reports it as available.
        if (activeNetwork != null && !networkLost) {
            NetworkInfo info = connectivityManager.getNetworkInfo(activeNetwork);
            if (info != null && info.isAvailable()) {
                listener.onNetworkReady(activeNetwork);
                return;
            }
        }

        // Only one callback is kept registered. If unregistering the old one throws, the field is
        // cleared and then replaced by the new callback anyway.
        if (networkCallback != null) {
            try {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                networkCallback = null;
            }
        }

        // The request asks for a cellular network with internet capability, so it can be satisfied
        // even while Wi-Fi is the default network.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();

        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                try {
                    // activeNetwork is stored before the listener runs. If the listener throws,
                    // activeNetwork is cleared, the listener is called again with null, and
                    // networkLost keeps its old value.
                    activeNetwork = network;
                    listener.onNetworkReady(network);
                    networkLost = false;
                } catch (Exception e) {
                    activeNetwork = null;
                    listener.onNetworkReady(null);
                }
            }

            @Override
            public void onLost(Network network) {
                // Only records the loss. The next request then skips the fast path and registers a
                // new callback.
                networkLost = true;
            }
        };

        try {
            connectivityManager.requestNetwork(request, networkCallback);
        } catch (Exception e) {
            // requestNetwork can throw, for example a SecurityException when the app lacks the
            // required permission, and the listener then gets null.
            listener.onNetworkReady(null);
        }
    }

    /**
     * Clears both the callback and the remembered network so the next request registers fresh. If
     * unregistering throws, both fields keep their values.
     */
    public synchronized void unregisterCallback() {
        if (connectivityManager == null) {
            return;
        }
        try {
            if (networkCallback == null) {
                return;
            }
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            activeNetwork = null;
        } catch (Exception ignored) {
        }
    }
}
