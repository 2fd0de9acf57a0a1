package com.dalveren.dalnezo.auth.password.model.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding the verification step of the forgotten-PIN flow.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ForgetPasswordVerifyType {
}
