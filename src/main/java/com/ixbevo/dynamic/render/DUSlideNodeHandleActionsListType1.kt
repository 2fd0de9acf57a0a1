/*
 * Gson TypeToken for List<InteractiveBlock>, keeping the element type at runtime.
 */
package com.ixbevo.dynamic.render

import com.google.gson.reflect.TypeToken
import com.ixbevo.dynamic.actions.base.InteractiveBlock

class DUSlideNodeHandleActionsListType1 : TypeToken<List<InteractiveBlock>>()
