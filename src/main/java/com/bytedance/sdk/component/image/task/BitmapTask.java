/*
 * Decodes a held byte array into a Bitmap with the request's decoder, caches it under the
 * request's key and cache type, then dispatches a SuccessTask. A null bitmap or any Throwable
 * becomes error 1002 through reportError.
 */
package com.bytedance.sdk.component.image.task;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.core.CacheHolder;
import com.bytedance.sdk.component.image.core.decode.Decoder;
import com.unity3d.player.UnityPlayerActivity;

public class BitmapTask extends ImageTask {

   private com.bytedance.sdk.component.image.ImageLoader loader;
   private byte[] data;

   public BitmapTask(byte[] data, com.bytedance.sdk.component.image.ImageLoader loader) {
      this.data = data;
      this.loader = loader;
   }

   @Override
   public String getType() {
      return UnityPlayerActivity.adjustValue("0A150E0E0A04");
   }

   /**
    * With no loader, a SkipTask is dispatched and the code, message and throwable are dropped.
    */
   private void reportError(int errorCode, String message, Throwable throwable, com.bytedance.sdk.component.image.core.Request request) {
      if(this.loader == null) {
         request.dispatch(new SkipTask());
      } else {
         request.dispatch(new FailTask(errorCode, message, throwable));
      }

   }

   @Override
   public void execute(com.bytedance.sdk.component.image.core.Request request) {
      CacheHolder cacheHolder = request.getCacheHolder();
      // These two calls sit outside the try, so an exception here reaches the caller instead of
      // becoming a 1002 failure.
      Decoder decoder = cacheHolder.getDecoder(request);

      try {
         // prepare is inside the try, so a failure in it is also reported as 1002.
         request.prepare();
         Bitmap bitmap = decoder.decode(this.data);
         if(bitmap != null) {
            // The bitmap is cached before success is dispatched, so an exception from the cache put
            // reaches the catch as the only result.
            String cacheKey = request.getCacheKey();
            cacheHolder.getCache(request.getCacheType()).put(cacheKey, bitmap);
            request.dispatch(new SuccessTask(bitmap, this.loader, false));
         } else {
            // A null result uses the same code 1002 as a thrown failure, but passes no throwable.
            this.reportError(1002, UnityPlayerActivity.adjustValue("0A150E0E0A04470313071C08054E030E111F0F004D0F1B0D0B"), null, request);
         }
      } catch (Throwable throwable) {
         // String concatenation turns a null exception message into the text "null".
         this.reportError(1002, UnityPlayerActivity.adjustValue("0A150E0E0A04470313071C080554") + throwable.getMessage(), throwable, request);
      }

   }
}
