package com.google.android.gms.tasks;

/** Stand-in for Play services' completion callback (see Task). */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
