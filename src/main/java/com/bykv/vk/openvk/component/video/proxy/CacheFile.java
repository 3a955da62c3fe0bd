/*
 * Wraps a RandomAccessFile so that opening, seeking, reading, writing and resizing report any
 * failure as the checked FileException carrying the cause, while close ignores its IOException.
 */
package com.bykv.vk.openvk.component.video.proxy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A cache file opened for random access; every failure comes out as FileException.
 */
public class CacheFile {

    private final RandomAccessFile file;

    public CacheFile(File file, String mode) throws FileException {
        try {
            this.file = new RandomAccessFile(file, mode);
        } catch (Throwable t) {
            // Catching Throwable also turns an invalid mode or a missing file into FileException.
            throw new FileException(t);
        }
    }

    public void seek(long offset) throws FileException {
        try {
            file.seek(offset);
        } catch (IOException e) {
            throw new FileException(e);
        }
    }

    public int read(byte[] buffer) throws FileException {
        try {
            // Returns -1 at end of file, as RandomAccessFile does.
            return file.read(buffer);
        } catch (IOException e) {
            throw new FileException(e);
        }
    }

    public void write(byte[] buffer, int offset, int length) throws FileException {
        try {
            file.write(buffer, offset, length);
        } catch (IOException e) {
            throw new FileException(e);
        }
    }

    /** Sets the file to length bytes, so later writes fill it in place. */
    public void allocate(long length) throws FileException {
        try {
            // A smaller length truncates the file and a larger one extends it.
            file.setLength(length);
        } catch (IOException e) {
            throw new FileException(e);
        }
    }

    public void close() {
        try {
            file.close();
        } catch (IOException ignored) {
        }
    }

    public static class FileException extends Exception {
        public FileException(Throwable cause) {
            super(cause);
        }
    }
}
