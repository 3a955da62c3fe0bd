package com.google.android.play.core.review.internal;

/** Parcel marker constants shared by the review binder classes. */
public final class zzc {
  public static final int zza = 0;

  private zzc() {
  }
}
