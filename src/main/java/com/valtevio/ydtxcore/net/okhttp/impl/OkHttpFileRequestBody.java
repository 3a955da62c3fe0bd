/*
 * Builds a multipart form request body and reports upload progress for its file parts. Form
 * fields, files and other parts are added to a MultipartBody.Builder. The first call to
 * contentType or writeTo builds the MultipartBody, and later calls reuse it, so every part must be
 * added before the body is first used. Each file is wrapped in FileBody, which copies it into the
 * sink in fixed chunks and posts whole-percent progress to the listener on the main thread.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class OkHttpFileRequestBody extends RequestBody {
    private final static String name = "file";
    private final static String file_format = "image/png";

    /**
     * Volatile because it is read on the writing thread and again inside the task posted to the
     * main thread.
     */
    private volatile FileRquestListener listener;
    private MultipartBody.Builder builder;
    private MultipartBody proxy;

    public OkHttpFileRequestBody(){
        builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
    }

    @Override
    public MediaType contentType() {
        return getProxy().contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        getProxy().writeTo(sink);
    }

    /**
     * Synchronized so concurrent first calls build only one MultipartBody. Parts added after that
     * are not in the cached proxy.
     */
    protected synchronized MultipartBody getProxy() {
        if (proxy == null) {
            proxy = builder.build();
        }
        return proxy;
    }

    public OkHttpFileRequestBody setListener(FileRquestListener listener) {
        this.listener = listener;
        return this;
    }

    public OkHttpFileRequestBody addForm(String key, String value) {
        builder.addFormDataPart(key, value);
        return this;
    }

    public OkHttpFileRequestBody addFile(String key, File file, String format){
        builder.addPart(MultipartBody.Part.createFormData(key, file.getName(), new FileBody(format, file)));
        return this;
    }

    public OkHttpFileRequestBody addRequestBody(RequestBody body){
        builder.addPart(body);
        return this;
    }

    public OkHttpFileRequestBody addFile(File file) {
        // Uses a fixed form key and, through addFile(key, file), a fixed content type.
        return addFile(decrypt_string.decrypt(new int[]{645, 227, 236, 233, 224}), file);
    }

    public OkHttpFileRequestBody addFile(String key, File file){
        return addFile(key, file, decrypt_string.decrypt(new int[]{47182, 39, 35, 47, 41, 43, 97, 62, 32, 41}));
    }

    public OkHttpFileRequestBody addFilePart(MultipartBody.Part part){
        builder.addPart(part);
        return this;
    }

    protected class FileBody extends RequestBody {

        private File file;
        private String file_format;
        private long fileLength;
        private final static int READ_SIZE = 1024 * 10;

        public FileBody(String format, File file) {
            this.file = file;
            this.file_format = format;
            // Length is read once here. It is both the declared content length and the divisor for
            // progress.
            this.fileLength = file.length();
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(file_format);
        }

        @Override
        public long contentLength() {
            return fileLength;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            Source source = null;
            try {
                // 创建对文件的，输入流
                source = Okio.source(file);
                long read = 0;
                long len = 0;
                // Each read moves up to READ_SIZE (10240) bytes into the sink's buffer. The flush
                // pushes them on before they are counted, so progress tracks bytes handed to the
                // sink, not bytes merely read.
                while ((read = source.read(sink.buffer(), READ_SIZE)) != -1) {
                    // 输出
                    sink.flush();
                    len = len + read;
                    deliverProgressOnMainThread(len);
                }
            }catch (Exception e){
                e.printStackTrace();
                // Printed and then rethrown so OkHttp still sees the failure. The source is closed
                // quietly in finally on both paths.
                throw e;
            }finally {
                Util.closeQuietly(source);
            }
        }

        /**
         * Per-FileBody high-water mark. A body written twice keeps its old mark, so the second
         * write posts nothing until it passes the previous value.
         */
        private int tempProgress = 0;
        private void deliverProgressOnMainThread(long len) {
            if(listener != null){
                // Integer percent: with fileLength 50000 and 10240 bytes written, 100*10240/50000
                // gives 20. Only strictly higher values are posted, so there is at most one post
                // per percent step.
                int progress = (int) (100 * len / fileLength);
                if (progress > tempProgress) {
                    tempProgress = progress;
                    ThreadServiceUtil.get().mainThread().post(() -> {
                        if (listener != null) {
                            // Reads tempProgress when the task runs, not when it was posted, so it
                            // may report a later percentage than the one that triggered the post.
                            listener.progress(tempProgress);
                        }
                    });
                }
            }
        }

    }

    public interface FileRquestListener {
        // 0 -> 100
        void progress(int progress);
    }
}
