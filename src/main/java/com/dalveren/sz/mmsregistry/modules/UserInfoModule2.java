package com.dalveren.sz.mmsregistry.modules;

/** The signed-in user as the SDK sees it: the user id (-1 when anonymous) and the session token. */
public interface UserInfoModule2 {

    long getUserId();

    String getToken();
}
