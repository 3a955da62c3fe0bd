package com.bytedance.keva;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/*
 * Stand-in for a Keva repo (outside code that can't be had): a named key-value repo kept in
 * SharedPreferences of the context given to yp.p(Context). Mode 1 asks for a multi-process repo;
 * the stand-in keeps one file per name either way. getRepoSync and getRepo differ only in that
 * writes of a sync repo are committed at once.
 */
public class p {
    private final SharedPreferences prefs;
    private final boolean sync;

    private p(String name, boolean sync) {
        Context context = yp.p().getContext();
        if (context == null) {
            throw new IllegalStateException("keva is not initialised");
        }
        this.prefs = context.getSharedPreferences("keva_" + name, Context.MODE_PRIVATE);
        this.sync = sync;
    }

    public static p getRepo(String name, int mode) {
        return new p(name, false);
    }

    public static p getRepoSync(String name, int mode) {
        return new p(name, true);
    }

    private void save(SharedPreferences.Editor editor) {
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void storeInt(String key, int value) {
        save(prefs.edit().putInt(key, value));
    }

    public void storeLong(String key, long value) {
        save(prefs.edit().putLong(key, value));
    }

    public void storeFloat(String key, float value) {
        save(prefs.edit().putFloat(key, value));
    }

    public void storeBoolean(String key, boolean value) {
        save(prefs.edit().putBoolean(key, value));
    }

    public void storeString(String key, String value) {
        save(prefs.edit().putString(key, value));
    }

    public void storeStringSet(String key, Set<String> value) {
        save(prefs.edit().putStringSet(key, value));
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public Set<String> getStringSet(String key, Set<String> def) {
        return prefs.getStringSet(key, def);
    }

    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    public void erase(String key) {
        save(prefs.edit().remove(key));
    }

    public void clear() {
        save(prefs.edit().clear());
    }
}
