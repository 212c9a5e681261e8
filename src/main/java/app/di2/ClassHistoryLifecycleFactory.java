/*
 * Creates a ScheduleStateMachine from ClassHistoryModule's lifecycle-scope method, given an
 * androidx Lifecycle and a CoroutineScope. get() reads both providers, Lifecycle first, and hands
 * them to the static method. That method throws NullPointerException on a null result.
 */
package app.di2;

import app.schedule.ScheduleStateMachine;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ClassHistoryLifecycleFactory implements dagger.internal.Factory {
    private final ClassHistoryModule module;
    /**
     * Despite its name, this provider must yield a Lifecycle itself, not a LifecycleOwner, because
     * get() casts its value to androidx.lifecycle.Lifecycle.
     */
    private final Provider lifecycleOwnerProvider;
    private final Provider scopeProvider;

    /**
     * The first provider must yield the Lifecycle and the second the kotlinx.coroutines.CoroutineScope. That is the reverse of
     * RelayModuleRelayFactory's order.
     */
    public ClassHistoryLifecycleFactory(ClassHistoryModule classHistoryModule, Provider provider, Provider provider2) {
        this.module = classHistoryModule;
        this.lifecycleOwnerProvider = provider;
        this.scopeProvider = provider2;
    }

    public static ClassHistoryLifecycleFactory create(ClassHistoryModule classHistoryModule, Provider provider, Provider provider2) {
        return new ClassHistoryLifecycleFactory(classHistoryModule, provider, provider2);
    }

    public static ScheduleStateMachine provideScheduleStateMachine(ClassHistoryModule classHistoryModule, androidx.lifecycle.Lifecycle lifecycle, kotlinx.coroutines.CoroutineScope scope) {
        // The module method takes the lifecycle before the scope, which matches the constructor's
        // provider order.
        return (ScheduleStateMachine) Preconditions.checkNotNullFromProvides(classHistoryModule.provideLifecycleScopeHelper(lifecycle, scope));
    }

    @Override
    public ScheduleStateMachine get() {
        return provideScheduleStateMachine(this.module, (androidx.lifecycle.Lifecycle) this.lifecycleOwnerProvider.get(), (kotlinx.coroutines.CoroutineScope) this.scopeProvider.get());
    }
}
