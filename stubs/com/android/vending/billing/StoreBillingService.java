package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.play_billing.zze;

/**
 * Stand-in for the app store's billing service (the store is not rebuilt). It answers the billing
 * client over the same binder transactions: each call's reply Bundle, or the Bundle sent to the
 * call's listener binder, carries one response code under the key the client reads (zze.zzc).
 * It answers unpaid: BILLING_UNAVAILABLE (3) and no purchase, unless a test's own call sets
 * another code. The interface header is read in the layout of the host's Parcel (Robolectric:
 * an int and the descriptor), and the caller's descriptor is accepted as sent.
 */
public class StoreBillingService extends Service {
    private static volatile int responseCode = 3;

    /** Sets the response code every later call answers with. Only tests call this. */
    public static void setResponseCode(int code) {
        responseCode = code;
    }

    private final IBinder binder = new Binder() {
        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code > IBinder.LAST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.readInt();
            data.readString();
            Bundle answer = new Bundle();
            answer.putInt(zze.zzc, responseCode);
            if (code >= 1201 && code <= 1901) {
                data.readInt();
                data.readString();
                if (data.readInt() != 0) {
                    Bundle.CREATOR.createFromParcel(data);
                }
                IBinder listener = data.readStrongBinder();
                Parcel out = Parcel.obtain();
                try {
                    out.writeInterfaceToken(listener.getInterfaceDescriptor());
                    out.writeInt(1);
                    answer.writeToParcel(out, 0);
                    listener.transact(1, out, null, IBinder.FLAG_ONEWAY);
                } finally {
                    out.recycle();
                }
                if (reply != null) {
                    reply.writeNoException();
                }
                return true;
            }
            if (reply == null) {
                return true;
            }
            reply.writeNoException();
            if (code == 1 || code == 5 || code == 10) {
                reply.writeInt(responseCode);
            } else {
                reply.writeInt(1);
                answer.writeToParcel(reply, 0);
            }
            return true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
