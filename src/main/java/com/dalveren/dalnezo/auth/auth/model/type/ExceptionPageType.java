package com.dalveren.dalnezo.auth.auth.model.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int naming the kind of password exception page to show (ExceptionBean.exceptionType:
 * 1 account locked, 2 PIN disabled).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ExceptionPageType {
}
