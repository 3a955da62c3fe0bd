package com.tencent.mm.opensdk.diffdev.a;

/**
 * Statuses the QR-login poll answers with: y the code was scanned, z the login was confirmed (the
 * answer carries the auth code), A still waiting.
 */
enum g {
    y(404),
    z(405),
    A(408);

    private final int code;

    g(int code) {
        this.code = code;
    }

    int getCode() {
        return code;
    }
}
