/*
 * Singleton list of sessions that have started and not yet ended, shared by every session.
 */
package com.iab.omid.library.applovin.internal;

import com.iab.omid.library.applovin.adsession.a;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * 会话登记表：记录已开始、尚未结束的广告会话
 */
public class c {
    private static final c a = new c();
    private final ArrayList<a> b = new ArrayList<>();

    public static c c() {
        return a;
    }

    // 活动会话
    public Collection<a> b() {
        // A read-only live view, so it reflects later starts and ends; it is not a copy.
        return Collections.unmodifiableCollection(b);
    }

    // 会话开始
    public void a(a session) {
        // A session started twice is still listed once, and a single end removes it whatever the
        // number of starts.
        if (!b.contains(session)) {
            b.add(session);
        }
    }

    // 会话结束
    public void b(a session) {
        b.remove(session);
    }
}
