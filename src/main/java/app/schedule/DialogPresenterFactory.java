/*
 * Supplies FilterOptionsPresenter objects from six providers. get() requests one value from each,
 * casts it, and passes the six through newInstance to the presenter constructor, so each call
 * creates a new presenter. The argument order starts with the row label relay and the coroutine
 * scope and ends with the ItemClickListener and Resources, which differs from the field
 * declaration order.
 */
package app.schedule;

import android.content.res.Resources;

import app.analytics.EventAnalytics;

import com.caldano.gritty.ui.navigation.Navigator;

import dagger.internal.Factory;
import dagger.internal.Provider;

import dordera.RowLabelEventRelay;

import kotlinx.coroutines.CoroutineScope;

public final class DialogPresenterFactory implements Factory {
    private final Provider coroutineScope;
    private final Provider eventAnalytics;
    private final Provider itemClickListener;
    private final Provider navigator;
    private final Provider resources;
    private final Provider rowLabelEventRelay;

    /**
     * Only stores the providers, and nothing is resolved until get(). create forwards to this
     * constructor in the same order.
     */
    public DialogPresenterFactory(Provider rowLabelEventRelay, Provider coroutineScope, Provider navigator, Provider eventAnalytics, Provider itemClickListener, Provider resources) {
        this.rowLabelEventRelay = rowLabelEventRelay;
        this.coroutineScope = coroutineScope;
        this.navigator = navigator;
        this.eventAnalytics = eventAnalytics;
        this.itemClickListener = itemClickListener;
        this.resources = resources;
    }

    public static DialogPresenterFactory create(Provider rowLabelEventRelay, Provider coroutineScope, Provider navigator, Provider eventAnalytics, Provider itemClickListener, Provider resources) {
        return new DialogPresenterFactory(rowLabelEventRelay, coroutineScope, navigator, eventAnalytics, itemClickListener, resources);
    }

    public static FilterOptionsPresenter newInstance(RowLabelEventRelay rowLabelEventRelay, CoroutineScope coroutineScope, Navigator navigator, EventAnalytics eventAnalytics, ItemClickListener itemClickListener, Resources resources) {
        return new FilterOptionsPresenter(rowLabelEventRelay, coroutineScope, navigator, eventAnalytics, itemClickListener, resources);
    }

    @Override
    public FilterOptionsPresenter get() {
        // A provider whose value is not the cast type throws ClassCastException here. Any
        // exception from a provider's own get() also stops the call before the presenter exists.
        return newInstance((RowLabelEventRelay) this.rowLabelEventRelay.get(), (CoroutineScope) this.coroutineScope.get(), (Navigator) this.navigator.get(), (EventAnalytics) this.eventAnalytics.get(), (ItemClickListener) this.itemClickListener.get(), (Resources) this.resources.get());
    }
}
