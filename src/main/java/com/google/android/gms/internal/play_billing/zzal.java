package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.common.decrypt_string;

/**
 * Sending side. Each method writes its fields into a request parcel in a fixed order and sends it
 * under a numeric code. The receiver reads the fields by position, so the order and count of
 * writes must match it exactly.
 */
public final class zzal extends zzaq implements zzan {
    zzal(IBinder iBinder) {
        super(iBinder, decrypt_string.decrypt(new int[]{
                34846, 125, 113, 115, 48, 127, 112, 122, 108, 113, 119, 122, 48, 104, 123, 112, 122, 119, 112, 121, 48, 124, 119, 114, 114,
                119, 112, 121, 48, 87, 87, 112, 95, 110, 110, 92, 119, 114, 114, 119, 112, 121, 77, 123, 108, 104, 119, 125, 123,
        }));
    }

    @Override
    public final int zza(final int version, final String first, final String second) throws RemoteException {
        final Parcel obtainRequest = zzu();
        // The first field is always 3, whatever version is passed.
        obtainRequest.writeInt(3);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        // Code 5. The reply holds one int, which is read before the parcel is recycled.
        final Parcel transactAndReadReply = zzv(5, obtainRequest);
        final int result = transactAndReadReply.readInt();
        transactAndReadReply.recycle();
        return result;
    }

    @Override
    public final int zzc(final int version, final String first, final String second, final Bundle bundle) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        // Unlike zza, this sends the caller's version.
        obtainRequest.writeInt(version);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        zzas.zzc(obtainRequest, bundle);
        // Code 10, and the reply is a single int.
        final Parcel transactAndReadReply = this.zzv(10, obtainRequest);
        final int result = transactAndReadReply.readInt();
        transactAndReadReply.recycle();
        return result;
    }

    @Override
    public final Bundle zzd(final int version, final String first, final String second, final Bundle bundle) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        // The version field is fixed at 9, and the bundle goes after the two strings.
        obtainRequest.writeInt(9);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        zzas.zzc(obtainRequest, bundle);
        // Code 902. The reply is read back as a Bundle before it is recycled.
        final Parcel transactAndReadReply = this.zzv(902, obtainRequest);
        final Bundle bundle2 = (Bundle) zzas.zza(transactAndReadReply, Bundle.CREATOR);
        transactAndReadReply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle zze(final int version, final String first, final String second, final Bundle bundle) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        // Same layout as zzd, with the same fixed 9, but sent under code 12.
        obtainRequest.writeInt(9);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        zzas.zzc(obtainRequest, bundle);
        final Parcel transactAndReadReply = this.zzv(12, obtainRequest);
        final Bundle bundle2 = (Bundle) zzas.zza(transactAndReadReply, Bundle.CREATOR);
        transactAndReadReply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle zzf(final int version, final String first, final String second, final String third, final String fourth) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        // The version field is fixed at 3.
        obtainRequest.writeInt(3);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        obtainRequest.writeString(third);
        // The fourth argument is not sent. A null string takes its slot, so the receiver still
        // sees four strings.
        obtainRequest.writeString(null);
        final Parcel transactAndReadReply = this.zzv(3, obtainRequest);
        final Bundle bundle = (Bundle) zzas.zza(transactAndReadReply, Bundle.CREATOR);
        transactAndReadReply.recycle();
        return bundle;
    }

    @Override
    public final Bundle zzg(final int version, final String first, final String second, final String third, final String fourth, final Bundle bundle) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        // Caller's version is sent here, unlike zzf.
        obtainRequest.writeInt(version);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        obtainRequest.writeString(third);
        // As in zzf, null stands in for fourth, which keeps the bundle in the sixth position.
        obtainRequest.writeString(null);
        zzas.zzc(obtainRequest, bundle);
        final Parcel transactAndReadReply = this.zzv(8, obtainRequest);
        final Bundle bundle2 = (Bundle) zzas.zza(transactAndReadReply, Bundle.CREATOR);
        transactAndReadReply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle zzh(final int version, final String first, final String second, final String third, final Bundle bundle) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        // The version field is fixed at 6.
        obtainRequest.writeInt(6);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        obtainRequest.writeString(third);
        zzas.zzc(obtainRequest, bundle);
        final Parcel transactAndReadReply = this.zzv(9, obtainRequest);
        final Bundle bundle2 = (Bundle) zzas.zza(transactAndReadReply, Bundle.CREATOR);
        transactAndReadReply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle zzi(final int version, final String first, final String second, final String third) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        // Version is fixed at 3. The call sends three strings and no bundle, under code 4.
        obtainRequest.writeInt(3);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        obtainRequest.writeString(third);
        final Parcel transactAndReadReply = this.zzv(4, obtainRequest);
        final Bundle bundle = (Bundle) zzas.zza(transactAndReadReply, Bundle.CREATOR);
        transactAndReadReply.recycle();
        return bundle;
    }

    @Override
    public final Bundle zzj(final int version, final String first, final String second, final String third, final Bundle bundle) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        // Caller's version is sent, under code 11.
        obtainRequest.writeInt(version);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        obtainRequest.writeString(third);
        zzas.zzc(obtainRequest, bundle);
        final Parcel transactAndReadReply = this.zzv(11, obtainRequest);
        final Bundle bundle2 = (Bundle) zzas.zza(transactAndReadReply, Bundle.CREATOR);
        transactAndReadReply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle zzk(final int version, final String first, final String second, final Bundle bundle) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        // Version is fixed at 3, under code 2.
        obtainRequest.writeInt(3);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        zzas.zzc(obtainRequest, bundle);
        final Parcel transactAndReadReply = this.zzv(2, obtainRequest);
        final Bundle bundle2 = (Bundle) zzas.zza(transactAndReadReply, Bundle.CREATOR);
        transactAndReadReply.recycle();
        return bundle2;
    }

    @Override
    public final Bundle zzl(final int version, final String first, final String second, final Bundle bundle, final Bundle bundle2) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        obtainRequest.writeInt(version);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        // The two bundles go in argument order; swapping them swaps what the receiver reads.
        zzas.zzc(obtainRequest, bundle);
        zzas.zzc(obtainRequest, bundle2);
        // Code 901, and the reply is a Bundle.
        final Parcel transactAndReadReply = this.zzv(901, obtainRequest);
        final Bundle bundle3 = (Bundle) zzas.zza(transactAndReadReply, Bundle.CREATOR);
        transactAndReadReply.recycle();
        return bundle3;
    }

    @Override
    public final void zzm(final int version, final String first, final Bundle bundle, final zzy listener) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        // Listener calls have a fixed value per method: here 21, and 22, 21, 18, 22, 21, 22, 12
        // for zzn through zzt. None sends a second string, and none reads a result.
        obtainRequest.writeInt(21);
        obtainRequest.writeString(first);
        zzas.zzc(obtainRequest, bundle);
        // The listener goes last, as a binder object. The cast throws ClassCastException if the
        // listener is not also an IBinder.
        obtainRequest.writeStrongBinder((IBinder) listener);
        this.zzx(1501, obtainRequest);
    }

    @Override
    public final void zzn(final int version, final String first, final Bundle bundle, final zzaa listener) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        obtainRequest.writeInt(22);
        obtainRequest.writeString(first);
        zzas.zzc(obtainRequest, bundle);
        obtainRequest.writeStrongBinder((IBinder) listener);
        this.zzx(1801, obtainRequest);
    }

    @Override
    public final void zzo(final int version, final String first, final Bundle bundle, final zzac listener) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        obtainRequest.writeInt(21);
        obtainRequest.writeString(first);
        zzas.zzc(obtainRequest, bundle);
        obtainRequest.writeStrongBinder((IBinder) listener);
        this.zzx(1601, obtainRequest);
    }

    @Override
    public final void zzp(final int version, final String first, final Bundle bundle, final zzae listener) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        obtainRequest.writeInt(18);
        obtainRequest.writeString(first);
        zzas.zzc(obtainRequest, bundle);
        obtainRequest.writeStrongBinder((IBinder) listener);
        // Sent through zzw, as in zzt. The other listener calls use zzx.
        this.zzw(1301, obtainRequest);
    }

    @Override
    public final void zzq(final int version, final String first, final Bundle bundle, final zzag listener) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        obtainRequest.writeInt(22);
        obtainRequest.writeString(first);
        zzas.zzc(obtainRequest, bundle);
        obtainRequest.writeStrongBinder((IBinder) listener);
        this.zzx(1901, obtainRequest);
    }

    @Override
    public final void zzr(final int version, final String first, final Bundle bundle, final zzai listener) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        obtainRequest.writeInt(21);
        obtainRequest.writeString(first);
        zzas.zzc(obtainRequest, bundle);
        obtainRequest.writeStrongBinder((IBinder) listener);
        this.zzx(1401, obtainRequest);
    }

    @Override
    public final void zzs(final int version, final String first, final Bundle bundle, final zzak listener) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        obtainRequest.writeInt(22);
        obtainRequest.writeString(first);
        zzas.zzc(obtainRequest, bundle);
        obtainRequest.writeStrongBinder((IBinder) listener);
        this.zzx(1701, obtainRequest);
    }

    @Override
    public final void zzt(final int version, final String first, final Bundle bundle, final zzap listener) throws RemoteException {
        final Parcel obtainRequest = this.zzu();
        obtainRequest.writeInt(12);
        obtainRequest.writeString(first);
        zzas.zzc(obtainRequest, bundle);
        obtainRequest.writeStrongBinder((IBinder) listener);
        // Sent through zzw, like zzp.
        this.zzw(1201, obtainRequest);
    }

    @Override
    public final int zzy(final int version, final String first, final String second) throws RemoteException {
        final Parcel obtainRequest = zzu();
        // Sends the caller's version under code 1. zza has the same signature but pins the field
        // to 3.
        obtainRequest.writeInt(version);
        obtainRequest.writeString(first);
        obtainRequest.writeString(second);
        final Parcel transactAndReadReply = zzv(1, obtainRequest);
        final int result = transactAndReadReply.readInt();
        transactAndReadReply.recycle();
        return result;
    }
}
