/*
 * Takes the central directory offset from ApkLayout and reads the 24-byte signing-block footer
 * just before it. It checks the magic, then walks the ID-value pairs to pick the v3 block, or else
 * v2. The chosen block's length-prefixed signers are parsed down to DER certificates, which X.509
 * CertificateFactory decodes into CertEntry objects. A missing block or a missing v2/v3 pair gives
 * an empty list, and bad sizes or truncation throw IOException.
 */
package com.bytedance.sdk.component.panglearmor.probe.signing.scheme.block.reader;

import com.bytedance.sdk.component.panglearmor.apkinfo.ByteSource;
import com.bytedance.sdk.component.panglearmor.apkinfo.CertEntry;
import com.bytedance.sdk.component.panglearmor.probe.signing.layout.ApkLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the signer certificates from the APK signing block (schemes v2 and v3), which sits right
 * before the ZIP central directory.
 */
public final class SignerReader {
    private static final int V2_ID = 0x7109871a;
    private static final int V3_ID = 0xf05368c0;
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    private SignerReader() {
    }

    /** The certificates of every signer; empty when the APK has no signing block. */
    public static List<CertEntry> readSigners(ByteSource source, ApkLayout layout) throws IOException {
        List<CertEntry> result = new ArrayList<>();
        long cdOffset = layout.getCentralDirectoryOffset();
        // Below 32 bytes there is no room for the leading 8-byte size plus the 24-byte footer.
        if (cdOffset < 32) {
            return result;
        }
        // The footer is an 8-byte block size followed by the 16-byte magic.
        ByteBuffer footer = source.read(cdOffset - 24, 24).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 16; i++) {
            if (footer.get(8 + i) != MAGIC[i]) {
                return result;
            }
        }
        long blockSize = footer.getLong(0);
        // The size counts everything after the leading 8-byte size field. For example, a central
        // directory at 4096 with a size of 1000 puts the block start at 3088.
        long start = cdOffset - blockSize - 8;
        if (blockSize < 24 || start < 0 || blockSize > Integer.MAX_VALUE) {
            throw new IOException("bad signing block size");
        }
        // The pairs lie between the leading size field and the footer, which is blockSize - 24
        // bytes.
        ByteBuffer pairs = source.read(start + 8, (int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
        ByteBuffer scheme = null;
        // Each pair needs an 8-byte length and a 4-byte ID, so fewer than 12 bytes cannot hold
        // another pair.
        while (pairs.remaining() >= 12) {
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new IOException("bad signing block entry");
            }
            int id = pairs.getInt();
            ByteBuffer value = slice(pairs, (int) length - 4);
            // A v3 pair replaces whatever was chosen, in any order. A v2 pair is kept only while
            // nothing has been chosen.
            if (id == V3_ID || (id == V2_ID && scheme == null)) {
                scheme = value;
            }
        }
        if (scheme == null) {
            return result;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            ByteBuffer signers = prefixed(scheme);
            while (signers.hasRemaining()) {
                // Each signer is length-prefixed, and its signed data is its first field.
                ByteBuffer signer = prefixed(signers);
                ByteBuffer signedData = prefixed(signer);
                // The first field of the signed data is skipped, and the certificate sequence
                // comes second.
                prefixed(signedData);
                ByteBuffer certificates = prefixed(signedData);
                while (certificates.hasRemaining()) {
                    ByteBuffer der = prefixed(certificates);
                    byte[] bytes = new byte[der.remaining()];
                    der.get(bytes);
                    X509Certificate certificate = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes));
                    result.add(new CertEntry(String.valueOf(certificate.getSubjectDN()), certificate.getEncoded()));
                }
            }
        } catch (CertificateException e) {
            throw new IOException(e);
        }
        return result;
    }

    private static ByteBuffer prefixed(ByteBuffer buffer) throws IOException {
        if (buffer.remaining() < 4) {
            throw new IOException("truncated signing block");
        }
        int length = buffer.getInt();
        // A negative length, from a 32-bit value above Integer.MAX_VALUE, is rejected along with
        // any overrun.
        if (length < 0 || length > buffer.remaining()) {
            throw new IOException("truncated signing block");
        }
        return slice(buffer, length);
    }

    /**
     * The slice shares content with the parent, and the parent's position moves past it.
     * Little-endian is set again because slice() resets the order to big-endian.
     */
    private static ByteBuffer slice(ByteBuffer buffer, int length) {
        ByteBuffer part = buffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        part.limit(length);
        buffer.position(buffer.position() + length);
        return part;
    }
}
