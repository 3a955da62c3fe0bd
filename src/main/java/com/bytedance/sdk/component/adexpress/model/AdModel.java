package com.bytedance.sdk.component.adexpress.model;

/**
 * The ad being rendered, as the host describes it to the express renderer.
 */
public interface AdModel {

    String getSlotId();

    /** Whether this ad renders in a temporary (type 9) WebView. */
    boolean useTempWebView();

    RenderTracker getRenderTracker();

    /** Marks the render stages of one ad for the host's reports. */
    interface RenderTracker {

        void setWebViewReused(boolean reused);

        void markLoadStart();

        void markLayout();
    }
}
