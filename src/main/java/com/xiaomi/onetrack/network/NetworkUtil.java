/*
 * Answers two connectivity questions for the SDK: whether a network is up, and what kind it is.
 * Both paths first check OneTrack.isRestrictGetNetworkInfo(). When that is set they answer from
 * ConfigProvider.isEnabled() and never query the system. Otherwise they read the active
 * NetworkInfo from ConnectivityManager: isNetworkConnected goes through isConnectedOrConnecting
 * with the context from AppContextHolder, and getNetworkType uses the context passed in.
 * Exceptions are logged and turned into false or UNKNOWN, so callers never see them thrown.
 */
package com.xiaomi.onetrack.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.common.decrypt_string;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.config.ConfigProvider;
import com.xiaomi.onetrack.app.AppContextHolder;
import com.xiaomi.onetrack.util.Logger;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";
    /**
     * These constants are used only as case labels in the subtype switch of getNetworkType.
     */
    private static final int NETWORK_TYPE_GSM = 16;
    private static final int NETWORK_TYPE_TD_SCDMA = 17;
    private static final int NETWORK_TYPE_IWLAN = 18;
    private static final int NETWORK_TYPE_LTE_CA = 19;
    private static final int NETWORK_TYPE_NR = 20;

    /**
     * Under the restriction a config flag stands in for real connectivity, so true here does not
     * mean a network was actually seen.
     */
    public static boolean isNetworkConnected() {
        if (OneTrack.isRestrictGetNetworkInfo()) {
            return ConfigProvider.isEnabled();
        }
        return isConnectedOrConnecting();
    }

    public static boolean isConnectedOrConnecting() {
        String tag = decrypt_string.decrypt(new int[]{40329, 199, 236, 253, 254, 230, 251, 226, 220, 253, 224, 229});
        Context context = AppContextHolder.getContext();
        // With no application context the method returns false and logs nothing.
        if (context != null) {
            Exception error;
            try {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{12514, 129, 141, 140, 140, 135, 129, 150, 139, 148, 139, 150, 155}))).getActiveNetworkInfo();
                // Both catch blocks feed the same error log. A failure in getSystemService, the
                // cast, getActiveNetworkInfo, logging or the final check therefore ends as false.
                // A null service surfaces as a NullPointerException caught by the outer block.
                try {
                    Logger.d(tag, decrypt_string.decrypt(new int[]{15970, 7, 26, 7, 1, 23, 22, 7, 66, 5, 7, 22, 35, 1, 22, 11, 20, 7, 44, 7, 22, 21, 13, 16, 9, 43, 12, 4, 13, 74, 75}));
                    if (activeNetworkInfo != null) {
                        // This is also true while a link is still being set up, unlike the
                        // isConnected check in getNetworkType.
                        return activeNetworkInfo.isConnectedOrConnecting();
                    }
                    return false;
                } catch (Exception e) {
                    error = e;
                }
            } catch (Exception e) {
                error = e;
            }
            // error is always assigned here, because this line is reached only through one of the
            // catch blocks.
            Logger.e(tag, decrypt_string.decrypt(new int[]{11630, 7, 29, 32, 11, 26, 25, 1, 28, 5, 45, 1, 0, 0, 11, 13, 26, 11, 10, 78, 11, 22, 13, 11, 30, 26, 7, 1, 0, 78, 84, 78}) + error.getMessage());
        }
        return false;
    }

    public static OneTrack.NetType getNetworkType(Context context) {
        String tag = decrypt_string.decrypt(new int[]{35805, 147, 184, 169, 170, 178, 175, 182, 136, 169, 180, 177});
        // With the restriction on, only CONNECTED or NOT_CONNECTED is returned, never a transport
        // or a radio generation.
        if (OneTrack.isRestrictGetNetworkInfo()) {
            if (ConfigProvider.isEnabled()) {
                return OneTrack.NetType.CONNECTED;
            }
            return OneTrack.NetType.NOT_CONNECTED;
        }
        Exception error;
        // A null context throws inside this try and ends as UNKNOWN after logging, not as
        // NOT_CONNECTED.
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{26385, 114, 126, 127, 127, 116, 114, 101, 120, 103, 120, 101, 104}))).getActiveNetworkInfo();
            try {
                Logger.d(tag, decrypt_string.decrypt(new int[]{7013, 0, 29, 0, 6, 16, 17, 0, 69, 2, 0, 17, 36, 6, 17, 12, 19, 0, 43, 0, 17, 18, 10, 23, 14, 44, 11, 3, 10, 77, 76}));
                // A network that is only connecting fails isConnected and falls through to
                // NOT_CONNECTED.
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        return OneTrack.NetType.WIFI;
                    }
                    // Mobile links are classed by radio subtype. For example, subtype 13 (LTE)
                    // gives MOBILE_4G and 20 gives MOBILE_5G.
                    if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // The local constants give TelephonyManager's NETWORK_TYPE_* values 16 to 20.
                        switch (activeNetworkInfo.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                            case NETWORK_TYPE_GSM:
                                return OneTrack.NetType.MOBILE_2G;
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case NETWORK_TYPE_TD_SCDMA:
                                return OneTrack.NetType.MOBILE_3G;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case NETWORK_TYPE_IWLAN:
                            case NETWORK_TYPE_LTE_CA:
                                return OneTrack.NetType.MOBILE_4G;
                            case NETWORK_TYPE_NR:
                                return OneTrack.NetType.MOBILE_5G;
                            // Any subtype not listed, such as 0 for an unknown radio, gives
                            // UNKNOWN even though the link is connected.
                            default:
                                return OneTrack.NetType.UNKNOWN;
                        }
                    } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        return OneTrack.NetType.ETHERNET;
                    }
                    // A connected link of any other type, such as Bluetooth or VPN, is reported as
                    // UNKNOWN.
                    return OneTrack.NetType.UNKNOWN;
                }
                return OneTrack.NetType.NOT_CONNECTED;
            } catch (Exception e) {
                error = e;
            }
        } catch (Exception e) {
            error = e;
        }
        // UNKNOWN here marks a failure. It differs from NOT_CONNECTED, which means the query
        // worked and found no connected network.
        Logger.e(tag, decrypt_string.decrypt(new int[]{226, 133, 135, 150, 172, 135, 150, 149, 141, 144, 137, 177, 150, 131, 150, 135, 194, 135, 144, 144, 141, 144}), error);
        return OneTrack.NetType.UNKNOWN;
    }
}
