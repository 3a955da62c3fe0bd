/*
 * Delivers crash SDK events (a generated log, a crash restart, a stats increment, a pre-upload
 * file check and a callback-info request) to one optional ICrashClient, and for the first four of
 * these also to registered ValueCallback<Bundle> listeners. Each notify method calls the client
 * first inside a try/catch, then walks the matching listener list while holding that list's
 * monitor and gives every listener a freshly built Bundle. The add methods create each list lazily
 * under a shared lock, and the volatile fields make a newly created list visible to notifying
 * threads. Exceptions from the client or listeners are logged through FileUtil.logError and never
 * reach the caller, except in getCallbackInfo.
 */
package com.uc.crashsdk;

import android.os.Bundle;
import android.webkit.ValueCallback;

import com.common.decrypt_string;
import com.uc.crashsdk.file.FileUtil;
import com.uc.crashsdk.file.LogUtil;
import com.uc.crashsdk.export.ICrashClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CrashCallbacks {
    /**
     * Null until setCrashClient is called; while null, only listeners are notified and the filter
     * and info methods return their defaults.
     */
    private static ICrashClient client;

    // Maximum number of callbacks accepted per list
    private static int maxCallbacks = 3;
    /**
     * Guards only the creation of the four lists; adding and iterating synchronize on the list
     * object itself.
     */
    private static final Object lock = new Object();
    private static volatile List<ValueCallback<Bundle>> logCallbacks;
    private static volatile List<ValueCallback<Bundle>> processLogCallbacks;
    private static volatile List<ValueCallback<Bundle>> restartCallbacks;
    private static volatile List<ValueCallback<Bundle>> statsCallbacks;

    public static void setCrashClient(ICrashClient crashClient) {
        client = crashClient;
    }

    /**
     * An empty path logs an error and returns before the client or any listener sees the event.
     * Otherwise the log is classed as coming from this process only when processName equals
     * CrashReporter.getProcessName(), so a null processName counts as another process.
     */
    public static void notifyLogGenerated(String filepath, String processName, String logType) {
        if (FileUtil.isEmpty(filepath)) {
            LogUtil.error(decrypt_string.decrypt(new int[]{25664, 35, 50, 33, 51, 40, 51, 36, 43}), decrypt_string.decrypt(new int[]{8079, 224, 225, 195, 224, 232, 200, 234, 225, 234, 253, 238, 251, 234, 235, 175, 233, 230, 227, 234, 175, 225, 238, 226, 234, 175, 230, 252, 175, 225, 250, 227, 227, 174}), null);
            return;
        }
        // Logs of the current process and of other processes are reported separately
        boolean equals = CrashReporter.getProcessName().equals(processName);
        if (client != null) {
            File file = new File(filepath);
            try {
                if (equals) {
                    client.onLogGenerated(file, logType);
                } else {
                    client.onClientProcessLogGenerated(processName, file, logType);
                }
            } catch (Throwable t) {
                FileUtil.logError(t);
            }
        }
        // The same classification picks the listener list, and the process-name entry goes only
        // into bundles for other processes.
        List<ValueCallback<Bundle>> list = equals ? logCallbacks : processLogCallbacks;
        if (list != null) {
            // Holding the list's monitor makes a concurrent add wait until dispatch ends, so the
            // for-each iterator never sees the list change.
            synchronized (list) {
                for (ValueCallback<Bundle> valueCallback : list) {
                    try {
                        // A new Bundle per listener keeps one listener's changes from reaching the
                        // next.
                        Bundle bundle = new Bundle();
                        bundle.putString(decrypt_string.decrypt(new int[]{55213, 203, 196, 193, 200, 253, 204, 217, 197, 227, 204, 192, 200}), filepath);
                        if (!equals) {
                            bundle.putString(decrypt_string.decrypt(new int[]{59616, 144, 146, 143, 131, 133, 147, 147, 174, 129, 141, 133}), processName);
                        }
                        bundle.putString(decrypt_string.decrypt(new int[]{45570, 110, 109, 101, 86, 123, 114, 103}), logType);
                        valueCallback.onReceiveValue(bundle);
                    } catch (Throwable t) {
                        FileUtil.logError(t);
                    }
                }
            }
        }
    }

    /**
     * Returns whatever the client returns, which may be a different file or null; with no client,
     * or when the client throws, the original file is returned.
     */
    public static File filterUploadFile(File file) {
        if (client != null) {
            try {
                return client.onBeforeUploadLog(file);
            } catch (Throwable t) {
                FileUtil.logError(t);
            }
        }
        return file;
    }

    public static void notifyCrashRestarting(boolean restarting) {
        if (client != null) {
            try {
                client.onCrashRestarting(restarting);
            } catch (Throwable t) {
                FileUtil.logError(t);
            }
        }
        // Each listener gets a Bundle holding only the restarting flag.
        if (restartCallbacks != null) {
            synchronized (restartCallbacks) {
                for (ValueCallback<Bundle> valueCallback : restartCallbacks) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(decrypt_string.decrypt(new int[]{4259, 202, 208, 233, 194, 213, 194}), restarting);
                        valueCallback.onReceiveValue(bundle);
                    } catch (Throwable t) {
                        FileUtil.logError(t);
                    }
                }
            }
        }
    }

    /**
     * The client receives the raw process name, key and count, and listeners get the same three
     * values as one string and two ints.
     */
    public static void notifyAddCrashStats(String processName, int key, int count) {
        if (client != null) {
            try {
                client.onAddCrashStats(processName, key, count);
            } catch (Throwable t) {
                FileUtil.logError(t);
            }
        }
        if (statsCallbacks != null) {
            synchronized (statsCallbacks) {
                for (ValueCallback<Bundle> valueCallback : statsCallbacks) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(decrypt_string.decrypt(new int[]{46535, 183, 181, 168, 164, 162, 180, 180, 137, 166, 170, 162}), processName);
                        bundle.putInt(decrypt_string.decrypt(new int[]{40948, 159, 145, 141}), key);
                        bundle.putInt(decrypt_string.decrypt(new int[]{29714, 113, 125, 103, 124, 102}), count);
                        valueCallback.onReceiveValue(bundle);
                    } catch (Throwable t) {
                        FileUtil.logError(t);
                    }
                }
            }
        }
    }

    /**
     * Unlike the notify methods, this does not catch exceptions from the client, so they propagate
     * to the caller; with no client a fixed string is returned.
     */
    public static String getCallbackInfo(String category, boolean isFatal) {
        return client != null ? client.onGetCallbackInfo(category, isFatal) : decrypt_string.decrypt(new int[]{55334});
    }

    /**
     * Returns false once the list already holds maxCallbacks entries, so with the limit of 3 the
     * fourth add fails. Duplicates are accepted and then receive each event once per copy. A null
     * callback is stored, and its failure during dispatch is caught and logged.
     */
    public static boolean addLogCallback(ValueCallback<Bundle> valueCallback) {
        if (logCallbacks == null) {
            synchronized (lock) {
                if (logCallbacks == null) {
                    logCallbacks = new ArrayList();
                }
            }
        }
        synchronized (logCallbacks) {
            if (logCallbacks.size() >= maxCallbacks) {
                return false;
            }
            logCallbacks.add(valueCallback);
            return true;
        }
    }

    /**
     * Same limit and rules as addLogCallback; these listeners receive only logs from other
     * processes.
     */
    public static boolean addProcessLogCallback(ValueCallback<Bundle> valueCallback) {
        if (processLogCallbacks == null) {
            synchronized (lock) {
                if (processLogCallbacks == null) {
                    processLogCallbacks = new ArrayList();
                }
            }
        }
        synchronized (processLogCallbacks) {
            if (processLogCallbacks.size() >= maxCallbacks) {
                return false;
            }
            processLogCallbacks.add(valueCallback);
            return true;
        }
    }

    /**
     * Same limit and rules as addLogCallback, for restart notifications.
     */
    public static boolean addRestartCallback(ValueCallback<Bundle> valueCallback) {
        if (restartCallbacks == null) {
            synchronized (lock) {
                if (restartCallbacks == null) {
                    restartCallbacks = new ArrayList();
                }
            }
        }
        synchronized (restartCallbacks) {
            if (restartCallbacks.size() >= maxCallbacks) {
                return false;
            }
            restartCallbacks.add(valueCallback);
            return true;
        }
    }

    /**
     * Same limit and rules as addLogCallback, for stats notifications.
     */
    public static boolean addStatsCallback(ValueCallback<Bundle> valueCallback) {
        if (statsCallbacks == null) {
            synchronized (lock) {
                if (statsCallbacks == null) {
                    statsCallbacks = new ArrayList();
                }
            }
        }
        synchronized (statsCallbacks) {
            if (statsCallbacks.size() >= maxCallbacks) {
                return false;
            }
            statsCallbacks.add(valueCallback);
            return true;
        }
    }
}
