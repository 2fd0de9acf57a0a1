package com.dalveren.dalnezo.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.beeasy.toppay.R;
import com.dalveren.ui.component.button.PButton;

/**
 * Binding of spp_activity_anti_scam_shopee, the same warning as shown inside the Shopee host app.
 */
public final class SppActivityAntiScamShopeeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView exceptionSafeDot1;

  @NonNull
  public final TextView exceptionSafeDot2;

  @NonNull
  public final TextView exceptionApps;

  @NonNull
  public final PButton exceptionTurnOff;

  @NonNull
  public final PButton exceptionBackToShopee;

  private SppActivityAntiScamShopeeBinding(@NonNull LinearLayout rootView, @NonNull TextView exceptionSafeDot1, @NonNull TextView exceptionSafeDot2, @NonNull TextView exceptionApps, @NonNull PButton exceptionTurnOff, @NonNull PButton exceptionBackToShopee) {
    this.rootView = rootView;
    this.exceptionSafeDot1 = exceptionSafeDot1;
    this.exceptionSafeDot2 = exceptionSafeDot2;
    this.exceptionApps = exceptionApps;
    this.exceptionTurnOff = exceptionTurnOff;
    this.exceptionBackToShopee = exceptionBackToShopee;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SppActivityAntiScamShopeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SppActivityAntiScamShopeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spp_activity_anti_scam_shopee, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SppActivityAntiScamShopeeBinding bind(@NonNull View rootView) {
    return new SppActivityAntiScamShopeeBinding((LinearLayout) rootView,
        require(rootView, R.id.exception_safe_dot_1),
        require(rootView, R.id.exception_safe_dot_2),
        require(rootView, R.id.exception_apps),
        require(rootView, R.id.exception_turn_off),
        require(rootView, R.id.exception_back_to_shopee));
  }

  /**
   * The view with the given id, or a NullPointerException naming the missing id.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T require(@NonNull View rootView, int id) {
    View view = rootView.findViewById(id);
    if (view == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return (T) view;
  }
}
