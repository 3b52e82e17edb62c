/*
 * Holds one dislike choice, made of the selected filter word, a typed tag, the ad identifiers and
 * a count with its limit, and pushes each change to the matching listener set. commitFilter turns
 * that state into a report and a "closed" notification, then clears it. In multi-process mode the
 * closed notification goes through a binder on a background task; otherwise it goes to a listener
 * looked up in the in-process registry. The static register and unregister methods do nothing
 * unless multi-process mode is on, and they run on background tasks.
 */
package com.bytedance.sdk.openadsdk.dislike;

import android.os.RemoteException;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.IListenerManager;
import com.bytedance.sdk.openadsdk.core.ListenerRegistry;
import com.bytedance.sdk.openadsdk.multipro.aidl.BinderPool;
import com.bytedance.sdk.openadsdk.multipro.MultiProcessSettings;
import com.bytedance.sdk.openadsdk.utils.TaskExecutor;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DislikeController {
    /**
     * Stands for "nothing selected": hasFilter compares against it with equals, and commitFilter
     * resets the selection to it.
     */
    public static FilterWord emptyFilter;
    /**
     * State codes passed to StateListener.onStateChanged: commitFilter sends 1,
     * notifyStateInactive sends 2 and notifyDismissed sends 4.
     */
    public static int STATE_CANCELLED = 3;
    public static int STATE_DISMISSED = 4;
    public static int STATE_RESET = 2;
    public static int STATE_SUBMITTED = 1;

    static {
        String empty = UnityPlayerActivity.adjustValue("");
        emptyFilter = new FilterWord(empty, empty);
    }

    /**
     * HashSets, so adding the same listener twice registers it once, and the order in which
     * listeners are called is unspecified.
     */
    private final Set<StateListener> stateListeners = new HashSet<>();
    private final Set<FilterListener> filterListeners = new HashSet<>();
    private final Set<ResultListener> resultListeners = new HashSet<>();
    private final Set<TagListener> tagListeners = new HashSet<>();


    private FilterWord currentFilter;
    private String dislikeTag;


    /**
     * hasCountLeft compares these two: a count of 2 with a limit of 3 gives true, and 3 with 3
     * gives false.
     */
    private int currentCount;
    private int maxCount;
    private String requestId;
    private String adSlotId;
    private String creativeId;
    private String listenerKey;


    /**
     * Cached by getListenerManager after the first non-null lookup.
     */
    protected IListenerManager listenerManager;

    /**
     * Runs in this order: pick the word, report it, send the closed notification, notify state
     * listeners with STATE_SUBMITTED, then clear the selection and the tag.
     */
    public void commitFilter() {
        // Without a selected filter, the typed tag becomes the filter word
        if (!hasFilter() && !TextUtils.isEmpty(dislikeTag)) {
            currentFilter = new FilterWord(UnityPlayerActivity.adjustValue("5E4A5D51"), dislikeTag);
        }

        // Always exactly one element; if no filter was set and the tag is empty, that element is
        // whatever currentFilter holds, which may be null or emptyFilter.
        List<FilterWord> words = new ArrayList<>();
        words.add(currentFilter);

        // Reporting is skipped without a slot id; the tagged variant also sends the creative id
        // and the tag.
        if (!TextUtils.isEmpty(adSlotId)) {
            if (TextUtils.isEmpty(dislikeTag)) {
                DislikeReporter.getInstance().reportDislike(adSlotId, words, requestId);
            } else {
                DislikeReporter.getInstance().reportDislikeWithTag(adSlotId, words, creativeId, dislikeTag, requestId);
            }
        }

        if (!TextUtils.isEmpty(listenerKey)) {
            // Across processes the close is sent by key through the binder; in-process, the
            // listener is called once and then removed, so a later commit with the same key finds
            // nothing to call.
            if (MultiProcessSettings.isMultiProcessEnabled()) {
                notifyDislikeClosed(UnityPlayerActivity.adjustValue("011E24150B0C24091B0D1B2E0D01120201"));
            } else {
                com.bytedance.sdk.openadsdk.core.listener.dislike.DislikeClosedListener listener = ListenerRegistry.getInstance().getDislikeClosedListener(listenerKey);
                if (listener != null) {
                    listener.onDislikeClosed();
                    ListenerRegistry.getInstance().removeDislikeClosedListener(listenerKey);
                }
            }
        }

        for (StateListener listener : stateListeners) {
            listener.onStateChanged(STATE_SUBMITTED);
        }

        // Clearing after the notifications lets them see the committed values; these setters also
        // fire the filter and tag listeners with the cleared values.
        setCurrentFilter(emptyFilter);
        setDislikeTag(UnityPlayerActivity.adjustValue(""));
    }

    /**
     * Runs on the executor at normal priority and checks listenerKey again inside the task,
     * reading it when the task runs. Any Throwable, including a failed binder lookup, is logged
     * and not passed to the caller.
     */
    private void notifyDislikeClosed(final String reason) {
        TaskExecutor.execute(new com.bytedance.sdk.component.thread.NamedTask(UnityPlayerActivity.adjustValue("3C151A001C0538000A0B1318150B2C12090607201F0E0D041416310F1C01030F020C")) {
                    @Override
                    public void run() {
                        try {
                            if (!TextUtils.isEmpty(listenerKey)) {
                                getListenerManager(BinderPool.BINDER_DISLIKE_LISTENER).executeDisLikeClosedCallback(listenerKey, reason);
                            }
                        } catch (Throwable e) {
                            Logger.logException(UnityPlayerActivity.adjustValue("3A2429081D0D0E0E1723110300090415"), "executeRewardVideoCallback execute throw Exception : ", e);
                        }
                    }
                }

                , Thread.NORM_PRIORITY);
    }

    /**
     * Does nothing unless multi-process is enabled. Only the dislike listener binder is handled;
     * other codes are ignored, and RemoteException is swallowed.
     */
    public static void unregisterDislikeClosedListener(final int binderCode, final String key) {
        if (!MultiProcessSettings.isMultiProcessEnabled()) {
            return;
        }

        TaskExecutor.execute(new com.bytedance.sdk.component.thread.NamedTask(UnityPlayerActivity.adjustValue("2A191E0D070A02261E01030805311409171709191E150B132A101E1A193D13010202160122191E150B0F0217")) {
                    @Override
                    public void run() {
                        BinderPool multiProcessManager = BinderPool.getInstance();
                        if (binderCode == BinderPool.BINDER_DISLIKE_LISTENER) {
                            try {
                                IListenerManager listenerManager = com.bytedance.sdk.openadsdk.multipro.aidl.stub.DislikeListenerManagerStub.asInterface(multiProcessManager.queryBinder(BinderPool.BINDER_DISLIKE_LISTENER));
                                if (listenerManager != null) {
                                    listenerManager.unregisterDisLikeClosedListener(key);
                                }
                            } catch (RemoteException e) {

                            }
                        }
                    }
                }

                , Thread.NORM_PRIORITY);
    }


    /**
     * Wraps the listener in a proxy under the given key so the other process can call it back. A
     * null listener or any other binder code does nothing, and a RemoteException is logged.
     */
    public static void registerDislikeClosedListener(final int binderCode, final String key, final com.bytedance.sdk.openadsdk.core.listener.dislike.DislikeClosedListener listener) {
        if (!MultiProcessSettings.isMultiProcessEnabled()) {
            return;
        }
        TaskExecutor.execute(new com.bytedance.sdk.component.thread.NamedTask(UnityPlayerActivity.adjustValue("2A191E0D070A02261E01030805311302021B1D04081323140B111B3E0202020B1214291B1D04080F0B13")) {
                    @Override
                    public void run() {
                        BinderPool multiProcessManager = BinderPool.getInstance();
                        if (binderCode == BinderPool.BINDER_DISLIKE_LISTENER && listener != null) {
                            try {
                                com.bytedance.sdk.openadsdk.multipro.aidl.proxy.DislikeClosedListenerProxy proxy = new com.bytedance.sdk.openadsdk.multipro.aidl.proxy.DislikeClosedListenerProxy(key, listener);
                                IListenerManager listenerManager = com.bytedance.sdk.openadsdk.multipro.aidl.stub.DislikeListenerManagerStub.asInterface(multiProcessManager.queryBinder(BinderPool.BINDER_DISLIKE_LISTENER));
                                if (listenerManager != null) {
                                    listenerManager.registerDisLikeClosedListener(key, proxy);
                                }
                            } catch (RemoteException e) {
                                Logger.logMessage(UnityPlayerActivity.adjustValue("3A2429081D0D0E0E1723110300090415"), e.getMessage());
                            }
                        }
                    }
                }

                , Thread.NORM_PRIORITY);
    }

    public String getDislikeTag() {
        return dislikeTag;
    }


    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    /**
     * Fires every tag listener on each call, even when the value is unchanged or null.
     */
    public void setDislikeTag(String dislikeTag) {
        this.dislikeTag = dislikeTag;
        for (TagListener listener : tagListeners) {
            listener.onTagChanged(dislikeTag);
        }
    }

    /**
     * False both when no filter was ever set (null) and when the filter equals the emptyFilter
     * sentinel.
     */
    public boolean hasFilter() {
        return currentFilter != null && !currentFilter.equals(emptyFilter);
    }

    public void notifyDismissed() {
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(STATE_DISMISSED);
        }
    }

    public void notifyStateInactive() {
        for (StateListener listener : stateListeners) {
            listener.onStateChanged(STATE_RESET);
        }
    }

    /**
     * Passes the current filter as it stands, which can be null or emptyFilter.
     */
    private void notifyFilterListeners() {
        for (FilterListener filterListener : filterListeners) {
            filterListener.onFilterChanged(currentFilter);
        }
    }


    /**
     * The first non-null manager is cached, and binderCode is ignored on later calls. A null result
     * is looked up again next time.
     */
    protected IListenerManager getListenerManager(int binderCode) {
        if (listenerManager == null) {
            listenerManager = com.bytedance.sdk.openadsdk.multipro.aidl.stub.ListenerManagerStub.asInterface(BinderPool.getInstance().queryBinder(binderCode));
        }

        return listenerManager;
    }

    /**
     * Clears only the four listener sets; the selection, tag, ids and counts stay as they are.
     */
    public void clearListeners() {
        filterListeners.clear();
        stateListeners.clear();
        tagListeners.clear();
        resultListeners.clear();
    }

    /**
     * No check is made that count is below limit or that either value is non-negative.
     */
    public void setCountAndLimit(int count, int limit) {
        currentCount = count;
        maxCount = limit;
    }

    public void setCurrentFilter(FilterWord filter) {
        currentFilter = filter;
        notifyFilterListeners();
    }

    public void addTagListener(TagListener listener) {
        tagListeners.add(listener);
    }


    public void addFilterListener(FilterListener listener) {
        filterListeners.add(listener);
    }


    public void addResultListener(ResultListener listener) {
        resultListeners.add(listener);
    }

    public void addStateListener(StateListener listener) {
        stateListeners.add(listener);
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public void setListenerKey(String listenerKey) {
        this.listenerKey = listenerKey;
    }

    /**
     * Hands the same list to each result listener; the controller keeps no copy.
     */
    public void notifyResult(List<FilterWord> options) {
        for (ResultListener listener : resultListeners) {
            listener.onResult(options);
        }

    }


    public boolean hasCountLeft() {
        return currentCount < maxCount;
    }


    public int getCurrentCount() {
        return currentCount;
    }

    public FilterWord getCurrentFilter() {
        return currentFilter;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }


    public interface FilterListener {
        void onFilterChanged(FilterWord filterWord);
    }


    public interface ResultListener {
        void onResult(List<FilterWord> results);
    }

    public interface StateListener {
        void onStateChanged(int state);
    }


    public interface TagListener {
        void onTagChanged(String tag);
    }
}
