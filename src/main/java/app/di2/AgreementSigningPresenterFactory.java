/*
 * Builds an AgreementStateMachine from AgreementSigningModule's presenter method, feeding it an
 * AgreementRepository, a SignatureStateListener, a DispatcherPair and a CoroutineScope. Each get()
 * pulls all four from their providers in that order and passes them to the static method. That
 * method throws NullPointerException on a null result. The SignatureStateListener input is the
 * type AgreementSigningAccountComponentFactory supplies.
 */
package app.di2;

import agreement.AgreementStateMachine;
import app.analytics.DispatcherPair;
import app.signature.SignatureStateListener;
import com.caldano.gritty.repository.AgreementRepository;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AgreementSigningPresenterFactory implements dagger.internal.Factory {
    private final AgreementSigningModule module;
    /**
     * Holds the AgreementRepository source, which becomes the first argument passed on to the
     * module.
     */
    private final Provider repositoryProvider;
    private final Provider counterProvider;
    private final Provider sessionProvider;
    private final Provider schedulerProvider;

    /**
     * Positional order is fixed: repository, SignatureStateListener, DispatcherPair, kotlinx.coroutines.CoroutineScope. Field names
     * differ from contents: counterProvider holds the SignatureStateListener, sessionProvider the
     * DispatcherPair, schedulerProvider the CoroutineScope.
     */
    public AgreementSigningPresenterFactory(AgreementSigningModule agreementSigningModule, Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        this.module = agreementSigningModule;
        this.repositoryProvider = provider;
        this.counterProvider = provider2;
        this.sessionProvider = provider3;
        this.schedulerProvider = provider4;
    }

    public static AgreementStateMachine provideAgreementStateMachine(AgreementSigningModule agreementSigningModule, AgreementRepository agreementRepository, SignatureStateListener accountComponent, DispatcherPair dispatcherPair, kotlinx.coroutines.CoroutineScope scope) {
        return (AgreementStateMachine) Preconditions.checkNotNullFromProvides(agreementSigningModule.provideAgreementSigningPresenter(agreementRepository, accountComponent, dispatcherPair, scope));
    }

    public static AgreementSigningPresenterFactory create(AgreementSigningModule agreementSigningModule, Provider provider, Provider provider2, Provider provider3, Provider provider4) {
        return new AgreementSigningPresenterFactory(agreementSigningModule, provider, provider2, provider3, provider4);
    }

    @Override
    public AgreementStateMachine get() {
        // Arguments are read in constructor order. The fields hold raw Providers, so two providers
        // swapped at wiring time make one of these casts fail with ClassCastException when get()
        // runs.
        return provideAgreementStateMachine(this.module, (AgreementRepository) this.repositoryProvider.get(), (SignatureStateListener) this.counterProvider.get(), (DispatcherPair) this.sessionProvider.get(), (kotlinx.coroutines.CoroutineScope) this.schedulerProvider.get());
    }
}
