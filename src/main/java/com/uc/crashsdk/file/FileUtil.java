/*
 * Provides static file, process and environment helpers for the crash SDK, plus facts about the
 * running app cached in static fields. Most read and write helpers catch their own errors, log
 * them through logError and return null, false, a default or partial data instead of throwing.
 * init must run first to capture the Context, the ApplicationInfo directories and one extra field
 * read by reflection. loadPathInfo runs two external commands at most once, caches a resolved path
 * and its info, and then passes both to native code through syncToJni. It runs lazily from the
 * getters, or 15 seconds after scheduleLoad.
 */
package com.uc.crashsdk.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.common.decrypt_string;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;

public class FileUtil {
   private static Context context;
   private static String dataDir;
   private static String sourceDir;
   private static String appInfoExtra;
   private static String resolvedPath;
   private static String pathInfo;
   /**
    * Volatile so the unlocked first check in loadPathInfo sees the value written inside the
    * synchronized block.
    */
   private static volatile boolean initialized;
   /**
    * Guards the one-time work in loadPathInfo.
    */
   private static final Object lock = new Object();
   private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   /**
    * Copies in 512 KiB chunks, creating the target's parent directory first. If target is an
    * existing directory, the copy lands inside it under the source's name. Unlike the other
    * helpers, IOExceptions reach the caller, but both streams are still closed.
    */
   public static void copyFile(File source, File target) throws IOException {
      byte[] buffer = new byte[524288];
      // Precondition: target must include a parent path component, because a bare name has no
      // parent to check.
      File parent = target.getParentFile();
      if(!parent.exists()) {
         parent.mkdirs();
      }

      if(target.isDirectory()) {
         target = new File(target, source.getName());
      }

      FileInputStream input = null;
      OutputStream output = null;

      try {
         input = new FileInputStream(source);
         output = new FileOutputStream(target);

         int read;
         while((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
         }
      } finally {
         closeQuietly(input);
         closeQuietly(output);
      }

   }

   /**
    * Deletes depth-first and stops at the first child that cannot be removed, returning false and
    * leaving the remaining entries and the directory in place. A null list() falls through to
    * deleting the directory itself.
    */
   public static boolean deleteRecursively(File file) {
      if(file.isDirectory()) {
         String[] children = file.list();
         if(children != null) {
            for(String child : children) {
               if(!deleteRecursively(new File(file, child))) {
                  return false;
               }
            }
         }
      }

      return file.delete();
   }

   public static void writeDefaultText(File file) {
      writeString(file, decrypt_string.decrypt(new int[]{63440}));
   }

   /**
    * Returns the whole file decoded with the platform default charset. A missing file, or any read
    * error, returns the fixed default string, because result is replaced only after the loop
    * finishes.
    */
   public static String readFileText(File file) {
      String result = decrypt_string.decrypt(new int[]{6678});
      if(!file.exists()) {
         return result;
      } else {
         FileInputStream input = null;

         try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[256];
            ByteArrayOutputStream builder = new ByteArrayOutputStream();

            int read;
            // read returns -1 at end of file, so the test against zero ends the loop there.
            while((read = input.read(buffer)) > 0) {
               builder.write(buffer, 0, read);
            }

            result = builder.toString();
         } catch (Throwable error) {
            logError(error);
         } finally {
            closeQuietly(input);
         }

         return result;
      }
   }

   /**
    * Reads at most the first 64 bytes and logs any failure.
    */
   public static String readFileHeader(File file) {
      return readFirstBytes(file, 64, true);
   }

   /**
    * Uses a single read call, so the result can be shorter than maxBytes even when the file is
    * longer. Returns null for an empty or missing file, or any error, including a negative
    * maxBytes rejected by the array allocation.
    */
   public static String readFirstBytes(File file, int maxBytes, boolean logErrors) {
      FileInputStream input = null;

      try {
         input = new FileInputStream(file);
         byte[] buffer = new byte[maxBytes];
         int read = input.read(buffer);
         if(read > 0) {
            return new String(buffer, 0, read);
         }
      } catch (Throwable error) {
         if(logErrors) {
            logError(error);
         }
      } finally {
         closeQuietly(input);
      }

      return null;
   }

   /**
    * Returns null when the file is absent or reading throws; the buffer is sized from
    * file.length() cast to int.
    */
   public static byte[] readFileBytes(File file) {
      if(!file.exists()) {
         return null;
      } else {
         FileInputStream input = null;
         byte[] result = null;

         try {
            byte[] buffer = new byte[(int)file.length()];
            input = new FileInputStream(file);
            input.read(buffer);
            result = buffer;
         } catch (Throwable error) {
            logError(error);
         } finally {
            closeQuietly(input);
         }

         return result;
      }
   }

   /**
    * Returns every line read before an error, so a failure partway through yields a partial list
    * rather than null. For example, maxLines 3 on a ten-line file stops after the third line.
    */
   public static ArrayList<String> readLines(File file, int maxLines) {
      ArrayList<String> lines = new ArrayList<>();
      FileReader fileReader = null;
      BufferedReader reader = null;

      try {
         fileReader = new FileReader(file);
         reader = new BufferedReader(fileReader, 512);
         int count = 0;

         // maxLines <= 0 reads the whole file
         do {
            String line = reader.readLine();
            if(line == null) {
               break;
            }

            lines.add(line);
            ++count;
         } while(maxLines <= 0 || count < maxLines);
      } catch (Throwable error) {
         logError(error);
      } finally {
         closeQuietly(fileReader);
         closeQuietly(reader);
      }

      return lines;
   }

   /**
    * Overwrites the file. Returns true only after both write and flush succeed; errors while
    * closing do not change the result.
    */
   public static boolean writeBytes(File file, byte[] data) {
      FileOutputStream output = null;
      boolean success = false;

      try {
         output = new FileOutputStream(file);
         output.write(data);
         output.flush();
         success = true;
      } catch (Throwable error) {
         logError(error);
      } finally {
         closeQuietly(output);
      }

      return success;
   }

   /**
    * Truncates the file and writes with the platform default charset. A null text throws inside
    * the try and yields false. FileWriter buffers, so the bytes reach the file when closeQuietly
    * closes it.
    */
   public static boolean writeString(File file, String text) {
      FileWriter writer = null;
      boolean success = false;

      try {
         writer = new FileWriter(file);
         writer.write(text, 0, text.length());
         success = true;
      } catch (Throwable error) {
         logError(error);
      } finally {
         closeQuietly(writer);
      }

      return success;
   }

   /**
    * Close failures are printed whatever the debug setting is, unlike logError.
    */
   public static void closeQuietly(Closeable closeable) {
      if(closeable != null) {
         try {
            closeable.close();
         } catch (Throwable error) {
            logErrorAlways(error);
         }
      }

   }

   /**
    * Reads through FileCipher.readDecryptedFile. Blank or missing content returns defaultValue.
    * With requirePrefix, the trimmed content is kept only when its lowercase form starts with a
    * fixed prefix; otherwise the content is returned untrimmed.
    */
   public static String readFileOrDefault(String path, String defaultValue, boolean requirePrefix) {
      String result = null;
      if((new File(path)).exists()) {
         String content = FileCipher.readDecryptedFile(path);
         if(!isEmpty(content)) {
            if(requirePrefix) {
               String trimmed = content.trim();
               if(trimmed.toLowerCase().startsWith(decrypt_string.decrypt(new int[]{51333, 237, 241, 241, 245}))) {
                  result = trimmed;
               }
            } else {
               result = content;
            }
         }
      }

      if(result == null) {
         result = defaultValue;
      }

      return result;
   }

   /**
    * Whitespace-only text counts as empty, so "  " gives true.
    */
   public static boolean isEmpty(String text) {
      return text == null || text.trim().length() == 0;
   }

   /**
    * No trimming here, so a buffer holding only spaces is not empty.
    */
   public static boolean isBufferEmpty(StringBuffer buffer) {
      return buffer == null || buffer.length() == 0;
   }

   public static boolean isNotEmpty(String text) {
      return !isEmpty(text);
   }

   /**
    * Never negative. For example, " 42 " gives 42, "-5" gives 0, "abc" gives 0, and a value beyond
    * Long.MAX_VALUE throws NumberFormatException and gives 0.
    */
   public static long parseLongOrZero(String text) {
      long result = 0L;
      if(!isEmpty(text)) {
         try {
            long parsed = Long.parseLong(text.trim());
            if(parsed >= 0L) {
               result = parsed;
            }
         } catch (NumberFormatException ignored) {
            ;
         }
      }

      return result;
   }

   /**
    * Prints only in debug configuration, and swallows anything thrown by the check itself.
    */
   public static void logError(Throwable error) {
      try {
         if(CrashConfig.isDebug()) {
            error.printStackTrace();
         }
      } catch (Throwable ignored) {
         ;
      }

   }

   public static void logErrorAlways(Throwable error) {
      try {
         error.printStackTrace();
      } catch (Throwable ignored) {
         ;
      }

   }

   /**
    * A second call logs a warning but still replaces all cached values. The reflected field is
    * looked up by a fixed name and kept only when it holds a String. A missing field or access
    * failure is logged and leaves appInfoExtra null.
    */
   public static void init(Context appContext) {
      if(context != null) {
         LogUtil.warn(decrypt_string.decrypt(new int[]{35424, 13, 35, 15, 14, 20, 5, 24, 20, 64, 9, 19, 64, 5, 24, 9, 19, 20,
                 5, 4}));
      }

      context = appContext;
      ApplicationInfo appInfo = appContext.getApplicationInfo();
      dataDir = appInfo.dataDir;
      sourceDir = appInfo.sourceDir;
      String fieldName = decrypt_string.decrypt(new int[]{46994, 226, 224, 251, 255, 243, 224, 235, 209, 226, 231, 211, 240,
              251});

      // read a field of ApplicationInfo that is not public API
      try {
         Field field = ApplicationInfo.class.getDeclaredField(fieldName);
         field.setAccessible(true);
         Object value = field.get(appInfo);
         if(value != null && value instanceof String) {
            appInfoExtra = (String)value;
         }
      } catch (Throwable error) {
         logError(error);
      }

   }

   /**
    * Returns null until init has run.
    */
   public static Context getContext() {
      return context;
   }

   public static String getDataDir() {
      return dataDir;
   }

   public static String getSourceDir() {
      return sourceDir;
   }

   /**
    * Falls back to a fixed string when reflection found nothing.
    */
   public static String getAppInfoExtra() {
      String result;
      if(appInfoExtra != null) {
         result = appInfoExtra;
      } else {
         result = decrypt_string.decrypt(new int[]{61388});
      }

      return result;
   }

   /**
    * Checks the path info first, which can trigger loadPathInfo and run external commands on the
    * calling thread; Build.TAGS is checked only if that finds nothing.
    */
   public static boolean hasSystemMarker() {
      boolean result = false;
      if(pathInfoHasMarker()) {
         result = true;
      } else if(buildTagsHaveMarker()) {
         result = true;
      }

      return result;
   }

   /**
    * Plain substring test on Build.TAGS against a fixed marker; a null TAGS gives false.
    */
   public static boolean buildTagsHaveMarker() {
      boolean result = false;
      if(Build.TAGS != null && Build.TAGS.contains(decrypt_string.decrypt(new int[]{63923, 199, 214, 192, 199,
              158, 216, 214, 202, 192}))) {
         result = true;
      }

      return result;
   }

   public static boolean pathInfoHasMarker() {
      boolean result = false;
      String info = getPathInfo();
      if(!isEmpty(info)) {
         // Only the text before the first occurrence of a fixed token is searched for either of
         // two short markers. Because index must be above zero, a token at position 0 or an absent
         // token gives false.
         int index = info.indexOf(decrypt_string.decrypt(new int[]{4863, 223, 141, 144, 144, 139, 223}));
         if(index > 0) {
            String prefix = info.substring(0, index);
            if(prefix.contains(decrypt_string.decrypt(new int[]{37992, 16})) || prefix.contains(decrypt_string.decrypt(new int[]{44185, 234}))) {
               result = true;
            }
         }
      }

      return result;
   }

   /**
    * Triggers the lazy load, then replaces a blank cached value with a fixed fallback.
    */
   public static String getResolvedPath() {
      loadPathInfo();
      String result;
      if(isEmpty(resolvedPath)) {
         result = decrypt_string.decrypt(new int[]{24909});
      } else {
         result = resolvedPath;
      }

      return result;
   }

   public static String getPathInfo() {
      loadPathInfo();
      String result;
      if(isEmpty(pathInfo)) {
         result = decrypt_string.decrypt(new int[]{20141});
      } else {
         result = pathInfo;
      }

      return result;
   }

   /**
    * Posts a CodeTask with id 800, which runTask maps to loadPathInfo, to run after 15000 ms.
    */
   public static void scheduleLoad() {
      HandlerDispatcher.postDelayed(0, new CodeTask(800), 15000L);
   }

   public static void runTask(int taskId) {
      switch(taskId) {
      case 800:
         loadPathInfo();
         break;
      default:
         // Any other id fails here only when assertions are enabled; otherwise it is ignored.
         assert false;
      }

   }

   /**
    * Double-checked locking: the volatile flag lets later callers return without taking the lock.
    * The first command's output must contain a space after position 0 and a fixed token. The path
    * runs from the first '/' after that space to the end, so "x y /a/b" gives "/a/b". The second
    * command is then run on that path.
    */
   private static void loadPathInfo() {
      if(initialized) {
         return;
      }

      synchronized(lock) {
         if(initialized) {
            return;
         }

         String output = execAndReadOutput(new String[]{decrypt_string.decrypt(new int[]{49071, 220, 199}),
                 decrypt_string.decrypt(new int[]{25247, 178, 252}),
                 decrypt_string.decrypt(new int[]{13599, 107, 102, 111, 122, 63, 108, 106})});
         if(!isEmpty(output)) {
            String trimmed = output.trim();
            int spaceIndex = trimmed.indexOf(' ');
            if(spaceIndex > 0) {
               if(trimmed.contains(decrypt_string.decrypt(new int[]{51024, 127, 35, 37}))) {
                  // the path starts at the first '/' after the first space
                  int slashIndex = trimmed.indexOf('/', spaceIndex + 1);
                  if(slashIndex > 0) {
                     resolvedPath = trimmed.substring(slashIndex);
                     String info = execAndReadOutput(new String[]{decrypt_string.decrypt(new int[]{55473, 221, 194}),
                             decrypt_string.decrypt(new int[]{61430, 219, 154}), resolvedPath});
                     if(!isEmpty(info)) {
                        pathInfo = info.trim();
                     }
                  }
               }
            }
         }

         // Set even when a command failed or nothing was parsed, so the commands never run again
         // and the getters return their fallbacks.
         initialized = true;
      }

      // Called only by the thread that did the load, because the early returns skip it.
      syncToJni();
   }

   /**
    * Does nothing until loading has finished and native mode is on. Calling it again later pushes
    * the cached values once native mode becomes active; null values are passed through as they
    * are.
    */
   public static void syncToJni() {
      if(CrashStateManager.nativeMode && initialized) {
         JNIBridge.set(123, resolvedPath);
         JNIBridge.set(124, pathInfo);
      }

   }

   /**
    * Reads only standard output and joins lines without separators, so the lines "a" and "b"
    * become "ab". The process is destroyed after end of stream, and any failure returns null.
    */
   private static String execAndReadOutput(String[] command) {
      InputStreamReader streamReader = null;
      BufferedReader reader = null;

      try {
         Process process = Runtime.getRuntime().exec(command);
         streamReader = new InputStreamReader(process.getInputStream());
         reader = new BufferedReader(streamReader, 512);
         StringBuilder builder = new StringBuilder();

         String line;
         while((line = reader.readLine()) != null) {
            builder.append(line);
         }

         process.destroy();
         return builder.toString().trim();
      } catch (Throwable error) {
         logError(error);
      } finally {
         closeQuietly(reader);
         closeQuietly(streamReader);
      }

      return null;
   }

   /**
    * Encodes the text with a fixed charset name, digests it with a fixed algorithm, and writes
    * each byte as two lowercase hex characters, high nibble first. A failure in either step breaks
    * to the shared log call below and returns null.
    */
   public static String hashHex(String text) {
      String charsetName = decrypt_string.decrypt(new int[]{10853, 16, 17, 3, 72, 93});

      Exception failure;
      label135: {
         byte[] bytes;
         try {
            bytes = text.getBytes(charsetName);
         } catch (Exception error) {
            failure = error;
            break label135;
         }

         String algorithm = decrypt_string.decrypt(new int[]{59602, 159, 150, 231});

         try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(bytes);
            byte[] hash = digest.digest();
            int length = hash.length;
            StringBuilder builder = new StringBuilder(length * 2);
            int end = length + 0;

            for(int index = 0; index < end; ++index) {
               byte value = hash[index];
               // Masking before shifting handles negative bytes: the byte -1 masked with 240 gives
               // 240, and shifting by 4 gives 15, which is 'f'.
               char high = HEX_DIGITS[(value & 240) >> 4];
               char low = HEX_DIGITS[value & 15];
               builder.append(high);
               builder.append(low);
            }

            return builder.toString();
         } catch (Exception error) {
            failure = error;
         }
      }

      LogUtil.error(decrypt_string.decrypt(new int[]{24452, 231, 246, 229, 247, 236, 247, 224, 239}),
              decrypt_string.decrypt(new int[]{22115, 4, 6, 23, 46, 39, 86, 89, 67}), failure);
      return null;
   }
}
