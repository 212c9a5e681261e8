package app.di2;

import app.events.ReserveModalEvent;
import x8.i_2;

/**
 * Needs no providers. The ReserveModalEvent comes from ReservationDetailsModule's view-key method
 * alone, which is called again on each get().
 */
public final class ModuleResourceFactory implements x8.e_2 {
    private final ReservationDetailsModule module;

    public ModuleResourceFactory(ReservationDetailsModule reservationDetailsModule) {
        this.module = reservationDetailsModule;
    }

    public static ModuleResourceFactory create(ReservationDetailsModule reservationDetailsModule) {
        return new ModuleResourceFactory(reservationDetailsModule);
    }

    public static ReserveModalEvent provideReserveModalEvent(ReservationDetailsModule reservationDetailsModule) {
        return (ReserveModalEvent) i_2.e(reservationDetailsModule.provideReservationDetailsViewKey());
    }

    @Override
    public ReserveModalEvent get() {
        return provideReserveModalEvent(this.module);
    }
}
