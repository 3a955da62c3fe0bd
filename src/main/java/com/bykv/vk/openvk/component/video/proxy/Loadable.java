package com.bykv.vk.openvk.component.video.proxy;

/**
 * A proxy loader run on a worker thread. markReady asks it to stop; isDone tells it finished.
 */
public interface Loadable extends Runnable {

    void markReady();

    boolean isReady();

    boolean isDone();
}
