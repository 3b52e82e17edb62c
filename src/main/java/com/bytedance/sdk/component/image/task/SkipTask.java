/*
 * Last step that reaches no callback; it only logs at info level its type and the request's URL
 * key, as skip followed by the URL.
 */
package com.bytedance.sdk.component.image.task;

import com.bytedance.sdk.component.image.core.Request;
import com.bytedance.sdk.component.utils.Logger;

// 结束请求而不交付任何结果，只记日志
public class SkipTask extends ImageTask {

   @Override
   public String getType() {
      return "skip";
   }

   @Override
   public void execute(Request request) {
      Logger.logMessage(Request.TAG, this.getType() + " " + request.getCacheKey());
   }
}
