/*
 * A clickable text span that opens its URL through DynamicNavigator with the route name apprl and
 * a JSON config asking for the HTML title. It draws the link without an underline.
 */
package com.dalveren.app.cws.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.google.gson.JsonObject;
import com.dalveren.app.dynamic.wrapper.DynamicNavigator;
import com.ixbevo.network.gateway.util.GsonUtils2;

import org.jetbrains.annotations.NotNull;

public final class LinkSpan extends ClickableSpan {
  public final TermsViewHolder host;
  public final String url;

  public LinkSpan(TermsViewHolder host, String url) {
    super();
    this.host = host;
    this.url = url;
  }

  @Override
  public void onClick(@NotNull View widget) {
    JsonObject data = new JsonObject();
    JsonObject config = new JsonObject();
    // The serialized form is {"config":{"useHtmlTitle":true}}, passed as the navigator's last
    // argument.
    config.addProperty("useHtmlTitle", Boolean.TRUE);
    data.add("config", config);
    DynamicNavigator.INSTANCE.navigate(this.host.context, "apprl", this.url,
        GsonUtils2.INSTANCE.getGson().toJson(data));
  }

  @Override
  public void updateDrawState(@NotNull TextPaint ds) {
    super.updateDrawState(ds);
    // This runs after the superclass call, so the link color it sets is kept while its underline
    // is turned off.
    ds.setUnderlineText(false);
  }
}
