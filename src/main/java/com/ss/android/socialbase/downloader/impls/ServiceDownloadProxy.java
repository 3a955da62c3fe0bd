/*
 * Acts as the client side of IndependentProcessDownloadService: it starts and binds that service
 * with itself as the ServiceConnection and forwards tasks through the IDownloadService proxy
 * received on connect. While no proxy is held, dispatchTask parks tasks in the inherited
 * tasksByDownloadId and starts the service, and setLogLevel keeps its value in pendingId.
 * onServiceConnected sets the proxy, resumes the dispatcher, replays pendingId and flushes the
 * parked tasks. A disconnect clears the proxy, so the next dispatch parks its task and starts the
 * service again.
 */
package com.ss.android.socialbase.downloader.impls;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.BaseDownloadService;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.ServiceConnectionListener;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.IDownloadService;
import com.ss.android.socialbase.downloader.downloader.IndependentProcessDownloadService;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.query.DownloadTaskConverter;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.util.List;

/**
 * 下载服务代理
 */
public class ServiceDownloadProxy extends BaseDownloadService implements ServiceConnection {

    private static final String TAG = "ck";

    // 接口
    private IDownloadService remoteService;
    // 监听
    private ServiceConnectionListener serviceListener;

    /**
     * -1 means nothing is waiting; any other value was passed to setLogLevel while disconnected
     * and is sent through resetTask on the next connect.
     */
    private int pendingId = -1;

    @Override
    // 启动下载服务
    public void startService(Context context, ServiceConnection connection) {
        try {
            DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{4012,206,197,194,200,255,201,222,218,197,207,201}));

            Intent intent = new Intent(context, IndependentProcessDownloadService.class);
            // The extra is added only in multi-process mode and carries the current value of a
            // settings flag to the service.
            if (DownloadUtils.isMultiProcess()) {
                intent.putExtra(decrypt_string.decrypt(new int[]{7811,229,234,251,220,231,236,244,237,239,236,226,231,230,241,220,231,225,220,240,234,228,225,246,240}), SettingsManager.getDefaultInstance().isEnabled(decrypt_string.decrypt(new int[]{39204,66,77,92,123,87,77,67,70,81,87,123,64,75,83,74,72,75,69,64,65,86,123,64,70})));
            }
            // Binding happens only when a connection is given; startService runs regardless, so
            // the service also stays started apart from any binding. Failures in either step are
            // printed and swallowed by the surrounding catch.
            if (connection != null) {
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            }
            context.startService(intent);

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    // 停止下载服务
    public void stopService(Context context, ServiceConnection connection) {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{31839,44,43,48,47,12,58,45,41,54,60,58}));
        // running is cleared before the unbind and stop.
        running = false;
        Intent intent = new Intent(context, IndependentProcessDownloadService.class);
        if (connection != null) {
            context.unbindService(connection);
        }
        context.stopService(intent);
    }

    @Override
    // 创建Binder对象
    public IBinder createBinder(Intent intent) {
        // When the intent carries this boolean extra set to true, a warning is logged and a
        // default setting is switched on before the binder is made.
        if (intent != null && intent.getBooleanExtra(decrypt_string.decrypt(new int[]{33556,114,125,108,75,112,123,99,122,120,123,117,112,113,102,75,112,118,75,103,125,115,118,97,103}), false)) {
            Log.w(TAG, decrypt_string.decrypt(new int[]{11406,234,225,249,224,226,225,239,234,235,252,174,254,252,225,237,235,253,253,174,253,247,224,237,174,234,239,250,239,236,239,253,235,174,225,224,174,227,239,231,224,174,254,252,225,237,235,253,253,175}));
            SettingsManager.setDefault(decrypt_string.decrypt(new int[]{58369,103,104,121,94,114,104,102,99,116,114,94,101,110,118,111,109,110,96,101,100,115,94,101,99}), true);
        }
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{39253,58,59,23,60,59,49,117,28,59,49,48,37,48,59,49,48,59,33,17,58,34,59,57,58,52,49,23,60,59,49,48,39}));
        // Each call returns a new DownloadBinder.
        return new DownloadBinder();
    }

    @Override
    // 分发任务
    public void dispatchTask(DownloadTask task) {
        if (task == null) {
            return;
        }

        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{51528,60,58,49,12,39,63,38,36,39,41,44,104,41,33,44,36,27,45,58,62,33,43,45,104,117,117,104,38,61,36,36,114}) + (remoteService == null));
        // Not connected yet: the task is parked in tasksByDownloadId and the service started.
        // onServiceConnected sends it once bound.
        if (remoteService == null) {
            addTask(task);
            startService(DownloaderHub.getAppContext(), this);
        } else {
            // Parked tasks are sent before the new one so that earlier tasks reach the service
            // first. On a RemoteException the new task is only printed; it is not parked again.
            flushPendingTasks();

            try {
                remoteService.addTask(DownloadTaskConverter.convert(task));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // 将待处理任务中的任务添加到服务中进行下载
    private void flushPendingTasks() {
        // Copies and clears the parked tasks under the lock, then makes the remote calls outside
        // it, so each parked task is sent at most once and tasks parked during the flush wait for
        // the next one.
        try {
            SparseArray<List<DownloadTask>> tasks;
            // 获取待处理的下载任务列表
            synchronized (tasksByDownloadId) {
                tasks = tasksByDownloadId.clone();
                tasksByDownloadId.clear();
            }
            // Tasks are sent only when the hub's file manager exists; the parked map has already
            // been cleared either way.
            if (tasks != null && tasks.size() > 0 && DownloaderHub.getFileManager() != null) {
                for (int i = 0; i < tasks.size(); i++) {
                    // SparseArray keyAt walks keys in ascending order, so tasks go out grouped by
                    // download id in ascending id order, not in dispatch order.
                    List<DownloadTask> downloadTaskList = tasks.get(tasks.keyAt(i));
                    if (downloadTaskList != null) {
                        for (DownloadTask task : downloadTaskList) {
                            try {
                                // Callers invoke this only while remoteService is set. A
                                // RemoteException on one task is printed and the loop continues
                                // with the rest.
                                remoteService.addTask(DownloadTaskConverter.convert(task));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            DownloadLogger.logErrorWithThrowable(TAG, decrypt_string.decrypt(new int[]{7725, 95, 72, 94, 88, 64, 72, 125, 72, 67, 73, 68, 67, 74, 121, 76, 94, 70, 107, 66, 95, 100, 67, 73, 72, 93, 72, 67, 73, 72, 67, 89, 13, 75, 76, 68, 65, 72, 73}), e);
        }

    }

    @Override
    // 任务移除
    public void onTaskRemoved(DownloadTask task) {
        if (task == null) {
            return;
        }
        // The task is cancelled in the dispatcher and then handed to the local file manager, if
        // there is one.
        DownloadDispatcher.getInstance().cancelTask(task.getDownloadId(), true);

        DownloadTaskManager fileManager = DownloaderHub.getFileManager();
        if (fileManager != null) {
            fileManager.submitTask(task);
        }
    }

    @Override
    // 服务连接回调
    public void onServiceConnected(ComponentName name, IBinder service) {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{59089,190,191,130,180,163,167,184,178,180,146,190,191,191,180,178,165,180,181,241}));

        // The listener is notified even if asInterface returned null; the steps below need a
        // non-null proxy.
        remoteService = IDownloadService.DownloadServiceStub.asInterface(service);
        if (serviceListener != null) {
            serviceListener.onServiceConnected(service);
        }

        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{58040,215,214,235,221,202,206,209,219,221,251,215,214,214,221,219,204,221,220,152,217,209,220,212,235,221,202,206,209,219,221,153,133,214,205,212,212}) + (remoteService != null) + decrypt_string.decrypt(new int[]{62666,234,186,175,164,174,163,164,173,158,171,185,161,185,228,185,163,176,175,240}) + tasksByDownloadId.size());

        if (remoteService != null) {
            // Resumes the dispatcher, marks the proxy as running and clears startRequested before
            // the queued work is replayed.
            DownloadDispatcher.getInstance().resumeAll();

            running = true;
            startRequested = false;
            if (pendingId != -1) {
                try {
                    // pendingId is reset only after resetTask succeeds; after a RemoteException it
                    // stays set and is tried again on the next connect.
                    remoteService.resetTask(pendingId);
                    pendingId = -1;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            if (remoteService != null) {
                flushPendingTasks();
            }
        }

    }

    @Override
    // 服务连接回调
    public void onServiceDisconnected(ComponentName name) {
        DownloadLogger.logDebug(TAG, decrypt_string.decrypt(new int[]{45939, 28, 29, 32, 22, 1, 5, 26, 16, 22, 55, 26, 0, 16, 28, 29, 29, 22, 16, 7, 22, 23, 83}));
        // With the proxy cleared, the next dispatchTask parks its task and starts the service
        // again.
        remoteService = null;

        running = false;

        if (serviceListener != null) {
            serviceListener.onServiceDisconnected();
        }
    }

    @Override
    public void onBindingDied(ComponentName name) {
        // Clears the proxy and notifies the listener like onServiceDisconnected, but leaves
        // running as it is.
        remoteService = null;

        if (serviceListener != null) {
            serviceListener.onServiceDisconnected();
        }
    }

    @Override
    // 设置服务监听器
    public void setListener(ServiceConnectionListener listener) {
        this.serviceListener = listener;
    }

    @Override
    public void setLogLevel(int level) {
        if (remoteService == null) {
            // Only the latest value is kept while disconnected, so an earlier unsent value is
            // overwritten.
            pendingId = level;
        } else {
            try {
                remoteService.resetTask(level);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startService() {
        // Starts and binds only while no proxy is held; calls made before the connection arrives
        // each start the service again.
        if (remoteService == null) {
            startService(DownloaderHub.getAppContext(), this);
        }
    }

}
