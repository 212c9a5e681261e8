/*
 * Dagger factory that builds a SlowSmoothScroller from a Context; it asks the provider for the
 * Context on each get call, and every call yields a new scroller.
 */
package app.activityevents;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ContextFactory implements Factory<SlowSmoothScroller> {
    private final Provider<Context> contextProvider;

    public ContextFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextFactory create(Provider<Context> contextProvider) {
        return new ContextFactory(contextProvider);
    }

    /**
     * Builds a scroller directly, without the provider, when a Context is already at hand.
     */
    public static SlowSmoothScroller newInstance(Context context) {
        return new SlowSmoothScroller(context);
    }

    @Override
    public SlowSmoothScroller get() {
        return newInstance(contextProvider.get());
    }
}
