/*
 * Static file and permission utilities. One helper checks whether the app's manifest requests a
 * permission, and others check whether a runtime permission is granted. Others create image files
 * under the external DCIM directory, write decoded base64 bytes into a new timestamped file, and
 * decode base64 into a Bitmap. checkFeatureFlag builds a bit set of capability flags once, from
 * manifest permissions and PackageManager system features. It caches the set in deviceFlags and
 * answers each query by masking it. saveBase64ToFile relies on createTimestampedFile to make the
 * target file before writing, and all state is static and shared.
 */
package com.bytedance.sdk.openadsdk.jsbridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class StorageHelper {

    /**
     * 1024 * 15 evaluates to 15360.
     */
    protected static long MAX_CACHE_SIZE = 1024 * 15;
    protected static int DEFAULT_LEVEL = 1;
    protected static int DEFAULT_TIMEOUT = 30;

    //Bitmap保存路径
    protected static String imageDirectory = "images";
    /**
     * Set by getDefaultImageFile to the absolute path of the file it returns; it stays null until
     * that method succeeds once.
     */
    protected static String lastFilePath;

    //设备特征标记
    public static int FLAG_CAMERA = 0x0001;
    public static int FLAG_TELEPHONY = 0x0002;
    public static int FLAG_LOCATION = 0x0004;
    public static int FLAG_BLUETOOTH = 0x0008;
    public static int FLAG_SENSORS = 0x0010;
    public static int FLAG_NFC = 0x0020;

    //设备支持的特征集
    public static int deviceFlags = 0;

    /**
     * Inspects only the permissions declared in the manifest (GET_PERMISSIONS), not whether they
     * are granted, using exact string equality. It returns false when the package lookup fails or
     * nothing is requested.
     */
    protected static boolean hasRequestedPermission(Context context, String permission) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;

            if (requestedPermissions != null && requestedPermissions.length > 0) {
                for (int i = 0; i < requestedPermissions.length; ++i) {
                    if (permission.equals(requestedPermissions[i])) {
                        return true; //只要有一个相同则返回true
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 默认图片存储路径
     */
    protected static File getDefaultImageFile() {
        File destDir = null;
        try {
            // Built under the external storage root, in a DCIM subdirectory named by
            // imageDirectory.
            destDir = new File(Environment.getExternalStorageDirectory(),
                Environment.DIRECTORY_DCIM + File.separator + imageDirectory);
            if (!destDir.exists()) {
                // The mkdirs result is not checked; an IOException from the later createNewFile
                // makes the method return null.
                destDir.mkdirs();
            }
            File portraitFile = null;
            // The file name is fixed, so every call returns the same file, and an existing file
            // keeps its contents.
            portraitFile = new File(destDir, decrypt_string.decrypt(new int[]{
                55453,
                215,
                205,
                218,
                194,
                205,
                241,
                252,
                228,
                252,
                255,
                241,
                248,
                194,
                205,
                245,
                242,
                233,
                242,
                179,
                247,
                237,
                250
            }));
            if (!portraitFile.exists()){
                portraitFile.createNewFile();
            }
            // lastFilePath only changes when a file was successfully obtained.
            lastFilePath = portraitFile.getAbsolutePath();
            return portraitFile;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 生成需要的文件路径，并创建文件
     *
     * @param ext 文件扩展名
     */
    protected static File createTimestampedFile(String ext) {
        // This decrypted text separates the time parts and precedes the extension in the generated
        // file name.
        String fileNamePrefix = decrypt_string.decrypt(new int[]{
            26732,
            51
        });
        try {
            // This uses a DCIM subdirectory named by a decrypted string, not the imageDirectory
            // used by getDefaultImageFile.
            File destDir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM
                + File.separator + decrypt_string.decrypt(new int[]{38921, 74, 104, 100, 108, 123, 104}));
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            Calendar today = Calendar.getInstance();
            // The name is minute, separator, second, separator, millisecond, then separator and
            // ext, with no zero padding. For example, 14:05:09.042 gives 5, 9 and 42 as the parts.
            // The same parts recur every hour, and an existing file with that name is reused
            // rather than recreated.
            String fileName = today.get(Calendar.MINUTE) + fileNamePrefix + today.get(Calendar.SECOND) + fileNamePrefix + today.get(Calendar.MILLISECOND);
            fileName += fileNamePrefix + ext;
            File portraitFile = new File(destDir, fileName);
            if (!portraitFile.exists()) {
                portraitFile.createNewFile();
            }
            return portraitFile;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 解析base64图片流
     */
    protected static Bitmap decodeBase64Bitmap(String base64) {
        // NO_WRAP decoding; malformed base64 throws IllegalArgumentException, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        byte[] data = Base64.decode(base64, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }


    /**
     * 将base64数据保存到文件
     *
     * @param ext    文件扩展名
     * @param base64 base64数据
     * @return 保存结果
     */
    protected static File saveBase64ToFile(String ext, String base64) {
        // Returns the written file, or null when file creation fails or an IOException occurs
        // while writing. An IllegalArgumentException from malformed base64 is not caught and
        // propagates, leaving the freshly created file empty.
        FileOutputStream fos = null;
        File portraitFile = null;
        try {
            portraitFile = createTimestampedFile(ext);
            if (null == portraitFile) {
                return null;
            }
            if (portraitFile.exists()) {
                // The bytes are decoded only after the file exists, and FileOutputStream truncates
                // any content already in the reused file.
                byte[] bytes = Base64.decode(base64, Base64.NO_WRAP);
                fos = new FileOutputStream(portraitFile);
                fos.write(bytes, 0, bytes.length);
                fos.flush();
                fos.close();
            } else {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            // The finally block closes the stream on the error path as well.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return portraitFile;
    }

    /**
     * Computes deviceFlags on the first call that finds it zero, then answers every later query
     * from the cached bits without rechecking permissions or features.
     */
    public static boolean checkFeatureFlag(Context context, int flag) {
        if (deviceFlags == 0) {
            PackageManager packageManager = context.getPackageManager();
            // These start as true so the checks that do not run for this SDK level cannot block
            // FLAG_CAMERA. On TIRAMISU and above only hasStoragePermission is evaluated; below it,
            // only hasReadPermission and hasWritePermission.
            boolean hasReadPermission = true;
            boolean hasWritePermission = true;
            boolean hasStoragePermission = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                hasStoragePermission = hasRequestedPermission(context, decrypt_string.decrypt(new int[]{
                    36523,
                    202,
                    197,
                    207,
                    217,
                    196,
                    194,
                    207,
                    133,
                    219,
                    206,
                    217,
                    198,
                    194,
                    216,
                    216,
                    194,
                    196,
                    197,
                    133,
                    249,
                    238,
                    234,
                    239,
                    244,
                    230,
                    238,
                    239,
                    226,
                    234,
                    244,
                    226,
                    230,
                    234,
                    236,
                    238,
                    248
                }));
            } else {
                hasReadPermission = hasRequestedPermission(context, decrypt_string.decrypt(new int[]{
                    27522,
                    227,
                    236,
                    230,
                    240,
                    237,
                    235,
                    230,
                    172,
                    242,
                    231,
                    240,
                    239,
                    235,
                    241,
                    241,
                    235,
                    237,
                    236,
                    172,
                    208,
                    199,
                    195,
                    198,
                    221,
                    199,
                    218,
                    214,
                    199,
                    208,
                    204,
                    195,
                    206,
                    221,
                    209,
                    214,
                    205,
                    208,
                    195,
                    197,
                    199
                }));
                hasWritePermission = hasRequestedPermission(context, decrypt_string.decrypt(new int[]{
                    8490,
                    75,
                    68,
                    78,
                    88,
                    69,
                    67,
                    78,
                    4,
                    90,
                    79,
                    88,
                    71,
                    67,
                    89,
                    89,
                    67,
                    69,
                    68,
                    4,
                    125,
                    120,
                    99,
                    126,
                    111,
                    117,
                    111,
                    114,
                    126,
                    111,
                    120,
                    100,
                    107,
                    102,
                    117,
                    121,
                    126,
                    101,
                    120,
                    107,
                    109,
                    111
                }));
            }
            boolean hasAudioPermission = hasRequestedPermission(context, decrypt_string.decrypt(new int[]{
                17157,
                100,
                107,
                97,
                119,
                106,
                108,
                97,
                43,
                117,
                96,
                119,
                104,
                108,
                118,
                118,
                108,
                106,
                107,
                43,
                70,
                68,
                72,
                64,
                87,
                68
            }));
            boolean hasNfcPermission = hasRequestedPermission(context, decrypt_string.decrypt(new int[]{
                22371,
                2,
                13,
                7,
                17,
                12,
                10,
                7,
                77,
                19,
                6,
                17,
                14,
                10,
                16,
                16,
                10,
                12,
                13,
                77,
                49,
                38,
                32,
                44,
                49,
                39,
                60,
                34,
                54,
                39,
                42,
                44
            }));
            // FLAG_CAMERA depends only on these three manifest results; no system feature is
            // checked for it.
            boolean canReadCache = hasReadPermission && hasWritePermission && hasStoragePermission;

            if (canReadCache) {
                deviceFlags |= FLAG_CAMERA;
            }
            // FLAG_TELEPHONY requires both the permission recorded in hasAudioPermission and the
            // system feature.
            if (hasAudioPermission) {
                if (packageManager.hasSystemFeature(decrypt_string.decrypt(new int[]{
                    64262,
                    103,
                    104,
                    98,
                    116,
                    105,
                    111,
                    98,
                    40,
                    110,
                    103,
                    116,
                    98,
                    113,
                    103,
                    116,
                    99,
                    40,
                    101,
                    103,
                    107,
                    99,
                    116,
                    103
                }))) {
                    deviceFlags |= FLAG_TELEPHONY;
                }
            }
            // FLAG_LOCATION, FLAG_BLUETOOTH and FLAG_SENSORS depend only on system features, with
            // no permission check.
            if (packageManager.hasSystemFeature(decrypt_string.decrypt(new int[]{
                64053,
                84,
                91,
                81,
                71,
                90,
                92,
                81,
                27,
                93,
                84,
                71,
                81,
                66,
                84,
                71,
                80,
                27,
                70,
                80,
                91,
                70,
                90,
                71,
                27,
                82,
                76,
                71,
                90,
                70,
                86,
                90,
                69,
                80
            }))) {
                deviceFlags |= FLAG_LOCATION;
            }
            if (packageManager.hasSystemFeature(decrypt_string.decrypt(new int[]{
                18628,
                165,
                170,
                160,
                182,
                171,
                173,
                160,
                234,
                172,
                165,
                182,
                160,
                179,
                165,
                182,
                161,
                234,
                183,
                161,
                170,
                183,
                171,
                182,
                234,
                165,
                167,
                167,
                161,
                168,
                161,
                182,
                171,
                169,
                161,
                176,
                161,
                182
            }))) {
                deviceFlags |= FLAG_BLUETOOTH;
            }
            if (packageManager.hasSystemFeature(decrypt_string.decrypt(new int[]{
                27852,
                173,
                162,
                168,
                190,
                163,
                165,
                168,
                226,
                164,
                173,
                190,
                168,
                187,
                173,
                190,
                169,
                226,
                191,
                169,
                162,
                191,
                163,
                190,
                226,
                175,
                163,
                161,
                188,
                173,
                191,
                191
            }))) {
                deviceFlags |= FLAG_SENSORS;
            }
            // FLAG_NFC, like FLAG_TELEPHONY, needs both a manifest permission and a system
            // feature.
            if (hasNfcPermission && packageManager.hasSystemFeature(decrypt_string.decrypt(new int[]{
                44102,
                39,
                40,
                34,
                52,
                41,
                47,
                34,
                104,
                46,
                39,
                52,
                34,
                49,
                39,
                52,
                35,
                104,
                43,
                47,
                37,
                52,
                41,
                54,
                46,
                41,
                40,
                35
            }))) {
                deviceFlags |= FLAG_NFC;
            }
        }
        // For example, with deviceFlags 0x14 (LOCATION | SENSORS), flag 0x10 gives true and 0x01
        // gives false. A combined mask returns true if any of its bits is set.
        return (deviceFlags & flag) != 0;
    }

    /**
     * Checks granted runtime permissions rather than manifest declarations. On TIRAMISU and above
     * only one permission is checked and hasAudio is fixed to true; below that level both
     * permissions must be granted.
     */
    public static boolean hasCameraAndAudioPermission(Context context) {
        boolean hasAudio;
        boolean hasCamera;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            hasCamera = context.checkSelfPermission(decrypt_string.decrypt(new int[]{
                17871,
                174,
                161,
                171,
                189,
                160,
                166,
                171,
                225,
                191,
                170,
                189,
                162,
                166,
                188,
                188,
                166,
                160,
                161,
                225,
                157,
                138,
                142,
                139,
                144,
                130,
                138,
                139,
                134,
                142,
                144,
                134,
                130,
                142,
                136,
                138,
                156
            })) == PackageManager.PERMISSION_GRANTED;
            hasAudio = true;
        } else {
            hasCamera = context.checkSelfPermission(decrypt_string.decrypt(new int[]{
                11855,
                46,
                33,
                43,
                61,
                32,
                38,
                43,
                97,
                63,
                42,
                61,
                34,
                38,
                60,
                60,
                38,
                32,
                33,
                97,
                29,
                10,
                14,
                11,
                16,
                10,
                23,
                27,
                10,
                29,
                1,
                14,
                3,
                16,
                28,
                27,
                0,
                29,
                14,
                8,
                10
            })) == PackageManager.PERMISSION_GRANTED;
            hasAudio = context.checkSelfPermission(decrypt_string.decrypt(new int[]{
                21703,
                166,
                169,
                163,
                181,
                168,
                174,
                163,
                233,
                183,
                162,
                181,
                170,
                174,
                180,
                180,
                174,
                168,
                169,
                233,
                144,
                149,
                142,
                147,
                130,
                152,
                130,
                159,
                147,
                130,
                149,
                137,
                134,
                139,
                152,
                148,
                147,
                136,
                149,
                134,
                128,
                130
            })) == PackageManager.PERMISSION_GRANTED;
        }
        return hasAudio && hasCamera;
    }

    /**
     * The permission string is passed straight to checkSelfPermission; true only when it is
     * granted.
     */
    public static boolean hasPermission(Context context, String manifest) {
        return context.checkSelfPermission(manifest) == PackageManager.PERMISSION_GRANTED;
    }
}
