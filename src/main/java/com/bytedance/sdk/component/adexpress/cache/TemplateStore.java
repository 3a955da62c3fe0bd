/*
 * Holds one TemplateNode in static state, restores it from a JSON file in TemplateUpdater's cache
 * directory, and writes or deletes that file through TemplateUpdater helpers. getTemplateInfo
 * returns null until restore or setTemplateInfo has stored a node. setTemplateInfo accepts only
 * valid nodes, and deleteFromDisk clears the field after removing the file.
 */
package com.bytedance.sdk.component.adexpress.cache;

import com.bytedance.sdk.component.adexpress.template.model.TemplateNode;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.json.JSONObject;

public class TemplateStore {


    /**
     * Null until restore or setTemplateInfo stores a node, and reset to null by deleteFromDisk.
     */
    private static TemplateNode templateInfo;

    /**
     * 从本地文件恢复templateinfo 信息
     */
    public static void restore() {
        String TAG = decrypt_string.decrypt(new int[]{12240,134,181,162,163,185,191,190});
        FileInputStream fis = null;
        try {
			File baseDir = TemplateUpdater.getCacheDir();
            File fi = new File(baseDir,decrypt_string.decrypt(new int[]{14717,9,24,16,13,34,13,22,26,34,20,19,27,18,83,23,14,18,19}));
            // The file length sizes the read buffer; a missing file reports length 0, so it takes
            // the else branch and only logs.
            Long length = fi.length();
            if (length > 0 && fi.exists() && fi.isFile()) {
                byte[] bytes = new byte[length.intValue()];
                fis = new FileInputStream(fi);
                fis.read(bytes);
                // The bytes are decoded with a fixed charset, parsed and converted; if fromJson
                // returns null the previous node stays, and parse errors are logged in the catch.
                String jsonStr = new String(bytes,decrypt_string.decrypt(new int[]{50556,9,8,26,81,68}));
                JSONObject json = new JSONObject(jsonStr);
                TemplateNode info = TemplateNode.fromJson(json);
                if (info != null) {
                    templateInfo = info;
                    LogUtils.d(TAG,decrypt_string.decrypt(new int[]{4826,181,182,190,250,172,191,168,169,179,181,180,250,168,191,187,190,250,169,175,185,185,191,169,169,224,250}) + templateInfo.
                            getUrl());
                }
            } else {
                LogUtils.d(TAG,decrypt_string.decrypt(new int[]{21226,156,143,152,153,131,133,132,202,154,129,141,202,128,153,133,132,202,140,131,134,143,202,142,133,143,153,202,132,133,158,202,143,146,131,153,158}));
            }
        } catch (Throwable e) {
            LogUtils.e(TAG,decrypt_string.decrypt(new int[]{63314,36,55,32,33,59,61,60,114,59,60,59,38,114,55,32,32,61,32}),e);
        } finally {
            // The stream is closed whether or not reading succeeded, and a failing close is
            // ignored.
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public synchronized static TemplateNode getTemplateInfo() {
        return templateInfo;
    }

    /**
     * Null or invalid nodes are ignored, so the field keeps its previous value.
     */
    public synchronized static void setTemplateInfo(TemplateNode templateInfo) {
        if (templateInfo != null && templateInfo.
                isValid()) {
            TemplateStore.templateInfo = templateInfo;
        }
    }

    /**
     * 保存当前模板信息
     */
    public static void saveToDisk() {
		File baseDir = TemplateUpdater.getCacheDir();
        // Writes the current node, which may be null, under a fixed file name in the cache
        // directory.
        TemplateUpdater.saveTemplate(baseDir,getTemplateInfo(),decrypt_string.decrypt(new int[]{10424,204,221,213,200,231,200,211,223,231,209,214,222,215,150,210,203,215,214}));
    }

    public static boolean containsResource(String url) {
        return TemplateUpdater.containsResource(getTemplateInfo(),url);
    }

    public static boolean isDifferentTemplate(TemplateNode info) {
        TemplateNode srcInfo = getTemplateInfo();
        return TemplateUpdater.isDifferent(srcInfo,info);
    }

    /**
     * 删除本地保存的模板信息
     */
    public static void deleteFromDisk() {
        // Deletes the file for the current node first, because clearing the field afterwards means
        // getTemplateInfo returns null until restore or setTemplateInfo.
        TemplateUpdater.deleteTemplate(TemplateUpdater.getCacheDir(), getTemplateInfo(),decrypt_string.decrypt(new int[]{42758,114,99,107,118,89,118,109,97,89,111,104,96,105,40,108,117,105,104}));
        templateInfo = null;
    }

}
