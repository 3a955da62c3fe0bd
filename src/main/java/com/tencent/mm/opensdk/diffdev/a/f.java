/*
 * Polls a server in the background until it reports a final state, then hands the outcome to a
 * listener. The constructor formats its parameter into a base URL. doInBackground repeatedly
 * fetches that URL with e.a, parses each reply with a.b, and calls onQrcodeScanned for one status.
 * It returns on any error or final status. lastStatus carries the previous status between
 * requests. onPostExecute delivers the returned a's m and u to onAuthFinish on the UI thread.
 */
package com.tencent.mm.opensdk.diffdev.a;

import android.os.AsyncTask;

import com.common.decrypt_string;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

final class f extends AsyncTask<Object, Object, f.a>
{
  private OAuthListener listener;
  /**
   * Zero means no successful poll yet; otherwise it holds the v of the last OK result.
   */
  private int lastStatus = 0;
  private String n = null;
  private String url = null;

  public f(String urlParam, OAuthListener listener)
  {
    this.n = urlParam;
    this.listener = listener;
    Object[] formatArgs = new Object[1];
    formatArgs[0] = urlParam;
    // url gets urlParam as its only format argument; each request appends a suffix to it.
    this.url = String.format(decrypt_string.decrypt(new int[] { 16157, 117, 105, 105, 109, 110, 39, 50, 50, 113, 114, 115, 122, 51, 114, 109, 120, 115, 51, 106, 120, 116, 101, 116, 115, 51, 108, 108, 51, 126, 114, 112, 50, 126, 114, 115, 115, 120, 126, 105, 50, 113, 50, 108, 111, 126, 114, 115, 115, 120, 126, 105, 34, 123, 32, 119, 110, 114, 115, 59, 104, 104, 116, 121, 32, 56, 110 }), formatArgs);
  }

  @Override
  protected final a doInBackground(Object[] params)
  {
    Thread.currentThread().setName(decrypt_string.decrypt(new int[] { 28458, 101, 90, 79, 68, 121, 78, 65, 100, 69, 69, 90, 67, 68, 77, 126, 75, 89, 65 }));
    String value = this.n;
    String tag = decrypt_string.decrypt(new int[] { 21536, 109, 73, 67, 82, 79, 109, 83, 71, 14, 115, 100, 107, 14, 110, 79, 79, 80, 73, 78, 71, 116, 65, 83, 75 });
    // A null or empty parameter ends the task with NormalErr before any request is made.
    if ((value == null) || (value.length() == 0))
    {
      Log.e(tag, decrypt_string.decrypt(new int[] { 50440, 122, 125, 102, 40, 110, 105, 97, 100, 36, 40, 125, 125, 97, 108, 40, 97, 123, 40, 102, 125, 100, 100 }));
      a failed = new a();
      failed.m = OAuthErrCode.WechatAuth_Err_NormalErr;
      return failed;
    }
    Log.i(tag, decrypt_string.decrypt(new int[] { 17336, 220, 215, 241, 214, 250, 217, 219, 211, 223, 202, 215, 205, 214, 220, 152, 203, 204, 217, 202, 204, 152 }) + isCancelled());
    // Poll until the task is cancelled or a final status arrives.
    while (true)
    {
      // Cancellation is checked only between requests, so a cancel during a fetch takes effect
      // after e.a returns, which can take up to the connect and read timeouts.
      if (isCancelled() == true)
      {
        a stopped = new a();
        stopped.m = OAuthErrCode.WechatAuth_Err_Auth_Stopped;
        Log.i(tag, decrypt_string.decrypt(new int[] { 60249, 16, 29, 48, 63, 63, 29, 60, 47, 22, 24, 44, 45, 49, 119, 42, 45, 54, 41, 24, 44, 45, 49, 121, 118, 121, 61, 60, 45, 56, 58, 49, 121, 48, 55, 47, 54, 50, 60, 61 }));
        return stopped;
      }
      // The first request has no suffix. Later ones append lastStatus, the status from the previous
      // successful poll.
      String suffix;
      // After an OK reply with status 408, for example, the next request ends with the fixed text
      // followed by "408".
      if (this.lastStatus == 0)
        suffix = decrypt_string.decrypt(new int[] { 5327 });
      else
        suffix = decrypt_string.decrypt(new int[] { 23870, 24, 82, 95, 77, 74, 3 }) + this.lastStatus;
      String requestUrl = this.url + suffix;
      long startTime = System.currentTimeMillis();
      // e.a returns null on any failure; a.b turns that into NetworkErr, so a failed fetch ends
      // the loop through the non-OK branch without retrying.
      byte[] response = e.a(requestUrl);
      long endTime = System.currentTimeMillis();
      a result = a.b(response);
      Object[] logArgs = new Object[4];
      logArgs[0] = requestUrl;
      logArgs[1] = result.m.toString();
      logArgs[2] = Integer.valueOf(result.v);
      logArgs[3] = Long.valueOf(endTime - startTime);
      Log.d(tag, String.format(decrypt_string.decrypt(new int[] { 35764, 218, 219, 219, 196, 221, 218, 211, 152, 148, 193, 198, 216, 148, 137, 148, 145, 199, 152, 148, 209, 198, 198, 247, 219, 208, 209, 148, 137, 148, 145, 199, 152, 148, 193, 193, 221, 208, 231, 192, 213, 192, 193, 199, 247, 219, 208, 209, 148, 137, 148, 145, 208, 152, 148, 192, 221, 217, 209, 148, 215, 219, 218, 199, 193, 217, 209, 208, 148, 137, 148, 145, 208, 156, 217, 199, 157 }), logArgs));
      // Every non-OK result ends the task and is returned unchanged: timeout (402), cancel (403),
      // 500, unknown codes, network and parse errors.
      if (result.m != OAuthErrCode.WechatAuth_Err_OK)
      {
        Object[] errorArgs = new Object[2];
        errorArgs[0] = result.m.toString();
        errorArgs[1] = Integer.valueOf(result.v);
        Log.e(tag, String.format(decrypt_string.decrypt(new int[] { 44479, 209, 208, 208, 207, 214, 209, 216, 159, 217, 222, 214, 211, 147, 159, 218, 205, 205, 252, 208, 219, 218, 159, 130, 159, 154, 204, 147, 159, 202, 202, 214, 219, 236, 203, 222, 203, 202, 204, 252, 208, 219, 218, 159, 130, 159, 154, 219 }), errorArgs));
        return result;
      }
      // lastStatus is updated only from OK results, so the next request carries the latest accepted status.
      this.lastStatus = result.v;
      // On the status matching g.y the listener is told and polling continues; a match with g.A
      // continues silently; a match with g.z returns. Any other OK status also keeps polling.
      // onQrcodeScanned runs on this background thread.
      if (result.v == g.y.getCode())
        this.listener.onQrcodeScanned();
      else if (result.v != g.A.getCode())
      {
        if (result.v == g.z.getCode())
        {
          // A matching status without u is downgraded to NormalErr, so the listener never receives
          // OK with an empty u from here.
          if ((result.u == null) || (result.u.length() == 0))
          {
            Log.e(tag, decrypt_string.decrypt(new int[] { 15334, 136, 137, 137, 150, 143, 136, 129, 198, 128, 135, 143, 138, 202, 198, 133, 137, 136, 128, 143, 148, 139, 198, 145, 143, 146, 142, 198, 135, 136, 198, 131, 139, 150, 146, 159, 198, 133, 137, 130, 131, 199, 199, 199 }));
            result.m = OAuthErrCode.WechatAuth_Err_NormalErr;
          }
          return result;
        }
      }
    }
  }

  @Override
  protected final void onPostExecute(a result)
  {
    // AsyncTask calls onCancelled instead of this method for a cancelled task, so the Stopped
    // result does not reach onAuthFinish through here.
    this.listener.onAuthFinish(result.m, result.u);
  }

  /**
   * Holds one poll's outcome: m is the error code, v the server status (0 if never parsed), and u
   * a string read only for status 405.
   */
  static final class a
  {
    public String u;
    public OAuthErrCode m;
    public int v;

    /**
     * Null or empty data yields NetworkErr. Failing to decode the bytes or parse the JSON yields
     * NormalErr. Otherwise m is set from v.
     */
    public static a b(byte[] data)
    {
      a result = new a();
      String tag = decrypt_string.decrypt(new int[] { 14739, 222, 250, 240, 225, 252, 222, 224, 244, 189, 192, 215, 216, 189, 221, 252, 252, 227, 250, 253, 244, 193, 246, 224, 230, 255, 231 });
      Log.d(tag, decrypt_string.decrypt(new int[] { 60999, 52, 51, 38, 53, 103, 55, 38, 53, 52, 34, 103, 9, 40, 40, 55, 46, 41, 32, 21, 34, 52, 50, 43, 51 }));
      if ((data == null) || (data.length == 0))
      {
        Log.e(tag, decrypt_string.decrypt(new int[] { 5975, 39, 54, 37, 36, 50, 119, 49, 54, 62, 59, 123, 119, 53, 34, 49, 119, 62, 36, 119, 57, 34, 59, 59 }));
        result.m = OAuthErrCode.WechatAuth_Err_NetworkErr;
        return result;
      }
      String charset = decrypt_string.decrypt(new int[] { 37090, 151, 150, 132, 207, 218 });
      String text;
      try
      {
        // An unsupported charset name makes this constructor throw; the catch below then returns
        // NormalErr.
        text = new String(data, charset);
      }
      catch (Exception exception)
      {
        Object[] errorArgs = new Object[1];
        errorArgs[0] = exception.getMessage();
        Log.e(tag, String.format(decrypt_string.decrypt(new int[] { 35579, 139, 154, 137, 136, 158, 219, 157, 154, 146, 151, 215, 219, 153, 142, 146, 151, 159, 219, 168, 143, 137, 146, 149, 156, 219, 157, 154, 146, 151, 215, 219, 158, 131, 219, 198, 219, 222, 136 }), errorArgs));
        result.m = OAuthErrCode.WechatAuth_Err_NormalErr;
        return result;
      }
      try
      {
        JSONObject json = new JSONObject(text);
        String statusKey = decrypt_string.decrypt(new int[] { 56789, 162, 173, 138, 176, 167, 167, 182, 186, 177, 176 });
        // getInt throws if the key is missing or not numeric; the outer catch then returns
        // NormalErr with v left at 0.
        result.v = json.getInt(statusKey);
        String statusFormat = decrypt_string.decrypt(new int[] { 35538, 188, 189, 189, 162, 187, 188, 181, 242, 167, 167, 187, 182, 129, 166, 179, 166, 167, 161, 145, 189, 182, 183, 242, 239, 242, 247, 182 });
        Object[] formatArgs = new Object[1];
        formatArgs[0] = Integer.valueOf(result.v);
        Log.d(tag, String.format(statusFormat, formatArgs));
        // Translate the reported status into an error code.
        switch (result.v)
        {
        // 402 maps to Timeout, 403 to Cancel, 404, 405 and 408 to OK, and 500 or any other value
        // to NormalErr.
        case 402:
          result.m = OAuthErrCode.WechatAuth_Err_Timeout;
          break;
        case 403:
          result.m = OAuthErrCode.WechatAuth_Err_Cancel;
          break;
        case 404:
          result.m = OAuthErrCode.WechatAuth_Err_OK;
          break;
        case 405:
          result.m = OAuthErrCode.WechatAuth_Err_OK;
          // getString throws when this key is absent, so the catch below changes the result to
          // NormalErr while v stays 405.
          result.u = json.getString(decrypt_string.decrypt(new int[] { 18808, 15, 0, 39, 27, 23, 28, 29 }));
          break;
        case 408:
          result.m = OAuthErrCode.WechatAuth_Err_OK;
          break;
        case 500:
          result.m = OAuthErrCode.WechatAuth_Err_NormalErr;
          break;
        default:
          result.m = OAuthErrCode.WechatAuth_Err_NormalErr;
          break;
        }
        return result;
      }
      catch (Exception exception)
      {
        Object[] errorArgs = new Object[1];
        errorArgs[0] = exception.getMessage();
        Log.e(tag, String.format(decrypt_string.decrypt(new int[] { 3800, 168, 185, 170, 171, 189, 248, 178, 171, 183, 182, 248, 190, 185, 177, 180, 244, 248, 189, 160, 248, 229, 248, 253, 171 }), errorArgs));
        result.m = OAuthErrCode.WechatAuth_Err_NormalErr;
        return result;
      }
    }
  }
}
