package com.dalveren.dalnezo.auth.auth.model.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a value holding auth methods (1 is PIN).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AuthMethodType {
}
