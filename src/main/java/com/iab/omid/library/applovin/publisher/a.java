/*
 * Stores one boolean, false until b() sets it; a() returns the latest value.
 */
package com.iab.omid.library.applovin.publisher;

/**
 * 会话的状态发布者：保存最近一次收到的状态
 */
public class a {
    private boolean a;

    public boolean a() {
        return a;
    }

    public void b(boolean state) {
        a = state;
    }
}
