/*
 * Runs AsyncTask subclasses through a Dispatcher, which maps names to task factories; start looks
 * up the name, creates a task and runs it with the data and a Callback. The tests check that a
 * task delivers at most one result, and that a later delivery is logged under ErrorLogger.TAG with
 * the task's name instead of reaching the callback. They also check that complete() arrives as
 * onError with a null throwable, that an exception from runTask reaches onError, and that start
 * returns false for a name never registered.
 */
package com.bytedance.sdk.component.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {

    /**
     * Every callback appends one line here, so the tests compare the whole sequence of deliveries
     * in order.
     */
    private final BlockingQueue<String> delivered = new LinkedBlockingQueue<>();
    private final AsyncTask.Callback callback = new AsyncTask.Callback() {
        @Override
        public void onResult(Object result) {
            delivered.add("result " + result);
        }

        @Override
        public void onError(Throwable throwable) {
            // A null throwable is written as "error null", which is how a complete() call shows
            // up.
            delivered.add("error " + (throwable == null ? null : throwable.getMessage()));
        }
    };

    // Delivers its data twice from a background thread.
    static class EchoTask extends AsyncTask<String, String> {
        /**
         * Released only after both deliveries have run, so the test reads the results after the
         * second, rejected delivery.
         */
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        protected void runTask(String data, Dispatcher dispatcher) {
            // The deliveries come from a new thread after runTask has returned, so results are
            // delivered off the thread that called start.
            new Thread(() -> {
                deliverResult(data);
                deliverResult(data + " again");
                done.countDown();
            }).start();
        }
    }

    @Test
    public void deliversOnceAndLogsTheSecondDelivery() throws Exception {
        Dispatcher dispatcher = new Dispatcher();
        EchoTask task = new EchoTask();
        dispatcher.register("echo", () -> task);
        assertTrue(dispatcher.start("echo", "hi", callback));
        // After this wait only the first delivery is in the queue; the second appears only in the
        // log.
        assertTrue(task.done.await(10, TimeUnit.SECONDS));
        assertEquals(List.of("result hi"), List.copyOf(delivered));
        assertTrue(ShadowLog.getLogsForTag(ErrorLogger.TAG).get(0).msg.contains("echo"));
    }

    @Test
    public void completeIsANullErrorAndFailuresReachOnError() {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.register("done", () -> new AsyncTask<Object, Object>() {
            @Override
            protected void runTask(Object data, Dispatcher d) {
                complete();
            }
        });
        dispatcher.register("broken", () -> new AsyncTask<Object, Object>() {
            @Override
            protected void runTask(Object data, Dispatcher d) throws Exception {
                throw new Exception("boom");
            }
        });
        // start returns true for a registered name even when its task throws. It returns false for
        // the unregistered name, which delivers nothing.
        assertTrue(dispatcher.start("done", null, callback));
        assertTrue(dispatcher.start("broken", null, callback));
        assertFalse(dispatcher.start("missing", null, callback));
        // The queue is read right after start returns, so these two tasks deliver during start
        // itself.
        assertEquals(List.of("error null", "error boom"), List.copyOf(delivered));
    }
}
