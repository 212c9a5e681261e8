package app.activityevents;

import androidx.lifecycle.h_2;
import dagger.internal.Factory;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Each get() builds a new EventFlow, which the payment and receipt repository factories take as
 * input.
 */
public final class PaymentViewModelFactory implements Factory<EventFlow> {
    private final Provider<O_2> scopeProvider;
    private final Provider<h_2> lifecycleProvider;

    public PaymentViewModelFactory(Provider<O_2> scopeProvider, Provider<h_2> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static PaymentViewModelFactory create(Provider<O_2> scopeProvider, Provider<h_2> lifecycleProvider) {
        return new PaymentViewModelFactory(scopeProvider, lifecycleProvider);
    }

    /**
     * Scope comes first, then lifecycle owner, matching the EventFlow constructor call.
     */
    public static EventFlow newInstance(O_2 coroutineScope, h_2 lifecycleOwner) {
        return new EventFlow(coroutineScope, lifecycleOwner);
    }

    @Override
    public EventFlow get() {
        return newInstance(scopeProvider.get(), lifecycleProvider.get());
    }
}
