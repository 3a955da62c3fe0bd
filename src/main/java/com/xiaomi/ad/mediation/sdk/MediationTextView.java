package com.xiaomi.ad.mediation.sdk;

import android.view.View;

/** A widget that shows a text. */
public interface MediationTextView {
    void setText(CharSequence text);

    View getView();
}
