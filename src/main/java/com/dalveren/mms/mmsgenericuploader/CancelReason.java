package com.dalveren.mms.mmsgenericuploader;

/**
 * Ordinals follow declaration order; append new reasons at the end.
 */
public enum CancelReason {
    // user cancel
    USER_CANCEL,
    // business logic cancel
    BUSINESS_CANCEL,
    INTERNAL_TIMEOUT_CANCEL

}
