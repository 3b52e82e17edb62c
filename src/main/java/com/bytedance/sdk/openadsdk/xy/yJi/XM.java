/*
 * Keeps a static concurrent map of tracking sessions of type yJi, keyed by a hash of an ad's Oq()
 * and bAR() values. Starting tracking skips ads whose rgC() is true and decides via PoC whether
 * tracking is needed. It either rebinds the view of an existing session or creates and stores a
 * new one, then calls YL() on that session. State changes are passed to the session found by key.
 * Stopping calls sLA() on the session, removes its key, and calls GbB.YL() once the map is empty.
 */
package com.bytedance.sdk.openadsdk.xy.yJi;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.model.Og;
import com.bytedance.sdk.openadsdk.core.model.AdInfo;
import com.bytedance.sdk.openadsdk.utils.KOG;
import com.unity3d.player.UnityPlayerActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告视图可见性跟踪管理器，提供统一的视图跟踪入口
 */
public class XM {

    // 存储当前跟踪的视图会话
    private static final Map<Integer, yJi> YL = new ConcurrentHashMap();

    /**
     * Options passed into a new session: YL holds the constructor flag, and yJi starts at -1;
     * starting tracking sets YL to -1 for ads where Og.yJi holds.
     */
    public static class YL {
        public int YL;
        public int yJi = -1;

        public YL(int flag) {
            this.YL = flag;
        }
    }

    // 判断是否需要可见性跟踪
    private static boolean PoC(AdInfo info) {
        // Tracking is needed only when the label is one of three fixed values, Og.yJi() is false,
        // JcE() is neither 5 nor 33, AdInfo.XM() holds and oL() is non-null.
        if (info == null) {
            return false;
        }
        String label = KOG.YL(info);
        return ((UnityPlayerActivity.adjustValue("0100080F310003").equals(label) ||
                UnityPlayerActivity.adjustValue("0805010D1D02150017002F040F1A0415160607040400023E0601").equals(label) ||
                UnityPlayerActivity.adjustValue("1C151A001C0502012D1819090401").equals(label)) && !Og.yJi(info))
                && info.JcE() != 5 && info.JcE() != 33 && AdInfo.XM(info) && info.oL() != null;
    }

    /**
     * @param adView - 广告媒体视图
     * @param adModel - 广告数据模型
     * @param needsTracking - 是否需要可见性跟踪
     * */
    private static yJi YL(View adView, AdInfo adModel, boolean needsTracking, YL options) {
        // bAR() must be non-null because it forms part of the session key.
        if (adView == null || adModel == null || adModel.bAR() == null) return null;

        Integer key = yJi(adModel); // key = hash(Oq() + bAR())
        // For a key already present, the stored session is given the new view and returned, and
        // this call's needsTracking and options are not used. If the entry is removed between
        // containsKey and get, null is returned, and the caller's YL(yJi) then does nothing.
        if (YL.containsKey(key)) {
            yJi exist = YL.get(key);
            if (exist != null) exist.YL(adView);

            return exist;
        }
        // Only this path creates a session, so each key maps to at most one session until it is
        // stopped.
        yJi session = yJi.YL(needsTracking, key, adView, adModel, options);
        YL.put(key, session);

        return session;
    }

    /**
     * Looks up a session by the key from yJi(AdInfo); returns null when nothing is tracked under
     * it.
     */
    public static yJi YL(Integer num) {
        return YL.get(num);
    }

    /**
     * 开始跟踪一个新的广告视图
     * @param adView 广告视图实例
     * @param adModel 广告数据模型
     * @param options 选项选项
     */
    public static void YL(View adView, AdInfo adModel, YL options) {
        // Ads for which rgC() is true are never tracked.
        if (adView == null || adModel == null ||
                adModel.rgC()) return;

        boolean needsTracking = PoC(adModel);
        // This changes the caller's options object in place; PoC also returns false for these ads.
        if (Og.yJi(adModel) && options != null) {
            options.YL = -1;
        }
        // Creates or reuses the session, then starts it; a null result from the lookup is ignored.
        YL(YL(adView, adModel, needsTracking, options));
    }

    /**
     * 停止跟踪一个广告视图
     * @param adModel - 需要停止跟踪的广告
     */
    public static void YL(AdInfo adModel) {
        if (adModel == null || adModel.bAR() == null) return;

        Integer key = yJi(adModel);
        yJi session = YL.get(key);
        // The session is told to stop via sLA() before its key is removed, and removal still runs
        // when no session was found.
        if (session != null) session.sLA();
        yJi(key);
        // GbB.YL() runs only when this removal leaves no tracked sessions.
        if (YL.size() <= 0) GbB.YL();
    }

    public static void YL(AdInfo adModel, int state) {
        if (adModel == null || adModel.bAR() == null) return;

        Integer key = yJi(adModel);
        yJi session = YL.get(key);
        // A state for an ad that has no session is silently dropped.
        YL(session, state);
    }

    private static void YL(yJi session) {
        if (session == null) return;
        session.YL();
    }
    public static void YL(yJi session, int state) {
        if (session == null) return;
        session.YL(state);
    }
    public static Integer yJi(AdInfo adModel) {
        // The concatenation is a String, so String.hashCode applies, e.g. a concatenation of "ab"
        // gives 97*31+98 = 3105. Ads whose concatenations are equal, such as "a"+"bc" and
        // "ab"+"c", share a key and therefore a session.
        return (adModel.Oq() + adModel.bAR()).hashCode();
    }
    public static void yJi(Integer key) {
        YL.remove(key);
    }
}
