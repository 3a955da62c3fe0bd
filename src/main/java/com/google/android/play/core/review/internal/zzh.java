package com.google.android.play.core.review.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/** The callback the review service answers through, with one bundle. */
public interface zzh extends IInterface {
  void zzb(Bundle bundle) throws RemoteException;
}
