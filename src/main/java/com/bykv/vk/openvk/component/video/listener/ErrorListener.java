package com.bykv.vk.openvk.component.video.listener;

/**
 * Told a player error; returns true when it handled it.
 */
public interface ErrorListener {

    boolean onError(VideoListener player, int what, int extra);
}
