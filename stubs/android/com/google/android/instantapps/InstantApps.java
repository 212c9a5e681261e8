// Stands in for com.google.android.instantapps:instantapps, which the registry does not serve: only the member
// the Stripe SDK calls (payments-core asks whether the app runs as an instant app before it starts 3-D Secure
// and its payment launcher).
package com.google.android.instantapps;

import android.content.Context;

public final class InstantApps {
    private InstantApps() {
    }

    /** Whether this app runs as an instant app, as the device's package manager says (API 26 and later). */
    public static boolean isInstantApp(Context context) {
        return context.getPackageManager().isInstantApp();
    }
}
