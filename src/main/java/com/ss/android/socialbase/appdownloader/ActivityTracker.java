/*
 * Decides when to launch the package installer for a downloaded item, given its id, and paces
 * those launches. requestInstall either shows the installer at once through showNow or puts the id
 * on a small queue with no duplicates. processQueue takes one id per pass on the main thread and
 * re-posts itself 20 s later, stopping once the queue is empty. A foreground callback registered
 * in the constructor also drains the queue, at most once per configured interval. On Android Q and
 * later the queue is drained only while the app is in the foreground.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.view.JumpUnknownSourceActivity;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.Queue;

public class ActivityTracker {
    private SoftReference<JumpUnknownSourceActivity> activityRef;

    // 待安装的队列和调度逻辑
    private final Queue<Integer> pendingIds = new ArrayDeque<>();
    private Handler handler;
    /**
     * Set when showNow gets a result of 1, and cleared only when processQueue finds the queue
     * empty. Below Q, requestInstall launches directly only while it is false.
     */
    private boolean _$scheduled = false;
    private Runnable queueRunnable;

    // 上次显示安装器时间；和最后一次分发队列时间
    private long lastShowTime;
    /**
     * lastShowTime at 0 never throttles the first request, and lastDispatchTime at 0 lets the
     * first foreground return dispatch at once. lastDispatchTime is updated only by the foreground
     * callback.
     */
    private long lastDispatchTime;

    private ActivityTracker() {
        this.handler = new Handler(Looper.getMainLooper());
        this.queueRunnable = new Runnable() {
            @Override
            public void run() {
                processQueue(); // 统一走这个方法，内部会判断是否在“前台”
            }
        };
        // 前台恢复回调，间隔一段时间去处理一下队列中积压的安装请求
        com.ss.android.socialbase.downloader.lifecycle.ActivityTracker.getInstance().addCallback(new com.ss.android.socialbase.downloader.lifecycle.ActivityTracker.Callback() {
                    @Override
                    public void onForeground() {
                        if (pendingIds.isEmpty()) return;

                        final long interval = SettingsManager.getDefaultInstance().getLong(decrypt_string.decrypt(new int[]{37119, 150, 145, 140, 139, 158, 147, 147, 160, 144, 145, 160, 141, 154, 140, 138, 146, 154, 160, 150, 145, 140, 139, 158, 147, 147, 160, 150, 145, 139, 154, 141, 137, 158, 147}), 120000L);
                        // 上一次分发距离现在已经超过了间隔，直接分发
                        long elapsed = System.currentTimeMillis() - lastDispatchTime;
                        // Too soon, so the queue is polled when the interval runs out: with an
                        // interval of 120000 and a last dispatch 30000 ms ago, the post comes
                        // 90000 ms from now.
                        if (elapsed < interval) {
                            // Handler.hasCallbacks exists only from API 29, so below Q the poll is
                            // posted without checking whether one is already pending.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || !handler.hasCallbacks(queueRunnable)) {
                                handler.postDelayed(queueRunnable, interval - elapsed);
                            }
                            return;
                        }
                        // 统一走processQueue
                        lastDispatchTime = System.currentTimeMillis();
                        processQueue();
                    }

                    @Override
                    public void onBackground() {
                    }
                });
    }

    /**
     * 处理队列中保存的安装任务；Q及以上版本只在前台时处理
     */
    private void processQueue() {
        // 只有Q版本才需要添加前后台判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !com.ss.android.socialbase.downloader.lifecycle.ActivityTracker.getInstance().isForeground()) {
            // Q版本不在前台，不拉起安装器
            return;
        }

        // 先弹一个出来
        final Integer id;
        // Returning above leaves the queue untouched and posts nothing, so on Q and later draining
        // resumes from the foreground callback or onDownloadEvent.
        synchronized (pendingIds) {
            id = pendingIds.poll();
        }
        // 移除轮询
        handler.removeCallbacks(queueRunnable);

        // Any pending poll is dropped first, so at most one poll is pending when this method ends:
        // none for an empty queue, one new 20 s poll otherwise.
        if (id == null) {
            // 已经无事可做了
            _$scheduled = false;
            return;
        }
        // showNow always runs on the main thread: from any other thread it is posted, and the 20 s
        // poll is posted in both cases.
        final Context context = DownloaderHub.getAppContext();
        // 不在主线程时切回主线程
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showNow(context, id, false);
                }
            });
        } else {
            showNow(context, id, false);
        }
        // 滚动检测，20s 后再处理一次队列
        handler.postDelayed(queueRunnable, 20000);
    }

    void onDownloadEvent(DownloadInfo info, String event) {
        if (info == null || TextUtils.isEmpty(event)) {
            return;
        }

        processQueue();
    }

    /**
     * 单例
     */
    public static class Holder {
        /**
         * The nested holder class delays creating the instance until getInstance first touches it,
         * and class initialization makes that happen once.
         */
        private static final ActivityTracker INSTANCE = new ActivityTracker();
    }

    public static ActivityTracker getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 请求安装
     */
    public int requestInstall(final Context context, final int id, final boolean bforce) {
        if (bforce) {
            // 强制调用时直接拉起安装器
            return showNow(context, id, bforce);
        }

        // A launch less than 1000 ms ago defers the whole request by 1 s and re-runs every check
        // then, while the caller gets 1 right away.
        if (isThrottled()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestInstall(context, id, bforce);
                }
            }, 1000);
            return 1;
        }

        if (com.ss.android.socialbase.downloader.lifecycle.ActivityTracker.getInstance().isForeground()) {
            DownloadLogger.logInfo(decrypt_string.decrypt(new int[]{16355, 143, 134, 130, 149, 134, 144}), decrypt_string.decrypt(new int[]{61095, 200, 201, 135, 225, 200, 213, 194, 192, 213, 200, 210, 201, 195}));
            // 处于前台时直接拉起安装器
            return showNow(context, id, bforce);
        }

        if (UnknownSourceHelper.isHandlerActive()) {
            return 1;
        }

        // Below Q, a background request with nothing queued and no launch pending is shown
        // directly. On Q and later a background request always goes to the queue.
        final boolean isBeyondQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        // q以下
        if (pendingIds.isEmpty() && !_$scheduled && !isBeyondQ) {
            // 队列是空的，直接拉起安装器
            return showNow(context, id, bforce);
        }

        final int limit = SettingsManager.getDefaultInstance().getInt(decrypt_string.decrypt(new int[]{9490, 123, 124, 97, 102, 115, 126, 126, 77, 99, 103, 119, 103, 119, 77, 97, 123, 104, 119}), 3);
        synchronized (pendingIds) {
            // Trimming runs before the insert. With the default limit 3, a queue of 3 grows to 4,
            // and a queue of 4 drops its oldest id before the new one brings it back to 4.
            while (pendingIds.size() > limit) {
                pendingIds.poll(); // 移除队头
            }
        }
        // q以下版本重新安排轮询
        if (!isBeyondQ) {
            // 先移除已有的轮询
            handler.removeCallbacks(queueRunnable);
            // 一段时间会轮询pendingIds
            final long rollingInterval = SettingsManager.forDownloadId(id).getLong(decrypt_string.decrypt(new int[]{24778, 163, 164, 185, 190, 171, 166, 166, 149, 187, 191, 175, 191, 175, 149, 190, 163, 167, 175, 165, 191, 190}), 20000L);
            // Below Q the pending poll is replaced by one at this download's interval, 20000 ms by
            // default. On Q and later nothing is posted here.
            handler.postDelayed(queueRunnable, rollingInterval);
        }
        synchronized (pendingIds) {
            if (!pendingIds.contains(id)) { // 避免重复
                pendingIds.offer(id); // 插入队尾
            }
        }
        return 1;
    }

    /**
     * 节流控制
     */
    private boolean isThrottled() {
        return System.currentTimeMillis() - lastShowTime < 1000;
    }

    /**
     * 立即尝试拉起安装器
     */
    private int showNow(Context context, int id, boolean bforce) {
        // Every call stamps lastShowTime, whatever the result, and only a result of 1 sets
        // _$scheduled.
        final int result = AppInstallHelper.installFromFile(context, id, bforce);
        if (result == 1) {
            _$scheduled = true;
        }
        lastShowTime = System.currentTimeMillis();
        return result;
    }

    /**
     * The host's download config as text, read by the install path for its flags.
     */
    public String getConfigJson() {
        return DownloaderHub.getExtraConfig().toString();
    }

    public void setActivity(JumpUnknownSourceActivity activity) {
        activityRef = new SoftReference<>(activity);
    }

    /**
     * One-shot: the reference is cleared on read, so a second call returns null until setActivity
     * runs again. The garbage collector may also have cleared the soft reference already.
     */
    public JumpUnknownSourceActivity getActivity() {
        JumpUnknownSourceActivity activity = activityRef == null ? null : activityRef.get();
        activityRef = null;
        return activity;
    }
}
