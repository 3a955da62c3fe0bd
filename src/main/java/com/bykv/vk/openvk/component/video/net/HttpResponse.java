package com.bykv.vk.openvk.component.video.net;

import com.bykv.vk.openvk.component.video.proxy.ProxyPlaylist;

import java.io.Closeable;
import java.io.InputStream;
import java.util.List;

/**
 * The answer to an HttpRequest: status, headers in the order received, and the body stream.
 */
public abstract class HttpResponse implements Closeable {

    public abstract HttpRequest getRequest();

    /** The URL that answered (after redirects). */
    public abstract String getUrl();

    /** The protocol of the status line, e.g. http/1.1 (lower case). */
    public abstract String getProtocol();

    public abstract int getStatusCode();

    public abstract String getStatusText();

    public abstract List<ProxyPlaylist.HeaderField> getHeaders();

    public abstract InputStream getBodyStream();

    public boolean isSuccessful() {
        return getStatusCode() >= 200 && getStatusCode() < 300;
    }

    /** The first header of that name (any case), or def. */
    public String getHeader(String name, String def) {
        List<ProxyPlaylist.HeaderField> headers = getHeaders();
        if (name != null && headers != null) {
            for (ProxyPlaylist.HeaderField field : headers) {
                if (name.equalsIgnoreCase(field.key)) {
                    return field.value;
                }
            }
        }
        return def;
    }
}
