/*
 * Supplies SpotMapPresenter objects from seven providers. get() resolves each provider, casts the
 * value to the type for its position and passes the seven through newInstance to the presenter
 * constructor, so every call creates a new presenter with freshly requested inputs. Here the field
 * declaration order matches the constructor order.
 */
package app.schedule;

import app.analytics.DispatcherPair;
import app.analytics.EventAnalytics;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.QueueEvent;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.SpotMapPresenter;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ReserveViewModelFactory implements Factory {
    /**
     * Its value is cast to QueueEvent in get(), whatever the field's name.
     */
    private final Provider classRepository;
    private final Provider accountRepository;
    private final Provider dispatcher;
    private final Provider navigator;
    private final Provider reservationListener;
    private final Provider coroutineScope;
    private final Provider eventAnalytics;

    /**
     * create, newInstance and get all keep this parameter order. The seven cast types differ, so
     * swapping a pair of providers shows up as a ClassCastException at the first get(), unless a
     * value implements both types.
     */
    public ReserveViewModelFactory(Provider classRepository, Provider accountRepository, Provider dispatcher, Provider navigator, Provider reservationListener, Provider coroutineScope, Provider eventAnalytics) {
        this.classRepository = classRepository;
        this.accountRepository = accountRepository;
        this.dispatcher = dispatcher;
        this.navigator = navigator;
        this.reservationListener = reservationListener;
        this.coroutineScope = coroutineScope;
        this.eventAnalytics = eventAnalytics;
    }

    public static ReserveViewModelFactory create(Provider classRepository, Provider accountRepository, Provider dispatcher, Provider navigator, Provider reservationListener, Provider coroutineScope, Provider eventAnalytics) {
        return new ReserveViewModelFactory(classRepository, accountRepository, dispatcher, navigator, reservationListener, coroutineScope, eventAnalytics);
    }

    public static SpotMapPresenter newInstance(QueueEvent classRepository, AccountRepository accountRepository, DispatcherPair dispatcher, Navigator navigator, ReservationListener reservationListener, CoroutineScope coroutineScope, EventAnalytics eventAnalytics) {
        return new SpotMapPresenter(classRepository, accountRepository, dispatcher, navigator, reservationListener, coroutineScope, eventAnalytics);
    }

    @Override
    public SpotMapPresenter get() {
        // Providers are called left to right. An exception from any of them, including a failed
        // cast, ends the call before the presenter is built.
        return newInstance((QueueEvent) this.classRepository.get(), (AccountRepository) this.accountRepository.get(), (DispatcherPair) this.dispatcher.get(), (Navigator) this.navigator.get(), (ReservationListener) this.reservationListener.get(), (CoroutineScope) this.coroutineScope.get(), (EventAnalytics) this.eventAnalytics.get());
    }
}
