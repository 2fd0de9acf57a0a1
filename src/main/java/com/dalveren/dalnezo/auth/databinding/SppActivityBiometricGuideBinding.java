package com.dalveren.dalnezo.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.beeasy.toppay.R;
import com.dalveren.ui.component.button.PButton;

/**
 * Binding of spp_activity_biometric_guide: the guide's image and tips, and the buttons that turn
 * biometric authentication on now or later.
 */
public final class SppActivityBiometricGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTopTip;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final TextView tvBottomTip;

  @NonNull
  public final PButton useButton;

  @NonNull
  public final PButton laterButton;

  private SppActivityBiometricGuideBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTopTip,
      @NonNull ImageView ivGuide, @NonNull TextView tvBottomTip, @NonNull PButton useButton,
      @NonNull PButton laterButton) {
    this.rootView = rootView;
    this.tvTopTip = tvTopTip;
    this.ivGuide = ivGuide;
    this.tvBottomTip = tvBottomTip;
    this.useButton = useButton;
    this.laterButton = laterButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SppActivityBiometricGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SppActivityBiometricGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spp_activity_biometric_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SppActivityBiometricGuideBinding bind(@NonNull View rootView) {
    return new SppActivityBiometricGuideBinding((LinearLayout) rootView,
        require(rootView, R.id.tv_top_tip),
        require(rootView, R.id.iv_guide),
        require(rootView, R.id.tv_bottom_tip),
        require(rootView, R.id.use_button),
        require(rootView, R.id.later_button));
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
