package com.bytedance.sdk.component.net.http;

import com.bytedance.sdk.component.request.MediaType2;

import java.nio.charset.Charset;

/**
 * The body of a request: its bytes and their content type (which may be null).
 */
public class RequestBody2 {
    private final MediaType2 contentType;
    private final byte[] content;

    protected RequestBody2(MediaType2 contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content == null ? new byte[0] : content;
    }

    /** Encodes the text in the content type's charset, else UTF-8. */
    public static RequestBody2 create(MediaType2 contentType, String content) {
        Charset charset = contentType == null ? null : contentType.charset();
        return new RequestBody2(contentType, content.getBytes(charset == null ? Charset.forName("UTF-8") : charset));
    }

    public static RequestBody2 create(MediaType2 contentType, byte[] content) {
        return new RequestBody2(contentType, content);
    }

    public MediaType2 contentType() {
        return contentType;
    }

    public long contentLength() {
        return content.length;
    }

    public byte[] bytes() {
        return content;
    }
}
