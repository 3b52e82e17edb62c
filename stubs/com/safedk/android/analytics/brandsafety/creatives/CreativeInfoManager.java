// Stand-in for the click hook of an ad-quality (brand-safety) service: a plain no-op.
package com.safedk.android.analytics.brandsafety.creatives;

import android.view.View;

public class CreativeInfoManager {

    public static void onViewClicked(String sdkPackage, View view) {
    }
}
