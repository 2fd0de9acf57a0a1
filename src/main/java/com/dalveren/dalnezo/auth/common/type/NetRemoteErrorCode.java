package com.dalveren.dalnezo.auth.common.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding an error code returned by the payment network service (the codes that
 * ErrorCodeMapper maps to password error codes).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface NetRemoteErrorCode {
}
