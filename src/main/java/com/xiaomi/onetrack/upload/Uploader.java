/*
 * Sends stored ad-monitor events and then removes or flags them in the database. upload(), called
 * from UploadTimer's handler thread, first runs checkPreconditions(). It then repeatedly cleans
 * expired rows and queries a batch from EventDbHelper, reports each event's package via
 * HttpUtil.report, deletes the ids that succeeded and marks the rest failed. It stops at the batch
 * flagged isLast, at an empty batch, or after 21 batches, and any error is logged and swallowed.
 */
package com.xiaomi.onetrack.upload;

import com.common.decrypt_string;
import com.xiaomi.onetrack.ad.EventDbHelper;
import com.xiaomi.onetrack.admonitor.model.EventEntity;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.network.NetworkUtil;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.PrefUtil;

import java.util.ArrayList;

public class Uploader {
    private static final String TAG = "AdMonitorUploader";

    /**
     * 由定时器触发的上传操作
     * step1. 预判断
     * step2. 从数据库中分批取出记录，最多处理 21 批
     * step3. 逐条处理记录，按结果分为两组
     * step4. 处理成功的一组从数据库删除，另一组交给数据库另行标记
     *
     * @see UploadTimer 定时器触发上传
     */
    public static void upload() {
        String tag = decrypt_string.decrypt(new int[]{49150, 191, 154, 179, 145, 144, 151, 138, 145, 140, 171, 142,
                146, 145, 159, 154, 155, 140});
        try {
            boolean doUpload = checkPreconditions();
            if (!doUpload) {
                return;
            }
            Logger.d(tag, decrypt_string.decrypt(new int[]{44930, 130289, 127876, 74873, 130132, 117490, 117996,
                    127249, 127476, 123272, 123042, 117490, 117996}));

            int count = 0;
            AdInfo dbInfo;
            do {
                // count rises after each batch, so batches 0 to 20 run, 21 in all; the 22nd pass
                // returns at once, without the final log, even if more rows remain.
                if (count > 20) {
                    return;
                }
                // Expired rows are cleaned before every query, so each batch excludes them.
                EventDbHelper.getInstance().cleanExpired();
                dbInfo = EventDbHelper.getInstance().queryEvents();
                //上传信息
                if (dbInfo == null || dbInfo.events == null || dbInfo.events.size() <= 0) {
                    Logger.d(tag, decrypt_string.decrypt(new int[]{12521, 89608, 114010, 87944, 97823, 83565, 136,
                            141, 164, 134, 135, 128, 157, 134, 155, 113497, 94140, 98003, 84627, 118757, 91034, 93423,
                            114493, 91703}));
                    return;
                }
                ArrayList<Integer> allowedList = new ArrayList<>();
                ArrayList<Integer> deniedList = new ArrayList<>();
                for (EventEntity e : dbInfo.events) {
                    // Each event is reported on its own, and that result alone decides which list
                    // it joins.
                    boolean isAllowed = HttpUtil.report(e.getPkgName());
                    // The value handed to delete() and markFailed() is whatever getType() returns.
                    int id = e.getType();
                    if (isAllowed) {
                        allowedList.add(id);
                    } else {
                        deniedList.add(id);
                    }
                }
                //执行删除
                if (allowedList.size() > 0) {
                    // Empty lists are skipped, so the database is not called with nothing to do.
                    EventDbHelper.getInstance().delete(allowedList);
                }
                if (deniedList.size() > 0) {
                    EventDbHelper.getInstance().markFailed(deniedList);
                }
                count++;
            } while (!dbInfo.isLast); // 直到取到最后一批
            Logger.d(tag, decrypt_string.decrypt(new int[]{28172, 66, 99, 44, 97, 99, 126, 105, 44, 109, 104, 44,
                    97, 99, 98, 101, 120, 99, 126, 44, 126, 105, 111, 99, 126, 104, 127}));
        } catch (Throwable e) {
            Logger.d(tag, decrypt_string.decrypt(new int[]{43371, 30, 27, 7, 4, 10, 15, 47, 10, 31, 10, 75, 63, 3, 25,
                    4, 28, 10, 9, 7, 14, 81}) + e.getMessage());
        }
    }

    /**
     * 判断是否符合上传条件
     *
     * @return true 可以上传
     */
    private static boolean checkPreconditions() {
        // Checks run in order: upload restriction, network, then row count; the first that fails
        // returns false.
        String tag = decrypt_string.decrypt(new int[]{5475, 34, 7, 46, 12, 13, 10, 23, 12, 17, 54, 19, 15, 12, 2, 7,
                6, 17});
        //是否限制上传
        if (PrefUtil.isUploadRestricted(tag)) {
            Logger.d(tag, decrypt_string.decrypt(new int[]{5376, 116, 104, 101, 32, 100, 101, 118, 105, 99, 101, 32,
                    105, 115, 32, 110, 111, 116, 32, 112, 114, 111, 118, 105, 115, 105, 111, 110, 101, 100, 44, 32,
                    115, 116, 111, 112, 32, 112, 111, 108, 108, 33}));
            return false;
        }
        //网络是否连接
        if (!NetworkUtil.isNetworkConnected()) {
            Logger.d(tag, decrypt_string.decrypt(new int[]{18016, 14, 5, 20, 23, 15, 18, 11, 64, 9, 19, 64, 21, 14, 3,
                    15, 14, 14, 5, 3, 20, 5, 4, 76, 64, 19, 20, 15, 16, 64, 16, 15, 12, 12, 65}));
            return false;
        }
        //数据库记录是否为0
        long count = EventDbHelper.getInstance().getCount();
        // Only a count of exactly 0 stops the upload here; any other value lets it proceed.
        if (count == 0) {
            Logger.d(tag, decrypt_string.decrypt(new int[]{54428, 242, 243, 188, 248, 253, 232, 253, 188, 238, 249,
                    241, 253, 245, 242, 188, 245, 242, 188, 248, 254, 176, 188, 239, 232, 243, 236, 188, 236, 243, 240,
                    240, 189}));
            return false;
        }
        return true;
    }
}
