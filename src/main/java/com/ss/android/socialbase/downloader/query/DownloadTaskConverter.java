/*
 * Wraps the engine's listeners and providers in binder stubs for another process, and wraps the
 * binder proxies received from it back in engine interfaces, so both sides call each other through
 * the same methods. Each to/from pair maps the methods of one interface onto the other, with some
 * renamings and merges in the listener pair. Every converter returns null for a null input. On the
 * proxy side a RemoteException never escapes: void calls print it and return, and calls with a
 * result return null or false.
 */
package com.ss.android.socialbase.downloader.query;

import android.net.Uri;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.depend.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.depend.DownloadSettingProvider;
import com.ss.android.socialbase.downloader.depend.DownloadStatusListener;
import com.ss.android.socialbase.downloader.depend.IDownloadCallback;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadPriorityService;
import com.ss.android.socialbase.downloader.depend.IDownloadTaskManager;
import com.ss.android.socialbase.downloader.depend.IRemoteDownloadService;
import com.ss.android.socialbase.downloader.depend.IUriResolver;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * Converts the engine's listeners and providers to and from their binder forms, for the
 * independent download process (impls.DownloadServiceProxy).
 */
public final class DownloadTaskConverter {
    private DownloadTaskConverter() {
    }

    /** The record a task sends to the other process. */
    public static DownloadInfo convert(DownloadTask task) {
        // Only the task's DownloadInfo is sent; a null task gives null.
        return task == null ? null : task.getDownloadInfo();
    }

    /** A binder that forwards the remote engine's callbacks to the listener. */
    public static IDownloadCallback toAidlListener(final IDownloadListener listener, final boolean mainListener) {
        if (listener == null) {
            return null;
        }
        return new IDownloadCallback.DownloadCallbackStub() {
            @Override
            public int getStatus() {
                // Tells the other side whether this is the task's main listener: 1 for the main
                // one, 0 otherwise.
                return mainListener ? 1 : 0;
            }

            @Override
            public void onPrepare(DownloadInfo info) {
                listener.onPrepare(info);
            }

            @Override
            public void onStart(DownloadInfo info) {
                listener.onStart(info);
            }

            @Override
            public void onPause(DownloadInfo info) {
                listener.onPause(info);
            }

            @Override
            public void onRetry(DownloadInfo info) {
                // The binder call carries no exception, so the listener's onRetry always gets null
                // here.
                listener.onRetry(info, null);
            }

            @Override
            public void onCancel(DownloadInfo info) {
                listener.onCanceled(info);
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                listener.onFailed(info, e);
            }

            @Override
            public void onIntercepted(DownloadInfo info) {
                listener.onIntercept(info);
            }

            @Override
            public void onWaitingForWifi(DownloadInfo info) {
                // Waiting for Wi-Fi reaches the listener as a pause, the same call as onPause
                // above.
                listener.onPause(info);
            }

            @Override
            public void onCompleted(DownloadInfo info) {
                listener.onSuccessed(info);
            }

            @Override
            public void onRetryFailed(DownloadInfo info, BaseException e) {
                // A failed retry is reported to the listener as onRetryDelay with its exception.
                listener.onRetryDelay(info, e);
            }

            @Override
            public void onInstallFailed(DownloadInfo info, BaseException e) {
                // An install failure reaches the listener as an ordinary failure, and a removal
                // below as a cancel.
                listener.onFailed(info, e);
            }

            @Override
            public void onRemoved(DownloadInfo info) {
                listener.onCanceled(info);
            }
        };
    }

    public static IDownloadPriorityService toAidlStatusListener(final DownloadStatusListener listener) {
        if (listener == null) {
            return null;
        }
        return new IDownloadPriorityService.Stub() {
            @Override
            public void setPriority(int id, int status) {
                // The binder's setPriority carries a download's status change to the listener;
                // fromAidlStatusListener maps it back the other way.
                listener.onStatusChanged(id, status);
            }
        };
    }

    public static IRemoteDownloadService toAidlInfoProvider(final DownloadInfoProvider provider) {
        if (provider == null) {
            return null;
        }
        return new IRemoteDownloadService.Stub() {
            @Override
            public void notifyEvent(int event, DownloadInfo info, String apkSavePath, String apkUrl) {
                // notifyEvent, setEnabled and getTag stand for onNotificationEvent, checkEnabled
                // and getName; fromAidlInfoProvider undoes this mapping.
                provider.onNotificationEvent(event, info, apkSavePath, apkUrl);
            }

            @Override
            public boolean setEnabled(boolean initiative) {
                return provider.checkEnabled(initiative);
            }

            @Override
            public String getTag() {
                return provider.getName();
            }
        };
    }

    public static DownloadInfoProvider fromAidlInfoProvider(final IRemoteDownloadService remote) {
        if (remote == null) {
            return null;
        }
        return new DownloadInfoProvider() {
            @Override
            public void onNotificationEvent(int event, DownloadInfo info, String apkSavePath, String apkUrl) {
                // If the other process cannot be reached the event is dropped once the trace is
                // printed.
                try {
                    remote.notifyEvent(event, info, apkSavePath, apkUrl);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getName() {
                try {
                    // A failed call gives null as the name here and false from checkEnabled below.
                    return remote.getTag();
                } catch (RemoteException e) {
                    return null;
                }
            }

            @Override
            public boolean checkEnabled(boolean initiative) {
                try {
                    return remote.setEnabled(initiative);
                } catch (RemoteException e) {
                    return false;
                }
            }
        };
    }

    public static DownloadSettingProvider fromAidlSettingProvider(final IDownloadTaskManager remote) {
        if (remote == null) {
            return null;
        }
        return new DownloadSettingProvider() {
            @Override
            public boolean interceptDelete(DownloadInfo info) {
                try {
                    // The pairing is delete to interceptDelete, enqueue to interceptInstall and
                    // cancel to interceptOpen, the same one toAidlSettingProvider uses; a failed
                    // call returns false.
                    return remote.delete(info);
                } catch (RemoteException e) {
                    return false;
                }
            }

            @Override
            public boolean interceptInstall(DownloadInfo info) {
                try {
                    return remote.enqueue(info);
                } catch (RemoteException e) {
                    return false;
                }
            }

            @Override
            public boolean interceptOpen(DownloadInfo info) {
                try {
                    return remote.cancel(info);
                } catch (RemoteException e) {
                    return false;
                }
            }
        };
    }

    public static IDownloadFileUriProvider fromAidlFileUriProvider(final IUriResolver remote) {
        if (remote == null) {
            return null;
        }
        return new IDownloadFileUriProvider() {
            @Override
            public Uri getUriForFile(String authority, String path) {
                try {
                    // A failed call gives no Uri, only null.
                    return remote.resolveUri(authority, path);
                } catch (RemoteException e) {
                    return null;
                }
            }
        };
    }

    /** The engine-side listener of a remote callback binder. */
    public static IDownloadListener fromAidlListener(final IDownloadCallback remote) {
        if (remote == null) {
            return null;
        }
        // Only these nine callbacks are forwarded; the others keep AbsDownloadListener's
        // behaviour.
        return new com.ss.android.socialbase.downloader.depend.AbsDownloadListener() {
            @Override
            public void onPrepare(DownloadInfo info) {
                try {
                    remote.onPrepare(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(DownloadInfo info) {
                try {
                    remote.onStart(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause(DownloadInfo info) {
                try {
                    remote.onPause(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetry(DownloadInfo info, BaseException e) {
                try {
                    // The retry's exception is not sent, so the listener in the other process
                    // receives null for it.
                    remote.onRetry(info);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onCanceled(DownloadInfo info) {
                try {
                    // onCanceled goes out as onCancel, and onIntercept below as onIntercepted.
                    remote.onCancel(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(DownloadInfo info, BaseException e) {
                try {
                    remote.onFailed(info, e);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onIntercept(DownloadInfo info) {
                try {
                    remote.onIntercepted(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccessed(DownloadInfo info) {
                try {
                    // onSuccessed goes out as onCompleted and onRetryDelay as onRetryFailed, the
                    // reverse of the mapping in toAidlListener.
                    remote.onCompleted(info);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRetryDelay(DownloadInfo info, BaseException e) {
                try {
                    remote.onRetryFailed(info, e);
                } catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        };
    }

    public static DownloadStatusListener fromAidlStatusListener(final IDownloadPriorityService remote) {
        if (remote == null) {
            return null;
        }
        return new DownloadStatusListener() {
            @Override
            public void onStatusChanged(int downloadId, int status) {
                try {
                    // Each status change goes out as the binder's setPriority call.
                    remote.setPriority(downloadId, status);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    public static IDownloadTaskManager toAidlSettingProvider(final DownloadSettingProvider provider) {
        if (provider == null) {
            return null;
        }
        return new IDownloadTaskManager.Stub() {
            @Override
            public boolean cancel(DownloadInfo info) {
                // cancel runs interceptOpen, delete runs interceptDelete and enqueue runs
                // interceptInstall, matching fromAidlSettingProvider.
                return provider.interceptOpen(info);
            }

            @Override
            public boolean delete(DownloadInfo info) {
                return provider.interceptDelete(info);
            }

            @Override
            public boolean enqueue(DownloadInfo info) {
                return provider.interceptInstall(info);
            }
        };
    }

    public static IUriResolver toAidlFileUriProvider(final IDownloadFileUriProvider provider) {
        if (provider == null) {
            return null;
        }
        return new IUriResolver.Stub() {
            @Override
            public Uri resolveUri(String authority, String path) {
                // The Uri is resolved in this process and returned to the caller in the other one.
                return provider.getUriForFile(authority, path);
            }
        };
    }
}
