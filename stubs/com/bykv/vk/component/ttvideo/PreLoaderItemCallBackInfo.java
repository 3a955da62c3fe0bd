package com.bykv.vk.component.ttvideo;

/**
 * Stand-in for the video engine's preload report (outside code): getKey() is the state, 2 when
 * the asked bytes are cached, 3 on an error, 5 when the task has finished.
 */
public class PreLoaderItemCallBackInfo {
    public static final int STATE_READY = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_FINISH = 5;

    private final int key;

    public PreLoaderItemCallBackInfo(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
