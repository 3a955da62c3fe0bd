package com.xiaomi.onetrack.api;

import com.xiaomi.onetrack.event.CustomEvent;
import com.xiaomi.onetrack.upload2.DatabaseManager;

/**
 * Takes records sent through the API and stores each as an event of its type.
 */
public final class ApiStore {
    private static final ApiStore INSTANCE = new ApiStore();

    private ApiStore() {
    }

    public static ApiStore getInstance() {
        return INSTANCE;
    }

    public void saveRecord(String type, String name, String data) {
        DatabaseManager.getInstance().addEvent(new CustomEvent(type, "", name, data));
    }
}
