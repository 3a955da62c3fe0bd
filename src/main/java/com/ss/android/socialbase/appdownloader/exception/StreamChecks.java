/*
 * Reads one int from a ByteStream and throws IOException when it differs from the expected value,
 * putting both values in hex into the message.
 */
package com.ss.android.socialbase.appdownloader.exception;

import com.common.decrypt_string;

import java.io.IOException;

public class StreamChecks {

    public final static void expectValue(ByteStream stream, int val) throws IOException {
        int revval = stream.readInt();
        if (revval != val) {
            throw new IOException(decrypt_string.decrypt(new int[]{8063, 58, 7, 15, 26, 28, 11, 26, 27, 95, 28, 23, 10, 17, 20, 95, 16, 25, 95, 11, 6, 15, 26, 95, 79, 7}) + Integer.toHexString(val)
                    + decrypt_string.decrypt(new int[]{24932, 72, 68, 22, 1, 5, 0, 68, 84, 28}) + Integer.toHexString(revval) + decrypt_string.decrypt(new int[]{1960, 134}));
        }
    }
}
