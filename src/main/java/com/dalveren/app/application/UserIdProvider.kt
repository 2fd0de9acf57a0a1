/*
 * Returns the current user's id and throws when userComponent is null.
 */
package com.dalveren.app.application

internal object UserIdProvider : () -> Long? {
    override fun invoke() = ShopeeApplication.getInstance().userComponent!!.getUserInfo().userId
}
