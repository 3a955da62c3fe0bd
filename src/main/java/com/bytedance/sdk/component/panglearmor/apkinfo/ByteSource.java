package com.bytedance.sdk.component.panglearmor.apkinfo;

import java.io.IOException;
import java.nio.ByteBuffer;

/** A readable run of bytes, such as a part of a file. */
public interface ByteSource {
    long size();

    ByteSource slice(long offset, long length);

    ByteBuffer read(long offset, int size) throws IOException;
}
