/*
 * Writes a download file through a buffered stream layered on a RandomAccessFile's descriptor.
 * Sequential writes are batched, while seek and setLength act on the file directly. Because both
 * share one descriptor and file position, buffered bytes must be flushed before seek, or they land
 * at the new position. flush pushes the buffer to the OS, sync forces the descriptor to storage,
 * and flushAndSync does both in that order.
 */
package com.ss.android.socialbase.downloader.model;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessOutputStream implements Closeable {
    private RandomAccessFile file;
    private BufferedOutputStream bufferedOutput;
    private FileDescriptor fileDescriptor;

    public RandomAccessOutputStream(File target, int bufferSize) throws BaseException {
        String mode = decrypt_string.decrypt(new int[]{64271, 125, 120});

        try {
            this.file = new RandomAccessFile(target, mode);
            this.fileDescriptor = this.file.getFD();
            if (bufferSize > 0) {
                // Clamp the buffer size to [8 KiB, 128 KiB]
                if (bufferSize < 8192) {
                    bufferSize = 8192;
                } else if (bufferSize > 131072) {
                    bufferSize = 131072;
                }

                // The FileOutputStream wraps the same descriptor, so it writes at the
                // RandomAccessFile's current position.
                this.bufferedOutput = new BufferedOutputStream(new FileOutputStream(this.file.getFD()), bufferSize);
            } else {
                // A size of 0 or less uses BufferedOutputStream's default buffer size.
                this.bufferedOutput = new BufferedOutputStream(new FileOutputStream(this.file.getFD()));
            }

        } catch (IOException e) {
            // A failure to open the file or get its descriptor surfaces as BaseException with code
            // 1039.
            throw new BaseException(1039, e);
        }
    }

    public void write(byte[] bytes, int offset, int length) throws IOException {
        this.bufferedOutput.write(bytes, offset, length);
    }

    public void flushAndSync() throws IOException {
        if (this.bufferedOutput != null) {
            this.bufferedOutput.flush();
        }

        if (this.fileDescriptor != null) {
            this.fileDescriptor.sync();
        }

    }

    public void flush() throws IOException {
        if (this.bufferedOutput != null) {
            this.bufferedOutput.flush();
        }

    }

    public void sync() throws IOException {
        if (this.fileDescriptor != null) {
            this.fileDescriptor.sync();
        }

    }

    @Override
    public void close() throws IOException {
        // Closing the buffered stream flushes its pending bytes; it is listed before the file.
        DownloadUtils.closeAll(new Closeable[]{this.bufferedOutput, this.file});
    }

    public void seek(long offset) throws IOException {
        this.file.seek(offset);
    }

    public void setLength(long length) throws IOException {
        this.file.setLength(length);
    }
}
