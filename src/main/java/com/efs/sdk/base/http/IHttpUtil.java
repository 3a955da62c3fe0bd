package com.efs.sdk.base.http;

import java.io.File;
import java.util.Map;

/**
 * The HTTP calls the SDK makes; HttpEnv hands out the one in use.
 */
public interface IHttpUtil {
    HttpResponse get(String url, Map<String, String> header);

    HttpResponse post(String url, Map<String, String> header, byte[] data);

    HttpResponse post(String url, Map<String, String> header, File file);

    HttpResponse postAsFile(String url, Map<String, String> header, byte[] data);
}
