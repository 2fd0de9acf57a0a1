package com.dalveren.plugins.accountfacade.data.model;

import android.text.TextUtils;

/**
 * The signed-in account: ids, session token and the profile fields copied from the login
 * response. Stored as JSON (Gson) by the login stores, so every field is plain. A new UserInfo is
 * the signed-out user: no id, no token.
 */
public class UserInfo {
    private long userId = -1L;
    private String token = "";
    private String vCodeToken = "";
    private String country = "";
    private String avatarId = "";
    private String password = "";
    private boolean hasPassword;
    private String phone = "";
    private boolean isPhoneVerified;
    private String email = "";
    private boolean emailVerified;
    private String username = "";
    private String nickname = "";
    private int userStatus = -1;
    private long shopId = -1L;
    private boolean seller;
    private boolean phonePublic;
    private long pnOption = -1L;
    private int crossBorderOption = -1;
    private boolean kol;
    private boolean canPostFeed;
    private boolean liveHost;
    private boolean liveBanned;
    private boolean holidayMode;
    private int holidayModeTime;
    private int walletSetting = -1;
    private int buyerWalletProvider;
    private Integer buyerWalletProviderObj;
    private boolean wholesaleEnabled;
    private boolean autoTranslationEnabled;
    private int baCheckStatus;
    private int loginMethod;
    private int fbLogin;

    /** Signed in once the login response gave both a user id and a session token. */
    public boolean isLoggedIn() {
        return userId > 0 && !TextUtils.isEmpty(token);
    }

    /**
     * The id the user signs in with for a login-id type ("phone", "email" or "username", any
     * case); null for another type or when that field is empty.
     */
    public String getLoginId(String loginIdType) {
        String value;
        if ("phone".equalsIgnoreCase(loginIdType)) {
            value = phone;
        } else if ("email".equalsIgnoreCase(loginIdType)) {
            value = email;
        } else if ("username".equalsIgnoreCase(loginIdType)) {
            value = username;
        } else {
            value = null;
        }
        return TextUtils.isEmpty(value) ? null : value;
    }

    public long getUserId() { return userId; }
    public void setUserId(long userId) { this.userId = userId; }

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }

    public String getVCodeToken() { return vCodeToken; }
    public void setVCodeToken(String vCodeToken) { this.vCodeToken = vCodeToken; }

    public String getCountry() { return country; }
    public void setCountry(String country) { this.country = country; }

    public String getAvatarId() { return avatarId; }
    public void setAvatarId(String avatarId) { this.avatarId = avatarId; }

    /** The portrait is the avatar image id the login response carries. */
    public String getPortrait() { return avatarId; }

    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }

    public boolean getHasPassword() { return hasPassword; }
    public void setHasPassword(boolean hasPassword) { this.hasPassword = hasPassword; }

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }

    public boolean isPhoneVerified() { return isPhoneVerified; }
    public void setIsPhoneVerified(boolean phoneVerified) { this.isPhoneVerified = phoneVerified; }

    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }

    public boolean isEmailVerified() { return emailVerified; }
    public void setEmailVerified(boolean emailVerified) { this.emailVerified = emailVerified; }

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }

    public int getUserStatus() { return userStatus; }
    public void setUserStatus(int userStatus) { this.userStatus = userStatus; }

    public long getShopId() { return shopId; }
    public void setShopId(long shopId) { this.shopId = shopId; }

    public boolean isSeller() { return seller; }
    public void setSeller(boolean seller) { this.seller = seller; }

    public boolean isPhonePublic() { return phonePublic; }
    public void setPhonePublic(boolean phonePublic) { this.phonePublic = phonePublic; }

    public long getPnOption() { return pnOption; }
    public void setPnOption(long pnOption) { this.pnOption = pnOption; }

    public int getCrossBorderOption() { return crossBorderOption; }
    public void setCrossBorderOption(int crossBorderOption) { this.crossBorderOption = crossBorderOption; }

    /** A null flag counts as false. */
    public void setFeedInfo(Boolean isKol, Boolean canPostFeed) {
        this.kol = isKol != null && isKol;
        this.canPostFeed = canPostFeed != null && canPostFeed;
    }
    public boolean isKol() { return kol; }
    public boolean canPostFeed() { return canPostFeed; }

    /** A null flag counts as false. */
    public void setLiveAccountInfo(Boolean isHost, Boolean isBanned) {
        this.liveHost = isHost != null && isHost;
        this.liveBanned = isBanned != null && isBanned;
    }
    public boolean isLiveHost() { return liveHost; }
    public boolean isLiveBanned() { return liveBanned; }

    public boolean isHolidayMode() { return holidayMode; }
    public void setHolidayMode(boolean holidayMode) { this.holidayMode = holidayMode; }

    public int getHolidayModeTime() { return holidayModeTime; }
    public void setHolidayModeTime(int holidayModeTime) { this.holidayModeTime = holidayModeTime; }

    public int getWalletSetting() { return walletSetting; }
    public void setWalletSetting(int walletSetting) { this.walletSetting = walletSetting; }

    public int getBuyerWalletProvider() { return buyerWalletProvider; }
    public void setBuyerWalletProvider(int buyerWalletProvider) { this.buyerWalletProvider = buyerWalletProvider; }

    public Integer getBuyerWalletProviderObj() { return buyerWalletProviderObj; }
    public void setBuyerWalletProviderObj(Integer buyerWalletProviderObj) { this.buyerWalletProviderObj = buyerWalletProviderObj; }

    public boolean isWholesaleEnabled() { return wholesaleEnabled; }
    public void setWholesaleEnabled(boolean wholesaleEnabled) { this.wholesaleEnabled = wholesaleEnabled; }

    public boolean isAutoTranslationEnabled() { return autoTranslationEnabled; }
    public void setAutoTranslationEnabled(boolean autoTranslationEnabled) { this.autoTranslationEnabled = autoTranslationEnabled; }

    public int getBACheckStatus() { return baCheckStatus; }
    public void setBACheckStatus(int baCheckStatus) { this.baCheckStatus = baCheckStatus; }

    public int getLoginMethod() { return loginMethod; }
    public void setLoginMethod(int loginMethod) { this.loginMethod = loginMethod; }

    /** The login method of a sign-in, recorded for the Facebook-login check. */
    public int getFbLogin() { return fbLogin; }
    public void setFbLogin(int loginMethod) { this.fbLogin = loginMethod; }
}
