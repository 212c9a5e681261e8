/*
 * Supplies SchedulePresenter objects from nineteen providers. The constructor and create store the
 * providers in the presenter's argument order. get() resolves every provider once per call, casts
 * each value and forwards all nineteen through newInstance, so each call builds a new presenter.
 * Among its inputs are a ScheduleStateMachine, which ZoneFactory also consumes, and a FilterStore,
 * which CartPresenterFactory builds anew on each of its own get() calls.
 */
package app.schedule;

import android.content.res.Resources;

import androidx.lifecycle.Lifecycle;

import app.activityevents.MessageEventFlow;
import app.activityevents.PaymentSession;
import app.activityevents.ResultCallback;
import app.analytics.DispatcherPair;
import app.analytics.MixpanelTracker;
import app.analytics.EventAnalytics;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.QueueEvent;
import com.caldano.gritty.ui.navigation.Navigator;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FlowViewModelFactory implements Factory {
    private final Provider accountRepository;
    private final Provider classListEventSender;
    /**
     * Named classRepository, but get() casts its value to QueueEvent and passes it in the
     * fifteenth slot.
     */
    private final Provider classRepository;
    private final Provider coroutineScope;
    /**
     * dateSelectEventRelay, locationEventRelay and classListEventSender all resolve to
     * PaymentSession, so only their positions, two to four in the argument list, tell them apart.
     * Swapping two of them compiles and passes every cast.
     */
    private final Provider dateSelectEventRelay;
    private final Provider dispatcher;
    private final Provider eventAnalytics;
    private final Provider filterStore;
    private final Provider lifecycle;
    private final Provider locationEventRelay;
    private final Provider messageEventFlow;
    private final Provider mixpanelTracker;
    private final Provider navigator;
    private final Provider resources;
    private final Provider resultCallback;
    private final Provider scheduleFilterStateRelay;
    private final Provider stateMachine;
    private final Provider unlimitedLifecycleCollector;
    private final Provider visitListener;

    /**
     * Takes nineteen parameters. create, newInstance and get must all keep exactly this sequence,
     * because parameter position is the only link between a provider and its constructor slot.
     */
    public FlowViewModelFactory(Provider dispatcher, Provider dateSelectEventRelay, Provider locationEventRelay, Provider classListEventSender, Provider stateMachine, Provider lifecycle, Provider filterStore, Provider navigator, Provider eventAnalytics, Provider unlimitedLifecycleCollector, Provider resources, Provider scheduleFilterStateRelay, Provider messageEventFlow, Provider resultCallback, Provider classRepository, Provider accountRepository, Provider visitListener, Provider mixpanelTracker, Provider coroutineScope) {
        this.dispatcher = dispatcher;
        this.dateSelectEventRelay = dateSelectEventRelay;
        this.locationEventRelay = locationEventRelay;
        this.classListEventSender = classListEventSender;
        this.stateMachine = stateMachine;
        this.lifecycle = lifecycle;
        this.filterStore = filterStore;
        this.navigator = navigator;
        this.eventAnalytics = eventAnalytics;
        this.unlimitedLifecycleCollector = unlimitedLifecycleCollector;
        this.resources = resources;
        this.scheduleFilterStateRelay = scheduleFilterStateRelay;
        this.messageEventFlow = messageEventFlow;
        this.resultCallback = resultCallback;
        this.classRepository = classRepository;
        this.accountRepository = accountRepository;
        this.visitListener = visitListener;
        this.mixpanelTracker = mixpanelTracker;
        // The constructor never calls get() on any provider, so building the factory does nothing
        // beyond these assignments.
        this.coroutineScope = coroutineScope;
    }

    public static FlowViewModelFactory create(Provider dispatcher, Provider dateSelectEventRelay, Provider locationEventRelay, Provider classListEventSender, Provider stateMachine, Provider lifecycle, Provider filterStore, Provider navigator, Provider eventAnalytics, Provider unlimitedLifecycleCollector, Provider resources, Provider scheduleFilterStateRelay, Provider messageEventFlow, Provider resultCallback, Provider classRepository, Provider accountRepository, Provider visitListener, Provider mixpanelTracker, Provider coroutineScope) {
        return new FlowViewModelFactory(dispatcher, dateSelectEventRelay, locationEventRelay, classListEventSender, stateMachine, lifecycle, filterStore, navigator, eventAnalytics, unlimitedLifecycleCollector, resources, scheduleFilterStateRelay, messageEventFlow, resultCallback, classRepository, accountRepository, visitListener, mixpanelTracker, coroutineScope);
    }

    /**
     * Lets a caller that already holds the nineteen resolved values build a presenter without any
     * provider. No argument is checked here, so nulls go straight to the SchedulePresenter
     * constructor.
     */
    public static SchedulePresenter newInstance(DispatcherPair dispatcher, PaymentSession dateSelectEventRelay, PaymentSession locationEventRelay, PaymentSession classListEventSender, ScheduleStateMachine stateMachine, Lifecycle lifecycle, FilterStore filterStore, Navigator navigator, EventAnalytics eventAnalytics, UnlimitedLifecycleCollector unlimitedLifecycleCollector, Resources resources, ScheduleFilterStateRelay scheduleFilterStateRelay, MessageEventFlow messageEventFlow, ResultCallback resultCallback, QueueEvent classRepository, AccountRepository accountRepository, VisitListener visitListener, MixpanelTracker mixpanelTracker, CoroutineScope coroutineScope) {
        return new SchedulePresenter(dispatcher, dateSelectEventRelay, locationEventRelay, classListEventSender, stateMachine, lifecycle, filterStore, navigator, eventAnalytics, unlimitedLifecycleCollector, resources, scheduleFilterStateRelay, messageEventFlow, resultCallback, classRepository, accountRepository, visitListener, mixpanelTracker, coroutineScope);
    }

    @Override
    public SchedulePresenter get() {
        // Java evaluates arguments left to right, so the providers are queried in argument order.
        // If one throws, including a ClassCastException from a cast, the providers after it are
        // not called and no presenter is built.
        return newInstance((DispatcherPair) this.dispatcher.get(), (PaymentSession) this.dateSelectEventRelay.get(), (PaymentSession) this.locationEventRelay.get(), (PaymentSession) this.classListEventSender.get(), (ScheduleStateMachine) this.stateMachine.get(), (Lifecycle) this.lifecycle.get(), (FilterStore) this.filterStore.get(), (Navigator) this.navigator.get(), (EventAnalytics) this.eventAnalytics.get(), (UnlimitedLifecycleCollector) this.unlimitedLifecycleCollector.get(), (Resources) this.resources.get(), (ScheduleFilterStateRelay) this.scheduleFilterStateRelay.get(), (MessageEventFlow) this.messageEventFlow.get(), (ResultCallback) this.resultCallback.get(), (QueueEvent) this.classRepository.get(), (AccountRepository) this.accountRepository.get(), (VisitListener) this.visitListener.get(), (MixpanelTracker) this.mixpanelTracker.get(), (CoroutineScope) this.coroutineScope.get());
    }
}
