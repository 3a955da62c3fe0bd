package com.bytedance.sdk.component.adexpress;

import android.view.View;

import com.bytedance.sdk.component.adexpress.core.ActivityLifecycleListener;
import com.bytedance.sdk.component.adexpress.core.LoadCallback;

/**
 * An express-ad renderer: loads its template and hands out the rendered view.
 */
public interface AdRenderer extends ActivityLifecycleListener {

    View getView();

    void loadUrl(LoadCallback callback);

    int getRenderType();
}
