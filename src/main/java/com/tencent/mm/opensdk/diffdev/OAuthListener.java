package com.tencent.mm.opensdk.diffdev;

/**
 * Told of a QR login's steps: the QR image, the scan, and the result with its auth code.
 */
public interface OAuthListener {
    void onAuthGotQrcode(String qrcodeImgPath, byte[] imgBuf);

    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
