/*
 * Dagger factory for EventFlow, the input that PaymentRepositoryFactory and
 * ReceiptRepositoryFactory hand to RelayFactory; the scope and the lifecycle are read from their
 * providers on each request.
 */
package app.activityevents;

import androidx.lifecycle.Lifecycle;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class PaymentViewModelFactory implements Factory<EventFlow> {
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<Lifecycle> lifecycleProvider;

    public PaymentViewModelFactory(Provider<CoroutineScope> scopeProvider, Provider<Lifecycle> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static PaymentViewModelFactory create(Provider<CoroutineScope> scopeProvider, Provider<Lifecycle> lifecycleProvider) {
        return new PaymentViewModelFactory(scopeProvider, lifecycleProvider);
    }

    /**
     * Takes the scope before the lifecycle, as the EventFlow constructor expects, and can be
     * called directly when both are already available.
     */
    public static EventFlow newInstance(CoroutineScope coroutineScope, Lifecycle lifecycleOwner) {
        return new EventFlow(coroutineScope, lifecycleOwner);
    }

    @Override
    public EventFlow get() {
        return newInstance(scopeProvider.get(), lifecycleProvider.get());
    }
}
