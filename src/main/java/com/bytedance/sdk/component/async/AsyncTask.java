/*
 * Runs one asynchronous step. start stores the dispatcher and callback, then calls the subclass's
 * runTask. The subclass reports back through deliverResult, deliverError or complete. start must
 * come first, since delivery uses the callback it stores.
 */
package com.bytedance.sdk.component.async;

import com.unity3d.player.UnityPlayerActivity;

public abstract class AsyncTask<P, R> extends BaseTask<P, R> {
   private Dispatcher owner;
   private AsyncTask.Callback callback;
   private boolean active = true;

   /**
    * Delivery after reset builds an IllegalStateException naming the task and its hash code. It is
    * passed to ErrorLogger rather than thrown, and the callback is not reached.
    */
   private boolean checkActive() {
      if(!this.active) {
         IllegalStateException exception = new IllegalStateException(UnityPlayerActivity.adjustValue("24030F410F121E0B114E130C0D02410609000B1109184E070E0B1B1D1808055441") + this.getName() + UnityPlayerActivity.adjustValue("425005001D09040A160B4A4D") + this.hashCode());
         ErrorLogger.report(exception);
         return false;
      } else {
         return true;
      }
   }

   void release() {
      this.reset();
   }

   /**
    * Nothing in this class sets active back to true, so an instance delivers to its callback at
    * most once.
    */
   protected void reset() {
      this.active = false;
      this.owner = null;
   }

   protected abstract void runTask(P data, Dispatcher dispatcher) throws Exception;

   void start(P data, Dispatcher dispatcher, AsyncTask.Callback callback) throws Exception {
      this.owner = dispatcher;
      this.callback = callback;
      this.runTask(data, dispatcher);
   }

   /**
    * Success without a value goes through onError with null, so a callback must read a null
    * throwable as normal completion.
    */
   protected final void complete() {
      this.deliverError(null);
   }

   protected final void deliverError(Throwable throwable) {
      if(this.checkActive()) {
         this.callback.onError(throwable);
         this.reset();
      }

   }

   protected final void deliverResult(R result) {
      if(this.checkActive()) {
         this.callback.onResult(result);
         this.reset();
      }

   }

   interface Callback {

      void onResult(Object result);

      void onError(Throwable throwable);
   }

   public interface TaskFactory {

      AsyncTask createTask();
   }
}
