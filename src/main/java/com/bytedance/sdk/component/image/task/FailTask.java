/*
 * Last step of a failed request: passes its error code, message and cause to the loader's callback
 * on the executor thread.
 */
package com.bytedance.sdk.component.image.task;

import com.bytedance.sdk.component.image.core.Request;

// 把失败（错误码、信息、原因）交给请求的加载方
public class FailTask extends ImageTask {

   private final int errorCode;
   private final String message;
   private final Throwable throwable;

   public FailTask(int errorCode, String message, Throwable throwable) {
      this.errorCode = errorCode;
      this.message = message;
      this.throwable = throwable;
   }

   @Override
   public String getType() {
      return "failed";
   }

   @Override
   public void execute(Request request) {
      // Requires the request's loader and that loader's callback to be non-null.
      request.getLoader().getCallback().onFailed(this.errorCode, this.message, this.throwable);
   }
}
