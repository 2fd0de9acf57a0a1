package com.dalveren.dalnezo.auth.password.model.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding an error code of the password service.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface PasswordErrorCode {
}
