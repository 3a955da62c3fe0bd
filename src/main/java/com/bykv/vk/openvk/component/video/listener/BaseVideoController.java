/*
 * Stores at most one listener of each callback kind and forwards player events to them through
 * protected notify methods that subclasses call. Each notify method reads its field once, does
 * nothing when no listener is set, and catches any Throwable from the listener and logs it instead
 * of passing it back to the subclass. The interception and error paths return the listener's
 * boolean answer, so the subclass can decide how to react. The enabled flag is only written here,
 * through setEnabled.
 */
package com.bykv.vk.openvk.component.video.listener;

import com.bykv.vk.openvk.component.video.api.util.Logger;
import com.common.decrypt_string;

/**
 * 这层主要是提供监听器和回调的封装
 */
public abstract class BaseVideoController implements VideoListener {

    /**
     * Each slot holds a single listener, so setting a new one replaces the previous one, and null
     * means that event is dropped.
     */
    private PlayStateListener stateListener;
    private PrepareListener prepareListener;
    private ProgressListener progressListener;
    private CompletionListener completionListener;
    private BufferListener bufferListener;
    private InterceptListener interceptListener;
    private ErrorListener errorListener;

    /**
     * Starts as false and is changed only through setEnabled; subclasses read it directly.
     */
    protected boolean enabled = false;

    /**
     * The setters are final, so subclasses cannot change how listeners are stored, only when
     * events are fired.
     */
    @Override
    public final void setStateListener(PlayStateListener listener) {
        this.stateListener = listener;
    }

    @Override
    public final void setPrepareListener(PrepareListener listener) {
        this.prepareListener = listener;
    }

    @Override
    public final void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public final void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public final void setInterceptListener(InterceptListener listener) {
        this.interceptListener = listener;
    }

    @Override
    public final void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public final void setBufferListener(BufferListener bufferListener) {
        this.bufferListener = bufferListener;
    }

    /**
     * After this call every notify method does nothing, and the two boolean methods return false,
     * until new listeners are set; the enabled flag is left unchanged.
     */
    public void clearListeners() {
        this.stateListener = null;
        this.progressListener = null;
        this.prepareListener = null;
        this.completionListener = null;
        this.bufferListener = null;
        this.interceptListener = null;
        this.errorListener = null;
    }

    protected final void notifyStateChanged() {
        try {
            // Copying the field into a local first means the null check and the call use the same
            // reference, even if a setter or clearListeners changes the field between them.
            PlayStateListener listener = stateListener;
            if (listener != null) {
                listener.onStateChanged(this);
            }
        } catch (Throwable throwable) {
            // The failure is logged and not rethrown, so a faulty listener does not break the
            // caller's playback handling.
            Logger.error(decrypt_string.decrypt(new int[]{45471,222,253,236,235,237,254,252,235,210,250,251,246,254,207,243,254,230,250,237}), decrypt_string.decrypt(new int[]{35935,30,61,44,43,45,62,60,43,18,58,59,54,62,15,51,62,38,58,45,113,49,48,43,54,57,38,16,49,15,45,58,47,62,45,58,59,127,58,45,45,48,45,101,127}), throwable);
        }
    }

    protected final void notifyPrepared() {
        try {
            PrepareListener listener = prepareListener;
            if (listener != null) {
                listener.onPrepared(this);
            }
        } catch (Throwable throwable) {
            Logger.error(decrypt_string.decrypt(new int[]{30632,233,202,219,220,218,201,203,220,229,205,204,193,201,248,196,201,209,205,218}), decrypt_string.decrypt(new int[]{46778,251,216,201,206,200,219,217,206,247,223,222,211,219,234,214,219,195,223,200,148,212,213,206,211,220,195,245,212,249,213,215,202,214,223,206,211,213,212,154,223,200,200,213,200,128,154}), throwable);
        }
    }

    /**
     * The progress value is handed to the listener unchanged; no range check is done here.
     */
    protected final void notifyProgress(int progress) {
        try {
            ProgressListener listener = progressListener;
            if (listener != null) {
                listener.onProgress(this, progress);
            }
        } catch (Throwable throwable) {
            Logger.error(decrypt_string.decrypt(new int[]{22758,167,132,149,146,148,135,133,146,171,131,130,143,135,182,138,135,159,131,148}), decrypt_string.decrypt(new int[]{26583,150,181,164,163,165,182,180,163,154,178,179,190,182,135,187,182,174,178,165,249,185,184,163,190,177,174,152,185,149,162,177,177,178,165,190,185,176,130,167,179,182,163,178,247,178,165,165,184,165,237,247}), throwable);
        }
    }

    protected final void notifyCompletion() {
        try {
            CompletionListener listener = completionListener;
            if (listener != null) {
                listener.onCompletion(this);
            }
        } catch (Throwable throwable) {
            Logger.error(decrypt_string.decrypt(new int[]{54999,150,181,164,163,165,182,180,163,154,178,179,190,182,135,187,182,174,178,165}), decrypt_string.decrypt(new int[]{43102,31,60,45,42,44,63,61,42,19,59,58,55,63,14,50,63,39,59,44,112,48,49,42,55,56,39,17,48,13,59,59,53,29,49,51,46,50,59,42,59,126,59,44,44,49,44,100,126}), throwable);
        }
    }

    /**
     * All four values are forwarded in the same order they were received, with no checking or
     * conversion.
     */
    protected final void notifyBuffer(int percent, int kbPerSecond, int secondaryProgress, int duration) {
        try {
            BufferListener listener = bufferListener;
            if (listener != null) {
                listener.onBuffer(this, percent, kbPerSecond, secondaryProgress, duration);
            }
        } catch (Throwable throwable) {
            Logger.error(decrypt_string.decrypt(new int[]{46365,92,127,110,105,111,124,126,105,80,120,121,116,124,77,113,124,100,120,111}), decrypt_string.decrypt(new int[]{63820,13,46,63,56,62,45,47,56,1,41,40,37,45,28,32,45,53,41,62,98,34,35,56,37,42,53,3,34,26,37,40,41,35,31,37,54,41,15,36,45,34,43,41,40,108,41,62,62,35,62,118,108}), throwable);
        }
    }

    /**
     * Returns true only when a listener is set and its onIntercept returns true. For example, with
     * no listener it returns false at once, and if the listener throws, the catch logs it and the
     * method falls through to false.
     */
    protected final boolean shouldIntercept(int what, int extra) {
        try {
            InterceptListener listener = interceptListener;
            return listener != null && listener.onIntercept(this, what, extra);
        } catch (Throwable throwable) {
            Logger.error(decrypt_string.decrypt(new int[]{6764,45,14,31,24,30,13,15,24,33,9,8,5,13,60,0,13,21,9,30}), decrypt_string.decrypt(new int[]{11492,165,134,151,144,150,133,135,144,169,129,128,141,133,180,136,133,157,129,150,202,138,139,144,141,130,157,171,138,161,150,150,139,150,196,129,150,150,139,150,222,196}), throwable);
        }
        // Reached only after an exception in the listener, so a failing interceptor counts as not
        // intercepting.
        return false;
    }

    /**
     * Works like shouldIntercept: the result is the error listener's own answer, and it is false
     * when no listener is set or the listener throws.
     */
    protected final boolean notifyError(int what, int extra) {
        try {
            ErrorListener listener = errorListener;
            return listener != null && listener.onError(this, what, extra);
        } catch (Throwable throwable) {
            Logger.error(decrypt_string.decrypt(new int[]{39509,20,55,38,33,39,52,54,33,24,48,49,60,52,5,57,52,44,48,39}), decrypt_string.decrypt(new int[]{30713,184,155,138,141,139,152,154,141,180,156,157,144,152,169,149,152,128,156,139,215,151,150,141,144,159,128,182,151,176,151,159,150,217,156,139,139,150,139,195,217}), throwable);
        }
        return false;
    }

    /**
     * Not final, unlike the listener setters, so a subclass may override this to react when the
     * flag changes.
     */
    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
