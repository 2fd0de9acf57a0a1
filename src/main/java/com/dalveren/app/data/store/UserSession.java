package com.dalveren.app.data.store;

import com.dalveren.plugins.accountfacade.data.model.UserInfo;

public interface UserSession {
    void clearAll();

    boolean isActivated();

    void updateAvatarUrl(String value);

    void clearToken();

    boolean isBanned();

    String getAvatarUrl();

    void updateEmailAddress(String value);

    boolean isLoggedIn();

    String getEmail();

    boolean isLoginExpired();

    void clearUserInfo();

    void updateRememberMe(boolean value);

    boolean isNewUser();

    void reset();

    boolean isOfficialAccount();

    void refresh();

    void updateNickname(String value);

    boolean isPhoneBound();

    /**
     * The phone-bound and new-user updates take a boxed Boolean, so null can be passed to them.
     */
    void updatePhoneBound(Boolean value);

    UserInfo userInfo();

    String getNickname();

    boolean isRememberMe();

    String getUsername();

    void save();

    void updateNewUser(Boolean value);

    void updateUsername(String value);

    boolean isSignedIn();

    String getPhone();

    void updateUserInfo(UserInfo userInfo);

    /** userInfo, under the name the user service reads. */
    default UserInfo getUserInfo() {
        return userInfo();
    }

    /** Marks the session logged out (invalidates it); the logout itself follows. */
    default void setLoggedOut(boolean loggedOut) {
        if (loggedOut) {
            invalidate();
        }
    }

    /** updateUserInfo, under the name the user service calls. */
    default void saveUserInfo(UserInfo userInfo) {
        updateUserInfo(userInfo);
    }

    boolean hasShop();

    void invalidate();

    /** Ends the session: the login token and the user's info are cleared. */
    /** The signed-in user's country, or null without user info. */
    default String getCountry() {
        UserInfo info = userInfo();
        return info == null ? null : info.getCountry();
    }

    /** The signed-in user's session token, or null without user info. */
    default String getToken() {
        UserInfo info = userInfo();
        return info == null ? null : info.getToken();
    }

    /** The locale the session's content is shown in: the device's default locale. */
    default java.util.Locale getLocale() {
        return java.util.Locale.getDefault();
    }

    /** clearAll, under the name the token-expired dialog calls before a restart. */
    default void clear() {
        clearAll();
    }

    default void logout() {
        clearToken();
        clearUserInfo();
    }
}
