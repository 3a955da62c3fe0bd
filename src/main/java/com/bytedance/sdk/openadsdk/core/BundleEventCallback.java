package com.bytedance.sdk.openadsdk.core;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Cross-process callback that BundleEventBroadcaster asks for a bundle of the given type.
 */
public interface BundleEventCallback extends IInterface {
    Bundle requestBundle(int type) throws RemoteException;
}
