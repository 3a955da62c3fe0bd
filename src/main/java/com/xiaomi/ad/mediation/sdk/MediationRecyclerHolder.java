package com.xiaomi.ad.mediation.sdk;

import android.view.View;

/** A template list widget, as its owner drives it. */
public interface MediationRecyclerHolder {
    View getView();

    /** Fires the named event of the item at the position. */
    void sendEvent(int position, String name);

    void setOnBindListener(MediationAdapter.OnBindListener listener);
}
