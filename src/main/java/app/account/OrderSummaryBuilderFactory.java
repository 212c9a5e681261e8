/*
 * Supplies OrderSummaryBuilder instances from a single Resources Provider; each get() builds a new
 * builder.
 */
package app.account;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrderSummaryBuilderFactory implements Factory {

    private final Provider resourcesProvider;

    public OrderSummaryBuilderFactory(Provider resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    public static OrderSummaryBuilderFactory create(Provider resourcesProvider) {
        return new OrderSummaryBuilderFactory(resourcesProvider);
    }

    public static OrderSummaryBuilder newInstance(Resources resources) {
        return new OrderSummaryBuilder(resources);
    }

    @Override
    public OrderSummaryBuilder get() {
        // The Provider is queried on every call. A non-Resources value throws ClassCastException
        // here, and a null Provider throws NullPointerException.
        return newInstance((Resources) this.resourcesProvider.get());
    }
}
