/*
 * Nullable Parcelables are written and read behind an int flag, 0 for absent and 1 for present, so
 * zzc and zza must be used as a pair at the same Parcel position.
 */
package com.google.android.gms.internal.play_billing;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/** Parcel helpers: optional Parcelables behind a presence int, and the end-of-data check. */
public final class zzas {
    public static final int zza = 0;

    private zzas() {
    }

    public static Parcelable zza(Parcel parcel, Parcelable.Creator creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        // Any nonzero flag counts as present.
        return (Parcelable) creator.createFromParcel(parcel);
    }

    public static void zzb(Parcel parcel) {
        // dataAvail is the number of bytes between the read position and the end; any left over
        // makes the parcel rejected.
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    public static void zzc(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
