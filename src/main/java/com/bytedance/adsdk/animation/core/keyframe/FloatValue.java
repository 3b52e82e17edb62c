/*
 * Immutable wrapper that carries one float, fixed at construction.
 */
package com.bytedance.adsdk.animation.core.keyframe;

public class FloatValue {
    private final float value;

    public FloatValue(float value) {
        this.value = value;
    }

    public float getFloatValue() {
        return value;
    }
}
