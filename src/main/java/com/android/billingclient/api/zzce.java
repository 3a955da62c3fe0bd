/*
 * Checks one element as a BillingFlowParams.ProductDetailsParams and does nothing else with a
 * valid one. A null element throws IllegalArgumentException, and an element of another type throws
 * ClassCastException at the cast.
 */
package com.android.billingclient.api;

import com.common.decrypt_string;

import java.util.function.Consumer;

public final class zzce implements Consumer {

  @Override
  public final void accept(Object object) {
    BillingFlowParams.ProductDetailsParams productDetailsParams = (BillingFlowParams.ProductDetailsParams) object;
    if (productDetailsParams == null) {
      throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{52915, 227, 193, 220, 215, 198, 208, 199, 247, 214, 199, 210, 218, 223, 192, 227, 210, 193, 210, 222, 192, 147, 208, 210, 221, 221, 220, 199, 147, 209, 214, 147, 221, 198, 223, 223, 157}));
    }
  }
}
