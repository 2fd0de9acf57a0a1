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
 * View binding of spp_fragment_change_psw_re_enter (PIN confirmation step of the change-PIN flow).
 */
public final class SppFragmentChangePswReEnterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changePswTitleReenter;

  @NonNull
  public final PasscodeControlView changePswInputViewReenter;

  @NonNull
  public final TextView changePswTipsReenter;

  @NonNull
  public final SecureKeyboardView secureKeyboard;

  private SppFragmentChangePswReEnterBinding(@NonNull LinearLayout rootView, @NonNull TextView changePswTitleReenter, @NonNull PasscodeControlView changePswInputViewReenter, @NonNull TextView changePswTipsReenter, @NonNull SecureKeyboardView secureKeyboard) {
    this.rootView = rootView;
    this.changePswTitleReenter = changePswTitleReenter;
    this.changePswInputViewReenter = changePswInputViewReenter;
    this.changePswTipsReenter = changePswTipsReenter;
    this.secureKeyboard = secureKeyboard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SppFragmentChangePswReEnterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SppFragmentChangePswReEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.spp_fragment_change_psw_re_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SppFragmentChangePswReEnterBinding bind(@NonNull View rootView) {
    return new SppFragmentChangePswReEnterBinding((LinearLayout) rootView,
        require(rootView, R.id.change_psw_title_reenter),
        require(rootView, R.id.change_psw_input_view_reenter),
        require(rootView, R.id.change_psw_tips_reenter),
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
