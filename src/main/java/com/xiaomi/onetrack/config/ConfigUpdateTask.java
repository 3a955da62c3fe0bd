package com.xiaomi.onetrack.config;

/**
 * Runs a config update off the caller's thread.
 */
class ConfigUpdateTask implements Runnable {
    @Override
    public void run() {
        ConfigUpdater.update();
    }
}
