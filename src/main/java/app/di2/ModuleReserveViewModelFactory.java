/*
 * Builds a ReserveConfirmationCheckedInPresenter by passing fourteen dependencies to
 * ReserveConfirmationCheckedInModule's presenter method. Each get() asks every provider once,
 * casts each value to the type the module method expects and hands them over in the module's
 * argument order. The static method adds a null check that throws NullPointerException if the
 * module returns null. The inputs include the ReserveConfirmationCheckedInFragment itself and the
 * SelectionListener type that ReserveConfirmationSelectionListenerFactory produces from that
 * fragment.
 */
package app.di2;

import android.content.res.Resources;
import app.activityevents.PaymentSession;
import app.activityevents.AlertDialogHost;
import app.api.AppConfigService;
import app.api.MarianaService;
import app.analytics.DispatcherPair;
import app.schedule.SelectionListener;
import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInFragment;
import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInPresenter;
import app.analytics.EventAnalytics;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ModuleReserveViewModelFactory implements dagger.internal.Factory {
    /**
     * The order in which the fields are declared does not follow argument order. The constructor's
     * assignments show which position fills each field.
     */
    private final Provider cacheProvider;
    private final Provider fragmentProvider;
    private final Provider marianaServiceProvider;
    private final Provider appConfigServiceProvider;
    private final Provider selectionListenerProvider;
    private final Provider navigatorProvider;
    private final Provider preferencesProvider;
    /**
     * Holds the second PaymentSession, which is passed after the one from paymentSessionProvider.
     * The two share a type, so swapping provider8 and provider9 would not fail any cast. It would
     * instead exchange the module's two PaymentSession arguments.
     */
    private final Provider otherPaymentSessionProvider;
    private final Provider paymentSessionProvider;
    private final Provider repositoryProvider;
    private final Provider resourcesProvider;
    private final Provider schedulerProvider;
    private final Provider sessionProvider;
    private final Provider tracerProvider;
    /**
     * Not a provider: this is the module instance, whose presenter method builds the result.
     */
    private final ReserveConfirmationCheckedInModule module;

    /**
     * Constructor position decides meaning, not field order or field names. provider yields the
     * DispatcherPair, provider2 the kotlinx.coroutines.CoroutineScope, provider3 EventAnalytics, provider4 SelectionListener
     * and provider5 Resources. provider6 yields AlertDialogHost, provider7 Navigator, provider8
     * the first PaymentSession and provider9 the second. provider10 yields ThemeSettings,
     * provider11 AccountRepository, provider12 MarianaService, provider13 AppConfigService and
     * provider14 the fragment.
     */
    public ModuleReserveViewModelFactory(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14) {
        this.module = reserveConfirmationCheckedInModule;
        this.schedulerProvider = provider;
        this.sessionProvider = provider2;
        this.tracerProvider = provider3;
        this.selectionListenerProvider = provider4;
        this.resourcesProvider = provider5;
        this.cacheProvider = provider6;
        this.navigatorProvider = provider7;
        this.paymentSessionProvider = provider8;
        this.otherPaymentSessionProvider = provider9;
        this.preferencesProvider = provider10;
        this.repositoryProvider = provider11;
        this.marianaServiceProvider = provider12;
        this.appConfigServiceProvider = provider13;
        this.fragmentProvider = provider14;
    }

    public static ModuleReserveViewModelFactory create(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14) {
        return new ModuleReserveViewModelFactory(reserveConfirmationCheckedInModule, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14);
    }

    /**
     * Argument order follows the module method: dispatchers, scope, analytics, selection listener,
     * resources, dialog host, navigator, the two PaymentSessions, theme settings, account
     * repository, the two services and finally the fragment.
     */
    public static ReserveConfirmationCheckedInPresenter provideReserveViewModel(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, DispatcherPair dispatcherPair, kotlinx.coroutines.CoroutineScope scope, EventAnalytics eventAnalytics, SelectionListener selectionListener, Resources resources, AlertDialogHost alertDialogHost, Navigator navigator, PaymentSession paymentSession, PaymentSession paymentSession2, ThemeSettings themeSettings, AccountRepository accountRepository, MarianaService marianaService, AppConfigService appConfigService, ReserveConfirmationCheckedInFragment reserveConfirmationCheckedInFragment) {
        return (ReserveConfirmationCheckedInPresenter) Preconditions.checkNotNullFromProvides(reserveConfirmationCheckedInModule.provideReserveConfirmationPresenter(dispatcherPair, scope, eventAnalytics, selectionListener, resources, alertDialogHost, navigator, paymentSession, paymentSession2, themeSettings, accountRepository, marianaService, appConfigService, reserveConfirmationCheckedInFragment));
    }

    @Override
    public ReserveConfirmationCheckedInPresenter get() {
        // Every provider is queried on each call, so whether two presenters share a dependency
        // depends on how that provider is bound. A provider wired to the wrong position throws
        // ClassCastException here. The exception is a swap between the two PaymentSession
        // providers, which passes without error.
        return provideReserveViewModel(this.module, (DispatcherPair) this.schedulerProvider.get(), (kotlinx.coroutines.CoroutineScope) this.sessionProvider.get(), (EventAnalytics) this.tracerProvider.get(), (SelectionListener) this.selectionListenerProvider.get(), (Resources) this.resourcesProvider.get(), (AlertDialogHost) this.cacheProvider.get(), (Navigator) this.navigatorProvider.get(), (PaymentSession) this.paymentSessionProvider.get(), (PaymentSession) this.otherPaymentSessionProvider.get(), (ThemeSettings) this.preferencesProvider.get(), (AccountRepository) this.repositoryProvider.get(), (MarianaService) this.marianaServiceProvider.get(), (AppConfigService) this.appConfigServiceProvider.get(), (ReserveConfirmationCheckedInFragment) this.fragmentProvider.get());
    }
}
