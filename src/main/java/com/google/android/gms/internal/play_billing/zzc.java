/*
 * Maps a product's details params to a zzfl record with one zzfq entry. The entry's text joins two
 * hidden strings with this function's prefix and the product's id.
 */
package com.google.android.gms.internal.play_billing;

import com.android.billingclient.api.BillingFlowParams;
import com.common.decrypt_string;

import java.util.function.Function;

public final class zzc implements Function {
    public final String zza;

    public zzc(String prefix) {
        this.zza = prefix;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        BillingFlowParams.ProductDetailsParams productDetailsParams = (BillingFlowParams.ProductDetailsParams) obj;
        String productId = productDetailsParams.zza().getProductId();
        zzfk builder = zzfl.zza();
        zzfp entryBuilder = zzfq.zza();
        // The text is built in this order: hidden string, prefix, hidden string, product id. A
        // null prefix or id is appended as "null".
        entryBuilder.zza(new StringBuilder(decrypt_string.decrypt(new int[]{27902, 141, 139, 156, 141, 196})).append(this.zza).append(decrypt_string.decrypt(new int[]{43201, 251})).append(productId).toString());
        builder.zza(entryBuilder);
        return builder.zzb();
    }
}
