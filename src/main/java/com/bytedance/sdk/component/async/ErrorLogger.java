/*
 * Logs a throwable at error level under a fixed tag instead of rethrowing it.
 */
package com.bytedance.sdk.component.async;

import com.bytedance.sdk.component.utils.Logger;

// 记录任务的错误用法，不抛出
public class ErrorLogger {

   public static final String TAG = "AsyncTask";

   public static void report(Throwable throwable) {
      // The throwable must not be null, because its message is read before logging.
      Logger.logError(TAG, throwable.getMessage(), throwable);
   }
}
