package com.tencent.mm.opensdk.diffdev.a;

import com.tencent.mm.opensdk.diffdev.OAuthErrCode;

/** Reaches the package-private fetch and poll-answer parser of the QR login for the tests. */
public final class PollProbe {
    public static byte[] fetch(String url) {
        return e.a(url);
    }

    public static OAuthErrCode poll(byte[] answer) {
        return f.a.b(answer).m;
    }
}
