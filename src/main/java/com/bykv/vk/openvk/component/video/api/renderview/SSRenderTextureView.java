package com.bykv.vk.openvk.component.video.api.renderview;

import android.content.Context;
import android.view.TextureView;

/**
 * The TextureView ad videos render into.
 */
public class SSRenderTextureView extends TextureView {
    public SSRenderTextureView(Context context) {
        super(context);
    }
}
