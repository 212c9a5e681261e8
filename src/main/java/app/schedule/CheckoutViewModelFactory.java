/*
 * Supplies UpcomingReservationsViewModel objects from eleven providers. The constructor and create
 * take the providers in the order the view model constructor expects. get() reads each provider
 * once per call, casts the value and forwards the eleven arguments through newInstance, so every
 * call yields a new view model with freshly requested dependencies. Field declaration order is
 * unrelated to that argument order.
 */
package app.schedule;

import android.content.res.Resources;

import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;
import app.analytics.MessageChannel;
import app.analytics.MixpanelTracker;
import app.analytics.PreferencesProvider;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.widgets.TodayClassWidgetUpdater;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CheckoutViewModelFactory implements Factory {
    private final Provider coroutineScope;
    private final Provider dispatcher;
    private final Provider accountRepository;
    private final Provider messageChannel;
    private final Provider preferenceHelper;
    /**
     * This provider, widgetManager and preferenceHelper must all yield PaymentSession values. The
     * three are told apart only by their position in the argument list, so swapping two of them
     * compiles and passes every cast.
     */
    private final Provider mixpanelApiWrapper;
    private final Provider preferencesProvider;
    private final Provider resources;
    private final Provider todayClassWidgetUpdater;
    private final Provider widgetManager;
    private final Provider mixpanelTracker;

    /**
     * Stores the providers without calling them, so no dependency is created until get() runs. A
     * null provider is kept here and only fails, with NullPointerException, at the first get().
     */
    public CheckoutViewModelFactory(Provider dispatcher, Provider resources, Provider accountRepository, Provider messageChannel, Provider coroutineScope, Provider mixpanelApiWrapper, Provider widgetManager, Provider preferenceHelper, Provider mixpanelTracker, Provider todayClassWidgetUpdater, Provider preferencesProvider) {
        this.dispatcher = dispatcher;
        this.resources = resources;
        this.accountRepository = accountRepository;
        this.messageChannel = messageChannel;
        this.coroutineScope = coroutineScope;
        this.mixpanelApiWrapper = mixpanelApiWrapper;
        this.widgetManager = widgetManager;
        this.preferenceHelper = preferenceHelper;
        this.mixpanelTracker = mixpanelTracker;
        this.todayClassWidgetUpdater = todayClassWidgetUpdater;
        this.preferencesProvider = preferencesProvider;
    }

    public static CheckoutViewModelFactory create(Provider dispatcher, Provider resources, Provider accountRepository, Provider messageChannel, Provider coroutineScope, Provider mixpanelApiWrapper, Provider widgetManager, Provider preferenceHelper, Provider mixpanelTracker, Provider todayClassWidgetUpdater, Provider preferencesProvider) {
        return new CheckoutViewModelFactory(dispatcher, resources, accountRepository, messageChannel, coroutineScope, mixpanelApiWrapper, widgetManager, preferenceHelper, mixpanelTracker, todayClassWidgetUpdater, preferencesProvider);
    }

    /**
     * Builds a view model from already resolved values, bypassing the providers. Argument
     * positions six to eight are the three PaymentSession values, in the same order as their
     * fields appear in the constructor.
     */
    public static UpcomingReservationsViewModel newInstance(DispatcherPair dispatcher, Resources resources, AccountRepository accountRepository, MessageChannel messageChannel, CoroutineScope coroutineScope, PaymentSession mixpanelApiWrapper, PaymentSession widgetManager, PaymentSession preferenceHelper, MixpanelTracker mixpanelTracker, TodayClassWidgetUpdater todayClassWidgetUpdater, PreferencesProvider preferencesProvider) {
        return new UpcomingReservationsViewModel(dispatcher, resources, accountRepository, messageChannel, coroutineScope, mixpanelApiWrapper, widgetManager, preferenceHelper, mixpanelTracker, todayClassWidgetUpdater, preferencesProvider);
    }

    @Override
    public UpcomingReservationsViewModel get() {
        // Each provider is queried in the constructor's argument order. A value of the wrong type
        // throws ClassCastException, while a null passes the cast and reaches the view model
        // constructor.
        return newInstance((DispatcherPair) this.dispatcher.get(), (Resources) this.resources.get(), (AccountRepository) this.accountRepository.get(), (MessageChannel) this.messageChannel.get(), (CoroutineScope) this.coroutineScope.get(), (PaymentSession) this.mixpanelApiWrapper.get(), (PaymentSession) this.widgetManager.get(), (PaymentSession) this.preferenceHelper.get(), (MixpanelTracker) this.mixpanelTracker.get(), (TodayClassWidgetUpdater) this.todayClassWidgetUpdater.get(), (PreferencesProvider) this.preferencesProvider.get());
    }
}
