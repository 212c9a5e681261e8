package app.di2;

import androidx.fragment.app.o_2;

import checkout.OtherPaymentsFragment;

import inject.Factory;
import inject.NullChecks;
import inject.Provider;

/**
 * Builds an o_2 through PaymentsModule from an OtherPaymentsFragment.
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
     * The module's result passes through NullChecks.checkProvided before it is returned.
     */
    public static o_2 provideFragment(PaymentsModule module, OtherPaymentsFragment otherPaymentsFragment) {
        return (o_2) NullChecks.checkProvided(module.providePaymentsFragment(otherPaymentsFragment));
    }

    private final Provider argProvider;

    /**
     * Queries the provider on every call; nothing is cached here.
     */
    public o_2 get() {
        return provideFragment(module, (OtherPaymentsFragment) argProvider.get());
    }
}
