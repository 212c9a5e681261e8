/*
 * Obtains a SelectionListener by passing a ReserveConfirmationCheckedInFragment to
 * ReserveConfirmationCheckedInModule's state-callback method. get() resolves the fragment from the
 * provider on each call. The static method throws NullPointerException if the module returns null.
 */
package app.di2;

import app.schedule.SelectionListener;
import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInFragment;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Its product is the SelectionListener type that ModuleReserveViewModelFactory reads from its
 * fourth provider.
 */
public final class ReserveConfirmationSelectionListenerFactory implements dagger.internal.Factory {
    private final ReserveConfirmationCheckedInModule module;
    private final Provider provider;

    public ReserveConfirmationSelectionListenerFactory(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, Provider provider) {
        this.module = reserveConfirmationCheckedInModule;
        this.provider = provider;
    }

    public static ReserveConfirmationSelectionListenerFactory create(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, Provider provider) {
        return new ReserveConfirmationSelectionListenerFactory(reserveConfirmationCheckedInModule, provider);
    }

    public static SelectionListener provideSelectionListener(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, ReserveConfirmationCheckedInFragment reserveConfirmationCheckedInFragment) {
        return (SelectionListener) Preconditions.checkNotNullFromProvides(reserveConfirmationCheckedInModule.provideReserveConfirmationCheckedInStateCallback(reserveConfirmationCheckedInFragment));
    }

    @Override
    public SelectionListener get() {
        // A provider bound to another type fails here with ClassCastException, because the field
        // is a raw Provider.
        return provideSelectionListener(this.module, (ReserveConfirmationCheckedInFragment) this.provider.get());
    }
}
