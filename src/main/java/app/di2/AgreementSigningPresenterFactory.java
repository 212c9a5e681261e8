package app.di2;

import agreement.AgreementStateMachine;
import app.analytics.DispatcherPair;
import app.signature.AccountComponent;
import com.caldano.gritty.repository.AgreementRepository;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the AgreementStateMachine from AgreementSigningModule's presenter method. It takes the
 * same inputs as ModuleRepositoryFactory2 minus EventAnalytics.
 */
public final class AgreementSigningPresenterFactory implements x8.e_2 {
    private final AgreementSigningModule module;
    private final j_2 repositoryProvider;
    private final j_2 counterProvider;
    private final j_2 sessionProvider;
    private final j_2 schedulerProvider;

    /**
     * Positional order is fixed: repository, AccountComponent, DispatcherPair, s9.O_2. Field names
     * differ from contents: counterProvider holds the AccountComponent, sessionProvider the
     * DispatcherPair, schedulerProvider the O_2.
     */
    public AgreementSigningPresenterFactory(AgreementSigningModule agreementSigningModule, j_2 provider, j_2 provider2, j_2 provider3, j_2 provider4) {
        this.module = agreementSigningModule;
        this.repositoryProvider = provider;
        this.counterProvider = provider2;
        this.sessionProvider = provider3;
        this.schedulerProvider = provider4;
    }

    public static AgreementStateMachine provideAgreementStateMachine(AgreementSigningModule agreementSigningModule, AgreementRepository agreementRepository, AccountComponent accountComponent, DispatcherPair dispatcherPair, s9.O_2 scope) {
        return (AgreementStateMachine) i_2.e(agreementSigningModule.provideAgreementSigningPresenter(agreementRepository, accountComponent, dispatcherPair, scope));
    }

    public static AgreementSigningPresenterFactory create(AgreementSigningModule agreementSigningModule, j_2 provider, j_2 provider2, j_2 provider3, j_2 provider4) {
        return new AgreementSigningPresenterFactory(agreementSigningModule, provider, provider2, provider3, provider4);
    }

    @Override
    public AgreementStateMachine get() {
        return provideAgreementStateMachine(this.module, (AgreementRepository) this.repositoryProvider.get(), (AccountComponent) this.counterProvider.get(), (DispatcherPair) this.sessionProvider.get(), (s9.O_2) this.schedulerProvider.get());
    }
}
