/*
 * Supplies ReserveModalViewModel objects from fourteen providers. create and the constructor store
 * them in the view model's argument order. get() resolves every provider once per call, casts each
 * value and forwards them through newInstance, so each call creates a new view model. Two of the
 * inputs, a ReserveModalFactory and a ReplayLifecycleCollector, have factories in this package,
 * ResourceFactory and SettingsPresenterFactory, whose get() also builds a new object on each call.
 */
package app.schedule;

import android.content.res.Resources;

import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;
import app.analytics.EventAnalytics;

import checkout.LifecycleScopedChannel;

import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.AgreementRepository;
import com.caldano.gritty.repository.QueueEvent;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReserveModalFactory;
import com.caldano.gritty.ui.reserve.ReserveModalViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ReserveListViewModelFactory implements Factory {
    private final Provider accountRepository;
    private final Provider agreementRepository;
    /**
     * Named classRepository, yet its value is cast to QueueEvent and fills the first constructor
     * slot.
     */
    private final Provider classRepository;
    private final Provider coroutineScope;
    private final Provider dispatcher;
    private final Provider eventAnalytics;
    private final Provider lifecycleScopedChannel;
    private final Provider navigator;
    private final Provider paymentSession;
    /**
     * Expected to yield a ReplayLifecycleCollector; when SettingsPresenterFactory builds one, it
     * takes a coroutine scope and then a lifecycle.
     */
    private final Provider replayLifecycleCollector;
    private final Provider reserveModalFactory;
    private final Provider resources;
    private final Provider settingsHolder;
    private final Provider waitlistListener;

    /**
     * The fourteen parameters follow the view model constructor, not the alphabetical field order
     * above, and create, newInstance and get repeat this sequence. Every cast type here differs,
     * so swapping a pair makes a cast fail with ClassCastException at the first get(), unless one
     * value also implements the other's type.
     */
    public ReserveListViewModelFactory(Provider classRepository, Provider waitlistListener, Provider lifecycleScopedChannel, Provider dispatcher, Provider resources, Provider reserveModalFactory, Provider replayLifecycleCollector, Provider accountRepository, Provider agreementRepository, Provider navigator, Provider coroutineScope, Provider paymentSession, Provider eventAnalytics, Provider settingsHolder) {
        this.classRepository = classRepository;
        this.waitlistListener = waitlistListener;
        this.lifecycleScopedChannel = lifecycleScopedChannel;
        this.dispatcher = dispatcher;
        this.resources = resources;
        this.reserveModalFactory = reserveModalFactory;
        this.replayLifecycleCollector = replayLifecycleCollector;
        this.accountRepository = accountRepository;
        this.agreementRepository = agreementRepository;
        this.navigator = navigator;
        this.coroutineScope = coroutineScope;
        this.paymentSession = paymentSession;
        this.eventAnalytics = eventAnalytics;
        // The constructor only stores providers, and no dependency is requested until get().
        this.settingsHolder = settingsHolder;
    }

    public static ReserveListViewModelFactory create(Provider classRepository, Provider waitlistListener, Provider lifecycleScopedChannel, Provider dispatcher, Provider resources, Provider reserveModalFactory, Provider replayLifecycleCollector, Provider accountRepository, Provider agreementRepository, Provider navigator, Provider coroutineScope, Provider paymentSession, Provider eventAnalytics, Provider settingsHolder) {
        return new ReserveListViewModelFactory(classRepository, waitlistListener, lifecycleScopedChannel, dispatcher, resources, reserveModalFactory, replayLifecycleCollector, accountRepository, agreementRepository, navigator, coroutineScope, paymentSession, eventAnalytics, settingsHolder);
    }

    /**
     * Builds the view model straight from resolved values. Nothing is checked, so nulls reach the
     * ReserveModalViewModel constructor unchanged.
     */
    public static ReserveModalViewModel newInstance(QueueEvent classRepository, WaitlistListener waitlistListener, LifecycleScopedChannel lifecycleScopedChannel, DispatcherPair dispatcher, Resources resources, ReserveModalFactory reserveModalFactory, ReplayLifecycleCollector replayLifecycleCollector, AccountRepository accountRepository, AgreementRepository agreementRepository, Navigator navigator, CoroutineScope coroutineScope, PaymentSession paymentSession, EventAnalytics eventAnalytics, SettingsHolder settingsHolder) {
        return new ReserveModalViewModel(classRepository, waitlistListener, lifecycleScopedChannel, dispatcher, resources, reserveModalFactory, replayLifecycleCollector, accountRepository, agreementRepository, navigator, coroutineScope, paymentSession, eventAnalytics, settingsHolder);
    }

    @Override
    public ReserveModalViewModel get() {
        // Arguments are evaluated left to right, so the providers are queried in this order and
        // the first one to throw stops the rest. A null value passes its cast.
        return newInstance((QueueEvent) this.classRepository.get(), (WaitlistListener) this.waitlistListener.get(), (LifecycleScopedChannel) this.lifecycleScopedChannel.get(), (DispatcherPair) this.dispatcher.get(), (Resources) this.resources.get(), (ReserveModalFactory) this.reserveModalFactory.get(), (ReplayLifecycleCollector) this.replayLifecycleCollector.get(), (AccountRepository) this.accountRepository.get(), (AgreementRepository) this.agreementRepository.get(), (Navigator) this.navigator.get(), (CoroutineScope) this.coroutineScope.get(), (PaymentSession) this.paymentSession.get(), (EventAnalytics) this.eventAnalytics.get(), (SettingsHolder) this.settingsHolder.get());
    }
}
