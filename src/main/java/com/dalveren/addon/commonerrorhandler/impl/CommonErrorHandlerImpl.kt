/*
 * Passes the given JsCrashErrorHandler straight to CommonErrorHandlerProvider and adds no behavior
 * of its own.
 */
package com.dalveren.addon.commonerrorhandler.impl

import com.dalveren.addon.commonerrorhandler.CommonErrorHandlerProvider
import com.dalveren.app.errorhandler.JsCrashErrorHandler

class CommonErrorHandlerImpl(
    provider: JsCrashErrorHandler,
) : CommonErrorHandlerProvider(provider)
