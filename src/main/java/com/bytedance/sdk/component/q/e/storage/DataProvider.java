/*
 * Exposes named key-value preference stores through content-provider-style calls addressed by a
 * Uri, handing the actual reads and writes to PrefsHelper. Each call splits the Uri path on a
 * decoded separator: the third segment selects the operation or value type, and the fourth is the
 * key. The store name comes from a decoded query parameter. A Context given through setContext is
 * used when present; otherwise the one held by AppContextHolder is used.
 */
package com.bytedance.sdk.component.q.e.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.bytedance.sdk.component.storage.AppContextHolder;
import com.common.decrypt_string;

import java.util.Map;

public class DataProvider {

    /**
     * Stays null until setContext is called, and getContext falls back to the shared application
     * context while it is null.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void init() {
    }

    private Context getContext() {
        return context == null ? AppContextHolder.getContext() : context;
    }

    public Cursor query(
            Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A path with fewer than three segments throws ArrayIndexOutOfBoundsException here instead
        // of returning null.
        if (uri.getPath().split(decrypt_string.decrypt(new int[] {37679,0}))[2].equals(
            decrypt_string.decrypt(new int[] {32959,216,218,203,224,222,211,211}))) {
            Map<String, ?> allValues = PrefsHelper.getAllValues(
                    getContext(),
                    uri.getQueryParameter(decrypt_string.decrypt(new int[] {62538,57,58,21,44,35,38,47,21,36,43,39,47})));
            // A null map from PrefsHelper yields a null cursor, not an empty one.
            if (allValues == null) {
                return null;
            }
            MatrixCursor matrixCursor = new MatrixCursor(
                    new String[] {
                        decrypt_string.decrypt(new int[] {41816,59,45,42,43,55,42,7,54,57,53,61}),
                        decrypt_string.decrypt(new int[] {35322,153,143,136,137,149,136,165,142,131,138,159}),
                        decrypt_string.decrypt(new int[] {40177,146,132,131,130,158,131,174,135,144,157,132,148})});
            // Each entry becomes one row of key, type label and raw value; a value of any type not
            // tested below still gets a row, with a null type label.
            for (String key : allValues.keySet()) {
                Object value = allValues.get(key);
                Object type = null;
                if (value instanceof Boolean) {
                    type = decrypt_string.decrypt(new int[] {14490,248,245,245,246,255,251,244});
                } else if (value instanceof String) {
                    type = decrypt_string.decrypt(new int[] {18677,134,129,135,156,155,146});
                } else if (value instanceof Integer) {
                    type = decrypt_string.decrypt(new int[] {36795,210,213,207});
                } else if (value instanceof Long) {
                    type = decrypt_string.decrypt(new int[] {57374,114,113,112,121});
                } else if (value instanceof Float) {
                    type = decrypt_string.decrypt(new int[] {60831,249,243,240,254,235});
                }
                matrixCursor.addRow(new Object[] {key, type, value});
            }
            return matrixCursor;
        }
        // Any other selector in the third segment returns null.
        return null;
    }

    public String getType(Uri uri) {
        String[] split = uri.getPath().split(decrypt_string.decrypt(new int[] {25003,132}));
        String str = split[2];
        // Reading split[3] requires at least four path segments.
        String key = split[3];
        String nameParam = decrypt_string.decrypt(new int[] {49166,125,126,81,104,103,98,107,81,96,111,99,107});
        String suffix = decrypt_string.decrypt(new int[] {58428});
        // When this selector matches, the result is the containment boolean with the suffix
        // appended; otherwise the selector is passed to getStringValue and the suffix goes before
        // its result.
        if (str.equals(decrypt_string.decrypt(new int[] {17476,39,43,42,48,37,45,42}))) {
            return PrefsHelper.containsKey(getContext(), uri.getQueryParameter(nameParam), key)
                    + suffix;
        }
        Context context = getContext();
        return suffix + PrefsHelper.getStringValue(
                context,
                uri.getQueryParameter(nameParam),
                key,
                str);
    }

    public Uri insert(Uri uri, ContentValues contentValues) {
        // With no values nothing is written; insert returns null on every path and never builds a
        // result Uri.
        if (contentValues == null) {
            return null;
        }
        String[] split = uri.getPath().split(decrypt_string.decrypt(new int[] {22544,63}));
        String str = split[2];
        String key = split[3];
        // Only this one column is read; when it is absent the call silently writes nothing.
        Object value = contentValues.get(decrypt_string.decrypt(new int[] {19502,88,79,66,91,75}));
        if (value != null) {
            PrefsHelper.putValue(
                    getContext(),
                    uri.getQueryParameter(
                            decrypt_string.decrypt(new int[] {39643,168,171,132,189,178,183,190,132,181,186,182,190})),
                    key,
                    value);
        }
        return null;
    }

    public int delete(
            Uri uri, String selection, String[] selectionArgs) {
        String[] split = uri.getPath().split(decrypt_string.decrypt(new int[] {7022,65}));
        String nameParam = decrypt_string.decrypt(new int[] {21456,163,160,143,182,185,188,181,143,190,177,189,181});
        // This selector clears the whole named store without reading split[3], so a three-segment
        // path is enough for it.
        if (split[2].equals(decrypt_string.decrypt(new int[] {40123,216,215,222,218,213}))) {
            PrefsHelper.clearPrefs(
                    getContext(),
                    uri.getQueryParameter(nameParam));
            return 0;
        }
        String key = split[3];
        // Removal happens only when the key exists, yet every path returns 0, so callers cannot
        // learn how many rows changed.
        if (PrefsHelper.containsKey(
                getContext(),
                uri.getQueryParameter(nameParam),
                key)) {
            Context context = getContext();
            PrefsHelper.removeValue(
                    context,
                    uri.getQueryParameter(nameParam),
                    key);
            return 0;
        }
        return 0;
    }

    public int update(
            Uri uri,
            ContentValues contentValues,
            String selection,
            String[] selectionArgs) {
        if (contentValues == null) {
            return 0;
        }
        // Update simply reuses insert, so selection and selectionArgs are ignored.
        insert(uri, contentValues);
        return 0;
    }

    public String getTag() {
        return decrypt_string.decrypt(new int[] {16117,129,170,134,133});
    }
}
