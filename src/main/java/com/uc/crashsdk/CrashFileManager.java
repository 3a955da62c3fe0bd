/*
 * Keeps crash statistics as named integer counters in small text state files, and later hands the
 * stored counts to reporting. Each file operation is packed into a CodeTask whose code matches a
 * case of dispatch, and is posted through CrashStateManager.runWithFileLock with the shared lock
 * and the path it touches. writeRecord queues counter increments. processFile and
 * processFileWithStats harvest a file by reporting each positive counter, zeroing it and writing
 * the file back, and saveEntries merges harvested counts into another file. Counter names come
 * from a lazily filled id-to-name table, and initOnce records the launch counters once, called
 * either from processCrashes or from a delayed timer task.
 */
package com.uc.crashsdk;

import android.util.SparseArray;

import com.common.decrypt_string;
import com.uc.crashsdk.file.CodeTask;
import com.uc.crashsdk.file.FileUtil;
import com.uc.crashsdk.file.HandlerDispatcher;
import com.uc.crashsdk.file.LogUtil;
import com.uc.crashsdk.file.ReportHelper;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CrashFileManager {
   /**
    * Passed with every file path to CrashStateManager.runWithFileLock, so each task posted from
    * this class uses this same lock object.
    */
   private static final Object sLock = new Object();
   /**
    * Maps counter ids to the names written in state files; filled by initNames and guarded by
    * synchronizing on the array itself.
    */
   private static final SparseArray<String> sNames = new SparseArray<>();
   /**
    * Guards initOnce, together with the flag below.
    */
   private static final Object sInitLock = new Object();
   /**
    * Set only after the launch records have been queued; it stays false when the skip check stops
    * a run, so a later call tries again.
    */
   private static boolean sInitialized = false;


   /**
    * Adds one to a counter; the same as writeRecord(nameId, 1).
    */
   static void scheduleRecord(int nameId) {
      writeRecord(nameId, 1);
   }

   /**
    * Queues a counter change instead of editing the file here: the id and delta travel in task
    * 751, which dispatch hands to incrementCounter. A zero delta would leave the file unchanged,
    * so it is logged as a warning and dropped.
    */
   static void writeRecord(int nameId, int delta) {
      if(delta == 0) {
         String prefix = decrypt_string.decrypt(new int[] {13643, 10, 47, 47, 107, 56, 63, 42, 63, 107, 45, 36, 57, 107, 63, 50, 59, 46, 107});
         StringBuilder message = new StringBuilder(prefix).append(nameId);
         String suffix = decrypt_string.decrypt(new int[] {55759, 239, 184, 166, 187, 167, 239, 172, 160, 186, 161, 187, 239, 255, 238});
         message.append(suffix);
         LogUtil.warn(message.toString());
         return;
      }

      // The lock key is the current state file path, which is the file incrementCounter edits.
      String statePath = CrashStateManager.getStatePathN();
      Object[] args = new Object[]{Integer.valueOf(nameId), Integer.valueOf(delta)};
      CodeTask task = new CodeTask(751, args);
      postMessage(statePath, task);
   }

   /**
    * Applies one counter change to the current state file. It looks up the name, creates the file
    * if needed, reads it, writes a header when it is empty, adds delta to the stored value and
    * rewrites the whole file. It returns false for an unknown id or any failure, and that result
    * is what dispatch returns for code 751.
    */
   private static boolean incrementCounter(int nameId, int delta) {
      try {
         // A failure to create the crash directory is only logged; the file steps below then fail
         // on their own and are caught.
         CrashStateManager.ensureCrashDir();
      } catch (Throwable e) {
         FileUtil.logError(e);
      }

      try {
         String name = getName(nameId);
         // An id with no entry in the name table has no key in the file, so nothing is written.
         if(name == null) {
            String prefix = decrypt_string.decrypt(new int[] {48294, 245, 210, 199, 210, 134, 210, 223, 214, 195, 134, 200, 201, 210, 134, 195, 222, 207, 213, 210, 213, 156, 134});
            String message = new StringBuilder(prefix).append(nameId).toString();
            String tag = decrypt_string.decrypt(new int[] {17137, 146, 131, 144, 130, 153, 130, 149, 154});
            LogUtil.error(tag, message, (Throwable)null);
            return false;
         }

         File file = new File(CrashStateManager.getStatePathN());
         try {
            if(!file.exists()) {
               file.createNewFile();
            }
         } catch (Throwable e) {
            FileUtil.logError(e);
         }

         StringBuffer buffer = readFile(file);
         // An empty or unreadable file is started over with a header: a one-char marker, the file
         // tag from CrashReporter and a terminator. extractValue later parses this layout.
         if(FileUtil.isBufferEmpty(buffer)) {
            if(buffer == null) {
               buffer = new StringBuffer();
            }

            buffer.append(decrypt_string.decrypt(new int[] {60316, 199}));
            buffer.append(CrashReporter.getFileTag());
            buffer.append(decrypt_string.decrypt(new int[] {3964, 33, 118}));
         }

         // Read, modify, write: a stored value of 4 with a delta of 1 becomes 5. A missing counter
         // reads as 0 and is appended only if the sum is positive.
         setCount(buffer, name, parseCount(buffer, name) + delta);
         return writeFile(file, buffer);
      } catch (Throwable e) {
         FileUtil.logError(e);
         return false;
      }
   }

   /**
    * Returns null when the file is missing or no char buffer could be allocated. Otherwise it
    * returns a buffer holding the result of a single read call, so at most the allocated size
    * (1024 chars when that allocation succeeds) is loaded. A read error is logged, and whatever
    * was appended so far, possibly nothing, is returned.
    */
   private static StringBuffer readFile(File file) {
      if(!file.exists()) {
         return null;
      }

      char[] chars = allocCharBuffer();
      if(chars == null) {
         String tag = decrypt_string.decrypt(new int[] {43297, 66, 83, 64, 82, 73, 82, 69, 74});
         String message = decrypt_string.decrypt(new int[] {31386, 232, 255, 251, 254, 217, 232, 251, 233, 242, 201, 238, 251, 238, 222, 251, 238, 251, 186, 251, 246, 246, 245, 249, 186, 248, 239, 252, 252, 255, 232, 186, 252, 251, 243, 246, 255, 254, 187});
         LogUtil.error(tag, message, (Throwable)null);
         return null;
      }

      StringBuffer buffer = new StringBuffer();
      FileReader reader = null;
      try {
         reader = new FileReader(file);
         int read = reader.read(chars);
         if(read > 0) {
            buffer.append(chars, 0, read);
         }
      } catch (Exception e) {
         FileUtil.logError(e);
      } finally {
         FileUtil.closeQuietly(reader);
      }

      return buffer;
   }

   /**
    * Takes the file tag out of the header written by incrementCounter or saveEntries: the text
    * after the first start marker up to the next terminator. It returns null, with an error log,
    * when the marker or the terminator is missing or the text between them is empty.
    */
   private static String extractValue(StringBuffer buffer) {
      if(buffer == null) {
         return null;
      }

      int start = buffer.indexOf(decrypt_string.decrypt(new int[] {53691, 224}));
      String tag = decrypt_string.decrypt(new int[] {30126, 205, 220, 207, 221, 198, 221, 202, 197});
      if(start < 0) {
         String message = decrypt_string.decrypt(new int[] {61806, 9, 11, 26, 62, 28, 1, 13, 11, 29, 29, 32, 15, 3, 11, 84, 78, 45, 15, 0, 78, 0, 1, 26, 78, 8, 1, 27, 0, 10, 78, 30, 28, 1, 13, 11, 29, 29, 78, 0, 15, 3, 11, 78, 29, 26, 15, 28, 26, 79});
         LogUtil.error(tag, message, (Throwable)null);
         return null;
      }

      // Steps past the one-char marker so the value starts right after it.
      ++start;
      int end = buffer.indexOf(decrypt_string.decrypt(new int[] {60524, 49}), start);
      if(end < 0) {
         String message = decrypt_string.decrypt(new int[] {41821, 58, 56, 41, 13, 47, 50, 62, 56, 46, 46, 19, 60, 48, 56, 103, 125, 30, 60, 51, 125, 51, 50, 41, 125, 59, 50, 40, 51, 57, 125, 45, 47, 50, 62, 56, 46, 46, 125, 51, 60, 48, 56, 125, 56, 51, 57, 124});
         LogUtil.error(tag, message, (Throwable)null);
         return null;
      }

      String value = buffer.substring(start, end);
      if(value.length() <= 0) {
         String message = decrypt_string.decrypt(new int[] {451, 164, 166, 183, 147, 177, 172, 160, 166, 176, 176, 141, 162, 174, 166, 249, 227, 179, 177, 172, 160, 166, 176, 176, 227, 173, 162, 174, 166, 227, 170, 176, 227, 166, 174, 179, 183, 186});
         LogUtil.error(tag, message, (Throwable)null);
         return null;
      }

      return value;
   }

   /**
    * Finds the first occurrence of name, then the separator after it, and parses up to the next
    * terminator or the end of the buffer. A missing name gives 0, as does a missing separator
    * (with a warning), an unparsable number or a negative value, so callers can always add to the
    * result.
    */
   private static int parseCount(StringBuffer buffer, String name) {
      int index = buffer.indexOf(name);
      int count = 0;
      if(index < 0) {
         return 0;
      }

      int nameEnd = index + name.length();
      int separator = buffer.indexOf(decrypt_string.decrypt(new int[] {42003, 46}), nameEnd);
      if(separator < 0) {
         String suffix = decrypt_string.decrypt(new int[] {35769, 153, 213, 208, 215, 220, 153, 215, 214, 205, 153, 218, 214, 215, 205, 216, 208, 215, 153, 158, 132, 158, 152});
         LogUtil.warn(name + suffix);
         return 0;
      }

      int valueStart = separator + 1;
      int valueEnd = buffer.indexOf(decrypt_string.decrypt(new int[] {1798, 12}), valueStart);
      // A counter with no terminator after it, such as one at the end of a short read, is read up
      // to the end of the buffer.
      String value = buffer.substring(valueStart, valueEnd < 0 ? buffer.length() : valueEnd);

      try {
         int parsed = Integer.parseInt(value);
         if(parsed >= 0) {
            count = parsed;
         }
      } catch (NumberFormatException e) {
         FileUtil.logError(e);
      }

      return count;
   }

   /**
    * Writes one counter into the buffer. When the name is absent, a positive count is appended as
    * name, separator, count and terminator, and zero or less is not written at all. When the name
    * is present, the span from the name up to, but not including, the next terminator is replaced,
    * so the existing terminator is kept; with no terminator the replacement runs to the end.
    * Setting 0 on a present counter keeps its entry with value 0 rather than removing it.
    */
   private static void setCount(StringBuffer buffer, String name, int count) {
      int index = buffer.indexOf(name);
      String separator = decrypt_string.decrypt(new int[] {25919, 2});
      String terminator = decrypt_string.decrypt(new int[] {43471, 197});
      if(index < 0) {
         if(count > 0) {
            buffer.append(name).append(separator).append(count).append(terminator);
         }
      } else {
         int end = buffer.indexOf(terminator, index);
         if(end < 0) {
            end = buffer.length();
         }

         buffer.replace(index, end, name + separator + String.valueOf(count));
      }
   }

   /**
    * Overwrites the file with the whole buffer. It returns true only when the write call finished
    * without an exception.
    */
   private static boolean writeFile(File file, StringBuffer buffer) {
      boolean written = false;
      FileWriter writer = null;
      try {
         writer = new FileWriter(file);
         String content = buffer.toString();
         writer.write(content, 0, content.length());
         written = true;
      } catch (Exception e) {
         FileUtil.logError(e);
      } finally {
         FileUtil.closeQuietly(writer);
      }

      return written;
   }

   /**
    * Harvests a state file for code 752. Each known counter with a positive value goes to
    * ReportHelper.addStats under the file tag, is remembered in a name-to-count map and is reset
    * to 0. It returns true whenever the tag was found, even if no counter was positive, and false
    * for an empty file or a missing tag.
    */
   private static boolean processFile(String path) {
      File file = new File(path);
      StringBuffer buffer = readFile(file);
      if(FileUtil.isBufferEmpty(buffer)) {
         return false;
      }

      String fileTag = extractValue(buffer);
      StringBuffer log = null;
      if(fileTag != null && fileTag.length() > 0) {
         // Iterates a clone of the name table, so the table lock is not held during file and
         // reporting work.
         SparseArray<String> names = copyNames();
         HashMap<String, Integer> counts = new HashMap<>();
         boolean debug = CrashConfig.isDebug();
         String lineEnd = decrypt_string.decrypt(new int[] {57649, 59});
         if(debug) {
            log = new StringBuffer();
            log.append(decrypt_string.decrypt(new int[] {44439, 229, 242, 231, 248, 229, 227, 212, 229, 246, 228, 255, 196, 227, 246, 227, 222, 250, 231, 251, 173, 183, 231, 229, 248, 244, 242, 228, 228, 217, 246, 250, 242, 173, 183}));
            log.append(fileTag + lineEnd);
         }

         boolean changed = false;
         try {
            for(int i = 0; i < names.size(); ++i) {
               int nameId = names.keyAt(i);
               String name = names.get(nameId);
               int count = parseCount(buffer, name);
               if(count > 0) {
                  if(debug) {
                     log.append(decrypt_string.decrypt(new int[] {43531, 101, 106, 102, 110, 49, 43})).append(name);
                     log.append(decrypt_string.decrypt(new int[] {38806, 186, 182, 253, 243, 239, 172, 182})).append(nameId);
                     log.append(decrypt_string.decrypt(new int[] {17478, 106, 102, 37, 41, 51, 40, 50, 124, 102})).append(count);
                     log.append(lineEnd);
                  }

                  ReportHelper.addStats(fileTag, nameId, count);
                  counts.put(name, count);
                  // Zeroing a counter after handing it over keeps the same events from being
                  // reported again on the next harvest.
                  setCount(buffer, name, 0);
                  changed = true;
               }
            }

            if(debug) {
               LogUtil.debug(log.toString());
            }
         } finally {
            // reported counters were reset, so the file is saved even when a step fails
            if(changed) {
               writeFile(file, buffer);
               if(counts.size() > 0) {
                  // The harvested counts are queued, through reportEntries and task 754, for
                  // merging into the file at this path with its suffix stripped.
                  reportEntries(fileTag, counts, CrashStateManager.stripSuffix(path));
               }
            }
         }

         return true;
      }

      String tag = decrypt_string.decrypt(new int[] {38531, 224, 241, 226, 240, 235, 240, 231, 232});
      String message = decrypt_string.decrypt(new int[] {51800, 42, 61, 40, 55, 42, 44, 27, 42, 57, 43, 48, 11, 44, 57, 44, 17, 53, 40, 52, 98, 120, 40, 42, 55, 59, 61, 43, 43, 120, 54, 57, 53, 61, 120, 49, 43, 120, 49, 54, 46, 57, 52, 49, 60});
      LogUtil.error(tag, message, (Throwable)null);
      return false;
   }

   /**
    * Checks its inputs and queues task 754, so saveEntries runs under the lock for the target
    * path. An empty map returns at once, and an empty tag or path is logged and dropped.
    */
   private static void reportEntries(String fileTag, HashMap<String, Integer> counts, String path) {
      if(counts.size() <= 0) {
         return;
      }

      boolean tagEmpty = FileUtil.isEmpty(fileTag);
      String tag = decrypt_string.decrypt(new int[] {64627, 16, 1, 18, 0, 27, 0, 23, 24});
      if(tagEmpty) {
         String message = decrypt_string.decrypt(new int[] {4147, 80, 82, 80, 91, 86, 97, 86, 67, 92, 65, 71, 86, 87, 96, 71, 82, 71, 64, 117, 92, 65, 112, 82, 95, 95, 81, 82, 80, 88, 9, 19, 67, 65, 92, 80, 86, 64, 64, 125, 82, 94, 86, 19, 90, 64, 19, 93, 70, 95, 95});
         LogUtil.error(tag, message, (Throwable)null);
         return;
      }

      if(FileUtil.isEmpty(path)) {
         String message = decrypt_string.decrypt(new int[] {45724, 255, 253, 255, 244, 249, 206, 249, 236, 243, 238, 232, 249, 248, 207, 232, 253, 232, 239, 218, 243, 238, 223, 253, 240, 240, 254, 253, 255, 247, 166, 188, 255, 253, 240, 240, 254, 253, 255, 247, 223, 253, 255, 244, 249, 218, 245, 240, 249, 204, 253, 232, 244, 210, 253, 241, 249, 188, 245, 239, 188, 242, 233, 240, 240});
         LogUtil.error(tag, message, (Throwable)null);
         return;
      }

      Object[] args = new Object[]{fileTag, counts, path};
      CodeTask task = new CodeTask(754, args);
      postMessage(path, task);
   }

   /**
    * Merges counts into the file at path. It creates the file if missing, writes a header with the
    * given tag when the file is empty, and adds each positive count to the stored value, so a
    * stored 2 plus a harvested 3 becomes 5. Zero or negative entries are skipped, and the file is
    * rewritten only if something changed. Errors are only logged.
    */
   private static void saveEntries(String fileTag, HashMap<String, Integer> counts, String path) {
      try {
         CrashStateManager.ensureCrashDir();
      } catch (Throwable e) {
         FileUtil.logError(e);
      }

      try {
         File file = new File(path);
         try {
            if(!file.exists()) {
               file.createNewFile();
            }
         } catch (Throwable e) {
            FileUtil.logError(e);
         }

         StringBuffer buffer = readFile(file);
         if(FileUtil.isBufferEmpty(buffer)) {
            if(buffer == null) {
               buffer = new StringBuffer();
            }

            buffer.append(decrypt_string.decrypt(new int[] {47021, 246}));
            buffer.append(fileTag);
            buffer.append(decrypt_string.decrypt(new int[] {51078, 219, 140}));
         }

         boolean changed = false;
         Iterator<Map.Entry<String, Integer>> iterator = counts.entrySet().iterator();
         while(iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            int count = entry.getValue().intValue();
            if(count > 0) {
               String name = entry.getKey();
               setCount(buffer, name, count + parseCount(buffer, name));
               changed = true;
            }
         }

         if(changed) {
            writeFile(file, buffer);
         }
      } catch (Throwable e) {
         FileUtil.logError(e);
      }
   }

   /**
    * With currentOnly, only the state file from getStatePathO is queued; otherwise each file from
    * listOtherFiles is. Each existing path is posted as task 755 for processFileWithStats. The
    * return counts the posts that returned true, so missing files and a null listing add nothing.
    */
   static int countPendingFiles(boolean currentOnly) {
      if(currentOnly) {
         return removeFile(CrashStateManager.getStatePathO()) ? 1 : 0;
      }

      File[] files = CrashStateManager.listOtherFiles();
      int count = 0;
      if(files != null) {
         for(File file : files) {
            if(removeFile(file.getAbsolutePath())) {
               ++count;
            }
         }
      }

      return count;
   }

   /**
    * Queues processing, not deletion: empty or missing paths return false, and other paths post
    * task 755, which dispatch routes to processFileWithStats.
    */
   private static boolean removeFile(String path) {
      if(FileUtil.isEmpty(path)) {
         return false;
      }

      if(!new File(path).exists()) {
         return false;
      }

      Object[] args = new Object[]{path};
      CodeTask task = new CodeTask(755, args);
      return postMessage(path, task);
   }

   /**
    * Harvests like processFile, but reports through CrashCallbacks.notifyAddCrashStats instead of
    * ReportHelper, and builds no map and queues no merge. It returns true only when at least one
    * counter was positive and reset. It returns false for an empty file, a missing tag or no
    * positive counter.
    */
   private static boolean processFileWithStats(String path) {
      assert path != null;

      File file = new File(path);
      StringBuffer buffer = readFile(file);
      if(FileUtil.isBufferEmpty(buffer)) {
         return false;
      }

      String fileTag = extractValue(buffer);
      StringBuffer log = null;
      if(fileTag != null && fileTag.length() > 0) {
         SparseArray<String> names = copyNames();
         boolean debug = CrashConfig.isDebug();
         String lineEnd = decrypt_string.decrypt(new int[] {65156, 142});
         if(debug) {
            log = new StringBuffer();
            log.append(decrypt_string.decrypt(new int[] {44544, 110, 111, 116, 105, 102, 121, 83, 116, 97, 116, 115, 68, 101, 116, 97, 105, 108, 73, 109, 112, 108, 58, 32, 112, 114, 111, 99, 101, 115, 115, 78, 97, 109, 101, 58, 32}));
            log.append(fileTag + lineEnd);
         }

         boolean changed = false;
         try {
            for(int i = 0; i < names.size(); ++i) {
               int nameId = names.keyAt(i);
               String name = names.get(nameId);
               int count = parseCount(buffer, name);
               if(count > 0) {
                  if(debug) {
                     log.append(decrypt_string.decrypt(new int[] {15272, 198, 201, 197, 205, 146, 136})).append(name);
                     log.append(decrypt_string.decrypt(new int[] {48030, 178, 190, 245, 251, 231, 164, 190})).append(nameId);
                     log.append(decrypt_string.decrypt(new int[] {42187, 231, 235, 168, 164, 190, 165, 191, 241, 235})).append(count);
                     log.append(lineEnd);
                  }

                  CrashCallbacks.notifyAddCrashStats(fileTag, nameId, count);
                  setCount(buffer, name, 0);
                  changed = true;
               }
            }

            if(debug) {
               LogUtil.debug(log.toString());
            }

            if(changed) {
               // After the individual counters, one more notification with id 1000000 and count 0
               // is sent, once per changed file.
               CrashCallbacks.notifyAddCrashStats(fileTag, 1000000, 0);
            }
         } finally {
            // As in processFile, the reset counters are saved in finally, so counters already
            // handed to a callback stay zeroed on disk even if a later callback throws.
            if(changed) {
               writeFile(file, buffer);
            }
         }

         return changed;
      }

      String tag = decrypt_string.decrypt(new int[] {60280, 27, 10, 25, 11, 16, 11, 28, 19});
      String message = decrypt_string.decrypt(new int[] {29523, 61, 60, 39, 58, 53, 42, 0, 39, 50, 39, 32, 23, 54, 39, 50, 58, 63, 26, 62, 35, 63, 105, 115, 35, 33, 60, 48, 54, 32, 32, 115, 61, 50, 62, 54, 115, 58, 32, 115, 58, 61, 37, 50, 63, 58, 55});
      LogUtil.error(tag, message, (Throwable)null);
      return false;
   }

   /**
    * Selects files as countPendingFiles does, but queues each existing file as task 756, which
    * dispatch turns into a deletion.
    */
   static int countStoredFiles(boolean currentOnly) {
      if(currentOnly) {
         return removeStaleFile(CrashStateManager.getStatePathO()) ? 1 : 0;
      }

      File[] files = CrashStateManager.listOtherFiles();
      int count = 0;
      if(files != null) {
         for(File file : files) {
            if(removeStaleFile(file.getAbsolutePath())) {
               ++count;
            }
         }
      }

      return count;
   }

   /**
    * Empty or missing paths return false without posting anything.
    */
   private static boolean removeStaleFile(String path) {
      if(FileUtil.isEmpty(path)) {
         return false;
      }

      if(!new File(path).exists()) {
         return false;
      }

      Object[] args = new Object[]{path};
      CodeTask task = new CodeTask(756, args);
      return postMessage(path, task);
   }

   // halves the size on allocation failure, giving up below 512 chars
   private static char[] allocCharBuffer() {
      // Trace: 1024 is tried first. If it throws, size becomes 512 and is tried once more. A
      // second failure drops size to 256, under the floor, so the loop breaks and null is
      // returned, which readFile treats as unreadable.
      char[] chars = null;
      int size = 1024;

      while(chars == null && size > 0) {
         try {
            chars = new char[size];
         } catch (Throwable e) {
            size /= 2;
            if(size < 512) {
               break;
            }
         }
      }

      return chars;
   }

   /**
    * Every file task goes through here, so all of them share sLock and are keyed by the file they
    * touch; the boolean is whatever runWithFileLock returns.
    */
   private static boolean postMessage(String path, CodeTask task) {
      return CrashStateManager.runWithFileLock(sLock, path, task);
   }

   /**
    * Queues a harvest (task 752) of the file at path, unless ReportHelper.shouldSkip, given the
    * immediate flag and a fixed reason string, says to skip it.
    */
   static boolean submitFile(String path, boolean immediate) {
      String reason = decrypt_string.decrypt(new int[] {1911, 20, 5, 22, 4, 31, 87, 19, 18, 3, 22, 30, 27, 87, 5, 18, 7, 24, 5, 3});
      if(ReportHelper.shouldSkip(immediate, reason)) {
         return false;
      }

      Object[] args = new Object[]{path};
      CodeTask task = new CodeTask(752, args);
      return postMessage(path, task);
   }

   /**
    * Returns null for ids that are not in the table; incrementCounter treats that as an unknown
    * counter.
    */
   private static String getName(int nameId) {
      initNames();
      synchronized(sNames) {
         return sNames.get(nameId);
      }
   }

   /**
    * Returns a clone made under the lock, so callers can iterate without holding the lock, and
    * later changes to the table do not reach them.
    */
   private static SparseArray<String> copyNames() {
      initNames();
      synchronized(sNames) {
         return sNames.clone();
      }
   }

   /**
    * Fills the table only while it is empty, so the entries are added once and repeated calls only
    * lock and check the size. The ids written by initOnce (1, 2, 42, 43, 100 and 101) all have
    * entries.
    */
   private static void initNames() {
      synchronized(sNames) {
         if(sNames.size() == 0) {
            sNames.put(100, decrypt_string.decrypt(new int[] {6931, 96, 103, 114, 97, 103, 76, 99, 101}));
            sNames.put(102, decrypt_string.decrypt(new int[] {25712, 3, 4, 17, 2, 4, 47, 24, 0, 6}));
            sNames.put(1, decrypt_string.decrypt(new int[] {26695, 38, 43, 43, 24, 38, 43, 43}));
            sNames.put(2, decrypt_string.decrypt(new int[] {2743, 214, 219, 219, 232, 209, 208}));
            sNames.put(101, decrypt_string.decrypt(new int[] {6196, 85, 88, 88, 107, 86, 83}));
            sNames.put(3, decrypt_string.decrypt(new int[] {11377, 27, 16, 7, 16, 46, 23, 22}));
            sNames.put(4, decrypt_string.decrypt(new int[] {561, 91, 80, 71, 80, 110, 83, 86}));
            sNames.put(7, decrypt_string.decrypt(new int[] {30547, 61, 50, 39, 58, 37, 54, 12, 53, 52}));
            sNames.put(8, decrypt_string.decrypt(new int[] {1394, 28, 19, 6, 27, 4, 23, 45, 16, 21}));
            sNames.put(27, decrypt_string.decrypt(new int[] {26981, 11, 4, 17, 12, 19, 0, 58, 4, 11, 23, 58, 3, 2}));
            sNames.put(28, decrypt_string.decrypt(new int[] {45857, 79, 64, 85, 72, 87, 68, 126, 64, 79, 83, 126, 67, 70}));
            sNames.put(9, decrypt_string.decrypt(new int[] {38756, 10, 5, 16, 13, 18, 1, 59, 11, 15}));
            sNames.put(10, decrypt_string.decrypt(new int[] {31124, 225, 250, 241, 236, 228, 203, 245, 250, 230}));
            sNames.put(29, decrypt_string.decrypt(new int[] {28876, 185, 162, 169, 180, 188, 147, 160, 163, 187, 161, 169, 161}));
            sNames.put(30, decrypt_string.decrypt(new int[] {47826, 167, 188, 183, 170, 162, 141, 185, 187, 190, 190, 183, 182}));
            sNames.put(31, decrypt_string.decrypt(new int[] {37068, 185, 162, 169, 180, 188, 147, 169, 180, 165, 184}));
            sNames.put(32, decrypt_string.decrypt(new int[] {3675, 46, 53, 62, 35, 43, 4, 41, 62, 40, 47, 58, 41, 47}));
            sNames.put(11, decrypt_string.decrypt(new int[] {25814, 163, 184, 179, 174, 166, 137, 176, 177}));
            sNames.put(12, decrypt_string.decrypt(new int[] {1174, 227, 248, 243, 238, 230, 201, 244, 241}));
            sNames.put(40, decrypt_string.decrypt(new int[] {41271, 86, 89, 69, 104, 81, 80}));
            sNames.put(41, decrypt_string.decrypt(new int[] {29736, 73, 70, 90, 119, 74, 79}));
            sNames.put(42, decrypt_string.decrypt(new int[] {2055, 102, 105, 117, 88, 100, 117, 88, 97, 96}));
            sNames.put(43, decrypt_string.decrypt(new int[] {5451, 42, 37, 57, 20, 40, 57, 20, 41, 44}));
            sNames.put(13, decrypt_string.decrypt(new int[] {11466, 166, 165, 173, 149, 191, 186, 149, 185, 191, 169, 169}));
            sNames.put(14, decrypt_string.decrypt(new int[] {55559, 107, 104, 96, 88, 114, 119, 88, 97, 102, 110, 107}));
            sNames.put(15, decrypt_string.decrypt(new int[] {6599, 171, 168, 160, 152, 162, 170, 183, 179, 190}));
            sNames.put(200, decrypt_string.decrypt(new int[] {27669, 121, 122, 114, 74, 97, 120, 101}));
            sNames.put(16, decrypt_string.decrypt(new int[] {19791, 35, 32, 40, 16, 46, 45, 43, 16, 46, 35, 35}));
            sNames.put(22, decrypt_string.decrypt(new int[] {64499, 159, 156, 148, 172, 146, 145, 151, 172, 145, 134, 154, 159, 135, 154, 157}));
            sNames.put(23, decrypt_string.decrypt(new int[] {15540, 216, 219, 211, 235, 213, 214, 208, 235, 215, 193, 199, 192, 219, 217}));
            sNames.put(17, decrypt_string.decrypt(new int[] {41968, 156, 159, 151, 175, 156, 145, 130, 151, 149}));
            sNames.put(18, decrypt_string.decrypt(new int[] {10185, 165, 166, 174, 150, 188, 185, 150, 168, 165, 165}));
            sNames.put(19, decrypt_string.decrypt(new int[] {18481, 93, 94, 86, 110, 68, 65, 110, 83, 72, 69, 84, 66}));
            sNames.put(20, decrypt_string.decrypt(new int[] {60255, 51, 48, 56, 0, 42, 47, 0, 60, 45, 62, 44, 55}));
            sNames.put(21, decrypt_string.decrypt(new int[] {55139, 15, 12, 4, 60, 22, 19, 60, 0, 22, 16, 23, 12, 14}));
            sNames.put(24, decrypt_string.decrypt(new int[] {10953, 165, 166, 174, 150, 179, 160, 185, 185, 172, 173}));
            sNames.put(201, decrypt_string.decrypt(new int[] {49696, 76, 79, 71, 127, 69, 78, 67, 69, 68}));
            sNames.put(25, decrypt_string.decrypt(new int[] {59043, 207, 204, 196, 252, 209, 198, 205, 194, 206, 198, 199}));
            sNames.put(26, decrypt_string.decrypt(new int[] {13216, 204, 207, 199, 255, 211, 193, 198, 197, 255, 211, 203, 201, 208}));
         }
      }
   }

   /**
    * Entry point for statistics. It returns early when stat reporting is off or in a sandbox
    * process. Otherwise it makes sure the reporter is initialized and stats are loaded. Only for a
    * launch from home does it record the launch counters, queue a harvest of the current state
    * file and ask ReportHelper to report.
    */
   static void processCrashes(boolean immediate) {
      if(!CrashConfig.isEnableStatReport()) {
         return;
      }

      if(CrashStateManager.isSandboxProcess()) {
         return;
      }

      CrashReporter.ensureInitialized();
      if(!ReportHelper.isStatsReady()) {
         ReportHelper.loadStats(immediate);
      }

      if(CrashStateManager.isLaunchedFromHome()) {
         initOnce(immediate);
         // Counters recorded by initOnce are queued before this harvest of the same state file is
         // posted.
         submitFile(CrashStateManager.getStatePathN(), immediate);
         ReportHelper.reportStats(immediate);
      }
   }

   /**
    * Queues a harvest of every marker file without the immediate flag and counts the posts that
    * returned true; a null listing gives 0.
    */
   static int countProcessedFiles() {
      File[] files = CrashStateManager.listMarkerFiles();
      int count = 0;
      if(files != null) {
         for(File file : files) {
            if(submitFile(file.getAbsolutePath(), false)) {
               ++count;
            }
         }
      }

      return count;
   }

   /**
    * Queues task 753, which deletes the file if it exists; the result is whatever the lock helper
    * returns.
    */
   static boolean deleteFileAsync(String path) {
      Object[] args = new Object[]{path};
      CodeTask task = new CodeTask(753, args);
      return postMessage(path, task);
   }

   /**
    * Lists files as countProcessedFiles does, but queues each marker file for deletion instead of
    * a harvest.
    */
   static int countDeletedFiles() {
      File[] files = CrashStateManager.listMarkerFiles();
      int count = 0;
      if(files != null) {
         for(File file : files) {
            if(deleteFileAsync(file.getAbsolutePath())) {
               ++count;
            }
         }
      }

      return count;
   }

   /**
    * Double-checked: the unlocked test skips the lock once initialization has finished. The second
    * test under sInitLock stops a thread that waited while another thread finished it.
    */
   static void initOnce(boolean immediate) {
      if(sInitialized) {
         return;
      }

      synchronized(sInitLock) {
         if(sInitialized) {
            return;
         }

         String reason = decrypt_string.decrypt(new int[] {39143, 132, 149, 134, 148, 143, 199, 131, 130, 147, 134, 142, 139});
         if(ReportHelper.shouldSkip(immediate, reason)) {
            return;
         }

         // The primary marker takes precedence. When it matches, counter 2 is recorded, plus 42 if
         // the native marker check passes, and the secondary check is not made. Otherwise a
         // secondary match records 101 and possibly 43. Counter 1 is added for either match and
         // counter 100 on every completed run, so a primary plus native match queues 2, 42, 1 and
         // 100.
         boolean matched = false;
         if(CrashStateManager.isPrimaryMarkerMatched()) {
            writeRecord(2, 1);
            if(CrashStateManager.checkNativeMarker()) {
               writeRecord(42, 1);
            }
            matched = true;
         } else if(CrashStateManager.isSecondaryMarkerMatched()) {
            writeRecord(101, 1);
            if(CrashStateManager.checkNativeMarker()) {
               writeRecord(43, 1);
            }
            matched = true;
         }

         if(matched) {
            writeRecord(1, 1);
         }

         writeRecord(100, 1);
         sInitialized = true;
      }
   }

   /**
    * Queues timer code 700 on handler 1 with a 3000 ms delay. When it fires, onTimer calls
    * initOnce without the immediate flag, which does nothing if initialization already finished.
    */
   static void scheduleTimer() {
      CodeTask task = new CodeTask(700);
      HandlerDispatcher.postDelayed(1, task, 3000L);
   }

   /**
    * Codes other than 700 are ignored.
    */
   public static void onTimer(int code) {
      if(code == 700) {
         initOnce(false);
      }
   }

   /**
    * Routes the task codes posted by this class to their handlers and returns each handler's
    * result; unknown codes return false. Arguments are unpacked by position and cast, so each code
    * needs the array built by its poster.
    */
   public static boolean dispatch(int code, Object[] args) {
      boolean result;
      switch(code) {
      case 751:
         assert args != null;
         result = incrementCounter(((Integer)args[0]).intValue(), ((Integer)args[1]).intValue());
         break;
      case 752:
         assert args != null;
         result = processFile((String)args[0]);
         break;
      case 753: {
         assert args != null;
         // Returns true when the file existed, whether or not the delete succeeded; code 756 below
         // behaves the same.
         File file = new File((String)args[0]);
         if(file.exists()) {
            file.delete();
            result = true;
         } else {
            result = false;
         }
         break;
      }
      case 754:
         assert args != null;
         // saveEntries logs its own failures, so this code always reports true.
         saveEntries((String)args[0], (HashMap)args[1], (String)args[2]);
         result = true;
         break;
      case 755:
         assert args != null;
         result = processFileWithStats((String)args[0]);
         break;
      case 756: {
         assert args != null;
         File file = new File((String)args[0]);
         if(file.exists()) {
            file.delete();
            result = true;
         } else {
            result = false;
         }
         break;
      }
      default:
         result = false;
      }

      return result;
   }
}
