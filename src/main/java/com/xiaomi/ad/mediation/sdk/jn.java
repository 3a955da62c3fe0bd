package com.xiaomi.ad.mediation.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

/**
 * The template's image ("Image"): attribute src, an image URL loaded through the host's image
 * loader (ih); a(drawable) shows a drawable instead.
 */
public class jn extends MediationView<jl> implements MediationClickable {
    private String src;

    public jn(Context context) {
        super(context);
    }

    @Override
    public View e() {
        return new jl(context);
    }

    @Override
    public void setParam(String key, String value) {
        super.setParam(key, value);
        if ("src".equals(key)) {
            setSrc(value);
        }
    }

    @Override
    public void setSrc(String src) {
        this.src = src;
        ha loader = ih.a().b();
        View view = getView();
        if (loader != null && !TextUtils.isEmpty(src) && view != null) {
            loader.p(src, src, (jl) view, view.getWidth(), view.getHeight());
        }
    }

    public void a(Drawable drawable) {
        ((jl) getView()).setImageDrawable(drawable);
    }
}
