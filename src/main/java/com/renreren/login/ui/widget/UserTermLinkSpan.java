/*
 * A clickable span for a term link. On click, it routes to the stored url through SdkHelper with a
 * "config" object whose useHtmlTitle is true. When drawn, it keeps the default link styling but
 * removes the underline.
 */
package com.renreren.login.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.dalveren.react.sdkv2.SdkHelper;

public final class UserTermLinkSpan
    extends ClickableSpan {
    public final String    url;
    public final UserTermGroupView group;

    @Override
    public final void onClick(@NonNull View widget) {
        JsonObject routerParams = new JsonObject();
        JsonObject routerExtraParams = new JsonObject();
        routerExtraParams.addProperty("useHtmlTitle", Boolean.TRUE);
        routerParams.add("config", routerExtraParams);
        SdkHelper.Companion.routeToService(this.group.getContext(), this.url, routerParams);
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint ds) {
        // ClickableSpan's default sets link colour and underline; only the underline is then
        // turned off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    public UserTermLinkSpan(UserTermGroupView group, String url) {
        super();
        this.group = group;
        this.url = url;
    }
}
