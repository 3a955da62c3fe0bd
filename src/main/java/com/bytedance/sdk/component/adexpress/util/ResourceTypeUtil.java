package com.bytedance.sdk.component.adexpress.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The kind of a resource a template page asks for, by its URL's extension, with the MIME type it
 * is served as. LOCAL is an image the ad may hold on disk.
 */
public class ResourceTypeUtil {
    public enum Type {
        HTML("text/html"),
        CSS("text/css"),
        JS("application/javascript"),
        LOCAL("image/*"),
        UNSUPPORTED("");

        private final String mimeType;

        Type(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getType() {
            return mimeType;
        }
    }

    public static Type getResourceType(String url) {
        if (TextUtils.isEmpty(url)) {
            return Type.UNSUPPORTED;
        }
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return Type.UNSUPPORTED;
        }
        path = path.toLowerCase(Locale.ROOT);
        if (path.endsWith(".html") || path.endsWith(".htm")) {
            return Type.HTML;
        }
        if (path.endsWith(".css")) {
            return Type.CSS;
        }
        if (path.endsWith(".js")) {
            return Type.JS;
        }
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif")
                || path.endsWith(".webp")) {
            return Type.LOCAL;
        }
        return Type.UNSUPPORTED;
    }
}
