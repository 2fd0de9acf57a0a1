/*
 * Gson TypeToken describing a List<InteractiveBlock> for deserialization.
 */
package com.ixbevo.dynamic.render

import com.google.gson.reflect.TypeToken
import com.ixbevo.dynamic.actions.base.InteractiveBlock

class DUTabNodeHandleActionsListType1 : TypeToken<List<InteractiveBlock>>()
