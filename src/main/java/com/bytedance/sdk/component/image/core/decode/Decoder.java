/*
 * Decodes a whole byte array into a Bitmap with default options.
 */
package com.bytedance.sdk.component.image.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// 用 BitmapFactory 解码；不是图片时返回 null
public class Decoder {

   public Bitmap decode(byte[] data) {
      // A null array throws, because its length is read.
      return BitmapFactory.decodeByteArray(data, 0, data.length);
   }
}
