package com.ss.android.socialbase.downloader.model;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder form of the host's engine configuration handed to the independent download process
 * (IDownloadService.addConfig). It carries no calls of its own.
 */
public interface IDownloadManager extends IInterface {
    String DESCRIPTOR = "com.ss.android.socialbase.downloader.model.IDownloadManager";

    abstract class Stub extends Binder implements IDownloadManager {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else null. */
        public static IDownloadManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDownloadManager ? (IDownloadManager) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
