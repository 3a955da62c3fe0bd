package com.bykv.vk.openvk.component.video.listener;

/**
 * A video player seen through its listeners: one slot per kind, and an enabled flag.
 */
public interface VideoListener {

    void setStateListener(PlayStateListener listener);

    void setPrepareListener(PrepareListener listener);

    void setProgressListener(ProgressListener listener);

    void setCompletionListener(CompletionListener listener);

    void setInterceptListener(InterceptListener listener);

    void setErrorListener(ErrorListener listener);

    void setBufferListener(BufferListener listener);

    void setEnabled(boolean enabled);
}
