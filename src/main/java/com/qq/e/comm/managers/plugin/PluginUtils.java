/*
 * Helpers used while setting up the plugin. getProcessName caches the current process name in a
 * static field. computeTag appends a separator and a digest of that cached name to a tag, so
 * computeTag only varies per process after getProcessName has filled the cache. copyAssetPlugin
 * extracts the bundled plugin from the app assets. It writes a metadata file holding the built-in
 * version and signature, copies the asset to the output file (XOR-decoding it when a key is
 * configured) and validates the result through PluginFileHelper.
 */
package com.qq.e.comm.managers.plugin;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.constants.CustomPkgConstants;
import com.qq.e.comm.constants.Sig;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.GDTLogger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;

public class PluginUtils {

    /**
     * Shared cache that computeTag reads and getProcessName fills. Being volatile, a value written
     * by one thread is visible to others.
     */
    private static volatile String processName;

    /**
     * Returns tag unchanged when tag is empty or no process name has been cached yet. Otherwise it
     * returns tag, then a separator chosen by how the process name ends, then a hex digest of the
     * process name.
     */
    public static synchronized String computeTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return tag;
        }
        // Reads the static field once into a local, so the checks and the hashing all use the same
        // value.
        String processName = PluginUtils.processName;
        if (TextUtils.isEmpty(processName)) { // 获取当前进程名失败
            return tag;
        }
        StringBuilder builder = new StringBuilder().append(tag)
                .append(processName.endsWith(decrypt_string.decrypt(new int[]{43927, 200}))
                        ? decrypt_string.decrypt(new int[]{41045})
                        : decrypt_string.decrypt(new int[]{12626, 13}));
        String suffix = new String(processName);
        String algorithm = decrypt_string.decrypt(new int[]{17010, 63, 54, 71});
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // If the digest fails, the raw process name stays as the suffix, so the tag still
            // differs per process.
            suffix = HexUtils.toHexString(digest.digest(suffix.getBytes(decrypt_string.decrypt(new int[]{45243, 238, 239, 253, 150, 131}))));
        } catch (Exception e) {
            // 摘要失败时保留原始进程名
        }
        return builder.append(suffix).toString();
    }
    /**
     * Returns the cached name when present. On API 28 and later it stores and returns
     * Application.getProcessName. On older versions it scans the running processes for this pid.
     * If nothing matches it returns null and leaves the cache empty, so the next call tries again.
     */
    public static synchronized String getProcessName(Context context) {
        if(!TextUtils.isEmpty(processName)){
            return processName;
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
            return processName;
        } else {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{26382, 111, 109, 122, 103, 120, 103, 122, 119}));
            List<ActivityManager.RunningAppProcessInfo> runningApps = mActivityManager.getRunningAppProcesses();
            if (runningApps != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                    try {
                        if (procInfo.pid == pid) {
                            processName = procInfo.processName;
                            return processName;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }
        }
        return null;
    }
    /**
     * Throws whenever extraction fails, so the caller never goes on with a plugin that failed the
     * copy or the check. The metadata file is written before the plugin bytes, so a later failure
     * can leave the metadata in place.
     */
    static void copyAssetPlugin(Context context, File outputFile, File metaFile) throws Throwable {
        InputStream is = null;
        FileOutputStream fos = null;
        String pluginName = decrypt_string.decrypt(new int[]{52252, 123, 120, 104, 125, 120, 106, 46, 50, 118, 125, 110});
        String assetPluginPath = decrypt_string.decrypt(new int[]{45955, 228, 231, 247, 220, 243, 239, 246, 228, 234, 237});
        AssetManager am = context.getAssets();
        boolean copyResult = false;
        try {
            PluginFileHelper.prepare();
            String[] assetList = am.list(assetPluginPath);
            // A negative result means the plugin name was not found. The error message then lists
            // the directory entries, or a fixed text when the directory is empty.
            if (Arrays.binarySearch(assetList, pluginName) < 0) {
                String contains = "";
                if (assetList != null && assetList.length > 0) {
                    contains = TextUtils.join(decrypt_string.decrypt(new int[]{37274, 182}), assetList);
                } else {
                    contains = decrypt_string.decrypt(new int[]{25833, 135, 134, 201, 136, 154, 154, 140, 157});
                }
                String message = decrypt_string.decrypt(new int[]{23137, 32, 18, 18, 4, 21, 65, 36, 19, 19, 14, 19, 65}) +
                        contains;
                GDTLogger.e(message);
                throw new Exception(message);
            } else {
                assetPluginPath = assetPluginPath + File.separator + pluginName;
            }
            String signature = null;
            // Uses the configured asset signature when there is one, and a built-in constant
            // otherwise.
            if (Sig.ASSET_PLUGIN_SIG != null) {
                signature = Sig.ASSET_PLUGIN_SIG;
            } else {
                signature = decrypt_string.decrypt(new int[]{42243});
            }
            // 先写入插件、配置
            PluginFileHelper.prepareDirectory(context);
            // Metadata is the built-in plugin version, then a delimiter, then the signature.
            String metaData = SDKStatus.getBuildInPluginVersion() + decrypt_string.decrypt(new int[]{25668, 103, 103, 103, 103, 103}) + signature;
            PluginFileHelper.writeString(metaData, metaFile);

            // With no XOR key configured, the asset bytes are copied unchanged.
            if (TextUtils.isEmpty(CustomPkgConstants.getAssetPluginXorKey())) { // 未配置异或密钥，直接复制
                copyResult = PluginFileHelper.copyStream(am.open(assetPluginPath), outputFile);
            } else {
                is = am.open(assetPluginPath);

                // 采用异或进行解密，前64个字节保持不变
                if (!outputFile.canWrite()) {
                    // PluginMetaLoader.checkAndLoad can set the plugin file to read-only, so write
                    // permission is restored before the file is reopened for output.
                    outputFile.setWritable(true);
                }
                fos = new FileOutputStream(outputFile);
                byte[] xorKey = CustomPkgConstants.getAssetPluginXorKey().getBytes(Charset.forName(decrypt_string.decrypt(new int[]{3217, 196, 197, 215, 188, 169})));
                byte[] buffer = new byte[1024];
                int length;
                int totalCount = 0;
                // The key index i counts only the bytes that were XORed, and it carries across
                // buffers. With a key length of 4, stream byte 64 uses key[0], byte 65 uses key[1]
                // and byte 68 uses key[0] again.
                int keyLen = xorKey.length;
                int i = 0;
                while ((length = is.read(buffer)) > 0) {
                    for (int j = 0; j < length; j++, totalCount++) {
                        // totalCount runs across all reads, so the first 64 bytes of the whole
                        // stream stay unchanged even when they arrive in several reads.
                        if (totalCount < 64) {
                            continue;
                        }
                        buffer[j] = (byte) (buffer[j] ^ xorKey[i++ % keyLen]);
                    }
                    fos.write(buffer, 0, length);
                }
                copyResult = true;
            }
            // Whichever copy path ran, the written file must still pass
            // PluginFileHelper.checkFile.
            copyResult = copyResult && PluginFileHelper.checkFile(outputFile, context);
        } catch (Throwable tr) {
            // Logs and rethrows the original throwable. The finally block closes both streams
            // either way.
            GDTLogger.e(decrypt_string.decrypt(new int[]{1457, 91747, 84807, 87825, 101068, 89216, 100500}), tr);
            throw tr;
        } finally {
            closeQuietly(is);
            closeQuietly(fos);
        }
        // A copy or check that returns false is turned into an exception, just like a thrown
        // error.
        if (!copyResult) {
            throw new Exception(decrypt_string.decrypt(new int[]{56361, 121, 69, 92, 78, 64, 71, 9, 89, 91, 76, 89, 72, 91, 76, 9, 79, 72, 64, 69, 76, 77}));
        }
    }

    /**
     * Close errors are ignored, so they cannot hide the outcome of the copy.
     */
    private static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException e) {
            // ignore
        }
    }
}
