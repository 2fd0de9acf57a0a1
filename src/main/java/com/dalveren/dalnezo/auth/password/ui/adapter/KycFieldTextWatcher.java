/*
 * Keeps one KYC field's value in step with its text input. After each edit the full text is
 * written into the bean, and the adapter re-checks whether the submit button can be enabled.
 */
package com.dalveren.dalnezo.auth.password.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalveren.dalnezo.auth.password.model.bean.KycFieldsBean;

import text.LogHelper;

public final class KycFieldTextWatcher implements TextWatcher {

    public final KycFieldsAdapter adapter;
    public final KycFieldsBean fieldBean;

    public KycFieldTextWatcher(KycFieldsAdapter adapter, KycFieldsBean fieldBean) {
        this.adapter = adapter;
        this.fieldBean = fieldBean;
    }

    /**
     * The before and during hooks only log; all state changes happen after the edit, in
     * afterTextChanged.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogHelper.logDebug("VerifyKycParamAdapter", "[beforeTextChanged]");
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        LogHelper.logDebug("VerifyKycParamAdapter", "[onTextChanged]");
    }

    @Override
    public final void afterTextChanged(Editable s) {
        LogHelper.logDebug("VerifyKycParamAdapter", "[afterTextChanged]");
        fieldBean.value = s.toString();
        KycFieldsAdapter.refreshSubmitButton(adapter);
    }

}
