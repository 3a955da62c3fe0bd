/*
 * Produces and checks hex digest fingerprints of files or DataSource contents, hashing either the
 * whole input or a fixed number of evenly spaced blocks. hashFile and hashFileSampled open the
 * file as a RandomAccessDataSource and hand it to computeSampledDigest, which feeds each block
 * through digestSegment into one MessageDigest and, for sampled hashes, prefixes a header that
 * buildSignature builds from the encoded block count and size. compareFile parses a stored
 * fingerprint with parseSignature, recomputes it with the same block layout, and compares either
 * the whole strings or the header fields and digest. Every computation closes its data source when
 * it is done.
 */
package com.ss.android.fingerprint;

import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Objects;

/**
 * Generates approximate local file sample fingerprints.
 *
 * <p>To avoid hashing very large files in full, this class can hash a number of evenly spaced
 * blocks of a file to generate a signature, which is much faster than generating a rigorous file
 * hash.
 */
public class FileHasher {
  /**
   * Lower-case hex digits indexed by nibble value, used by toHex.
   */
  private static final char[] HEX_DIGITS = {
    '0',
    '1',
    '2',
    '3',
    '4',
    '5',
    '6',
    '7',
    '8',
    '9',
    'a',
    'b',
    'c',
    'd',
    'e',
    'f',
  };

  public static String hashFile(File file) {
    // Uses nine blocks of 8192 bytes; since 9 × 8192 = 73728 must not exceed 80% of the length,
    // any input shorter than 92160 bytes is hashed whole.
    return hashFileSampled(file, 9, 8192L);
  }

  public static String hashFileSampled(File file, int blockCount, long blockSize) {
    // Returned when the file is null or missing, or when hashing throws; the exception is printed
    // rather than propagated.
    String fallback = decrypt_string.decrypt(new int[] { 57327 });
    if (file != null) {
      try {
        if (file.exists()) {
          return hashOpenedFile(file, blockCount, blockSize);
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return fallback;
  }

  public static int compareFile(String hash, File file) {
    return compareFile(hash, file, null);
  }

  /**
   * Returns 0 on match, 1 on mismatch, 2 for an empty hash, 3 for an unsupported signature
   * version, 4 for an unparsable hash, 5 for a missing or empty source, 6 when no digest could be
   * computed and 99 on any other error.
   */
  public static int compareFile(String hash, File file, DataSource dataSource) {
    // The data source is closed on the empty-source, unparsable-hash and unsupported-version paths
    // and after hashing; whatever it holds is consumed by this call.
    if (hash == null || hash.length() == 0) {
      return 2;
    }

    try {
      if (dataSource != null) {
        if (dataSource.length() <= 0L) {
          safeClose(dataSource);
          return 5;
        }
      } else if (file == null || !file.exists()) {
        return 5;
      }

      // Left at -1 when the hash has no recognised header, which makes computeSampledDigest fall
      // back to hashing the whole input.
      int blockCount = -1;
      long blockSize = -1L;

      SignatureHeader sh = null;
      try {
        // Parse failures such as a missing field or a non-hex size land here and yield 4.
        sh = parseSignature(hash);
      } catch (Throwable e) {
        if (dataSource != null) safeClose(dataSource);
        return 4;
      }
      if (sh != null) {
        if (sh.version > 1) {
          if (dataSource != null) safeClose(dataSource);
          return 3;
        }
        blockCount = sh.blockCount;
        blockSize = sh.blockSize;
      }

      String current = null;
      try {
        // Exceptions from hashing are printed and leave current null, which is reported as 6.
        current =
            dataSource != null
                ? computeSampledDigest(dataSource, blockCount, blockSize)
                : hashOpenedFile(file, blockCount, blockSize);
      } catch (Throwable e) {
        e.printStackTrace();
      }

      if (current == null || current.length() == 0) {
        return 6;
      }

      // Headerless hashes and version 1 kind 1 hashes are compared as full strings, header
      // included.
      if (sh == null || (sh.version == 1 && sh.kind == 1)) {
        return current.equals(hash) ? 0 : 1;
      }

      // Other kinds compare block count, block size and digest separately; if current carries no
      // header, shFile is null and the result is 1.
      if (sh.digest != null) {
        SignatureHeader shFile = null;
        try {
          shFile = parseSignature(current);
        } catch (Throwable ignored) {
          // ignore
        }

        if (shFile != null
            && sh.blockCount == shFile.blockCount
            && sh.blockSize == shFile.blockSize
            && sh.digest.equals(shFile.digest)) {
          return 0;
        }
      }

      return 1;
    } catch (Throwable e) {
      // Any other throwable, including one from dataSource.length(), maps to 99.
      return 99;
    }
  }

  private static String hashOpenedFile(File file, int blockCount, long blockSize) throws Exception {
    // The data source created here is closed by computeSampledDigest.
    DataSource dataSource = new RandomAccessDataSource(file);
    return computeSampledDigest(dataSource, blockCount, blockSize);
  }

  /**
   * Digests either the whole source or its sampled blocks, and closes the source in the finally
   * block whatever the outcome.
   */
  private static String computeSampledDigest(DataSource dataSource, int blockCount, long blockSize)
      throws Exception {
    MessageDigest md = MessageDigest.getInstance(decrypt_string.decrypt(new int[] { 50232, 117, 124, 13 }));
    if (md == null) {
      return decrypt_string.decrypt(new int[] { 8078 });
    }

    try {
      final long length = dataSource.length();
      String hash = null;

      int fixedBlockCount = blockCount;
      long fixedBlockSize = blockSize;

      // Invalid layouts, or blocks totalling more than 80% of the length, switch to hashing the
      // whole input: for length 50000, 9 × 8192 = 73728 exceeds 40000. A zero length also lands
      // here and digests no bytes.
      if (fixedBlockCount <= 0 || fixedBlockSize <= 0
          || fixedBlockCount * fixedBlockSize > 8 * length / 10) {
        fixedBlockCount = 1;
        fixedBlockSize = length;
      }

      byte[] buf = new byte[8192];
      if (fixedBlockCount == 1 && fixedBlockSize == length) {
        digestSegment(dataSource, md, buf, 0, length);
        hash = toHex(md.digest());
      } else {
        long len = 0;
        // first part
        digestSegment(dataSource, md, buf, 0, fixedBlockSize);

        // middle parts
        if (fixedBlockCount > 2) {
          // Gap between consecutive blocks, chosen so the last block ends at the input's end: for
          // length 100000 and 9 blocks of 8192 it is (100000 − 73728) / 8 = 3284, so the middle
          // blocks start at 11476, 22952 and so on, and the last block at 91808.
          long interval = (length - fixedBlockCount * fixedBlockSize) / (fixedBlockCount - 1);
          int i = 1;
          while (i < fixedBlockCount - 1) {
            len = len + (fixedBlockSize + interval);
            digestSegment(dataSource, md, buf, len, fixedBlockSize);
            i++;
          }
        }

        // end part
        long off = length - fixedBlockSize;
        // A single block shorter than the input digests only the leading block, with no tail
        // block.
        if (fixedBlockCount > 1) {
          digestSegment(dataSource, md, buf, off, fixedBlockSize);
        }

        hash = toHex(md.digest());
        if (fixedBlockCount != 1 || fixedBlockSize != length) {
          // Sampled digests carry their encoded layout so that compareFile can recompute over the
          // same blocks.
          hash = buildSignature(fixedBlockCount, fixedBlockSize) + decrypt_string.decrypt(new int[] { 22820, 31 }) + hash;
        }
      }
      return hash;
    } finally {
      safeClose(dataSource);
    }
  }

  /**
   * Reads exactly inputByteCount bytes from off in buffer-sized chunks; a read that returns zero
   * or less before that count is reached throws IOException with the read, total and expected
   * counts.
   */
  private static void digestSegment(
      DataSource dataSource, MessageDigest md, byte[] buf, long off, long inputByteCount)
      throws IOException {
    dataSource.seek(off, inputByteCount);
    long total = 0;
    while (total < inputByteCount) {
      int len = (int) Math.min(inputByteCount - total, buf.length);
      int read = dataSource.read(buf, 0, len);
      if (read > 0) {
        md.update(buf, 0, read);
        total += read;
      } else {
        String sb = decrypt_string.decrypt(new int[] { 27922, 103, 98, 118, 115, 102, 119, 65, 115, 127, 98, 126, 119, 50, 103, 124, 119, 106, 98, 119, 113, 102, 119, 118, 50, 96, 119, 115, 118, 81, 125, 103, 124, 102, 50, 46, 47, 50, 34, 62, 50, 96, 119, 115, 118, 81, 125, 103, 124, 102, 50, 47, 50 }) + read + decrypt_string.decrypt(new int[] { 56339, 63, 51, 97, 118, 114, 119, 71, 124, 103, 114, 127, 80, 124, 102, 125, 103, 51, 46, 51 }) + total + decrypt_string.decrypt(new int[] { 42287, 3, 15, 92, 78, 66, 95, 67, 74, 124, 70, 85, 74, 15, 18, 15 }) + inputByteCount;
        throw new IOException(sb);
      }
    }
  }

  private static String toHex(byte[] data) {
    Objects.requireNonNull(data, decrypt_string.decrypt(new int[] { 51477, 119, 108, 97, 112, 102, 53, 124, 102, 53, 123, 96, 121, 121 }));
    // Two hex characters per byte, high nibble first; for example, byte 0xA3 gives 'a' then '3'.
    StringBuilder result = new StringBuilder(data.length * 2);
    for (int i = 0; i < data.length; i++) {
      result.append(HEX_DIGITS[((data[i] & 255) >> 4)]);
      result.append(HEX_DIGITS[((data[i] & 255) & 15)]);
    }
    return result.toString();
  }

  /**
   * parseSignature reads this header back by splitting it, so any change to the layout here must
   * be mirrored there.
   */
  private static String buildSignature(int blockCount, long blockSize) {
    StringBuilder result = new StringBuilder();
    result.append(decrypt_string.decrypt(new int[] { 12922, 14, 14, 23, 30, 79, 64, 75, 64, 75, 64 }));
    result.append(encodeSize(blockCount));
    result.append(decrypt_string.decrypt(new int[] { 44243, 180 }));
    result.append(encodeSize(blockSize));
    return result.toString();
  }

  /**
   * Parsed fields of a stored fingerprint; only parseSignature builds instances, and for versions
   * above 1 only version is set.
   */
  public static class SignatureHeader {
    private int version;
    private int kind;
    private int blockCount;
    private long blockSize;
    private String digest;

    private SignatureHeader() {}
  }

  /**
   * Returns null when the signature lacks the expected prefix; missing parts or unparsable numbers
   * throw, which compareFile reports as 4.
   */
  private static SignatureHeader parseSignature(String signature) throws Exception {
    if (!signature.startsWith(decrypt_string.decrypt(new int[] { 48526, 250, 250, 227, 234, 187, 180 }))) {
      return null;
    }
    String[] parts = signature.split(decrypt_string.decrypt(new int[] { 40009, 114 }));
    String[] header = parts[0].split(decrypt_string.decrypt(new int[] { 48066, 248 }));
    SignatureHeader result = new SignatureHeader();
    result.version = Integer.parseInt(header[1]);
    // Newer versions return early so that compareFile can report them as unsupported without
    // parsing the rest.
    if (result.version > 1) {
      return result;
    }
    result.kind = Integer.parseInt(header[2]);

    String[] sizeParts = header[3].split(decrypt_string.decrypt(new int[] { 28389, 130 }));

    result.blockCount = (int) decodeSize(sizeParts[0]);
    result.blockSize = decodeSize(sizeParts[1]);
    result.digest = parts[1];

    return result;
  }

  private static String encodeSize(long size) {
    // Shifts the value left four bits and adds 31 before hex-encoding: 9 becomes 175, written
    // "af", and 8192 becomes 131103, written "2001f".
    return Long.toHexString((size << 4) + 31);
  }

  private static long decodeSize(String s) throws RuntimeException {
    try {
      // Inverts encodeSize: (0xaf − 31) >> 4 = 9. Failures are rethrown as RuntimeException with
      // the input appended.
      return (Long.parseLong(s, 16) - 31) >> 4;

    } catch (Throwable e) {
      throw new RuntimeException(decrypt_string.decrypt(new int[] { 72, 60, 60, 37, 44, 125, 104, 44, 45, 43, 58, 49, 56, 60, 6, 61, 37, 104, 45, 58, 58, 39, 58, 100, 104, 38, 61, 37, 104, 117, 104 }) + s);
    }
  }

  /**
   * Swallows close failures so that cleanup does not replace the caller's result; the return value
   * is always 0.
   */
  private static int safeClose(DataSource dataSource) {
    try {
      dataSource.close();
    } catch (Throwable ignored) {
      // ignore
    }
    return 0;
  }
}
