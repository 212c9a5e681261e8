// Stands in for play-services-wallet (com.google.android.gms:play-services-wallet), which the registry does not serve:
// Google Pay can't be reached here, so every readiness check answers "not ready" and the app hides its button.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PaymentsClient {
    private final Wallet.WalletOptions options;

    PaymentsClient(Wallet.WalletOptions options) {
        this.options = options;
    }

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return Tasks.forResult(false);
    }
}
