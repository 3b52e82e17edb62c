/*
 * Float arithmetic helper with a floor-based modulo.
 */
package com.bytedance.adsdk.graphics;

public final class FloatMath {

    // 向下取模：结果与除数同号，-10 对 100 取模得 90
    public static float floorMod(float x, float y) {
        // 250 mod 100: floor(2.5) is 2, and 250 - 200 gives 50; a y of 0 gives NaN.
        return x - y * (float) Math.floor(x / y);
    }
}
