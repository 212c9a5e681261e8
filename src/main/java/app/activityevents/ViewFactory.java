/*
 * Dagger factory that builds DeviceMetrics from a Context, which it obtains from its provider on
 * each get, and returns a new DeviceMetrics every time.
 */
package app.activityevents;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViewFactory implements Factory<DeviceMetrics> {
    private final Provider<Context> contextProvider;

    public ViewFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ViewFactory create(Provider<Context> contextProvider) {
        return new ViewFactory(contextProvider);
    }

    /**
     * Builds DeviceMetrics directly for callers that already hold a Context.
     */
    public static DeviceMetrics newInstance(Context context) {
        return new DeviceMetrics(context);
    }

    @Override
    public DeviceMetrics get() {
        return newInstance(contextProvider.get());
    }
}
