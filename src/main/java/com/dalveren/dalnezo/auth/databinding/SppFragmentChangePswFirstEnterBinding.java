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
import com.dalveren.dalnezo.auth.password.ui.view.PasscodeControlView;
import com.dalveren.dalnezo.auth.safekeyboard.SecureKeyboardView;

/**
 * View binding of spp_fragment_change_psw_first_enter (first PIN entry of the change-PIN flow).
 */
public final class SppFragmentChangePswFirstEnterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changePswTitle;

  @NonNull
  public final PasscodeControlView changePswInputView;

  @NonNull
  public final TextView changePswTips;

  @NonNull
  public final SecureKeyboardView secureKeyboard;

  private SppFragmentChangePswFirstEnterBinding(@NonNull LinearLayout rootView, @NonNull TextView changePswTitle, @NonNull PasscodeControlView changePswInputView, @NonNull TextView changePswTips, @NonNull SecureKeyboardView secureKeyboard) {
    this.rootView = rootView;
    this.changePswTitle = changePswTitle;
    this.changePswInputView = changePswInputView;
    this.changePswTips = changePswTips;
    this.secureKeyboard = secureKeyboard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SppFragmentChangePswFirstEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SppFragmentChangePswFirstEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spp_fragment_change_psw_first_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SppFragmentChangePswFirstEnterBinding bind(@NonNull View rootView) {
    return new SppFragmentChangePswFirstEnterBinding((LinearLayout) rootView,
        require(rootView, R.id.change_psw_title),
        require(rootView, R.id.change_psw_input_view),
        require(rootView, R.id.change_psw_tips),
        require(rootView, R.id.secure_keyboard));
  }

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
