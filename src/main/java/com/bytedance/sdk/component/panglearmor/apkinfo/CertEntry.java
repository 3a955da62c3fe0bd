package com.bytedance.sdk.component.panglearmor.apkinfo;

/** One signing certificate of an APK: its subject and its DER encoding. */
public class CertEntry {
    private final String subject;
    private final byte[] encoded;

    public CertEntry(String subject, byte[] encoded) {
        this.subject = subject;
        this.encoded = encoded;
    }

    public String getSubject() {
        return subject;
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
