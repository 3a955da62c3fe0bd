/*
 * Keeps a cache directory of template resource files in step with a template tree, where each
 * TemplateNode holds a list of resources and keyed child modules. Subclasses supply the directory
 * through getResourceDir. The other methods find every cached file by turning an item's path into
 * a file name with Base64Utils.toFileName. getChangedResources and getAddedResources compare a new
 * tree with an old one, download the added items through downloadAll and return the items the
 * caller should later pass to deleteResourceFiles. isDifferent and isNewerVersion decide from
 * version keys whether the new tree is worth processing. saveTemplate and deleteTemplate manage
 * the stored JSON copy of a tree.
 */
package com.bytedance.sdk.component.adexpress.cache;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.sdk.component.adexpress.template.config.AdConfigHolder;
import com.bytedance.sdk.component.adexpress.template.model.TemplateNode;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.cache3.FileCacheLoader;
import com.bytedance.sdk.component.utils.Base64Utils;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ZipUtils;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模板相关资源下载
 * 通过两个版本模块之间的对比，增量下载/删除模板相关资源
 */
public abstract class TemplateResourceManager {

    /**
     * 检查每个子模块的资源文件是否都已存在且校验通过
     */
    protected boolean isResourceListReady(Map<String, TemplateNode> children){
        // The log tag is built at runtime by decrypt_string.decrypt from the int array, and the
        // same pattern is used for every string in this class.
        String tag = decrypt_string.decrypt(new int[]{52167, 151, 171, 166, 190, 132, 168, 170, 183, 168, 169, 162, 169,
                179, 130, 169, 160, 174, 169, 162, 132, 166, 164, 175, 162, 138, 166, 169, 166, 160, 162, 181});
        // A null or empty child map never counts as ready, so the method returns false here.
        if (children != null && children.size() != 0){
            for (String key : children.keySet()){
                TemplateNode node = children.get(key);
                // Null child nodes are skipped. A child with an empty resource list fails, because
                // isAllResourcesReady rejects empty lists.
                if (node != null && !isAllResourcesReady(node.getResources())){
                    LogUtils.debug(tag, decrypt_string.decrypt(new int[]{10471, 149, 130, 148, 136, 146, 149, 132, 130, 148, 199,
                            142, 148, 199, 129, 134, 139, 148, 130}));
                    return false;
                }
            }
            // Reached only when every non-null child passed the check.
            return true;
        }
        LogUtils.debug(tag, decrypt_string.decrypt(new int[]{42486, 155, 151, 134, 214, 159, 133, 214, 144, 151, 154, 133, 147}));
        return false;
    }

    /**
     * 检查资源文件是否存在，并与配置中的校验值一致
     */
    protected boolean isAllResourcesReady(List<TemplateNode.ResourceItem> items){
        // An empty or null list, or a missing cache directory, counts as not ready, so the list
        // must have at least one item.
        if (items != null && items.size() > 0 && getResourceDir() != null){
            for (TemplateNode.ResourceItem item : items){
                // The cached file name comes from the item's path, and an empty name fails the
                // whole check at once.
                String fileName = Base64Utils.toFileName(item.getPath());
                if (TextUtils.isEmpty(fileName)){
                    return false;
                }
                File file = new File(getResourceDir(), fileName);
                String digest = Base64Utils.getFileDigest(file);
                // A file only passes if it exists, is a regular file, and its digest from
                // Base64Utils.getFileDigest equals the item's label. A null label always fails.
                if (file.exists() && file.isFile() && item.getLabel() != null && item.getLabel().equals(digest)){
                    continue;
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 检查文件列表中的文件是否都存在
     */
    protected boolean isPairResourceReady(TemplateNode.NodeAttrs fileSet){
        // Unlike isAllResourcesReady, a set with no entries passes. Only a null set or missing cache
        // directory fails.
        if (fileSet != null && getResourceDir() != null){
            // A null or empty pair list skips the loop and falls through to true.
            List<Pair<String, String>> entries = fileSet.getPairs();
            if (entries != null && entries.size() > 0){
                for (Pair<String, String> pair : entries){
                    // pair.first is used as the file name directly, with no toFileName mapping.
                    File file = new File(getResourceDir(), pair.first);
                    if (file.exists() && file.isFile()){
                        continue;
                    }
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 对比新老模板的子模块，下载新增的资源
     *
     * @param newTree 新的模板
     * @param oldTree 老的模板
     * @return 需要删除的资源列表，下载失败时返回null
     */
    public List<TemplateNode.ResourceItem> getChangedResources(TemplateNode newTree, TemplateNode oldTree){
        // newTree must be non-null. An old module whose key is missing from the new map has all
        // of its resources added to the delete list.
        Map<String, TemplateNode> newChildren = newTree.getChildren();
        // 需要删除的资源
        List<TemplateNode.ResourceItem> deleteList = new ArrayList<>();
        // 需要下载的资源
        List<TemplateNode.ResourceItem> downloadList = new ArrayList<>();
        // 下载过的资源item列表
        ArrayList<TemplateNode.ResourceItem> downloadedList = new ArrayList<>();
        // newTree.getChildren() is dereferenced without a check, so newTree and its child map must
        // be non-null.
        int size = newChildren.size();
        String tag = decrypt_string.decrypt(new int[]{52597, 37, 25, 20, 12, 54, 26, 24, 5, 26, 27, 16, 27, 1, 48, 27, 18,
                28, 27, 16, 54, 20, 22, 29, 16, 56, 20, 27, 20, 18, 16, 7});
        // There are three cases. With no new modules everything old is deleted. With both trees
        // populated, the change is computed per module. With only the new tree, everything new is
        // downloaded.
        if (size == 0){
            // 新模板没有子模块，删除老模板所有子模块的资源
            if (oldTree != null && oldTree.getChildren().size() != 0){
                Map<String, TemplateNode> oldChildren = oldTree.getChildren();
                for (String key : oldChildren.keySet()){
                    TemplateNode oldNode = oldChildren.get(key);
                    if (oldNode != null){
                        deleteList.addAll(oldNode.getResources());
                        LogUtils.debug(tag, decrypt_string.decrypt(new int[]{51712, 100, 101, 108, 101, 116, 101, 65, 108, 108}));
                    }
                }
            }
        } else if (oldTree != null && oldTree.getChildren().size() != 0){
            // Module keys link old and new children. For example, old {a,b} and new {b,c}
            // downloads all of c, diffs b item by item, and deletes all of a in the later loop.
            Map<String, TemplateNode> oldChildren = oldTree.getChildren();
            for (String key : newChildren.keySet()){
                TemplateNode newNode = newChildren.get(key);
                TemplateNode oldNode = oldChildren.get(key);
                // A key that only the new tree has means the module was added, so all of its
                // resources are downloaded.
                if (oldNode == null && newNode != null){
                    // 新增的模块
                    downloadList.addAll(newNode.getResources());
                    continue;
                }
                // A key whose new value is null while the old one exists deletes the old
                // resources.
                if (newNode == null && oldNode != null){
                    deleteList.addAll(oldNode.getResources());
                    continue;
                }
                // oldNode is non-null here, because the null-old case already continued above.
                if (newNode != null){
                    for (TemplateNode.ResourceItem item : newNode.getResources()){
                        // Items are matched with List.contains, so it is ResourceItem.equals that
                        // decides what counts as unchanged. Items without a label or path are
                        // never downloaded.
                        if (item != null && !oldNode.getResources().contains(item) && item.getLabel() != null && item.getPath() != null){
                            downloadList.add(item);
                        }
                    }
                    for (TemplateNode.ResourceItem item : oldNode.getResources()){
                        if (item != null && !newNode.getResources().contains(item)){
                            deleteList.add(item);
                        }
                    }
                }
            }
            // This second pass catches modules that were dropped, since the first loop only visits
            // new keys.
            for (String key : oldChildren.keySet()){
                TemplateNode oldNode = oldChildren.get(key);
                if (oldNode != null && !newChildren.containsKey(key)){
                    // 新模板中已移除的模块
                    deleteList.addAll(oldNode.getResources());
                }
            }
        } else if (newChildren.size() != 0){
            // 没有老模板，下载新模板所有子模块的资源
            for (String key : newChildren.keySet()){
                TemplateNode newNode = newChildren.get(key);
                if (newNode != null){
                    downloadList.addAll(newNode.getResources());
                    LogUtils.debug(tag, decrypt_string.decrypt(new int[]{55263, 170, 175, 187, 190, 171, 186, 158, 179, 179}));
                }
            }
        }
        // The delete list is returned only after every download succeeds. On failure, downloadAll
        // has already rolled back this round's files and the caller gets null.
        if (!downloadAll(downloadList, downloadedList)){
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{13704, 236, 231, 255, 230, 228, 231, 233, 236, 168, 237, 250, 250,
                    231, 250}));
            return null;
        }
        return deleteList;
    }

    /**
     * 逐个下载资源，有一个失败时删除已下载的资源
     *
     * @param items 需要下载的资源
     * @param downloadedList 已下载的资源
     * @return 是否全部下载成功
     */
    private boolean downloadAll(List<TemplateNode.ResourceItem> items, List<TemplateNode.ResourceItem> downloadedList){
        // The items are downloaded in order, and the first failure stops the loop.
        for (TemplateNode.ResourceItem item : items){
            String path = item.getPath();
            String fileName = Base64Utils.toFileName(path);
            File file = new File(getResourceDir(), fileName);
            // The temp file path is the target path plus a fixed suffix produced by
            // decrypt_string.decrypt. rollback and deleteResourceFiles build the same name.
            File tempFile = new File(file + decrypt_string.decrypt(new int[]{49310, 176, 234, 243, 238}));
            // Any stale target or temp file is removed before the download, so an existing file is
            // never kept. Delete failures are swallowed.
            if (file.exists()){
                try {
                    file.delete();
                } catch (Throwable ignore){
                }
            }
            if (tempFile.exists()){
                try {
                    tempFile.delete();
                } catch (Throwable ignore){
                }
            }
            // A new loader is created for each item from the network adapter in AdConfigHolder,
            // and it saves into the cache directory under the mapped name.
            FileCacheLoader loader = AdConfigHolder.getInstance().getNetworkAdapter().createFileLoader();
            loader.setUrl(path);
            // 设置文件保存的路径
            loader.setPaths(getResourceDir().getAbsolutePath(), fileName);
            // 发送请求并获取返回结果
            DownloadResponse response = loader.execute();
            // The item is recorded before the result is checked, so the failing item is rolled
            // back as well.
            downloadedList.add(item);
            if (response != null && response.isSuccess() && response.getFile() != null && response.getFile().exists()){
                continue;
            }
            // The failure clears every file in downloadedList. With items [x, y, z] and y failing,
            // the files of x and y are deleted and z is never fetched.
            rollback(downloadedList);
            LogUtils.debug(decrypt_string.decrypt(new int[]{36861, 173, 145, 156, 132, 190, 146, 144, 141, 146, 147, 152, 147,
                    137, 184, 147, 154, 148, 147, 152, 190, 156, 158, 149, 152, 176, 156, 147, 156, 154, 152, 143}),
                    decrypt_string.decrypt(new int[]{36725, 7, 16, 20, 25, 25, 12, 85, 17, 26, 2, 27, 25, 26, 20, 17,
                    85, 16, 7, 7, 26, 7}));
            return false;
        }
        return true;
    }

    /**
     * 对比新老模板的顶层资源，下载新增的资源
     *
     * @param newTree 新的模板
     * @param oldTree 老的模板
     * @return 需要删除的资源列表，下载失败时返回null
     */
    public List<TemplateNode.ResourceItem> getAddedResources(TemplateNode newTree, TemplateNode oldTree){
        List<TemplateNode.ResourceItem> deleteList = new ArrayList<>();
        List<TemplateNode.ResourceItem> downloadList = new ArrayList<>();
        ArrayList<TemplateNode.ResourceItem> downloadedList = new ArrayList<>();
        String tag = decrypt_string.decrypt(new int[]{44643, 51, 15, 2, 26, 32, 12, 14, 19, 12, 13, 6, 13, 23, 38, 13, 4,
                10, 13, 6, 32, 2, 0, 11, 6, 46, 2, 13, 2, 4, 6, 17});
        // Only top-level resources are compared here, and child modules are ignored. newTree must
        // be non-null.
        if (oldTree != null && !oldTree.getResources().isEmpty()){
            if (newTree.getResources().isEmpty()){
                deleteList.addAll(oldTree.getResources());
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{53697, 173, 174, 160, 165, 149, 164, 172, 177, 173, 160, 181,
                        164, 225, 180, 177, 165, 160, 181, 164, 243}));
            } else {
                for (TemplateNode.ResourceItem item : newTree.getResources()){
                    // The null check on item comes after contains, so a null item is still looked
                    // up before it is filtered out.
                    if (!oldTree.getResources().contains(item) && item != null && item.getPath() != null && item.getLabel() != null){
                        downloadList.add(item);
                    }
                }
                for (TemplateNode.ResourceItem item : oldTree.getResources()){
                    if (!newTree.getResources().contains(item)){
                        deleteList.add(item);
                    }
                }
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{41852, 16, 19, 29, 24, 40, 25, 17, 12, 16, 29, 8, 25, 92, 9,
                        12, 24, 29, 8, 25, 79}));
            }
        } else {
            // With no usable old tree, every new resource is downloaded without the label or path
            // filter used above.
            downloadList.addAll(newTree.getResources());
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{59784, 228, 231, 233, 236, 220, 237, 229, 248, 228, 233, 252, 237,
                    168, 253, 248, 236, 233, 252, 237, 185}));
        }
        // Failure returns null without logging here, because downloadAll has already logged and
        // rolled back.
        if (!downloadAll(downloadList, downloadedList)){
            return null;
        }
        return deleteList;
    }

    /**
     * 删除资源文件及其临时文件
     */
    public void deleteResourceFiles(List<TemplateNode.ResourceItem> items){
        // A null or empty list is a no-op.
        if (items == null || items.isEmpty()){
            return;
        }

        for (TemplateNode.ResourceItem item : items){
            String fileName = Base64Utils.toFileName(item.getPath());

            File file = new File(getResourceDir(), fileName);
            // The temp name uses the same suffix as downloadAll, so partial downloads are removed
            // together with finished files.
            File tempFile = new File(file + decrypt_string.decrypt(new int[]{25239, 185, 227, 250, 231}));
            if (file.exists()) {
                try{
                    file.delete();
                }catch (Throwable ignore){}
            }
            if (tempFile.exists()) {
                try{
                    tempFile.delete();
                }catch (Throwable ignore){}
            }
        }
    }

    /**
     * 单个资源文件下载，下载成功后解压到缓存目录
     *
     * @param url
     * @return
     */
    public boolean downloadAndUnzip(String url){
        // Stays false unless both the download and the unzip succeed.
        boolean success = false;

        String fileName = Base64Utils.toFileName(url);
        // The download is saved as the mapped file name plus a suffix from decrypt_string.decrypt
        // inside the cache directory, and it is unpacked into that same directory.
        File file = new File(getResourceDir().getAbsoluteFile(), fileName + decrypt_string.decrypt(new int[]{54149, 171, 255, 236, 245}));

        // 开始下载zip包
        FileCacheLoader loader = AdConfigHolder.getInstance().getNetworkAdapter().createFileLoader();

        loader.setUrl(url);
        // 设置文件保存的路径
        loader.setPaths(file.getParent(), file.getName());
        // 发送请求并获取返回结果
        DownloadResponse response = loader.execute();

        // response is dereferenced without a null check, unlike in downloadAll.
        if (response.isSuccess() && response.getFile() != null && response.getFile().exists()){
            // 如果下载成功，则解压到指定目录
            File zipFile = response.getFile();
            try {
                // The archive is only deleted after unzip returns normally. If unzip throws, the
                // archive stays on disk and the method returns false.
                ZipUtils.unzip(zipFile.getAbsolutePath(), file.getParent());
                // 删除zip包
                if (zipFile.exists()){
                    zipFile.delete();
                }

                success = true;

            } catch (Exception e) {
                e.printStackTrace();
                success = false;
            }

        }

        return success;

    }

    /**
     * Forwards the given state code to the status listener in AdConfigHolder, if one is set, and
     * otherwise does nothing.
     */
    public void notifyState(int loadTcp){
        if (AdConfigHolder.getInstance().getStatusListener() != null) {
            AdConfigHolder.getInstance().getStatusListener().onStatus(loadTcp);
        }
    }

    /**
     * 删除下载失败的item
     *
     * 如果下载失败，清除本次更新时下载的资源，包含成功的和失败的
     * @param successList
     */
    public void rollback(List<TemplateNode.ResourceItem> successList){
        // A null or empty list means nothing was downloaded in this round.
        if (successList == null || successList.isEmpty()){
            return;
        }

        // Each target and its temp file are deleted separately. A failed delete is ignored so the
        // rest of the list is still processed.
        for (TemplateNode.ResourceItem item : successList){
            String path = item.getPath();
            String fileName = Base64Utils.toFileName(path);

            File file = new File(getResourceDir(), fileName);
            File tempFile = new File(file + decrypt_string.decrypt(new int[]{8588, 162, 248, 225, 252}));
            if (file.exists()) {
                try{
                    file.delete();
                }catch (Throwable ignore){}

            }
            if (tempFile.exists()) {
                try{
                    tempFile.delete();
                }catch (Throwable ignore){}
            }
        }
    }

    /**
     * 将模板内容先写入临时文件，再替换为目标文件
     */
    public static void saveTemplate(File module, TemplateNode tree, String oldFileName){
        // A null tree or empty JSON leaves any existing file untouched.
        if (tree == null) return;
        String string = tree.toJsonString();
        if (TextUtils.isEmpty(string)) return;
        File scriptFile = new File(module, oldFileName);
        // Writing to a sibling temp file first means the target is only replaced once the full
        // content has been written.
        File tempFile = new File(scriptFile + decrypt_string.decrypt(new int[]{18783, 113, 43, 50, 47}));

        if (tempFile.exists()){
            tempFile.delete();
        }

        FileOutputStream fileOutputStream = null;
        try {
            // Any existing temp file was deleted above, so the stream starts from an empty file.
            // The charset name comes from decrypt_string.decrypt.
            fileOutputStream = new FileOutputStream(tempFile);
            fileOutputStream.write(string.getBytes(decrypt_string.decrypt(new int[]{38523, 14, 15, 29, 86, 67})));

            if (scriptFile.exists()) {
                scriptFile.delete();
            }
            // The rename result is not checked, and the stream is closed later in finally.
            tempFile.renameTo(scriptFile);
        } catch (Throwable e) {
            LogUtils.error(decrypt_string.decrypt(new int[]{11951, 255, 195, 206, 214, 236, 192, 194, 223, 192, 193, 202, 193,
                    219, 234, 193, 200, 198, 193, 202, 236, 206, 204, 199, 202, 226, 206, 193, 206, 200, 202, 221}),
                    decrypt_string.decrypt(new int[]{16401, 103, 116, 99, 98, 120, 126, 127, 49, 98, 112, 103, 116, 49,
                    116, 99, 99, 126, 99, 34}), e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                }
            }

        }
    }

    /**
     * 判断最近一次模板全集配置和本次服务端返回的配置之间是否存在更新
     * 判断依据：对比版本号
     *
     * @param oriTree
     * @param newTree
     * @return
     */
    public static boolean isDifferent(TemplateNode oriTree, TemplateNode newTree){
        String tag = decrypt_string.decrypt(new int[]{62660, 148, 168, 165, 189, 135, 171, 169, 180, 171, 170, 161, 170,
                176, 129, 170, 163, 173, 170, 161, 135, 165, 167, 172, 161, 137, 165, 170, 165, 163, 161, 182});

        try {
            // With no local tree or version key, any server tree counts as an update.
            if (oriTree == null || TextUtils.isEmpty(oriTree.getKey())){
                return true;
            }

            // A missing server tree never triggers an update once a local tree exists.
            if (newTree == null){
                return false;
            }

            // The top-level key is compared first, and a newer key means an update without looking
            // at the children.
            if (isNewerVersion(oriTree.getKey(), newTree.getKey())){
                // 如果顶层模块有更新
                return true;
            }

            Map<String, TemplateNode> oriChildren = oriTree.getChildren();
            Map<String, TemplateNode> newChildren = newTree.getChildren();

            // Children are only compared when the local tree has some. A server tree that has
            // dropped all of them counts as no update.
            if (!oriChildren.isEmpty()){
                if (newChildren.isEmpty()){
                    // 如果本地模板有子节点，而最新版本没有子节点
                    return false;
                }

                boolean updateOne = childrenNeedUpdate(oriChildren, newChildren);
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{33975, 194, 199, 211, 214, 195, 210, 141}) + updateOne);
                return updateOne;
            }else {
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{23708, 243, 240, 248, 188, 249, 242, 251, 245, 242, 249, 188, 245,
                        239, 188, 249, 241, 236, 232, 229}));
                // When the local tree has no children, any child in the new tree counts as an
                // update.
                return !newChildren.isEmpty();
            }
        } catch (Throwable e) {
            // Any exception, such as a null child map or key, is logged and the method returns
            // false.
            LogUtils.debug(tag, e.getMessage());
        }

        return false;
    }

    /**
     * 对比子模块的版本号，子模块数量变化、有新增模块或模块版本更新时返回true
     * @param oriChildren
     * @param newChildren
     * @return
     */
    private static boolean childrenNeedUpdate(Map<String, TemplateNode> oriChildren, Map<String, TemplateNode> newChildren){
        // The result defaults to false, so equal-sized maps with matching keys and no newer child
        // version mean no update.
        boolean needInsure = false;

        // A change in the module count counts as an update even if the versions are the same.
        if (oriChildren.size() != newChildren.size()){
            // 如果子列表长度变化，视为有更新
            return true;
        }

        // Only new keys are visited, and the first deciding case stops the loop.
        for (String nname: newChildren.keySet()){
            TemplateNode oriTempTree = oriChildren.get(nname);
            if (oriTempTree == null){
                // 如果是新增的模块
                needInsure = true;
                break;
            }

            TemplateNode newTempTree = newChildren.get(nname);
            // A null new child stops the scan with false, even if later children are newer.
            if (newTempTree == null){
                needInsure = false;
                break;
            }

            // 如果版本号有更新
            if (isNewerVersion(
                    oriTempTree.getKey(),
                    newTempTree.getKey()) ){

                needInsure = true;
                break;

            }
        }

        return needInsure;
    }

    /**
     * 版本号对比，新版本号更高时返回true
     * 基于每个分段进行比较
     * 1、如果相同，那么比较下一段
     * 2、如果不同，那么以每段数字的长度对比，长度长的那个版本号更高
     * 3、如果最后相同，那么以版本号长度对比，长度长的那个版本号新
     * @param oV
     * @param nV
     * @return
     */
    private static boolean isNewerVersion(String oV, String nV){
        // need stays false unless some segment proves the new version higher. Equal versions
        // return false.
        boolean need = false;
        String sV = decrypt_string.decrypt(new int[]{44487, 155, 233});
        // Both keys are split on the separator from decrypt_string.decrypt, which String.split
        // treats as a regular expression, and nV and oV must be non-null.
        String[] nS = nV.split(sV);
        String[] oS = oV.split(sV);
        int minLen = Math.min(nS.length, oS.length);

        // 以最小长度进行遍历
        for (int i=0; i< minLen; i++){
            // Segment length is compared before the text, so for digit segments [1,10] beats
            // [1,9]: in the second segment, length 2 is greater than 1 and the result is true
            // without any text comparison.
            int nLen = nS[i].length();
            int oLen = oS[i].length();

            // For equal lengths, compareTo on digit strings follows numeric order, so [1,5]
            // against [1,4] compares "5" with "4" and returns true.
            if (nLen - oLen == 0){
                // 长度相同，比较文字本身
                int compareTo = nS[i].compareTo(oS[i]);
                if (compareTo > 0){
                    // 如果新版本比较大
                    need = true;
                    break;
                }else if (compareTo < 0){
                    // 如果老版本比较大
                    need = false;
                    break;
                }else {
                    // 如果文字相同
                    if (i == minLen - 1){
                        // 如果循环结束时
                        if (nS.length > oS.length){
                            // 如果新版本的版本号还长
                            need = true;
                            break;
                        }
                    }else {
                        // 如果循环未结束，继续
                        continue;
                    }
                }

            }else if (nLen - oLen > 0){
                // 新版本比老版长
                need = true;
                break;
            }else {
                need = false;
                break;
            }
        }

        // If all shared segments match, only a new version with more segments wins. [1,2,3]
        // against [1,2] is true, and [1,2] against [1,2,3] is false.
        return need;
    }

    /**
     * 简单版本比较
     */
    @Deprecated
    public static boolean containsResource(TemplateNode oriTree, String newVersion){
        // Unlike isDifferent, this method compares only the top-level key with a bare version
        // string.
        boolean needUpdate = false;

        try {
            // A missing local tree or key means an update is needed, while an empty new version
            // means none. A thrown exception leaves the flag false.
            if (oriTree == null || TextUtils.isEmpty(oriTree.getKey())){
                needUpdate =  true;
            }else {
                if (TextUtils.isEmpty(newVersion)){
                    needUpdate = false;
                }else {
                    // Delegates to the segment rule in isNewerVersion.
                    needUpdate = isNewerVersion(oriTree.getKey(), newVersion);
                }
            }
        }catch (Throwable ignore){
        }
        return needUpdate;
    }

    public static void deleteTemplate(File module, TemplateNode tree, String oldFileName){
        String tag = decrypt_string.decrypt(new int[]{61483, 123, 71, 74, 82, 104, 68, 70, 91, 68, 69, 78, 69, 95, 110,
                69, 76, 66, 69, 78, 104, 74, 72, 67, 78, 102, 74, 69, 74, 76, 78, 89});
        // Files are removed from the given module directory, not from getResourceDir(). Each failure
        // is logged and the remaining files are still tried.
        if (tree == null) return;
        // A null tree or directory returns early, before anything is deleted.
        if (module == null) return;
        try {
            File scriptFile = new File(module, oldFileName);
            // The saved template file is deleted first. A failure is only logged, so the resource
            // files below are still attempted.
            scriptFile.delete();
        }catch (Throwable ex){
            LogUtils.debug(tag, decrypt_string.decrypt(new int[]{32438, 213, 218, 211, 215, 196, 158, 159, 150, 198, 221, 209, 220,
                    197, 217, 216, 150, 194, 215, 196, 209, 211, 194, 150, 211, 196, 196, 217, 196}));
        }

        // A null resource list stops the method after the template file is gone.
        if (tree.getResources() ==  null) return;
        for (TemplateNode.ResourceItem item : tree.getResources()){

            try {
                String fileName = Base64Utils.toFileName(item.getPath());

                // Resource files are mapped through toFileName like the cache files, but they
                // resolve against module rather than getResourceDir.
                File file = new File(module, fileName);
                file.delete();

            }catch (Throwable ex){
                LogUtils.debug(tag, decrypt_string.decrypt(new int[]{17172, 119, 120, 113, 117, 102, 60, 61, 52, 102, 113, 103,
                        123, 97, 102, 119, 113, 52, 96, 117, 102, 115, 113, 96, 52, 113, 102, 102, 123, 102}));
            }
        }
    }

    /**
     * Supplies the cache directory that every resource lookup, download and delete here resolves
     * against, except saveTemplate and deleteTemplate. Several methods treat a null result as not
     * ready, while others would fail with it.
     */
    public abstract File getResourceDir();

}
