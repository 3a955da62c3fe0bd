package com.bykv.vk.openvk.component.video.net;

import java.util.Map;

/**
 * One request of the proxy layer: the URL, its type (0 a body request, 4 a header-only request),
 * the headers to send, and the log texts looked up for the source (may be null).
 */
public class HttpRequest {

    public String url;
    public int type;
    public Map<String, String> headers;
    public String primaryLog;
    public String fallbackLog;
}
