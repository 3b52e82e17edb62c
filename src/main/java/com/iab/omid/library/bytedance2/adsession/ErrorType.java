/*
 * The two error categories a session error can carry.
 */
package com.iab.omid.library.bytedance2.adsession;

public enum ErrorType {
    GENERIC,
    MEDIA
}
