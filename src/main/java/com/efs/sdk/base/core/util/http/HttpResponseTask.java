/*
 * Wraps an HttpRequestTask as a ResultTask yielding an HttpResponse; send fixes the request method
 * to a decrypted constant before taking the result, overwriting any method set earlier.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.concurrent.ResultTask;
import com.efs.sdk.base.http.HttpResponse;

public final class HttpResponseTask extends ResultTask<HttpResponse> {
    public HttpRequestTask request;

    HttpResponseTask(HttpRequestTask request) {
        super(request);
        this.request = request;
    }

    public final HttpResponse send() {
        this.request.method = decrypt_string.decrypt(new int[]{9667, 179, 172, 176, 183});
        return getResult();
    }
}
