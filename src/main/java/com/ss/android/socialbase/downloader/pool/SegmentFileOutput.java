/*
 * Writes the chunks of one segment into the download's temp file at the segment's position, and
 * advances the segment's offset by each chunk's length. The constructor opens the file and seeks
 * before it builds an AsyncWriter over the given queue with this object as its output.
 * flushBuffer, sync and close go straight to the file.
 */
package com.ss.android.socialbase.downloader.pool;

import com.common.decrypt_string;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.RandomAccessOutputStream;
import com.ss.android.socialbase.downloader.query.DownloadUtils;
import com.ss.android.socialbase.downloader.settings.SettingsManager;

import java.io.Closeable;
import java.io.IOException;

public class SegmentFileOutput implements SegmentOutput {
    private final SegmentSource writer;
    private final RandomAccessOutputStream file;
    private final Segment segment;

    public SegmentFileOutput(DownloadInfo info, SegmentQueue queue, Segment seg) throws BaseException {
        this.segment = seg;
        this.file = openTempFile(info, seg);
        this.writer = new AsyncWriter(queue, this);
    }

    public SegmentSource getWriter() {
        return writer;
    }

    @Override
    public void write(Chunk node) throws IOException {
        file.write(node.data, 0, node.length);
        // The offset moves only after the write returns, so a write that throws leaves the
        // segment's progress unchanged.
        segment.addOffset(node.length);
    }

    @Override
    public void flushBuffer() throws IOException {
        file.flush();
    }

    @Override
    public void sync() throws IOException {
        file.sync();
    }

    @Override
    public void close() {
        DownloadUtils.closeQuietly(new Closeable[] { file });
    }

    @Override
    public Segment getSegment() {
        return segment;
    }

    private RandomAccessOutputStream openTempFile(DownloadInfo info, Segment seg) throws BaseException {
        // The last argument is an int read from this download's settings, -1 when absent.
        RandomAccessOutputStream output = DownloadUtils.createFileWriter(
                info,
                info.getTempPath(),
                info.getTempName(),
                SettingsManager.forDownloadId(info.getId()).getInt(decrypt_string.decrypt(new int[]{10486, 144, 154, 131, 133, 158, 169, 148, 131, 144, 144, 147, 132, 169, 133, 159, 140, 147, 169, 148, 143, 130, 147}), -1)
        );
        try {
            // Seeks to getCachedOffset, which may include the owner's progress, so writing resumes
            // where the segment left off. On failure the stream is closed before throwing code
            // 1054, so the handle is not kept open.
            output.seek(seg.getCachedOffset());
        } catch (IOException e) {
            DownloadUtils.closeQuietly(new Closeable[] { output });
            throw new BaseException(1054, e);
        }
        return output;
    }
}
