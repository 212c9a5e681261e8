/*
 * Returns the ReserveModalEvent from ReservationDetailsModule's view-key method, with no other
 * dependency. get() calls the static method with the stored module. That method throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import app.analytics.ReserveModalEvent;
import dagger.internal.Preconditions;

public final class ModuleResourceFactory implements dagger.internal.Factory {
    private final ReservationDetailsModule module;

    public ModuleResourceFactory(ReservationDetailsModule reservationDetailsModule) {
        this.module = reservationDetailsModule;
    }

    public static ModuleResourceFactory create(ReservationDetailsModule reservationDetailsModule) {
        return new ModuleResourceFactory(reservationDetailsModule);
    }

    public static ReserveModalEvent provideReserveModalEvent(ReservationDetailsModule reservationDetailsModule) {
        // Same shape as LocationSelectorViewKeyFactory and ModuleTypeFactory; only the module that
        // is asked differs.
        return (ReserveModalEvent) Preconditions.checkNotNullFromProvides(reservationDetailsModule.provideReservationDetailsViewKey());
    }

    @Override
    public ReserveModalEvent get() {
        return provideReserveModalEvent(this.module);
    }
}
