package com.google.android.play.core.review.internal;

/** Told when the bound service's binder dies, in place of failing the queued work. */
public interface zzo {
  void zza();
}
