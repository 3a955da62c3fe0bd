package com.google.android.gms.internal.play_bil00ling;

/** Checks that an enum number is one the field accepts. */
public interface zzhm {
    boolean zza(int number);
}
