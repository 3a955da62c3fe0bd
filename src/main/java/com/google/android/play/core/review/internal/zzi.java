/*
 * Logger that prefixes each message with the process uid, the pid and a caller tag. Each level
 * method checks Log.isLoggable for a fixed tag. When that level is enabled, it formats the message
 * through zze and returns the result of the Log call; otherwise it returns 0.
 */
package com.google.android.play.core.review.internal;

import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class zzi {

  private static String zze(String tag, String format, Object... args) {
    // With no arguments the text is used unchanged, so a literal '%' needs no escaping.
    if (args.length > 0) {
      try {
        // Locale.US keeps number formatting the same on every device locale.
        format = String.format(Locale.US, format, args);
      } catch (IllegalFormatException e) {
        Log.e(
            decrypt_string.decrypt(new int[]{8068, 212, 232, 229, 253, 199, 235, 246, 225}),
            decrypt_string.decrypt(new int[]{60232, 29, 38, 41, 42, 36, 45, 104, 60, 39, 104, 46, 39,
                58, 37, 41, 60, 104}).concat(String.valueOf(format)),
            e);
        // When formatting fails, the raw pattern is kept and the arguments are appended joined, so
        // no value is lost. For example, "x=%d" with argument "a" throws
        // IllegalFormatConversionException and lands here.
        String formattedArgs = TextUtils.join(decrypt_string.decrypt(new int[]{21732, 200, 196}),
            args);
        format = format + decrypt_string.decrypt(new int[]{58054, 230, 157}) + formattedArgs
            + decrypt_string.decrypt(new int[]{37351, 186});
      }
    }
    // The prefix passed as tag always leads the returned text.
    return tag + decrypt_string.decrypt(new int[]{64707, 227, 249, 227}) + format;
  }

  private final String zza;

  public zzi(String tag) {
    // The uid and pid are read once, so the prefix stays fixed for the life of this instance.
    int myUid = android.os.Process.myUid();
    int myPid = android.os.Process.myPid();
    StringBuilder sb = new StringBuilder(
        decrypt_string.decrypt(new int[]{35910, 19, 15, 2, 124, 102, 29}));
    sb.append(myUid);
    sb.append(decrypt_string.decrypt(new int[]{17210, 103, 26, 26, 106, 115, 126, 0, 26, 97}));
    sb.append(myPid);
    sb.append(decrypt_string.decrypt(new int[]{59187, 110, 19}));
    // The caller's tag goes last in the prefix that zze puts before every message.
    this.zza = sb.toString().concat(tag);
  }

  public final int zza(String message, Object... args) {
    String tag = decrypt_string.decrypt(new int[]{49020, 44, 16, 29, 5, 63, 19, 14, 25});
    // When this level is off, nothing is formatted and 0 is returned; otherwise the result of
    // Log.e is returned.
    if (Log.isLoggable(tag, Log.ERROR)) {
      return Log.e(tag, zze(this.zza,
          decrypt_string.decrypt(new int[]{12059, 75, 119, 122, 98, 59, 72, 111, 116, 105, 126, 59, 122, 107,
              107, 59, 114, 104, 59, 126, 114, 111, 115, 126, 105, 59, 117, 116, 111, 59, 114, 117, 104, 111, 122,
              119, 119, 126, 127, 59, 116, 105, 59, 117, 116, 111, 59, 111, 115, 126, 59, 116, 125, 125, 114, 120,
              114, 122, 119, 59, 109, 126, 105, 104, 114, 116, 117}), args));
    }
    return 0;
  }

  public final int zzb(Throwable cause, String message, Object... args) {
    String tag = decrypt_string.decrypt(new int[]{33423, 223, 227, 238, 246, 204, 224, 253, 234});
    if (Log.isLoggable(tag, Log.ERROR)) {
      // The throwable is passed on so Log prints its stack trace after the message.
      return Log.e(tag, zze(this.zza, message, args), cause);
    }
    return 0;
  }

  public final int zzc(String message, Object... args) {
    String tag = decrypt_string.decrypt(new int[]{55144, 56, 4, 9, 17, 43, 7, 26, 13});
    // The same gate at INFO level.
    if (Log.isLoggable(tag, Log.INFO)) {
      return Log.i(tag, zze(this.zza, message, args));
    }
    return 0;
  }

  public final int zzd(String message, Object... args) {
    String tag = decrypt_string.decrypt(new int[]{48526, 222, 226, 239, 247, 205, 225, 252, 235});
    // The same gate at WARN level.
    if (Log.isLoggable(tag, Log.WARN)) {
      return Log.w(tag, zze(this.zza, message, args));
    }
    return 0;
  }
}
