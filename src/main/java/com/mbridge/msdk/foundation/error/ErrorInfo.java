/*
 * Holds an error type and a message fixed at construction, plus a detail code and message that
 * setDetail can set or replace at any time. Until setDetail runs, the detail code reads 0 and the
 * detail message reads null.
 */
package com.mbridge.msdk.foundation.error;

/**
 * 错误信息: an error type and message, with an optional detail code and message.
 */
public class ErrorInfo {
    private final int errorType;
    private final String errorMessage;
    private int detailCode;
    private String detailMessage;

    public ErrorInfo(int errorType, String errorMessage) {
        this.errorType = errorType;
        this.errorMessage = errorMessage;
    }

    public void setDetail(int detailCode, String detailMessage) {
        this.detailCode = detailCode;
        this.detailMessage = detailMessage;
    }

    public int getErrorType() {
        return errorType;
    }

    /**
     * AdError overrides this method, so for an AdError the value read here is its replaceable
     * message.
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public int getDetailCode() {
        return detailCode;
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
