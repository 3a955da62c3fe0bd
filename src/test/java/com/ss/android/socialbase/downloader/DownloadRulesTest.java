/*
 * Checks, one rule at a time and without opening a connection, the pieces the download jobs build
 * on. These are chunk splitting, the resume offset and range headers, the retry back-off table,
 * retry counting across backup URLs, the MD5 and length check that finishes a download, the
 * free-space lookup and the Wi-Fi-only checks. setUp resets the engine, creates the Downloader and
 * makes the rules folder. info() then builds records that save into that folder, so temp files
 * written by the tests are the ones DownloadUtils reads.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ss.android.socialbase.downloader.depend.ResultCallback;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.exception.DiskSpaceInsufficientException;
import com.ss.android.socialbase.downloader.impls.DefaultSpeedTable;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.KeyValuePair;
import com.ss.android.socialbase.downloader.query.DownloadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Rules the download jobs rest on: chunk split, resume offset, retry back-off, MD5, space, Wi-Fi only. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    private Application app;
    private File dir;

    @Before
    public void setUp() throws Exception {
        EngineReset.reset();
        app = RuntimeEnvironment.getApplication();
        Downloader.getInstance(app);
        dir = new File(app.getFilesDir(), "rules");
        dir.mkdirs();
    }

    private DownloadInfo info(String name) {
        // The URL has no port, and no test here connects to it.
        return new DownloadInfo.Builder("http://127.0.0.1/" + name).name(name).savePath(dir.getAbsolutePath()).build();
    }

    private static void write(File file, byte[] bytes) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }

    @Test
    public void chunkSplitCoversTheRootRangeWithoutGapsOnce() {
        // The root chunk covers 1000 bytes, from offset 0 to 999.
        DownloadChunk root = new DownloadChunk.Builder(1).withChunkIndex(0).withStartOffset(0).withCurrentOffset(0)
                .withEndOffset(999).withTotalLength(1000).build();
        // 1000 / 3 = 333, so the first two parts get 333 bytes each and the last takes the rest:
        // 1000 - 666 = 334 bytes, from 666 to 999.
        List<DownloadChunk> parts = root.split(3, 1000);

        assertEquals(3, parts.size());
        long[][] expected = {{0, 332, 333}, {333, 665, 333}, {666, 999, 334}};
        for (int i = 0; i < 3; i++) {
            assertEquals(expected[i][0], parts.get(i).getStartOffset());
            assertEquals(expected[i][1], parts.get(i).getEndOffset());
            assertEquals(expected[i][2], parts.get(i).getTotalLength());
            assertEquals(0, parts.get(i).getStatus());
        }
        assertEquals(0, parts.get(0).getChunkIndex());
        // The same root returns null when split a second time.
        assertNull(root.split(2, 1000));
    }

    @Test
    public void resumeStartsAtTheBytesReallyOnDiskWithARangeRequest() throws Exception {
        DownloadInfo info = info("resume.bin");
        info.setCurBytes(800);
        // With no temp file on disk, the stored count of 800 is not used and the offset is 0.
        assertEquals(0, DownloadUtils.getFirstOffset(info));
        write(new File(dir, info.getTempName()), new byte[500]);
        // Once 500 bytes are on disk, the first offset is the file length, 500.
        assertEquals(500, DownloadUtils.getFirstOffset(info));

        // An end of 0 gives an open range ("bytes=500-") and a nonzero end a closed one
        // ("bytes=500-999"); an ETag becomes If-Match and caller headers come first.
        List<KeyValuePair> open = DownloadUtils.createRequestHeaders(null, "\"e1\"", 500, 0);
        List<KeyValuePair> closed = DownloadUtils.createRequestHeaders(
                Collections.singletonList(new KeyValuePair("User-Agent", "t")), null, 500, 999);
        assertEquals(Arrays.asList("If-Match=\"e1\"", "Accept-Encoding=identity", "Range=bytes=500-"), pairs(open));
        assertEquals(Arrays.asList("User-Agent=t", "Accept-Encoding=identity", "Range=bytes=500-999"), pairs(closed));
    }

    /**
     * Keeps the header order, so the list comparisons above check order as well as content.
     */
    private static List<String> pairs(List<KeyValuePair> headers) {
        String[] out = new String[headers.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = headers.get(i).getKey() + "=" + headers.get(i).getValue();
        }
        return Arrays.asList(out);
    }

    @Test
    public void retryBackOffDoublesUpToItsCapAndRetriesCountOverBackupUrls() {
        DefaultSpeedTable table = new DefaultSpeedTable();
        // Attempt 0 waits 0; from attempt 1 the wait doubles from 2000, so 1 → 2000 and 2 → 4000.
        assertEquals(0, table.getSpeed(0, 10));
        assertEquals(2000, table.getSpeed(1, 10));
        assertEquals(4000, table.getSpeed(2, 10));
        // Doubling would give 2000 × 2^6 = 128000 at attempt 7, so 64000 is a cap, already reached
        // at attempt 6. Past the limit of 10, attempt 11 gives 0.
        assertEquals(64000, table.getSpeed(7, 10));
        assertEquals(64000, table.getSpeed(10, 10));
        assertEquals(0, table.getSpeed(11, 10));

        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/a").name("a").savePath(dir.getAbsolutePath())
                .retryCount(3).backUpUrls(Arrays.asList("http://127.0.0.1/b", "http://127.0.0.1/c"))
                .backUpUrlRetryCount(2).build();
        // 3 retries on the main URL plus 2 on each of the two backups: 3 + 2 × 2 = 7.
        assertEquals(7, info.getTotalRetryCount());
        info.updateCurRetryTime(1);
        // The value given is the retries left on the current URL, so the total used is 3 - 1 = 2.
        assertEquals(2, info.getCurRetryTimeInTotal());
        assertTrue(info.trySwitchToNextBackupUrl());
        assertEquals("http://127.0.0.1/b", info.getConnectionUrl());
        info.updateCurRetryTime(2);
        // After switching to b, the main URL's 3 count in full, plus 2 - 2 = 0 on b, giving 3.
        assertEquals(3, info.getCurRetryTimeInTotal());
        assertTrue(info.trySwitchToNextBackupUrl());
        info.updateCurRetryTime(0);
        // On c: 3 + 2 + (2 - 0) = 7, the whole budget; no URL is left to switch to.
        assertEquals(7, info.getCurRetryTimeInTotal());
        assertFalse(info.trySwitchToNextBackupUrl());
    }

    private String verify(DownloadInfo info) {
        final String[] result = new String[1];
        DownloadUtils.verifyDownloadedFile(info, null, new ResultCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailed(BaseException e) {
                result[0] = String.valueOf(e.getErrorCode());
            }
        });
        // Read right after the call, so a callback delivered later would leave null here.
        return result[0];
    }

    @Test
    public void md5CheckRenamesAMatchingFileAndKeepsAMismatchingOne() throws Exception {
        byte[] content = "finished download".getBytes("UTF-8");
        DownloadInfo good = info("good.bin");
        good.setTotalBytes(content.length);
        good.setMd5(DownloadUtils.md5(new String(content, "UTF-8")));
        write(new File(dir, good.getTempName()), content);
        assertEquals("ok", verify(good));
        // A matching digest turns the temp file into the final name.
        assertTrue(new File(dir, "good.bin").exists());
        assertFalse(new File(dir, good.getTempName()).exists());

        DownloadInfo bad = info("bad.bin");
        bad.setTotalBytes(content.length);
        bad.setMd5("00000000000000000000000000000000");
        write(new File(dir, bad.getTempName()), content);
        // The digest check fails with 1034, and the final name is never created.
        assertEquals("1034", verify(bad));
        assertFalse(new File(dir, "bad.bin").exists());

        DownloadInfo shortFile = info("short.bin");
        shortFile.setTotalBytes(content.length + 1);
        write(new File(dir, shortFile.getTempName()), content);
        // A file one byte shorter than the total fails with 1044 even though no digest is set.
        assertEquals("1044", verify(shortFile));
    }

    @Test
    public void spaceCheckReadsTheNearestExistingFolderAndClassifiesTheShortage() throws Exception {
        // The stats give 100 total, 50 free and 40 available blocks; the result is the available
        // count times the block size.
        ShadowStatFs.registerStats(dir, 100, 50, 40);
        long free = DownloadUtils.getAvailableSpaceBytes(dir.getAbsolutePath());
        assertEquals(40L * ShadowStatFs.BLOCK_SIZE, free);
        // A path that does not exist yet reports the space of its nearest existing parent, here
        // the rules folder.
        assertEquals(free, DownloadUtils.getAvailableSpaceBytes(new File(dir, "not/yet").getAbsolutePath()));
        assertTrue(DownloadUtils.isInsufficientSpaceError(new DiskSpaceInsufficientException(10, 20)));
        assertFalse(DownloadUtils.isInsufficientSpaceError(new BaseException(1049, "net")));
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets one connected active network of the given type, replacing any earlier one.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void wifiOnlyRulesFollowTheActiveNetwork() {
        DownloadInfo onlyWifi = new DownloadInfo.Builder("http://127.0.0.1/w").name("w").savePath(dir.getAbsolutePath())
                .onlyWifi(true).build();
        DownloadInfo any = info("any");
        DownloadInfo reserved = info("reserved");
        reserved.setPauseReserveOnWifi(true);

        network(ConnectivityManager.TYPE_MOBILE);
        assertFalse(onlyWifi.isDownloadWithWifiValid());
        assertTrue(any.isDownloadWithWifiValid());
        // A pause that waits for Wi-Fi is not yet valid on a mobile network.
        assertFalse(reserved.isPauseReserveWithWifiValid());

        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(onlyWifi.isDownloadWithWifiValid());
        // On Wi-Fi, the record limited to Wi-Fi and the one waiting for Wi-Fi both become valid.
        assertTrue(reserved.isPauseReserveWithWifiValid());
    }
}
