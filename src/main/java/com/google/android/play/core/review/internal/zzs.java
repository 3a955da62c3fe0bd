package com.google.android.play.core.review.internal;

/** Handler type a zzr connection may be given; zzr does not keep it. */
interface zzs {
}
