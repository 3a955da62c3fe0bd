/*
 * Sends a signed broadcast described by an a_2 value. The static method stops early on a null
 * context or an action for which d.b returns true. Otherwise it builds an Intent from the action
 * and copies in the optional Bundle. It then adds fixed-key extras for a flag, the caller's
 * package name, the content and the long value, plus the bytes b.a derives from content, flag and
 * package. Finally it broadcasts the intent with an optional receiver permission.
 */
package com.tencent.mm.opensdk.channel.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.utils.Log;
import com.tencent.mm.opensdk.utils.d;

public final class a {

    // 广播参数
    public static final class a_2 {
        public String action;       // 广播action
        public String a;            // 接收权限名前缀, 可为空
        public Bundle bundle;       // 附加的Bundle数据
        public String content;      // 广播content
        public long b;              // 随广播发送的长整数值
    }

    /**
     * Returns true once sendBroadcast has been called, and false on the two early exits, where no
     * intent is built.
     */
    public static boolean a(Context context, a_2 params) {
        String TAG = decrypt_string.decrypt(new int[]{6589, 240, 212, 222, 207, 210, 240, 206, 218, 147, 238, 249, 246, 147, 240, 240, 216, 206, 206, 220, 218, 216});
        if (context == null) {
            Log.e(TAG, decrypt_string.decrypt(new int[]{41984, 115, 101, 110, 100, 32, 102, 97, 105, 108, 44, 32, 105, 110, 118, 97, 108, 105, 100, 32, 97, 114, 103, 117, 109, 101, 110, 116}));
            return false;
        }

        if (d.b(params.action)) {
            Log.e(TAG, decrypt_string.decrypt(new int[]{3460, 247, 225, 234, 224, 164, 226, 229, 237, 232, 168, 164, 229, 231, 240, 237, 235, 234, 164, 237, 247, 164, 234, 241, 232, 232}));
            return false;
        }

        String permission = null;
        // When d.b(params.a) is true, the permission stays null and sendBroadcast applies no
        // receiver permission; otherwise the permission is params.a followed by a fixed suffix.
        if (!d.b(params.a)) {
            permission = params.a + decrypt_string.decrypt(new int[]{60212, 26, 68, 81, 70, 89, 93, 71, 71, 93, 91, 90, 26, 121, 121, 107, 121, 113, 103, 103, 117, 115, 113});
        }

        Intent intent = new Intent(params.action);
        // The bundle is copied first, so any of its keys that match the fixed keys below are
        // overwritten by the later putExtra calls.
        if (params.bundle != null) {
            intent.putExtras(params.bundle);
        }

        // This flag and pkg are each sent as extras and also fed to b.a, so the signature is
        // derived from the same values the intent carries.
        int flag = 621086720;
        String pkg = context.getPackageName();
        intent.putExtra(decrypt_string.decrypt(new int[]{62830, 49, 3, 3, 11, 29, 29, 15, 9, 11, 49, 29, 10, 5, 56, 11, 28, 29, 7, 1, 0}), flag);
        intent.putExtra(decrypt_string.decrypt(new int[]{25204, 43, 25, 25, 17, 7, 7, 21, 19, 17, 43, 21, 4, 4, 36, 21, 23, 31, 21, 19, 17}), pkg);
        intent.putExtra(decrypt_string.decrypt(new int[]{63355, 36, 22, 22, 30, 8, 8, 26, 28, 30, 36, 24, 20, 21, 15, 30, 21, 15}), params.content);
        intent.putExtra(decrypt_string.decrypt(new int[]{44123, 4, 54, 54, 62, 40, 40, 58, 60, 62, 4, 40, 46, 43, 43, 52, 41, 47, 4, 56, 52, 53, 47, 62, 53, 47, 4, 47, 34, 43, 62}), params.b);

        // 计算并添加签名
        byte[] signature = b.a(params.content, flag, pkg);
        intent.putExtra(decrypt_string.decrypt(new int[]{39891, 140, 190, 190, 182, 160, 160, 178, 180, 182, 140, 176, 187, 182, 176, 184, 160, 166, 190}), signature);
        context.sendBroadcast(intent, permission);

        Log.d(TAG, decrypt_string.decrypt(new int[]{55617, 50, 36, 47, 37, 97, 44, 44, 97, 44, 36, 50, 50, 32, 38, 36, 109, 97, 40, 47, 53, 36, 47, 53, 124}) + intent + decrypt_string.decrypt(new int[]{21044, 24, 20, 68, 81, 70, 89, 9}) + permission);
        return true;
    }
}
