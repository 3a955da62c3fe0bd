/*
 * Sends an HTTP POST through the object in config and turns the reply into a DownloadResponse.
 * Each set*Body method replaces the single body field, so the last setter called decides what is
 * sent. Both enqueue and execute need a non-empty url and a non-null body; they add headers and
 * the request id tag through base-class helpers, then post. Both copy the response headers into a
 * map and read the body as raw bytes, library-decoded text, or charset-decoded text, depending on
 * ContentTypeChecker and the async flag. enqueue reports through a RequestCallback, while execute
 * returns the result and uses codes 5000 and 5001 for its own failures.
 */
package com.bytedance.sdk.component.cache3;

import android.text.TextUtils;

import com.bytedance.sdk.component.http.DownloadResponse;
import com.bytedance.sdk.component.http.callback.RequestCallback;
import com.bytedance.sdk.component.trace.utils.ContentTypeChecker;
import com.bytedance.sdk.component.trace.utils.Logger;
import com.bytedance.sdk.component.net.http.Call;
import com.bytedance.sdk.component.request.Callback;
import com.bytedance.sdk.component.request.Headers;
import com.bytedance.sdk.component.request.Response;
import com.bytedance.sdk.component.request.MediaType;
import com.bytedance.sdk.component.request.Request;
import com.bytedance.sdk.component.request.RequestOptions;
import com.bytedance.sdk.component.net.http.RequestBody;
import com.bytedance.sdk.component.net.http.ResponseBody;
import com.bytedance.sdk.component.net.core.body.Form;
import com.bytedance.sdk.component.net.core.util.Charsets;
import com.common.decrypt_string;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class PostRequest extends BaseRequest {
   /**
    * Stays null until a set*Body method runs; without it enqueue reports a failure and execute
    * returns a 5000 response instead of sending anything.
    */
   RequestBody body = null;

   public PostRequest(RequestOptions r) {
      super(r);
   }

   /**
    * An empty or null argument is swapped for a fixed constant, so RequestBody.create never
    * receives null text.
    */
   public void setTextBody(String text) {
      String content = text;
      if (TextUtils.isEmpty(text)) {
         content = decrypt_string.decrypt(new int[]{12863, 68, 66});
      }

      // Every text body gets the same media type, parsed from a fixed constant rather than
      // supplied by the caller.
      this.body = RequestBody.create(MediaType.parse(decrypt_string.decrypt(new int[]{10411, 202, 219, 219, 199, 194, 200, 202, 223, 194, 196, 197, 132, 193, 216, 196, 197, 144, 139, 200, 195, 202, 217, 216, 206, 223, 150, 222, 223, 205, 134, 147})), content);
   }

   /**
    * A null JSONObject falls back to a fixed constant; otherwise its toString output is sent as
    * is.
    */
   public void setJsonBody(JSONObject json) {
      String content;
      if (json != null) {
         content = json.toString();
      } else {
         content = decrypt_string.decrypt(new int[]{48431, 84, 82});
      }

      this.body = RequestBody.create(MediaType.parse(decrypt_string.decrypt(new int[]{17306, 251, 234, 234, 246, 243, 249, 251, 238, 243, 245, 244, 181, 240, 233, 245, 244, 161, 186, 249, 242, 251, 232, 233, 255, 238, 167, 239, 238, 252, 183, 162})), content);
   }

   /**
    * A null or empty map still builds a Form with no fields, so body becomes non-null and the
    * request is still sent. Entries are added in the map's iteration order, and a null value is
    * handed to form.add unchanged.
    */
   public void setFormBody(Map<String, String> params) {
      Form form = new Form();
      if (params != null && !params.isEmpty()) {
         Iterator<String> iterator = params.keySet().iterator();

         while(iterator.hasNext()) {
            String key = iterator.next();
            form.add(key, params.get(key));
         }
      }

      this.body = form.build();
   }

   /**
    * The caller's mediaType string is parsed without any check, so a malformed type surfaces from
    * MediaType.parse.
    */
   public void setBytesBody(String mediaType, byte[] bytes) {
      this.body = RequestBody.create(MediaType.parse(mediaType), bytes);
   }

   /**
    * Returns as soon as the call is queued; the outcome reaches the callback later from the
    * client. Anything thrown while building or queuing is caught and reported as an IOException
    * carrying only the original message.
    */
   public void enqueue(final RequestCallback callback) {
      try {
         Request.Builder builder = new Request.Builder();
         if (!TextUtils.isEmpty(this.url)) {
            builder.url(this.url);
            if (this.body != null) {
               // Headers and the request id tag must be set on the builder before build(), because
               // the built Request is what gets sent.
               this.applyHeaders(builder);
               builder.tag(this.getRequestId());
               Request request = builder.post(this.body).build();
               this.config.newCall(request).enqueue(new Callback() {
                  @Override
                  public void onFailure(Call call, IOException e) {
                     RequestCallback requestCallback = callback;
                     if (requestCallback != null) {
                        requestCallback.onFailure(PostRequest.this, e);
                     }

                  }

                  @Override
                  public void onResponse(Call call, Response response) throws IOException {
                     // The header name is recomputed inside the callback for each response rather
                     // than shared with execute.
                     String contentTypeHeader = decrypt_string.decrypt(new int[]{53209, 186, 182, 183, 173, 188, 183, 173, 244, 173, 160, 169, 188});
                     RequestCallback requestCallback = callback;
                     if (requestCallback != null) {
                        // A null response is turned into a failure here, so the code below can
                        // assume one is present.
                        if (response == null) {
                           requestCallback.onFailure(PostRequest.this, new IOException(decrypt_string.decrypt(new int[]{4765, 211, 242, 189, 239, 248, 238, 237, 242, 243, 238, 248})));
                           return;
                        }

                        IOException error = null;
                        DownloadResponse result = null;
                        try {
                           // A HashMap keeps one value per name, so a repeated header keeps only
                           // its last value. For example, X: a followed by X: b leaves b.
                           Map<String, String> headerMap = new HashMap<>();
                           Headers headers = response.headers();
                           if (headers != null) {
                              for (int i = 0; i < headers.size(); i++) {
                                 String name = headers.name(i);
                                 String value = headers.value(i);
                                 headerMap.put(name, value);
                                 // the content type header is also stored under one canonical key, lower-cased
                                 if (name != null && name.equalsIgnoreCase(contentTypeHeader)) {
                                    String normalized;
                                    if (value != null) {
                                       // toLowerCase uses the default locale. For example,
                                       // Text/HTML; Charset=UTF-8 is stored as text/html;
                                       // charset=utf-8, and if the original name differs in case
                                       // both keys remain in the map.
                                       normalized = value.toLowerCase();
                                    } else {
                                       normalized = decrypt_string.decrypt(new int[]{62570});
                                    }

                                    headerMap.put(contentTypeHeader, normalized);
                                 }
                              }
                           }

                           // When the checker accepts the headers, only the raw bytes are kept and
                           // the text field is left null.
                           if (ContentTypeChecker.hasExpectedContentType(headerMap)) {
                              byte[] bytes = response.body().bytes();
                              result = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headerMap, null, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                              result.setBodyBytes(bytes);
                           } else if (!PostRequest.this.async) {
                              result = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headerMap, response.body().string(), response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                           } else {
                              // The bytes are read once and then decoded with the charset from the
                              // body's media type, so both the text and the bytes are available to
                              // the caller.
                              byte[] bytes = response.body().bytes();
                              Charset charset = PostRequest.this.getCharset(PostRequest.this.getMediaType(response.body()));
                              String text = new String(bytes, charset);
                              result = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headerMap, text, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
                              result.setBodyBytes(bytes);
                           }

                           // This runs inside the try block, so an exception here still leaves
                           // result set; the check below then reports success.
                           PostRequest.this.deliverResponse(result, response);
                        } catch (Throwable t) {
                           // a response that was already built is still delivered as a success
                           error = new IOException(t);
                        }

                        // A failure is reported only when no DownloadResponse was built.
                        if (result != null) {
                           callback.onResponse(PostRequest.this, result);
                        } else {
                           if (error == null) {
                              // Gives the caller a non-null error even when nothing was thrown but
                              // no result exists.
                              error = new IOException(decrypt_string.decrypt(new int[]{11700, 225, 218, 209, 204, 196, 209, 215, 192, 209, 208, 148, 209, 204, 215, 209, 196, 192, 221, 219, 218}));
                           }

                           callback.onFailure(PostRequest.this, error);
                        }
                     }

                  }
               });
            } else if (callback != null) {
               // With no body the request is never sent, and the callback, if any, is told why.
               callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{41585, 35, 20, 0, 4, 20, 2, 5, 51, 30, 21, 8, 81, 24, 2, 81, 31, 4, 29, 29, 93, 81, 18, 30, 31, 5, 20, 31, 5, 81, 5, 8, 1, 20, 81, 24, 2, 81, 31, 30, 5, 81, 2, 4, 1, 1, 30, 3, 5, 80, 80})));
            }
         } else {
            callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{3616, 117, 82, 76, 0, 73, 83, 0, 101, 77, 80, 84, 89})));
         }
      } catch (Throwable t) {
         t.printStackTrace();
         callback.onFailure(this, new IOException(t.getMessage()));
      }

   }

   /**
    * Blocks the calling thread until the client returns, and reports problems through the returned
    * object's code rather than by throwing.
    */
   @Override
   public DownloadResponse execute() {
      String contentTypeHeader = decrypt_string.decrypt(new int[]{54306, 65, 77, 76, 86, 71, 76, 86, 15, 86, 91, 82, 71});
      try {
         Request.Builder builder = new Request.Builder();
         boolean empty = TextUtils.isEmpty(this.url);
         // Tag used for the Logger lines below.
         String tag = decrypt_string.decrypt(new int[]{62216, 88, 103, 123, 124, 77, 112, 109, 107, 125, 124, 103, 122});
         if (empty) {
            Logger.info(tag, decrypt_string.decrypt(new int[]{61420, 137, 148, 137, 143, 153, 152, 137, 214, 204, 185, 158, 128, 204, 133, 159, 204, 169, 129, 156, 152, 149}));
            String errorMessage = decrypt_string.decrypt(new int[]{55643, 14, 9, 23, 4, 21, 14, 23, 23, 4, 22, 8, 28});
            String errorBody = decrypt_string.decrypt(new int[]{61292, 57, 62, 32, 51, 34, 57, 32, 32, 51, 46, 35, 40, 53});
            // A local failure uses code 5000, null headers and timestamps of 1L, so callers can
            // tell it apart from a real server reply.
            return new DownloadResponse(false, 5000, errorMessage, null, errorBody, 1L, 1L);
         }

         builder.url(this.url);
         if (this.body == null) {
            Logger.info(tag, decrypt_string.decrypt(new int[]{18470, 116, 67, 87, 83, 67, 85, 82, 100, 73, 66, 95, 6, 79, 85, 6, 72, 83, 74, 74, 10, 6, 69, 73, 72, 82, 67, 72, 82, 6, 82, 95, 86, 67, 6, 79, 85, 6, 72, 73, 82, 6, 85, 83, 86, 86, 73, 84, 82, 7, 7}));
            String errorMessage = decrypt_string.decrypt(new int[]{26263, 213, 216, 211, 206, 200, 217, 194, 219, 219, 200, 218, 196, 208});
            String errorBody = decrypt_string.decrypt(new int[]{8189, 191, 178, 185, 164, 162, 179, 168, 177, 177, 162, 191, 178, 185, 164});
            return new DownloadResponse(false, 5000, errorMessage, null, errorBody, 1L, 1L);
         }

         this.applyHeaders(builder);
         builder.tag(this.getRequestId());
         Request request = builder.post(this.body).build();
         // Runs synchronously; a network error throws and is mapped to code 5001 by the catch
         // below.
         Response response = this.config.newCall(request).execute();
         // Unlike the other failure paths, a null response returns null rather than a
         // DownloadResponse, so callers must check for null.
         if (response == null) {
            return null;
         }

         Map<String, String> headerMap = new HashMap<>();
         Headers headers = response.headers();
         if (headers != null) {
            for (int i = 0; i < headers.size(); i++) {
               String name = headers.name(i);
               String value = headers.value(i);
               headerMap.put(name, value);
               // the content type header is also stored under one canonical key, lower-cased
               if (name != null && name.equalsIgnoreCase(contentTypeHeader)) {
                  String normalized;
                  if (value != null) {
                     normalized = value.toLowerCase();
                  } else {
                     normalized = decrypt_string.decrypt(new int[]{52060});
                  }

                  headerMap.put(contentTypeHeader, normalized);
               }
            }
         }

         DownloadResponse result;
         // Same three-way choice as in enqueue, except that here async=true selects the
         // charset-decoded text plus bytes and async=false selects the library-decoded string.
         if (ContentTypeChecker.hasExpectedContentType(headerMap)) {
            byte[] bytes = response.body().bytes();
            result = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headerMap, null, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
            result.setBodyBytes(bytes);
         } else if (this.async) {
            byte[] bytes = response.body().bytes();
            Charset charset = this.getCharset(this.getMediaType(response.body()));
            String text = new String(bytes, charset);
            result = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headerMap, text, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
            result.setBodyBytes(bytes);
         } else {
            result = new DownloadResponse(response.isSuccessful(), response.code(), response.message(), headerMap, response.body().string(), response.sentRequestAtMillis(), response.receivedResponseAtMillis());
         }

         // Attaches the response's extra before returning, so the caller sees it on the result.
         this.deliverResponse(result, response);
         return result;
      } catch (Throwable t) {
         // Any Throwable becomes code 5001; the message may be null if the throwable carried none.
         String message = t.getMessage();
         String errorBody = decrypt_string.decrypt(new int[]{8769, 3, 14, 5, 24, 30, 15, 20, 13, 13, 30, 3, 14, 5, 24});
         return new DownloadResponse(false, 5001, message, null, errorBody, 1L, 1L);
      }
   }

   /**
    * Uses the media type's charset with Charsets.DEFAULT as the fallback. A null media type or any
    * exception while reading it also yields Charsets.DEFAULT, so decoding always has a charset.
    */
   private Charset getCharset(MediaType mediaType) {
      Charset charset;
      try {
         if (mediaType != null) {
            charset = mediaType.charset(Charsets.DEFAULT);
         } else {
            charset = Charsets.DEFAULT;
         }
      } catch (Exception e) {
         charset = Charsets.DEFAULT;
      }

      return charset;
   }

   /**
    * Exceptions from contentType() are swallowed and turned into null, which getCharset then maps
    * to the default charset.
    */
   private MediaType getMediaType(ResponseBody responseBody) {
      MediaType mediaType;
      try {
         mediaType = responseBody.contentType();
      } catch (Exception e) {
         mediaType = null;
      }

      return mediaType;
   }

   /**
    * Does nothing unless both arguments are non-null; it only copies response.extra() onto the
    * result.
    */
   private void deliverResponse(DownloadResponse result, Response response) {
      if (result != null && response != null) {
         result.setExtra(response.extra());
      }

   }
}
