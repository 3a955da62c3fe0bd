/*
 * Reads a ThreadGroup held in a static field of ThreadGroup by reflection, and counts the live
 * threads in that group. Neither method throws: a failed lookup yields null or 0, and a failed
 * enumeration falls back to the activeCount estimate.
 */
package com.bytedance.sdk.component.pool;

import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.lang.reflect.Field;

public final class ThreadGroupUtils {

    private static void logThrowable(Throwable e) {
        String msg = String.valueOf(e.getMessage());
        LogUtils.log(decrypt_string.decrypt(new int[]{54115, 51, 23, 11, 17, 6, 2, 7, 54, 23, 10, 15}), msg);
    }

    public static int countActiveThreads() {
        ThreadGroup group = getRootThreadGroup();
        if (group == null) return 0;
        int nAlloc = group.activeCount();
        int n = nAlloc;
        // Allocates 1.5 times the estimate, e.g. 8 active gives 12 slots, so threads started
        // between activeCount and enumerate still fit.
        int m = n + n / 2;
        Thread[] threads = new Thread[m];
        try {
            n = group.enumerate(threads);
        } catch (Throwable e) {
            n = nAlloc;
        }
        return n;
    }

    public static ThreadGroup getRootThreadGroup() {
        String fieldName = decrypt_string.decrypt(new int[]{56997, 214, 220, 214, 209, 192, 200, 241, 205, 215, 192, 196, 193, 226, 215, 202, 208, 213});
        try {
            Field tgroupFld = ThreadGroup.class.getDeclaredField(fieldName);
            tgroupFld.setAccessible(true);
            // Passing the class as the receiver works only for a static field; any reflection
            // failure is logged and yields null.
            return (ThreadGroup) tgroupFld.get(ThreadGroup.class);
        } catch (Exception e) {
            logThrowable(e);
        }
        return null;
    }
}
