package com.bytedance.sdk.component.adexpress.template.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Handler;

import com.bytedance.sdk.component.adexpress.template.model.TemplateRef;
import com.bytedance.sdk.component.cache3.FileCacheLoader;

/**
 * Holds what the host hands the express templates at start: its config, the template database,
 * the render engine's handler, the file loader factory and the listeners.
 */
public class AdConfigHolder {

    private static final AdConfigHolder INSTANCE = new AdConfigHolder();

    private volatile AdExpressConfig config;
    private volatile TemplateDatabase database;
    private volatile Engine engine;
    private volatile NetworkAdapter networkAdapter;
    private volatile RenderListener renderListener;
    private volatile StatusListener statusListener;

    public static AdConfigHolder getInstance() {
        return INSTANCE;
    }

    public AdExpressConfig getConfig() {
        return config;
    }

    public void setConfig(AdExpressConfig config) {
        this.config = config;
    }

    public TemplateDatabase getDatabase() {
        return database;
    }

    public void setDatabase(TemplateDatabase database) {
        this.database = database;
    }

    public Engine getEngine() {
        return engine;
    }

    public NetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }

    public RenderListener getRenderListener() {
        return renderListener;
    }

    public void setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /** The host's database the template table lives in. */
    public interface TemplateDatabase {

        Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                     String groupBy, String having, String orderBy);

        long insert(String table, ContentValues values);

        int update(String table, ContentValues values, String whereClause, String[] whereArgs);

        int delete(String table, String whereClause, String[] whereArgs);
    }

    /** The render engine; animations resume on its handler. */
    public interface Engine {
        Handler getHandler();
    }

    public interface NetworkAdapter {
        FileCacheLoader createFileLoader();
    }

    /** Told which templates are stored under which id. */
    public interface RenderListener {
        void delete(String id, String key);

        void update(String id, TemplateRef ref);
    }

    /** Told the state codes of a bundle update. */
    public interface StatusListener {
        void onStatus(int status);
    }
}
