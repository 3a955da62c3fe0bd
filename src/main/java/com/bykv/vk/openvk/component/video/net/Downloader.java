package com.bykv.vk.openvk.component.video.net;

import java.io.IOException;

/**
 * Sends an HttpRequest and returns its response; the caller closes the response's body.
 */
public interface Downloader {

    HttpResponse execute(HttpRequest request) throws IOException;
}
