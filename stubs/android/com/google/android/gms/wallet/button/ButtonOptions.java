// Stands in for play-services-wallet (com.google.android.gms:play-services-wallet), which the registry does not serve:
// the options the app gives the Google Pay button.
package com.google.android.gms.wallet.button;

public final class ButtonOptions {
    /**
     * This stub only stores the options and has no getters, unlike the library's ButtonOptions,
     * which returns them through getters.
     */
    private int buttonTheme;
    private int buttonType;
    private String allowedPaymentMethods;

    private ButtonOptions() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final ButtonOptions options = new ButtonOptions();

        public Builder setButtonTheme(int buttonTheme) {
            options.buttonTheme = buttonTheme;
            return this;
        }

        public Builder setButtonType(int buttonType) {
            options.buttonType = buttonType;
            return this;
        }

        public Builder setAllowedPaymentMethods(String allowedPaymentMethods) {
            options.allowedPaymentMethods = allowedPaymentMethods;
            return this;
        }

        public ButtonOptions build() {
            return options;
        }
    }
}
