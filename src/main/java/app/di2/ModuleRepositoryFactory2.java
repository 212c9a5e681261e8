package app.di2;

import agreement.AgreementSigner;
import app.analytics.DispatcherPair;
import app.signature.AccountComponent;
import com.caldano.gritty.repository.AgreementRepository;
import app.events.EventAnalytics;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the AgreementSigner from AgreementDrawSignatureModule's presenter method. It resolves
 * five dependencies from the providers on every get().
 */
public final class ModuleRepositoryFactory2 implements x8.e_2 {
    private final AgreementDrawSignatureModule module;
    private final j_2 repositoryProvider;
    private final j_2 counterProvider;
    private final j_2 sessionProvider;
    private final j_2 schedulerProvider;
    private final j_2 resourceProvider;

    /**
     * Positional order is fixed: repository, AccountComponent, DispatcherPair, s9.O_2,
     * EventAnalytics. Field names do not match what they hold. counterProvider yields the
     * AccountComponent, sessionProvider the DispatcherPair, schedulerProvider the O_2 and
     * resourceProvider the EventAnalytics.
     */
    public ModuleRepositoryFactory2(AgreementDrawSignatureModule agreementDrawSignatureModule, j_2 provider, j_2 provider2, j_2 provider3, j_2 provider4, j_2 provider5) {
        this.module = agreementDrawSignatureModule;
        this.repositoryProvider = provider;
        this.counterProvider = provider2;
        this.sessionProvider = provider3;
        this.schedulerProvider = provider4;
        this.resourceProvider = provider5;
    }

    public static AgreementSigner provideAgreementSigner(AgreementDrawSignatureModule agreementDrawSignatureModule, AgreementRepository agreementRepository, AccountComponent accountComponent, DispatcherPair dispatcherPair, s9.O_2 scope, EventAnalytics eventAnalytics) {
        return (AgreementSigner) i_2.e(agreementDrawSignatureModule.provideAgreementDrawSignaturePresenter(agreementRepository, accountComponent, dispatcherPair, scope, eventAnalytics));
    }

    public static ModuleRepositoryFactory2 create(AgreementDrawSignatureModule agreementDrawSignatureModule, j_2 provider, j_2 provider2, j_2 provider3, j_2 provider4, j_2 provider5) {
        return new ModuleRepositoryFactory2(agreementDrawSignatureModule, provider, provider2, provider3, provider4, provider5);
    }

    @Override
    public AgreementSigner get() {
        // All five values are fetched anew, left to right, before the module is called.
        return provideAgreementSigner(this.module, (AgreementRepository) this.repositoryProvider.get(), (AccountComponent) this.counterProvider.get(), (DispatcherPair) this.sessionProvider.get(), (s9.O_2) this.schedulerProvider.get(), (EventAnalytics) this.resourceProvider.get());
    }
}
