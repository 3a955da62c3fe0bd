/*
 * Runs one HTTP call through the shared HttpEnv utility, choosing the call from the method string.
 * One decrypted method constant maps to a GET-style call with url and params; a second chooses
 * among three post variants depending on body and asFile; any other method is logged and yields
 * null.
 */
package com.efs.sdk.base.core.util.http;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.concurrent.Task;
import com.efs.sdk.base.http.HttpEnv;

import java.io.File;
import java.util.Map;

public final class HttpRequestTask implements Task {
    public byte[] body;
    public boolean asFile = false;
    public File file;
    public Map<String, String> headers;
    public String method;
    Map<String, String> params;
    String url;

    @Override
    public final Object execute() {
        // method must be set before execute; a null method throws here.
        if (this.method.equals(decrypt_string.decrypt(new int[]{57851, 156, 158, 143}))) {
            return HttpEnv.getInstance().getHttpUtil().get(this.url, this.params);
        }
        if (this.method.equals(decrypt_string.decrypt(new int[]{14497, 209, 206, 210, 213}))) {
            // With no body bytes (null or empty) the file is posted instead, even when asFile is
            // true.
            if (this.body == null || this.body.length <= 0) {
                return HttpEnv.getInstance().getHttpUtil().post(this.url, this.params, this.file);
            }
            // asFile only matters when a non-empty body exists; it sends the body bytes through
            // the file-style upload.
            if (this.asFile) {
                return HttpEnv.getInstance().getHttpUtil().postAsFile(this.url, this.params, this.body);
            }
            return HttpEnv.getInstance().getHttpUtil().post(this.url, this.params, this.body);
        }
        // Unknown methods produce no request; the log line names the method and the caller
        // receives null.
        Log.e(decrypt_string.decrypt(new int[]{41129, 204, 207, 218, 135, 220, 221, 192, 197, 135, 193, 221, 221, 217}), new StringBuilder(decrypt_string.decrypt(new int[]{64441, 203, 220, 200, 204, 220, 202, 205, 153, 215, 214, 205, 153, 202, 204, 201, 201, 214, 203, 205, 153, 212, 220, 205, 209, 214, 221, 153, 158})).append(this.method).append(decrypt_string.decrypt(new int[]{62697, 206})).toString());
        return null;
    }
}
