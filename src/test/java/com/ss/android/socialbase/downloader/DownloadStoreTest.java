/*
 * Checks that download records and chunks written to the SQLite store come back intact when
 * reached only through its binder. The test wraps AsyncChunkWriter.transact in a plain Binder and
 * asks BinderStub.asInterface for a client, so every call is marshalled through Parcels rather
 * than invoked on the store directly. It writes a record, a host chunk, two sub-chunks and one
 * progress update through that client, reads them back, then removes everything. The sub-chunks
 * are read from the store itself, since the binder form of a chunk does not carry them.
 */
package com.ss.android.socialbase.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.database.AsyncChunkWriter;
import com.ss.android.socialbase.downloader.database.DownloadCacheAidl;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * J6: records and chunks kept by the SQLite store, reached through its binder as a client in
 * another process reaches it (DownloadCacheClient of SqlDownloadCacheService).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadStoreTest {
    @Test
    public void recordsAndChunksGoThroughTheStoreBinder() throws Exception {
        EngineReset.reset();
        Application app = RuntimeEnvironment.getApplication();
        Downloader.getInstance(app);
        final AsyncChunkWriter store = new AsyncChunkWriter(app);
        // The anonymous Binder forwards each transaction to the store's own transact, so the
        // Parcel encoding is used in both directions.
        Binder remoteEnd = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return store.transact(code, data, reply, flags);
            }
        };
        DownloadCacheAidl client = DownloadCacheAidl.BinderStub.asInterface(remoteEnd);
        // A different object shows the client is a proxy and not the store itself.
        assertTrue(client != store);

        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/s.apk").name("s.apk").savePath("/data/s")
                .mimeType("application/vnd.android.package-archive").build();
        info.setTotalBytes(300);
        assertTrue(client.updateDownloadInfo(info));
        DownloadChunk host = new DownloadChunk.Builder(info.getId()).withChunkIndex(0).withStartOffset(0)
                .withCurrentOffset(0).withEndOffset(299).withTotalLength(300).build();
        // 300 bytes split in two give 0–149 and 150–299.
        List<DownloadChunk> parts = host.split(2, 300);
        client.addDownloadChunk(host);
        for (DownloadChunk part : parts) {
            client.addSubDownloadChunk(part);
        }
        // The update is checked below as the second child's current offset of 200, inside its
        // range of 150–299.
        client.updateSubDownloadChunk(info.getId(), -2, 0, 200);

        assertEquals("s.apk", client.getDownloadInfo(info.getId()).getName());
        // onTaskProgress returns the record after the update, with 120 current bytes.
        assertEquals(120, client.onTaskProgress(info.getId(), 120).getCurBytes());
        assertEquals(1, client.getUnfinishedDownloadInfoList("application/vnd.android.package-archive").size());
        List<DownloadChunk> chunks = client.getDownloadChunks(info.getId());
        // Only the host chunk comes back over the binder, still ending at 299.
        assertEquals(1, chunks.size());
        assertEquals(299, chunks.get(0).getEndOffset());
        // A chunk crosses the binder without its children (DownloadChunk's parcel form); the store
        // itself gives them back under their host chunk.
        List<DownloadChunk> children = store.getDownloadChunks(info.getId()).get(0).getChildren();
        assertEquals(2, children.size());
        assertEquals(149, children.get(0).getEndOffset());
        assertEquals(200, children.get(1).getCurrentOffset());

        // Removal clears the record and its chunks, so both lookups come back empty.
        assertTrue(client.removeDownloadTaskData(info.getId()));
        assertNull(client.getDownloadInfo(info.getId()));
        assertTrue(client.getDownloadChunks(info.getId()).isEmpty());
    }
}
