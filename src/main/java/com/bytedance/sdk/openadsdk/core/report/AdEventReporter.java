/*
 * Collects an ad's lifecycle events into one shared JSON payload and sends it through
 * AdEventSender at most once, once the reporter is ready. Most report methods post a task to the
 * ThreadUtils handler. Each task stamps the current clock into a small JSONObject and stores it in
 * the payload under a key; several tasks also forward the time to EventRouter unless the tag
 * matches one of two excluded values. Click, view and duration entries go into two arrays capped
 * at 10, and flush attaches them to the payload before sending. The record methods run on the
 * caller's thread instead and build eventJson, which recordFinalState sends once through
 * EventReporter, using the startTime that the reportShow task stored.
 */
package com.bytedance.sdk.openadsdk.core.report;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.adexpress.webview.WebViewPool;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.ThreadUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.config.AdModel;
import com.bytedance.sdk.openadsdk.core.stats.EventReporter;
import com.bytedance.sdk.openadsdk.core.support.AppUtils;
import com.bytedance.sdk.openadsdk.core.bridge2.EventRouter;
import com.bytedance.sdk.openadsdk.listener.AdEventListener;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEventReporter implements AdEventListener {
   /**
    * Ad the events belong to. It supplies the fill flag, bid count and splash check, and it is
    * passed to both senders. It stays null when the protected constructor is used.
    */
   private AdModel adModel;
   /**
    * Shared payload that every posted task writes one key into and that flush sends as a whole.
    * putValue overwrites, so a repeated event keeps only its latest record; only reportDownload
    * keeps the first one.
    */
   private JSONObject payload;
   /**
    * Entries appended by reportClickList and reportViewList. addToArray caps it at 10 entries, and
    * flush attaches it to the payload only when it is non-empty.
    */
   private JSONArray clickArray;
   /**
    * Entries appended by reportPlayDuration and reportLoadDuration. It has the same 10-entry cap
    * and the same attach-only-when-non-empty rule in flush as clickArray.
    */
   private JSONArray viewArray;
   /**
    * Default tag, kept only by the protected constructor. The tag decides whether EventRouter
    * forwarding happens and is passed to AdEventSender and AppContext.
    */
   private String tag = decrypt_string.decrypt(new int[]{42560, 37, 45, 34, 37, 36, 37, 36, 31, 33, 36});
   /**
    * These three boxed flags are combined only in isReady: ready is set by markReady, dataLoaded
    * by mergeExtra and enabled by setEnabled. Each read auto-unboxes and each assignment
    * autoboxes.
    */
   private Boolean ready = false;
   private Boolean dataLoaded = false;
   private Boolean enabled = false;
   /**
    * Created lazily by whichever record method runs first, then filled across recordTiming,
    * recordVideoState and recordFinalState. Only recordFinalState sends it.
    */
   private JSONObject eventJson;
   /**
    * Set by the flush task right after AdEventSender.reportWithMap returns. Every later flush task
    * then finds it true and sends nothing.
    */
   private boolean sent = false;
   /**
    * Show time in epoch milliseconds, written by the reportShow task on the handler thread and
    * read by recordTiming and recordFinalState on the caller's thread. The AtomicLong makes the
    * write visible across threads, but the value stays 0 until that task has run.
    */
   private AtomicLong startTime = new AtomicLong();
   /**
    * Last play status from recordVideoState, read by recordFinalState. A value of 0 makes
    * recordFinalState send nothing.
    */
   private volatile int playStatus = 0;
   /**
    * Guard that lets recordFinalState act at most once per instance.
    */
   private volatile boolean reported = false;
   /**
    * Copied into the show record by the reportShow task. It stays 0 unless setSourceType runs
    * before that task does.
    */
   private int sourceType;

   /**
    * Leaves adModel, payload and both arrays null, so putSafe and addToArray skip every write to
    * them, and the field's default tag stays in place.
    */
   protected AdEventReporter() {
   }

   /**
    * Both arrays start empty here, so flush attaches them only after some list or duration method
    * has added an entry. The payload is kept by reference, so the caller's object receives every
    * write.
    */
   public AdEventReporter(String tag, AdModel adModel, JSONObject payload) {
      this.tag = tag;
      this.adModel = adModel;
      this.payload = payload;
      this.clickArray = new JSONArray();
      this.viewArray = new JSONArray();
   }

   /**
    * Records the show. The task takes one clock reading, stores it in startTime, and puts a record
    * with that time, the fill flag, the source type and two WebViewPool counts into the payload.
    * The time is taken when the task runs, not when reportShow is called.
    */
   @Override
   public void reportShow() {
      // This catch covers only the posting of the task. An exception thrown inside run happens
      // later on the handler thread and does not reach it.
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               // Set before the record is built, so the show record and the later elapsed-time
               // values in recordTiming and recordFinalState share the same starting point.
               AdEventReporter.this.startTime.set(System.currentTimeMillis());
               JSONObject showData = new JSONObject();
               AdEventReporter.this.putValue(showData, decrypt_string.decrypt(new int[]{25061, 145, 150}), AdEventReporter.this.startTime.get());
               AdEventReporter.this.putValue(showData, decrypt_string.decrypt(new int[]{38744, 42, 61, 54, 60, 61, 42, 7, 43, 61, 41, 45, 61, 54, 59, 61}), AdEventReporter.this.adModel.getFillFlag());
               AdEventReporter.this.putValue(showData, decrypt_string.decrypt(new int[]{41135, 221, 202, 193, 203, 202, 221, 240, 219, 198, 194, 202, 192, 218, 219}), AdEventReporter.this.sourceType);
               AdEventReporter.this.putValue(showData, decrypt_string.decrypt(new int[]{63172, 179, 161, 166, 178, 173, 161, 179, 155, 167, 171, 177, 170, 176}), WebViewPool.getInstance().getTotalWebViewCount());
               AdEventReporter.this.putValue(showData, decrypt_string.decrypt(new int[]{26002, 243, 228, 243, 251, 254, 243, 240, 254, 247, 205, 241, 243, 241, 250, 247, 205, 241, 253, 231, 252, 230}), WebViewPool.getInstance().getWebViewCount());
               // The show record replaces any earlier one under this key, so a second reportShow
               // moves both the stored record and startTime forward.
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{47831, 165, 178, 185, 179, 178, 165, 136, 164, 163, 182, 165, 163}), showData);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{4470, 33, 19, 20, 0, 31, 19, 1, 34, 31, 27, 19, 34, 4, 23, 21, 29}), e.getMessage());
      }
   }

   /**
    * Stores a timestamped landing record, then handles it by tag. For either of two excluded tags
    * nothing more happens. For other tags it either only logs or forwards the time to EventRouter,
    * depending on a value already in the payload.
    */
   @Override
   public void reportLanding() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{39343, 219, 220}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{12072, 90, 77, 70, 76, 77, 90, 119, 91, 93, 75, 75, 77, 91, 91}), js);
               if (
                  !AdEventReporter.this.tag.equals(decrypt_string.decrypt(new int[]{32286, 109, 110, 114, 127, 109, 118, 65, 127, 122}))
                     && !AdEventReporter.this.tag.equals(decrypt_string.decrypt(new int[]{11749, 134, 132, 134, 141, 128, 186, 150, 149, 137, 132, 150, 141, 186, 132, 129}))
               ) {
                  // optInt returns -1 when the key is missing or not numeric, so only a stored
                  // value of exactly 2 takes the log-only branch; any other value forwards to
                  // EventRouter.
                  if (AdEventReporter.this.payload.optInt(decrypt_string.decrypt(new int[]{58025, 222, 204, 203, 223, 192, 204, 222, 246, 218, 198, 220, 219, 202, 204}), -1) == 2) {
                     Log.i(
                        AdEventReporter.this.tag,
                        decrypt_string.decrypt(new int[]{35221, 251, 250, 181, 246, 250, 224, 251, 225, 181, 208, 219, 209, 214, 212, 199, 209, 202, 198, 218, 192, 199, 214, 208})
                     );
                  } else {
                     // The forwarded value is the decimal time followed by a fixed suffix string;
                     // a time of 1500 becomes "1500" with that suffix appended.
                     EventRouter.getInstance().putValue(decrypt_string.decrypt(new int[]{3847, 114, 96, 98, 105, 88, 117, 98, 105, 99, 98, 117}), decrypt_string.decrypt(new int[]{47748, 236, 177, 219, 246, 225, 234, 224, 225, 246, 219, 247, 241, 231, 231, 225, 247, 247}), String.valueOf(current) + decrypt_string.decrypt(new int[]{30026, 122}));
                  }
               }
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{41517, 122, 72, 79, 91, 68, 72, 90, 121, 68, 64, 72, 121, 95, 76, 78, 70}), e.getMessage());
      }
   }

   /**
    * Stores the time and the error code in one record. The message key is added only when msg is
    * non-null, so a null message is omitted rather than stored as null.
    */
   @Override
   public void reportError(final int code, final String msg) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{9208, 140, 139}), current);
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{45797, 134, 138, 129, 128}), code);
               if (msg != null) {
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{35824, 130, 149, 145, 131, 159, 158}), msg);
               }

               // A later error replaces this record, so the payload holds only the most recent
               // code and message.
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{8083, 225, 246, 253, 247, 246, 225, 204, 246, 225, 225, 252, 225}), js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{41413, 146, 160, 167, 179, 172, 160, 178, 145, 172, 168, 160, 145, 183, 164, 166, 174}), e.getMessage());
      }
   }

   /**
    * Stores the close time under a fixed key; a repeated close keeps only the last time.
    */
   @Override
   public void reportClose() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long currentTimeMillis = System.currentTimeMillis();
               JSONObject obj = new JSONObject();
               AdEventReporter.this.putValue(obj, decrypt_string.decrypt(new int[]{55567, 123, 124}), currentTimeMillis);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{1433, 247, 248, 237, 240, 239, 252, 198, 235, 252, 247, 253, 252, 235, 198, 234, 237, 248, 235, 237}), obj);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{24644, 19, 33, 38, 50, 45, 33, 51, 16, 45, 41, 33, 16, 54, 37, 39, 47}), e.getMessage());
      }
   }

   /**
    * Uses the caller's string as the payload key. putSafe skips a null or empty key, so such a
    * call records nothing. A key that matches one used by another method replaces that method's
    * record.
    */
   @Override
   public void reportPlay(final String jsonString) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{58058, 190, 185}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, jsonString, js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{41873, 198, 244, 243, 231, 248, 244, 230, 197, 248, 252, 244, 197, 227, 240, 242, 250}), e.getMessage());
      }
   }

   /**
    * Same shape as reportPlay: one timestamp stored under the caller-supplied key, with no
    * forwarding.
    */
   @Override
   public void reportPlayable(final String jsonString) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{11496, 156, 155}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, jsonString, js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{21340, 11, 57, 62, 42, 53, 57, 43, 8, 53, 49, 57, 8, 46, 61, 63, 55}), e.getMessage());
      }
   }

   /**
    * Stores a timestamp under the caller's key and, unless the tag is excluded, forwards the time
    * to EventRouter. The forwarding does not depend on the key, so it still happens when an empty
    * key makes the payload write a no-op.
    */
   @Override
   public void reportTrack(final String jsonString) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{27751, 19, 20}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, jsonString, js);
               if (
                  !AdEventReporter.this.tag.equals(decrypt_string.decrypt(new int[]{43852, 63, 60, 32, 45, 63, 36, 19, 45, 40}))
                     && !AdEventReporter.this.tag.equals(decrypt_string.decrypt(new int[]{61884, 223, 221, 223, 212, 217, 227, 207, 204, 208, 221, 207, 212, 227, 221, 216}))
               ) {
                  EventRouter.getInstance().putValue(decrypt_string.decrypt(new int[]{24778, 191, 173, 175, 164, 149, 184, 175, 164, 174, 175, 184}), decrypt_string.decrypt(new int[]{43621, 11, 4, 17, 12, 19, 0, 58, 23, 0, 11, 1, 0, 23, 58, 22, 16, 6, 6, 0, 22, 22}), String.valueOf(current) + decrypt_string.decrypt(new int[]{10926, 158}));
               }
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{53705, 158, 172, 171, 191, 160, 172, 190, 157, 160, 164, 172, 157, 187, 168, 170, 162}), e.getMessage());
      }
   }

   /**
    * Like reportTrack, but the record also carries the caller's status, and the forward uses a
    * different EventRouter route and name.
    */
   @Override
   public void reportStatus(final int status, final String jsonString) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{15591, 147, 148}), current);
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{29940, 151, 155, 144, 145}), status);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, jsonString, js);
               if (
                  !AdEventReporter.this.tag.equals(decrypt_string.decrypt(new int[]{44883, 32, 35, 63, 50, 32, 59, 12, 50, 55}))
                     && !AdEventReporter.this.tag.equals(decrypt_string.decrypt(new int[]{31521, 66, 64, 66, 73, 68, 126, 82, 81, 77, 64, 82, 73, 126, 64, 69}))
               ) {
                  EventRouter.getInstance().putValue(decrypt_string.decrypt(new int[]{49253, 16, 2, 0, 11, 58, 23, 0, 11, 1, 0, 23}), decrypt_string.decrypt(new int[]{31017, 71, 72, 93, 64, 95, 76, 118, 91, 76, 71, 77, 76, 91, 118, 79, 72, 64, 69}), String.valueOf(current) + decrypt_string.decrypt(new int[]{59486, 111}));
               }
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{56155, 12, 62, 57, 45, 50, 62, 44, 15, 50, 54, 62, 15, 41, 58, 56, 48}), e.getMessage());
      }
   }

   /**
    * Stores a timestamp under the caller-supplied key with no forwarding; an empty key records
    * nothing.
    */
   @Override
   public void reportEndcard(final String jsonString) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{62663, 179, 180}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, jsonString, js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{17512, 63, 13, 10, 30, 1, 13, 31, 60, 1, 5, 13, 60, 26, 9, 11, 3}), e.getMessage());
      }
   }

   /**
    * Stores a timestamp under the caller's key and, for non-excluded tags, forwards the time with
    * a suffix to EventRouter.
    */
   @Override
   public void reportVideoStart(final String jsonString) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{50049, 245, 242}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, jsonString, js);
               if (
                  !AdEventReporter.this.tag.equals(decrypt_string.decrypt(new int[]{19295, 44, 47, 51, 62, 44, 55, 0, 62, 59}))
                     && !AdEventReporter.this.tag.equals(decrypt_string.decrypt(new int[]{11529, 106, 104, 106, 97, 108, 86, 122, 121, 101, 104, 122, 97, 86, 104, 109}))
               ) {
                  EventRouter.getInstance().putValue(decrypt_string.decrypt(new int[]{4211, 6, 20, 22, 29, 44, 1, 22, 29, 23, 22, 1}), decrypt_string.decrypt(new int[]{55853, 67, 76, 89, 68, 91, 72, 114, 95, 72, 67, 73, 72, 95, 114, 94, 88, 78, 78, 72, 94, 94}), String.valueOf(current) + decrypt_string.decrypt(new int[]{14048, 208}));
               }
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{44842, 125, 79, 72, 92, 67, 79, 93, 126, 67, 71, 79, 126, 88, 75, 73, 65}), e.getMessage());
      }
   }

   /**
    * Adds the caller's error code to the timestamped record under the caller's key, then forwards
    * the time to EventRouter for non-excluded tags.
    */
   @Override
   public void reportVideoError(final int code, final String jsonString) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{25472, 244, 243}), current);
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{37008, 243, 255, 244, 245}), code);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, jsonString, js);
               if (
                  !AdEventReporter.this.tag.equals(decrypt_string.decrypt(new int[]{35800, 171, 168, 180, 185, 171, 176, 135, 185, 188}))
                     && !AdEventReporter.this.tag.equals(decrypt_string.decrypt(new int[]{51356, 255, 253, 255, 244, 249, 195, 239, 236, 240, 253, 239, 244, 195, 253, 248}))
               ) {
                  EventRouter.getInstance().putValue(decrypt_string.decrypt(new int[]{62279, 50, 32, 34, 41, 24, 53, 34, 41, 35, 34, 53}), decrypt_string.decrypt(new int[]{571, 85, 90, 79, 82, 77, 94, 100, 73, 94, 85, 95, 94, 73, 100, 93, 90, 82, 87}), String.valueOf(current) + decrypt_string.decrypt(new int[]{13772, 253}));
               }
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{5963, 28, 46, 41, 61, 34, 46, 60, 31, 34, 38, 46, 31, 57, 42, 40, 32}), e.getMessage());
      }
   }

   /**
    * Stores the time and the given play state in one record under a fixed payload key; a later
    * call replaces it.
    */
   @Override
   public void reportPlayState(final int playState) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long currentTimeMillis = System.currentTimeMillis();
               JSONObject obj = new JSONObject();
               AdEventReporter.this.putValue(obj, decrypt_string.decrypt(new int[]{14339, 119, 112}), currentTimeMillis);
               AdEventReporter.this.putValue(obj, decrypt_string.decrypt(new int[]{47644, 117, 111, 75, 121, 126, 74, 117, 121, 107, 95, 125, 127, 116, 121}), playState);
               // When adModel is null the page-type field is left out entirely. Otherwise
               // isSplashPage chooses between two fixed values.
               if (AdEventReporter.this.adModel != null) {
                  if (AdEventReporter.this.adModel.isSplashPage()) {
                     AdEventReporter.this.putValue(obj, decrypt_string.decrypt(new int[]{3022, 171, 160, 169, 167, 160, 171, 145, 184, 171, 188, 189, 167, 161, 160}), decrypt_string.decrypt(new int[]{15884, 122, 63}));
                  } else {
                     AdEventReporter.this.putValue(obj, decrypt_string.decrypt(new int[]{3022, 171, 160, 169, 167, 160, 171, 145, 184, 171, 188, 189, 167, 161, 160}), decrypt_string.decrypt(new int[]{62705, 135, 192}));
                  }
               }

               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{26918, 68, 67, 64, 73, 84, 67, 121, 81, 67, 68, 80, 79, 67, 81, 121, 84, 67, 87, 83, 67, 85, 82}), obj);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{22129, 38, 20, 19, 7, 24, 20, 6, 37, 24, 28, 20, 37, 3, 16, 18, 26}), e.getMessage());
      }
   }

   /**
    * Stores the skip time under a fixed key, replacing any earlier skip record.
    */
   public void reportSkip() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{42455, 163, 164}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{2373, 43, 36, 49, 44, 51, 32, 26, 55, 32, 43, 33, 32, 55, 26, 32, 43, 33}), js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{39013, 50, 0, 7, 19, 12, 0, 18, 49, 12, 8, 0, 49, 23, 4, 6, 14}), e.getMessage());
      }
   }

   /**
    * Writes two separate records under two payload keys. Each gets its own clock reading, so the
    * two times can differ if the clock advances between the reads.
    */
   @Override
   public void reportPlayStep() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               // The time key is produced once and reused for both records.
               String timeKey = decrypt_string.decrypt(new int[]{34406, 18, 21});
               AdEventReporter.this.putValue(js, timeKey, current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{25491, 253, 242, 231, 250, 229, 246, 204, 225, 246, 253, 247, 246, 225, 204, 246, 253, 247}), js);
               long currentTimeMillis2 = System.currentTimeMillis();
               JSONObject obj = new JSONObject();
               AdEventReporter.this.putValue(obj, timeKey, currentTimeMillis2);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{2270, 172, 187, 176, 186, 187, 172, 129, 173, 171, 189, 189, 187, 173, 173}), obj);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{28589, 250, 200, 207, 219, 196, 200, 218, 249, 196, 192, 200, 249, 223, 204, 206, 198}), e.getMessage());
      }
   }

   /**
    * Unlike the other report methods, keeps the first download time: putSafe with override false
    * finds the key already present on later calls and leaves it unchanged.
    */
   @Override
   public void reportDownload() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{52748, 120, 127}), current);
               // Does not overwrite an already recorded value.
               AdEventReporter.this.putSafe(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{10578, 37, 55, 48, 36, 59, 55, 37, 13, 62, 61, 51, 54, 13, 33, 38, 51, 32, 38}), js, false);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{10660, 243, 193, 198, 210, 205, 193, 211, 240, 205, 201, 193, 240, 214, 197, 199, 207}), e.getMessage());
      }
   }

   /**
    * Stores the time under a fixed key, replacing any earlier record with that key.
    */
   @Override
   public void reportAdEvent() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{15137, 85, 82}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{37283, 212, 198, 193, 213, 202, 198, 212, 252, 207, 204, 194, 199, 252, 208, 214, 192, 192, 198, 208, 208}), js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{52479, 168, 154, 157, 137, 150, 154, 136, 171, 150, 146, 154, 171, 141, 158, 156, 148}), e.getMessage());
      }
   }

   /**
    * Equivalent to reportWithExtra with no extra data, so the stored record holds only the
    * timestamp.
    */
   @Override
   public void reportBasic() {
      this.reportWithExtra((JSONObject)null);
   }

   /**
    * When extra is non-null, the timestamp is written into the caller's own object, which is then
    * stored in the payload by reference. Later changes the caller makes to it therefore show up in
    * what flush sends. A null extra gets a fresh object.
    */
   public void reportWithExtra(final JSONObject extra) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               JSONObject js = extra;
               if (js == null) {
                  js = new JSONObject();
               }

               long current = System.currentTimeMillis();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{46838, 130, 133}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{19180, 155, 137, 142, 154, 133, 137, 155, 179, 128, 131, 141, 136, 179, 137, 158, 158, 131, 158}), js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{46864, 71, 117, 114, 102, 121, 117, 103, 68, 121, 125, 117, 68, 98, 113, 115, 123}), e.getMessage());
      }
   }

   /**
    * Stores the completion time under a fixed key, replacing any earlier one.
    */
   public void reportVideoComplete() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{30405, 177, 182}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{65143, 25, 22, 3, 30, 1, 18, 40, 18, 25, 19, 20, 22, 5, 19, 40, 4, 31, 24, 0}), js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{28779, 60, 14, 9, 29, 2, 14, 28, 63, 2, 6, 14, 63, 25, 10, 8, 0}), e.getMessage());
      }
   }

   /**
    * Stores the pause time under a fixed key, so only the most recent pause is kept.
    */
   public void reportVideoPause() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{1203, 199, 192}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{8354, 204, 195, 214, 203, 212, 199, 253, 199, 204, 198, 193, 195, 208, 198, 253, 193, 206, 205, 209, 199}), js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{49936, 71, 117, 114, 102, 121, 117, 103, 68, 121, 125, 117, 68, 98, 113, 115, 123}), e.getMessage());
      }
   }

   /**
    * Appends a record with the time and a fixed type value to clickArray instead of the payload.
    * Once the array holds 10 entries, further calls are dropped.
    */
   public void reportClickList() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{11669, 225, 230}), current);
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{960, 180, 185, 176, 165}), decrypt_string.decrypt(new int[]{102, 8, 7, 18, 15, 16, 3, 57, 3, 8, 18, 3, 20, 36, 7, 5, 13, 1, 20, 9, 19, 8, 2}));
               AdEventReporter.this.addToArray(AdEventReporter.this.clickArray, js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{19324, 43, 25, 30, 10, 21, 25, 11, 40, 21, 17, 25, 40, 14, 29, 31, 23}), e.getMessage());
      }
   }

   /**
    * Also appends to clickArray, with a different fixed type value, so the two list methods share
    * the same 10-entry limit.
    */
   public void reportViewList() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{58156, 88, 95}), current);
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{59250, 6, 11, 2, 23}), decrypt_string.decrypt(new int[]{41448, 134, 137, 156, 129, 158, 141, 183, 141, 134, 156, 141, 154, 174, 135, 154, 141, 143, 154, 135, 157, 134, 140}));
               AdEventReporter.this.addToArray(AdEventReporter.this.clickArray, js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{38013, 42, 24, 31, 11, 20, 24, 10, 41, 20, 16, 24, 41, 15, 28, 30, 22}), e.getMessage());
      }
   }

   /**
    * Appends a play-duration entry with start, end, percent, a fixed type, the url and the derived
    * duration to viewArray.
    */
   @Override
   public void reportPlayDuration(final String url, final long start, final long end, final int percent) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               // A null or empty url drops the call. So does an end earlier than start. An end
               // equal to start is kept with duration 0.
               if (!TextUtils.isEmpty(url)) {
                  if (end < start) {
                     return;
                  }

                  JSONObject js = new JSONObject();
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{54314, 89, 94, 75, 88, 94, 117, 94, 89}), start);
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{39152, 149, 158, 148, 175, 132, 131}), end);
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{12883, 58, 61, 39, 54, 33, 48, 54, 35, 39, 12, 39, 42, 35, 54}), percent);
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{30853, 241, 252, 245, 224}), decrypt_string.decrypt(new int[]{9456, 153, 158, 132, 149, 130, 147, 149, 128, 132, 175, 152, 132, 157, 156}));
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{16852, 161, 166, 184}), url);
                  // Duration in the caller's units: a start of 2000 and an end of 5500 store 3500.
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{9030, 34, 51, 52, 39, 50, 47, 41, 40}), end - start);
                  AdEventReporter.this.addToArray(AdEventReporter.this.viewArray, js);
               }
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{64119, 32, 18, 21, 1, 30, 18, 0, 35, 30, 26, 18, 35, 5, 22, 20, 28}), e.getMessage());
      }
   }

   /**
    * Same checks and fields as reportPlayDuration, with a different fixed type value. Both write
    * to viewArray, so they share its 10-entry cap.
    */
   @Override
   public void reportLoadDuration(final String url, final long start, final long end, final int percent) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               if (!TextUtils.isEmpty(url)) {
                  if (end < start) {
                     return;
                  }

                  JSONObject js = new JSONObject();
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{51553, 18, 21, 0, 19, 21, 62, 21, 18}), start);
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{3937, 4, 15, 5, 62, 21, 18}), end);
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{26497, 232, 239, 245, 228, 243, 226, 228, 241, 245, 222, 245, 248, 241, 228}), percent);
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{56660, 32, 45, 36, 49}), decrypt_string.decrypt(new int[]{57211, 18, 21, 15, 30, 9, 24, 30, 11, 15, 36, 17, 8}));
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{40547, 22, 17, 15}), url);
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{18678, 146, 131, 132, 151, 130, 159, 153, 152}), end - start);
                  AdEventReporter.this.addToArray(AdEventReporter.this.viewArray, js);
               }
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{27248, 39, 21, 18, 6, 25, 21, 7, 36, 25, 29, 21, 36, 2, 17, 19, 27}), e.getMessage());
      }
   }

   /**
    * Ignores a null or empty label. Otherwise it stores the label with the time under a fixed key,
    * replacing any earlier label.
    */
   @Override
   public void reportLabel(final String label) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               if (!TextUtils.isEmpty(label)) {
                  long current = System.currentTimeMillis();
                  JSONObject js = new JSONObject();
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{8321, 245, 242}), current);
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{61542, 12, 21, 4}), label);
                  AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{64448, 183, 165, 162, 182, 169, 165, 183, 159, 170, 179, 162, 159, 179, 180, 161, 178, 180}), js);
               }
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{190, 233, 219, 220, 200, 215, 219, 201, 234, 215, 211, 219, 234, 204, 223, 221, 213}), e.getMessage());
      }
   }

   /**
    * Same as reportLabel but under a separate payload key, so the two labels do not overwrite each
    * other.
    */
   @Override
   public void reportShowLabel(final String label) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               if (!TextUtils.isEmpty(label)) {
                  long current = System.currentTimeMillis();
                  JSONObject js = new JSONObject();
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{11528, 124, 123}), current);
                  AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{32748, 134, 159, 142}), label);
                  AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{34930, 5, 23, 16, 4, 27, 23, 5, 45, 24, 1, 16, 45, 23, 28, 22}), js);
               }
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{47546, 237, 223, 216, 204, 211, 223, 205, 238, 211, 215, 223, 238, 200, 219, 217, 209}), e.getMessage());
      }
   }

   /**
    * Stores the stop time under a fixed key, replacing any earlier one.
    */
   @Override
   public void reportVideoStop() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long current = System.currentTimeMillis();
               JSONObject js = new JSONObject();
               AdEventReporter.this.putValue(js, decrypt_string.decrypt(new int[]{48029, 233, 238}), current);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{14768, 222, 223, 239, 222, 209, 196, 217, 198, 213, 239, 194, 213, 222, 212, 213, 194}), js);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{31066, 13, 63, 56, 44, 51, 63, 45, 14, 51, 55, 63, 14, 40, 59, 57, 49}), e.getMessage());
      }
   }

   /**
    * Stores the impression time under a fixed key; a repeated impression keeps only the last time.
    */
   @Override
   public void reportImpression() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long currentTimeMillis = System.currentTimeMillis();
               JSONObject obj = new JSONObject();
               AdEventReporter.this.putValue(obj, decrypt_string.decrypt(new int[]{12939, 255, 248}), currentTimeMillis);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{51086, 252, 235, 224, 234, 235, 252, 209, 232, 239, 231, 226, 235, 234}), obj);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{59510, 33, 19, 20, 0, 31, 19, 1, 34, 31, 27, 19, 34, 4, 23, 21, 29}), e.getMessage());
      }
   }

   /**
    * Stores the play-action time under a fixed key, replacing any earlier record.
    */
   @Override
   public void reportPlayAction() {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               long currentTimeMillis = System.currentTimeMillis();
               JSONObject obj = new JSONObject();
               AdEventReporter.this.putValue(obj, decrypt_string.decrypt(new int[]{45960, 252, 251}), currentTimeMillis);
               AdEventReporter.this.putValue(AdEventReporter.this.payload, decrypt_string.decrypt(new int[]{44389, 23, 0, 11, 1, 0, 23, 58, 1, 12, 1, 58, 3, 12, 11, 12, 22, 13}), obj);
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{59944, 127, 77, 74, 94, 65, 77, 95, 124, 65, 69, 77, 124, 90, 73, 75, 67}), e.getMessage());
      }
   }

   /**
    * Copies every key of extra into the payload, then marks data as loaded and asks for a flush.
    * Nothing happens, not even the flag or the flush, when either the payload or extra is null.
    */
   @Override
   public void mergeExtra(final JSONObject extra) {
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               if (AdEventReporter.this.payload != null) {
                  if (extra != null) {
                     Iterator<String> iterator = extra.keys();

                     // Each copied key replaces any payload entry of the same name, including
                     // records written earlier by report tasks.
                     while (iterator.hasNext()) {
                        String key = iterator.next();
                        AdEventReporter.this.putValue(AdEventReporter.this.payload, key, extra.opt(key));
                     }

                     // The flag is set before flush posts its task. That task is queued after this
                     // one, so it sees the merged keys. It still sends only if markReady has run
                     // or the reporter is enabled.
                     AdEventReporter.this.dataLoaded = true;
                     AdEventReporter.this.flush();
                  }
               }
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{48563, 228, 214, 209, 197, 218, 214, 196, 231, 218, 222, 214, 231, 193, 210, 208, 216}), e.getMessage());
      }
   }

   /**
    * Only sets the flag and does not send anything. The payload goes out on the next flush, or on
    * the flush that mergeExtra triggers, once dataLoaded is also true.
    */
   @Override
   public void markReady() {
      this.ready = true;
   }

   /**
    * When true, isReady holds no matter what the other two flags are, so the next flush task
    * sends.
    */
   @Override
   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   // Sends the collected payload at most once per instance.
   @Override
   public void flush() {
      // The readiness and sent checks run inside the task, not at call time. A flush requested too
      // early does nothing, and another flush is needed later.
      try {
         ThreadUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
               if (AdEventReporter.this.isReady()) {
                  if (!AdEventReporter.this.sent) {
                     // Arrays are attached only when non-empty. A payload with no list or duration
                     // entries therefore lacks these keys rather than holding empty arrays.
                     if (AdEventReporter.this.clickArray != null && AdEventReporter.this.clickArray.length() != 0) {
                        try {
                           AdEventReporter.this.payload.put(decrypt_string.decrypt(new int[]{3769, 215, 216, 205, 208, 207, 220, 230, 202, 206, 208, 205, 218, 209, 251, 216, 218, 210, 222, 203, 214, 204, 215, 221, 248, 215, 221, 255, 214, 203, 220, 222, 203, 214, 204, 215, 221}), AdEventReporter.this.clickArray);
                        } catch (Exception ignored) {
                        }
                     }

                     if (AdEventReporter.this.viewArray != null && AdEventReporter.this.viewArray.length() != 0) {
                        try {
                           AdEventReporter.this.payload.put(decrypt_string.decrypt(new int[]{22710, 223, 216, 194, 211, 196, 213, 211, 198, 194, 233, 197, 217, 195, 196, 213, 211}), AdEventReporter.this.viewArray);
                        } catch (Exception ignored) {
                        }
                     }

                     // The payload goes into a single-entry map under a fixed name, and that same
                     // name is passed to the sender as the event name.
                     HashMap<String, Object> data = new HashMap<>();
                     String name = decrypt_string.decrypt(new int[]{20261, 82, 64, 71, 83, 76, 64, 82, 122, 81, 76, 72, 64, 122, 81, 87, 68, 70, 78});
                     data.put(name, AdEventReporter.this.payload);
                     // In debug mode the full payload text is logged before it is sent.
                     if (SdkSettings.getInstance().isDebugMode() && AdEventReporter.this.payload != null) {
                        String payloadText = AdEventReporter.this.payload.toString();
                        LogUtils.d(decrypt_string.decrypt(new int[]{55418, 45, 31, 24, 12, 19, 31, 13, 46, 19, 23, 31, 46, 8, 27, 25, 17}), payloadText);
                     }

                     AdEventSender.reportWithMap(AdEventReporter.this.adModel, AdEventReporter.this.tag, name, data);
                     // Set only after reportWithMap returns. If that call throws, the exception
                     // leaves run before this line and sent stays false.
                     AdEventReporter.this.sent = true;
                  }
               }
            }
         });
      } catch (Throwable e) {
         LogUtils.e(decrypt_string.decrypt(new int[]{21607, 48, 2, 5, 17, 14, 2, 16, 51, 14, 10, 2, 51, 21, 6, 4, 12}), e.getMessage());
      }
   }

   // Ready when enabled, or when extra data was merged and the reporter was marked ready.
   private boolean isReady() {
      // && binds tighter than ||, so this reads enabled || (dataLoaded && ready). With enabled
      // false, dataLoaded true and ready false it is false; after markReady it becomes true.
      return this.enabled || this.dataLoaded && this.ready;
   }

   /**
    * Does nothing for a null object or a null or empty name. With override false an existing key
    * is left alone; with true it is replaced. Errors from put are logged and not rethrown.
    */
   private void putSafe(JSONObject obj, String name, Object v, boolean override) {
      if (obj != null && !TextUtils.isEmpty(name)) {
         try {
            if (override || !obj.has(name)) {
               obj.put(name, v);
            }
         } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{53580, 27, 41, 46, 58, 37, 41, 59, 24, 37, 33, 41, 24, 62, 45, 47, 39}), e.getMessage());
         }
      }
   }

   /**
    * Always overwrites, which is why every report method except reportDownload keeps only its
    * latest record.
    */
   public void putValue(JSONObject obj, String name, Object v) {
      this.putSafe(obj, name, v, true);
   }

   // Each list keeps at most 10 entries.
   private void addToArray(JSONArray a, Object v) {
      // A null array is skipped. An array that already holds 10 entries fails the length check, so
      // an 11th value is silently dropped.
      if (a != null && a.length() < 10) {
         try {
            a.put(v);
         } catch (Exception e) {
            LogUtils.e(decrypt_string.decrypt(new int[]{49695, 72, 122, 125, 105, 118, 122, 104, 75, 118, 114, 122, 75, 109, 126, 124, 116}), e.getMessage());
         }
      }
   }

   /**
    * Takes effect only for a show record whose task runs after this call.
    */
   public void setSourceType(int sourceType) {
      this.sourceType = sourceType;
   }

   /**
    * Runs on the caller's thread. It writes trackSec, the milliseconds elapsed since startTime,
    * and 0 when downloadedOnce is true or 1 otherwise. With startTime 1000 and a clock of 4000 the
    * elapsed value is 3000.
    */
   @Override
   public void recordTiming(boolean downloadedOnce, int trackSec) {
      try {
         if (this.eventJson == null) {
            this.eventJson = new JSONObject();
         }

         this.eventJson.put(decrypt_string.decrypt(new int[]{58988, 9, 30, 30, 3, 30, 51, 15, 3, 8, 9}), trackSec);
         this.eventJson.put(decrypt_string.decrypt(new int[]{65421, 250, 232, 239, 251, 228, 232, 250, 210, 249, 228, 224, 232, 210, 238, 226, 254, 249}), System.currentTimeMillis() - this.startTime.get());
         this.eventJson.put(decrypt_string.decrypt(new int[]{28648, 159, 141, 138, 158, 129, 141, 159, 183, 154, 141, 155, 157, 132, 156}), downloadedOnce ? 0 : 1);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The field is assigned before the JSON writes, so recordFinalState can test it even if a put
    * fails. The status and interrupt type go into eventJson; repeated calls overwrite both.
    */
   @Override
   public void recordVideoState(int playStatus, int interruptType, String interruptDetail) {
      try {
         this.playStatus = playStatus;
         if (this.eventJson == null) {
            this.eventJson = new JSONObject();
         }

         this.eventJson.put(decrypt_string.decrypt(new int[]{3633, 67, 84, 95, 85, 84, 67, 110, 69, 72, 65, 84}), playStatus);
         this.eventJson.put(decrypt_string.decrypt(new int[]{2093, 72, 95, 95, 66, 95, 114, 78, 66, 73, 72}), interruptType);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Sends eventJson through EventReporter at most once, and only when the ad's fill flag is 0 and
    * a nonzero play status was recorded. Before sending it adds ad details: fill flag, bid count,
    * ad info from AppContext, deep link, report extra and ad type.
    */
   @Override
   public void recordFinalState(boolean interruptedOnce) {
      try {
         if (this.reported || this.adModel == null) {
            return;
         }

         // The guard is set before the fill-flag and status checks. A call that ends up sending
         // nothing still blocks every later call.
         this.reported = true;
         // A fill flag of 0 with a playStatus of 0 sends nothing. A fill flag of 0 with a
         // playStatus of 3 sends.
         if (this.adModel.getFillFlag() == 0 && this.playStatus != 0) {
            if (this.eventJson == null) {
               this.eventJson = new JSONObject();
            }

            this.eventJson.put(decrypt_string.decrypt(new int[]{4669, 79, 88, 83, 89, 88, 79, 98, 78, 88, 76, 72, 88, 83, 94, 88}), this.adModel.getFillFlag());
            this.eventJson.put(decrypt_string.decrypt(new int[]{63606, 4, 19, 24, 18, 19, 4, 41, 21, 25, 24, 2, 4, 25, 26}), this.adModel.getBidCount());
            this.eventJson.put(decrypt_string.decrypt(new int[]{50507, 45, 46, 63, 40, 35, 20, 63, 59, 39, 20, 63, 34, 38, 46, 20, 36, 62, 63}), AppContext.getInstance().getAdInfo(this.tag, this.adModel.getFillFlag()));
            this.eventJson.put(decrypt_string.decrypt(new int[]{44495, 189, 170, 190, 144, 166, 171}), this.adModel.getAdDeepLink());
            this.eventJson.put(decrypt_string.decrypt(new int[]{29496, 89, 92, 103, 81, 92}), this.adModel.getReportExtra());
            this.eventJson.put(decrypt_string.decrypt(new int[]{27851, 170, 175, 148, 184, 167, 164, 191, 148, 191, 178, 187, 174}), AppUtils.getAdType(this.adModel));
            // When an interruption happened, the record also carries the time elapsed since the
            // show and the fixed value 2.
            if (interruptedOnce) {
               this.eventJson.put(decrypt_string.decrypt(new int[]{53514, 125, 111, 104, 124, 99, 111, 125, 85, 126, 99, 103, 111, 85, 105, 101, 121, 126}), System.currentTimeMillis() - this.startTime.get());
               this.eventJson.put(decrypt_string.decrypt(new int[]{12973, 218, 200, 207, 219, 196, 200, 218, 242, 223, 200, 222, 216, 193, 217}), 2);
            }

            // Values from earlier recordTiming and recordVideoState calls are sent together with
            // the ones added here, because all of them share eventJson.
            EventReporter.getInstance().report(this.eventJson);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /** The live plug-in's load result for an ad (2 loaded, 1 not), under the plug-in's source tag. */
   public static void sendReport(int result, String tag, AdModel adModel) {
      // Static, so it uses none of the instance's payload, flags or arrays. It builds a fresh
      // extras object holding only the result and passes null as the last argument to
      // sendReportWithExtras.
      JSONObject extras = new JSONObject();
      try {
         // A failure here is ignored, and the report is then sent with an empty extras object.
         extras.put("result", result);
      } catch (Exception ignored) {
      }
      AdEventSender.sendReportWithExtras(adModel, tag, "live_load", extras, null);
   }
}
