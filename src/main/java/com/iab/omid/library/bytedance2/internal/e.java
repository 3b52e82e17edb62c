/*
 * Record of one obstruction view, with its purpose and id.
 */
package com.iab.omid.library.bytedance2.internal;

import android.view.View;

import com.iab.omid.library.bytedance2.adsession.FriendlyObstructionPurpose;

import java.lang.ref.WeakReference;

/**
 * 登记的遮挡对象：弱引用的 View、用途与 id
 */
public class e {
    private final WeakReference<View> a;
    private final FriendlyObstructionPurpose b;
    private final String c;

    public e(View view, FriendlyObstructionPurpose purpose, String id) {
        // The view is held weakly so the record does not keep it alive; callers of c() must allow
        // for get() returning null.
        a = new WeakReference<>(view);
        b = purpose;
        c = id;
    }

    public WeakReference<View> c() {
        return a;
    }
}
