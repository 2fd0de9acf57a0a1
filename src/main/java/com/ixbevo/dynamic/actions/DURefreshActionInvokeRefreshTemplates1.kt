/*
 * Gson TypeToken for List<String>, used to parse refreshTemplates in DURefreshAction.
 */
package com.ixbevo.dynamic.actions

import com.google.gson.reflect.TypeToken

class DURefreshActionInvokeRefreshTemplates1 : TypeToken<List<String>>() {}
