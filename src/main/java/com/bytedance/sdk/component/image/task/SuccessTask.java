/*
 * Last step of a successful request. It keeps its own loader reference rather than reading the
 * request's, so it can be built with null.
 */
package com.bytedance.sdk.component.image.task;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.ImageLoader;
import com.bytedance.sdk.component.image.core.Request;

// 把图片交给加载方的回调；没有加载方时（只为缓存解码）不交付
public class SuccessTask extends ImageTask {

   private final Bitmap bitmap;
   private final ImageLoader loader;
   private final boolean fromCache;

   public SuccessTask(Bitmap bitmap, ImageLoader loader, boolean fromCache) {
      this.bitmap = bitmap;
      this.loader = loader;
      this.fromCache = fromCache;
   }

   @Override
   public String getType() {
      return "success";
   }

   @Override
   public void execute(Request request) {
      // With a null loader no callback runs, and this step just drops the bitmap.
      if(this.loader != null) {
         this.loader.getCallback().onSuccess(this.bitmap, this.fromCache);
      }
   }
}
