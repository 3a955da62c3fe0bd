/*
 * A BaseException with code 1072 whose message joins fixed text, the chunk index and the caller's
 * message; the index is also stored in a field.
 */
package com.ss.android.socialbase.downloader.pool;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;

public class ChunkException extends BaseException {
    private int chunkIndex;

    ChunkException(int chunkIdx, String msg) {
        super(1072, decrypt_string.decrypt(new int[]{50108, 221, 204, 204, 208, 197, 255, 211, 216, 217, 129}) + chunkIdx + decrypt_string.decrypt(new int[]{6277, 169, 165}) + msg);
        this.chunkIndex = chunkIdx;
    }
}
