/*
 * Derives the signature bytes that channel broadcasts carry, using a fixed-size slice of the
 * joined inputs.
 */
package com.tencent.mm.opensdk.channel.a;

import com.common.decrypt_string;

public final class b {

    // 拼接内容、标志值、包名和固定后缀，取其中第1到第8个字符计算摘要
    public static byte[] a(String content, int flag, String pkgName) {
        StringBuffer sb = new StringBuffer();
        if (content != null) {
            sb.append(content);
        }
        sb.append(flag).append(pkgName).append(decrypt_string.decrypt(new int[]{10758, 107, 75, 101, 85, 110, 69, 117, 82, 116}));
        // Example: content "ab" with flag 123456789 starts "ab123456789", so characters 1 to 8 are
        // "b1234567".
        return com.tencent.mm.opensdk.utils.b.c(sb.toString().substring(1, 9).getBytes()).getBytes();
    }
}
