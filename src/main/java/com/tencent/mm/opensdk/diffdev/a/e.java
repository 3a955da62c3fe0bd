/*
 * Downloads the whole body of an HTTP GET into a byte array and returns null on any failure. The
 * single static method opens the connection, sets 60-second connect and read timeouts, and rejects
 * any status code of 300 or above. It reads the stream in 1 KB chunks. Its finally block then
 * disconnects and closes both streams, swallowing any error from doing so. Callers must treat a
 * null return as "no data", since no exception ever escapes.
 */
package com.tencent.mm.opensdk.diffdev.a;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class e
{
  /**
   * Returns null for a null or empty URL, a malformed URL, a null connection, a status of 300 or
   * more, or any exception; otherwise it returns the complete body, which may be empty.
   */
  public static byte[] a(String urlString)
  {
    String errorPrefix = decrypt_string.decrypt(new int[] { 52732, 148, 136, 136, 140, 187, 153, 136, 220, 153, 132, 198 });
    String tag = decrypt_string.decrypt(new int[] { 39812, 201, 237, 231, 246, 235, 201, 247, 227, 170, 215, 192, 207, 170, 202, 225, 240, 209, 240, 237, 232 });
    HttpURLConnection connection = null;
    ByteArrayOutputStream output = null;
    InputStream input = null;
    if ((urlString == null) || (urlString.length() == 0))
    {
      Log.e(tag, decrypt_string.decrypt(new int[] { 1923, 235, 247, 247, 243, 196, 230, 247, 175, 163, 246, 241, 239, 163, 234, 240, 163, 237, 246, 239, 239 }));
      return null;
    }
    try
    {
      connection = (HttpURLConnection)new URL(urlString).openConnection();
      if (connection == null)
      {
        Log.e(tag, decrypt_string.decrypt(new int[] { 32981, 186, 165, 176, 187, 245, 182, 186, 187, 187, 176, 182, 161, 188, 186, 187, 245, 179, 180, 188, 185, 176, 177, 251 }));
        return null;
      }
      connection.setRequestMethod("GET");
      connection.setConnectTimeout(60000);
      connection.setReadTimeout(60000);
      // getResponseCode sends the request and waits for the reply; 200 passes, while 302, 404 or
      // 500 all return null.
      if (connection.getResponseCode() >= 300)
      {
        Log.e(tag, decrypt_string.decrypt(new int[] { 18785, 9, 21, 21, 17, 52, 51, 45, 34, 14, 15, 15, 4, 2, 21, 8, 14, 15, 38, 4, 21, 65, 82, 81, 81 }));
        return null;
      }
      input = connection.getInputStream();
      output = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      while (true)
      {
        // read returns the number of bytes filled, or -1 at end of stream, so only that many are
        // copied; a 2500-byte body arrives as 1024 + 1024 + 452.
        int count = input.read(buffer);
        if (count == -1)
          break;
        output.write(buffer, 0, count);
      }
      // The return still runs the finally block, so the caller gets the bytes after the connection
      // and streams are released.
      byte[] result = output.toByteArray();
      Log.d(tag, decrypt_string.decrypt(new int[] { 13975, 255, 227, 227, 231, 208, 242, 227, 183, 242, 249, 243 }));
      return result;
    }
    catch (MalformedURLException exception)
    {
      Log.e(tag, errorPrefix + exception.getMessage());
      return null;
    }
    catch (IOException exception)
    {
      Log.e(tag, errorPrefix + exception.getMessage());
      return null;
    }
    catch (Exception exception)
    {
      Log.e(tag, errorPrefix + exception.getMessage());
      return null;
    }
    finally
    {
      // Release everything quietly, whatever the outcome.
      if (connection != null)
      {
        try
        {
          // Each release sits in its own try so a failure in one does not skip the others.
          connection.disconnect();
        }
        catch (Throwable ignored)
        {
        }
      }
      if (input != null)
      {
        try
        {
          input.close();
        }
        catch (Throwable ignored)
        {
        }
      }
      if (output != null)
      {
        try
        {
          output.close();
        }
        catch (Throwable ignored)
        {
        }
      }
    }
  }
}
