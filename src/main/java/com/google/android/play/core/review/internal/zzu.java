/*
 * Unchecked exception with a fixed message, given to every queued zzj when bindService returns
 * false.
 */
package com.google.android.play.core.review.internal;

import com.common.decrypt_string;

public final class zzu extends RuntimeException
{
    public zzu() {
        super(decrypt_string.decrypt(new int[]{24366,104,79,71,66,75,74,14,90,65,14,76,71,64,74,14,90,65,14,90,70,75,14,93,75,92,88,71,77,75,0}));
    }
}
