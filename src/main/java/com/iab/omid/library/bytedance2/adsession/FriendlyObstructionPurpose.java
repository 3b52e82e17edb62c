/*
 * Roles that a registered obstruction view can declare; the obstruction record e stores one of
 * them.
 */
package com.iab.omid.library.bytedance2.adsession;

public enum FriendlyObstructionPurpose {
    CONTROLS,
    CLOSE_BUTTON,
    HIDDEN,
    OTHER
}
