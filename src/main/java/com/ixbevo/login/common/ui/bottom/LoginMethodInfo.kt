/*
 * Display data for one option cell: its method, icon resource, title and optional business data.
 */
package com.ixbevo.login.common.ui.bottom

data class LoginMethodInfo(
    val id: LoginMethod,
    val iconRes: Int,
    val title: String,
    val businessData: String? = null
)
