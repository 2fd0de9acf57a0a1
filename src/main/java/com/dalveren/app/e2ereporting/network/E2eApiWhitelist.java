/*
 * Holds a fixed list of API path strings used by the e2e reporting network code. The paths are
 * grouped by area: OTP, user login and tokens, notifications, pending guides, PIN and captcha, and
 * page modules. The shopee-token login path appears twice, so the list has more entries than
 * distinct paths. A second field points to the same list at first.
 */
package com.dalveren.app.e2ereporting.network;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class E2eApiWhitelist {
    @NotNull
    public static final List<String> apiPathWhitelist = CollectionsKt.listOf(new String[]{

            "/api/v4/otp/get_settings_v2",
            "/api/v4/otp/send_vcode",
            "/api/v4/otp/verify_vcode",


            "/user/v1/app/shopee-token/login",
            "/user/v1/app/login/otp/get",
            "/user/v1/terms/get_landing_guide_config",
            "/user/v1/terms/latest/get",
            "/user/v1/app/token/refresh",
            "/user/v1/restricted-token/get",
            "/user/v2/auth/precheck",
            "/user/v2/auth",
            "/user/v1/app/pre-login",
            "/user/v1/app/login-by-shopee",


            "/api/v4/notification/get_action_content_list",
            "/api/v4/notification/get_action_id_list",
            "/api/v4/notification/remove_action",
            "api/v4/notification/get_action_folder_preview",


            "/user/v1/user-pending-guide-processes/get",
            "/user/v1/app/shopee-token/login",


            "/user/v1/pin/strength-check",
            "/user/v1/pin/set",
            "/user/v1/app/login",
            "/base/v1/captcha/phone/gen",
            "/base/v1/captcha/phone/verify",


            "/spp/app/page_module_list",
            "/spp/app/v2/page_module_list",
            "/spp/app/page_template_list",
            "/mmp/v1/ddl"
    });
    /**
     * This field is not final, so it can be reassigned to another list while apiPathWhitelist
     * keeps the original.
     */
    @NotNull
    public static List<String> apiPathWhitelistRef = apiPathWhitelist;
}
