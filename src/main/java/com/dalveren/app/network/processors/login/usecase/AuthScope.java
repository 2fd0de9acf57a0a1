package com.dalveren.app.network.processors.login.usecase;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * The scope of LoginObservableComponent: one set of login objects per component made by its
 * Factory.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface AuthScope {
}
