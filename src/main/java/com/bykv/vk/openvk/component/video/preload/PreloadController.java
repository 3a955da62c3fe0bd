/*
 * Forwards a preload request to PreloadManager, logs it, and then calls
 * PlaybackConfig.fireCallback, so that call always comes after PreloadManager.preload has
 * returned.
 */
package com.bykv.vk.openvk.component.video.preload;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.VideoSourceConfig;
import com.bykv.vk.openvk.component.video.api.preload.IPreloader;
import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.bykv.vk.openvk.component.video.config.PlaybackConfig;
import com.common.decrypt_string;

public class PreloadController implements IPreloader {
    @Override
    public void startPreload(Context context, VideoSourceConfig taskInfo, LoadCallback callback) {
        PreloadManager.preload(context, taskInfo, callback);
        String message = decrypt_string.decrypt(new int[]{44145, 52, 9, 20, 18, 81, 18, 29, 20, 16, 3, 81, 7, 24, 21, 20, 30, 81, 18, 16, 18, 25, 20, 92, 92, 81, 33, 3, 20});
        Logger.info(message);
        PlaybackConfig.fireCallback();
    }
}
