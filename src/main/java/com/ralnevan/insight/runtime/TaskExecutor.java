/*
 * A singleton Executor backed by one daemon thread named "insight-task". execute and post both
 * queue a task there, so tasks never overlap and run in the order they were submitted.
 */
package com.ralnevan.insight.runtime;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs the SDK's tasks one after another on a single background thread.
 */
public final class TaskExecutor implements Executor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "insight-task");
            // A daemon thread, so a pending or stuck task never keeps the process from exiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void post(Runnable task) {
        execute(task);
    }
}
