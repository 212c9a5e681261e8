package app.di2;

import app.schedule.ScheduleStateMachine;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the ScheduleStateMachine that ReservationDetailsModule's presenter method returns. It
 * needs a Lifecycle and an kotlinx.coroutines.CoroutineScope.
 */
public final class ModuleLifecycleFactory implements dagger.internal.Factory {
    private final ReservationDetailsModule module;
    private final Provider lifecycleOwnerProvider;
    private final Provider scopeProvider;

    /**
     * Position matters: get() casts the first provider's value to Lifecycle and the second's to kotlinx.coroutines.CoroutineScope.
     * Wiring them the other way round breaks those casts.
     */
    public ModuleLifecycleFactory(ReservationDetailsModule reservationDetailsModule, Provider provider, Provider provider2) {
        this.module = reservationDetailsModule;
        this.lifecycleOwnerProvider = provider;
        this.scopeProvider = provider2;
    }

    public static ModuleLifecycleFactory create(ReservationDetailsModule reservationDetailsModule, Provider provider, Provider provider2) {
        return new ModuleLifecycleFactory(reservationDetailsModule, provider, provider2);
    }

    public static ScheduleStateMachine provideScheduleStateMachine(ReservationDetailsModule reservationDetailsModule, androidx.lifecycle.Lifecycle lifecycle, kotlinx.coroutines.CoroutineScope scope) {
        return (ScheduleStateMachine) Preconditions.checkNotNullFromProvides(reservationDetailsModule.provideReservationDetailsPresenter(lifecycle, scope));
    }

    @Override
    public ScheduleStateMachine get() {
        return provideScheduleStateMachine(this.module, (androidx.lifecycle.Lifecycle) this.lifecycleOwnerProvider.get(), (kotlinx.coroutines.CoroutineScope) this.scopeProvider.get());
    }
}
