/*
 * Dagger factory for a Fragment. Each get call pulls a fresh OtherPaymentsFragment from
 * argProvider and hands it to PaymentsModule.providePaymentsFragment through the static
 * provideFragment. The constructor and create only store the module and the provider. Nothing is
 * cached, so whether instances repeat depends on the provider and the module.
 */
package app.di2;

import androidx.fragment.app.Fragment;

import checkout.OtherPaymentsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds an Fragment through PaymentsModule from an OtherPaymentsFragment.
 */
public final class CartFragmentFactory implements Factory {
    private final PaymentsModule module;

    public CartFragmentFactory(PaymentsModule module, Provider provider) {
        this.module = module;
        this.argProvider = provider;
    }

    public static CartFragmentFactory create(PaymentsModule module, Provider arg) {
        return new CartFragmentFactory(module, arg);
    }

    /**
     * The module's result passes through Preconditions.checkProvided before it is returned.
     */
    public static Fragment provideFragment(PaymentsModule module, OtherPaymentsFragment otherPaymentsFragment) {
        // checkNotNullFromProvides throws if the module returns null, so callers never receive
        // null.
        return (Fragment) Preconditions.checkNotNullFromProvides(module.providePaymentsFragment(otherPaymentsFragment));
    }

    private final Provider argProvider;

    public Fragment get() {
        return provideFragment(module, (OtherPaymentsFragment) argProvider.get());
    }
}
