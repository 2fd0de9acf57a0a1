/*
 * Supplier of the UserIdHolder given at construction, typed as UserService. Its constructor is
 * internal, so only this module can create one.
 */
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.UserService
import com.dalveren.livechat.module.UserIdHolder as UserServiceImpl

class ModuleGetter internal constructor(moduleInstance: UserServiceImpl) : Function0<UserService> {

    private val moduleInstance: UserService = moduleInstance

    override fun invoke(): UserService {
        return moduleInstance
    }
}
