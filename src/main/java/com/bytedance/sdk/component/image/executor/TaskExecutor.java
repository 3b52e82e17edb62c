/*
 * Builds an executor with one core thread, at most two threads and a 30-second keep-alive. Because
 * the queue has no bound, extra tasks wait in it rather than adding a thread.
 */
package com.bytedance.sdk.component.image.executor;

import com.unity3d.player.UnityPlayerActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

   private static final TimeUnit KEEP_ALIVE_UNIT;


   public static ExecutorService newExecutor() {
      ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 2, 30L, KEEP_ALIVE_UNIT, new LinkedBlockingQueue(), new NamedThreadFactory(UnityPlayerActivity.adjustValue("0A150B001B0D13")));
      // The core thread also ends after 30 idle seconds, so an idle pool keeps no threads.
      executor.allowCoreThreadTimeOut(true);
      return executor;
   }

   static {
      KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
   }
}
