/*
 * Supplies ReserveModalFactory objects from a Resources provider and an EventAnalytics provider.
 * get() resolves both on every call and builds a new ReserveModalFactory through newInstance.
 */
package app.schedule;

import android.content.res.Resources;

import app.analytics.EventAnalytics;

import com.caldano.gritty.ui.reserve.ReserveModalFactory;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResourceFactory implements Factory {
    private final Provider resources;
    private final Provider eventAnalytics;

    public ResourceFactory(Provider resources, Provider eventAnalytics) {
        this.resources = resources;
        this.eventAnalytics = eventAnalytics;
    }

    public static ResourceFactory create(Provider resources, Provider eventAnalytics) {
        return new ResourceFactory(resources, eventAnalytics);
    }

    /**
     * ReserveListViewModelFactory takes a ReserveModalFactory as one of its fourteen inputs. This
     * method builds one without going through providers.
     */
    public static ReserveModalFactory newInstance(Resources resources, EventAnalytics eventAnalytics) {
        return new ReserveModalFactory(resources, eventAnalytics);
    }

    @Override
    public ReserveModalFactory get() {
        return newInstance((Resources) this.resources.get(), (EventAnalytics) this.eventAnalytics.get());
    }
}
