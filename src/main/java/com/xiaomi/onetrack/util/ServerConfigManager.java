package com.xiaomi.onetrack.util;

import org.json.JSONObject;

/**
 * The config server's address (from the same setting as UrlManager) and the server config it sent.
 */
public final class ServerConfigManager {
    private static final ServerConfigManager INSTANCE = new ServerConfigManager();

    private ServerConfigManager() {
    }

    public static ServerConfigManager getInstance() {
        return INSTANCE;
    }

    public String getConfigUrl() {
        return UrlManager.getInstance().getServer() + "/track/config";
    }

    public void update(JSONObject serverConfig) {
        ConfigPrefs.prefs().edit().putString("server_config", serverConfig.toString()).apply();
    }
}
