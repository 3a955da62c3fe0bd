/*
 * Reads a file and sends its bytes as a POST body built from fixed fragments plus a
 * caller-supplied magic string, with up to two attempts. The upload path runs uploadFile, then
 * tryUpload, then readFile, then upload. Every failure on that path ends as a false return, never
 * an exception. Separately, encrypt, crypt and encryptRaw route through doAes, and only encrypt
 * adds a length header first. postData is a standalone POST helper that returns the response body,
 * or null on failure.
 */
package com.uc.crashsdk.file;

import com.common.decrypt_string;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CrashUploader {
   private static String status = "";

   /**
    * Adds the 16-byte length header before encrypting, so the encrypted input is 16 bytes longer
    * than data. Decrypting the result through crypt gives the header back at the front, and the
    * caller must strip it.
    */
   public static byte[] encrypt(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      return doAes(data, key, true, false);
   }

   /**
    * Encrypts or decrypts data exactly as given, adding or removing no header. Because the IV is
    * built the same way on every call, output from encrypt or encryptRaw can be decrypted here
    * with the same key.
    */
   public static byte[] crypt(byte[] data, byte[] key, boolean encrypt) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      return doAes(data, key, encrypt, true);
   }

   public static byte[] encryptRaw(byte[] data, byte[] key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      return doAes(data, key, true, true);
   }

   /**
    * Builds a new Cipher on every call from decoded algorithm and transformation names, so no
    * cipher state carries over between calls. The key length must suit the decoded algorithm or
    * init throws InvalidKeyException. Every checked exception passes straight to the caller.
    */
   private static byte[] doAes(byte[] data, byte[] key, boolean encrypt, boolean raw) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
      byte[] iv = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
      IvParameterSpec paramSpec = new IvParameterSpec(iv);
      SecretKeySpec secKey = new SecretKeySpec(key, decrypt_string.decrypt(new int[]{51942, 167, 163, 181}));
      Cipher encoder = Cipher.getInstance(decrypt_string.decrypt(new int[]{30579, 50, 54, 32, 92, 48, 49, 48, 92, 35, 56, 48, 32, 70, 35, 18, 23, 23, 26, 29, 20}));
      // 1 and 2 are the values of Cipher.ENCRYPT_MODE and Cipher.DECRYPT_MODE.
      int mode = encrypt ? 1 : 2;
      encoder.init(mode, secKey, paramSpec);
      if (encrypt) {
         byte[] x;
         if (raw) {
            x = data;
         } else {
            x = addLengthHeader(data);
         }

         return encoder.doFinal(x);
      } else {
         // Decryption returns the plaintext unchanged, so any length header added by encrypt stays
         // in front of the data.
         return encoder.doFinal(data);
      }
   }

   // Prepends a 16-byte header: the little-endian length of src followed by zero padding.
   private static byte[] addLengthHeader(byte[] src) {
      byte[] dst = new byte[src.length + 16];
      int len = src.length;
      // For a 300-byte input (0x12C), bytes 0 to 3 become 0x2C, 0x01, 0x00, 0x00. dst is then 316
      // bytes long, with the data starting at offset 16.
      dst[0] = (byte)(len >> 0 & 255);
      dst[1] = (byte)(len >> 8 & 255);
      dst[2] = (byte)(len >> 16 & 255);
      dst[3] = (byte)(len >> 24 & 255);

      for (int i = 4; i < 16; i++) {
         dst[i] = 0;
      }

      System.arraycopy(src, 0, dst, 16, src.length);
      return dst;
   }

   /**
    * Builds a new 4-byte array on each call, so a caller may modify it or copy it into a larger
    * buffer with writeBytesAt.
    */
   public static byte[] getMagic() {
      byte[] a = new byte[]{0, 0, 0, 0};
      a[0] = '0';
      a[1] = '\u0019';
      a[2] = 6;
      a[3] = '7';
      return a;
   }

   /**
    * Posts params with 5-second connect and read timeouts and returns the whole response body only
    * on HTTP 200. Any other status, or any Throwable, gives null.
    */
   public static byte[] postData(String url, byte[] params) {
      OutputStream os = null;
      InputStream is = null;
      ByteArrayOutputStream baos = null;
      HttpURLConnection conn = null;

      byte[] result;
      try {
         conn = (HttpURLConnection)new URL(url).openConnection();
         conn.setConnectTimeout(5000);
         conn.setReadTimeout(5000);
         conn.setDoInput(true);
         conn.setDoOutput(true);
         conn.setRequestMethod("POST");
         conn.setUseCaches(false);
         String propertyValue = decrypt_string.decrypt(
            new int[]{42674, 211, 194, 194, 222, 219, 209, 211, 198, 219, 221, 220, 157, 202, 159, 197, 197, 197, 159, 212, 221, 192, 223, 159, 199, 192, 222, 215, 220, 209, 221, 214, 215, 214}
         );
         conn.setRequestProperty(decrypt_string.decrypt(new int[]{64792, 91, 119, 118, 108, 125, 118, 108, 53, 76, 97, 104, 125}), propertyValue);
         // This property carries params.length. A null params therefore throws a
         // NullPointerException inside the try, which becomes a null result.
         conn.setRequestProperty(
            decrypt_string.decrypt(new int[]{19533, 14, 34, 35, 57, 40, 35, 57, 96, 1, 40, 35, 42, 57, 37}), String.valueOf(params.length)
         );
         os = conn.getOutputStream();
         os.write(params);
         // getResponseCode sends the request and waits for the reply, so everything must already
         // be written to os before this call.
         if (conn.getResponseCode() == 200) {
            is = conn.getInputStream();
            byte[] currByte = new byte[1024];
            // available() only sizes the initial buffer. The loop below still reads until end of
            // stream.
            baos = new ByteArrayOutputStream(is.available());

            int totalReaded;
            while ((totalReaded = is.read(currByte)) != -1) {
               baos.write(currByte, 0, totalReaded);
            }

            result = baos.toByteArray();
            return result;
         } else {
            result = null;
         }
      } catch (Throwable e) {
         result = null;
         return result;
      } finally {
         // The finally block runs on every path, including the early returns, closing each stream
         // and disconnecting. Errors from disconnect are ignored.
         FileUtil.closeQuietly(os);
         FileUtil.closeQuietly(is);
         FileUtil.closeQuietly(baos);
         if (conn != null) {
            try {
               conn.disconnect();
            } catch (Throwable ignored) {
            }
         }
      }

      return result;
   }

   /**
    * Copies exactly four bytes of val into arr starting at index. The assert is checked only when
    * assertions are enabled. arr needs room for index+4 bytes, or an
    * ArrayIndexOutOfBoundsException is thrown.
    */
   public static void writeBytesAt(byte[] arr, int index, byte[] val) {
      assert val.length == 4;

      for (int i = 0; i < 4; i++) {
         arr[i + index] = val[i];
      }
   }

   /**
    * Returns the whole file or null. Null comes back when the path is not a regular file, when
    * fewer bytes than the file length arrive, or when an exception is thrown, which is logged
    * first.
    */
   private static byte[] readFile(File f) {
      if (!f.isFile()) {
         return null;
      } else {
         Object buffer = null;
         FileInputStream is = null;
         BufferedInputStream bis = null;

         byte[] result;
         try {
            int size = (int)f.length();
            is = new FileInputStream(f);
            bis = new BufferedInputStream(is);
            buffer = new byte[size];
            int index = 0;

            int readed;
            // read may return fewer bytes than requested, so the loop repeats. It stops once size
            // bytes are in the buffer or the stream ends.
            while (index < size && (readed = bis.read((byte[])buffer, index, size - index)) != -1) {
               index += readed;
            }

            // If the file shrank during the read, index stays below size and null is returned.
            // Bytes added beyond the length taken at the start are not read.
            return index == size ? (byte[])buffer : null;
         } catch (Exception e) {
            FileUtil.logErrorAlways(e);
            // nothing is returned after a failed read
            result = null;
         } finally {
            FileUtil.closeQuietly(bis);
            FileUtil.closeQuietly(is);
         }

         return result;
      }
   }

   /**
    * Makes at most two attempts with no pause between them and returns true as soon as one
    * succeeds. After each failed attempt, including the last, it logs a message that contains
    * magic.
    */
   public static boolean uploadFile(File file, String magic, String url) {
      int maxRetry = 2;

      for (int i = 0; i < maxRetry; i++) {
         if (tryUpload(file, magic, url)) {
            return true;
         }

         String msg = new StringBuilder(decrypt_string.decrypt(new int[]{35792, 165, 160, 188, 191, 177, 180, 240, 164, 162, 169, 240, 177, 183, 177, 185, 190, 234, 240}))
            .append(magic)
            .toString();
         LogUtil.info(decrypt_string.decrypt(new int[]{8938, 137, 152, 139, 153, 130, 153, 142, 129}), msg);
      }

      return false;
   }

   /**
    * An empty or unreadable file counts as a failed attempt, with no network request made.
    * Exceptions from reading or uploading are logged and also give false.
    */
   private static boolean tryUpload(File file, String magic, String url) {
      try {
         byte[] data = readFile(file);
         if (data != null && data.length != 0) {
            boolean ret = upload(data, magic, url);
            return ret;
         } else {
            return false;
         }
      } catch (Exception e) {
         FileUtil.logError(e);
         return false;
      }
   }

   /**
    * Sends the bytes unchanged between a text prefix and the tail, with a 10-second connect
    * timeout and a 60-second read timeout. Returns true only after an HTTP 200 reply whose body
    * was read to the end.
    */
   private static boolean upload(byte[] encryptedData, String magic, String url) {
      HttpURLConnection conn = null;
      OutputStream out = null;
      InputStream is = null;
      ByteArrayOutputStream baos = null;
      boolean ret = false;
      String tag = decrypt_string.decrypt(new int[]{20394, 201, 216, 203, 217, 194, 217, 206, 193});
      LogUtil.debug(decrypt_string.decrypt(new int[]{44541, 168, 141, 145, 146, 156, 153, 148, 147, 154, 221, 137, 146, 221}) + url);

      try {
         conn = (HttpURLConnection)new URL(url).openConnection();
         conn.setConnectTimeout(10000);
         conn.setReadTimeout(60000);
         conn.setDoInput(true);
         conn.setDoOutput(true);
         conn.setRequestMethod("POST");
         conn.setUseCaches(false);
         StringBuilder dataPart = new StringBuilder();
         String head = decrypt_string.decrypt(
            new int[]{9014, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 95, 76, 103, 4, 15, 6, 93, 126, 94, 0, 81, 5, 111, 88, 4, 127, 83, 79, 124, 117, 89, 85, 59, 60}
         );
         // head opens the body and tail closes it. tail is written only after the data.
         String tail = decrypt_string.decrypt(
            new int[]{32802, 47, 40, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 75, 88, 115, 16, 27, 18, 73, 106, 74, 20, 69, 17, 123, 76, 16, 107, 71, 91, 104, 97, 77, 65, 15, 15, 47, 40}
         );
         dataPart.append(head);
         dataPart.append(
            decrypt_string.decrypt(
               new int[]{56257, 130, 174, 175, 181, 164, 175, 181, 236, 133, 168, 178, 177, 174, 178, 168, 181, 168, 174, 175, 251, 225, 167, 174, 179, 172, 236, 165, 160, 181, 160, 250, 225, 175, 160, 172, 164, 252, 227, 167, 168, 173, 164, 227, 250}
            )
         );
         dataPart.append(decrypt_string.decrypt(new int[]{53818, 26, 92, 83, 86, 95, 84, 91, 87, 95, 7, 24}));
         // magic is placed in the prefix between decoded fragments, so it appears in the body as
         // well as in a request property below.
         dataPart.append(magic);
         dataPart.append(decrypt_string.decrypt(new int[]{64482, 192, 239, 232}));
         dataPart.append(
            decrypt_string.decrypt(
               new int[]{15709, 30, 50, 51, 41, 56, 51, 41, 112, 9, 36, 45, 56, 103, 125, 60, 45, 45, 49, 52, 62, 60, 41, 52, 50, 51, 114, 50, 62, 41, 56, 41, 112, 46, 41, 47, 56, 60, 48, 80, 87}
            )
         );
         dataPart.append(decrypt_string.decrypt(new int[]{42713, 212, 211}));
         // 40 is the length of the trailing part written after the data
         int totalLength = dataPart.length() + 40 + encryptedData.length;
         conn.setRequestProperty(
            decrypt_string.decrypt(new int[]{979, 144, 188, 189, 167, 182, 189, 167, 254, 135, 170, 163, 182}),
            decrypt_string.decrypt(
               new int[]{60383, 178, 170, 179, 171, 182, 175, 190, 173, 171, 240, 185, 176, 173, 178, 242, 187, 190, 171, 190, 228, 255, 189, 176, 170, 177, 187, 190, 173, 166, 226, 242, 242, 242, 242, 242, 242, 242, 242, 242, 242, 182, 165, 142, 237, 230, 239, 180, 151, 183, 233, 184, 236, 134, 177, 237, 150, 186, 166, 149, 156, 176, 188}
            )
         );
         conn.setRequestProperty(
            decrypt_string.decrypt(new int[]{39124, 151, 187, 186, 160, 177, 186, 160, 249, 144, 189, 167, 164, 187, 167, 189, 160, 189, 187, 186}),
            new StringBuilder(
                  decrypt_string.decrypt(
                     new int[]{55453, 251, 242, 239, 240, 176, 249, 252, 233, 252, 166, 189, 243, 252, 240, 248, 160, 191, 251, 244, 241, 248, 191, 166, 189, 251, 244, 241, 248, 243, 252, 240, 248, 160}
                  )
               )
               .append(magic)
               .toString()
         );
         // This property carries totalLength, so the three writes below must add up to that count.
         conn.setRequestProperty(
            decrypt_string.decrypt(new int[]{37038, 237, 193, 192, 218, 203, 192, 218, 131, 226, 203, 192, 201, 218, 198}),
            String.valueOf(totalLength)
         );
         // The write order (prefix, data, tail) matches the layout counted in totalLength.
         out = conn.getOutputStream();
         out.write(dataPart.toString().getBytes());
         out.write(encryptedData);
         out.write(tail.getBytes());
         // This call sends the request and blocks until the reply arrives or the 60-second read
         // timeout expires. The response code is then logged under tag.
         int respCode = conn.getResponseCode();
         LogUtil.info(tag, new StringBuilder(decrypt_string.decrypt(new int[]{62717, 175, 152, 142, 141, 146, 147, 142, 152, 221, 158, 146, 153, 152, 199, 221})).append(respCode).toString());
         if (respCode == 200) {
            is = conn.getInputStream();
            byte[] currByte = new byte[1024];
            baos = new ByteArrayOutputStream(is.available());

            int totalReaded;
            while ((totalReaded = is.read(currByte)) != -1) {
               baos.write(currByte, 0, totalReaded);
            }

            byte[] bytes = baos.toByteArray();
            if (bytes != null) {
               LogUtil.info(
                  tag, new StringBuilder(decrypt_string.decrypt(new int[]{42021, 105, 74, 66, 5, 80, 85, 73, 74, 68, 65, 5, 87, 64, 86, 85, 74, 75, 86, 64, 31, 5}))
                     .append(new String(bytes))
                     .toString()
               );
               // ret becomes true only here. A failure while reading the body after a 200 status
               // leaves it false.
               ret = true;
            }
         }
      } catch (Throwable e) {
         // Any Throwable, including one from connection setup, is logged and leaves ret false. The
         // finally block still closes the streams and the connection.
         FileUtil.logErrorAlways(e);
      } finally {
         FileUtil.closeQuietly(out);
         FileUtil.closeQuietly(is);
         FileUtil.closeQuietly(baos);
         if (conn != null) {
            try {
               conn.disconnect();
            } catch (Throwable ignored) {
            }
         }
      }

      return ret;
   }
}
