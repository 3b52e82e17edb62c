/*
 * Names each thread it creates with a per-factory counter that starts at 1: a factory named image
 * gives image-1, image-2 and so on.
 */
package com.bytedance.sdk.component.image.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

// 线程名为 "名称-序号"
public class NamedThreadFactory implements ThreadFactory {

   private final String name;
   /**
    * AtomicInteger, so concurrent newThread calls never get the same number.
    */
   private final AtomicInteger count = new AtomicInteger();

   public NamedThreadFactory(String name) {
      this.name = name;
   }

   @Override
   public Thread newThread(Runnable runnable) {
      return new Thread(runnable, this.name + "-" + this.count.incrementAndGet());
   }
}
