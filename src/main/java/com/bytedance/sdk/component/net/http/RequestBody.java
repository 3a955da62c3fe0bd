/*
 * Holds the final bytes and their media type. The factories cover text, raw bytes and a one-file
 * multipart form. The constructor turns null bytes into an empty array, so contentLength and bytes
 * have an array to work with. bytes() returns the stored array itself, which Call writes as the
 * request body.
 */
package com.bytedance.sdk.component.net.http;

import com.bytedance.sdk.component.request.MediaType;

import java.nio.charset.Charset;

/**
 * The body of a request: its bytes and their content type (which may be null).
 */
public class RequestBody {
    private final MediaType contentType;
    private final byte[] content;

    protected RequestBody(MediaType contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content == null ? new byte[0] : content;
    }

    /** Encodes the text in the content type's charset, else UTF-8. */
    public static RequestBody create(MediaType contentType, String content) {
        Charset charset = contentType == null ? null : contentType.charset();
        // content must not be null here, because getBytes is called on it directly.
        return new RequestBody(contentType, content.getBytes(charset == null ? Charset.forName("UTF-8") : charset));
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return new RequestBody(contentType, content);
    }

    /**
     * A multipart form with one file: the part is named fieldName and carries fileName and the
     * bytes, typed as contentType.
     */
    public static RequestBody create(MediaType contentType, byte[] content, String fieldName, String fileName) {
        // The boundary is built from the current nano time in hex, so bodies built at different
        // instants get different boundaries.
        String boundary = "----" + Long.toHexString(System.nanoTime());
        String partType = contentType == null ? "application/octet-stream" : contentType.toString();
        // The part head is the boundary line, a Content-Disposition line naming the field and
        // file, the part's Content-Type line and a blank line.
        String head = "--" + boundary + "\r\n"
                + "Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + fileName + "\"\r\n"
                + "Content-Type: " + partType + "\r\n\r\n";
        String tail = "\r\n--" + boundary + "--\r\n";
        Charset utf8 = Charset.forName("UTF-8");
        byte[] headBytes = head.getBytes(utf8);
        byte[] tailBytes = tail.getBytes(utf8);
        byte[] data = content == null ? new byte[0] : content;
        // The array is head, data and closing boundary back to back, at their summed length; for
        // example, a 120-byte head, 10 file bytes and a 30-byte tail make 160 bytes.
        byte[] body = new byte[headBytes.length + data.length + tailBytes.length];
        System.arraycopy(headBytes, 0, body, 0, headBytes.length);
        System.arraycopy(data, 0, body, headBytes.length, data.length);
        System.arraycopy(tailBytes, 0, body, headBytes.length + data.length, tailBytes.length);
        // The outer content type carries the same boundary, so the receiver can split the parts.
        return new RequestBody(MediaType.parse("multipart/form-data; boundary=" + boundary), body);
    }

    public MediaType contentType() {
        return contentType;
    }

    public long contentLength() {
        return content.length;
    }

    public byte[] bytes() {
        return content;
    }
}
