/*
 * Implements the helper factory interface for the common error module, with an empty class body.
 */
package com.dalveren.app.react

import com.dalveren.app.react.modules.rn73.commonerror.CommonErrorHandlerHelper

class CommonErrorListener : CommonErrorHandlerHelper.HelperFactory {
}
