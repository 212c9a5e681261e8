package app.di2;

import app.schedule.SelectionListener;
import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInFragment;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the SelectionListener from ReserveConfirmationCheckedInModule's state-callback method
 * for the fragment. ModuleReserveViewModelFactory takes a SelectionListener as one of its inputs.
 */
public final class ReserveConfirmationSelectionListenerFactory implements x8.e_2 {
    private final ReserveConfirmationCheckedInModule module;
    private final j_2 provider;

    public ReserveConfirmationSelectionListenerFactory(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, j_2 provider) {
        this.module = reserveConfirmationCheckedInModule;
        this.provider = provider;
    }

    public static ReserveConfirmationSelectionListenerFactory create(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, j_2 provider) {
        return new ReserveConfirmationSelectionListenerFactory(reserveConfirmationCheckedInModule, provider);
    }

    public static SelectionListener provideSelectionListener(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, ReserveConfirmationCheckedInFragment reserveConfirmationCheckedInFragment) {
        return (SelectionListener) i_2.e(reserveConfirmationCheckedInModule.provideReserveConfirmationCheckedInStateCallback(reserveConfirmationCheckedInFragment));
    }

    @Override
    public SelectionListener get() {
        // Fetches the fragment and calls the module on every call. Nothing is cached, so repeated
        // calls repeat the module work.
        return provideSelectionListener(this.module, (ReserveConfirmationCheckedInFragment) this.provider.get());
    }
}
