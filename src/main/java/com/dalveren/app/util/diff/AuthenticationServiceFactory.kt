/*
 * Untyped factory lambda that builds a new AuthenticationServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.AuthenticationServiceImpl

val AuthenticationServiceFactory: () -> Any = authenticationService@{
    return@authenticationService AuthenticationServiceImpl()
}
