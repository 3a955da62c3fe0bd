package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Tells whether the phone's mobile service is limited (emergency only or out of service), for the
 * network-type check.
 */
public interface ServiceStateChecker {
    boolean check(Context context, TelephonyManager tm);
}
