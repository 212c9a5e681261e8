/*
 * Supplies ClassListPresenter objects from six providers. get() resolves each provider in argument
 * order, casts the value and passes the six through newInstance to the presenter constructor, so
 * each call builds a new presenter. Its ScheduleStateMachine input is the same type that
 * FlowViewModelFactory passes to SchedulePresenter.
 */
package app.schedule;

import app.activityevents.PaymentSession;
import app.activityevents.ResultCallback;
import app.analytics.DispatcherPair;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ZoneFactory implements Factory {
    private final Provider dispatcher;
    private final Provider stateMachine;
    private final Provider paymentSession;
    /**
     * Expected to yield a ListListener, which fills the fourth constructor slot.
     */
    private final Provider listener;
    private final Provider resultCallback;
    private final Provider coroutineScope;

    /**
     * Field order and parameter order match here. create, newInstance and get repeat the same six
     * positions.
     */
    public ZoneFactory(Provider dispatcher, Provider stateMachine, Provider paymentSession, Provider listener, Provider resultCallback, Provider coroutineScope) {
        this.dispatcher = dispatcher;
        this.stateMachine = stateMachine;
        this.paymentSession = paymentSession;
        this.listener = listener;
        this.resultCallback = resultCallback;
        this.coroutineScope = coroutineScope;
    }

    public static ZoneFactory create(Provider dispatcher, Provider stateMachine, Provider paymentSession, Provider listener, Provider resultCallback, Provider coroutineScope) {
        return new ZoneFactory(dispatcher, stateMachine, paymentSession, listener, resultCallback, coroutineScope);
    }

    public static ClassListPresenter newInstance(DispatcherPair dispatcher, ScheduleStateMachine stateMachine, PaymentSession paymentSession, ListListener listener, ResultCallback resultCallback, CoroutineScope coroutineScope) {
        return new ClassListPresenter(dispatcher, stateMachine, paymentSession, listener, resultCallback, coroutineScope);
    }

    @Override
    public ClassListPresenter get() {
        // Any provider that throws, or any value that fails its cast, stops the call before the
        // presenter is built.
        return newInstance((DispatcherPair) this.dispatcher.get(), (ScheduleStateMachine) this.stateMachine.get(), (PaymentSession) this.paymentSession.get(), (ListListener) this.listener.get(), (ResultCallback) this.resultCallback.get(), (CoroutineScope) this.coroutineScope.get());
    }
}
