package com.dalveren.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;
import com.dalveren.app.csb.view.banner.PromotionStaticBannerView;
import com.dalveren.app.csb.view.input.MoneyAmountInputView;

/**
 * View binding of activity_amount_input: the merchant name, the amount input with its error line,
 * the memo, the next button and the loading indicator; the merchant's logo, its details (QR id and
 * phone rows with a divider between them) and the promotion banner.
 */
public final class AmountInputBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView tvMerchantName;
    @NonNull
    public final MoneyAmountInputView moneyAmountInput;
    @NonNull
    public final TextView tvAmountError;
    @NonNull
    public final EditText etMemo;
    @NonNull
    public final Button btnNext;
    @NonNull
    public final ProgressBar loadingView;
    @NonNull
    public final ImageView ivMerchantLogo;
    @NonNull
    public final LinearLayout layoutMerchantInfo;
    @NonNull
    public final LinearLayout layoutQrId;
    @NonNull
    public final TextView tvQrId;
    @NonNull
    public final View divider;
    @NonNull
    public final LinearLayout layoutPhone;
    @NonNull
    public final TextView tvPhonePrefix;
    @NonNull
    public final TextView tvPhoneNumber;
    @NonNull
    public final PromotionStaticBannerView promotionBanner;

    public AmountInputBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMerchantName, @NonNull MoneyAmountInputView moneyAmountInput, @NonNull TextView tvAmountError, @NonNull EditText etMemo, @NonNull Button btnNext, @NonNull ProgressBar loadingView,
            @NonNull ImageView ivMerchantLogo, @NonNull LinearLayout layoutMerchantInfo, @NonNull LinearLayout layoutQrId, @NonNull TextView tvQrId, @NonNull View divider,
            @NonNull LinearLayout layoutPhone, @NonNull TextView tvPhonePrefix, @NonNull TextView tvPhoneNumber, @NonNull PromotionStaticBannerView promotionBanner) {
        this.rootView = rootView;
        this.tvMerchantName = tvMerchantName;
        this.moneyAmountInput = moneyAmountInput;
        this.tvAmountError = tvAmountError;
        this.etMemo = etMemo;
        this.btnNext = btnNext;
        this.loadingView = loadingView;
        this.ivMerchantLogo = ivMerchantLogo;
        this.layoutMerchantInfo = layoutMerchantInfo;
        this.layoutQrId = layoutQrId;
        this.tvQrId = tvQrId;
        this.divider = divider;
        this.layoutPhone = layoutPhone;
        this.tvPhonePrefix = tvPhonePrefix;
        this.tvPhoneNumber = tvPhoneNumber;
        this.promotionBanner = promotionBanner;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Looks each view up by its id in root; a missing view throws, naming its id.
     */
    @NonNull
    public static AmountInputBinding bind(@NonNull View root) {
        int id = R.id.tv_merchant_name;
        TextView tvMerchantName = root.findViewById(id);
        if (tvMerchantName != null) {
            id = R.id.money_amount_input;
            MoneyAmountInputView moneyAmountInput = root.findViewById(id);
            if (moneyAmountInput != null) {
                id = R.id.tv_amount_error;
                TextView tvAmountError = root.findViewById(id);
                if (tvAmountError != null) {
                    id = R.id.et_memo;
                    EditText etMemo = root.findViewById(id);
                    if (etMemo != null) {
                        id = R.id.btn_next;
                        Button btnNext = root.findViewById(id);
                        if (btnNext != null) {
                            id = R.id.loading_view;
                            ProgressBar loadingView = root.findViewById(id);
                            if (loadingView != null) {
                                id = R.id.iv_merchant_logo;
                                ImageView ivMerchantLogo = root.findViewById(id);
                                LinearLayout layoutMerchantInfo = root.findViewById(R.id.layout_merchant_info);
                                LinearLayout layoutQrId = root.findViewById(R.id.layout_qr_id);
                                TextView tvQrId = root.findViewById(R.id.tv_qr_id);
                                View divider = root.findViewById(R.id.divider);
                                LinearLayout layoutPhone = root.findViewById(R.id.layout_phone);
                                TextView tvPhonePrefix = root.findViewById(R.id.tv_phone_prefix);
                                TextView tvPhoneNumber = root.findViewById(R.id.tv_phone_number);
                                PromotionStaticBannerView promotionBanner = root.findViewById(R.id.promotion_banner);
                                if (ivMerchantLogo != null && layoutMerchantInfo != null && layoutQrId != null && tvQrId != null
                                        && divider != null && layoutPhone != null && tvPhonePrefix != null && tvPhoneNumber != null
                                        && promotionBanner != null) {
                                    return new AmountInputBinding((LinearLayout) root, tvMerchantName, moneyAmountInput, tvAmountError, etMemo, btnNext, loadingView,
                                            ivMerchantLogo, layoutMerchantInfo, layoutQrId, tvQrId, divider, layoutPhone, tvPhonePrefix, tvPhoneNumber, promotionBanner);
                                }
                                id = ivMerchantLogo == null ? R.id.iv_merchant_logo
                                        : layoutMerchantInfo == null ? R.id.layout_merchant_info
                                        : layoutQrId == null ? R.id.layout_qr_id
                                        : tvQrId == null ? R.id.tv_qr_id
                                        : divider == null ? R.id.divider
                                        : layoutPhone == null ? R.id.layout_phone
                                        : tvPhonePrefix == null ? R.id.tv_phone_prefix
                                        : tvPhoneNumber == null ? R.id.tv_phone_number
                                        : R.id.promotion_banner;
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
