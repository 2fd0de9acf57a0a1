/*
 * Two fixed lookup tables of gateway request paths, filled once when the class initializes. Each
 * set is an anonymous HashSet subclass whose instance initializer adds the entries. Callers test a
 * path by membership in apiPaths or openApiPaths. Because the two sets share only some entries,
 * the answer depends on which set is asked. The class has no methods and changes neither set after
 * initialization.
 */
package com.ixbevo.network.gateway;

import java.util.Collections;
import java.util.HashSet;

public final class ApiPathRegistry {
    /**
     * Paths are literal strings, so a lookup matches only an exact spelling: same case, a leading
     * slash, and no host, trailing slash or query string. For example, /user/v1/app/logout
     * matches, but /user/v1/app/logout/ and /user/v1/app/logout?x=1 do not. Each addAll row adds
     * four paths.
     */
    public static final HashSet<String> apiPaths = new HashSet<String>() {
        {
            // The opening rows cover /user/v1 login, pre-login, OTP, token refresh, logout and
            // device paths. Account settings such as language, address, email, terms, PIN and
            // biometrics follow.
            Collections.addAll(this, "/user/v1/app/login/otp/get", "/user/v1/app/pre-login", "/user/v1/delink/phone-after-otp", "/user/v1/app/2fa-login");
            Collections.addAll(this, "/user/v1/app/login-by-shopee", "/user/v1/app/login", "/user/v1/spw/login", "/user/v1/spw/login/precheck");
            Collections.addAll(this, "/user/v1/web/login", "/user/v1/app/logout", "/user/v1/app/token/refresh", "/user/v1/spw/token/refresh");
            Collections.addAll(this, "/user/v1/device/list", "/user/v1/oauth2/app_info/get", "/user/v1/oauth2/authorize", "/user/v1/mepage/info/get");
            Collections.addAll(this, "/user/v1/device/remove", "/user/v1/device/set", "/user/v1/shopee-login-token/get", "/user/v1/language/set");
            Collections.addAll(this, "/user/v1/notification-config/get", "/user/v1/pending-guide-processes/get", "/user/v1/user-pending-guide-processes/get", "/user/v1/address/config/get");
            Collections.addAll(this, "/user/v1/address/list", "/user/v1/address/add", "/user/v1/address/remove", "/user/v1/address/update");
            Collections.addAll(this, "/user/v1/email/set", "/user/v1/verify-email/send", "/user/v1/email/verify", "/user/v1/terms/latest/get");
            Collections.addAll(this, "/user/v1/terms/to-be-confirmed/get", "/user/v1/terms/consent-status/update", "/user/v1/avatar/upload/presigned-url/get", "/user/v1/pin/set");
            Collections.addAll(this, "/user/v1/pin/change/pre-check", "/user/v1/pin/change", "/user/v1/pin/forget/init", "/user/v1/pin/forget/verify");
            Collections.addAll(this, "/user/v1/pin/forget/set", "/user/v1/pin/auth/precheck", "/user/v1/pin/auth", "/user/v1/pin/strength-check");
            Collections.addAll(this, "/user/v1/bio/open", "/user/v1/bio/close", "/user/v1/auth-method/get", "/user/v1/auth-scenario-config/get");
            // The /user/v1 block ends partway through this row; its last path starts the /kyc/v1
            // liveness and upload entries.
            Collections.addAll(this, "/user/v1/batch/get-user-info-by-phone", "/user/v1/app/force_upgrade/check", "/user/v1/terms/get_landing_guide_config", "/kyc/v1/liveness/ctrl-info/get");
            // From the fourth path of this row onwards come the /base/v1 OTP, captcha, data
            // exchange, alloc and security config paths.
            Collections.addAll(this, "/kyc/v1/liveness/result/report", "/kyc/v1/liveness/photos/collect", "/kyc/v1/presigned-url/get", "/base/v1/otp/send");
            Collections.addAll(this, "/base/v1/otp/verify", "/base/v1/otp/verifytoken", "/base/v1/captcha/gen", "/base/v1/captcha/verify");
            Collections.addAll(this, "/base/v1/captcha/phone/gen", "/base/v1/captcha/phone/verify", "/base/v1/demo/sevicea", "/base/v1/exchange_data");
            // The /wallet/v1 entries begin with the third path of this row and cover order,
            // transfer, top-up, auto top-up, remittance and withdrawal calls.
            Collections.addAll(this, "/base/v1/alloc", "/base/v1/pull_app_security_config", "/wallet/v1/order/detail", "/wallet/v1/transfer/balance");
            Collections.addAll(this, "/wallet/v1/transfer/precheck", "/wallet/v1/transfer/recent_contact/list", "/wallet/v1/transfer/validate_amount", "/wallet/v1/transfer/validate_receiver");
            Collections.addAll(this, "/wallet/v1/transfer/ticket/create", "/wallet/v1/transfer/order/create", "/wallet/v1/transfer/order/get", "/wallet/v1/transfer/virtual_card/list");
            Collections.addAll(this, "/wallet/v1/transfer/virtual_card/category/list", "/wallet/v1/transfer/promotion/query", "/wallet/v1/transfer/recent_recipient/list", "/wallet/v1/topup/eligibility_check");
            Collections.addAll(this, "/wallet/v1/auto_topup/setting/get", "/wallet/v1/auto_topup/setting/set", "/wallet/v1/topup/amount_options", "/wallet/v1/topup/option_page_info_with_precheck");
            Collections.addAll(this, "/wallet/v1/topup/ticket/create", "/wallet/v1/topup/order/create", "/wallet/v1/topup/cancel/eligibility_check", "/wallet/v1/topup/cancel");
            Collections.addAll(this, "/wallet/v1/auto_topup/channel/get", "/wallet/v1/remittance/ticket/create", "/wallet/v1/remittance/order/create", "/wallet/v1/withdraw/ticket/create");
            Collections.addAll(this, "/wallet/v1/withdraw/order/create", "/wallet/v1/remittance/eligibility/check", "/wallet/v1/remittance/order/update_offline", "/wallet/v1/remittance/order/check");
            // This row breaks the prefix grouping by mixing a user login path, a merchant wallet
            // path and the message push-token path, so position in the source says nothing about
            // membership.
            Collections.addAll(this, "/wallet/v1/withdrawal/eligibility/check", "/user/v1/app/shopee-token/login", "/merchant_wallet/v1/transfer/recent_contact/list", "/message/v1/pushtoken/set");
            // Added on its own after the rows of four; this path is also in openApiPaths.
            this.add("/user/v1/spw/version/report");
        }
    };
    /**
     * Overlaps apiPaths only in part. Several entries here, such as the v2 login paths and the
     * renreren service paths, are not in apiPaths, and most of apiPaths is not here. Check each set
     * on its own.
     */
    public static final HashSet<String> openApiPaths = new HashSet<String>() {
        {
            // The set opens with v1 login, OTP, token-refresh and login precheck paths, including
            // product-token refresh paths that do not appear in apiPaths.
            this.add("/user/v1/app/login");
            this.add("/user/v1/app/login/otp/get");
            this.add("/user/v1/app/pre-login");
            this.add("/user/v1/delink/phone-after-otp");
            this.add("/user/v1/app/2fa-login");
            this.add("/user/v1/app/login-by-shopee");
            this.add("/user/v1/spw/login");
            this.add("/user/v1/spw/prelogin");
            this.add("/user/v1/spw/login/precheck");
            this.add("/user/v1/app/token/refresh");
            this.add("/user/v1/spw/token/refresh");
            this.add("/user/v1/app/product_token/refresh");
            this.add("/user/v1/spw/product_token/refresh");
            this.add("/user/v1/app/shopee-token/login");
            // Next come the security config, data exchange, terms, captcha, alloc, version report
            // and upgrade-check paths, all of which are also in apiPaths.
            this.add("/base/v1/pull_app_security_config");
            this.add("/base/v1/exchange_data");
            this.add("/user/v1/terms/latest/get");
            this.add("/user/v1/terms/get_landing_guide_config");
            this.add("/base/v1/captcha/phone/gen");
            this.add("/base/v1/captcha/phone/verify");
            this.add("/base/v1/alloc");
            this.add("/user/v1/spw/version/report");
            this.add("/user/v1/app/force_upgrade/check");
            // These dotted service-method paths do not follow the versioned REST shape. The first
            // has no prefix segments while the next five carry two, and each one matches only as
            // written.
            this.add("/renreren.base.account.api.AccountApi/ReportUserSppVersion");
            this.add("/renreren/v0/renreren.base.account.api.AccountApi/GetCaptchaOPEN");
            this.add("/renreren/v0/renreren.base.account.api.AccountApi/RefreshTokenOPEN");
            this.add("/renreren/v0/renreren.base.account.api.AccountApi/GetLoginOtpOPEN");
            this.add("/renreren/v0/renreren.base.account.api.AccountApi/LoginOPEN");
            this.add("/renreren/v0/renreren.base.account.api.AccountApi/GetLatestUserTermsOPEN");
            // The last entries add exchange_sk, the v2 login, OTP, pre-login and delink paths,
            // login-token captcha, a login check, a login data path and a page template list; none
            // of them is in apiPaths.
            this.add("/base/v1/exchange_sk");
            this.add("/user/v2/app/login");
            this.add("/user/v2/app/login-by-shopee");
            this.add("/user/v1/app/login/check");
            this.add("/user/v2/delink/phone");
            this.add("/base/v1/captcha/login_token/gen");
            this.add("/user/v2/app/2fa-login");
            this.add("/user/v2/app/login/otp/get");
            this.add("/user/v2/app/login/otp/verify");
            this.add("/user/v2/app/pre-login");
            this.add("/base/v1/captcha/login_token/verify");
            this.add("/user/v1/id/app/login/data/get");
            this.add("/spp/app/page_template_list");
        }
    };
}
