/*
 * Joins LoginApi and its four nested interfaces into one type that a single implementer can serve.
 */
package com.renreren.login.common.api;

public interface LoginFacade extends LoginApi.LoginPageCallback, LoginApi.LifecycleCallback, LoginApi.LoginIntentHandler, LoginApi.LoginModule, LoginApi {
}
