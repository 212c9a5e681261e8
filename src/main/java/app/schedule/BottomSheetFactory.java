/*
 * Builds ScheduleFilterPresenter objects for dagger. The constructor stores eight providers. Each
 * get() call pulls one value from every provider, casts it to the expected type and hands them to
 * newInstance, which calls the presenter constructor. The factory keeps no instance, so every
 * get() yields a new presenter and queries each provider again.
 */
package app.schedule;

import app.analytics.EventAnalytics;

import com.caldano.gritty.ui.navigation.Navigator;

import dagger.internal.Factory;
import dagger.internal.Provider;

import dordera.RowLabelEventRelay;

import kotlinx.coroutines.CoroutineScope;

public final class BottomSheetFactory implements Factory {
    private final Provider coroutineScope;
    private final Provider eventAnalytics;
    private final Provider filterStore;
    private final Provider navigator;
    private final Provider reversedLifecycleCollector;
    private final Provider rowLabelEventRelay;
    private final Provider scheduleFilterUtil;
    private final Provider sessionListener;

    /**
     * Parameter order here, not field declaration order, decides which provider feeds which
     * presenter argument. create and get pass the same eight in this order, so any reorder must be
     * made in all three places.
     */
    public BottomSheetFactory(Provider reversedLifecycleCollector, Provider rowLabelEventRelay, Provider navigator, Provider scheduleFilterUtil, Provider filterStore, Provider sessionListener, Provider eventAnalytics, Provider coroutineScope) {
        this.reversedLifecycleCollector = reversedLifecycleCollector;
        this.rowLabelEventRelay = rowLabelEventRelay;
        this.navigator = navigator;
        this.scheduleFilterUtil = scheduleFilterUtil;
        this.filterStore = filterStore;
        this.sessionListener = sessionListener;
        this.eventAnalytics = eventAnalytics;
        this.coroutineScope = coroutineScope;
    }

    public static BottomSheetFactory create(Provider reversedLifecycleCollector, Provider rowLabelEventRelay, Provider navigator, Provider scheduleFilterUtil, Provider filterStore, Provider sessionListener, Provider eventAnalytics, Provider coroutineScope) {
        return new BottomSheetFactory(reversedLifecycleCollector, rowLabelEventRelay, navigator, scheduleFilterUtil, filterStore, sessionListener, eventAnalytics, coroutineScope);
    }

    /**
     * Static entry point that skips providers, so a caller that already holds the eight
     * dependencies can build a presenter directly. The value held by the field named
     * scheduleFilterUtil arrives here as ScheduleFilterComponents.
     */
    public static ScheduleFilterPresenter newInstance(ReversedLifecycleCollector reversedLifecycleCollector, RowLabelEventRelay rowLabelEventRelay, Navigator navigator, ScheduleFilterComponents scheduleFilterUtil, FilterStore filterStore, SessionListener sessionListener, EventAnalytics eventAnalytics, CoroutineScope coroutineScope) {
        return new ScheduleFilterPresenter(reversedLifecycleCollector, rowLabelEventRelay, navigator, scheduleFilterUtil, filterStore, sessionListener, eventAnalytics, coroutineScope);
    }

    @Override
    public ScheduleFilterPresenter get() {
        // The providers are raw, so each cast is checked only at run time. A provider yielding
        // another type throws ClassCastException before the presenter is built, while a null
        // passes its cast unchanged.
        return newInstance((ReversedLifecycleCollector) this.reversedLifecycleCollector.get(), (RowLabelEventRelay) this.rowLabelEventRelay.get(), (Navigator) this.navigator.get(), (ScheduleFilterComponents) this.scheduleFilterUtil.get(), (FilterStore) this.filterStore.get(), (SessionListener) this.sessionListener.get(), (EventAnalytics) this.eventAnalytics.get(), (CoroutineScope) this.coroutineScope.get());
    }
}
