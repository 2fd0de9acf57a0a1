package com.dalveren.dalnezo.auth.password.ui.adapter;

/**
 * Tells the KYC page that a field's value changed (DatePickerAdapter after a date is picked): the
 * submit button is re-checked, as after a typed edit.
 */
public final class KycParamChangeNotifier {

    private KycParamChangeNotifier() {
    }

    public static void notifyParamChanged(KycFieldsAdapter adapter) {
        KycFieldsAdapter.refreshSubmitButton(adapter);
    }
}
