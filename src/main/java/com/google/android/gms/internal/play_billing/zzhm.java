package com.google.android.gms.internal.play_billing;

/** Checks that an enum number is one the field accepts. */
public interface zzhm {
    boolean zza(int number);
}
