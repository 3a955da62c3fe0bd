package com.bytedance.sdk.openadsdk.core.cache;

import android.content.Context;

import com.bytedance.sdk.component.storage.KeyValueStore;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.support.CacheFactory;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named store of cached ad material: one entry per ad id (the ad's encoded JSON, its creation time, lifetime and
 * uuid), kept in memory and, in disk mode, as one file per id below the app's files dir; plus the uuids recorded per
 * id (persisted, or held for this process only when they expire with it). An entry past its lifetime is dropped when
 * it is read.
 */
public class MaterialCache {
    private final Config config;
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();
    private final Map<String, String> expiringStrings = new ConcurrentHashMap<>();

    public MaterialCache(Config config) {
        this.config = config;
    }

    /** Stores the entry under the key unless keepLive is set and a live entry is already there. */
    public synchronized void put(String key, Entry entry, boolean keepLive, long version) {
        if (!config.enabled || key == null || entry == null) {
            return;
        }
        if (keepLive && get(key) != null) {
            return;
        }
        entry.savedAt = System.currentTimeMillis();
        entry.version = version;
        entries.put(key, entry);
        if (config.mode == Config.Mode.DISK) {
            write(file(key), entry.toJson().toString());
        }
    }

    /** The live entry of the key, or null; an entry past its lifetime is removed here. */
    public synchronized Entry get(String key) {
        if (key == null) {
            return null;
        }
        Entry entry = entries.get(key);
        if (entry == null && config.mode == Config.Mode.DISK) {
            String text = read(file(key));
            if (text != null) {
                try {
                    entry = Entry.fromJson(new JSONObject(text));
                    entries.put(key, entry);
                } catch (Exception e) {
                    removeFile(key);
                }
            }
        }
        if (entry != null && entry.isExpired(config.delayType)) {
            removeFile(key);
            return null;
        }
        return entry;
    }

    public synchronized void delete(String key) {
        removeFile(key);
        clearItem(key);
    }

    /** Forgets the uuid recorded for the key. */
    public synchronized void clearItem(String key) {
        expiringStrings.remove(key);
        KeyValueStore store = store();
        if (store != null) {
            store.remove(key);
        }
    }

    /** Drops the key's entry from memory and disk. */
    public synchronized void removeFile(String key) {
        entries.remove(key);
        File file = file(key);
        if (file != null) {
            file.delete();
        }
    }

    public synchronized void putString(String key, String value) {
        expiringStrings.remove(key);
        KeyValueStore store = store();
        if (store != null) {
            store.putString(key, value);
        }
    }

    /** Records the value; an expiring one is held for this process only. */
    public synchronized void putString(String key, String value, boolean expiring) {
        if (expiring) {
            expiringStrings.put(key, value);
        } else {
            putString(key, value);
        }
    }

    public synchronized boolean contains(String key) {
        if (expiringStrings.containsKey(key)) {
            return true;
        }
        KeyValueStore store = store();
        return store != null && store.getString(key, null) != null;
    }

    public synchronized void clearAll() {
        for (String key : entries.keySet()) {
            removeFile(key);
        }
        File dir = dir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        expiringStrings.clear();
        KeyValueStore store = store();
        if (store != null) {
            store.clear();
        }
    }

    private KeyValueStore store() {
        return CacheFactory.getStore("material_cache_" + config.name);
    }

    private File dir() {
        Context context = AppContext.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "material_cache_" + config.name);
        dir.mkdirs();
        return dir;
    }

    private File file(String key) {
        File dir = dir();
        return dir == null || key == null ? null : new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    private static void write(File file, String text) {
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    private static String read(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(bytes, 0, off, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** One cached ad: its encoded JSON, when it was made, how long it lives (ms, 0: no limit) and its uuid. */
    public static class Entry {
        public final String data;
        public final long createTime;
        public final long expireMillis;
        public final String uuid;
        long savedAt;
        long version;

        public Entry(String data, long createTime, long expireMillis, String uuid) {
            this.data = data;
            this.createTime = createTime;
            this.expireMillis = expireMillis;
            this.uuid = uuid;
        }

        boolean isExpired(Config.DelayType delayType) {
            long start = delayType == Config.DelayType.FROM_SAVE ? savedAt : createTime;
            return expireMillis > 0 && start + expireMillis < System.currentTimeMillis();
        }

        JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("data", data).put("createTime", createTime).put("expire", expireMillis).put("uuid", uuid)
                        .put("savedAt", savedAt).put("version", version);
            } catch (Exception ignored) {
            }
            return json;
        }

        static Entry fromJson(JSONObject json) {
            Entry entry = new Entry(json.optString("data"), json.optLong("createTime"), json.optLong("expire"),
                    json.optString("uuid"));
            entry.savedAt = json.optLong("savedAt");
            entry.version = json.optLong("version");
            return entry;
        }
    }

    /** The cache's name, switch, lifetime rule, storage mode and level (kept as configured). */
    public static class Config {
        final String name;
        final boolean enabled;
        final DelayType delayType;
        final Mode mode;
        final int level;

        Config(Builder builder) {
            name = builder.name;
            enabled = builder.enabled;
            delayType = builder.delayType;
            mode = builder.mode;
            level = builder.level;
        }

        /** Where an entry's lifetime starts: its creation time (1) or when it was saved (2). */
        public enum DelayType {
            FROM_CREATE, FROM_SAVE;

            public static DelayType fromValue(int value) {
                return value == 2 ? FROM_SAVE : FROM_CREATE;
            }
        }

        /** Entries kept on disk and in memory (1) or in memory only (2). */
        public enum Mode {
            DISK, MEMORY;

            public static Mode fromValue(int value) {
                return value == 2 ? MEMORY : DISK;
            }
        }

        public static class Builder {
            private String name = "";
            private boolean enabled;
            private DelayType delayType = DelayType.FROM_CREATE;
            private Mode mode = Mode.DISK;
            private int level = 1;

            public Builder name(String name) {
                this.name = name;
                return this;
            }

            public Builder enabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            public Builder delayType(DelayType delayType) {
                this.delayType = delayType;
                return this;
            }

            public Builder mode(Mode mode) {
                this.mode = mode;
                return this;
            }

            public Builder level(int level) {
                this.level = level;
                return this;
            }

            public Config build() {
                return new Config(this);
            }
        }
    }
}
