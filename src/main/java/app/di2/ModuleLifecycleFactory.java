package app.di2;

import app.schedule.ScheduleStateMachine;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the ScheduleStateMachine that ReservationDetailsModule's presenter method returns. It
 * needs an h_2 and an s9.O_2.
 */
public final class ModuleLifecycleFactory implements x8.e_2 {
    private final ReservationDetailsModule module;
    private final j_2 lifecycleOwnerProvider;
    private final j_2 scopeProvider;

    /**
     * Position matters: get() casts the first provider's value to h_2 and the second's to s9.O_2.
     * Wiring them the other way round breaks those casts.
     */
    public ModuleLifecycleFactory(ReservationDetailsModule reservationDetailsModule, j_2 provider, j_2 provider2) {
        this.module = reservationDetailsModule;
        this.lifecycleOwnerProvider = provider;
        this.scopeProvider = provider2;
    }

    public static ModuleLifecycleFactory create(ReservationDetailsModule reservationDetailsModule, j_2 provider, j_2 provider2) {
        return new ModuleLifecycleFactory(reservationDetailsModule, provider, provider2);
    }

    public static ScheduleStateMachine provideScheduleStateMachine(ReservationDetailsModule reservationDetailsModule, androidx.lifecycle.h_2 lifecycle, s9.O_2 scope) {
        return (ScheduleStateMachine) i_2.e(reservationDetailsModule.provideReservationDetailsPresenter(lifecycle, scope));
    }

    @Override
    public ScheduleStateMachine get() {
        return provideScheduleStateMachine(this.module, (androidx.lifecycle.h_2) this.lifecycleOwnerProvider.get(), (s9.O_2) this.scopeProvider.get());
    }
}
