/*
 * Maps names to task factories under the instance lock. start looks up a factory, makes a fresh
 * task, names it and starts it with the data, this dispatcher and the callback.
 */
package com.bytedance.sdk.component.async;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称注册任务工厂，按名称启动一次性任务：每次启动新建一个任务，交给它数据和回调。
 */
public class Dispatcher {
   private final Map<String, AsyncTask.TaskFactory> factories = new HashMap<>();

   public synchronized void register(String name, AsyncTask.TaskFactory factory) {
      // Registering a name again replaces its earlier factory.
      this.factories.put(name, factory);
   }

   /**
    * @return 没有该名称的工厂时为 false；任务启动时抛出的异常经 onError 交给回调
    */
   @SuppressWarnings("unchecked")
   public boolean start(String name, Object data, AsyncTask.Callback callback) {
      AsyncTask.TaskFactory factory;
      // Only the lookup holds the lock, so the task starts outside it and can call back into this
      // dispatcher without blocking.
      synchronized (this) {
         factory = this.factories.get(name);
      }
      if(factory == null) {
         return false;
      }
      AsyncTask task = factory.createTask();
      task.setName(name);
      try {
         task.start(data, this, callback);
      } catch (Exception e) {
         // A task whose start throws still counts as started, and the method returns true.
         task.deliverError(e);
      }
      return true;
   }
}
