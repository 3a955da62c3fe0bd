package com.bytedance.sdk.component.cache2;

import android.content.Context;

import com.bytedance.sdk.component.utils.ProcessUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * One runtime-config manager per SDK id (the host's app id). HttpClient.init sets a manager up,
 * checkProcess prepares and starts it, ConfigStore asks it for its prefs name and tells it of each
 * update, and StatsReporter reaches the host's ConfigListener through getEventAdapter.
 */
public class CacheManagerHolder {
    private static final CacheManagerHolder INSTANCE = new CacheManagerHolder();
    private final Map<Integer, Manager> managers = new HashMap<>();

    public static CacheManagerHolder getInstance() {
        return INSTANCE;
    }

    public synchronized Manager getManager(int id) {
        Manager manager = managers.get(id);
        if (manager == null) {
            manager = new Manager(id);
            managers.put(id, manager);
        }
        return manager;
    }

    /** The manager for a ConfigStore of this type (the SDK id). */
    public Manager get(int type) {
        return getManager(type);
    }

    public Manager getSdkConfig(int aid) {
        return getManager(aid);
    }

    /** The manager, set up with this context if init has not been called for it. */
    public Manager getOrCreateManager(int id, Context context) {
        Manager manager = getManager(id);
        if (manager.getContext() == null) {
            manager.init(context, ProcessUtils.isMainProcess(context));
        }
        return manager;
    }

    public static class Manager {
        private final int id;
        private volatile boolean enabled;
        private volatile ConfigListener configListener;
        private Context context;
        private boolean mainProcess;
        private ConfigStore configStore;
        private volatile long lastUpdateTime;

        Manager(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setConfigListener(ConfigListener configListener) {
            this.configListener = configListener;
        }

        /** The host's listener, which stores and returns the network layer's events. */
        public ConfigListener getEventAdapter() {
            return configListener;
        }

        public synchronized void init(Context context, boolean mainProcess) {
            this.context = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
            this.mainProcess = mainProcess;
        }

        public synchronized Context getContext() {
            return context;
        }

        public String getPrefsName() {
            return "net_runtime_config_" + id;
        }

        /** Entries sent as a list are merged into the config. */
        public boolean isMergeEnabled() {
            return true;
        }

        public void onUpdate() {
            lastUpdateTime = System.currentTimeMillis();
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }

        /** Creates the config store of this SDK id. */
        public synchronized void prepare() {
            if (configStore == null && context != null) {
                configStore = new ConfigStore(context, true, id);
            }
        }

        /**
         * Loads the last saved config: the main process reads its own prefs, other processes read
         * what the host stored through the event adapter.
         */
        public synchronized void start() {
            if (configStore == null) {
                return;
            }
            if (mainProcess) {
                configStore.loadConfig();
            } else {
                configStore.loadStoredConfig();
            }
        }

        public synchronized ConfigStore getConfigStore() {
            return configStore;
        }
    }
}
