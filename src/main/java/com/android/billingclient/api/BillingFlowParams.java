package com.android.billingclient.api;

/** Parameters of a purchase flow: the products to buy. */
public final class BillingFlowParams {
    private BillingFlowParams() {
    }

    /** One product of a purchase flow. */
    public static final class ProductDetailsParams {
        private final ProductDetails zza;

        ProductDetailsParams(ProductDetails productDetails) {
            this.zza = productDetails;
        }

        public final ProductDetails zza() {
            return zza;
        }
    }
}
