/*
 * Starts a loopback HTTP server that counts requests, then points FileUploader at it with a small
 * file and one form field. The callback writes into one-element arrays. The test checks that
 * onFailure got -1, that onSuccess was never called and that no request reached the server. The
 * server is stopped in finally so that a failed assertion does not leave its port open.
 */
package com.bytedance.sdk.openadsdk.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * J16: the multipart upload is HTTPS-only (the connection is cast to HttpsURLConnection) and its TLS protocol
 * name is a hidden string, so an upload to a loopback server ends in onFailure(-1) before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {

    /**
     * Each test gets a fresh folder, deleted afterwards, to hold the upload file.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void uploadToPlainHttpFailsWithMinusOneAndSendsNothing() throws Exception {
        final AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system choose a free port, and the server listens on loopback only.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.incrementAndGet();
                // -1 as the length sends a response with no body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        try {
            // A three-byte file is enough to build a multipart body.
            File file = tmp.newFile("log.zip");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
            // Arrays let the anonymous callback write results that the test can read afterwards.
            final int[] code = {0};
            final String[] success = {null};
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
            new FileUploader().upload(url, file, Collections.singletonMap("k", "v"), new FileUploader.UploadCallback() {
                @Override
                public void onFailure(int c, String errorMessage) {
                    code[0] = c;
                }

                @Override
                public void onSuccess(String response) {
                    success[0] = response;
                }
            }, null);
            // Read straight after upload returns, so the callback must already have run by then.
            assertEquals(-1, code[0]);
            assertNull(success[0]);
            // Zero requests shows the failure happens before any bytes reach the server.
            assertEquals(0, requests.get());
        } finally {
            server.stop(0);
        }
    }
}
