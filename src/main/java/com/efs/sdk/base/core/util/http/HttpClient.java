/*
 * Sends HTTP GET and POST requests through HttpURLConnection and wraps each outcome in an
 * HttpResponse holding the status code, body text and request URL. The public calls get their
 * connection from createConnection, which applies fixed timeouts and the caller's headers. Once a
 * request is sent, readResponse reads the reply, and disconnect releases the connection in a
 * finally block. Failures are not thrown to callers: an unknown host sets code -2, a socket
 * timeout sets -3, and other errors are only logged. GET makes up to three attempts, while each
 * POST variant makes one; the class has no instance fields.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.http.IHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

public final class HttpClient implements IHttpUtil {

    /**
     * Holder idiom: the JVM initializes this nested class on the first getInstance call, so the
     * single instance is created lazily and class loading makes that creation thread-safe.
     */
    static final class SingletonHolder {
        private static final HttpClient instance = new HttpClient();
    }

    public static HttpClient getInstance() {
        return HttpClient.SingletonHolder.instance;
    }

    private HttpClient() {
    }

    /**
     * Shared setup for every request, with output enabled by default. Callers then set the method
     * and extra headers before connecting.
     */
    private static HttpURLConnection createConnection(String url, Map<String, String> header) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        // Gives 15000 ms to connect and 10000 ms per read. Exceeding either surfaces as
        // SocketTimeoutException, which callers map to code -3.
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(10000);
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        if (header == null) {
            header = Collections.emptyMap(); //减少NPE风险
        }
        for (Map.Entry<String, String> uploadHeader : header.entrySet()) {
            conn.setRequestProperty(uploadHeader.getKey(), uploadHeader.getValue());
        }
        return conn;
    }

    /**
     * Never throws. A null connection yields an empty response, and any read failure is logged,
     * leaving whatever fields were set before the failure.
     */
    private static HttpResponse readResponse(HttpURLConnection conn) {
        HttpResponse response = new HttpResponse();
        if (conn == null) {
            return response;
        }
        InputStream ins = null;
        ByteArrayOutputStream data = null;
        try {
            int httpCode = conn.getResponseCode();
            response.setHttpCode(httpCode);
            // For error statuses (400 and above) HttpURLConnection.getInputStream throws, so the
            // status code set just above is kept but data stays unset.
            ins = conn.getInputStream();
            byte[] buff = new byte[1024];
            // available() is only a size hint for the buffer; a value of 0 is valid and the buffer
            // grows as the 1024-byte chunks are appended.
            data = new ByteArrayOutputStream(ins.available());
            int readlen = 0;
            while ((readlen = ins.read(buff)) != -1) {
                data.write(buff, 0, readlen);
            }
            // toString decodes the collected bytes with the platform default charset.
            response.data = data.toString();
        } catch (Throwable e) {
            Log.e(decrypt_string.decrypt(new int[]{39913, 140, 143, 154, 199, 156, 157, 128, 133, 199, 129, 157, 157, 153}), decrypt_string.decrypt(new int[]{8831, 24, 26, 11, 95, 13, 26, 12, 15, 16, 17, 12, 26, 95, 26, 13, 13, 16, 13}), e);
        } finally {
            FileUtil.safeClose(ins);
            FileUtil.safeClose(data);
        }
        return response;
    }

    /**
     * The loop retries only when an exception escapes the try block. Since readResponse swallows
     * its own errors, any request that connects ends the loop, even with an error status.
     */
    @Override
    public final HttpResponse get(String url, Map<String, String> header) {
        HttpResponse httpResponse = new HttpResponse();
        // up to three attempts; stops after the first request that completes
        for (int i = 0; i < 3; i++) {
            // A fresh connection is opened on each attempt, because the previous one is
            // disconnected in finally.
            HttpURLConnection conn = null;
            try {
                conn = createConnection(url, header);
                // Overrides the output flag set by createConnection, since a GET sends no body.
                conn.setDoOutput(false);
                conn.setRequestMethod("GET");
                conn.setInstanceFollowRedirects(true);
                conn.setRequestProperty(decrypt_string.decrypt(new int[]{7923, 176, 156, 157, 157, 150, 144, 135, 154, 156, 157}), decrypt_string.decrypt(new int[]{8084, 247, 248, 251, 231, 241}));
                conn.connect();
                httpResponse = readResponse(conn);
                break;
            } catch (UnknownHostException e) {
                // The code stays on the shared response. If a later attempt fails with a generic
                // error, the -2 or -3 from this attempt is what the caller sees.
                httpResponse.setHttpCode(-2);
                Log.e(decrypt_string.decrypt(new int[]{39056, 245, 246, 227, 190, 229, 228, 249, 252, 190, 248, 228, 228, 224}), decrypt_string.decrypt(new int[]{13775, 168, 170, 187, 239, 189, 170, 190, 186, 170, 188, 187, 239, 232}) + url + decrypt_string.decrypt(new int[]{34833, 54, 49, 116, 99, 99, 126, 99, 96029, 49, 124, 112, 104, 115, 116, 49, 127, 116, 101, 102, 126, 99, 122, 49, 120, 98, 49, 117, 120, 98, 114, 126, 127, 127, 116, 114, 101}), e);
            } catch (SocketTimeoutException e) {
                httpResponse.setHttpCode(-3);
                Log.e(decrypt_string.decrypt(new int[]{39056, 245, 246, 227, 190, 229, 228, 249, 252, 190, 248, 228, 228, 224}), decrypt_string.decrypt(new int[]{44372, 36, 59, 39, 32, 116, 50, 61, 56, 49, 116, 115}) + url + decrypt_string.decrypt(new int[]{29733, 2, 5, 64, 87, 87, 74, 87}), e);
            } catch (Throwable throwable) {
                // Generic failures leave the HTTP code untouched and let the loop try again.
                Log.e(decrypt_string.decrypt(new int[]{39056, 245, 246, 227, 190, 229, 228, 249, 252, 190, 248, 228, 228, 224}), decrypt_string.decrypt(new int[]{13775, 168, 170, 187, 239, 189, 170, 190, 186, 170, 188, 187, 239, 232}) + url + decrypt_string.decrypt(new int[]{29733, 2, 5, 64, 87, 87, 74, 87}), throwable);
            } finally {
                disconnect(conn);
            }
        }
        // Set after the loop, so the URL is recorded whether the attempts succeeded or not.
        httpResponse.setReqUrl(url);
        return httpResponse;
    }

    /**
     * Uploads in-memory bytes. Passing a null file sends sendPost down its byte-array branch.
     */
    @Override
    public final HttpResponse postAsFile(String url, Map<String, String> header, byte[] data) {
        return sendPost(url, header, null, data);
    }

    /**
     * Uploads a file from disk. Passing null bytes sends sendPost down its file branch.
     */
    @Override
    public final HttpResponse post(String url, Map<String, String> header, File file) {
        return sendPost(url, header, file, null);
    }

    /**
     * Writes a framed body: a fixed leading string, a part header, the separator s, the payload, s
     * again, and a fixed closing string. Bytes take priority when fileDataByte is non-null;
     * otherwise the file is used.
     */
    private static HttpResponse sendPost(String url, Map<String, String> header, File file, byte[] fileDataByte) {
        HttpResponse httpResponse = new HttpResponse();
        HttpURLConnection conn = null;
        DataOutputStream ds = null;
        OutputStream os = null;
        InputStream fis = null;
        try {
            conn = createConnection(url, header);
            conn.setRequestMethod("POST");
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{35882, 105, 69, 68, 68, 79, 73, 94, 67, 69, 68}), decrypt_string.decrypt(new int[]{54250, 137, 134, 133, 153, 143}));
            // This second header is set after createConnection, so it overrides any caller header
            // with the same name.
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{26780, 223, 243, 242, 232, 249, 242, 232, 177, 200, 229, 236, 249}), decrypt_string.decrypt(new int[]{191, 210, 202, 211, 203, 214, 207, 222, 205, 203, 144, 217, 208, 205, 210, 146, 219, 222, 203, 222, 132, 221, 208, 202, 209, 219, 222, 205, 198, 130, 146, 146, 146, 146, 232, 218, 221, 244, 214, 203, 249, 208, 205, 210, 253, 208, 202, 209, 219, 222, 205, 198, 239, 143, 237, 217, 197, 211, 217, 140, 141, 214, 237, 208, 242, 215, 210, 221}));
            // Obtaining the output stream starts the connection, so an unknown host or connect
            // timeout surfaces here.
            os = conn.getOutputStream();
            ds = new DataOutputStream(os);
            ds.writeBytes(decrypt_string.decrypt(new int[]{20526, 3, 3, 3, 3, 3, 3, 121, 75, 76, 101, 71, 90, 104, 65, 92, 67, 108, 65, 91, 64, 74, 79, 92, 87, 126, 30, 124, 72, 84, 66, 72, 29, 28, 71, 124, 65, 99, 70, 67, 76, 35, 36}));
            // Reused as a separator before the payload and again after it.
            final String s = decrypt_string.decrypt(new int[]{14245, 168, 175});
            if (fileDataByte != null) {
                ds.writeBytes(decrypt_string.decrypt(new int[]{28101, 134, 170, 171, 177, 160, 171, 177, 232, 129, 172, 182, 181, 170, 182, 172, 177, 172, 170, 171, 255, 229, 163, 170, 183, 168, 232, 161, 164, 177, 164, 254, 171, 164, 168, 160, 248, 231, 163, 172, 169, 160, 231, 254, 163, 172, 169, 160, 171, 164, 168, 160, 248, 231, 163, 231, 200, 207}));
                ds.writeBytes(s);
                ds.write(fileDataByte, 0, fileDataByte.length);
            } else {
                // nothing to upload: return without sending the rest of the body
                if (file == null || !file.exists()) {
                    // Returns before any reply is read. The finally block still runs, but the URL
                    // is not recorded on this response.
                    return httpResponse;
                }
                // The file's name is placed between two fixed strings in the part header.
                ds.writeBytes(decrypt_string.decrypt(new int[]{32692, 247, 219, 218, 192, 209, 218, 192, 153, 240, 221, 199, 196, 219, 199, 221, 192, 221, 219, 218, 142, 148, 210, 219, 198, 217, 153, 208, 213, 192, 213, 143, 218, 213, 217, 209, 137, 150, 210, 221, 216, 209, 150, 143, 210, 221, 216, 209, 218, 213, 217, 209, 137, 150}) + file.getName() + decrypt_string.decrypt(new int[]{25850, 216, 247, 240}));
                ds.writeBytes(s);
                fis = new FileInputStream(file);
                int len = 0;
                // Streams the file in 4096-byte chunks rather than loading it whole. For example,
                // a 10000-byte file is written as 4096, 4096 and 1808 bytes.
                final byte[] buffer = new byte[4096];
                while ((len = fis.read(buffer)) != -1) {
                    ds.write(buffer, 0, len);
                }
            }
            // The separator is written again after the payload, then the fixed closing string
            // follows.
            ds.writeBytes(s);
            ds.writeBytes(decrypt_string.decrypt(new int[]{39280, 93, 93, 93, 93, 93, 93, 39, 21, 18, 59, 25, 4, 54, 31, 2, 29, 50, 31, 5, 30, 20, 17, 2, 9, 32, 64, 34, 22, 10, 28, 22, 67, 66, 25, 34, 31, 61, 24, 29, 18, 93, 93, 125, 122}));
            // Reading the response completes the request after the whole body has been written.
            httpResponse = readResponse(conn);
        } catch (UnknownHostException e) {
            httpResponse.setHttpCode(-2);
            Log.e(decrypt_string.decrypt(new int[]{60901, 128, 131, 150, 203, 144, 145, 140, 137, 203, 141, 145, 145, 149}), decrypt_string.decrypt(new int[]{56355, 83, 76, 80, 87, 3, 69, 74, 79, 70, 3, 4}) + url + decrypt_string.decrypt(new int[]{28517, 66, 69, 0, 23, 23, 10, 23, 102505, 69, 8, 4, 28, 7, 0, 69, 11, 0, 17, 18, 10, 23, 14, 69, 12, 22, 69, 1, 12, 22, 6, 10, 11, 11, 0, 6, 17}), e);
        } catch (SocketTimeoutException e) {
            httpResponse.setHttpCode(-3);
            Log.e(decrypt_string.decrypt(new int[]{60901, 128, 131, 150, 203, 144, 145, 140, 137, 203, 141, 145, 145, 149}), decrypt_string.decrypt(new int[]{56355, 83, 76, 80, 87, 3, 69, 74, 79, 70, 3, 4}) + url + decrypt_string.decrypt(new int[]{29155, 196, 195, 134, 145, 145, 140, 145}), e);
        } catch (Throwable throwable) {
            Log.e(decrypt_string.decrypt(new int[]{60901, 128, 131, 150, 203, 144, 145, 140, 137, 203, 141, 145, 145, 149}), decrypt_string.decrypt(new int[]{56355, 83, 76, 80, 87, 3, 69, 74, 79, 70, 3, 4}) + url + decrypt_string.decrypt(new int[]{29155, 196, 195, 134, 145, 145, 140, 145}), throwable);
        } finally {
            // disconnect runs first. The stream closes that follow go through FileUtil.safeClose,
            // which is handed null when a stream was never opened.
            disconnect(conn);
            FileUtil.safeClose(os);
            FileUtil.safeClose(ds);
            FileUtil.safeClose(fis);
        }
        httpResponse.setReqUrl(url);
        return httpResponse;
    }

    /**
     * Sends the byte array as the raw body in one attempt. Unlike sendPost, it adds no framing and
     * sets no second header.
     */
    @Override
    public final HttpResponse post(String url, Map<String, String> header, byte[] data) {
        HttpResponse httpResponse = new HttpResponse();
        HttpURLConnection conn = null;
        OutputStream os = null;
        try {
            conn = createConnection(url, header);
            conn.setRequestMethod("POST");
            conn.setRequestProperty(decrypt_string.decrypt(new int[]{2071, 84, 120, 121, 121, 114, 116, 99, 126, 120, 121}), decrypt_string.decrypt(new int[]{38792, 235, 228, 231, 251, 237}));
            os = conn.getOutputStream();
            // A null array makes OutputStream.write throw NullPointerException, which the
            // Throwable branch logs without setting a code.
            os.write(data);
            httpResponse = readResponse(conn);
        } catch (UnknownHostException e) {
            httpResponse.setHttpCode(-2);
            Log.e(decrypt_string.decrypt(new int[]{40723, 118, 117, 96, 61, 102, 103, 122, 127, 61, 123, 103, 103, 99}), decrypt_string.decrypt(new int[]{46253, 221, 194, 222, 217, 141, 201, 204, 217, 204, 141, 217, 194, 141, 138}) + url + decrypt_string.decrypt(new int[]{62812, 123, 124, 57, 46, 46, 51, 46, 68176, 124, 49, 61, 37, 62, 57, 124, 50, 57, 40, 43, 51, 46, 55, 124, 53, 47, 124, 56, 53, 47, 63, 51, 50, 50, 57, 63, 40}), e);
        } catch (SocketTimeoutException e) {
            httpResponse.setHttpCode(-3);
            Log.e(decrypt_string.decrypt(new int[]{40723, 118, 117, 96, 61, 102, 103, 122, 127, 61, 123, 103, 103, 99}), decrypt_string.decrypt(new int[]{11651, 243, 236, 240, 247, 163, 229, 234, 239, 230, 163, 164}) + url + decrypt_string.decrypt(new int[]{52777, 14, 9, 76, 91, 91, 70, 91}), e);
        } catch (Throwable throwable) {
            Log.e(decrypt_string.decrypt(new int[]{40723, 118, 117, 96, 61, 102, 103, 122, 127, 61, 123, 103, 103, 99}), decrypt_string.decrypt(new int[]{35327, 143, 144, 140, 139, 223, 155, 158, 139, 158, 223, 216}) + url + decrypt_string.decrypt(new int[]{52777, 14, 9, 76, 91, 91, 70, 91}), throwable);
        } finally {
            // Closes the request stream before disconnecting.
            FileUtil.safeClose(os);
            disconnect(conn);
        }
        httpResponse.setReqUrl(url);
        return httpResponse;
    }

    /**
     * Disconnects, then also tries to close the connection's input stream. Any Throwable from that
     * step is ignored, so cleanup never masks the result already built.
     */
    private static void disconnect(HttpURLConnection conn) {
        if (conn != null) {
            conn.disconnect();
            try {
                FileUtil.safeClose(conn.getInputStream());
            } catch (Throwable ignored) {
            }
        }
    }
}
