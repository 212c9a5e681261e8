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
import app.events.EventAnalytics;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the ReserveConfirmationCheckedInPresenter from fourteen dependencies. All of them are
 * resolved again on each get(), and nothing is cached here.
 */
public final class ModuleReserveViewModelFactory implements x8.e_2 {
    private final j_2 cacheProvider;
    private final j_2 fragmentProvider;
    private final j_2 marianaServiceProvider;
    private final j_2 appConfigServiceProvider;
    private final j_2 selectionListenerProvider;
    private final j_2 navigatorProvider;
    private final j_2 preferencesProvider;
    private final j_2 otherPaymentSessionProvider;
    private final j_2 paymentSessionProvider;
    private final j_2 repositoryProvider;
    private final j_2 resourcesProvider;
    private final j_2 schedulerProvider;
    private final j_2 sessionProvider;
    private final j_2 tracerProvider;
    private final ReserveConfirmationCheckedInModule module;

    /**
     * Constructor position decides meaning, not field order or field names. provider yields the
     * DispatcherPair, provider2 the s9.O_2, provider3 EventAnalytics, provider4 SelectionListener
     * and provider5 Resources. provider6 yields AlertDialogHost, provider7 Navigator, provider8
     * the first PaymentSession and provider9 the second. provider10 yields ThemeSettings,
     * provider11 AccountRepository, provider12 MarianaService, provider13 AppConfigService and
     * provider14 the fragment.
     */
    public ModuleReserveViewModelFactory(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, j_2 provider, j_2 provider2, j_2 provider3, j_2 provider4, j_2 provider5, j_2 provider6, j_2 provider7, j_2 provider8, j_2 provider9, j_2 provider10, j_2 provider11, j_2 provider12, j_2 provider13, j_2 provider14) {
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

    public static ModuleReserveViewModelFactory create(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, j_2 provider, j_2 provider2, j_2 provider3, j_2 provider4, j_2 provider5, j_2 provider6, j_2 provider7, j_2 provider8, j_2 provider9, j_2 provider10, j_2 provider11, j_2 provider12, j_2 provider13, j_2 provider14) {
        return new ModuleReserveViewModelFactory(reserveConfirmationCheckedInModule, provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14);
    }

    public static ReserveConfirmationCheckedInPresenter provideReserveViewModel(ReserveConfirmationCheckedInModule reserveConfirmationCheckedInModule, DispatcherPair dispatcherPair, s9.O_2 scope, EventAnalytics eventAnalytics, SelectionListener selectionListener, Resources resources, AlertDialogHost alertDialogHost, Navigator navigator, PaymentSession paymentSession, PaymentSession paymentSession2, ThemeSettings themeSettings, AccountRepository accountRepository, MarianaService marianaService, AppConfigService appConfigService, ReserveConfirmationCheckedInFragment reserveConfirmationCheckedInFragment) {
        return (ReserveConfirmationCheckedInPresenter) i_2.e(reserveConfirmationCheckedInModule.provideReserveConfirmationPresenter(dispatcherPair, scope, eventAnalytics, selectionListener, resources, alertDialogHost, navigator, paymentSession, paymentSession2, themeSettings, accountRepository, marianaService, appConfigService, reserveConfirmationCheckedInFragment));
    }

    @Override
    public ReserveConfirmationCheckedInPresenter get() {
        // The two PaymentSession arguments share a type, so swapping them still compiles.
        // paymentSessionProvider (provider8) must stay first and otherPaymentSessionProvider
        // (provider9) second.
        return provideReserveViewModel(this.module, (DispatcherPair) this.schedulerProvider.get(), (s9.O_2) this.sessionProvider.get(), (EventAnalytics) this.tracerProvider.get(), (SelectionListener) this.selectionListenerProvider.get(), (Resources) this.resourcesProvider.get(), (AlertDialogHost) this.cacheProvider.get(), (Navigator) this.navigatorProvider.get(), (PaymentSession) this.paymentSessionProvider.get(), (PaymentSession) this.otherPaymentSessionProvider.get(), (ThemeSettings) this.preferencesProvider.get(), (AccountRepository) this.repositoryProvider.get(), (MarianaService) this.marianaServiceProvider.get(), (AppConfigService) this.appConfigServiceProvider.get(), (ReserveConfirmationCheckedInFragment) this.fragmentProvider.get());
    }
}
