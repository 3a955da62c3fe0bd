/*
 * Turns the SDK's own stats into StatEvents of log type "efs_core", tagged with a session id made
 * once per process, and passes them to the sender. The sender is null until ControllerCenter.init
 * sets it, and while it is null or the stat switch is off, each report is dropped. Sent events end
 * up as cached logs for the upload loop.
 */
package com.efs.sdk.base.core.stat;

import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reports the SDK's own stats (flow limits hit, HTTP results) as stat events through the sender.
 */
public final class StatsReporter {
    private static final StatsReporter INSTANCE = new StatsReporter();
    public final Env env = new Env();
    public final UploadCounters uploadCounters = new UploadCounters();
    public volatile ControllerCenter sender;

    private StatsReporter() {
    }

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    private void send(String event, int configVersion, String key, String value) {
        if (sender == null || !ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
            return;
        }
        StatEvent statEvent = new StatEvent("efs_core", event, env.sessionId);
        statEvent.put("cver", configVersion);
        // Only the limit report adds a field, "key" holding the counter's key; the period report
        // sends just the config version.
        if (key != null) {
            statEvent.put(key, value);
        }
        sender.send(statEvent);
    }

    public void reportLimit(int configVersion, String countKey) {
        send("flow_limit", configVersion, "key", countKey);
    }

    public void reportPeriodLimit(int configVersion) {
        send("flow_period_limit", configVersion, null, null);
    }

    public void reportHttpResult(String httpCode, String bizCode, String url) {
        if (sender == null || !ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
            return;
        }
        // Built apart from send because it carries a code, a biz code and a URL rather than a
        // config version.
        StatEvent statEvent = new StatEvent("efs_core", "http_result", env.sessionId);
        statEvent.put("code", httpCode);
        statEvent.put("biz_code", bizCode);
        statEvent.put("url", url);
        sender.send(statEvent);
    }

    public static final class Env {
        public final String sessionId = UUID.randomUUID().toString();
    }

    public static final class UploadCounters {
        public final AtomicInteger successCount = new AtomicInteger(0);
    }
}
