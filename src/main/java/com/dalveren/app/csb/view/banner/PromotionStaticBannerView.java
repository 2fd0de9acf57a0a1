/*
 * Banner view that inflates its own layout and keeps the icon, title, content and arrow views for
 * later filling. It also wires a click listener on the layout's root. openRedirectUrl opens a URL
 * with a VIEW intent started from the view's context.
 */
package com.dalveren.app.csb.view.banner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renreren.login.v2.ui.widget.MultiActionClickListener;
import com.beeasy.toppay.R;
import com.dalveren.app.csb.network.RespGetStaticBanner;
import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

public final class PromotionStaticBannerView extends FrameLayout {
  @NotNull
  public final ImageView arrowView;
  /**
   * Stays null until it is assigned from outside this class.
   */
  public RespGetStaticBanner banner;
  @NotNull
  public final TextView contentView;
  @NotNull
  public final ImageView iconView;
  @NotNull
  public final TextView titleView;

  public final void openRedirectUrl(String url) {
    try {
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
      getContext().startActivity(intent);
    } catch (Exception e) {
      // Failures, such as no installed app being able to handle the URL, are logged and swallowed,
      // so a bad link leaves the screen as it is.
      Logger2.logException("PromotionStaticBanner", "openRedirectUrl failed url=" + url, e);
    }
  }

  public PromotionStaticBannerView(@NotNull Context context, AttributeSet attributeSet) {
    super(context, attributeSet, 0);
    // attachToRoot is true, so the inflated views become children of this frame and the
    // findViewById calls below can find them.
    LayoutInflater.from(context).inflate(R.layout.view_promotion_static_banner, this, true);
    this.iconView = findViewById(R.id.csb_promo_banner_icon);
    this.titleView = findViewById(R.id.csb_promo_banner_title);
    this.contentView = findViewById(R.id.csb_promo_banner_content);
    this.arrowView = findViewById(R.id.csb_promo_banner_arrow);
    findViewById(R.id.csb_promo_static_banner_root).setOnClickListener(new MultiActionClickListener(this, 1));
  }
}
