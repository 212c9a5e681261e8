package app.di2;

import app.schedule.ScheduleStateMachine;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the ScheduleStateMachine from ClassHistoryModule's lifecycle-scope method. It mirrors
 * ModuleLifecycleFactory for class history.
 */
public final class ClassHistoryLifecycleFactory implements x8.e_2 {
    private final ClassHistoryModule module;
    private final j_2 lifecycleOwnerProvider;
    private final j_2 scopeProvider;

    /**
     * The first provider must yield the h_2 and the second the s9.O_2. That is the reverse of
     * RelayModuleRelayFactory's order.
     */
    public ClassHistoryLifecycleFactory(ClassHistoryModule classHistoryModule, j_2 provider, j_2 provider2) {
        this.module = classHistoryModule;
        this.lifecycleOwnerProvider = provider;
        this.scopeProvider = provider2;
    }

    public static ClassHistoryLifecycleFactory create(ClassHistoryModule classHistoryModule, j_2 provider, j_2 provider2) {
        return new ClassHistoryLifecycleFactory(classHistoryModule, provider, provider2);
    }

    public static ScheduleStateMachine provideScheduleStateMachine(ClassHistoryModule classHistoryModule, androidx.lifecycle.h_2 lifecycle, s9.O_2 scope) {
        return (ScheduleStateMachine) i_2.e(classHistoryModule.provideLifecycleScopeHelper(lifecycle, scope));
    }

    @Override
    public ScheduleStateMachine get() {
        return provideScheduleStateMachine(this.module, (androidx.lifecycle.h_2) this.lifecycleOwnerProvider.get(), (s9.O_2) this.scopeProvider.get());
    }
}
