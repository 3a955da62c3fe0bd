/*
 * Measures request bodies and inspects response bodies for NetCollector. interceptStream decides
 * from the encoding argument whether to read the response; if so readBody copies the whole stream
 * into memory, optionally gunzips it, decodes it as text, records its size and maybe its body, and
 * the caller gets a replacement stream over the copied bytes. requestTimes is the per-URL
 * timestamp map NetCollector writes in onRequest.
 */
package com.efs.sdk.net.collect;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.net.NetManager;
import com.efs.sdk.net.model.NetRecord;
import com.efs.sdk.net.model.NetRecordManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public final class ResponseBodyCollector {
    Map<String, Long> requestTimes = new HashMap<>();

    /**
     * Returns 0 for a null or empty body, or when reading it fails with IOException or
     * OutOfMemoryError.
     */
    static long getBodyLength(NetCollectorListener.RequestInfo requestInfo) {
        long length = 0;
        try {
            byte[] bytes = requestInfo.body();
            if (bytes != null && bytes.length > 0) {
                length = bytes.length;
            }
        } catch (OutOfMemoryError | IOException ex) {
            ex.printStackTrace();
        }
        return length;
    }

    public static InputStream interceptStream(String contentType, String encoding, String type, InputStream inputStream) {
        boolean filterFlag;
        InputStream tempInputStream;
        Log.i(decrypt_string.decrypt(new int[]{31927, 249, 210, 195, 227, 197, 214, 212, 210, 154, 254, 217, 195, 210, 197, 212, 210, 199, 195, 216, 197}), decrypt_string.decrypt(new int[]{54148, 247, 229, 242, 225, 164, 237, 234, 240, 225, 246, 244, 246, 225, 240, 164, 246, 225, 247, 244, 235, 234, 247, 225, 164, 247, 240, 246, 225, 229, 233}));
        // The record is found by the first argument; NetCollector passes the URL there.
        NetRecord record = NetRecordManager.getInstance().getRecord(contentType);
        // failReason stores the encoding argument, which readBody later tests for textual markers
        // before keeping a body.
        record.failReason = encoding;
        if (encoding != null && (encoding.contains(decrypt_string.decrypt(new int[]{61668, 144, 129, 156, 144})) || encoding.contains(decrypt_string.decrypt(new int[]{25586, 152, 129, 157, 156})))) {
            filterFlag = true;
        } else {
            filterFlag = false;
        }
        // When neither decrypted marker is in encoding, the stream is returned untouched and
        // responseSize is forced to 0.
        if (!filterFlag) {
            record.responseSize = 0L;
            return inputStream;
        }
        // The stream is read into memory, so the caller must continue with the returned stream,
        // not the original; after a failed read the original follows the bytes read before it.
        ByteArrayOutputStream baos = readBody(inputStream, record, type);
        // After a full read the original stream is at end and adds nothing.
        tempInputStream = new SequenceInputStream(new ByteArrayInputStream(baos.toByteArray()), inputStream);
        try {
            // Closing a ByteArrayOutputStream has no effect; its bytes were already copied above.
            baos.close();
        } catch (IOException ex) {
            Log.e(decrypt_string.decrypt(new int[]{31927, 249, 210, 195, 227, 197, 214, 212, 210, 154, 254, 217, 195, 210, 197, 212, 210, 199, 195, 216, 197}), decrypt_string.decrypt(new int[]{63765, 102, 116, 99, 112, 53, 124, 123, 97, 112, 103, 101, 103, 112, 97, 53, 103, 112, 102, 101, 122, 123, 102, 112, 53, 102, 97, 103, 112, 116, 120, 57, 53, 112, 53, 124, 102, 53}) + ex);
        }
        return tempInputStream;
    }

    /**
     * Always returns the bytes read so far, even when reading or decoding fails part way.
     */
    private static ByteArrayOutputStream readBody(InputStream inputStream, NetRecord record, String type) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedReader reader = null;
        try {
            byte[] buffer = new byte[1024];
            while (true) {
                // Reads until end of stream in 1024-byte chunks, holding the whole body in memory.
                int len = inputStream.read(buffer);
                if (len < 0) {
                    break;
                }
                baos.write(buffer, 0, len);
            }
            baos.flush();
            InputStream byteInputStream = new ByteArrayInputStream(baos.toByteArray());
            // Only when type equals the decrypted constant is the copy gunzipped; otherwise the
            // raw bytes are decoded as text directly.
            if (decrypt_string.decrypt(new int[]{62950, 129, 156, 143, 150}).equals(type)) {
                byteInputStream = new GZIPInputStream(byteInputStream);
            }
            reader = new BufferedReader(new InputStreamReader(byteInputStream));
            StringBuilder body = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                // Each line gains a trailing newline, so line endings are normalized: "a\r\nb"
                // becomes "a\nb\n", 4 bytes instead of 4 raw.
                body.append(line + "\n");
            }
            String bodyString = body.toString();
            try {
                // A null failReason throws here and is swallowed below, so the body is skipped but
                // the size still recorded.
                if (NetManager.getNetConfigManager().getNetResponseBodyCollectState() && bodyString.getBytes().length < 10240 && (record.failReason.contains(decrypt_string.decrypt(new int[]{9027, 34, 51, 51, 47, 42, 32, 34, 55, 42, 44, 45, 108, 41, 48, 44, 45})) || record.failReason.contains(decrypt_string.decrypt(new int[]{49095, 166, 183, 183, 171, 174, 164, 166, 179, 174, 168, 169, 232, 191, 234, 176, 176, 176, 234, 161, 168, 181, 170, 234, 178, 181, 171, 162, 169, 164, 168, 163, 162, 163})) || record.failReason.contains(decrypt_string.decrypt(new int[]{36248, 236, 253, 224, 236, 183, 232, 244, 249, 241, 246})))) {
                    record.responseBody = bodyString;
                }
            } catch (Throwable th) {
                // collecting the body is optional; the size is still recorded
            }
            // Size of the decoded text in the default charset, not of the bytes received; after
            // gunzip it is the uncompressed size.
            record.responseSize = bodyString.getBytes().length;
        } catch (IOException e) {
            // On IOException, responseSize is not updated, and readBody still hands back its
            // partial bytes.
            String valueOf = String.valueOf(e);
            Log.e(decrypt_string.decrypt(new int[]{47459, 45, 6, 23, 55, 17, 2, 0, 6, 78, 42, 13, 23, 6, 17, 0, 6, 19, 23, 12, 17}), decrypt_string.decrypt(new int[]{53444, 180, 165, 182, 183, 161, 228, 165, 170, 160, 228, 183, 165, 178, 161, 228, 166, 171, 160, 189, 232, 228, 161, 228, 173, 183, 228}).concat(valueOf));
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return baos;
    }
}
