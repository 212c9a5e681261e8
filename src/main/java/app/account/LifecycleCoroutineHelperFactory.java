package app.account;

import androidx.lifecycle.h_2;

import s9.O_2;

import x8.e_2;
import x8.j_2;

/**
 * Builds a new LifecycleCoroutineHelper per get() call. PaymentMethodsViewModelFactory takes that
 * helper as its third argument.
 */
public final class LifecycleCoroutineHelperFactory implements e_2 {

    private final j_2 scopeProvider;

    private final j_2 lifecycleProvider;

    public LifecycleCoroutineHelperFactory(j_2 scopeProvider, j_2 lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static LifecycleCoroutineHelperFactory create(j_2 scopeProvider, j_2 lifecycleProvider) {
        return new LifecycleCoroutineHelperFactory(scopeProvider, lifecycleProvider);
    }

    public static LifecycleCoroutineHelper newInstance(O_2 coroutineScope, h_2 lifecycle) {
        return new LifecycleCoroutineHelper(coroutineScope, lifecycle);
    }

    @Override
    public LifecycleCoroutineHelper get() {
        // The scope cast comes first and the lifecycle second, matching newInstance.
        return newInstance((O_2) this.scopeProvider.get(), (h_2) this.lifecycleProvider.get());
    }
}
