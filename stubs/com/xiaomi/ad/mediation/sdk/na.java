package com.xiaomi.ad.mediation.sdk;

/**
 * The crash monitor's crash filter (outside code's interface; the SDK's is CrashFilter): whether a
 * crash belongs to the SDK, which then handles it.
 */
public interface na {
    /** Claims the crash of the thread (true) or leaves it to others (false). */
    boolean p(Throwable throwable, Thread thread);

    /** Whether the main thread is running the SDK's code now (an ANR of the SDK). */
    boolean p();
}
