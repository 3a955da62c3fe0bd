/*
 * Serves cached template records and the template resource files that a WebView asks for. Records
 * come from TemplateCacheManager, get their update time set to now, and are written back through
 * TemplateCache, either on the calling thread or on TaskExecutor tasks; the saves queued by
 * updateAsync are serialized on the shared lock. Resource lookups read the current TemplateNode
 * from TemplateUpdater and try the template's child resources first, then the root's name/url
 * attribute pairs, then the root's own resource list. Of these, the child and root-list paths
 * return a file only when its digest matches the item's label. A few JSON helpers check that fixed
 * keys hold non-empty values.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;
import android.util.Pair;
import android.webkit.WebResourceResponse;

import com.bytedance.sdk.component.adexpress.template.model.TemplateInfo;
import com.bytedance.sdk.component.adexpress.template.model.CachedTemplate;
import com.bytedance.sdk.component.adexpress.template.model.TemplateNode;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.adexpress.util.TypeFiveRewardHandler;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.Base64Utils;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateCacheUtils {

    /**
     * Monitor held by the background saves that updateAsync queues, so two of them never run at
     * once; touchInfos saves without it.
     */
    static Object lock = new Object();

    /**
     * Calls getInstance and discards the result, so the only effect is creating or fetching the
     * TemplateUpdater singleton before other calls read its config.
     */
    public static void ensureUpdater() {
        TemplateUpdater.getInstance();
    }

    /**
     * 删除资源文件
     */
    public static void deleteCacheDir() {
        // Removes the stored template record first, then deletes the cache directory's parent when
        // it has one, which takes the cache directory and anything beside it, otherwise the
        // directory alone; any failure is swallowed silently.
        try {
            TemplateStore.deleteFromDisk();
            File dir = TemplateUpdater.getCacheDir();
            if (dir != null && dir.exists()) {
                if (dir.getParentFile() != null) {
                    FileUtils.delete(dir.getParentFile());
                } else {
                    FileUtils.delete(dir);
                }
            }

        } catch (Throwable e) {
        }

    }

    /**
     * The version string is the SQL text from TemplateCache.getCreateTableSql, so it changes
     * exactly when that schema text changes.
     */
    public static String getCacheVersion() {
        return TemplateCache.getCreateTableSql();
    }

    public static void saveInfo(TemplateInfo info) {
        TemplateCacheManager.getInstance().cacheTemplate(info, info.key);
    }

    /**
     * Null or empty sets are returned untouched. Otherwise each record is stamped and saved, on a
     * background task when refresh is true so the caller is not blocked, or on the calling thread
     * when it is false; the same set is returned either way.
     */
    public static Set<CachedTemplate> queryInfos(String type, boolean refresh) {
        final Set<CachedTemplate> infos = TemplateCacheManager.getInstance().getTemplates(type);
        if (infos != null && infos.size() > 0) {
            if (refresh) {
                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{44455,210,215,195,198,211,194,243,202,215,203,243,206,202,194})) {
                    @Override
                    public void run() {
                        touchInfos(infos);
                    }
                }, 5);
            } else {
                touchInfos(infos);
            }
        }
        return infos;
    }

    /**
     * Sets each record's update time to now and saves it; the first failure ends the loop and is
     * swallowed, so records after it in the set stay unsaved.
     */
    private static void touchInfos(Set<CachedTemplate> infos) {
        try {
            for (CachedTemplate info : infos) {
                info.setUpdateTime(System.currentTimeMillis());
                TemplateCache.getInstance().save(info, true);
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Empty type yields null. A found record gets the current time in memory at once, while saving
     * is deferred to updateAsync, so the caller can see the new time before the store has it.
     */
    public static CachedTemplate getInfo(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        CachedTemplate info = TemplateCacheManager.getInstance().getTemplate(type);
        if (info != null) {
            info.setUpdateTime(System.currentTimeMillis());
            updateAsync(info);
        }
        return info;
    }

    /**
     * Takes the same steps as getInfo and returns the same result for the same type.
     */
    public static CachedTemplate loadInfo(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        CachedTemplate info = TemplateCacheManager.getInstance().getTemplate(type);
        if (info != null) {
            info.setUpdateTime(System.currentTimeMillis());
            updateAsync(info);
        }
        return info;
    }

    private static void updateAsync(final CachedTemplate info) {
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{56243,198,195,215,210,199,214,231,222,195,223,231,218,222,214})) {
            @Override
            public void run() {
                synchronized (lock) {
                    TemplateCache.getInstance().save(info, true);
                }
            }
        }, 10);
    }

    /**
     * @return 当前模板，null表示无模板信息
     */
    public static TemplateNode getCurrentTemplate() {
        return TemplateUpdater.getInstance().getConfig();
    }

    /**
     * 获取当前模板的版本
     */
    @Deprecated
    private static String getTemplateVersion() {
        TemplateNode node = getCurrentTemplate();
        if (null != node) {
            return node.getKey();
        }
        return null;
    }

    /**
     * 获取模块的版本
     *
     * @param templateKey 模块名
     * @return 单个子项的版本，如果模块名为空返回当前模板的版本
     */
    public static String getResourceVersion(String templateKey) {
        // Returns null when there is no config, no children or no child under templateKey;
        // otherwise the child's key, e.g. children {"a" -> node with key "k1"} and templateKey "a"
        // give "k1".
        TemplateNode node = getCurrentTemplate();
        if (null == node) {
            return null;
        } else if (TextUtils.isEmpty(templateKey)) {
            return getTemplateVersion();
        }

        Map<String, TemplateNode> templateNodes = node.getChildren();
        if (null != templateNodes && templateNodes.size() > 0) {
            TemplateNode tNode = templateNodes.get(templateKey);
            if (null == tNode) {
                return null;
            } else {
                return tNode.getKey();
            }
        }
        return null;
    }

    /**
     * The flag that findFileInTemplate, findFileByUrl, hasResourceFor and hasResourceUrl require
     * before looking anything up; findFileByName does not check it.
     */
    public static boolean hasValidCache() {
        return TemplateUpdater.getInstance().getUpdated();
    }

    /**
     * 获取资源内容，返回值用于WebView加载
     *
     * @param url                 资源链接，根据此字符串获取缓存内容
     * @param response            提供资源的类型
     * @param resourceContentType 未使用
     * @param templateKey         资源对应的模板的key
     */
    public static ResourceResult loadResource(String url, TypeFiveRewardHandler.ResourceType response,
                                              String resourceContentType, String templateKey) {
        // The three lookups run in order and stop at the first hit, setting type 1 for the
        // template's child resources, 3 for the attribute pairs and 2 for the root resource list;
        // type stays unset when none finds a file.
        ResourceResult result = new ResourceResult();
        File dst = null;
        //优先从模板对应的资源中读取
        if (!TextUtils.isEmpty(templateKey)) {
            dst = findFileInTemplate(templateKey, url);
            if (dst != null) {
                result.setType(1);
            }
        }

        if (dst == null) {
            dst = findFileByName(url);
            if (dst != null) {
                result.setType(3);
            }
        }

        if (dst == null) {
            dst = findFileByUrl(url);
            if (dst != null) {
                result.setType(2);
            }
        }

        // This check runs after the search and overwrites any earlier type: with a key, 4 when the
        // key's child does not list the url; without one, 6 when the root list does not. E.g. a
        // url found only through the attribute pairs with key "t" ends as type 4, yet that file is
        // still served below.
        if (!TextUtils.isEmpty(templateKey)) {
            if (!hasResourceFor(url, templateKey)) {
                result.setType(4);
            }
        } else {
            if (!hasResourceUrl(url)) {
                result.setType(6);
            }
        }
        String TAG = decrypt_string.decrypt(new int[]{10199,131,131,147,174,185,182,186,190,180});
        LogUtils.d(TAG, decrypt_string.decrypt(new int[]{63815,33,46,41,38,43,103,51,62,55,34,125}) + result.getType());
        // The response uses response.getType() as mime type and streams the file; if opening the
        // file fails, the error is logged and the result keeps its type but has no response.
        if (dst != null) {
            try {
                WebResourceResponse webResourceResponse = new WebResourceResponse(response.getType(), decrypt_string.decrypt(new int[]{60853,192,193,211,152,141}), new FileInputStream(dst));
                result.setResponse(webResourceResponse);
            } catch (Throwable e) {
                LogUtils.e(TAG, decrypt_string.decrypt(new int[]{14148,35,33,48,100,44,48,41,40,100,19,33,38,22,33,55,43,49,54,39,33,22,33,55,52,43,42,55,33,100,33,54,54,43,54}),e);
            }
        }

        return result;
    }

    /**
     * True only when the cache flag is set and the child node under key lists a resource whose
     * path equals url exactly; the file itself is not checked.
     */
    private static boolean hasResourceFor(String url, String key) {
        boolean has = false;
        if (hasValidCache()) {
            TemplateNode top = getCurrentTemplate();
            if (top == null) {
                return has;
            }

            Map<String, TemplateNode> childs = top.getChildren();
            if (childs.size() == 0) {
                return has;
            }

            TemplateNode dstNode = childs.get(key);
            if (dstNode != null) {
                List<TemplateNode.ResourceItem> resourceItems = dstNode.getResources();
                for (TemplateNode.ResourceItem item : resourceItems) {
                    if (item != null && TextUtils.equals(url, item.getPath())) {
                        return true;
                    }
                }
            }
        }
        return has;
    }

    /**
     * Same test as hasResourceFor, but against the root node's own resource list.
     */
    private static boolean hasResourceUrl(String url) {
        boolean has = false;
        if (hasValidCache()) {
            TemplateNode top = getCurrentTemplate();
            if (top == null) {
                return has;
            }
            List<TemplateNode.ResourceItem> resourceItemList = top.getResources();

            if (resourceItemList != null) {
                for (TemplateNode.ResourceItem item : resourceItemList) {
                    if (item != null && TextUtils.equals(url, item.getPath())) {
                        return true;
                    }
                }

            }

        }
        return has;
    }

    /**
     * Takes the first root item whose path equals url, maps that path to a file name in the cache
     * directory with Base64Utils.toFileName, and returns the file only when its digest equals the
     * item's label; a mismatch ends the search rather than trying later items with the same path.
     */
    private static File findFileByUrl(String url) {
        File dst = null;
        if (hasValidCache()) {
            TemplateNode top = getCurrentTemplate();
            List<TemplateNode.ResourceItem> resourceItemList = top.getResources();
            for (TemplateNode.ResourceItem item : resourceItemList) {
                if (item.getPath() != null && item.getPath().equals(url)) {
                    String fileKey = Base64Utils.toFileName(item.getPath());
                    File tempFile = new File(TemplateUpdater.getCacheDir(), fileKey);
                    String tempFileMd5 = Base64Utils.getFileDigest(tempFile);
                    if (item.getLabel() != null && item.getLabel().equals(tempFileMd5)) {
                        dst = tempFile;
                    }
                    break;
                }
            }
        }
        return dst;
    }

    /**
     * Returns the cache-directory file named by the first value of the first root attribute pair
     * whose second value equals url; unlike the other lookups it neither needs the cache flag nor
     * checks existence or digest.
     */
    private static File findFileByName(String url) {
        File dst = null;
        TemplateNode top = getCurrentTemplate();
        if (top == null) {
            return dst;
        }
        TemplateNode.NodeAttrs attrs = top.getAttrs();
        if (attrs == null) {
            return dst;
        }
        List<Pair<String, String>> infos = attrs.getPairs();

        if (infos != null && infos.size() > 0) {
            for (Pair<String, String> p : infos) {
                if (p.second != null && p.second.equals(url)) {
                    String fileKey = p.first;
                    File tempFile = new File(TemplateUpdater.getCacheDir(), fileKey);
                    dst = tempFile;
                    break;
                }
            }
        }
        return dst;

    }

    /**
     * Same digest-checked match as findFileByUrl, but over the resources of the child named
     * templateKey; logs and returns null when there is no config, the cache flag is unset, or the
     * root has no children.
     */
    private static File findFileInTemplate(String templateKey, String url) {
        TemplateNode top = getCurrentTemplate();
        String TAG = decrypt_string.decrypt(new int[]{63504,68,68,84,105,126,113,125,121,115});
        File dst = null;
        if (top == null || !hasValidCache()) {
            LogUtils.d(TAG, decrypt_string.decrypt(new int[]{46927,38,60,111,33,58,35,35}));
            return dst;
        }


        Map<String, TemplateNode> childs = top.getChildren();
        if (childs.size() == 0) {
            LogUtils.d(TAG, decrypt_string.decrypt(new int[]{62542,35,47,62,110,39,61,110,43,35,62,58,55}));
            return dst;
        }

        TemplateNode dstNode = childs.get(templateKey);
        if (dstNode != null) {
            List<TemplateNode.ResourceItem> resourceItemList = dstNode.getResources();
            for (TemplateNode.ResourceItem item : resourceItemList) {
                if (item.getPath() != null && item.getPath().equals(url)) {
                    String fileKey = Base64Utils.toFileName(item.getPath());
                    File tempFile = new File(TemplateUpdater.getCacheDir(), fileKey);
                    String tempFileMd5 = Base64Utils.getFileDigest(tempFile);
                    if (item.getLabel() != null && item.getLabel().equals(tempFileMd5)) {
                        dst = tempFile;
                    }
                    break;
                }
            }
        }
        return dst;
    }


    /**
     * True when the fixed key holds a value whose string form is non-empty; opt returns null for a
     * missing key, and JSONObject.NULL counts as present because its string form is "null".
     */
    public static boolean hasNonEmptyValueA(JSONObject jo) {
        if (null == jo) {
            return false;
        }

        Object attribute = jo.opt(decrypt_string.decrypt(new int[]{42284,88,73,65,92,64,77,88,73,115,124,64,89,75,69,66}));
        if (attribute != null && !TextUtils.isEmpty(attribute.toString())) {
            return true;
        }
        return false;
    }

    /**
     * Same test as hasNonEmptyValueA against a different fixed key.
     */
    public static boolean hasNonEmptyValueB(JSONObject jo) {
        if (null == jo) {
            return false;
        }

        Object attribute = jo.opt(decrypt_string.decrypt(new int[]{7844,220,240,193,201,212,200,197,208,193}));
        if (attribute != null && !TextUtils.isEmpty(attribute.toString())) {
            return true;
        }
        return false;
    }

    /**
     * 判断列表中的每一项是否都有非空的值
     */
    public static boolean hasValidResourceList(JSONObject jo) {
        // False for a null object, a missing or empty array, any element that is not an object,
        // any element without a non-empty value under the fixed key, or any exception; e.g. a
        // two-element array whose second object lacks that key returns false.
        if (null == jo) {
            return false;
        }
        try {

            JSONArray list = jo.optJSONArray(decrypt_string.decrypt(new int[]{49323,200,217,206,202,223,194,221,206,216}));
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject obj = list.optJSONObject(i);
                    if (obj == null) {
                        return false;
                    } else {
                        Object attribute = obj.opt(decrypt_string.decrypt(new int[]{10866,6,23,31,2,30,19,6,23,45,34,30,7,21,27,28}));
                        if (attribute == null || TextUtils.isEmpty(attribute.toString())) {
                            return false;
                        }
                    }
                }
            } else {
                return false;
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

}
