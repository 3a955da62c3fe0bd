/*
 * Static helpers that read the device's connectivity state and measure latency to a host by
 * running ping. getNetworkTypeName maps the numeric code from getNetworkType to a decrypted label.
 * The two ping methods share one path: extractHost reduces the input to a host, buildPingCommand
 * builds the command line, execCommand runs it and returns its text, and the caller parses numbers
 * out of that text. No state is shared between calls.
 */
package com.bytedance.sdk.component.trace.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.regex.Pattern;

/**
 * 获取网络状态
 **/
public class NetworkUtils {

  public static boolean isNetworkConnected(Context context) {
    // The decrypted name is the system service key, and the result is cast to ConnectivityManager.
    // A thrown error, including a failed cast, is logged and the method returns false.
    String key = decrypt_string.decrypt(new int[]{65081, 90, 86, 87, 87, 92, 90, 77, 80, 79, 80, 77, 64});
    try {
      ConnectivityManager cm = (ConnectivityManager) context.getSystemService(key);
      if (cm == null) {
        return false;
      } else {
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
          // A single network in the CONNECTED or CONNECTING state is enough, so a link that is
          // still coming up already counts as connected.
          for (NetworkInfo ni : info) {
            if (ni.getState() == NetworkInfo.State.CONNECTED
                    || ni.getState() == NetworkInfo.State.CONNECTING) {
              return true;
            }
          }
        }
      }
    } catch (Throwable e) {
      Log.e(decrypt_string.decrypt(new int[]{17715, 90, 84, 93, 92, 65, 86, 87}), e.toString());
    }

    return false;
  }

  /**
   * 网络的类型：0 无网络，1 未知，2 2G，3 3G，4 WIFI，5 4G
   */
  public static int getNetworkType(Context context) {
    // Starts at 1, so a path that sets nothing else reports unknown.
    int netType = 1; // 未知网络
    String nk = decrypt_string.decrypt(new int[]{10186, 169, 165, 164, 164, 175, 169, 190, 163, 188, 163, 190, 179});
    try {
      ConnectivityManager connectivityManager =
              (ConnectivityManager) context.getSystemService(nk);
      // If connectivityManager is null, this call throws, and the catch turns the result into 1
      // rather than 0.
      NetworkInfo info = connectivityManager.getActiveNetworkInfo();
      if (info != null && info.isAvailable()) {
        switch (info.getType()) {
          case ConnectivityManager.TYPE_WIFI:
            return 4;
          case ConnectivityManager.TYPE_MOBILE:
            String tele = decrypt_string.decrypt(new int[]{22408, 248, 224, 231, 230, 237});
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(tele);
            // The mobile class comes from TelephonyManager's radio type, not from NetworkInfo. For
            // example, NETWORK_TYPE_EDGE gives 2, UMTS gives 3 and LTE gives 5.
            switch (telephonyManager.getNetworkType()) {
              case TelephonyManager.NETWORK_TYPE_1xRTT:
              case TelephonyManager.NETWORK_TYPE_CDMA:
              case TelephonyManager.NETWORK_TYPE_EDGE:
              case TelephonyManager.NETWORK_TYPE_GPRS:
              case TelephonyManager.NETWORK_TYPE_IDEN:
              case TelephonyManager.NETWORK_TYPE_GSM:
                netType = 2;
                break;
              case TelephonyManager.NETWORK_TYPE_HSPA:
              case TelephonyManager.NETWORK_TYPE_HSDPA:
              case TelephonyManager.NETWORK_TYPE_HSPAP:
              case TelephonyManager.NETWORK_TYPE_HSUPA:
              case TelephonyManager.NETWORK_TYPE_UMTS:
              case TelephonyManager.NETWORK_TYPE_EHRPD:
              case TelephonyManager.NETWORK_TYPE_EVDO_0:
              case TelephonyManager.NETWORK_TYPE_EVDO_A:
              case TelephonyManager.NETWORK_TYPE_EVDO_B:
              case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                netType = 3;
                break;
              case TelephonyManager.NETWORK_TYPE_LTE:
              case TelephonyManager.NETWORK_TYPE_IWLAN:
              case 19: // LTE_CA
                netType = 5;
                break;
              default:
                // Unlisted radio types fall back to a case-insensitive match of the NetworkInfo
                // subtype name against three decrypted names. A match gives 3; an empty or
                // unmatched name gives 1.
                String subtypeName = info.getSubtypeName();
                if (!TextUtils.isEmpty(subtypeName)) {
                  if (subtypeName.equalsIgnoreCase(decrypt_string.decrypt(new int[]{49635, 183, 167, 206, 176, 160, 167, 174, 162}))
                          || subtypeName
                          .equalsIgnoreCase(decrypt_string.decrypt(new int[]{22100, 3, 23, 16, 25, 21}))
                          || subtypeName.equalsIgnoreCase(decrypt_string.decrypt(new int[]{51177, 170, 173, 164, 168, 219, 217, 217, 217}))) {
                    netType = 3;
                  } else {
                    netType = 1;
                  }
                } else {
                  netType = 1;
                }
                break;
            }
            // Leaves the outer switch with the mobile result. Without it, control would fall into
            // the default case and overwrite netType with 1.
            break;
          default:
            netType = 1;
            break;
        }
      } else {
        // Reached when there is no active network or it is not available. This is the only path
        // that yields 0.
        netType = 0;
      }
    } catch (Throwable e) {
      netType = 1;
    }
    return netType;
  }


  /**
   * Codes 0 and 1, and any code not listed, keep the initial decrypted default label.
   */
  public static String getNetworkTypeName(Context context) {
    int networkType = getNetworkType(context);
    String networkName = decrypt_string.decrypt(new int[]{8587, 230, 228, 233, 226, 231, 238});
    switch (networkType) {
      case 2:
        networkName = decrypt_string.decrypt(new int[]{25527, 133, 208});
        break;
      case 3:
        networkName = decrypt_string.decrypt(new int[]{30808, 107, 63});
        break;
      case 4:
        networkName = decrypt_string.decrypt(new int[]{8797, 42, 52, 59, 52});
        break;
      case 5:
        networkName = decrypt_string.decrypt(new int[]{59032, 172, 255});
        break;
      default:
        break;
    }
    return networkName;
  }

  /**
   * type picks which of the first four pieces of the ping summary is rounded to an int. For
   * example, type 2 rounds the second piece, so 12.6 becomes 13. An empty host returns 0, while
   * empty output, a type outside 1 to 4 or a NumberFormatException returns -1.
   */
  public static int getPingIntValue(String host, int type, int count, int timeoutSec) {
    host = extractHost(host);
    if (TextUtils.isEmpty(host)) {
      return 0;
    }
    final String command = buildPingCommand(count, timeoutSec, host);
    String output = execCommand(command);
    LevelLogger.info(decrypt_string.decrypt(new int[]{37636, 74, 65, 80, 83, 75, 86, 79, 91, 81, 80, 77, 72, 87}), output);
    if (!TextUtils.isEmpty(output)) {

      String marks = decrypt_string.decrypt(new int[]{64610, 15, 11, 12, 77, 3, 20, 5, 77, 15, 3, 26, 77, 15, 6, 7, 20});
      try {
        // Starts 19 characters after the start of the decrypted marker. If the marker is absent,
        // indexOf gives -1 and the text starts at index 18. Only NumberFormatException is caught,
        // so output that is too short or splits into too few pieces throws to the caller.
        String targetS = output.substring(output.indexOf(marks) + 19);

        String minMateS = decrypt_string.decrypt(new int[]{16426, 5});
        // String.split treats the decrypted separator as a regular expression.
        String[] splits = targetS.split(minMateS);

        switch (type) {
          case 1:
            return Math.round(Float.parseFloat(splits[0]));
          case 2:
            return Math.round(Float.parseFloat(splits[1]));
          case 3:
            return Math.round(Float.parseFloat(splits[2]));
          case 4:
            return Math.round(Float.parseFloat(splits[3]));
        }
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }

    }
    return -1;
  }

  /**
   * Reads one value from the ping output. It cuts the output at a first decrypted marker, takes
   * the characters from index 9 up to a second marker, swaps one decrypted string for another and
   * parses the rest as a float. Nothing is caught here, so output lacking either marker throws.
   */
  public static float getPingFloatValue(String host, int count, int timeoutSec) {
    host = extractHost(host);
    if (TextUtils.isEmpty(host)) {
      return 0.0f;
    }
    final String command = buildPingCommand(count, timeoutSec, host);
    String output = execCommand(command);
    if (!TextUtils.isEmpty(output)) {
      String targetS = output.substring(
              output.indexOf(decrypt_string.decrypt(new int[]{48401, 99, 116, 114, 116, 120, 103, 116, 117, 61}))
      );
      float time = Float.parseFloat(
              targetS.substring(9, targetS.indexOf(decrypt_string.decrypt(new int[]{3077, 117, 100, 102, 110, 96, 113}))).replace(decrypt_string.decrypt(new int[]{36718, 75}), decrypt_string.decrypt(new int[]{39875}))
      );
      return time;
    }
    return -1;
  }

  /**
   * Each line read is followed by a decrypted separator before the text is returned. An
   * IOException yields null. The finally block destroys the process whenever exec returned one.
   */
  public static String execCommand(String command) {
    Process process = null;
    try {
      process = Runtime.getRuntime().exec(command);
      InputStream inputStream = process.getInputStream();
      BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
      StringBuilder stringBuilder = new StringBuilder();
      String readLine;
      while ((readLine = bufferedReader.readLine()) != null) {
        stringBuilder.append(readLine);
        stringBuilder.append(decrypt_string.decrypt(new int[]{39673, 243}));
      }
      bufferedReader.close();
      inputStream.close();
      return stringBuilder.toString();
    } catch (IOException iOException) {
      iOException.printStackTrace();
    } finally {
      if (process != null) {
        process.destroy();
      }
    }
    return null;
  }

  /**
   * Joins decrypted fragments around count, timeoutSec and host, in that order. host is expected
   * to be already reduced by extractHost.
   */
  private static String buildPingCommand(int count, int timeoutSec, String host) {
    return decrypt_string.decrypt(new int[]{19123, 156, 192, 202, 192, 199, 214, 222, 156, 209, 218, 221, 156, 195, 218, 221, 212, 147, 158, 208, 147}) + count + decrypt_string.decrypt(new int[]{49659, 219, 214, 140, 219}) + timeoutSec + decrypt_string.decrypt(new int[]{17426, 50}) +
            host;
  }

  /**
   * An empty url returns the decrypted default without any parsing.
   */
  private static String extractHost(String url) {
    if (TextUtils.isEmpty(url)) {
      return decrypt_string.decrypt(new int[]{11308});
    }

    String http = decrypt_string.decrypt(new int[]{32447, 215, 203, 203, 207, 133, 144, 144});
    String https = decrypt_string.decrypt(new int[]{26826, 162, 190, 190, 186, 185, 240, 229, 229});

    // 确保URL以协议开头
    if (!url.startsWith(http) && !url.startsWith(https)) {
      // A url starting with neither string gets the value of https prepended, so URI.create can
      // find a host in it.
      url = https + url;
    }

    // If URI.create throws, this decrypted default is returned, the same as for an empty url.
    String host = decrypt_string.decrypt(new int[]{11308});
    try {
      URI uri = URI.create(url);
      host = uri.getHost();

      // 如果host为空，可能是因为提供了IP地址而非域名
      if (host == null && isIpAddress(url)) {
        return url;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return host;
  }

  private static boolean isIpAddress(String ipAddress) {
    String ipPattern = decrypt_string.decrypt(new int[]{27136, 40, 40, 50, 40, 53, 91, 48, 45, 53, 93, 124, 91, 48, 45, 52, 93, 92, 92, 100, 41, 41, 124, 91, 48, 45, 49, 93, 63, 92, 92, 100, 123, 49, 44, 50, 125, 41, 40, 92, 92, 46, 40, 40, 50, 40, 53, 91, 48, 45, 53, 93, 124, 91, 48, 45, 52, 93, 92, 92, 100, 41, 41, 124, 91, 48, 45, 49, 93, 63, 92, 92, 100, 123, 49, 44, 50, 125, 41, 41, 123, 51, 125});
    // Pattern.matches compiles the pattern on each call and requires the entire string to match.
    return Pattern.matches(ipPattern, ipAddress);
  }
}
