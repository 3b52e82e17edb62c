/*
 * Runs NamedTasks on a shared cached pool, renaming the worker thread and setting its priority
 * before each task.
 */
package com.bytedance.sdk.openadsdk.utils;

import com.bytedance.sdk.component.thread.NamedTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 后台执行任务，线程按任务命名并取给定的优先级
public class TaskExecutor {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(final NamedTask task, final int priority) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Thread thread = Thread.currentThread();
                thread.setName(task.getName());
                // Pool threads are reused, so the name and priority stay as the last task left
                // them; a priority outside Thread's allowed range makes setPriority throw before
                // the task runs.
                thread.setPriority(priority);
                task.run();
            }
        });
    }
}
