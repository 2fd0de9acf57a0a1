/*
 * Puts the KYC field list emitted by VerifyKycViewModel into the fragment's KycFieldsAdapter.
 */
package com.dalveren.dalnezo.auth.password.ui.forgetpp;

import androidx.lifecycle.Observer;

import com.dalveren.dalnezo.auth.password.ui.adapter.KycFieldsAdapter;

import java.util.List;

public final class KycListObserver implements Observer<List> {

    public final VerifyKycFragment fragment;

    public KycListObserver(VerifyKycFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List fields) {
        KycFieldsAdapter adapter = fragment.adapter;
        // A null emission is ignored, so the previous rows stay on screen. Because the whole list
        // is replaced, notifyDataSetChanged rebinds every row.
        if (fields != null) {
            adapter.fields = fields;
            adapter.notifyDataSetChanged();
        }
    }
}
