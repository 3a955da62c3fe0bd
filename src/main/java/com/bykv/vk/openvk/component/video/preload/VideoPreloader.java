/*
 * Downloads a video source into a local temp file in the background and reports the result to
 * registered callbacks. The first addListener call either finishes at once, when hasEnoughCache
 * finds a complete file or a long enough temp file, or marks the preloader running and calls
 * download. download resumes from the temp file's current length. It stops at an end offset taken
 * from the config, unless a full download is chosen, and copies the body into the temp file in
 * 8192-byte blocks. A finished full preload is renamed to the complete file, and another thread
 * can stop the copy between reads through the cancelled flag.
 */
package com.bykv.vk.openvk.component.video.preload;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.SdkInfo;
import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.preload.IPreloader;
import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.bykv.vk.openvk.component.video.config.utils.FileUtils;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.request.Callback;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.Request;
import com.bytedance.sdk.component.request.RequestOptions;
import com.bytedance.sdk.component.net.http.ResponseBody;
import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 视频预加载器
 */
public class VideoPreloader {
    
    /** 上下文 */
    private Context context;
    
    /** 配置信息 */
    private VideoSourceConfig config;
    
    /** 是否已被取消 */
    private volatile boolean cancelled = false;
    
    /** 临时文件 */
    private File tempFile = null;
    
    /** 完成文件 */
    private File completeFile = null;
    
    /** 监听器列表 */
    private final List<IPreloader.LoadCallback> listeners = new ArrayList<>();
    
    /** 是否正在运行 */
    private volatile boolean running = false;

    
    /**
     * 构造函数
     */
    public VideoPreloader(Context context, VideoSourceConfig config) {
        this.context = context;
        this.config = config;
        // Both file locations come from FileUtils using the URL and poster URL. The temp file's
        // length is the resume offset used by download and the size checked by hasEnoughCache.
        this.tempFile = FileUtils.getSuffixedFile(config.getUrl(), config.getPosterUrl());
        this.completeFile = FileUtils.getOrCreateFile(config.getUrl(), config.getPosterUrl());
    }
    
    /**
     * 添加监听器
     */
    public void addListener(IPreloader.LoadCallback listener) {
        // Once a download is in flight, later listeners are only appended under the shared class
        // lock. They receive the running download's notifications instead of starting another.
        if (running) {
            synchronized (IPreloader.LoadCallback.class) {
                listeners.add(listener);
            }
            return;
        }
        listeners.add(listener);
        
        // 检查缓存是否满足需求
        if (hasEnoughCache()) {
            Logger.info(decrypt_string.decrypt(new int[]{39788, 58, 5, 8, 9, 3, 60, 30, 9, 0, 3, 13, 8}), decrypt_string.decrypt(new int[]{8678, 165, 135, 133, 142, 131, 198, 128, 143, 138, 131, 198, 143, 149, 198, 131, 158, 143, 149, 146}));
            // Retry count 1 here, versus 0 before a real download, marks which path was taken.
            // Listeners get onComplete with 200, then PreloadManager.cancel is called with the
            // config, as at the end of every download.
            config.setRetryCount(1);
            notifyStateChanged(config, 200);
            PreloadManager.cancel(config);
            return;
        }
        
        // running is set before download, so a listener added while the request is queued skips
        // the cache check.
        running = true;
        config.setRetryCount(0);
        download();
    }
    
    /**
     * 检查是否有足够的缓存
     */
    private boolean hasEnoughCache() {
        // A complete file always counts as cached.
        if (completeFile.exists()) {
            return true;
        }
        // For a full preload only the complete file is enough, so a partial temp file never
        // satisfies it.
        if (config.isPreload()) {
            return false;
        }
        // Otherwise the cache is enough when the temp file is at least weight bytes, or at least
        // the JSON value when that is positive. For example, weight 500000, a 300000-byte temp
        // file and a JSON value of 200000 return true.
        if (tempFile.length() >= config.getWeight()) {
            return true;
        }
        return config.getJsonInt() > 0 && tempFile.length() >= config.getJsonInt();
    }
    
    /**
     * 下载文件
     */
    private void download() {
        RequestOptions.Builder builderT;
        // A network provider's builder is preferred; the fallback builds RequestOptions directly.
        if (SdkInfo.getNetworkProvider() != null) {
            builderT = SdkInfo.getNetworkProvider().newClientBuilder();
        } else {
            builderT = new RequestOptions.Builder(decrypt_string.decrypt(new int[]{14479, 249, 208, 255, 253, 234, 227, 224, 238, 235}));
        }
        RequestOptions options = builderT
                .connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .build();
        
        Request.Builder requestBuilder = new Request.Builder();
        // Starting at the temp file's length resumes a partial download; an empty file starts at
        // 0.
        final long startPos = tempFile.length();
        int endPos = config.getWeight();
        boolean isFullDownload = config.isPreload();
        
        // A positive JSON value overrides the end: if it reaches preloadTime the download becomes
        // open-ended, otherwise it replaces weight as the end. For example, weight 500000, JSON
        // value 300000 and preloadTime 1000000 give endPos 300000, while a JSON value of 1200000
        // gives a full download.
        int jsonPercent = config.getJsonInt();
        if (jsonPercent > 0) {
            if (jsonPercent >= config.getPreloadTime()) {
                isFullDownload = true;
            } else {
                endPos = jsonPercent;
            }
        }
        
        // The same header is sent in both cases. Its value is built from startPos, with endPos
        // appended only for a partial download.
        if (isFullDownload) {
            requestBuilder.header(decrypt_string.decrypt(new int[]{63415, 229, 246, 249, 240, 242}), decrypt_string.decrypt(new int[]{58136, 122, 97, 108, 125, 107, 37}) + startPos + decrypt_string.decrypt(new int[]{61313, 172})).url(config.getResolvedUrl()).get().build();
        } else {
            requestBuilder.header(decrypt_string.decrypt(new int[]{63415, 229, 246, 249, 240, 242}), decrypt_string.decrypt(new int[]{58136, 122, 97, 108, 125, 107, 37}) + startPos + decrypt_string.decrypt(new int[]{61313, 172}) + endPos).url(config.getResolvedUrl()).get().build();
        }
        
        Request request = requestBuilder.build();
        
        // download returns right after enqueueing; every result reaches listeners from the
        // callbacks below.
        options.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is reported with code 601, the same code used when the
                // response is null.
                notifyError(config, 601, e.getMessage());
                PreloadManager.cancel(config);
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // For a ranged reply new bytes are written starting at startPos, so they extend
                // the existing temp file rather than overwrite it.
                long writePos = startPos;
                ResponseBody body = null;
                InputStream in = null;
                RandomAccessFile randomAccessFile = null;
                
                try {
                    if (response == null) {
                        notifyError(config, 601, decrypt_string.decrypt(new int[]{19425, 175, 132, 149, 150, 142, 147, 138, 193, 141, 136, 143, 138, 193, 135, 128, 136, 141, 132, 133, 207}));
                        return;
                    }
                    
                    if (response.isSuccessful() && response.body() != null) {
                        body = response.body();
                        long contentLength = body.contentLength();
                        // A plain 200 carries the whole body, so writing starts from offset zero.
                        if (response.code() == 200) {
                            writePos = 0;
                        }
                        // endOffset is where the file should end if the whole body arrives. For
                        // example, startPos 100000 with a non-200 success reply of 50000 bytes
                        // gives 150000, and a 200 reply of 50000 bytes gives 50000.
                        long endOffset = writePos + contentLength;
                        in = body.byteStream();
                        
                        if (in == null) {
                            notifyError(config, response.code(), response.message());
                            return;
                        }
                        
                        randomAccessFile = new RandomAccessFile(tempFile, decrypt_string.decrypt(new int[]{64221, 175, 170}));
                        int bufferOffset = 0;
                        int mRead;
                        byte[] bytes = new byte[8192];
                        long totalReadLen = 0;
                        
                        // Each read fills the buffer from bufferOffset onward, so one block may
                        // take several reads; the requested length never exceeds the space left in
                        // the array.
                        while ((mRead = in.read(bytes, bufferOffset, bytes.length - bufferOffset)) != -1) {
                            // On cancellation, listeners get onCached rather than onFailed, and
                            // the finally block still closes the streams and cancels.
                            if (cancelled) {
                                notifyProgress(config, response.code());
                                return;
                            }
                            
                            bufferOffset += mRead;
                            totalReadLen += mRead;
                            // 缓冲区写满或内容已全部读完时写入文件
                            boolean isNeedWriteToFile = totalReadLen % 8192 == 0 || totalReadLen == contentLength;
                            
                            // Writes happen only when the running total hits a multiple of 8192 or
                            // the content length, so the buffer is flushed exactly when full. For
                            // example, 20000 bytes are written as 8192, 8192 and 3616 at writePos,
                            // writePos+8192 and writePos+16384.
                            if (isNeedWriteToFile) {
                                FileUtils.writeBytesAt(randomAccessFile, bytes, writePos, bufferOffset, config.getPosterUrl());
                                writePos += bufferOffset;
                                bufferOffset = 0;
                            }
                        }
                        // An unknown content length never matches the end check above, so the
                        // last partial buffer is written here.
                        if (bufferOffset > 0) {
                            FileUtils.writeBytesAt(randomAccessFile, bytes, writePos, bufferOffset, config.getPosterUrl());
                            writePos += bufferOffset;
                        }
                        
                        // Only a full preload whose temp file ends exactly at endOffset is renamed
                        // to the complete file; a partial download stays in the temp file, where
                        // its length becomes the next startPos.
                        if (config.isPreload() && endOffset == tempFile.length()) {
                            commitTempFile();
                        }
                        // Listeners get onComplete with the HTTP code whether or not the file was
                        // committed.
                        notifyStateChanged(config, response.code());
                    } else {
                        // An unsuccessful reply or a missing body is reported with the server's
                        // code and message.
                        notifyError(config, response.code(), response.message());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    // Any exception during the copy deletes both the temp and complete files, so
                    // the next attempt starts from offset 0.
                    deleteFiles();
                    int code = response != null ? response.code() : 601;
                    notifyError(config, code, e.getMessage());
                } finally {
                    // Resources are closed innermost first. The log and PreloadManager.cancel then
                    // run after every onResponse path, including the early returns above.
                    if (randomAccessFile != null) {
                        closeQuietly(randomAccessFile);
                    }
                    if (in != null) {
                        closeQuietly(in);
                    }
                    if (body != null) {
                        closeQuietly(body);
                    }
                    if (response != null) {
                        closeQuietly(response);
                    }
                    Logger.infoArgs(decrypt_string.decrypt(new int[]{35691, 61, 2, 15, 14, 4, 59, 25, 14, 7, 4, 10, 15}), decrypt_string.decrypt(new int[]{29804, 60, 30, 9, 76, 10, 5, 2, 13, 0, 0, 21, 76}), config.getResolvedUrl(), decrypt_string.decrypt(new int[]{39463, 7, 119, 85, 66, 75, 72, 70, 67, 7, 84, 78, 93, 66, 26}), config.getWeight());
                    PreloadManager.cancel(config);
                }
            }
        });
    }
    
    /**
     * 安静关闭
     */
    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                // Close failures are swallowed so that one failing close in the finally block does
                // not skip the others.
                closeable.close();
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * 获取配置
     */
    public VideoSourceConfig getConfig() {
        return config;
    }
    
    /**
     * 设置取消状态
     */
    public void setCancelled(boolean cancelled) {
        // Read before each chunk is written in the download loop; volatile makes a change from
        // another thread visible there.
        this.cancelled = cancelled;
    }
    
    /**
     * 通知状态变化
     */
    private void notifyStateChanged(VideoSourceConfig config, int statusCode) {
        // All notifications hold the IPreloader.LoadCallback class lock, which is shared by every
        // preloader, so listener callbacks never overlap with a concurrent addListener.
        synchronized (IPreloader.LoadCallback.class) {
            // Null entries are skipped, and listeners are called in the order they were added.
            for (IPreloader.LoadCallback listener : listeners) {
                if (listener != null) {
                    listener.onComplete(config, statusCode);
                }
            }
        }
    }
    
    /**
     * 通知错误
     */
    private void notifyError(VideoSourceConfig config, int statusCode, String error) {
        synchronized (IPreloader.LoadCallback.class) {
            for (IPreloader.LoadCallback listener : listeners) {
                if (listener != null) {
                    // Every failure path ends here, including transport errors and the 601 code.
                    listener.onFailed(config, statusCode, error);
                }
            }
        }
    }
    
    /**
     * 下载被取消时通知监听器
     */
    private void notifyProgress(VideoSourceConfig config, int statusCode) {
        synchronized (IPreloader.LoadCallback.class) {
            for (IPreloader.LoadCallback listener : listeners) {
                if (listener != null) {
                    // Reached only from the cancellation check in the download loop; bytes already
                    // written stay in the temp file.
                    listener.onCached(config, statusCode);
                }
            }
        }
    }
    
    /**
     * 删除文件
     */
    private void deleteFiles() {
        try {
            // File.delete returns false for a missing file, so this also runs when neither file
            // exists.
            completeFile.delete();
            tempFile.delete();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 提交临时文件
     */
    private void commitTempFile() {
        try {
            // renameTo reports failure by returning false. The IOException turns that into a
            // logged message only; listeners are not told.
            if (!tempFile.renameTo(completeFile)) {
                throw new IOException(decrypt_string.decrypt(new int[]{61807, 42, 29, 29, 0, 29, 79, 29, 10, 1, 14, 2, 6, 1, 8, 79, 9, 6, 3, 10, 79}) + tempFile + decrypt_string.decrypt(new int[]{18897, 241, 165, 190, 241}) + completeFile + decrypt_string.decrypt(new int[]{44952, 184, 254, 247, 234, 184, 251, 247, 245, 232, 244, 253, 236, 241, 247, 246, 185}));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.info(decrypt_string.decrypt(new int[]{36548, 146, 173, 160, 161, 171, 148, 182, 161, 168, 171, 165, 160}), e.getMessage());
        }
    }
    
}
