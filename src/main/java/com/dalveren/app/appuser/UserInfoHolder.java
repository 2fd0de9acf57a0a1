package com.dalveren.app.appuser;

import kotlin.jvm.functions.Function0;

/**
 * The service router's provider of UserInfo, registered by each AppUserModule: it yields that
 * module's user info.
 */
public final class UserInfoHolder implements Function0<Object> {
    public final AppUserModule module;

    public UserInfoHolder(AppUserModule module) {
        this.module = module;
    }

    @Override
    public Object invoke() {
        return module.userInfo;
    }
}
