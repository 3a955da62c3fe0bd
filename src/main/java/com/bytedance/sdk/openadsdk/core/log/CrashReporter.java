/*
 * Writes a crash report through the external logger held by LogAdapter. A shared singleton
 * collects a scene code, a session id and an AdModel through chained with* setters. reportCrash
 * prints a framed block holding those values and the throwable, then flushes the output. Nothing
 * is stored or written while LogAdapter.logger is null.
 */
package com.bytedance.sdk.openadsdk.core.log;

import com.bytedance.sdk.component.ExternalLogger;
import com.bytedance.sdk.component.utils.JsonUtils;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

public class CrashReporter {

    private volatile ExternalLogger logger;
    private AdModel metaInfo;
    private int sceneCode;
    private int sessionId;

    private static CrashReporter instance = new CrashReporter();

    public static CrashReporter getInstance() {
        return instance;
    }

    /**
     * Re-reads LogAdapter.logger on every call, so a logger installed or removed later takes
     * effect on the next setter or report.
     */
    private boolean isLogEnabled() {
        this.logger = LogAdapter.logger;
        return logger != null;
    }

    /**
     * The setters return this for chaining. A value set while no logger exists is dropped, leaving
     * the earlier value or the default (0 for the ints, null for the model).
     */
    public CrashReporter withMetaInfo(AdModel meta) {
        if (isLogEnabled()) {
            this.metaInfo = meta;
        }
        return this;
    }

    public CrashReporter withSessionId(int sessionId) {
        if (isLogEnabled()) {
            this.sessionId = sessionId;
        }
        return this;
    }

    public CrashReporter withSceneCode(int scene) {
        if (isLogEnabled()) {
            this.sceneCode = scene;
        }
        return this;
    }

    /**
     * 对crash进行上报
     *
     * @param t 线程
     * @param e 异常
     */
    public void reportCrash(Thread t, Throwable e) {
        if (this.isLogEnabled()) {
            // The thread name is joined with its id; a null thread falls back to a fixed name.
            String name = t != null ? t.getName() + decrypt_string.decrypt(new int[]{65065, 4}) + t.getId() : decrypt_string.decrypt(new int[]{122});
            this.logger.log(name, decrypt_string.decrypt(new int[]{13948, 81, 81, 81, 81, 81, 81, 81, 26, 29, 8, 29, 16, 81, 81, 81, 81, 81, 81, 81, 81, 81, 81}));
            this.logger.log(name, decrypt_string.decrypt(new int[]{18372, 168, 165, 183, 176, 228, 183, 172, 171, 179, 228, 182, 173, 176, 254}) + this.sceneCode);
            this.logger.log(name, decrypt_string.decrypt(new int[]{13765, 169, 164, 182, 177, 229, 182, 173, 170, 178, 229, 164, 161, 177, 188, 181, 160, 255}) + this.sessionId);
            this.logger.log(name, this.getMetaInfoString());
            this.logger.logThrowable(name, e);
            this.logger.log(name, decrypt_string.decrypt(new int[]{688, 157, 157, 157, 157, 157, 157, 157, 214, 217, 222, 217, 195, 216, 157, 157, 157, 157, 157, 157, 157, 157, 157, 157}));
            LogAdapter.logger.getOutput().flush();
        }
    }

    private String getMetaInfoString() {
        // A null model yields a fixed placeholder instead of JSON.
        return metaInfo != null ? JsonUtils.toJsonObject(metaInfo.getRawData()).toString() : decrypt_string.decrypt(new int[]{6282});
    }

}
