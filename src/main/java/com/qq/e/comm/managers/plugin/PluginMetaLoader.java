/*
 * Pairs a plugin file with a metadata file that holds a version number and a signature joined by a
 * delimiter. checkAndLoad reads and splits the metadata and checks the signature against the
 * plugin file through the shared PluginSignatureVerifier instance. Only after that check passes
 * does it record the version and signature that getVersionCode and getSignature return. On newer
 * Android targets it can also lock the plugin file to read-only. matchesFiles copies the tracked
 * files onto other paths when those paths differ.
 */
package com.qq.e.comm.managers.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.util.GDTLogger;

import java.io.File;

public class PluginMetaLoader {

    private int versionCode;
    private String signature;
    private final File pluginFile;
    private final File metaFile;
    private String fileContent;
    /**
     * Both paths are fixed at construction. Until checkAndLoad succeeds, the getters return 0 and
     * null, while getFileContent returns whatever was last read.
     */
    public PluginMetaLoader(File pluginFile, File metaFile){
        this.pluginFile = pluginFile;
        this.metaFile = metaFile;
    }
    /**
     * Returns true only when both files exist, the metadata splits into exactly two parts and the
     * signature verifies. Any exception is logged and yields false.
     */
    boolean checkAndLoad(Context context, boolean writeLine) {
        try {
            if (metaFile.exists() && pluginFile.exists()) {
                fileContent = PluginFileHelper.readString(metaFile);
                if (TextUtils.isEmpty(fileContent)) {
                    return false;
                }
                // 分离得到插件版本号和签名
                String split = decrypt_string.decrypt(new int[]{26256, 179, 179, 179, 179, 179});
                // String.split treats its argument as a regular expression, so the delimiter is
                // matched as a pattern and not as literal text.
                String[] strings = fileContent.split(split);
                if (strings.length == 2) {
                    String sig = strings[1];
                    int versionCode = 0;
                    try {
                        // A version that is not numeric leaves versionCode at 0; it does not fail
                        // the load.
                        versionCode = Integer.parseInt(strings[0]);
                    } catch (Throwable ignore) {
                    }
                    if (PluginSignatureVerifier.InstanceHolder.INSTANCE.verifyFileSignature(sig, pluginFile)) {
                        this.signature = sig;
                        this.versionCode = versionCode;
                        // When the device runs API 34 or later, the app targets API 34 or later
                        // and writeLine is set, the result comes from the file permissions instead
                        // of plain success.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && context != null && context.getApplicationInfo() != null && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && writeLine) {
                            // A file that is writable or executable is made read-only, and the
                            // result of that change is returned. A file already locked down passes
                            // only if it can still be read.
                            if (pluginFile.canWrite() || pluginFile.canExecute()) {
                                return pluginFile.setReadOnly();
                            } else {
                                return pluginFile.canRead();
                            }
                        } else {
                            return true;
                        }
                    }
                    return false;
                }
            }
        } catch (Throwable e) {
            GDTLogger.d(decrypt_string.decrypt(new int[]{35111, 98, 95, 68, 66, 87, 83, 78, 72, 73, 7, 80, 79, 78, 75, 66, 7, 68, 79, 66, 68, 76, 78, 73, 64, 7, 87, 75, 82, 64, 78, 73}));
        }
        return false;
    }

    int getVersionCode() {
        return versionCode;
    }

    boolean matchesFiles(File pluginSource, File metaSource, Context context) {
        // Each copy runs only when the given path differs from the tracked one. Because of
        // short-circuiting, the meta copy is skipped when the plugin copy fails. The two copies
        // pass different boolean flags to copyFile.
        return (pluginSource.equals(pluginFile) || PluginFileHelper.copyFile(pluginFile, pluginSource, context, true)) && (metaSource.equals(metaFile) || PluginFileHelper.copyFile(metaFile, metaSource, context, false));
    }
    String getSignature(){
        return signature;
    }

    public String getFileContent() {
        return fileContent;
    }
}
