package com.google.android.gms.internal.play_billing;

/** A range bound just above its value: open below, closed above. */
final class zzcc extends zzce {
    zzcc(Comparable value) {
        super(value);
    }

    @Override
    final void zzc(StringBuilder sb) {
        sb.append('(').append(this.zza);
    }

    @Override
    final void zzd(StringBuilder sb) {
        sb.append(this.zza).append(']');
    }

    @Override
    public final int hashCode() {
        return ~this.zza.hashCode();
    }

    @Override
    public final String toString() {
        return "/" + this.zza + "\\";
    }
}
