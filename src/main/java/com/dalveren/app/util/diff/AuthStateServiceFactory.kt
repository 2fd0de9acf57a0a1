/*
 * Untyped factory lambda that builds a new AuthStateServiceImpl on every call.
 */
package com.dalveren.app.util.diff

import com.dalveren.app.serviceimpl.AuthStateServiceImpl

val AuthStateServiceFactory: () -> Any = authStateService@{
    return@authStateService AuthStateServiceImpl()
}
