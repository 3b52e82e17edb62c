/*
 * Holds one process-wide three-state flag: null means it was never set, otherwise true or false;
 * volatile makes a write visible to other threads at once.
 */
package com.mbridge.msdk.foundation.same;

/**
 * SDK 状态: a status flag that stays null until it is set.
 */
public class SdkStatus {
    private static final SdkStatus instance = new SdkStatus();
    private volatile Boolean statusFlag;

    public static SdkStatus getInstance() {
        return instance;
    }

    public Boolean getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Boolean statusFlag) {
        this.statusFlag = statusFlag;
    }
}
