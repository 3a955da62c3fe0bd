package com.efs.sdk.base.core.controller;

import android.content.Context;

import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.stat.StatEvent;
import com.efs.sdk.base.core.stat.StatsReporter;
import com.efs.sdk.base.core.upload2.LogSendHandler;

/**
 * Starts the APM log SDK: keeps the app's identity and settings (the global env struct), hands stat
 * events to the log cache and starts the cached-log uploader.
 */
public final class ControllerCenter {
    private static final GlobalEnvStruct ENV = new GlobalEnvStruct();
    private static volatile ControllerCenter instance;

    private ControllerCenter() {
    }

    public static GlobalEnvStruct getGlobalEnvStruct() {
        return ENV;
    }

    /**
     * Takes the settings, makes this the stat sender and starts the upload loop after the send delay.
     */
    public static synchronized ControllerCenter init(Context context, String appId, String secret, String uploadUrl) {
        ENV.mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ENV.appId = appId;
        ENV.secret = secret;
        ENV.uploadUrl = uploadUrl;
        if (instance == null) {
            instance = new ControllerCenter();
            StatsReporter.getInstance().sender = instance;
            LogSendHandler.getInstance().sendEmptyMessageDelayed(0, ENV.getLogSendDelayMills());
        }
        return instance;
    }

    public static ControllerCenter getInstance() {
        return instance;
    }

    /**
     * Stores the event as a cached log of its type; the upload loop sends it.
     */
    public void send(StatEvent event) {
        CacheManager.getInstance().put(event.getLogType(), event.toString().getBytes());
    }

    public static final class GlobalEnvStruct {
        public Context mAppContext;
        String appId;
        String secret;
        String uid = "";
        String logUid = "";
        String logDid = "";
        String uploadUrl;
        boolean debug;
        boolean enableWaStat = true;
        long logSendIntervalMills = 600000L;
        long logSendDelayMills = 60000L;

        public String getAppid() {
            return appId;
        }

        public String getSecret() {
            return secret;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getLogUid() {
            return logUid;
        }

        public String getLogDid() {
            return logDid;
        }

        public String getUploadUrl() {
            return uploadUrl;
        }

        public boolean isDebug() {
            return debug;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public boolean isEnableWaStat() {
            return enableWaStat;
        }

        public long getLogSendIntervalMills() {
            return logSendIntervalMills;
        }

        public long getLogSendDelayMills() {
            return logSendDelayMills;
        }
    }
}
