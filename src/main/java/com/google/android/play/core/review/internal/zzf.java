package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The review service's binder interface: one one-way request (package name, arguments, callback). */
public interface zzf extends IInterface {
  void zzc(String packageName, Bundle bundle, zzh callback) throws RemoteException;
}
