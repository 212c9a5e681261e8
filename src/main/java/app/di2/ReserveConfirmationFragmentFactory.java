/*
 * Hands a ReserveConfirmationCheckedInFragment to ReserveConfirmationCheckedInModule and returns
 * the androidx Fragment it yields. get() takes the fragment from the provider on each call and
 * delegates to the static method. That method throws NullPointerException rather than return a
 * null module result.
 */
package app.di2;

import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInFragment;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the androidx.fragment.app.Fragment that ReserveConfirmationCheckedInModule returns for a
 * ReserveConfirmationCheckedInFragment. The same fragment type also feeds
 * ReserveConfirmationSelectionListenerFactory and ModuleReserveViewModelFactory.
 */
public final class ReserveConfirmationFragmentFactory implements dagger.internal.Factory {
    private final ReserveConfirmationCheckedInModule module;
    /**
     * Must yield a ReserveConfirmationCheckedInFragment. get() casts its value without a
     * compile-time check, so a value of another type throws ClassCastException.
     */
    private final Provider provider;

    public ReserveConfirmationFragmentFactory(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, Provider provider) {
        this.module = reserveConfirmationCheckedInModule;
        this.provider = provider;
    }

    public static ReserveConfirmationFragmentFactory create(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, Provider provider) {
        return new ReserveConfirmationFragmentFactory(reserveConfirmationCheckedInModule, provider);
    }

    public static androidx.fragment.app.Fragment provideFragment(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, ReserveConfirmationCheckedInFragment reserveConfirmationCheckedInFragment) {
        // A caller that already holds the fragment can use this static form to get the same result
        // without going through a provider.
        return (androidx.fragment.app.Fragment) Preconditions.checkNotNullFromProvides(reserveConfirmationCheckedInModule.provideReserveConfirmationCheckedInFragment(reserveConfirmationCheckedInFragment));
    }

    @Override
    public androidx.fragment.app.Fragment get() {
        return provideFragment(this.module, (ReserveConfirmationCheckedInFragment) this.provider.get());
    }
}
