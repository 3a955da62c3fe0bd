/*
 * Keeps one device identifier in up to four places and reads it back from the first place that
 * holds a non-empty value. The four places are shared preferences, a file under the app's internal
 * files directory, a file under the app-specific external files directory, and an entry in shared
 * external storage. fetchDeviceID checks these places in that order and stops at the first hit.
 * saveDeviceID writes the same value to all four in the same order. The shared-storage copy goes
 * through MediaStore content Uris from API 29 on and through a plain File below it. Each read and
 * write helper catches its own I/O failures, so a missing or unreadable copy gives a fallback
 * value instead of an exception.
 */
package com.valtevio.rhsdk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.valtevio.rhsdk.YDLogger;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class YDDevicesUtils {

    private static final String TAG = "YDDevicesUtils";
    private static final String DEVICES_FILE_NAME = ".ydrh_device";
    private static final String EXTERNAL_PUBLIC_DEVICE_ID_CACHE_DIR_OLD = "DCIM/ydtx/cache/devices";
    private static final String EXTERNAL_PUBLIC_DEVICE_ID_CACHE_DIR = "Download/ydtx/cache/devices";
    /**
     * 存储设备号的文件目录
     */
    private static final String INTERNAL_DEVICE_ID_CACHE_DIR = "ydtx/cache/devices";
    public static final String KEY_DEVICE_TOKEN = "ydtx_device_id";

    /**
     * TextUtils.isEmpty treats both null and an empty string as a miss, so a later store is only
     * read when every earlier one missed. Any Throwable from a reader is logged and the value held
     * at that moment is returned. That value is whatever the last completed step assigned.
     */
    public static String fetchDeviceID(Context context) {
        Log.d(decrypt_string.decrypt(new int[]{21143, 206, 211, 211, 242, 225, 254, 244, 242, 228, 194, 227, 254, 251, 228}), decrypt_string.decrypt(new int[]{65003, 141, 142, 159, 136, 131, 175, 142, 157, 130, 136, 142, 162, 175}));
        // This initial value is only returned unchanged when the very first lookup throws before
        // assigning anything. When all four lookups miss, the result is whatever
        // readDeviceIdFromOuterFiles returned.
        String deviceId = decrypt_string.decrypt(new int[]{41561});
        try {
            deviceId = readDeviceIdFromSp(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = readDeviceIdFromInnerFiles(context);
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = readDeviceIdFromOuterSandboxFile(context);
            }
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = readDeviceIdFromOuterFiles(context);
            }
        } catch (Throwable e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{21236, 146, 145, 128, 151, 156, 176, 145, 130, 157, 151, 145, 189, 176, 216, 145, 206}) + e.getMessage());
        }
        return deviceId;
    }

    /**
     * The result comes straight from SimplePreference.getString and is not checked here. An empty
     * result sends fetchDeviceID on to the file copies.
     */
    private static String readDeviceIdFromSp(Context context) {
        String deviceId = SimplePreference.getString(decrypt_string.decrypt(new int[]{3430, 31, 2, 18, 30, 57, 2, 3, 16, 15, 5, 3, 57, 15, 2}), decrypt_string.decrypt(new int[]{33889}), context);
        Log.d(decrypt_string.decrypt(new int[]{2551, 174, 179, 179, 146, 129, 158, 148, 146, 132, 162, 131, 158, 155, 132}), decrypt_string.decrypt(new int[]{471, 165, 178, 182, 179, 147, 178, 161, 190, 180, 178, 158, 179, 145, 165, 184, 186, 132, 167, 237}) + deviceId);
        return deviceId;
    }

    /**
     * The read only finds data if this relative path under getFilesDir matches the one
     * saveDeviceId2InnerFiles writes.
     */
    private static String readDeviceIdFromInnerFiles(Context context) {
        String deviceId = decrypt_string.decrypt(new int[]{1044});
        try {
            File file = new File(context.getFilesDir(),
                    decrypt_string.decrypt(new int[]{18338, 219, 198, 214, 218, 141, 193, 195, 193, 202, 199, 141, 198, 199, 212, 203, 193, 199, 209}) + File.separator + decrypt_string.decrypt(new int[]{37297, 159, 200, 213, 195, 217, 238, 213, 212, 199, 216, 210, 212}));
            // smartReadFile returns its fallback for a missing file instead of throwing. The catch
            // therefore mainly covers failures while the path is being built.
            deviceId = smartReadFile(file);
            Log.d(decrypt_string.decrypt(new int[]{32731, 130, 159, 159, 190, 173, 178, 184, 190, 168, 142, 175, 178, 183, 168}), decrypt_string.decrypt(new int[]{12512, 146, 133, 129, 132, 164, 133, 150, 137, 131, 133, 169, 132, 166, 146, 143, 141, 169, 142, 142, 133, 146, 166, 137, 140, 133, 147, 218}) + deviceId);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{22065, 67, 84, 80, 85, 117, 84, 71, 88, 82, 84, 120, 85, 119, 67, 94, 92, 120, 95, 95, 84, 67, 119, 88, 93, 84, 66, 17, 28, 28, 15, 17, 84, 11}) + e.getMessage());
        }
        return deviceId;
    }

    /**
     * The freshly decrypted initial value is also passed as the type argument of
     * getExternalFilesDir, so the directory used depends on it. The write side,
     * saveDeviceId2OuterSandboxFile, must resolve the same directory for a read to succeed.
     */
    private static String readDeviceIdFromOuterSandboxFile(Context context) {
        String deviceId = decrypt_string.decrypt(new int[]{63834});
        try {
            // getExternalFilesDir can return null when external storage is unavailable. In that
            // case new File(null, child) treats the child as a plain relative path instead of
            // failing.
            File file = new File(context.getExternalFilesDir(deviceId),
                    decrypt_string.decrypt(new int[]{63303, 62, 35, 51, 63, 104, 36, 38, 36, 47, 34, 104, 35, 34, 49, 46, 36, 34, 52}) + File.separator + decrypt_string.decrypt(new int[]{44395, 69, 18, 15, 25, 3, 52, 15, 14, 29, 2, 8, 14}));
            deviceId = smartReadFile(file);
            Log.d(decrypt_string.decrypt(new int[]{52028, 101, 120, 120, 89, 74, 85, 95, 89, 79, 105, 72, 85, 80, 79}), decrypt_string.decrypt(new int[]{46612, 102, 113, 117, 112, 80, 113, 98, 125, 119, 113, 93, 112, 82, 102, 123, 121, 91, 97, 96, 113, 102, 71, 117, 122, 112, 118, 123, 108, 82, 125, 120, 113, 46}) + deviceId);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{37908, 102, 113, 117, 112, 80, 113, 98, 125, 119, 113, 93, 112, 82, 102, 123, 121, 91, 97, 96, 113, 102, 71, 117, 122, 112, 118, 123, 108, 82, 125, 120, 113, 52, 57, 57, 42, 52, 113, 46}) + e.getMessage());
        }
        return deviceId;
    }

    /**
     * Reads the shared-storage copy written by saveDeviceId2OuterFiles, choosing the access route
     * by API level exactly as the writer does.
     */
    private static String readDeviceIdFromOuterFiles(Context context) {
        String deviceId = decrypt_string.decrypt(new int[]{12587});
        try {
            String fileName = decrypt_string.decrypt(new int[]{55116, 98, 53, 40, 62, 36, 19, 40, 41, 58, 37, 47, 41});
            int sdkVersion = Build.VERSION.SDK_INT;
            // From API 29 on, the copy is located through a MediaStore query and read through its
            // content Uri. This matches how saveDeviceId2OuterFiles creates it on those versions.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                // Android 10 及以上通过 MediaStore 的 uri 读取
                Uri uri = queryUriInDownload(context, fileName);
                // When the query finds no matching row, uri is null and readByUri returns its
                // fallback string. A missing entry therefore ends as a miss, not an exception.
                deviceId = readByUri(context, uri);
                Log.d(decrypt_string.decrypt(new int[]{64909, 212, 201, 201, 232, 251, 228, 238, 232, 254, 216, 249, 228, 225, 254}), decrypt_string.decrypt(new int[]{64423, 213, 194, 198, 195, 227, 194, 209, 206, 196, 194, 238, 195, 225, 213, 200, 202, 232, 210, 211, 194, 213, 225, 206, 203, 194, 212, 219, 213, 194, 198, 195, 229, 222, 242, 213, 206, 135, 154, 135, 135}) + deviceId);
            } else {
                // Below API 29, the file is read directly under the external storage root using
                // the same relative path the writer's pre-Q branch builds.
                File file = new File(Environment.getExternalStorageDirectory(),
                        decrypt_string.decrypt(new int[]{34696, 204, 231, 255, 230, 228, 231, 233, 236, 167, 241, 236, 252, 240, 167, 235, 233, 235, 224, 237, 167, 236, 237, 254, 225, 235, 237, 251}) + File.separator + fileName);
                deviceId = smartReadFile(file);
                Log.d(decrypt_string.decrypt(new int[]{64909, 212, 201, 201, 232, 251, 228, 238, 232, 254, 216, 249, 228, 225, 254}), decrypt_string.decrypt(new int[]{3268, 182, 161, 165, 160, 128, 161, 178, 173, 167, 161, 141, 160, 130, 182, 171, 169, 139, 177, 176, 161, 182, 130, 173, 168, 161, 183, 184, 182, 161, 165, 160, 134, 189, 130, 173, 168, 161, 228, 249, 228, 228}) + deviceId);
            }
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{5781, 231, 240, 244, 241, 209, 240, 227, 252, 246, 240, 220, 241, 211, 231, 250, 248, 218, 224, 225, 240, 231, 211, 252, 249, 240, 230, 181, 184, 184, 171, 181, 240, 175}) + e.getMessage());
        }
        return deviceId;
    }

    /**
     * The three file writers catch their own exceptions, so one failing copy does not stop the
     * later ones. Only an exception thrown out of saveDeviceId2Sp skips the remaining writes.
     */
    public static void saveDeviceID(String guid, Context context) {
        Log.d(decrypt_string.decrypt(new int[]{47540, 237, 240, 240, 209, 194, 221, 215, 209, 199, 225, 192, 221, 216, 199}), decrypt_string.decrypt(new int[]{6194, 65, 83, 68, 87, 118, 87, 68, 91, 81, 87, 123, 118, 18, 31, 31, 12, 18, 65, 70, 64, 18, 8, 18}) + guid);
        try {
            saveDeviceId2Sp(guid, context);
            saveDeviceId2InnerFiles(guid, context);
            saveDeviceId2OuterSandboxFile(guid, context);
            saveDeviceId2OuterFiles(guid, context);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{11089, 34, 48, 39, 52, 21, 52, 39, 56, 50, 52, 24, 21, 113, 124, 124, 111, 113, 52, 107}) + e.getMessage());
        }
    }

    public static void saveDeviceId2Sp(String guid, Context context) {
        // Overwrites the preference entry, which fetchDeviceID consults before any file.
        SimplePreference.putString(decrypt_string.decrypt(new int[]{38196, 77, 80, 64, 76, 107, 80, 81, 66, 93, 87, 81, 107, 93, 80}), guid, context);
    }

    /**
     * Writes the copy that readDeviceIdFromInnerFiles reads. smartWriteFile creates the parent
     * directories first.
     */
    public static void saveDeviceId2InnerFiles(String guid, Context context) {
        try {
            File file = new File(context.getFilesDir(),
                    decrypt_string.decrypt(new int[]{38251, 18, 15, 31, 19, 68, 8, 10, 8, 3, 14, 68, 15, 14, 29, 2, 8, 14, 24}) + File.separator + decrypt_string.decrypt(new int[]{27839, 145, 198, 219, 205, 215, 224, 219, 218, 201, 214, 220, 218}));
            smartWriteFile(guid, file);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{32731, 168, 186, 173, 190, 159, 190, 173, 178, 184, 190, 146, 191, 233, 146, 181, 181, 190, 169, 157, 178, 183, 190, 168, 251, 246, 246, 229, 251, 190, 225}) + e.getMessage());
        }
    }

    /**
     * The decrypted dirType selects the subdirectory of getExternalFilesDir. It has to stay in
     * step with the type used by readDeviceIdFromOuterSandboxFile.
     */
    private static void saveDeviceId2OuterSandboxFile(String guid, Context context) {
        String dirType = decrypt_string.decrypt(new int[]{43830});
        try {
            File file = new File(context.getExternalFilesDir(dirType),
                    decrypt_string.decrypt(new int[]{22459, 194, 223, 207, 195, 148, 216, 218, 216, 211, 222, 148, 223, 222, 205, 210, 216, 222, 200}) + File.separator + decrypt_string.decrypt(new int[]{959, 145, 198, 219, 205, 215, 224, 219, 218, 201, 214, 220, 218}));
            smartWriteFile(guid, file);
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{59399, 116, 102, 113, 98, 67, 98, 113, 110, 100, 98, 78, 99, 53, 72, 114, 115, 98, 117, 84, 102, 105, 99, 101, 104, 127, 65, 110, 107, 98, 39, 42, 42, 57, 39, 98, 61}) + e.getMessage());
        }
    }

    /**
     * Below API 29, the value goes straight to a File and the method returns early. From API 29
     * on, it looks up an existing MediaStore entry, creates one only if none matches, and writes
     * through that Uri.
     */
    public static void saveDeviceId2OuterFiles(String data, Context context) {
        // The suffix is only appended to the debug log lines and never becomes part of the stored
        // data.
        String fileSuffix = decrypt_string.decrypt(new int[]{28699, 59});
        try {
            String fileName = decrypt_string.decrypt(new int[]{64007, 41, 126, 99, 117, 111, 88, 99, 98, 113, 110, 100, 98});
            Uri uri = null;
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                uri = queryUriInDownload(context, fileName);
            } else {
                // getExternalStoragePublicDirectory receives the whole relative path, including
                // the file name. The returned File is therefore the target file itself, not a
                // directory.
                File file = Environment.getExternalStoragePublicDirectory(
                        decrypt_string.decrypt(new int[]{10611, 55, 28, 4, 29, 31, 28, 18, 23, 92, 10, 23, 7, 11, 92, 16, 18, 16, 27, 22, 92, 23, 22, 5, 26, 16, 22, 0}) + File.separator + fileName);
                smartWriteFile(data, file);
                return;
            }
            String tag = decrypt_string.decrypt(new int[]{64342, 15, 18, 18, 51, 32, 63, 53, 51, 37, 3, 34, 63, 58, 37});
            // Creating the entry only when the query misses avoids piling up duplicate entries on
            // repeated saves. If creation fails and returns null, writeByUri skips the write
            // without error.
            if (null == uri) {
                Log.d(tag, decrypt_string.decrypt(new int[]{25426, 33, 51, 36, 55, 22, 55, 36, 59, 49, 55, 27, 22, 114, 39, 32, 59, 114, 59, 33, 114, 60, 39, 62, 62}));
                uri = createDeviceInDownload(context, fileName);
            }
            Log.d(tag, decrypt_string.decrypt(new int[]{12378, 41, 59, 44, 63, 30, 63, 44, 51, 57, 63, 19, 30, 122, 45, 40, 51, 46, 63, 24, 35, 15, 40, 51, 96, 122, 41, 46, 40, 122, 103, 122, 122}) + data + fileSuffix);
            Log.d(tag, decrypt_string.decrypt(new int[]{59299, 208, 194, 213, 198, 231, 198, 213, 202, 192, 198, 234, 231, 131, 212, 209, 202, 215, 198, 225, 218, 246, 209, 202, 153, 131, 214, 209, 202, 131, 158, 131, 131}) + uri + fileSuffix);
            writeByUri(context, uri, data);//保存到指定位置
        } catch (Exception e) {
            YDLogger.getInstance().e(decrypt_string.decrypt(new int[]{32795, 104, 122, 109, 126, 95, 126, 109, 114, 120, 126, 82, 127, 41, 84, 110, 111, 126, 105, 93, 114, 119, 126, 104, 59, 54, 54, 37, 59, 126, 33}) + e.getMessage());
        }
    }

    /**
     * Decodes the whole file with the platform default charset through
     * ByteArrayOutputStream.toString. A null or absent file, or any IOException, yields the
     * decrypted fallback instead.
     */
    private static String smartReadFile(File file) {
        String content = decrypt_string.decrypt(new int[]{47452});
        if (null == file || !file.exists()) {
            return content;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Only count bytes are copied on each pass, so a short last read adds no stale buffer
            // bytes. For example, a 40-byte file gives one read of 40, then -1.
            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            content = outputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file handle whether reading succeeded or threw.
            close(inputStream);
        }
        return content;
    }

    /**
     * Closes null-safely and swallows IOException, so cleanup never replaces the result the caller
     * already computed.
     */
    private static void close(Closeable closeable) {
        try {
            if (null != closeable) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * FileWriter without append truncates the file, so each save replaces the previous content. A
     * null file or one with no parent directory is skipped without writing.
     */
    private static void smartWriteFile(String data, File file) {
        Log.d(decrypt_string.decrypt(new int[]{51117, 244, 233, 233, 200, 219, 196, 206, 200, 222, 248, 217, 196, 193, 222}), decrypt_string.decrypt(new int[]{13840, 99, 125, 113, 98, 100, 71, 98, 121, 100, 117, 86, 121, 124, 117, 42, 48}) + data + decrypt_string.decrypt(new int[]{61552, 75, 80}) + file);
        BufferedWriter writer = null;
        try {
            if (null != file) {
                File parentFile = file.getParentFile();
                if (null == parentFile) {
                    return;
                }
                if (!parentFile.exists()) {
                    // The result of mkdirs is not checked. Instead, existence is tested again on
                    // the next line, so a directory that could not be created just means no write
                    // happens.
                    parentFile.mkdirs();
                }
                if (parentFile.exists()) {
                    writer = new BufferedWriter(new FileWriter(file));
                    writer.write(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(writer);
        }
    }

    /**
     * Queries the MediaStore Files collection of the decrypted volume with a decrypted selection.
     * It returns the Uri of a row whose name column contains fileName plus a decrypted suffix, or
     * null when no row matches.
     */
    public static Uri queryUriInDownload(Context context, String fileName) {
        Cursor cursor = null;
        Uri resultUri = null;
        try {
            Uri uri = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{60410, 159, 130, 142, 159, 136, 148, 155, 150}));
            String[] projection = null;
            cursor = context.getContentResolver().query(uri, projection,
                    decrypt_string.decrypt(new int[]{42541, 95, 72, 65, 76, 89, 68, 91, 72, 114, 93, 76, 89, 69, 13, 65, 68, 70, 72, 13, 10, 105, 66, 90, 67, 65, 66, 76, 73, 2, 8, 10}),
                    null, null);
            int nameColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{46717, 34, 25, 20, 14, 13, 17, 28, 4, 34, 19, 28, 16, 24}));
            int extraColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{21985, 147, 132, 141, 128, 149, 136, 151, 132, 190, 145, 128, 149, 137}));
            int idColumn = cursor.getColumnIndex(decrypt_string.decrypt(new int[]{24394, 21, 35, 46}));
            // Each row is positioned explicitly with moveToPosition inside the loop, so the scan
            // does not depend on this call.
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                // The loop never breaks, so the last matching row wins. For example, if rows 0 and
                // 2 both match, the Uri built from row 2's id is returned.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String name = cursor.getString(nameColumn);
                    cursor.getString(extraColumn);
                    String id = cursor.getString(idColumn);

                    if (name.contains(fileName + decrypt_string.decrypt(new int[]{14084, 42, 112, 124, 112}))) {
                        // The row Uri is built by appending the row id to the collection Uri with
                        // File.separator. For example, a row with id 42 gives the collection Uri
                        // followed by "/42".
                        resultUri = Uri.parse(uri + File.separator + id);
                    }
                }
            }
            return resultUri;
        } finally {
            // The cursor is closed in finally, so it is released even when reading a column
            // throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Inserts a new MediaStore Files row from two decrypted column–value pairs, the given display
     * name, and a decrypted location value. The Uri of that row is the write target for
     * saveDeviceId2OuterFiles.
     */
    public static Uri createDeviceInDownload(Context context, String displayName) {
        ContentValues values = new ContentValues();
        values.put(decrypt_string.decrypt(new int[]{11024, 125, 121, 125, 117, 79, 100, 105, 96, 117}), decrypt_string.decrypt(new int[]{569, 77, 92, 65, 77, 22, 73, 85, 88, 80, 87}));
        values.put(decrypt_string.decrypt(new int[]{25519, 240, 203, 198, 220, 223, 195, 206, 214, 240, 193, 206, 194, 202}), displayName);
        String locationValue = decrypt_string.decrypt(new int[]{62208, 68, 111, 119, 110, 108, 111, 97, 100, 47, 89, 68, 84, 88});
        values.put(decrypt_string.decrypt(new int[]{5264, 226, 245, 252, 241, 228, 249, 230, 245, 207, 224, 241, 228, 248}), locationValue);

        ContentResolver resolver = context.getContentResolver();
        Uri contentUri = MediaStore.Files.getContentUri(decrypt_string.decrypt(new int[]{63548, 89, 68, 72, 89, 78, 82, 93, 80}));
        Uri finalUri = null;
        try {
            // Insert failures are swallowed and leave finalUri null. Callers then see no Uri, and
            // writeByUri does nothing with it.
            finalUri = resolver.insert(contentUri, values);
        } catch (Exception e) {
        }
        String msg = decrypt_string.decrypt(new int[]{23802, 153, 136, 159, 155, 142, 159, 179, 148, 190, 149, 141, 148, 150, 149, 155, 158, 218, 143, 136, 147, 192, 218}) + finalUri;
        Log.d(decrypt_string.decrypt(new int[]{10664, 241, 236, 236, 205, 222, 193, 203, 205, 219, 253, 220, 193, 196, 219}), msg);
        return finalUri;
    }

    /**
     * Reads one char at a time through an InputStreamReader and appends each to the buffer. The
     * content is only replaced once the stream reaches its end.
     */
    private static String readByUri(Context context, Uri uri) {
        String content = decrypt_string.decrypt(new int[]{15883});
        StringBuffer buffer = new StringBuffer();
        try {
            InputStream inputStream = null;
            // A null uri, a null stream from the resolver, or an IOException all leave the
            // decrypted fallback as the result.
            if (uri != null) {
                inputStream = context.getContentResolver().openInputStream(uri);
            }
            if (null != inputStream) {
                InputStreamReader reader = new InputStreamReader(inputStream, decrypt_string.decrypt(new int[]{15695, 26, 27, 9, 98, 119}));//设置编码
                int ch = -1;
                while ((ch = reader.read()) > -1) {
                    buffer.append((char) ch);
                }
                reader.close();
                inputStream.close();
                content = buffer.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Encodes data with the platform default charset before writing. Nothing is written for a null
     * uri or when the resolver returns no stream.
     */
    private static void writeByUri(Context context, Uri uri, String data) {
        OutputStream outputStream = null;
        try {
            if (uri != null) {
                outputStream = context.getContentResolver().openOutputStream(uri);
            }
            if (null != outputStream) {
                outputStream.write(data.getBytes());
                outputStream.flush();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the stream when write or flush threw before the close
            // inside the try was reached.
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
