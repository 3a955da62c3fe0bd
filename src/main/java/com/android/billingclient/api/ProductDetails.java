package com.android.billingclient.api;

/** A product the store sells, identified by its id. */
public final class ProductDetails {
    private final String zza;

    ProductDetails(String productId) {
        this.zza = productId;
    }

    public String getProductId() {
        return zza;
    }
}
