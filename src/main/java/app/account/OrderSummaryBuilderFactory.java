package app.account;

import android.content.res.Resources;

import x8.e_2;
import x8.j_2;

/**
 * Needs only Resources. Each get() call builds a new OrderSummaryBuilder, and nothing is cached.
 */
public final class OrderSummaryBuilderFactory implements e_2 {

    private final j_2 resourcesProvider;

    public OrderSummaryBuilderFactory(j_2 resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

    public static OrderSummaryBuilderFactory create(j_2 resourcesProvider) {
        return new OrderSummaryBuilderFactory(resourcesProvider);
    }

    public static OrderSummaryBuilder newInstance(Resources resources) {
        return new OrderSummaryBuilder(resources);
    }

    @Override
    public OrderSummaryBuilder get() {
        // Throws ClassCastException if the field yields something other than Resources.
        return newInstance((Resources) this.resourcesProvider.get());
    }
}
