/*
 * Client-side proxy for a remote object reached through an IBinder. Each method fills a parcel
 * from zzu() in a fixed field order and sends it with a numeric transaction code through zzv, zzw
 * or zzx. For zzv calls it reads an int or a Bundle back, then recycles the reply. The order of
 * writes in each method must match what the remote side reads, so fields cannot be reordered or
 * dropped without breaking the exchange. Several methods send a fixed number in place of their
 * version argument. Listener-taking methods pass the listener as a binder so the remote side can
 * reach it.
 */
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

public final class zzal extends zzaq implements zzan {
    /**
     * Package-private, and created by zzam.zzu when the binder holds no local zzan. The remote
     * binder and a decoded descriptor go to zzaq.
     */
    zzal(IBinder remote) {
        super(remote, decrypt_string.decrypt(new int[]{
                34846, 125, 113, 115, 48, 127, 112, 122, 108, 113, 119, 122, 48, 104, 123, 112, 122, 119, 112, 121, 48, 124, 119, 114, 114,
                119, 112, 121, 48, 87, 87, 112, 95, 110, 110, 92, 119, 114, 114, 119, 112, 121, 77, 123, 108, 104, 119, 125, 123,
        }));
    }

    @Override
    public final int zza(final int version, final String first, final String second) throws RemoteException {
        final Parcel data = zzu();
        data.writeInt(3);
        data.writeString(first);
        data.writeString(second);
        final Parcel reply = zzv(5, data);
        final int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final int zzc(final int version, final String first, final String second, final Bundle bundle) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(version);
        data.writeString(first);
        data.writeString(second);
        zzas.zzc(data, bundle);
        final Parcel reply = this.zzv(10, data);
        final int result = reply.readInt();
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle zzd(final int version, final String first, final String second, final Bundle bundle) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(9);
        data.writeString(first);
        data.writeString(second);
        zzas.zzc(data, bundle);
        final Parcel reply = this.zzv(902, data);
        final Bundle result = (Bundle) zzas.zza(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle zze(final int version, final String first, final String second, final Bundle bundle) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(9);
        data.writeString(first);
        data.writeString(second);
        zzas.zzc(data, bundle);
        final Parcel reply = this.zzv(12, data);
        final Bundle result = (Bundle) zzas.zza(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle zzf(final int version, final String first, final String second, final String third, final String fourth) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(3);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        data.writeString(null);
        final Parcel reply = this.zzv(3, data);
        final Bundle result = (Bundle) zzas.zza(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle zzg(final int version, final String first, final String second, final String third, final String fourth, final Bundle bundle) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(version);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        data.writeString(null);
        zzas.zzc(data, bundle);
        final Parcel reply = this.zzv(8, data);
        final Bundle result = (Bundle) zzas.zza(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle zzh(final int version, final String first, final String second, final String third, final Bundle bundle) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(6);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        zzas.zzc(data, bundle);
        final Parcel reply = this.zzv(9, data);
        final Bundle result = (Bundle) zzas.zza(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle zzi(final int version, final String first, final String second, final String third) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(3);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        final Parcel reply = this.zzv(4, data);
        final Bundle result = (Bundle) zzas.zza(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle zzj(final int version, final String first, final String second, final String third, final Bundle bundle) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(version);
        data.writeString(first);
        data.writeString(second);
        data.writeString(third);
        zzas.zzc(data, bundle);
        final Parcel reply = this.zzv(11, data);
        final Bundle result = (Bundle) zzas.zza(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle zzk(final int version, final String first, final String second, final Bundle bundle) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(3);
        data.writeString(first);
        data.writeString(second);
        zzas.zzc(data, bundle);
        final Parcel reply = this.zzv(2, data);
        final Bundle result = (Bundle) zzas.zza(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final Bundle zzl(final int version, final String first, final String second, final Bundle bundle, final Bundle bundle2) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(version);
        data.writeString(first);
        data.writeString(second);
        zzas.zzc(data, bundle);
        zzas.zzc(data, bundle2);
        final Parcel reply = this.zzv(901, data);
        final Bundle result = (Bundle) zzas.zza(reply, Bundle.CREATOR);
        reply.recycle();
        return result;
    }

    @Override
    public final void zzm(final int version, final String first, final Bundle bundle, final zzy listener) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(21);
        data.writeString(first);
        zzas.zzc(data, bundle);
        data.writeStrongBinder((IBinder) listener);
        this.zzx(1501, data);
    }

    @Override
    public final void zzn(final int version, final String first, final Bundle bundle, final zzaa listener) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(22);
        data.writeString(first);
        zzas.zzc(data, bundle);
        data.writeStrongBinder((IBinder) listener);
        this.zzx(1801, data);
    }

    @Override
    public final void zzo(final int version, final String first, final Bundle bundle, final zzac listener) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(21);
        data.writeString(first);
        zzas.zzc(data, bundle);
        data.writeStrongBinder((IBinder) listener);
        this.zzx(1601, data);
    }

    @Override
    public final void zzp(final int version, final String first, final Bundle bundle, final zzae listener) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(18);
        data.writeString(first);
        zzas.zzc(data, bundle);
        data.writeStrongBinder((IBinder) listener);
        this.zzw(1301, data);
    }

    @Override
    public final void zzq(final int version, final String first, final Bundle bundle, final zzag listener) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(22);
        data.writeString(first);
        zzas.zzc(data, bundle);
        data.writeStrongBinder((IBinder) listener);
        this.zzx(1901, data);
    }

    @Override
    public final void zzr(final int version, final String first, final Bundle bundle, final zzai listener) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(21);
        data.writeString(first);
        zzas.zzc(data, bundle);
        data.writeStrongBinder((IBinder) listener);
        this.zzx(1401, data);
    }

    @Override
    public final void zzs(final int version, final String first, final Bundle bundle, final zzak listener) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(22);
        data.writeString(first);
        zzas.zzc(data, bundle);
        data.writeStrongBinder((IBinder) listener);
        this.zzx(1701, data);
    }

    @Override
    public final void zzt(final int version, final String first, final Bundle bundle, final zzap listener) throws RemoteException {
        final Parcel data = this.zzu();
        data.writeInt(12);
        data.writeString(first);
        zzas.zzc(data, bundle);
        data.writeStrongBinder((IBinder) listener);
        this.zzw(1201, data);
    }

    @Override
    public final int zzy(final int version, final String first, final String second) throws RemoteException {
        final Parcel data = zzu();
        data.writeInt(version);
        data.writeString(first);
        data.writeString(second);
        final Parcel reply = zzv(1, data);
        final int result = reply.readInt();
        reply.recycle();
        return result;
    }
}
