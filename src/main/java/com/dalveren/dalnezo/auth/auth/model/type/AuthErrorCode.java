package com.dalveren.dalnezo.auth.auth.model.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding an error code of the auth service, the codes AuthErrorUtil maps onto
 * messages.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AuthErrorCode {
}
