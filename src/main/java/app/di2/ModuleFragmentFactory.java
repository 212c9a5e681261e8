/*
 * Hands a ReservationDetailsFragment to ReservationDetailsModule and returns the androidx Fragment
 * it yields. get() pulls the fragment from the provider on every call. The static method throws
 * NullPointerException rather than return a null module result.
 */
package app.di2;

import com.caldano.gritty.ui.reserve.ReservationDetailsFragment;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the androidx.fragment.app.Fragment that ReservationDetailsModule returns for a
 * ReservationDetailsFragment.
 */
public final class ModuleFragmentFactory implements dagger.internal.Factory {
    private final ReservationDetailsModule module;
    private final Provider provider;

    public ModuleFragmentFactory(ReservationDetailsModule reservationDetailsModule, Provider provider) {
        this.module = reservationDetailsModule;
        this.provider = provider;
    }

    public static ModuleFragmentFactory create(ReservationDetailsModule reservationDetailsModule, Provider provider) {
        return new ModuleFragmentFactory(reservationDetailsModule, provider);
    }

    public static androidx.fragment.app.Fragment provideFragment(ReservationDetailsModule reservationDetailsModule, ReservationDetailsFragment reservationDetailsFragment) {
        return (androidx.fragment.app.Fragment) Preconditions.checkNotNullFromProvides(reservationDetailsModule.provideReservationDetailsFragment(reservationDetailsFragment));
    }

    @Override
    public androidx.fragment.app.Fragment get() {
        // The raw provider value is cast to ReservationDetailsFragment, so a wrong binding fails
        // here with ClassCastException, not at construction.
        return provideFragment(this.module, (ReservationDetailsFragment) this.provider.get());
    }
}
