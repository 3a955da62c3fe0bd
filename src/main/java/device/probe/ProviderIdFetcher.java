/*
 * Queries a content provider at a URI taken from NativeBridge, passing one NativeBridge string as
 * the single selection argument. It reads the identifier from the first row and passes it to the
 * callback. The package lookup beforehand only probes, and its result and failures are ignored.
 * Any failure during the query or the read is swallowed, and the callback is then not called.
 */
package device.probe;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.common.decrypt_string;

/**
 * 基于 ContentProvider 获取设备标识.
 */
public class ProviderIdFetcher {
    private final Context context;

    public ProviderIdFetcher(Context context) {
        this.context = context;
    }

    public void queryId(IdDispatcher.IdCallback callback) {
        try {
            PackageManager pm = context.getPackageManager();
            String pkg = decrypt_string.decrypt(new int[]{});
            pm.getPackageInfo((String) NativeBridge.call(0x1000001, 0, 0, pkg, new byte[]{}), 0);
        } catch (Exception e) {
        }
        Uri uri = Uri.parse((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // A null cursor is not an error here: readColumns returns null and the callback still
            // runs with null.
            cursor = resolver.query(uri, null, null, new String[]{
                    (String) NativeBridge.call(0x1000001, 0, 0, "", new byte[]{})
            }, null);
            String id = readColumns(cursor);
            if (callback != null) {
                callback.onResult(id);
            }
        } catch (Throwable e) {
        } finally {
            // Closes the cursor even when reading or the callback throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }


    /**
     * Returns the string of the first named column, or null when the cursor is null, closed or
     * lacks that column.
     */
    private String readColumns(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        if (cursor.isClosed()) {
            return null;
        }
        // The result is ignored; on an empty cursor the later getString throws, which queryId
        // catches, so no callback is made.
        cursor.moveToFirst();
        String value = null;
        int idx1 = cursor.getColumnIndex((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        if ((idx1 >= 0)) {
            value = cursor.getString(idx1);
        }
        int idx2 = cursor.getColumnIndex((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        // The second and third columns are read and discarded; they never affect the returned
        // value.
        if (idx2 > 0) {
            cursor.getInt(idx2);
        }
        int idx3 = cursor.getColumnIndex((String) NativeBridge.call(0x1000001, 0, 0, decrypt_string.decrypt(new int[]{}), new byte[]{}));
        if (idx3 > 0) {
            cursor.getLong(idx3);
        }
        return value;
    }
}
