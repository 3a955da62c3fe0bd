/*
 * Internal OAuthListener that relays one request's events from a d task to the owning a. Each
 * callback logs, then forwards the event to a copy of the owner's listener list. onAuthFinish
 * first clears the owner's d so that a new auth can start. onQrcodeScanned does not forward
 * directly; it posts c to the owner's main-thread handler.
 */
package com.tencent.mm.opensdk.diffdev.a;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部回调, 转发给已注册的监听器
 */
final class b implements OAuthListener {
    /**
     * Owner whose c list, d field and handler these callbacks read and write.
     */
    final a f;

    b(a owner) {
        this.f = owner;
    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        String TAG = decrypt_string.decrypt(new int[]{27960, 117, 81, 91, 74, 87, 117, 75, 95, 22, 107, 124, 115, 22, 116, 81, 75, 76, 93, 86, 93, 74, 111, 74, 89, 72, 72, 93, 74});
        // errCode must be non-null, since toString is called on it for the log.
        Log.d(TAG, String.format(decrypt_string.decrypt(new int[]{60228, 43, 42, 5, 49, 48, 44, 2, 45, 42, 45, 55, 44, 104, 100, 33, 54, 54, 7, 43, 32, 33, 100, 121, 100, 97, 55, 104, 100, 37, 49, 48, 44, 7, 43, 32, 33, 100, 121, 100, 97, 55}), new Object[]{errCode.toString(), authCode}));
        // 清理任务
        f.d = null;
        // 复制一份, 避免回调中修改监听器列表
        List<OAuthListener> listeners = new ArrayList<OAuthListener>();
        listeners.addAll(f.c);
        for (OAuthListener listener : listeners) {
            listener.onAuthFinish(errCode, authCode);
        }
    }

    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        String TAG = decrypt_string.decrypt(new int[]{43512, 181, 145, 155, 138, 151, 181, 139, 159, 214, 171, 188, 179, 214, 180, 145, 139, 140, 157, 150, 157, 138, 175, 138, 153, 136, 136, 157, 138});
        Log.d(TAG, decrypt_string.decrypt(new int[]{7339, 196, 197, 234, 222, 223, 195, 236, 196, 223, 250, 217, 200, 196, 207, 206, 135, 139, 218, 217, 200, 196, 207, 206, 226, 198, 204, 251, 202, 223, 195, 139, 150, 139}) + s);
        List<OAuthListener> listeners = new ArrayList<OAuthListener>();
        // Every listener receives the same byte array instance, not a copy.
        listeners.addAll(f.c);
        for (OAuthListener listener : listeners) {
            listener.onAuthGotQrcode(s, bytes);
        }
    }

    @Override
    public void onQrcodeScanned() {
        Log.d(decrypt_string.decrypt(new int[]{35202, 207, 235, 225, 240, 237, 207, 241, 229, 172, 209, 198, 201, 172, 206, 235, 241, 246, 231, 236, 231, 240, 213, 240, 227, 242, 242, 231, 240}), decrypt_string.decrypt(new int[]{62281, 38, 39, 24, 59, 42, 38, 45, 44, 26, 42, 40, 39, 39, 44, 45}));
        // Nothing is delivered when the owner never created its handler; a.auth creates it before
        // starting any task that uses this listener.
        if (f.handler != null) {
            // 回调返回UI线程
            f.handler.post(new c(this));
        }
    }


}
