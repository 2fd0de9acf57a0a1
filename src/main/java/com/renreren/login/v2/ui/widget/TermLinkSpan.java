/*
 * A clickable span for a consent-term link. A click routes its url through SdkHelper from the
 * owner view's context with a config asking for the HTML title to be used. Drawing keeps the
 * inherited link styling but turns the underline off.
 */
package com.renreren.login.v2.ui.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.dalveren.react.sdkv2.SdkHelper;

public final class TermLinkSpan extends ClickableSpan {

    public final UserTermsView owner;
    public final String url;

    public TermLinkSpan(UserTermsView userTermsView, String str) {
        owner = userTermsView;
        url = str;
    }

    @Override
    public final void onClick(@NonNull View view) {
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObject2 = new JsonObject();
        jsonObject2.addProperty("useHtmlTitle", Boolean.TRUE);
        jsonObject.add("config", jsonObject2);
        SdkHelper.Companion.routeToService(owner.getContext(), url, jsonObject);
    }

    @Override
    public final void updateDrawState(@NonNull TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // The underline is cleared after the super call, which sets the link color and underline,
        // so only the color remains.
        textPaint.setUnderlineText(false);
    }
}
