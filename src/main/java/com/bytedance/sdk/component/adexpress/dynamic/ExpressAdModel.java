package com.bytedance.sdk.component.adexpress.dynamic;

/** What a render step reads of the ad it renders: its time limit and its render reporter. */
public interface ExpressAdModel {
    /** The render time limit in ms; below 0 the step fails at once. */
    int getTimeout();

    Reporter getReporter();

    /** Told that the render succeeded. */
    interface Reporter {
        void reportSuccess();
    }
}
