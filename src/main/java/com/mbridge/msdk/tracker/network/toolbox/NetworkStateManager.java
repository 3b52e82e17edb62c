/*
 * Answers two network questions through the system ConnectivityManager, looked up from the SDK
 * context on every call. Each falls back to false when there is no context, no ConnectivityManager
 * or no active network.
 */
package com.mbridge.msdk.tracker.network.toolbox;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mbridge.msdk.foundation.controller.SDKController;

/**
 * The device's network state, read from ConnectivityManager; false before the SDK has a context.
 */
public class NetworkStateManager {
    private static final NetworkStateManager instance = new NetworkStateManager();

    public static NetworkStateManager getInstance() {
        return instance;
    }

    private ConnectivityManager manager() {
        Context context = SDKController.getInstance().getContext();
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** A network is connected. */
    public boolean isAvailable() {
        ConnectivityManager cm = manager();
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // An active network that is still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /** The default network is active now. */
    public boolean isActive() {
        ConnectivityManager cm = manager();
        // Tells whether the default network is in a high-power state for data now, not whether it
        // is connected.
        return cm != null && cm.isDefaultNetworkActive();
    }
}
