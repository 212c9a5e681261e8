// Stands in for play-services-wallet (com.google.android.gms:play-services-wallet), which the registry does not serve:
// a plain view in the Google Pay button's place; the app hides it, since Google Pay answers "not ready".
package com.google.android.gms.wallet.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PayButton extends FrameLayout {
    private ButtonOptions options;

    public PayButton(Context context) {
        super(context);
    }

    public PayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(ButtonOptions options) {
        this.options = options;
    }
}
