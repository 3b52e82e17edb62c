/*
 * An ad session that adds itself to the shared registry c on a() and leaves it on b(), keeping one
 * state publisher for its whole life.
 */
package com.iab.omid.library.applovin.adsession;

import com.iab.omid.library.applovin.internal.c;

/**
 * 广告会话：开始时登记为活动会话，结束时移出
 */
public class a {
    private final com.iab.omid.library.applovin.publisher.a a = new com.iab.omid.library.applovin.publisher.a();

    // 开始会话
    public void a() {
        c.c().a(this);
    }

    // 结束会话
    public void b() {
        c.c().b(this);
    }

    // 会话的状态发布者
    public com.iab.omid.library.applovin.publisher.a d() {
        return a;
    }
}
