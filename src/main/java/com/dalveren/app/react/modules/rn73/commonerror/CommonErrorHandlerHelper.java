/*
 * Carries the error handler that the CommonErrorHandler React module calls for each error action
 * it receives from JavaScript.
 */
package com.dalveren.app.react.modules.rn73.commonerror;

import com.dalveren.addon.commonerrorhandler.ErrorHandlerActions;
import com.dalveren.app.errorhandler.JsCrashErrorHandler;
import com.dalveren.react.sdk.bridge.modules.base.ModuleHelper;

public final class CommonErrorHandlerHelper extends ModuleHelper {
    public interface HelperFactory {
    }

    /**
     * Declared through the ErrorHandlerActions type but filled with a JsCrashErrorHandler, which
     * the constructor requires.
     */
    public final ErrorHandlerActions handler;

    public CommonErrorHandlerHelper(JsCrashErrorHandler handler) {
        this.handler = handler;
    }
}
