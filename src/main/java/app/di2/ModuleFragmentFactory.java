package app.di2;

import com.caldano.gritty.ui.reserve.ReservationDetailsFragment;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the androidx.fragment.app.o_2 that ReservationDetailsModule returns for a
 * ReservationDetailsFragment.
 */
public final class ModuleFragmentFactory implements x8.e_2 {
    private final ReservationDetailsModule module;
    private final j_2 provider;

    public ModuleFragmentFactory(ReservationDetailsModule reservationDetailsModule, j_2 provider) {
        this.module = reservationDetailsModule;
        this.provider = provider;
    }

    public static ModuleFragmentFactory create(ReservationDetailsModule reservationDetailsModule, j_2 provider) {
        return new ModuleFragmentFactory(reservationDetailsModule, provider);
    }

    public static androidx.fragment.app.o_2 provideFragment(ReservationDetailsModule reservationDetailsModule, ReservationDetailsFragment reservationDetailsFragment) {
        return (androidx.fragment.app.o_2) i_2.e(reservationDetailsModule.provideReservationDetailsFragment(reservationDetailsFragment));
    }

    @Override
    public androidx.fragment.app.o_2 get() {
        // Each call fetches the fragment anew and calls the module again. A provider yielding
        // another type fails the cast with ClassCastException.
        return provideFragment(this.module, (ReservationDetailsFragment) this.provider.get());
    }
}
