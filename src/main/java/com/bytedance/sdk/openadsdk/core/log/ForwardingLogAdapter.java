/*
 * Routes each entry logged through LogUtils to the RemoteLogger call for its Android log level.
 * VERBOSE and DEBUG keep a throwable through their own variants, INFO and WARN pass on only the
 * message, and every other level is logged as an error.
 */
package com.bytedance.sdk.openadsdk.core.log;

import android.util.Log;

import com.bytedance.sdk.component.utils.LogUtils;

/**
 * Hands every line the SDK logs through LogUtils on to the remote logger, at its level.
 */
public class ForwardingLogAdapter implements LogUtils.LogAdapter {
    @Override
    public void log(int level, String tag, String msg, Throwable th) {
        switch (level) {
            case Log.VERBOSE:
                if (th != null) {
                    RemoteLogger.verboseWithThrowable(tag, msg, th);
                } else {
                    RemoteLogger.verbose(tag, msg);
                }
                break;
            case Log.DEBUG:
                if (th != null) {
                    RemoteLogger.debugWithThrowable(tag, msg, th);
                } else {
                    RemoteLogger.debug(tag, msg);
                }
                break;
            case Log.INFO:
                // At INFO and WARN any throwable is dropped, so only the tag and message reach the
                // remote logger.
                RemoteLogger.info(tag, msg);
                break;
            case Log.WARN:
                RemoteLogger.warn(tag, msg);
                break;
            // ERROR, ASSERT and any unknown level land here; a given throwable is logged on its
            // own before the error message.
            default:
                if (th != null) {
                    RemoteLogger.logThrowable(tag, th);
                }
                RemoteLogger.error(tag, msg);
                break;
        }
    }
}
