package app.di2;

import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInFragment;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the androidx.fragment.app.o_2 that ReserveConfirmationCheckedInModule returns for a
 * ReserveConfirmationCheckedInFragment. The same fragment type also feeds
 * ReserveConfirmationSelectionListenerFactory and ModuleReserveViewModelFactory.
 */
public final class ReserveConfirmationFragmentFactory implements x8.e_2 {
    private final ReserveConfirmationCheckedInModule module;
    private final j_2 provider;

    public ReserveConfirmationFragmentFactory(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, j_2 provider) {
        this.module = reserveConfirmationCheckedInModule;
        this.provider = provider;
    }

    public static ReserveConfirmationFragmentFactory create(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, j_2 provider) {
        return new ReserveConfirmationFragmentFactory(reserveConfirmationCheckedInModule, provider);
    }

    public static androidx.fragment.app.o_2 provideFragment(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, ReserveConfirmationCheckedInFragment reserveConfirmationCheckedInFragment) {
        return (androidx.fragment.app.o_2) i_2.e(reserveConfirmationCheckedInModule.provideReserveConfirmationCheckedInFragment(reserveConfirmationCheckedInFragment));
    }

    @Override
    public androidx.fragment.app.o_2 get() {
        // Fetches the fragment on every call; nothing is cached.
        return provideFragment(this.module, (ReserveConfirmationCheckedInFragment) this.provider.get());
    }
}
