/*
 * Singleton ErrorHandler that turns exceptions, warnings and info messages into events for the
 * global event listener at levels 1, 2 and 3. Each event carries a message and a stack trace in
 * JSON. All three are skipped when the extra config's flag under the decoded key is anything but
 * 1, and it defaults to 1. When isolate is true, which the shorter overloads pass, a debuggable
 * app throws DebugException before anything is reported.
 */
package com.ss.android.downloadlib.log;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.ss.android.download.api.error.ErrorHandler;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.analytics.PackageUtils;
import com.ss.android.socialbase.appdownloader.install.EnvironmentChecker;

import org.json.JSONObject;

public class Logger implements ErrorHandler {

    public static Logger getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void logException(Throwable e, String message) {
        // The ErrorHandler entry point always uses isolate true.
        logException(true, e, message);
    }

    public void logException(boolean isolate, Throwable e, String message) {
        if (isLogDisabled()) {
            return;
        }

        if (e == null) {
            // A null throwable is replaced so the trace and message lookups have an object. The
            // message is then null unless the caller supplied one.
            e = new Throwable();
        }

        if (isolate) {
            throwIfDebuggable(e);
        }

        JSONObject jsonObject = new JSONObject();
        // An empty or null message falls back to the throwable's own message.
        if (TextUtils.isEmpty(message)) {
            message = e.getMessage();
        }
        PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{38802, 255, 225, 245}), message);
        String exceptionStack = Log.getStackTraceString(e);
        PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{35327, 140, 139, 158, 156, 148}), exceptionStack);

        DownloadGlobals.getEventListener().onEvent(decrypt_string.decrypt(new int[]{24492, 223, 201, 222, 218, 197, 207, 201, 243, 216, 216, 200, 195, 219, 194, 192, 195, 205, 200, 201, 222}), 1, jsonObject);
    }

    public void logWarning(String message) {
        logWarning(true, message);
    }

    public void logWarning(boolean isolate, String message) {
        if (isLogDisabled()) {
            return;
        }

        if (isolate) {
            // Only the message is carried into the RuntimeException, so the debug failure points
            // here rather than at an earlier error.
            throwIfDebuggable(new RuntimeException(message));
        }

        JSONObject jsonObject = new JSONObject();
        PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{54260, 153, 135, 147}), message);
        // A fresh Throwable is captured here, so the reported trace shows the call site of
        // logWarning.
        String stack = getStackTrace(new Throwable());
        PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{44153, 10, 13, 24, 26, 18}), stack);
        DownloadGlobals.getEventListener().onEvent(decrypt_string.decrypt(new int[]{55715, 208, 198, 209, 213, 202, 192, 198, 252, 215, 215, 199, 204, 212, 205, 207, 204, 194, 199, 198, 209}), 2, jsonObject);
    }

    public void logInfo(String message) {
        logInfo(true, message);
    }

    public void logInfo(boolean isolate, String message) {
        if (isLogDisabled()) {
            return;
        }

        if (isolate) {
            throwIfDebuggable(new RuntimeException(message));
        }

        JSONObject jsonObject = new JSONObject();
        PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{11619, 14, 16, 4}), message);
        // As in logWarning, the trace is of the logging call itself, and only the event level (3)
        // differs.
        String stack = getStackTrace(new Throwable());
        PackageUtils.putJsonSafely(jsonObject, decrypt_string.decrypt(new int[]{43312, 67, 68, 81, 83, 91}), stack);
        DownloadGlobals.getEventListener().onEvent(decrypt_string.decrypt(new int[]{13926, 21, 3, 20, 16, 15, 5, 3, 57, 18, 18, 2, 9, 17, 8, 10, 9, 7, 2, 3, 20}), 3, jsonObject);
    }

    private void throwIfDebuggable(Throwable e) {
        if (EnvironmentChecker.isDebuggable(DownloadGlobals.getContext())) {
            // The throw happens before the JSON is built, so in a debuggable app no event is sent
            // for an isolated call.
            throw new DebugException(e);
        }
    }

    public static String getStackTrace(Throwable e) {
        String result = null;
        try {
            // Returns null when getStackTraceString throws, and callers store that null as the
            // stack value.
            result = Log.getStackTraceString(e);
        } catch (Exception exception) {
        }
        return result;
    }

    private boolean isLogDisabled() {
        // A missing key reads as 1, so logging stays enabled. Any other value, for example 0,
        // disables all three log methods.
        return DownloadGlobals.getExtraConfigJson().optInt(decrypt_string.decrypt(new int[]{50880, 165, 174, 161, 162, 172, 165, 159, 173, 175, 174, 169, 180, 175, 178}), 1) != 1;
    }

    public static class InstanceHolder {
        /**
         * Created on first access to InstanceHolder through getInstance, using Java's lazy class
         * initialization.
         */
        private static Logger INSTANCE = new Logger();
    }

}
