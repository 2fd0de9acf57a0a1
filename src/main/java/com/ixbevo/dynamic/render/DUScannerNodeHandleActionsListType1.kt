/*
 * Gson TypeToken that captures the generic type List<InteractiveBlock>.
 */
package com.ixbevo.dynamic.render

import com.google.gson.reflect.TypeToken
import com.ixbevo.dynamic.actions.base.InteractiveBlock

class DUScannerNodeHandleActionsListType1 : TypeToken<List<InteractiveBlock>>()
