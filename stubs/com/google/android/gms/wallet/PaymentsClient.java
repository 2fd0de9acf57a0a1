// Stand-in for Play services Wallet (com.google.android.gms.wallet.PaymentsClient). Without Play
// services no payment method is ready: isReadyToPay answers false and loadPaymentData fails with
// the Wallet "service unavailable" status.
package com.google.android.gms.wallet;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private final Context context;
    private final Wallet.WalletOptions options;

    PaymentsClient(Context context, Wallet.WalletOptions options) {
        this.context = context;
        this.options = options;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return Tasks.forException(new ApiException(
                new Status(WalletConstants.ERROR_CODE_SERVICE_UNAVAILABLE, "Google Play services are not available")));
    }
}
