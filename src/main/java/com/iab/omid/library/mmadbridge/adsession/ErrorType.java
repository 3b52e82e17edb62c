/*
 * Error categories of the mmadbridge ad session package.
 */
package com.iab.omid.library.mmadbridge.adsession;

public enum ErrorType {
    GENERIC,
    MEDIA
}
