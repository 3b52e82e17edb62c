/*
 * Base for named async tasks. The setter is package-private, so only code in the async package can
 * assign the name.
 */
package com.bytedance.sdk.component.async;

// 有名称的任务；名称是 Dispatcher 注册它的工厂时用的名称
public abstract class BaseTask<P, R> {
   private String name;

   public String getName() {
      return this.name;
   }

   void setName(String name) {
      this.name = name;
   }
}
