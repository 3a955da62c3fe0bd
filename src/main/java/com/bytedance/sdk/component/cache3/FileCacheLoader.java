/*
 * Downloads a URL into a file on disk and resumes from a partial file when the response headers
 * show range support. The result goes to a callback in enqueue or is returned by execute. setPaths
 * must run first: it fixes cacheFile, the finished download, and partFile, the file being filled,
 * whose current length becomes the resume offset placed in a request header. Both entry points
 * return a non-empty cacheFile at once. Otherwise they send a GET, write the body into partFile in
 * 16 KiB blocks, and rename partFile to cacheFile once its length equals the expected total. The
 * static helpers read the response headers to decide range support, a fallback length and gzip
 * decoding for both paths.
 */
package com.bytedance.sdk.component.cache3;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.request.Callback;
import com.bytedance.sdk.component.request.Headers;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Request;
import com.bytedance.sdk.component.request.RequestOptions;
import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.trace.utils.Logger;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Holds only the two file locations. The URL, the call factory, the header store and the request
 * id come from BaseRequest through url, config, addHeader, applyHeaders and getRequestId.
 */
public class FileCacheLoader extends BaseRequest {

    /**
     * A non-empty file here lets both entry points answer without a request. deletePartFiles
     * removes it as well.
     */
    public File cacheFile;
    /**
     * Its length at request time is the resume offset. It becomes cacheFile by rename only when
     * its length equals the expected total.
     */
    public File partFile;

    public FileCacheLoader(RequestOptions requestOptions) {
        super(requestOptions);
    }

    /**
     * rootPath is used as a directory, so a plain file with that name is deleted first to let
     * mkdirs create the directory. partFile sits beside cacheFile, named filePath plus a fixed
     * suffix. Until this runs both fields are null, so enqueue reports a failure and execute
     * returns null.
     */
    public void setPaths(String rootPath,String filePath) {
        File file = new File(rootPath);
        if(file.isFile()){
            file.delete();
        }
        if(!file.exists()){
            file.mkdirs();
        }

        cacheFile = new File(rootPath,filePath);
        partFile = new File(rootPath,filePath + decrypt_string.decrypt(new int[]{57676, 98, 56, 41, 33, 60}));
    }

    /**
     * All work after a successful HTTP response, including writing the file, runs only when
     * listener is non-null. With a null listener nothing is stored.
     */
    public void enqueue(final RequestCallback listener) {
        if(cacheFile == null || partFile == null){
            if(listener != null){
                listener.onFailure(this,new IOException(decrypt_string.decrypt(new int[]{50721, 103, 72, 77, 68, 1, 72, 79, 71, 78, 1, 72, 82, 1, 79, 84, 77, 77, 13, 1, 81, 77, 68, 64, 82, 68, 1, 68, 89, 68, 66, 1, 82, 68, 85, 103, 72, 77, 68, 104, 79, 71, 78, 9, 114, 85, 83, 72, 79, 70, 1, 69, 72, 83, 13, 1, 114, 85, 83, 72, 79, 70, 1, 71, 72, 77, 68, 111, 64, 76, 68, 8})));
            }
            return;
        }
        // The cached answer carries status 200, no headers and the current time as both
        // timestamps. With a null listener this branch is skipped and a download is started
        // anyway.
        if(cacheFile.exists() && cacheFile.length() != 0 && listener != null){
            long now = System.currentTimeMillis();
            DownloadResponse response = new DownloadResponse(true,200,decrypt_string.decrypt(new int[]{49999, 28, 58, 44, 44, 42, 60, 60}),null,null,now,now);
            response.setFile(cacheFile);
            listener.onResponse(this,response);
            return;
        }
        // File.length gives 0 for a missing file, so a fresh download starts at offset 0. The
        // guard keeps the offset from going negative.
        long start = partFile.length();
        if(start < 0) {
            start = 0;
        }

        Request.Builder builder = new Request.Builder();
        builder.tag(getRequestId());
        // The header value embeds start, for example 1000 for a 1000-byte partFile. It is added
        // through addHeader before applyHeaders is called on the builder.
        String range = decrypt_string.decrypt(new int[]{55310, 108, 119, 122, 107, 125, 51}) + start + decrypt_string.decrypt(new int[]{38568, 133});
        addHeader(decrypt_string.decrypt(new int[]{19860, 198, 245, 250, 243, 241}),range);
        if(TextUtils.isEmpty(url)) {
            listener.onFailure(this,new IOException(decrypt_string.decrypt(new int[]{27912, 93, 122, 100, 40, 97, 123, 40, 77, 101, 120, 124, 113})));
            return;
        }


        // An IllegalArgumentException from builder.url reaches the listener as an IOException, and
        // no call is made.
        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            listener.onFailure(this,new IOException(decrypt_string.decrypt(new int[]{14811, 142, 169, 183, 251, 178, 168, 251, 181, 180, 175, 251, 186, 251, 173, 186, 183, 178, 191, 251, 147, 143, 143, 139, 251, 180, 169, 251, 147, 143, 143, 139, 136, 251, 142, 137, 151})));
            return;
        }

        applyHeaders(builder);
        Request request = builder.get().build();


        // The callback uses this captured offset for the seek and the range check. It does not
        // read partFile's length again.
        final long finalStart = start;
        config.newCall(request).enqueue(new Callback() {
            // A transport failure removes both cacheFile and partFile through deletePartFiles, so
            // the next attempt starts from offset 0.
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailure(FileCacheLoader.this,e);
                }
                deletePartFiles();
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                if(listener != null) {
                    Map<String, String> header = new HashMap<>();
                    if (httpResponse != null) {
                        Headers headers = httpResponse.headers();
                        if (headers != null) {
                            // The headers are copied into a map, so a name that repeats keeps only
                            // its last value. Every later header lookup uses this map.
                            for (int i = 0; i < headers.size(); i++) {
                                header.put(headers.name(i), headers.value(i));
                            }
                        }

                        boolean successful = httpResponse.isSuccessful();
                        int statusCode = httpResponse.code();
                        String statusMessage = httpResponse.message();
                        long sentRequestAtMillis = httpResponse.sentRequestAtMillis();
                        long receivedResponseAtMillis = httpResponse.receivedResponseAtMillis();
                        DownloadResponse response = new DownloadResponse(successful,statusCode,statusMessage,header,null,sentRequestAtMillis,receivedResponseAtMillis);
                        if(httpResponse.isSuccessful()) {
                            long contentLength = httpResponse.body().contentLength();
                            if (contentLength <= 0) {
                                // Fall back to the length headers.
                                contentLength = parseContentLength(header);
                            }
                            // With range support the body holds only the remaining bytes, so the
                            // total is the offset plus the body length. An offset of 1000 and a
                            // 4000-byte body give 5000.
                            boolean supportRange = supportsRange(header);
                            if (supportRange) {
                                contentLength += finalStart;
                                String contentRange = header.get(decrypt_string.decrypt(new int[]{22242, 161, 141, 140, 150, 135, 140, 150, 207, 176, 131, 140, 133, 135}));
                                if (!TextUtils.isEmpty(contentRange)) {
                                    // s is built from the offset and the last expected byte index,
                                    // 1000 and 4999 in that example. It is matched as a substring
                                    // of the received header, and an empty header skips the check.
                                    String s = decrypt_string.decrypt(new int[]{5602, 128, 155, 150, 135, 145, 194}) + finalStart + decrypt_string.decrypt(new int[]{2869, 24}) + (contentLength - 1);
                                    if (TextUtils.indexOf(contentRange, s) == -1) {
                                        // The served range does not match the partial file: discard it.
                                        deletePartFiles();
                                        listener.onFailure(FileCacheLoader.this,new IOException(decrypt_string.decrypt(new int[]{20986, 174, 146, 159, 218, 185, 149, 148, 142, 159, 148, 142, 215, 168, 155, 148, 157, 159, 218, 178, 159, 155, 158, 159, 136, 218, 147, 137, 218, 147, 148, 140, 155, 150, 147, 158, 218, 187, 137, 137, 143, 151, 159, 161}) + s + decrypt_string.decrypt(new int[]{38988, 17, 108, 58, 63, 108, 30, 41, 45, 32, 23}) + contentRange + decrypt_string.decrypt(new int[]{26207, 2, 115, 127, 47, 51, 58, 62, 44, 58, 127, 45, 58, 50, 48, 41, 58, 127, 43, 55, 58, 127, 43, 58, 50, 47, 48, 45, 62, 45, 38, 127, 57, 54, 51, 58, 127, 4}) + partFile + decrypt_string.decrypt(new int[]{7593, 244, 135})));
                                        return;
                                    }

                                }
                            }
                            // partFile may already hold the whole total, for example after an
                            // earlier attempt wrote everything but the rename did not happen. It
                            // is then renamed without reading the body. Requires a known, positive
                            // total.
                            if(contentLength > 0 && partFile.exists() && partFile.length() == contentLength){
                                if(partFile.renameTo(cacheFile)){
                                    reportProgress(contentLength,contentLength,listener);
                                    response.setFile(cacheFile);
                                    listener.onResponse(FileCacheLoader.this,response);
                                }else{
                                    // A failed rename leaves partFile in place and reports an
                                    // IOException.
                                    listener.onFailure(FileCacheLoader.this,new IOException(decrypt_string.decrypt(new int[]{450, 144, 167, 172, 163, 175, 167, 226, 164, 163, 171, 174})));
                                }
                                return;
                            }

                            long written = 0;

                            RandomAccessFile file = null;
                            try {
                                // With range support, writing continues at the offset. Without it,
                                // partFile is truncated so the full body replaces any old bytes.
                                file = new RandomAccessFile(partFile,decrypt_string.decrypt(new int[]{54228, 166, 163}));
                                if(supportRange) {
                                    file.seek(finalStart);
                                    written = finalStart;
                                }else {
                                    file.setLength(0);
                                }
                            } catch (Throwable e) {

                            }

                            InputStream inputStream = null;

                            try {
                                inputStream = httpResponse.body().byteStream();
                                // The stream is wrapped only when the header asks for gzip and it
                                // is not already a GZIPInputStream, so it is never decoded twice.
                                if(isGzipEncoded(header) && !(inputStream instanceof GZIPInputStream)){
                                    inputStream = new GZIPInputStream(inputStream);
                                }

                                // Data is written to the file in 16 KiB blocks.
                                byte[] bytes = new byte[1024 * 16];
                                int currentBufferLength = 0;
                                long currentWriteLength = 0;
                                int read;
                                // Each read is capped at the buffer's free space, so successive
                                // reads fill the buffer from currentBufferLength until a flush
                                // resets it.
                                while ((read = inputStream.read(bytes,currentBufferLength,bytes.length - currentBufferLength)) != -1){
                                    currentBufferLength += read;
                                    currentWriteLength += read;
                                    // A flush happens when the running count reaches a multiple of
                                    // 16384, which fills the buffer while earlier flushes stayed
                                    // aligned, or when the count equals the expected body length.
                                    // With offset 1000 and total 5000, reads of 3000 and then 1000
                                    // bytes flush nothing at 3000. At 4000, which equals 5000 -
                                    // 1000, all 4000 bytes are written at offset 1000.
                                    boolean write = (currentWriteLength % (1024 * 16)) == 0 || currentWriteLength == (contentLength - finalStart);
                                    if(write){
                                        // Each write seeks to written first, so the file position
                                        // follows the flushed count rather than wherever the
                                        // pointer was left.
                                        file.seek(written);
                                        file.write(bytes,0,currentBufferLength);
                                        written += currentBufferLength;
                                        currentBufferLength = 0;
                                    }
                                    // Progress is reported after every read, flushed or not, as
                                    // offset plus bytes received out of the total.
                                    reportProgress(finalStart + currentWriteLength,contentLength,listener);
                                }
                                // Writes bytes that never met a flush condition, such as the tail
                                // of a body whose length was unknown.
                                if(currentBufferLength != 0){
                                    file.seek(written);
                                    file.write(bytes,0,currentBufferLength);
                                }

                                // Without range support the written file length is taken as the total.
                                if(!supportRange){
                                    contentLength = partFile.length();
                                }

                                // Only this length check leads to success. Without range support
                                // the total was just set from the file, so any non-empty write
                                // passes. A short resumed body keeps partFile and reports a
                                // failure message with the comparison result appended.
                                if(contentLength > 0 && partFile.exists() && partFile.length() == contentLength){
                                    if(partFile.renameTo(cacheFile)){
                                        reportProgress(contentLength,contentLength,listener);
                                        response.setFile(cacheFile);
                                        listener.onResponse(FileCacheLoader.this,response);
                                    }else{
                                        listener.onFailure(FileCacheLoader.this,new IOException(decrypt_string.decrypt(new int[]{450, 144, 167, 172, 163, 175, 167, 226, 164, 163, 171, 174})));
                                    }

                                }else {
                                    listener.onFailure(FileCacheLoader.this,new IOException(decrypt_string.decrypt(new int[]{56185, 89, 13, 28, 20, 9, 63, 16, 21, 28, 87, 21, 28, 23, 30, 13, 17, 81, 80, 89, 68, 68, 89, 31, 16, 21, 28, 42, 16, 3, 28, 89, 16, 10}) + (partFile.length() == contentLength)));
                                }

                            }catch (Throwable e){
                                // Any error while streaming reaches the listener with the original
                                // exception's message.
                                Logger.debugWithDefaultTag(decrypt_string.decrypt(new int[]{53164, 233, 222, 222, 195, 222, 140, 195, 207, 207, 217, 222, 201, 200, 140, 219, 196, 201, 194, 140, 234, 197, 192, 201, 254, 201, 221, 217, 201, 223, 216, 130, 220, 205, 222, 223, 201, 228, 216, 216, 220, 254, 201, 223, 220, 195, 194, 223, 201}));
                                e.printStackTrace();
                                listener.onFailure(FileCacheLoader.this,new IOException(e.getMessage()));
                                if(!supportRange){
                                    // The partial file is kept only when ranges are supported.
                                    deletePartFiles();
                                }
                            }finally {
                                // The two resources are closed in separate try blocks, so a
                                // failure closing the stream does not skip closing the file. Close
                                // errors are only logged.
                                if(inputStream != null){
                                    try {
                                        inputStream.close();
                                    } catch (Throwable e) {
                                        Logger.debugWithDefaultTag(decrypt_string.decrypt(new int[]{6734, 11, 60, 60, 33, 60, 110, 33, 45, 45, 59, 60, 43, 42, 110, 57, 38, 43, 32, 110, 45, 47, 34, 34, 39, 32, 41, 110, 7, 32, 62, 59, 58, 29, 58, 60, 43, 47, 35, 96, 45, 34, 33, 61, 43}));
                                    }
                                }
                                try {
                                    file.close();
                                } catch (Throwable e) {
                                    Logger.debugWithDefaultTag(decrypt_string.decrypt(new int[]{38743, 18, 37, 37, 56, 37, 119, 56, 52, 52, 34, 37, 50, 51, 119, 32, 63, 50, 57, 119, 52, 54, 59, 59, 62, 57, 48, 119, 35, 58, 39, 17, 62, 59, 50, 121, 52, 59, 56, 36, 50}));
                                }
                            }
                        }else {
                            // A non-successful status still goes to onResponse, carrying the
                            // status and headers but no file.
                            listener.onResponse(FileCacheLoader.this,response);
                        }
                    }
                }
            }
        });
    }

    /**
     * Blocking counterpart of enqueue, with the same cache check, request header, range check and
     * block writing. Every failure yields null instead of a callback, and no progress is reported.
     */
    @Override
    public DownloadResponse execute() {
        if(cacheFile == null || partFile == null){
            return null;
        }
        // The cached answer has status 200, no headers and the current time as both timestamps.
        if(cacheFile.exists() && cacheFile.length() != 0){
            long now = System.currentTimeMillis();
            DownloadResponse response = new DownloadResponse(true,200,decrypt_string.decrypt(new int[]{40700, 175, 137, 159, 159, 153, 143, 143}),null,null,now,now);
            response.setFile(cacheFile);
            return response;
        }
        // A missing partFile gives offset 0, so the first request asks for data from the start.
        long start = partFile.length();
        if(start < 0) {
            start = 0;
        }

        Request.Builder builder = new Request.Builder();

        builder.tag(getRequestId());
        String range = decrypt_string.decrypt(new int[]{12272, 146, 137, 132, 149, 131, 205}) + start + decrypt_string.decrypt(new int[]{38544, 189});
        addHeader(decrypt_string.decrypt(new int[]{23943, 213, 230, 233, 224, 226}),range);
        if(TextUtils.isEmpty(url)) {
            Log.e(decrypt_string.decrypt(new int[]{63448, 156, 183, 175, 182, 180, 183, 185, 188, 157, 160, 189, 187, 173, 172, 183, 170}),decrypt_string.decrypt(new int[]{57968, 21, 8, 21, 19, 5, 4, 21, 74, 80, 37, 2, 28, 80, 25, 3, 80, 53, 29, 0, 4, 9}));
            return null;
        }


        try {
            builder.url(url);
        } catch (IllegalArgumentException e) {
            Log.e(decrypt_string.decrypt(new int[]{63448, 156, 183, 175, 182, 180, 183, 185, 188, 157, 160, 189, 187, 173, 172, 183, 170}),decrypt_string.decrypt(new int[]{26632, 109, 112, 109, 107, 125, 124, 109, 50, 40, 93, 122, 100, 40, 97, 123, 40, 102, 103, 124, 40, 105, 40, 126, 105, 100, 97, 108, 40, 64, 92, 92, 88, 40, 103, 122, 40, 64, 92, 92, 88, 91, 40, 93, 90, 68}));
            return null;
        }


        applyHeaders(builder);
        Request request = builder.get().build();

        Response response = null;
        try {
            response = config.newCall(request).execute();
            // A missing or non-successful response returns null and leaves both files as they are.
            if(response == null || !response.isSuccessful()){
                return null;
            }
            Map<String, String> header = new HashMap<>();
            Headers headers = response.headers();
            if (headers != null) {
                for (int i = 0; i < headers.size(); i++) {
                    header.put(headers.name(i), headers.value(i));
                }
            }

            boolean successful = response.isSuccessful();
            int statusCode = response.code();
            String statusMessage = response.message();
            long sentRequestAtMillis = response.sentRequestAtMillis();
            long receivedResponseAtMillis = response.receivedResponseAtMillis();
            DownloadResponse r = new DownloadResponse(successful,statusCode,statusMessage,header,null,sentRequestAtMillis,receivedResponseAtMillis);
            long contentLength = response.body().contentLength();
            if (contentLength <= 0) {
                // Fall back to the length headers.
                contentLength = parseContentLength(header);
            }


            // The offset is read again after the response arrives. It is used for the total and
            // the range check, while start still positions the write.
            long partLength = partFile.length();
            boolean supportRange = supportsRange(header);
            if (supportRange) {
                // An offset of 1000 plus a 4000-byte body gives a total of 5000, and the expected
                // range then uses 1000 and 4999.
                contentLength += partLength;
                String contentRange = header.get(decrypt_string.decrypt(new int[]{64449, 130, 174, 175, 181, 164, 175, 181, 236, 147, 160, 175, 166, 164}));
                if (!TextUtils.isEmpty(contentRange)) {
                    String s = decrypt_string.decrypt(new int[]{38834, 208, 203, 198, 215, 193, 146}) + partLength + decrypt_string.decrypt(new int[]{38544, 189}) + (contentLength - 1);
                    if (TextUtils.indexOf(contentRange, s) == -1) {
                        // The served range does not match the partial file: discard it.
                        Logger.info(decrypt_string.decrypt(new int[]{63448, 156, 183, 175, 182, 180, 183, 185, 188, 157, 160, 189, 187, 173, 172, 183, 170}),new StringBuilder().append(decrypt_string.decrypt(new int[]{21275, 126, 99, 126, 120, 110, 111, 126, 33, 59, 79, 115, 126, 59, 88, 116, 117, 111, 126, 117, 111, 54, 73, 122, 117, 124, 126, 59, 83, 126, 122, 127, 126, 105, 59, 114, 104, 59, 114, 117, 109, 122, 119, 114, 127, 59, 90, 104, 104, 110, 118, 126, 64})).append(s).append(decrypt_string.decrypt(new int[]{42238, 163, 222, 136, 141, 222, 172, 155, 159, 146, 165})).append(contentRange).append(decrypt_string.decrypt(new int[]{36709, 56, 73, 69, 21, 9, 0, 4, 22, 0, 69, 23, 0, 8, 10, 19, 0, 69, 17, 13, 0, 69, 17, 0, 8, 21, 10, 23, 4, 23, 28, 69, 3, 12, 9, 0, 69, 62})).append(partFile).append(decrypt_string.decrypt(new int[]{19223, 74, 57})).toString());
                        deletePartFiles();
                        return null;
                    }

                }
            }
            // A partFile that already has the full total is renamed without reading the body. A
            // failed rename is logged and gives null.
            if(contentLength > 0 && partFile.exists() && partFile.length() == contentLength){
                if(partFile.renameTo(cacheFile)){
                    r.setFile(cacheFile);
                    return r;
                }
                Logger.info(decrypt_string.decrypt(new int[]{63448, 156, 183, 175, 182, 180, 183, 185, 188, 157, 160, 189, 187, 173, 172, 183, 170}),decrypt_string.decrypt(new int[]{8050, 32, 23, 28, 19, 31, 23, 82, 20, 19, 27, 30}));
                return null;
            }

            long written = 0;

            RandomAccessFile file = null;
            try {
                // With range support, writing continues at start. Without it, the file is
                // truncated to zero before the body is written.
                file = new RandomAccessFile(partFile,decrypt_string.decrypt(new int[]{14028, 190, 187}));
                if(supportRange){
                    file.seek(start);
                    written = start;
                }else {
                    file.setLength(0);
                }
            } catch (Throwable e) {
            }

            InputStream inputStream = null;

            try {
                inputStream = response.body().byteStream();
                if(isGzipEncoded(header) && !(inputStream instanceof GZIPInputStream)){
                    inputStream = new GZIPInputStream(inputStream);
                }

                // Data is written to the file in 16 KiB blocks.
                byte[] bytes = new byte[1024 * 16];
                int currentBufferLength = 0;
                long currentWriteLength = 0;
                int read;
                while ((read = inputStream.read(bytes,currentBufferLength,bytes.length - currentBufferLength)) != -1){
                    currentBufferLength += read;
                    currentWriteLength += read;
                    // The flush rule matches enqueue: a multiple of 16384 bytes, or exactly the
                    // expected remainder, total minus start.
                    boolean write = (currentWriteLength % (1024 * 16)) == 0 || currentWriteLength == (contentLength - start);
                    if(write){
                        file.seek(written);
                        file.write(bytes,0,currentBufferLength);
                        written += currentBufferLength;
                        currentBufferLength = 0;
                    }
                }
                if(read != 0){
                    file.seek(written);
                    file.write(bytes,0,currentBufferLength);
                }

                // Without a resumed range the written file length is taken as the total.
                if(!supportRange || start == 0){
                    contentLength = partFile.length();
                }
                // Success requires a positive total that equals partFile's length and a successful
                // rename. Anything else returns null and leaves partFile in place.
                if(contentLength > 0 && partFile.exists() && partFile.length() == contentLength){
                    if(partFile.renameTo(cacheFile)){
                        r.setFile(cacheFile);
                        return r;
                    }else{
                        return null;
                    }
                }else {
                    Logger.info(decrypt_string.decrypt(new int[]{63448, 156, 183, 175, 182, 180, 183, 185, 188, 157, 160, 189, 187, 173, 172, 183, 170}),new StringBuilder().append(decrypt_string.decrypt(new int[]{27238, 70, 18, 3, 11, 22, 32, 15, 10, 3, 72, 10, 3, 8, 1, 18, 14, 78, 79, 70, 91, 91, 70, 0, 15, 10, 3, 53, 15, 28, 3, 70, 15, 21})).append(partFile.length() == contentLength).toString());
                    return null;
                }

            }catch (Throwable e){
                // The error is logged, and null is returned after the finally block runs. With
                // range support partFile is kept so the next call can resume.
                Logger.debugWithDefaultTag(decrypt_string.decrypt(new int[]{19099, 222, 233, 233, 244, 233, 187, 244, 248, 248, 238, 233, 254, 255, 187, 236, 243, 254, 245, 187, 221, 242, 247, 254, 201, 254, 234, 238, 254, 232, 239, 181, 235, 250, 233, 232, 254, 211, 239, 239, 235, 201, 254, 232, 235, 244, 245, 232, 254}));
                e.printStackTrace();
                if(!supportRange){
                    // The partial file is kept only when ranges are supported.
                    deletePartFiles();
                }
            }finally {
                // Each resource is closed in its own try block, so a failing close on the stream
                // still lets the file close.
                if(inputStream != null){
                    try {
                        inputStream.close();
                    } catch (Throwable e) {
                        Logger.debugWithDefaultTag(decrypt_string.decrypt(new int[]{33805, 72, 127, 127, 98, 127, 45, 98, 110, 110, 120, 127, 104, 105, 45, 122, 101, 104, 99, 45, 110, 108, 97, 97, 100, 99, 106, 45, 68, 99, 125, 120, 121, 94, 121, 127, 104, 108, 96, 35, 110, 97, 98, 126, 104}));
                    }
                }
                try {
                    file.close();
                } catch (Throwable e) {
                    Logger.debugWithDefaultTag(decrypt_string.decrypt(new int[]{62130, 247, 192, 192, 221, 192, 146, 221, 209, 209, 199, 192, 215, 214, 146, 197, 218, 215, 220, 146, 209, 211, 222, 222, 219, 220, 213, 146, 198, 223, 194, 244, 219, 222, 215, 156, 209, 222, 221, 193, 215}));
                }
            }
            // Reached only when the streaming block threw, because every other path returns inside
            // it.
            return null;

        } catch (IOException e) {
            // An IOException from executing the call or reading its metadata removes both
            // cacheFile and partFile, and the next call starts from offset 0.
            e.printStackTrace();
            deletePartFiles();
            return null;
        }

    }

    /**
     * Returns whether the response headers indicate that byte ranges are supported.
     */
    private static boolean supportsRange(Map<String, String> headers) {
        // The first two checks need one of two headers to equal the token exactly. A missing
        // header gives null, which does not match.
        if (TextUtils.equals(headers.get(decrypt_string.decrypt(new int[]{14315, 170, 136, 136, 142, 155, 159, 198, 185, 138, 133, 140, 142, 152})), decrypt_string.decrypt(new int[]{44626, 48, 43, 38, 55, 33})))
            return true;
        if (TextUtils.equals(headers.get(decrypt_string.decrypt(new int[]{11479, 182, 180, 180, 178, 167, 163, 250, 165, 182, 185, 176, 178, 164})), decrypt_string.decrypt(new int[]{44626, 48, 43, 38, 55, 33})))
            return true;
        // The second key is read only when the first gives null or an empty string. Range support
        // then means the value starts with the same token used above.
        String contentRange = headers.get(decrypt_string.decrypt(new int[]{54934, 213, 249, 248, 226, 243, 248, 226, 187, 196, 247, 248, 241, 243}));
        if (TextUtils.isEmpty(contentRange)) {
            contentRange = headers.get(decrypt_string.decrypt(new int[]{63765, 118, 122, 123, 97, 112, 123, 97, 56, 103, 116, 123, 114, 112}));
        }
        return contentRange != null && contentRange.startsWith(decrypt_string.decrypt(new int[]{44626, 48, 43, 38, 55, 33}));
    }


    /**
     * The first key wins whenever it is present, even if its value is empty; the second is read
     * only when the first is absent. An empty value or text Long.valueOf cannot parse gives 0,
     * which callers treat as an unknown length.
     */
    private static long parseContentLength(Map<String, String> headers) {
        String content = null;
        if (headers.containsKey(decrypt_string.decrypt(new int[]{50186, 105, 101, 100, 126, 111, 100, 126, 39, 102, 111, 100, 109, 126, 98}))) {
            content = headers.get(decrypt_string.decrypt(new int[]{50186, 105, 101, 100, 126, 111, 100, 126, 39, 102, 111, 100, 109, 126, 98}));
        } else if (headers.containsKey(decrypt_string.decrypt(new int[]{14001, 242, 222, 223, 197, 212, 223, 197, 156, 253, 212, 223, 214, 197, 217}))) {
            content = headers.get(decrypt_string.decrypt(new int[]{14001, 242, 222, 223, 197, 212, 223, 197, 156, 253, 212, 223, 214, 197, 217}));
        }

        if (TextUtils.isEmpty(content)) {
            return 0;
        } else {
            long result = 0;
            try {
                result = Long.valueOf(content);
            }catch (Throwable e){
                // ignore
            }
            return result;
        }
    }


    /**
     * An exact, case-sensitive comparison of one header value with one token, so a value that
     * lists several encodings does not count as gzip.
     */
    private static boolean isGzipEncoded(Map<String, String> headers) {
        return TextUtils.equals(headers.get(decrypt_string.decrypt(new int[]{5317, 134, 170, 171, 177, 160, 171, 177, 232, 128, 171, 166, 170, 161, 172, 171, 162})), decrypt_string.decrypt(new int[]{60596, 211, 206, 221, 196}));
    }

    /**
     * A null listener makes this do nothing. enqueue calls it after every read, and again with
     * current equal to total just before reporting success. It is protected so a subclass can
     * change the delivery.
     */
    protected void reportProgress(long current, long total, RequestCallback listener) {
        if (listener != null) {
            listener.onProgress(this,current,total);
        }
    }

    /**
     * Removes cacheFile as well as partFile, so every caller also loses any finished copy.
     * File.delete's false result is ignored, and the Throwable catches keep cleanup from throwing
     * into the download paths.
     */
    private void deletePartFiles() {
        try {
            cacheFile.delete();
        } catch (Throwable e) {
        }
        try {
            partFile.delete();
        } catch (Throwable e) {
        }
    }

}
