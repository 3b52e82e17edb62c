/*
 * Each load builds a new Request over this loader, the shared cache holder and the shared
 * executor, then starts it. The request later reaches the callback through getCallback.
 */
package com.bytedance.sdk.component.image;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.core.CacheHolder;
import com.bytedance.sdk.component.image.core.Request;
import com.bytedance.sdk.component.image.executor.TaskExecutor;

import java.util.concurrent.ExecutorService;

/**
 * 图片加载入口：加载一个 URL 的图片，解码后放入共用的内存缓存，结果在加载线程上交给回调。
 */
public class ImageLoader {

   /**
    * Static, so every loader in the process shares one cache holder and one thread pool.
    */
   private static final CacheHolder CACHE_HOLDER = new CacheHolder();
   private static final ExecutorService EXECUTOR = TaskExecutor.newExecutor();

   private final String url;
   private final Callback callback;

   public ImageLoader(String url, Callback callback) {
      this.url = url;
      this.callback = callback;
   }

   /**
    * Calling load again starts a second, independent request for the same URL. The Request
    * returned is already running.
    */
   public Request load() {
      Request request = new Request(this.url, this, CACHE_HOLDER, EXECUTOR);
      request.start();
      return request;
   }

   public Callback getCallback() {
      return this.callback;
   }

   public interface Callback {

      /**
       * fromCache is true when Request found the bitmap in the memory cache.
       */
      void onSuccess(Bitmap bitmap, boolean fromCache);

      void onFailed(int errorCode, String message, Throwable throwable);
   }
}
