/*
 * Answers random-access reads of one video by first growing the partial file through fill, which
 * makes ranged HTTP requests, and then reading whichever file exists afterwards. getTotalLength,
 * read and fill share totalLength, which is learnt once from the first response that reveals it.
 * The synchronized public methods let one read or fill run at a time per instance.
 */
package com.bykv.vk.openvk.component.video.cache.datasource.disk;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.config.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Serves one video from the files the preloader writes: the complete file &lt;dir&gt;/&lt;key&gt; when it
 * exists, else the partial file &lt;dir&gt;/&lt;key&gt;+suffix, which is extended from the network (ranged
 * GET of the resolved URL) whenever a read goes past its end. When the partial file reaches the
 * full length it becomes the complete file. dir = getUrl(), key = getPosterUrl().
 */
public class ProxyCacheImpl implements ProxyCache {

    /** Smallest piece fetched per network request. */
    private static final int CHUNK = 256 << 10;

    private final VideoSourceConfig config;
    private final File completeFile;
    private final File tempFile;
    /**
     * A value of -1 means not known yet; getTotalLength probes again while it stays negative.
     */
    private long totalLength = -1;

    public ProxyCacheImpl(Context context, VideoSourceConfig config) {
        this.config = config;
        this.completeFile = FileUtils.getOrCreateFile(config.getUrl(), config.getPosterUrl());
        this.tempFile = FileUtils.getSuffixedFile(config.getUrl(), config.getPosterUrl());
    }

    @Override
    public synchronized long getTotalLength() throws IOException {
        // A complete file is taken as the whole video, so its size wins over any network answer.
        if (completeFile.exists()) {
            return completeFile.length();
        }
        if (totalLength < 0) {
            // Probe with the one-byte range 0-0: the Content-Range of a 206 answer gives the full
            // length without the body.
            HttpURLConnection conn = open(0, 0);
            try {
                totalLength = lengthOf(conn, 0);
            } finally {
                conn.disconnect();
            }
        }
        return totalLength;
    }

    @Override
    public synchronized int read(long position, byte[] buffer, int offset, int size) throws IOException {
        if (size <= 0) {
            return 0;
        }
        File file = completeFile;
        if (!file.exists()) {
            long total = getTotalLength();
            if (total >= 0 && position >= total) {
                return -1;
            }
            // Bytes the partial file must hold for this read: e.g. position 1000, size 500 and
            // total 1200 give 1200; with an unknown total they give 1500.
            long wanted = total >= 0 ? Math.min(position + size, total) : position + size;
            if (tempFile.length() < wanted) {
                fill(wanted, total);
            }
            // fill may have renamed the partial file to the complete one, so the file is chosen
            // again.
            file = completeFile.exists() ? completeFile : tempFile;
        }
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            // A fill cut short by an early end of body can leave the file shorter than position,
            // which reads as end of data.
            if (position >= in.length()) {
                return -1;
            }
            in.seek(position);
            // The count is capped at the bytes left in the file, so a short partial file gives a
            // short read.
            return in.read(buffer, offset, (int) Math.min(size, in.length() - position));
        } finally {
            in.close();
        }
    }

    /** Appends network bytes to the partial file until it holds at least wanted bytes. */
    private void fill(long wanted, long total) throws IOException {
        long start = tempFile.length();
        // At least CHUNK bytes from the current end, clamped to the last byte: start 0 and wanted
        // 1000 give 0-262143, cut to 0-99999 when total is 100000.
        long end = Math.max(wanted, start + CHUNK) - 1;
        if (total >= 0) {
            end = Math.min(end, total - 1);
        }
        HttpURLConnection conn = open(start, end);
        FileOutputStream out = null;
        InputStream in = null;
        try {
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK && start > 0) {
                // The server ignores ranges: start the partial file again from byte 0.
                out = new FileOutputStream(tempFile, false);
                start = 0;
            } else if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                out = new FileOutputStream(tempFile, true);
            } else {
                throw new IOException("HTTP " + code);
            }
            // The first fill supplies the length when the probe left it unknown.
            if (totalLength < 0) {
                totalLength = lengthOf(conn, start);
            }
            in = conn.getInputStream();
            byte[] buf = new byte[8192];
            long have = start;
            int n;
            // Stops once wanted bytes are on disk or the body ends; the whole last buffer is
            // written, so the file may pass wanted.
            while (have < wanted && (n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                have += n;
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            conn.disconnect();
        }
        // The file is promoted only with a known positive length; with -1 every read keeps using
        // the partial file.
        if (totalLength > 0 && tempFile.length() >= totalLength) {
            tempFile.renameTo(completeFile);
        }
    }

    private HttpURLConnection open(long start, long end) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(config.getResolvedUrl()).openConnection();
        conn.setConnectTimeout(config.getConnectTimeout());
        conn.setReadTimeout(config.getReadTimeout());
        conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
        return conn;
    }

    /** Full length from Content-Range ("bytes a-b/total"), else from the body length. */
    private static long lengthOf(HttpURLConnection conn, long start) throws IOException {
        int code = conn.getResponseCode();
        String range = conn.getHeaderField("Content-Range");
        // The total is the text after the last slash: "bytes 0-0/48213" gives 48213, and a
        // non-numeric total such as "*" gives -1.
        if (code == HttpURLConnection.HTTP_PARTIAL && range != null && range.lastIndexOf('/') >= 0) {
            try {
                return Long.parseLong(range.substring(range.lastIndexOf('/') + 1).trim());
            } catch (NumberFormatException ignored) {
                return -1;
            }
        }
        if (code == HttpURLConnection.HTTP_OK) {
            // A 200 sends the whole body, so its length (-1 if not sent) is the total.
            return conn.getContentLengthLong();
        }
        if (code == 416) {
            return start;
        }
        throw new IOException("HTTP " + code);
    }

    @Override
    public void close() {
    }
}
