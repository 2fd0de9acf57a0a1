/*
 * Chooses one help center URL for the current region once, in a static initializer, by asking the
 * EnvUtils region checks in turn.
 */
package com.ixbevo.merge_common.ccms2;

import com.ixbevo.merge_common.utils.EnvUtils;

import org.jetbrains.annotations.NotNull;

public final class CcmsHelpUrls {
    @NotNull
    public static final String helpCenterUrl;

    static {
        String url;
        // The first true check wins, so the order Indonesia, Thailand, Vietnam, Malaysia, Brazil
        // decides if more than one were true.
        if (EnvUtils.isIndonesia()) {
            url = "https://help-id.example/portal/11";
        } else if (EnvUtils.isThailand()) {
            url = "https://help-th.example/portal/100";
        } else if (EnvUtils.isVietnam()) {
            url = "https://help-vn.example/portal/100";
        } else if (EnvUtils.isMalaysia()) {
            url = "https://help-my.example/portal/13";
        } else if (EnvUtils.isBrazil()) {
            url = "https://help-br.example/portal/4";
        } else {
            // Any other region falls back to the same URL as Indonesia.
            url = "https://help-id.example/portal/11";
            // default
        }
        helpCenterUrl = url;
    }
}
