/*
 * The two actions a SplashResData can carry to bus subscribers.
 */
package com.mbridge.msdk.dycreator.listener.action;

/**
 * What a dynamic view asks the splash to do.
 */
public enum EAction {
    DOWNLOAD,
    CLOSE
}
