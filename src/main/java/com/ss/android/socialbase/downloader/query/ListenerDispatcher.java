/*
 * Sends one status code to every listener in a SparseArray. The public dispatch copies the
 * listeners while holding the array's lock, then calls the private dispatch for each listener
 * after the lock is released. In the private dispatch, a switch picks the listener method for the
 * code. An exception from one listener is printed and does not stop the rest.
 */
package com.ss.android.socialbase.downloader.query;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Calls the listener method of a status (see constants.DownloadStatus) on every listener of a set. */
public final class ListenerDispatcher {
    private ListenerDispatcher() {
    }

    public static void dispatch(int status, SparseArray<IDownloadListener> listeners, boolean allowed,
                                DownloadInfo info, BaseException e) {
        // A false allowed flag, a null array or a null info means nothing is sent. The exception e
        // is not checked and is passed as it is to the methods that take it.
        if (!allowed || listeners == null || info == null) {
            return;
        }
        IDownloadListener[] copy;
        // The copy is made under the array's own monitor, and the listener calls run with that
        // lock released, so a slow listener does not hold it.
        synchronized (listeners) {
            copy = new IDownloadListener[listeners.size()];
            for (int i = 0; i < listeners.size(); i++) {
                copy[i] = listeners.valueAt(i);
            }
        }
        for (IDownloadListener listener : copy) {
            // Null values stored in the array are skipped.
            if (listener == null) {
                continue;
            }
            try {
                dispatch(status, listener, info, e);
            } catch (Throwable t) {
                // Any Throwable from a listener, Errors included, is only printed, so the later
                // listeners still get the call.
                t.printStackTrace();
            }
        }
    }

    private static void dispatch(int status, IDownloadListener listener, DownloadInfo info, BaseException e) {
        // Some codes share a method: 5, 9 and 10 all call onRetry, and 8 and -7 both call
        // onIntercept. A code with no case, such as 0 or 3, does nothing.
        switch (status) {
            case 1:
                listener.onPrepare(info);
                break;
            case 2:
                listener.onStart(info);
                break;
            case 6:
                listener.onFirstStart(info);
                break;
            case 4:
                listener.onProgress(info);
                break;
            case 5:
            case 9:
            case 10:
                listener.onRetry(info, e);
                break;
            case 7:
                listener.onRetryDelay(info, e);
                break;
            case 8:
            case -7:
                listener.onIntercept(info);
                break;
            case 11:
                listener.onWaitingDownloadCompleteHandler(info);
                break;
            case -1:
                listener.onFailed(info, e);
                break;
            case -2:
                listener.onPause(info);
                break;
            case -3:
                listener.onSuccessed(info);
                break;
            case -4:
                listener.onCanceled(info);
                break;
            case -6:
                listener.onFirstSuccess(info);
                break;
            default:
                break;
        }
    }
}
