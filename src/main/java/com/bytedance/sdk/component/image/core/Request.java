/*
 * Runs one image load as a chain of ImageTasks. Each step runs on the executor and queues the next
 * one through dispatch, so no step blocks the caller. The fetch step checks the memory cache under
 * the URL key, and on a miss reads the URL's whole body and hands the bytes to a BitmapTask. The
 * chain ends in a SuccessTask or FailTask, which reach the loader's callback.
 */
package com.bytedance.sdk.component.image.core;

import android.graphics.Bitmap;
import android.os.Process;

import com.bytedance.sdk.component.image.ImageLoader;
import com.bytedance.sdk.component.image.task.BitmapTask;
import com.bytedance.sdk.component.image.task.FailTask;
import com.bytedance.sdk.component.image.task.ImageTask;
import com.bytedance.sdk.component.image.task.SuccessTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;

/**
 * 一次图片请求：在执行器上依次运行各步（查缓存、读取、解码、交付），结果交给加载方。
 */
public class Request {

   public static final String TAG = "ImageRequest";
   private static final String CACHE_TYPE = "bitmap";

   private final String url;
   private final ImageLoader loader;
   private final CacheHolder cacheHolder;
   private final ExecutorService executor;

   public Request(String url, ImageLoader loader, CacheHolder cacheHolder, ExecutorService executor) {
      this.url = url;
      this.loader = loader;
      this.cacheHolder = cacheHolder;
      this.executor = executor;
   }

   // 缓存命中直接交付，否则用 URL.openStream 读出字节交给解码；读取失败为 1001
   public void start() {
      // start only queues the first step and returns at once.
      this.dispatch(new ImageTask() {
         @Override
         public String getType() {
            return "fetch";
         }

         @Override
         public void execute(Request request) {
            // The key is the raw URL string, so two URLs that differ in any character are cached
            // separately.
            Bitmap cached = cacheHolder.getCache(getCacheType()).get(getCacheKey());
            if(cached != null) {
               // A hit skips the network, and true marks the result as coming from cache.
               dispatch(new SuccessTask(cached, loader, true));
               return;
            }
            // Try-with-resources closes the stream whether the read succeeds or fails.
            // readAllBytes holds the whole body in memory before decoding.
            try(InputStream in = new URL(url).openStream()) {
               dispatch(new BitmapTask(in.readAllBytes(), loader));
            } catch (IOException e) {
               // A malformed URL raises MalformedURLException, which is an IOException, so it also
               // ends with code 1001.
               dispatch(new FailTask(1001, "fetch failed: " + e.getMessage(), e));
            }
         }
      });
   }

   // 把下一步排到执行器上
   public void dispatch(ImageTask task) {
      // Each step is a separate executor job, so the steps of one request may run on different
      // pool threads.
      this.executor.execute(new Runnable() {
         @Override
         public void run() {
            task.execute(Request.this);
         }
      });
   }

   // 解码前：解码线程降到后台优先级
   public void prepare() {
      // Lowers the priority of whichever pool thread runs this step, and the change stays on that
      // thread for the jobs it runs later.
      Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
   }

   public CacheHolder getCacheHolder() {
      return this.cacheHolder;
   }

   /**
    * The URL itself serves as the cache key.
    */
   public String getCacheKey() {
      return this.url;
   }

   public String getCacheType() {
      return CACHE_TYPE;
   }

   public ImageLoader getLoader() {
      return this.loader;
   }
}
