package com.dalveren.dalnezo.auth.password.ui.adapter;

/**
 * Told when a KYC field's value changed: the adapter's submit button follows whether every field
 * is filled.
 */
public final class KycParamChangeNotifier {
    private KycParamChangeNotifier() {
    }

    public static void notifyParamChanged(KycFieldsAdapter adapter) {
        KycFieldsAdapter.refreshSubmitButton(adapter);
    }
}
