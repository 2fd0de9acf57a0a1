package com.dalveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;

/**
 * View binding of layout_spp_authentication. bind throws NullPointerException naming the first
 * required view the layout lacks.
 */
public final class AuthenticationBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView enterShopeepay;
    @NonNull
    public final TextView helpCenter;
    @NonNull
    public final ImageView imgSppLoginHelp;
    @NonNull
    public final ImageView ivProfileAvatar;
    @NonNull
    public final LinearLayout llBrUserContainer;
    @NonNull
    public final TextView phoneNumber;
    @NonNull
    public final TextView switchAccount;
    @NonNull
    public final TextView tvProfileName;

    public AuthenticationBinding(@NonNull LinearLayout rootView, @NonNull TextView enterShopeepay,
            @NonNull TextView helpCenter, @NonNull ImageView imgSppLoginHelp,
            @NonNull ImageView ivProfileAvatar, @NonNull LinearLayout llBrUserContainer,
            @NonNull TextView phoneNumber, @NonNull TextView switchAccount,
            @NonNull TextView tvProfileName) {
        this.rootView = rootView;
        this.enterShopeepay = enterShopeepay;
        this.helpCenter = helpCenter;
        this.imgSppLoginHelp = imgSppLoginHelp;
        this.ivProfileAvatar = ivProfileAvatar;
        this.llBrUserContainer = llBrUserContainer;
        this.phoneNumber = phoneNumber;
        this.switchAccount = switchAccount;
        this.tvProfileName = tvProfileName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AuthenticationBinding bind(@NonNull View rootView) {
        int id = R.id.enter_shopeepay;
        TextView enterShopeepay = rootView.findViewById(id);
        if (enterShopeepay != null) {
            id = R.id.help_center;
            TextView helpCenter = rootView.findViewById(id);
            if (helpCenter != null) {
                id = R.id.img_spp_login_help;
                ImageView imgSppLoginHelp = rootView.findViewById(id);
                if (imgSppLoginHelp != null) {
                    id = R.id.iv_profile_avatar;
                    ImageView ivProfileAvatar = rootView.findViewById(id);
                    if (ivProfileAvatar != null) {
                        id = R.id.ll_br_user_container;
                        LinearLayout llBrUserContainer = rootView.findViewById(id);
                        if (llBrUserContainer != null) {
                            id = R.id.phone_number;
                            TextView phoneNumber = rootView.findViewById(id);
                            if (phoneNumber != null) {
                                id = R.id.switch_account;
                                TextView switchAccount = rootView.findViewById(id);
                                if (switchAccount != null) {
                                    id = R.id.tv_profile_name;
                                    TextView tvProfileName = rootView.findViewById(id);
                                    if (tvProfileName != null) {
                                        return new AuthenticationBinding((LinearLayout) rootView,
                                                enterShopeepay, helpCenter, imgSppLoginHelp,
                                                ivProfileAvatar, llBrUserContainer, phoneNumber,
                                                switchAccount, tvProfileName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
