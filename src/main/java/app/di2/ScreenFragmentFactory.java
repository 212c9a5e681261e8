package app.di2;

import androidx.fragment.app.o_2;

import checkout.BuyFragment;

import inject.Factory;
import inject.NullChecks;
import inject.Provider;

/**
 * Builds an o_2 through BuyModule from a BuyFragment taken from the provider.
 */
public final class ScreenFragmentFactory implements Factory {
    private final BuyModule module;

    public ScreenFragmentFactory(BuyModule module, Provider provider) {
        this.module = module;
        this.argProvider = provider;
    }

    public static ScreenFragmentFactory create(BuyModule module, Provider bindsBuyFragmentProvider) {
        return new ScreenFragmentFactory(module, bindsBuyFragmentProvider);
    }

    public static o_2 provideFragment(BuyModule module, BuyFragment buyFragment) {
        // The module's result passes through NullChecks.checkProvided before it is returned.
        return (o_2) NullChecks.checkProvided(module.provideBuyFragment(buyFragment));
    }

    private final Provider argProvider;

    /**
     * Queries the provider on every call; nothing is cached here.
     */
    public o_2 get() {
        return provideFragment(module, (BuyFragment) argProvider.get());
    }
}
