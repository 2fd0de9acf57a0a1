/*
 * Shows a list of KYC fields. Editable fields other than dates become text inputs, while dates and
 * read-only fields become list rows. Text inputs write edits back into their bean through
 * KycFieldTextWatcher, and date rows open a picker through KycDatePickerClickListener. After each
 * edit, refreshSubmitButton enables the fragment's retry button only when every editable field has
 * a value.
 */
package com.dalveren.dalnezo.auth.password.ui.adapter;

import android.graphics.Color;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.q0;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.databinding.RelativeRecyclerBinding;
import com.dalveren.dalnezo.auth.password.model.bean.KycFieldsBean;
import com.dalveren.dalnezo.auth.password.ui.forgetpp.VerifyKycFragment;
import com.dalveren.dalnezo.common.ui.BaseBindingFragment;
import com.dalveren.ui.component.input.PInput;
import com.dalveren.ui.component.item.ListItemView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class KycFieldsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Fragment fragment;
    /**
     * getItemCount and every bind read this list directly, so a change only shows after a
     * RecyclerView notify call.
     */
    public List<KycFieldsBean> fields = new ArrayList<>();
    /**
     * Also the route to the fragment in refreshSubmitButton; while it is null, the button state is
     * never refreshed.
     */
    public OnFieldClickListener clickListener;

    public KycFieldsAdapter(Fragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Type 1 inflates a layout whose root must be a PInput for onBindViewHolder to fill it;
        // other types build a full-width ListItemView in code.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.spp_item_pinput_verify_kyc_recycler, parent, false);
        } else {
            view = new ListItemView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new KycViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final KycFieldsBean bean = fields.get(position);
        View view = holder.itemView;
        if (view instanceof PInput) {
            PInput pInput = (PInput) view;
            pInput.setTitle(bean.field_name);
            pInput.setInputTextHint(bean.prompt);
            pInput.setInputTextType(0);
            // Field type 2 gets a number keyboard, 3 a number keyboard with a decimal point, 9 a
            // phone pad, and any other type plain text.
            switch (bean.type) {
                case 2:
                    pInput.setInputTextInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 3:
                    pInput.setInputTextInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    break;
                case 9:
                    pInput.setInputTextInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                default:
                    pInput.setInputTextInputType(InputType.TYPE_CLASS_TEXT);
            }

            KycViewHolder kycHolder = (KycViewHolder) holder;
            // Holders are recycled, so the watcher from an earlier bind is removed first. If it
            // stayed attached, it would write this input's edits into the earlier field's bean.
            if (kycHolder.textWatcher != null) {
                pInput.getInputEt().removeTextChangedListener(kycHolder.textWatcher);
            }
            kycHolder.textWatcher = new KycFieldTextWatcher(this, bean);
            pInput.getInputEt().addTextChangedListener(kycHolder.textWatcher);
        } else if (view instanceof ListItemView) {
            ListItemView listItemView = (ListItemView) view;
            listItemView.setItemTitle(bean.field_name);
            if (bean.type == 6) {
                String date;
                if (!TextUtils.isEmpty(bean.value) && TextUtils.isDigitsOnly(bean.value)) {
                    // value holds the date as yyyyMMdd
                    String bValue = bean.value;
                    Date birth = new Date();
                    birth.setDate(1);
                    int day = Integer.parseInt(bValue) % 100;
                    int mon = Integer.parseInt(bValue) / 100 % 100;
                    int year = Integer.parseInt(bValue) / 100 / 100;
                    birth.setYear(year - 1900);
                    birth.setMonth(mon - 1);
                    birth.setDate(day);
                    // Formatted in the device's medium date style for the fragment's context.
                    date = DateFormat.getMediumDateFormat(fragment.getContext()).format(birth);
                } else {
                    date = "";
                }
                listItemView.setItemDesc(date);
                listItemView.setArrowIconVis(true);
                listItemView.setBackgroundColor(Color.WHITE);
                listItemView.setOnClickListener(new KycDatePickerClickListener(this, bean, holder));
            } else {
                listItemView.setItemDesc(bean.value);
                listItemView.setArrowIconVis(false);
                listItemView.setOnClickListener(null);
            }
        }
    }

    @Override
    public final int getItemCount() {
        return fields.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Date fields (type 6) always use a list row, even when editable, because the row has no
        // text entry and the value comes from the picker.
        return (fields.get(position).editable && fields.get(position).type != 6) ? 1 : 2;
    }

    /**
     * Only editable fields count: a read-only field with no value does not block the button, and
     * an empty list enables it. The casts require clickListener's field to hold a
     * VerifyKycFragment whose binding is a RelativeRecyclerBinding; otherwise they throw
     * ClassCastException.
     */
    public static void refreshSubmitButton(KycFieldsAdapter adapter) {
        if (adapter.clickListener == null) {
            return;
        }
        boolean isAllFilled = true;
        for (KycFieldsBean field : adapter.fields) {
            if (field.editable && TextUtils.isEmpty(field.value)) {
                isAllFilled = false;
                break;
            }
        }
        BaseBindingFragment kycFragment = (VerifyKycFragment) ((q0) adapter.clickListener).b;
        ((RelativeRecyclerBinding) kycFragment.getBinding()).btnRetry.setEnabled(isAllFilled);
    }

    public interface OnFieldClickListener {

    }

    public final class KycViewHolder extends RecyclerView.ViewHolder {

        /**
         * The watcher currently attached to this holder's input, kept so the next bind can detach
         * it.
         */
        private TextWatcher textWatcher;

        public KycViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

}
