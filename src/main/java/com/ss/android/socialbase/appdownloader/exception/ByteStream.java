package com.ss.android.socialbase.appdownloader.exception;

import java.io.IOException;

/**
 * Source of the ints that StreamChecks compares.
 */
public interface ByteStream {

    int readInt() throws IOException;
}
