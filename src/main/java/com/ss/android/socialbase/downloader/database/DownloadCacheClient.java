/*
 * Client-side Binder proxy for a download cache held in a separately bound service: it starts and
 * binds that service, then forwards each cache read and write to the remote DownloadCacheAidl
 * interface. Binding is asynchronous, so this object shares state between the binder callbacks and
 * its callers. The service field is set in onServiceConnected and cleared on disconnect. A
 * one-shot latch lets init wait until the first connection has been handled, and a callback
 * registered before any connection is parked in pendingCallback and delivered once the binder
 * arrives. When the remote process dies, the client either rebinds under a retry limit or, after a
 * delay, notifies the listener.
 */
package com.ss.android.socialbase.downloader.database;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.SparseArray;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.DownloadBinder;
import com.ss.android.socialbase.downloader.downloader.DownloaderHub;
import com.ss.android.socialbase.downloader.downloader.SqlDownloadCacheService;
import com.ss.android.socialbase.downloader.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.pool.Segment;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class DownloadCacheClient implements ServiceConnection, DownloadBinder {
    /**
     * The retry counters and the connection flag are static, so every instance in the process
     * shares them; canRebind reads and updates the counters, and the binder callbacks set the
     * flag.
     */
    private static int retryCount = 0;
    private static long lastRetryTime = 0;
    private static boolean connected = false;
    /**
     * Remote cache interface. It is null until onServiceConnected and again after
     * onServiceDisconnected, so each forwarding method reads it once into a local before checking
     * it.
     */
    private DownloadCacheAidl service;
    private DownloaderHub.ServiceProvider.Callback listener;
    /**
     * Posted on the main-thread handler after the binder dies. It tells the listener only if no
     * new connection arrived in the meantime, and onServiceConnected removes it from the handler.
     */
    private Runnable reconnectTask;
    private Handler handler;
    /**
     * Background task submitted by onServiceConnected; init cancels it when its wait for the
     * connection times out.
     */
    private Future<?> bindTask;
    /**
     * Init callback that arrived before the service was bound. It is guarded by this object's
     * monitor, and the task in onServiceConnected hands it to the service and then clears it.
     */
    private MapCallback pendingCallback;
    /**
     * Counted down in the finally block of the bind task, so init's wait ends once the first
     * connection's callback handover has been attempted.
     */
    private CountDownLatch connectLatch;

    /**
     * The handler uses the main looper, so the reconnect and rebind runnables run on the main
     * thread. The latch and the reconnect task are created before startAndBind, because the
     * connection callbacks use both.
     */
    public DownloadCacheClient() {
        handler = new Handler(Looper.getMainLooper());
        pendingCallback = null;
        reconnectTask = new Runnable() {
            @Override
            public void run() {
                if (!connected && listener != null) {
                    listener.onReady();
                }
            }
        };
        connectLatch = new CountDownLatch(1);
        SqlDownloadCacheService.startAndBind(DownloaderHub.getAppContext(), this);
    }

    @Override
    public List getSegments(int id) {
        return getPendingList(id);
    }

    public void setListener(DownloaderHub.ServiceProvider.Callback listener) {
        this.listener = listener;
    }

    /**
     * Marks the client connected, cancels any pending reconnect notification and wraps the binder.
     * Then, on the default thread pool, it delivers any parked init callback and releases the
     * latch. The handover holds the same monitor as sendCallback, so parking a callback and
     * delivering it cannot interleave.
     */
    @Override
    public void onServiceConnected(ComponentName name, final IBinder service) {
        connected = true;
        handler.removeCallbacks(reconnectTask);
        try {
            // If wrapping throws, the field keeps its previous value, and the bind task skips
            // delivery when that value is null.
            this.service = DownloadCacheAidl.BinderStub.asInterface(service);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        bindTask = DownloaderHub.getDefaultThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                synchronized (DownloadCacheClient.this) {
                    try {
                        if (pendingCallback != null && DownloadCacheClient.this.service != null) {
                            DownloadCacheClient.this.service.setInitCallback(pendingCallback);
                            pendingCallback = null;
                        }
                    } catch (Throwable e) {
                        // A failed delivery is logged and the listener's onReady is called. The
                        // finally block below still releases the latch.
                        DownloadLogger.logErrorWithThrowable(decrypt_string.decrypt(new int[]{51939, 176, 146, 143, 167, 140, 148, 141, 143, 140, 130, 135, 160, 130, 128, 139, 134, 162, 138, 135, 143, 180, 145, 130}), decrypt_string.decrypt(new int[]{15544, 215, 214, 235, 221, 202, 206, 209, 219, 221, 251, 215, 214, 214, 221, 219, 204, 221, 220, 152, 222, 217, 209, 212}), e);
                        if (listener != null) {
                            listener.onReady();
                        }
                    } finally {
                        // Release waiting loaders and watch for the remote process dying
                        connectLatch.countDown();
                        // Inside this runnable, service names the IBinder parameter, not the
                        // field, so the death link is attached to the raw binder. Any failure to
                        // link is ignored.
                        try {
                            service.linkToDeath(new IBinder.DeathRecipient() {
                                @Override
                                public void binderDied() {
                                    // Runs when the remote process dies. If canRebind schedules a
                                    // rebind, nothing else happens. Otherwise, when a listener is
                                    // set, reconnectTask is posted to run 2000 ms later, and it
                                    // fires only if no connection has come back by then.
                                    connected = false;
                                    if (!canRebind() && listener != null) {
                                        handler.postDelayed(reconnectTask, 2000L);
                                    }
                                }
                            }, 0);
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the remote reference, so later forwarding calls fall back to their default results
     * until the next connection.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        connected = false;
    }

    /**
     * Returns true only when it has scheduled a rebind to run 1000 ms later on the main handler.
     * It refuses on API 26 and above, while still connected, after the retry limit, or within 15
     * seconds of the previous attempt. For example, retryCount goes from 0 to 5 over six accepted
     * attempts, and the seventh sees 6 > 5 and stops. A death 10000 ms after an accepted attempt
     * gives 10000 < 15000 and is refused.
     */
    private boolean canRebind() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return false;
        }
        if (connected) {
            return false;
        }
        if (retryCount > 5) {
            DownloadLogger.logWarn(decrypt_string.decrypt(new int[]{60600, 235, 201, 212, 252, 215, 207, 214, 212, 215, 217, 220, 251, 217, 219, 208, 221, 249, 209, 220, 212, 239, 202, 217}), decrypt_string.decrypt(new int[]{42227, 145, 154, 157, 151, 190, 146, 154, 157, 163, 129, 156, 144, 150, 128, 128, 201, 211, 145, 154, 157, 151, 211, 135, 156, 156, 211, 158, 146, 157, 138, 211, 135, 154, 158, 150, 128, 210, 210, 210, 211}));
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastRetryTime < 15000) {
            DownloadLogger.logWarn(decrypt_string.decrypt(new int[]{60600, 235, 201, 212, 252, 215, 207, 214, 212, 215, 217, 220, 251, 217, 219, 208, 221, 249, 209, 220, 212, 239, 202, 217}), decrypt_string.decrypt(new int[]{61149, 191, 180, 179, 185, 144, 188, 180, 179, 141, 175, 178, 190, 184, 174, 174, 231, 253, 169, 180, 176, 184, 253, 169, 178, 178, 253, 174, 181, 178, 175, 169, 253, 174, 180, 179, 190, 184, 253, 177, 188, 174, 169, 253, 191, 180, 179, 185, 252, 252, 252, 253}));
            return false;
        }
        // The counters are updated before the delayed bind is posted, so a second death inside the
        // 15-second window is refused.
        retryCount++;
        lastRetryTime = now;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SqlDownloadCacheService.startAndBind(DownloaderHub.getAppContext(), DownloadCacheClient.this);
            }
        }, 1000L);
        return true;
    }

    /**
     * Loads the cached info and chunk maps into the caller's SparseArrays. On a pool thread it
     * first registers a callback that fills both arrays, calls onLoaded and then unregisters
     * itself by sending null. It next waits up to 5000 ms for the first connection; on timeout it
     * cancels the bind task and calls onLoaded itself with whatever the arrays hold. flushService
     * runs in both cases.
     */
    @Override
    public void init(final SparseArray<DownloadInfo> downloadMap, final SparseArray<List<DownloadChunk>> chunkMap, final OnLoadedListener loadedListener) {
        DownloaderHub.getDefaultThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // The callback is registered before the wait, so if no service is bound yet,
                // sendCallback parks it for onServiceConnected to deliver.
                sendCallback(new MapCallback.BinderStub() {
                    @Override
                    public void onDownloadMaps(Map objDownloadMap, Map objChunkMap) throws RemoteException {
                        DownloadUtils.fillSparseArray(downloadMap, objDownloadMap);
                        DownloadUtils.fillSparseArray(chunkMap, objChunkMap);
                        loadedListener.onLoaded();
                        sendCallback(null);
                    }
                });
                boolean isOutTime = false;
                try {
                    // await returns false on timeout, so isOutTime is true only when 5000 ms
                    // passed without the latch reaching zero. An interrupt is printed and leaves
                    // isOutTime false.
                    isOutTime = !connectLatch.await(5000, TimeUnit.MILLISECONDS);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (isOutTime && bindTask != null) {
                    bindTask.cancel(true);
                }
                flushService();
                if (isOutTime && loadedListener != null) {
                    loadedListener.onLoaded();
                }
            }
        });
    }

    /**
     * Sends the callback straight to the bound service, or stores it as pendingCallback when none
     * is bound. A later call replaces a parked callback, and null either clears the remote
     * registration or clears the parked value. It runs under this object's monitor, the same lock
     * the bind task holds during handover. On RemoteException the exception is printed and the
     * callback is not kept.
     */
    public void sendCallback(MapCallback callback) {
        synchronized (this) {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                try {
                    service.setInitCallback(callback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                pendingCallback = callback;
            }
        }
    }

    /**
     * Asks the remote side to flush. It does nothing when unbound, and remote failures are only
     * printed.
     */
    public void flushService() {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                service.flush();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Segment> getPendingList(int id) {
        return null;
    }

    /**
     * Forwarding pattern shared by the methods below: the field is read once into a local, so a
     * concurrent disconnect cannot null it between the check and the call. An unbound service or a
     * RemoteException yields null here.
     */
    @Override
    public DownloadInfo getDownloadInfo(int downloadId) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.getDownloadInfo(downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null rather than an empty list when unbound or when the call fails, so callers must
     * check for null.
     */
    @Override
    public List<DownloadInfo> getDownloadInfoList(String name) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.getDownloadInfoList(name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getFailedDownloadInfoList(String name) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.getFailedDownloadInfoList(name);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same forwarding pattern, keyed by url; null when unbound or on failure.
     */
    @Override
    public List<DownloadInfo> getSuccessfulDownloadInfoList(String url) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.getSuccessfulDownloadInfoList(url);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<DownloadInfo> getUnfinishedDownloadInfoList(String url) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.getUnfinishedDownloadInfoList(url);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null, not an empty list, when no service is bound.
     */
    @Override
    public List<DownloadInfo> getAllDownloadInfo() {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.getAllDownloadInfo();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when unbound, so callers cannot tell "no chunks" apart from "no service" unless the
     * remote returns an empty list.
     */
    @Override
    public List<DownloadChunk> getDownloadChunks(int downloadId) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.getDownloadChunks(downloadId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes silently do nothing while no service is bound; the change is not queued for a later
     * connection.
     */
    @Override
    public void removeAllDownloadChunks(int id) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                service.removeAllDownloadChunks(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addDownloadChunk(DownloadChunk downloadChunk) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                service.addDownloadChunk(downloadChunk);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void addSubDownloadChunk(DownloadChunk downloadChunk) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                service.addSubDownloadChunk(downloadChunk);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * All four arguments are passed through unchanged; nothing is sent while unbound.
     */
    @Override
    public void updateSubDownloadChunk(int id, int chunkIndex, int retryCount, long currentBytes) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                service.updateSubDownloadChunk(id, chunkIndex, retryCount, currentBytes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDownloadChunk(int id, int chunkIndex, long increaseBytes) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                service.updateDownloadChunk(id, chunkIndex, increaseBytes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateSubDownloadChunkIndex(int id, int chunkIndex, int interruptType, int chunkCnt) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                service.updateSubDownloadChunkIndex(id, chunkIndex, interruptType, chunkCnt);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean updateSegments(int processId, Map<Long, Segment> snapshot) {
        return false;
    }

    @Override
    public void removeSegments(int processId) {

    }

    /**
     * Returns the remote's updated info, or null when unbound or on RemoteException.
     */
    @Override
    public DownloadInfo updateChunkCount(int processId, int status) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.updateChunkCount(processId, status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false both when the remote reports failure and when no service is bound or the call
     * throws, so false does not tell these cases apart.
     */
    @Override
    public boolean updateDownloadInfo(DownloadInfo info) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.updateDownloadInfo(info);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same convention: false covers a remote refusal, an unbound service and a RemoteException.
     */
    @Override
    public boolean removeDownloadInfo(int id) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.removeDownloadInfo(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean removeDownloadTaskData(int id) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.removeDownloadTaskData(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void clearData() {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                service.clearData();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each task lifecycle call returns the DownloadInfo produced by the remote cache, or null when
     * unbound or when the call throws.
     */
    @Override
    public DownloadInfo onTaskRetry(int id) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.onTaskRetry(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The connection details are forwarded as given; null is returned when no service is bound.
     */
    @Override
    public DownloadInfo onTaskConnected(int id, long curBytes, String etag, String packageName) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.onTaskConnected(id, curBytes, etag, packageName);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onTaskProgress(int id, long status) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.onTaskProgress(id, status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onTaskError(int id, long status) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.onTaskError(id, status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onTaskPrepare(int id) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.onTaskPrepare(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Follows the same null-on-unbound convention as the other lifecycle calls.
     */
    @Override
    public DownloadInfo onTaskCompleted(int id, long status) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.onTaskCompleted(id, status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onTaskPause(int id, long status) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.onTaskPause(id, status);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onTaskIntercept(int id) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.onTaskIntercept(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DownloadInfo onTaskStart(int id) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.onTaskStart(id);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false while unbound, so an unbound client reads as not synced.
     */
    @Override
    public boolean isCacheSynced() {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.isCacheSynced();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns false while unbound, so an unbound client reads as not initialized.
     */
    @Override
    public boolean isInitialized() {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                return service.isInitialized();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Sync calls push state to the remote cache and are dropped while no service is bound.
     */
    @Override
    public void syncDownloadInfo(DownloadInfo info) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                service.syncDownloadInfo(info);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void syncDownloadChunks(int downloadId, List<DownloadChunk> chunkList) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                service.syncDownloadChunks(downloadId, chunkList);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void syncSubDownloadChunks(int downloadId, List<DownloadChunk> chunkList) {
        try {
            DownloadCacheAidl service = this.service;
            if (service != null) {
                service.syncSubDownloadChunks(downloadId, chunkList);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Map<Long, Segment> getSegmentMap(int id) {
        return null;
    }
}
