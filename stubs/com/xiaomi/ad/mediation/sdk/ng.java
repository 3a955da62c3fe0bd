package com.xiaomi.ad.mediation.sdk;

import java.util.List;
import java.util.Map;

/**
 * The crash monitor's report parameters (outside code's interface; the SDK's are CrashReportParams):
 * the ids and the app and device facts a crash report carries.
 */
public interface ng {
    /** The device's id for the report. */
    String yp();

    /** The app's key. */
    String e();

    /** The user id; null when none. */
    String ut();

    /** The patch versions; null when none. */
    List<String> q();

    /** The plug-in versions; null when none. */
    Map<String, Integer> b();

    /** The common parameters of the crash upload. */
    Map<String, Object> av();

    /** The header of a crash report. */
    Map<String, Object> p();
}
