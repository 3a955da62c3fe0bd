/*
 * Sets up and gates remote logging on the LogService behind LogFacade. The first start call runs
 * initLogs, which checks the config and the process, builds the service's settings as JSON, and
 * initialises the service; only on success does it set the enabled flag. Later start calls either
 * release the service, when the config is missing or disabled, or log the config's max count and
 * schedule a flush. The level-named methods forward to LogFacade only once enabled is true, so
 * logging before a successful init is dropped.
 */
package com.bytedance.sdk.openadsdk.core.log;

import android.content.Context;

import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ProcessUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.IdentityProvider;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteLogger {

    /**
     * Set only by initLogs after a successful init and never cleared in this class, so it stays
     * true after a release.
     */
    private static volatile boolean enabled = false;

    private static void initLogs(Context context, ReportConfig config) {
        final String LOG_FILE_DIR = decrypt_string.decrypt(new int[]{61333, 186, 244, 244});
        final String LOG_TAG = decrypt_string.decrypt(new int[]{16918, 87, 85, 90});
        // Each guard below returns before any settings are built: a null config, an existing
        // LogAdapter.logger, a process other than the main one, or a config that is switched off.
        // Each leaves enabled false, so the next start tries again.
        if (config == null) {
            LogUtils.debug(LOG_TAG, decrypt_string.decrypt(new int[]{15550, 253, 242, 158, 208, 209, 202, 158, 215, 208, 215, 202, 158, 216, 209, 204, 158, 208, 209, 158, 205, 219, 202, 202, 215, 208, 217, 158, 221, 209, 208, 216, 215, 217}));
            return ;
        }
        if (LogAdapter.logger != null) {
            LogUtils.debug(LOG_TAG,decrypt_string.decrypt(new int[]{2721, 237, 206, 198, 129, 213, 206, 129, 213, 206, 206, 205, 210}));
            return;
        }
        Context applicationContext = AppContext.getContext();
        if (!ProcessUtils.isMainProcess(applicationContext)) {
            LogUtils.debug(LOG_TAG, decrypt_string.decrypt(new int[]{48005, 234, 235, 233, 252, 165, 232, 228, 236, 235, 165, 245, 247, 234, 230, 224, 246, 246, 165, 236, 235, 236, 241, 165, 198, 201}));
            return;
        }
        if (!config.isEnabled()) {
            LogUtils.debug(LOG_TAG, decrypt_string.decrypt(new int[]{24844, 127, 105, 120, 120, 101, 98, 107, 44, 98, 99, 120, 44, 99, 124, 105, 98, 44, 79, 64}));
            return;
        }
        // Both log directories come from appending the same suffix to the app's cache directory
        // and to its files directory.
        String cacheLocation = context.getCacheDir().getPath();
        String noBackupLocation = context.getFilesDir().toString();
        try {
            JSONObject properties = new JSONObject();
            //将内部分区日志存储路径放到property中
            properties.putOpt(decrypt_string.decrypt(new int[]{63236, 102, 113, 98, 98, 97, 118, 91, 96, 109, 118, 91, 116, 101, 112, 108}), cacheLocation + LOG_FILE_DIR);
            properties.putOpt(decrypt_string.decrypt(new int[]{57514, 198, 197, 205, 245, 206, 195, 216, 245, 218, 203, 222, 194}), noBackupLocation + LOG_FILE_DIR);
            properties.putOpt(decrypt_string.decrypt(new int[]{23139, 0, 12, 14, 19, 17, 6, 16, 16}), true);
            properties.putOpt(decrypt_string.decrypt(new int[]{39776, 5, 14, 3, 18, 25, 16, 20}), true);

            properties.putOpt(decrypt_string.decrypt(new int[]{48477, 49, 56, 43, 56, 49}), config.getMaxCount());
            properties.putOpt(decrypt_string.decrypt(new int[]{51337, 229, 230, 238, 214, 239, 224, 229, 236, 214, 236, 241, 249, 214, 237, 232, 240, 250}), config.getMinCount());
            // The config interval is scaled by 1024 * 1024, so 5 becomes 5,242,880; the next entry
            // is a fixed 2 * 1024 * 1024 = 2,097,152.
            properties.putOpt(decrypt_string.decrypt(new int[]{39950, 99, 111, 118, 81, 106, 103, 124, 81, 125, 103, 116, 107}), config.getInterval() * 1024 * 1024);
            properties.putOpt(decrypt_string.decrypt(new int[]{18819, 243, 230, 241, 220, 240, 234, 249, 230}), 2 * 1024 * 1024);

            // 初始化日志部署
            properties.putOpt(decrypt_string.decrypt(new int[]{20027, 84, 93, 93, 87, 84, 90, 95, 100, 86, 90, 82, 85, 100, 76, 73, 82, 79, 94}), true);
            // enabled is set before clearLogs runs. A failed init only logs a warning and leaves
            // enabled false, so a later start retries the whole setup.
            if (LogFacade.initLogger(context, properties)) {
                // 添加日志适配器
                LogUtils.addAdapter(new ForwardingLogAdapter());
                LogFacade.logToContext(context, decrypt_string.decrypt(new int[]{32531, 32, 43, 42, 33}), IdentityProvider.getInstance().getId());
                LogFacade.logMessage(decrypt_string.decrypt(new int[]{1616, 61, 63, 62, 126, 42, 57, 58, 57, 53, 49, 32, 57, 126, 51, 63, 61}));
                enabled = true;
                //先清理一下log
                LogFacade.clearLogs();
            } else {
                LogUtils.warn(LOG_TAG, decrypt_string.decrypt(new int[]{54191, 198, 193, 198, 219, 143, 201, 206, 198, 195, 202, 203}));
            }
        } catch (JSONException e) {
            LogUtils.warn(LOG_TAG, decrypt_string.decrypt(new int[]{25514, 195, 196, 195, 222, 138, 204, 203, 195, 198, 207, 206, 144}) + e.getMessage());
        }
    }

    /**
     * The first call returns straight after initLogs whatever its outcome, so reaching the release
     * or flush branch takes a second call after a successful init.
     */
    public static void start(ReportConfig config) {
        if (!enabled) {
            initLogs(AppContext.getContext(), config);
            return;
        }
        if (config == null || !config.isEnabled()) {
            LogFacade.release();
            return;
        }
        LogFacade.logMessage(String.valueOf(config.getMaxCount()));
        // The flush runs about 5,000 ms later: the main handler only posts it, and flushLogs hands
        // the work to TaskExecutor.execute instead of running it in this Runnable.
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                flushLogs();
            }
        }, 5 * 1000);
    }

    private static void flushLogs() {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{35520, 166, 165, 180, 163, 168, 159, 172, 167, 159, 163, 175, 173, 173, 161, 174, 164})) {
            @Override
            public void run() {
                LogFacade.flush();
            }
        });
    }

    /**
     * This method and the other level methods share the same gate: while enabled is false, the
     * message is dropped without reaching LogFacade.
     */
    public static void verbose(String tag, String msg) {
        if (!enabled) {
            return;
        }
        LogFacade.verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (!enabled) {
            return;
        }
        LogFacade.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (!enabled) {
            return;
        }
        LogFacade.info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (!enabled) {
            return;
        }
        LogFacade.warn(tag, msg);
    }

    public static void verboseWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        LogFacade.verboseWithThrowable(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        if (!enabled) {
            return;
        }
        LogFacade.error(tag, msg);
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        LogFacade.debugWithThrowable(tag, msg, tr);
    }

    public static void logThrowable(String tag, Throwable tr) {
        if (!enabled) {
            return;
        }
        LogFacade.logThrowable(tag, tr);
    }
}
