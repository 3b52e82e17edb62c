// Stand-in for Unity's UnityPlayerActivity, the host program that loads these SDK parts.
// adjustValue hands its argument back unchanged: hidden strings stay hidden.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {

    public static String adjustValue(String value) {
        return value;
    }
}
