package com.bytedance.sdk.component.av.model;

import android.content.Context;

import com.bytedance.sdk.component.av.yp.ut.range.IntRange;
import com.bytedance.sdk.component.eventlog.api.RewardCallback;
import com.bytedance.sdk.component.storage.api.CacheSource;

import java.util.List;

/**
 * Settings of one event-log channel: its name, the app context, the database and table names,
 * the row limits of each store, the settings object and an optional sender that takes batches
 * instead of the built-in upload.
 */
public class RequestConfig {

    /** Takes whole batches when set; the built-in upload is then skipped. */
    public interface RemoteSender {
        void send(List<CacheItem> events, RewardCallback callback);
    }

    /** Turns an event's JSON into the text stored in the database; by default the JSON text itself. */
    public interface Serializer {
        String serialize(String json);
    }

    private final Context context;
    private final String name;
    private String tag;
    private String source;
    private CacheCipher settings;
    private CacheSource database;
    private RemoteSender remoteSender;
    private Serializer serializer = json -> json;
    private boolean restricted;
    private IntRange defaultRange = IntRange.createDefault();
    private IntRange apkRange;
    private IntRange landingRange;
    private IntRange splashRange;
    private IntRange videoRange;
    private IntRange primaryKey;
    private IntRange secondaryKey;
    private IntRange fifthKey;
    private IntRange sixthKey;

    public RequestConfig(Context context, String name) {
        this.context = context == null ? null : context.getApplicationContext();
        this.name = name;
        this.tag = name;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /** The settings of this channel; getCipher and getCacheCipher name the same object. */
    public CacheCipher getSettings() {
        return settings;
    }

    public CacheCipher getCipher() {
        return settings;
    }

    public CacheCipher getCacheCipher() {
        return settings;
    }

    public void setSettings(CacheCipher settings) {
        this.settings = settings;
    }

    /** The database and its table names. */
    public CacheSource getDatabaseHelper() {
        return database;
    }

    public CacheSource getTableConfig() {
        return database;
    }

    public void setDatabase(CacheSource database) {
        this.database = database;
    }

    public RemoteSender getRemoteSender() {
        return remoteSender;
    }

    public void setRemoteSender(RemoteSender remoteSender) {
        this.remoteSender = remoteSender;
    }

    public Serializer getSerializer() {
        return serializer;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public IntRange getDefaultRange() {
        return defaultRange;
    }

    public IntRange getDefaultKey() {
        return defaultRange;
    }

    public IntRange getApkRange() {
        return apkRange != null ? apkRange : defaultRange;
    }

    public IntRange getLandingRange() {
        return landingRange != null ? landingRange : defaultRange;
    }

    public IntRange getSplashRange() {
        return splashRange != null ? splashRange : defaultRange;
    }

    public IntRange getVideoRange() {
        return videoRange != null ? videoRange : defaultRange;
    }

    public IntRange getPrimaryKey() {
        return primaryKey != null ? primaryKey : defaultRange;
    }

    /** Null when unset; the caller then falls back to the default range. */
    public IntRange getSecondaryKey() {
        return secondaryKey;
    }

    public IntRange getFifthKey() {
        return fifthKey != null ? fifthKey : defaultRange;
    }

    public IntRange getSixthKey() {
        return sixthKey != null ? sixthKey : defaultRange;
    }

    /** Sets the row bounds of every store at once. */
    public void setRanges(IntRange range) {
        defaultRange = range;
        apkRange = landingRange = splashRange = videoRange = primaryKey = secondaryKey = fifthKey = sixthKey = range;
    }
}
