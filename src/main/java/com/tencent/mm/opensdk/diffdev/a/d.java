/*
 * Performs one QR-code login request on a background thread and reports the outcome to an
 * OAuthListener on the main thread. doInBackground fills the qrconnect URL, downloads it with e.a
 * and parses the bytes with the nested a.a, which always returns a result object. On success,
 * onPostExecute passes the image bytes to onAuthGotQrcode and starts an f task with the parsed n
 * value. On failure it ends the flow with onAuthFinish and the error code. a() cancels whichever
 * of the two tasks is current.
 */
package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

/**
 * 后台请求二维码, 成功后回调二维码数据并启动后续任务
 */
public final class d extends AsyncTask {

    /**
     * The placeholders are filled in the order appId, nonce, timestamp, scope, signature, which
     * differs from the constructor order. Values are inserted verbatim without URL encoding.
     * Example: "wx1", "n", "t", "s", "g" yield
     * appid=wx1&noncestr=n&timestamp=t&scope=s&signature=g.
     */
    private static String urlFormat = "https://open.weixin.qq.com/connect/sdk/qrconnect?appid=%s&noncestr=%s&timestamp=%s&scope=%s&signature=%s";
    private String appId;
    private String scope;
    private String nonce;
    private String timestamp;
    private String signature;
    private OAuthListener listener;
    /**
     * Null until a successful result, so its presence tells a() which task to cancel.
     */
    private f followUp;

    public d(String appId, String scope, String nonce, String timestamp, String signature, OAuthListener listener) {
        this.appId = appId;
        this.scope = scope;
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.signature = signature;
        this.listener = listener;
    }

    /**
     * 下载二维码请求结果并解析
     */
    @Override
    protected Object doInBackground(Object[] params) {
        // Names the worker thread; pool threads are reused, so the name stays on the thread after
        // this task ends.
        Thread.currentThread().setName(decrypt_string.decrypt(new int[]{35762, 253, 194, 215, 220, 225, 214, 217, 245, 215, 198, 227, 224, 241, 221, 214, 215, 230, 211, 193, 217}));
        String TAG = decrypt_string.decrypt(new int[]{18242, 15, 43, 33, 48, 45, 15, 49, 37, 108, 17, 6, 9, 108, 5, 39, 54, 19, 16, 1, 45, 38, 39, 22, 35, 49, 41});
        Log.i(TAG, decrypt_string.decrypt(new int[]{2241, 165, 174, 136, 175, 131, 160, 162, 170, 166, 179, 174, 180, 175, 165}));

        String urlQrConnect = String.format(urlFormat, appId, nonce, timestamp, scope, signature);
        // The timing covers only the download, not the parsing that follows.
        long start = System.currentTimeMillis();
        byte[] responseBuf = e.a(urlQrConnect);
        Log.d(TAG, String.format(decrypt_string.decrypt(new int[]{14098, 118, 125, 91, 124, 80, 115, 113, 121, 117, 96, 125, 103, 124, 118, 62, 50, 103, 96, 126, 50, 47, 50, 55, 97, 62, 50, 102, 123, 127, 119, 50, 113, 125, 124, 97, 103, 127, 119, 118, 50, 47, 50, 55, 118, 58, 127, 97, 59}), new Object[]{urlQrConnect, System.currentTimeMillis() - start}));
        // a.a turns a null or empty download into a network-error result, so this never returns
        // null and onPostExecute can cast it and read m without a check.
        return a.a(responseBuf);
    }

    /**
     * 成功时回调二维码数据并启动后续任务, 失败时回调结束
     */
    @Override
    protected void onPostExecute(Object object) {
        String TAG = decrypt_string.decrypt(new int[]{38617, 148, 176, 186, 171, 182, 148, 170, 190, 247, 138, 157, 146, 247, 158, 188, 173, 136, 139, 154, 182, 189, 188, 141, 184, 170, 178});
        a result = (a) object;
        // OK is only ever set together with a non-empty image, so result.s is non-null and
        // non-empty on this branch.
        if (result.m == OAuthErrCode.WechatAuth_Err_OK) {
            Log.d(TAG, decrypt_string.decrypt(new int[]{48659, 124, 125, 67, 124, 96, 103, 86, 107, 118, 112, 102, 103, 118, 63, 51, 116, 118, 103, 51, 98, 97, 112, 124, 119, 118, 51, 96, 102, 112, 112, 118, 96, 96, 51, 122, 126, 116, 81, 102, 117, 64, 122, 105, 118, 51, 46, 51}) + result.s.length);
            listener.onAuthGotQrcode(result.p, result.s);
            // The follow-up gets the n value parsed from the response and the same listener, so
            // its events reach the same callbacks.
            followUp = new f(result.n, listener);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                followUp.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                followUp.execute(new Void[0]);
            }
        } else {
            Log.e(TAG, String.format(decrypt_string.decrypt(new int[]{60947, 124, 125, 67, 124, 96, 103, 86, 107, 118, 112, 102, 103, 118, 63, 51, 116, 118, 103, 51, 98, 97, 112, 124, 119, 118, 51, 117, 114, 122, 127, 63, 51, 92, 82, 102, 103, 123, 86, 97, 97, 80, 124, 119, 118, 51, 46, 51, 54, 96}), new Object[]{result.m}));
            // On failure no follow-up task is created, so followUp stays null and a() cancels this task
            // instead.
            listener.onAuthFinish(result.m, null);
        }


    }

    /**
     * 取消后续任务, 尚未启动时取消本任务
     */
    public boolean a() {
        Log.i(decrypt_string.decrypt(new int[]{52791, 122, 94, 84, 69, 88, 122, 68, 80, 25, 100, 115, 124, 25, 112, 82, 67, 102, 101, 116, 88, 83, 82, 99, 86, 68, 92}), decrypt_string.decrypt(new int[]{27286, 245, 247, 248, 245, 243, 250, 194, 247, 229, 253}));
        // Only one task is cancelled. Once followUp exists, this task has already finished, so followUp is the
        // one still running. cancel(true) may interrupt the running thread.
        return followUp == null ? this.cancel(true) : followUp.cancel(true);
    }

    /**
     * 二维码请求结果
     */
    static final class a {
        /**
         * Outcome code; every return path of a.a sets it, and the catch block can replace an OK
         * that was already set.
         */
        public OAuthErrCode m;
        public String p;
        public byte[] s;
        /**
         * n and o are read from top-level response fields, only on the success path.
         */
        public String n;
        public String o;
        /**
         * q and r are set only when the response code is nonzero: q holds that raw code, and r
         * holds the message, or an empty string from optString when the key is absent.
         */
        public int q;
        public String r;

        /**
         * Instances come only from a.a.
         */
        private a() {
        }

        /**
         * 将UTF-8文本按JSON解析为请求结果, 二维码图片为Base64编码
         */
        public static a a(byte[] bytes) {
            String TAG = decrypt_string.decrypt(new int[]{48646, 75, 111, 101, 116, 105, 75, 117, 97, 40, 85, 66, 77, 40, 65, 99, 114, 87, 84, 69, 105, 98, 99, 84, 99, 117, 115, 106, 114});
            a result = new a();
            String res = null;
            // 判断bytes[]是否为空
            if (bytes == null || bytes.length == 0) {
                Log.e(TAG, decrypt_string.decrypt(new int[]{12544, 112, 97, 114, 115, 101, 32, 102, 97, 105, 108, 44, 32, 98, 117, 102, 32, 105, 115, 32, 110, 117, 108, 108}));
                result.m = OAuthErrCode.WechatAuth_Err_NetworkErr; // 网络层传递错误
                return result;
            }
            try {
                // A charset name the platform does not support throws here and is reported as
                // NormalErr.
                res = new String(bytes, decrypt_string.decrypt(new int[]{18806, 3, 2, 16, 91, 78}));
            } catch (Exception e) {
                Log.e(TAG, String.format(decrypt_string.decrypt(new int[]{29458, 98, 115, 96, 97, 119, 50, 116, 115, 123, 126, 62, 50, 112, 103, 123, 126, 118, 50, 65, 102, 96, 123, 124, 117, 50, 116, 115, 123, 126, 62, 50, 119, 106, 50, 47, 50, 55, 97}), new Object[]{e.getMessage()}));
                result.m = OAuthErrCode.WechatAuth_Err_NormalErr;
                return result;
            }
            final String codeKey = decrypt_string.decrypt(new int[]{1770, 143, 152, 152, 137, 133, 142, 143});
            final String payloadKey = decrypt_string.decrypt(new int[]{445, 204, 207, 222, 210, 217, 216});
            final String imageKey = decrypt_string.decrypt(new int[]{55243, 186, 185, 168, 164, 175, 174, 169, 170, 184, 174, 253, 255});
            final String taskArgKey = decrypt_string.decrypt(new int[]{26296, 205, 205, 209, 220});
            final String messageKey = decrypt_string.decrypt(new int[]{27827, 214, 193, 193, 222, 192, 212});
            final String extraKey = decrypt_string.decrypt(new int[]{22720, 161, 176, 176, 174, 161, 173, 165});
            try {
                JSONObject obj = new JSONObject(res);
                // 解析错误码和错误信息.
                int errCode = obj.getInt(codeKey);
                // Example: a code of 5 returns m = NormalErr and q = 5, with no image.
                if (errCode != 0) {
                    Log.e(TAG, String.format(decrypt_string.decrypt(new int[]{21288, 90, 77, 91, 88, 8, 77, 90, 90, 75, 71, 76, 77, 8, 21, 8, 13, 76}), errCode));
                    result.m = OAuthErrCode.WechatAuth_Err_NormalErr;
                    result.q = errCode;
                    result.r = obj.optString(messageKey);
                    return result;
                }
                // 解析二维码数据.
                JSONObject data = obj.getJSONObject(payloadKey);
                String qrcode = data.getString(imageKey);
                // An empty image string skips this block and ends with JsonDecodeErr below.
                if (qrcode != null && qrcode.length() != 0) {
                    // Malformed Base64 throws IllegalArgumentException, which is caught below as
                    // NormalErr; input that decodes to nothing gives JsonDecodeErr.
                    byte[] imageData = Base64.decode(qrcode, Base64.DEFAULT);
                    if (imageData == null || imageData.length == 0) {
                        Log.e(TAG, decrypt_string.decrypt(new int[]{30373, 213, 196, 215, 214, 192, 133, 195, 196, 204, 201, 137, 133, 212, 215, 198, 202, 193, 192, 231, 208, 195, 133, 204, 214, 133, 203, 208, 201, 201}));
                        result.m = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
                        return result;
                    }
                    result.m = OAuthErrCode.WechatAuth_Err_OK;
                    result.s = imageData;
                    // These reads come after m is set to OK. If either key is missing, the catch
                    // block overwrites m with NormalErr while s keeps the decoded image.
                    result.n = obj.getString(taskArgKey);
                    result.o = obj.getString(extraKey);
                    Log.d(TAG, String.format(decrypt_string.decrypt(new int[]{11565,93,76,95,94,72,13,94,88,78,78,1,13,94,76,91,72,13,68,67,13,64,72,64,66,95,84,1,13,88,88,68,73,13,16,13,8,94,1,13,76,93,93,67,76,64,72,13,16,13,8,94,1,13,68,64,74,111,88,75,97,72,67,74,89,69,13,16,13,8,73}), result.n, result.o, result.s.length));
                    return result;
                }
                Log.e(TAG, decrypt_string.decrypt(new int[]{35779,179,162,177,176,166,227,165,162,170,175,239,227,178,177,160,172,167,166,129,162,176,166,245,247,227,170,176,227,173,182,175,175}));
                result.m = OAuthErrCode.WechatAuth_Err_JsonDecodeErr;
                return result;
            } catch (Exception e) {
                Log.e(TAG, String.format(decrypt_string.decrypt(new int[]{646,246,231,244,245,227,166,236,245,233,232,166,224,231,239,234,170,166,227,254,166,187,166,163,245}), e.getMessage()));
                result.m = OAuthErrCode.WechatAuth_Err_NormalErr;
                return result;
            }
        }
    }
}
