/*
 * Mutable user record whose constructor copies userId from a UserInfo2Builder, which is filled
 * through its public fields.
 */
package com.dalveren.sdk.modules.app.userinfo;

public final class UserInfo2 {
    public long userId;

    public UserInfo2(UserInfo2Builder builder) {
        String name = builder.name;
        this.userId = builder.userId;
    }

    public static final class UserInfo2Builder {
        public long userId;
        public String name;
    }


}
