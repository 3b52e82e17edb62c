/*
 * Lazily creates one LRU bitmap cache per cache-type name, each capped at MAX_ENTRIES, and gives
 * every request the same decoder.
 */
package com.bytedance.sdk.component.image.core;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.bytedance.sdk.component.image.core.decode.Decoder;

import java.util.HashMap;
import java.util.Map;

// 持有各类型的内存缓存和解码器，由所有请求共用
public class CacheHolder {

   /**
    * LruCache's default sizeOf counts entries rather than bytes, so each type holds at most 32
    * bitmaps, however large.
    */
   private static final int MAX_ENTRIES = 32;

   private final Map<String, LruCache<String, Bitmap>> caches = new HashMap<>();
   private final Decoder decoder = new Decoder();

   /**
    * Synchronized so that two threads asking for a new type get one shared cache instead of each
    * creating its own.
    */
   public synchronized LruCache<String, Bitmap> getCache(String cacheType) {
      LruCache<String, Bitmap> cache = this.caches.get(cacheType);
      if(cache == null) {
         cache = new LruCache<>(MAX_ENTRIES);
         this.caches.put(cacheType, cache);
      }
      return cache;
   }

   /**
    * The request is ignored; every request gets the single shared decoder.
    */
   public Decoder getDecoder(Request request) {
      return this.decoder;
   }
}
