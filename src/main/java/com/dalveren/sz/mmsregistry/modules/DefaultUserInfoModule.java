/*
 * Returns user id -1 and a null token. -1 is also what SdkUtils.getUserId yields when no user
 * module is registered.
 */
package com.dalveren.sz.mmsregistry.modules;

public final class DefaultUserInfoModule implements UserInfoModule2 {
    public DefaultUserInfoModule() {
    }

    @Override
    public final long getUserId() {
        return -1L;
    }

    @Override
    public final String getToken() {
        return null;
    }

    @Override
    public String toString() {
        return "UserInfoModuleV2{userId=" + -1 + ", token='" + null + '\'' + '}';
    }
}
