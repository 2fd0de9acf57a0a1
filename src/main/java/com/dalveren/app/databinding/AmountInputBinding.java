package com.dalveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.beeasy.toppay.R;
import com.dalveren.app.csb.view.input.MoneyAmountInputView;

/**
 * View binding of activity_amount_input: the merchant name, the amount input with its error line,
 * the memo, the next button and the loading indicator.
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

    public AmountInputBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMerchantName, @NonNull MoneyAmountInputView moneyAmountInput, @NonNull TextView tvAmountError, @NonNull EditText etMemo, @NonNull Button btnNext, @NonNull ProgressBar loadingView) {
        this.rootView = rootView;
        this.tvMerchantName = tvMerchantName;
        this.moneyAmountInput = moneyAmountInput;
        this.tvAmountError = tvAmountError;
        this.etMemo = etMemo;
        this.btnNext = btnNext;
        this.loadingView = loadingView;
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
                                return new AmountInputBinding((LinearLayout) root, tvMerchantName, moneyAmountInput, tvAmountError, etMemo, btnNext, loadingView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
}
