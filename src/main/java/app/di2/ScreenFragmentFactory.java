package app.di2;

import androidx.fragment.app.Fragment;

import checkout.BuyFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds an Fragment through BuyModule from a BuyFragment taken from the provider.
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

    public static Fragment provideFragment(BuyModule module, BuyFragment buyFragment) {
        // The module's result passes through Preconditions.checkProvided before it is returned.
        return (Fragment) Preconditions.checkNotNullFromProvides(module.provideBuyFragment(buyFragment));
    }

    private final Provider argProvider;

    /**
     * Queries the provider on every call; nothing is cached here.
     */
    public Fragment get() {
        return provideFragment(module, (BuyFragment) argProvider.get());
    }
}
