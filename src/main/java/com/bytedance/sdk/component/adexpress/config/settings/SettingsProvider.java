package com.bytedance.sdk.component.adexpress.config.settings;

/**
 * Holds the express settings the host hands in; null until then (the pools keep their defaults).
 */
public class SettingsProvider {

    private static final SettingsProvider INSTANCE = new SettingsProvider();

    private volatile ExpressSettings settings;

    public static SettingsProvider getInstance() {
        return INSTANCE;
    }

    public ExpressSettings getSettings() {
        return settings;
    }

    public void setSettings(ExpressSettings settings) {
        this.settings = settings;
    }
}
