package com.bytedance.sdk.openadsdk.core.component.splash;

/**
 * Runs the card that follows a splash (its image card or its video card) for the splash that shows it: started for
 * the splash, stopped when the other card is chosen, released when the splash is. The host's card listener hears
 * the card show and close.
 */
public class SplashCardHelper {
    private BaseSplashAd splash;
    private SplashCardListener listener;
    private boolean stopped;

    public void setListener(SplashCardListener listener) {
        this.listener = listener;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void start(BaseSplashAd splash) {
        this.splash = splash;
        if (listener != null) {
            listener.onCardShow();
        }
    }

    public void stop() {
        stopped = true;
    }

    public void release() {
        stopped = true;
        if (splash != null && listener != null) {
            listener.onCardClose();
        }
        splash = null;
    }
}
