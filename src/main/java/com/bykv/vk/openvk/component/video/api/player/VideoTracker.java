package com.bykv.vk.openvk.component.video.api.player;

/**
 * The player as the video reports see it: the key of its play record.
 */
public interface VideoTracker extends VideoPlayer {
}
