package com.dalveren.dalnezo.auth.password.model.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int holding the kind of PIN setup the password page runs (SetupPswBean.updatePpType).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SetupPswType {
}
