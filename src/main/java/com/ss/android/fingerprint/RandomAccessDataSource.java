/*
 * Adapts a RandomAccessFile, opened in the constructor, to the DataSource interface that
 * FileHasher uses, passing length, read, seek and close straight through to the file.
 */
package com.ss.android.fingerprint;

import com.common.decrypt_string;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessDataSource implements DataSource {
    private final RandomAccessFile file;

    public RandomAccessDataSource(File file) throws FileNotFoundException {
        this.file = new RandomAccessFile(file, decrypt_string.decrypt(new int[] { 10307, 49 }));
    }

    @Override
    public long length() throws IOException {
        return file.length();
    }

    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        return file.read(buf, off, len);
    }

    @Override
    public void seek(long offsetFromHead, long length) throws IOException {
        // Only the offset is applied and the length argument is ignored; later reads continue from
        // that position.
        file.seek(offsetFromHead);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
