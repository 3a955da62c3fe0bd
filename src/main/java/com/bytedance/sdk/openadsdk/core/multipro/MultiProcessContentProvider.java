/*
 * Serves the SDK's cross-process content calls by routing each one to a hosted ITTProvider table.
 * onCreate first resets the shared URIs from the provider's own context, then creates the two
 * tables and gives each the context before calling its init. Every query, getType, insert, delete
 * and update call then goes through route, which picks a table by the first segment of the URI's
 * path.
 */
package com.bytedance.sdk.openadsdk.core.multipro;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.sdk.openadsdk.ITTProvider;
import com.bytedance.sdk.openadsdk.core.multipro.provider.MultiProcessProvider;
import com.bytedance.sdk.openadsdk.core.multipro.provider2.AdProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's content provider, shared by the app's processes. It hosts the ITTProvider tables and
 * hands each call to the one whose table name is the first segment of the URI's path; a URI that
 * names no hosted table gets null or 0.
 */
public class MultiProcessContentProvider extends ContentProvider {
    private final List<ITTProvider> providers = new ArrayList<>();

    @Override
    public boolean onCreate() {
        // The static block may have run with a null app context, which leaves both URIs unset, so
        // they are set again here from the provider's context.
        MultiProcessConfig.init(getContext());
        providers.add(new MultiProcessProvider());
        providers.add(new AdProvider());
        for (ITTProvider provider : providers) {
            provider.injectContext(getContext());
            provider.init();
        }
        return true;
    }

    private ITTProvider route(Uri uri) {
        if (uri == null || uri.getPathSegments().isEmpty()) {
            return null;
        }
        String table = uri.getPathSegments().get(0);
        for (ITTProvider provider : providers) {
            // The segment is the receiver of equals, so a table whose name is null never matches
            // instead of throwing.
            if (table.equals(provider.getTableName())) {
                return provider;
            }
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ITTProvider provider = route(uri);
        return provider == null ? null : provider.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        ITTProvider provider = route(uri);
        return provider == null ? null : provider.getType(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ITTProvider provider = route(uri);
        return provider == null ? null : provider.insert(uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        ITTProvider provider = route(uri);
        // When no table matches, the call reports 0 rows removed.
        return provider == null ? 0 : provider.delete(uri, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ITTProvider provider = route(uri);
        return provider == null ? 0 : provider.update(uri, values, selection, selectionArgs);
    }
}
