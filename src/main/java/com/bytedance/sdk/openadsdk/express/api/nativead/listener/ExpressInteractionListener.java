package com.bytedance.sdk.openadsdk.express.api.nativead.listener;

import android.view.View;

/**
 * Told of an express ad's render and interactions: rendered or not, shown, clicked. It may pass
 * each on to the listener it wraps (null for none).
 */
public abstract class ExpressInteractionListener {
    protected final ExpressInteractionListener wrapped;

    public ExpressInteractionListener(ExpressInteractionListener wrapped) {
        this.wrapped = wrapped;
    }

    public abstract void onAdClicked(View view, int type);

    public abstract void onAdShow(View view, int type);

    public abstract void onRenderFail(View view, String msg, int code);

    public abstract void onRenderSuccess(View view, float width, float height);
}
