/*
 * A mutable holder of splash settings with no validation, so zero, negative or conflicting values
 * pass through as set. Booleans start false and ints at 0, so an option set never touched shows no
 * optional part, forbids skipping, and leaves orientation at 0, which is neither value the
 * orientation getter describes.
 */
package com.mbridge.msdk.dycreator.wrapper;

import com.mbridge.msdk.dycreator.listener.DyCountDownListenerWrapper;

/**
 * Options of a dynamic splash: which parts show, the countdown, the shake and the orientation.
 * The splash's countdown hands each tick to the listener the views set here.
 */
public class DyOption {
    private boolean shakeVisible;
    /**
     * The field keeps the spelling shakeStrenght, so a descriptor for ViewUtils.extractValue must
     * use it too to reach getShakeStrenght.
     */
    private int shakeStrenght;
    private int shakeTime;
    private boolean canSkip;
    private int countDownTime;
    private boolean logoVisible;
    private boolean clickButtonVisible;
    private boolean apkInfoVisible;
    private int orientation;
    /**
     * Null until a view sets one; only one listener is kept, so a second setter call replaces the
     * first.
     */
    private DyCountDownListenerWrapper dyCountDownListenerWrapper;

    /**
     * No getShakeVisible exists, so the descriptor shakeVisible resolves through this is-getter;
     * the same holds for canSkip, logoVisible, clickButtonVisible and apkInfoVisible.
     */
    public boolean isShakeVisible() {
        return shakeVisible;
    }

    public void setShakeVisible(boolean shakeVisible) {
        this.shakeVisible = shakeVisible;
    }

    public int getShakeStrenght() {
        return shakeStrenght;
    }

    public void setShakeStrenght(int shakeStrenght) {
        this.shakeStrenght = shakeStrenght;
    }

    /**
     * Seconds the shake must last.
     */
    public int getShakeTime() {
        return shakeTime;
    }

    public void setShakeTime(int shakeTime) {
        this.shakeTime = shakeTime;
    }

    public boolean isCanSkip() {
        return canSkip;
    }

    public void setCanSkip(boolean canSkip) {
        this.canSkip = canSkip;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public boolean isLogoVisible() {
        return logoVisible;
    }

    public void setLogoVisible(boolean logoVisible) {
        this.logoVisible = logoVisible;
    }

    public boolean isClickButtonVisible() {
        return clickButtonVisible;
    }

    public void setClickButtonVisible(boolean clickButtonVisible) {
        this.clickButtonVisible = clickButtonVisible;
    }

    public boolean isApkInfoVisible() {
        return apkInfoVisible;
    }

    public void setApkInfoVisible(boolean apkInfoVisible) {
        this.apkInfoVisible = apkInfoVisible;
    }

    /**
     * The splash's orientation: 1 follows the screen, 2 (Configuration.ORIENTATION_LANDSCAPE) is
     * landscape.
     */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public DyCountDownListenerWrapper getDyCountDownListenerWrapper() {
        return dyCountDownListenerWrapper;
    }

    public void setDyCountDownListenerWrapper(DyCountDownListenerWrapper dyCountDownListenerWrapper) {
        this.dyCountDownListenerWrapper = dyCountDownListenerWrapper;
    }
}
