/*
 * Reports whether the default data subscription's service state reads as 2 or 3, for callers using
 * the ServiceStateChecker interface. check delegates to isLimitedService. It requires a non-null
 * context, API 29 and a granted permission. It then gets the ServiceState from the manager or, per
 * subscription, by reflection, and passes it to isServiceStateLimited, which reads an int from the
 * state reflectively. Every failure path yields false.
 */
package com.bytedance.sdk.openadsdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.component.utils.ServiceStateChecker;
import com.common.decrypt_string;

import java.lang.reflect.Method;

public class TelephonyChecker implements ServiceStateChecker {

    @Override
    public boolean check(Context context, TelephonyManager tm) {
        return isLimitedService(context, tm);
    }

    /**
     * Returns false rather than throwing in these cases: a null context, API below 29, a
     * permission check that is not granted, or any failing reflective step.
     */
    private static boolean isLimitedService(Context context, TelephonyManager tm) {
        // checkSelfPermission needs API 23. Short-circuit evaluation runs it only after the API 29
        // check has passed.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || context.checkSelfPermission(decrypt_string.decrypt(new int[]{38389, 148, 155, 145, 135, 154, 156, 145, 219, 133, 144, 135, 152, 156, 134, 134, 156, 154, 155, 219, 167, 176, 180, 177, 170, 165, 189, 186, 187, 176, 170, 166, 161, 180, 161, 176})) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        try {
            ServiceState newState;
            int defaultDataSubId = getDefaultDataSubId();
            // INVALID_SUBSCRIPTION_ID is what getDefaultDataSubId returns below API 24; in that
            // case the manager's own service state is used.
            if (defaultDataSubId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                newState = tm.getServiceState();
            } else {
                // Looks up the per-subscription service state through reflection
                Method declaredMethod = TelephonyManager.class.getDeclaredMethod(decrypt_string.decrypt(new int[]{29585, 246, 244, 229, 194, 244, 227, 231, 248, 242, 244, 194, 229, 240, 229, 244, 215, 254, 227, 194, 228, 243, 226, 242, 227, 248, 243, 244, 227}), Integer.TYPE);
                declaredMethod.setAccessible(true);
                // Any lookup or invocation failure, such as the method being absent on a device,
                // lands in the catch and yields false.
                newState = (ServiceState) declaredMethod.invoke(tm, Integer.valueOf(defaultDataSubId));
            }
            return isServiceStateLimited(newState);
        } catch (Exception unused) {
            return false;
        }
    }

    private static int getDefaultDataSubId() {
        // N is API 24; below it no default data subscription id can be read, so the sentinel is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
    }

    private static boolean isServiceStateLimited(ServiceState serviceState) {
        try {
            // On a null state this getClass call throws NullPointerException, which the catch
            // turns into false.
            serviceState.getClass();
            Method method = serviceState.getClass().getMethod(decrypt_string.decrypt(new int[]{44364, 43, 41, 56, 2, 62, 31, 56, 45, 56, 41}));
            if (method != null) {
                method.setAccessible(true);
                int intValue = ((Integer) method.invoke(serviceState)).intValue();
                // Only values 2 and 3 yield true; any other value, such as 0 or 1, yields false.
                if (intValue == 3 || intValue == 2) {
                    return true;
                }
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }
}
