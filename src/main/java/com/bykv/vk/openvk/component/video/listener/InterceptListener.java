package com.bykv.vk.openvk.component.video.listener;

/**
 * May take over a player event; returns true when it did.
 */
public interface InterceptListener {

    boolean onIntercept(VideoListener player, int what, int extra);
}
