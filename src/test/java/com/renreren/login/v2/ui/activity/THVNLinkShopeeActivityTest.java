package com.renreren.login.v2.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixbevo.login.common.net.DisplayUserInfo;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class THVNLinkShopeeActivityTest {

    @Test
    public void theExistingAccountIsListedForConfirmation() {
        DisplayUserInfo info = new DisplayUserInfo();
        info.setAvatarUrl("");
        info.setUsername("somchai");
        info.setPhone("+66 81 *** 5678");
        info.setNameForDisplay("Somchai J.");
        // As LinkShopeeCallback starts it when the server asks for the selection page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), THVNLinkShopeeActivity.class)
                .putExtra("LINK_SHOPEE_USER_LOGIN_TOKEN", "login-token")
                .putExtra("LINK_SHOPEE_OTP_TOKEN", "otp-token")
                .putExtra("LINK_SHOPEE_TERMS", new ArrayList<>())
                .putExtra("LINK_SHOPEE_LOGIN_METHOD", 1)
                .putExtra("LINK_SHOPEE_DISPLAY_INFO", info)
                .putExtra("LINK_SHOPEE_DISPLAY_NEXT_PAGE", 1)
                .putExtra("LINK_SHOPEE_DISPLAY_PAGE_TITLE", "Is this you?");

        THVNLinkShopeeActivity activity = Robolectric.buildActivity(THVNLinkShopeeActivity.class, intent).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.container_login).getVisibility());
        assertEquals("Is this you?", ((TextView) activity.findViewById(R.id.login_title)).getText().toString());
        // The phone row, a divider and the name row.
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ll_user_info)).getChildCount());
    }
}
