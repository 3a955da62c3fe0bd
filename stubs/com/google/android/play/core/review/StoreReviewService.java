package com.google.android.play.core.review;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the store app's in-app review service (the store app is not part of this project). Bound through
 * Robolectric's service shadows, it answers over the same binder transaction the client sends: transaction 2 with
 * (package name, request bundle, callback binder). It answers one-way on the callback, transaction 2, with a bundle
 * holding the request's entries and the asking package under ANSWER_PACKAGE.
 */
public class StoreReviewService extends Service {

    /** Key of the asking package in the answer bundle. */
    public static final String ANSWER_PACKAGE = "package";

    private final Binder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 2) {
                return super.onTransact(code, data, reply, flags);
            }
            // Interface token as Robolectric's parcel writes it: the strict-mode policy, then the name.
            data.readInt();
            data.readString();
            String packageName = data.readString();
            Bundle request = data.readInt() == 0 ? null : Bundle.CREATOR.createFromParcel(data);
            IBinder callback = data.readStrongBinder();
            Bundle answer = request == null ? new Bundle() : new Bundle(request);
            answer.putString(ANSWER_PACKAGE, packageName);
            Parcel out = Parcel.obtain();
            try {
                out.writeInterfaceToken(callback.getInterfaceDescriptor());
                out.writeInt(1);
                answer.writeToParcel(out, 0);
                callback.transact(2, out, null, IBinder.FLAG_ONEWAY);
            } finally {
                out.recycle();
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
