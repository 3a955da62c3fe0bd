/*
 * Uploads one file plus optional text fields to a URL in a single HTTPS POST, then passes the
 * server's reply to a callback. upload opens the connection, applies the caller's headers and a
 * header built around a random UUID boundary, and installs a socket factory made from the
 * platform's default trust manager. It streams the file part, lets writeFormField add one part for
 * each field without nulls, writes the closing boundary and hands over to readResponse. Any
 * exception along this path is logged and reported through onFailure with code -1, and the
 * connection and stream are released in finally.
 */
package com.bytedance.sdk.openadsdk.upload;

import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.openadsdk.util.FileUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FileUploader {

    /**
     * The URL must be https, because openConnection's result is cast to HttpsURLConnection; a
     * plain http URL makes the cast throw, which ends in onFailure(-1, ...).
     */
    public void upload(String url, File file, Map<String, String> forms, UploadCallback callback, Map<String, String> headers) {
        HttpsURLConnection conn = null;
        DataOutputStream dos = null;

        // delimiter and separator are decoded once and reused for every boundary line here;
        // writeFormField decodes its own separator instead of receiving these.
        String delimiter = decrypt_string.decrypt(new int[]{61202, 63, 63});
        String separator = decrypt_string.decrypt(new int[]{36529, 188, 187});

        try {
            URL mURL = new URL(url);
            conn = (HttpsURLConnection) mURL.openConnection();

            conn.setRequestMethod("POST");
            // Read timeout is 20 s and connect timeout 10 s (20 * 1000 and 10 * 1000 ms).
            conn.setReadTimeout(20 * 1000);
            conn.setConnectTimeout(10 * 1000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            // A fresh UUID on each call keeps the boundary unique per request; the same value goes
            // into the header and into every boundary line of the body, so they match.
            String BOUNDARY = UUID.randomUUID().toString();
            // Caller headers are set first, so if one shares its name with the header set below,
            // the later setRequestProperty overwrites it.
            if (headers != null) {
		            for (Map.Entry<String, String> entry : headers.entrySet()) {
		                conn.setRequestProperty(entry.getKey(), entry.getValue());
		            }
            }
		        conn.setRequestProperty(decrypt_string.decrypt(new int[]{34548, 183, 155, 154, 128, 145, 154, 128, 217, 160,141, 132, 145}), new StringBuilder().append(decrypt_string.decrypt(new int[]{2429, 16, 8, 17, 9, 20, 13, 28, 15, 9, 82, 27, 18, 15, 16, 80, 25, 28, 9, 28, 70, 31, 18, 8, 19, 25, 28, 15, 4, 64})).append(BOUNDARY).toString());
		        // Must be installed before connect() for the handshake to use it; a failure in
		        // createSslSocketFactory throws a RuntimeException that reaches the catch below.
		        SSLSocketFactory sslSocketFactory = createSslSocketFactory(defaultTrustManager());
		        conn.setSSLSocketFactory(sslSocketFactory);

		        conn.connect();

		        dos = new DataOutputStream(conn.getOutputStream());
		        StringBuilder sb = new StringBuilder();
		        // The file part begins with delimiter, boundary and separator, then three header
		        // lines from decoded text: the first carries file.getName() and the last
		        // file.length(). The doubled separator ends the headers before the raw bytes.
		        sb.append(delimiter).append(BOUNDARY).append(separator);
		        sb.append(decrypt_string.decrypt(new int[]{49480, 11, 39, 38, 60, 45, 38, 60, 101, 12, 33, 59, 56, 39, 59, 33, 60, 33, 39, 38, 114, 104, 46, 39, 58, 37, 101, 44, 41, 60, 41, 115, 104, 38, 41, 37, 45, 117, 106, 36, 39, 47, 14, 33, 36, 45, 106, 115, 104, 46, 33, 36, 45, 38, 41, 37, 45, 117, 106})).append(file.getName()).append(decrypt_string.decrypt(new int[]{49133, 207})).append(separator);
		        sb.append(decrypt_string.decrypt(new int[]{30424, 155, 183, 182, 172, 189, 182, 172, 245, 140, 161, 168, 189, 226, 248, 181, 173, 180, 172, 177, 168, 185, 170, 172, 247, 190, 183, 170, 181, 245, 188, 185, 172, 185})).append(separator);
		        sb.append(decrypt_string.decrypt(new int[]{37772, 207, 227, 226, 248, 233, 226, 248, 161, 192, 233, 226, 235, 248, 228, 182, 172})).append(file.length()).append(separator).append(separator);
		        dos.writeBytes(sb.toString());
		        dos.flush();
		        FileUtils.copyFileToStream(dos, file);
		        // This separator ends the file part before any form field or the closing marker.
		        dos.writeBytes(separator);
		        if (forms != null) {
		            for (Map.Entry<String, String> entry : forms.entrySet()) {
		                String key = entry.getKey();
		                String value = entry.getValue();
		                // Entries with a null key or a null value are skipped without any report.
		                if (value != null && key != null) {
		                    writeFormField(dos, key, value, BOUNDARY);
		                }
		            }
		        }

		        // Closing marker of delimiter, boundary, delimiter and separator; it must come
		        // after every part.
		        dos.writeBytes(delimiter + BOUNDARY + delimiter + separator);

		        dos.flush();
		        // Closing the stream ends the request body before readResponse asks for the status
		        // code.
		        dos.close();

		        readResponse(conn, callback);
		    } catch (Throwable e) {
			    // Any Throwable ends up here, including the cast failure and errors, and each is
			    // reported with code -1; e.getMessage() can be null.
			    LogUtils.e(decrypt_string.decrypt(new int[]{36629, 93, 97, 97, 101, 102}), e);
			    if (callback != null) {
			        callback.onFailure(-1, e.getMessage());
			    }
			} finally {
			    //断开连接
			    if (conn != null) {
			        conn.disconnect();
			    }
			    // Runs on both the success and the failure path, so the stream is released even
			    // when an exception came before dos.close().
			    FileUtils.closeQuietly(dos);
			}
    	}

   /**
    * Writes one text part: a separator, two decoded characters and the boundary, a header line
    * with the key, a length line using value.length(), a blank line, then the value and a
    * separator. writeBytes writes the low eight bits of each char, so value.length() equals the
    * number of value bytes written.
    */
   private void writeFormField(DataOutputStream dos, String key, String value, String boundary) throws IOException {
    	StringBuilder sbPublic = new StringBuilder();
    	final String separator = decrypt_string.decrypt(new int[]{1308, 17, 22});
    	sbPublic.append(separator).append(decrypt_string.decrypt(new int[]{62669, 224, 224})).append(boundary).append(separator);
			sbPublic.append(decrypt_string.decrypt(new int[]{41493, 86, 122, 123, 97, 112, 123, 97, 56, 81, 124, 102, 101, 122, 102, 124, 97, 124, 122, 123, 47, 53, 115, 122, 103, 120, 56, 113, 116, 97, 116, 46, 53, 123, 116, 120, 112, 40, 55})).append(key).append(decrypt_string.decrypt(new int[]{1662, 92, 69})).append(separator);
			sbPublic.append(decrypt_string.decrypt(new int[]{45032, 171, 135, 134, 156, 141, 134, 156, 197, 164, 141, 134, 143, 156, 128, 210, 200})).append(value.length()).append(separator);
			sbPublic.append(separator).append(value).append(separator);
			dos.writeBytes(sbPublic.toString());
    }

    private void readResponse(HttpURLConnection conn, UploadCallback callback) throws IOException {
       // The status code is read before the body; any exception from reading goes up to upload,
       // which reports it as onFailure(-1, ...).
       int code = conn.getResponseCode();
       InputStream input = conn.getInputStream();
       BufferedReader in = new BufferedReader(new InputStreamReader(input));
       StringBuilder data = new StringBuilder();
       String line;
       // Lines are joined with their line breaks dropped, so a body of several lines reaches the
       // callback as one line.
       while ((line = in.readLine()) != null) {
           data.append(line);
       }
       // Only exactly 200 counts as success; any other code, such as 201 or 204, goes to onFailure
       // together with the body.
       if (code == HttpURLConnection.HTTP_OK) {
	           if (callback != null) {
	               callback.onSuccess(data.toString());
	           }
       } else {
	           if (callback != null) {
	               callback.onFailure(code, data.toString());
	           }
       }
    }
    /**
     * Builds an SSLContext for the decoded protocol name with no key managers and only the given
     * trust manager. Any failure becomes an unchecked RuntimeException, which upload's catch turns
     * into onFailure(-1, ...).
     */
    private static SSLSocketFactory createSslSocketFactory(X509TrustManager trustManager) {
        final String protocol = decrypt_string.decrypt(new int[]{24163, 55, 47, 48});
        try {
            SSLContext sc = SSLContext.getInstance(protocol);
            sc.init(null, new TrustManager[]{trustManager}, null);
            return sc.getSocketFactory();
        } catch (Throwable e) {
            throw new RuntimeException(decrypt_string.decrypt(new int[]{59288, 214, 247, 184, 203, 225, 235, 236, 253, 245, 184, 204, 212, 203}), e);
        }
    }

    /**
     * Asks the platform's default TrustManagerFactory, initialized with a null KeyStore so it uses
     * the system trust store, for exactly one X509TrustManager. Any other result throws, is caught
     * below, and the method logs it and returns null.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException(decrypt_string.decrypt(new int[]{24886, 99, 88, 83, 78, 70, 83, 85, 66, 83, 82, 22, 82, 83, 80, 87, 67, 90, 66, 22, 66, 68, 67, 69, 66, 22, 91, 87, 88, 87, 81, 83, 68, 69, 12})
                        + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (Throwable e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{46471, 207, 243, 243, 247, 244}), e);
            return null;
        }
    }

    /**
     * Outcome of upload: onSuccess receives the body of a 200 reply, and onFailure receives either
     * the HTTP code with the body or -1 with the exception message.
     */
    public interface UploadCallback {
        void onFailure(int code, String errorMessage);

        void onSuccess(String response);
    }
}
