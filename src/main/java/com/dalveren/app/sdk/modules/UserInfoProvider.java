/*
 * Builds a UserInfo2 for the SDK, choosing its sources by RefactorConfig.isSupportShopeeToken.
 * With support on, the name field carries the user's token and the id comes from SppAuthManager2;
 * with it off, the name is the fixed marker and the id is parsed from AuthCenter's access token.
 */
package com.dalveren.app.sdk.modules;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.idrefactor.noti.RefactorConfig;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;
import com.dalveren.sdk.modules.app.userinfo.UserInfo2;
import com.dalveren.sdk.modules.app.userinfo.UserInfoModule2;
import com.ixbevo.network.gateway.token.AuthCenter;

/**
 * SDK {@link UserInfoModule2} implementation that builds {@link UserInfo2} from the current
 * session: the token ({@code "unsupport"} when the token is not supported) and the user id.
 */
public final class UserInfoProvider implements UserInfoModule2 {

    private static final String UNSUPPORT_TOKEN = "unsupport";

    public final UserInfo2 createUserInfo() {
        UserInfo userInfo = ShopeeApplication.getInstance().userComponent.getUserInfo();
        // Read once, so the name and the id below always follow the same mode.
        boolean supportShopeeToken = RefactorConfig.isSupportShopeeToken();

        UserInfo2.UserInfo2Builder builder = new UserInfo2.UserInfo2Builder();
        builder.name = supportShopeeToken ? userInfo.getToken() : UNSUPPORT_TOKEN;
        long userId;
        if (supportShopeeToken) {
            userId = SppAuthManager2.Companion.instance().getUserId();
        } else {
            String accessToken = AuthCenter.Companion.getInstance().getAccessToken();
            // Example: access token "12345" gives user id 12345; a null or non-numeric token
            // throws NumberFormatException and leaves 0.
            userId = 0L;
            try {
                userId = Long.parseLong(accessToken);
            } catch (NumberFormatException e) {
                // not numeric: keep 0
            }
        }
        // name and userId are the only builder fields set here, so every other UserInfo2 field
        // keeps the builder's default.
        builder.userId = userId;
        userInfo.getShopId();
        if (supportShopeeToken) {
            userInfo.getUsername();
        }
        userInfo.getAvatarId();

        userInfo.getPortrait();
        userInfo.getNickname();
        userInfo.getPhone();
        userInfo.isPhoneVerified();
        userInfo.getEmail();
        userInfo.getUserStatus();
        userInfo.isSeller();

        return new UserInfo2(builder);
    }
}
