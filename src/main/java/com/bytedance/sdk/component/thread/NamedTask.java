/*
 * Runnable base that carries a name fixed at construction; subclasses provide run.
 */
package com.bytedance.sdk.component.thread;

// 带名称的任务，执行时线程取此名称
public abstract class NamedTask implements Runnable {

    private final String name;

    public NamedTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
