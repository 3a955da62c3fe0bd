/*
 * Turns a host and remote path into an int key by formatting both with a fixed pattern, taking
 * DownloadUtils.md5 of the result and returning that string's hashCode.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.downloader.KeyHashProvider;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

public class TaskKeyHasher implements KeyHashProvider {
    @Override
    public int computeKeyHash(String host, String remotePath) {
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(remotePath)) {
            return 0;
        }
        String hash;
        Object[] args = new Object[]{host, remotePath};
        hash = DownloadUtils.md5(String.format(decrypt_string.decrypt(new int[]{52140,137,223,243,137,223}), args));
        // Empty inputs or an empty hash give 0, and a real hash can also come out as 0.
        return TextUtils.isEmpty(hash) ? 0 : hash.hashCode();
    }
}
