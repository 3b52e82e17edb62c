/*
 * Output device states; only the not-detected state exists.
 */
package com.iab.omid.library.vungle.adsession;

public enum OutputDeviceStatus {
    NOT_DETECTED
}
