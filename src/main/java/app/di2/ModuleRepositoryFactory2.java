/*
 * Builds an AgreementSigner from AgreementDrawSignatureModule's presenter method, supplying an
 * AgreementRepository, a SignatureStateListener, a DispatcherPair, a CoroutineScope and
 * EventAnalytics. Each get() reads all five providers in that order and passes them to the static
 * method. That method throws NullPointerException on a null result. It has the same shape as
 * AgreementSigningPresenterFactory but takes an extra EventAnalytics argument and uses a different
 * module and return type.
 */
package app.di2;

import agreement.AgreementSigner;
import app.analytics.DispatcherPair;
import app.signature.SignatureStateListener;
import com.caldano.gritty.repository.AgreementRepository;
import app.analytics.EventAnalytics;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ModuleRepositoryFactory2 implements dagger.internal.Factory {
    private final AgreementDrawSignatureModule module;
    private final Provider repositoryProvider;
    private final Provider counterProvider;
    private final Provider sessionProvider;
    private final Provider schedulerProvider;
    private final Provider resourceProvider;

    /**
     * Positional order is fixed: repository, SignatureStateListener, DispatcherPair, kotlinx.coroutines.CoroutineScope,
     * EventAnalytics. Field names do not match what they hold. counterProvider yields the
     * SignatureStateListener, sessionProvider the DispatcherPair, schedulerProvider the CoroutineScope and
     * resourceProvider the EventAnalytics.
     */
    public ModuleRepositoryFactory2(AgreementDrawSignatureModule agreementDrawSignatureModule, Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.module = agreementDrawSignatureModule;
        this.repositoryProvider = provider;
        this.counterProvider = provider2;
        this.sessionProvider = provider3;
        this.schedulerProvider = provider4;
        this.resourceProvider = provider5;
    }

    /**
     * Argument order here matches the module method's signature. A caller that already holds all
     * five values can call this static method directly.
     */
    public static AgreementSigner provideAgreementSigner(AgreementDrawSignatureModule agreementDrawSignatureModule, AgreementRepository agreementRepository, SignatureStateListener accountComponent, DispatcherPair dispatcherPair, kotlinx.coroutines.CoroutineScope scope, EventAnalytics eventAnalytics) {
        return (AgreementSigner) Preconditions.checkNotNullFromProvides(agreementDrawSignatureModule.provideAgreementDrawSignaturePresenter(agreementRepository, accountComponent, dispatcherPair, scope, eventAnalytics));
    }

    public static ModuleRepositoryFactory2 create(AgreementDrawSignatureModule agreementDrawSignatureModule, Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new ModuleRepositoryFactory2(agreementDrawSignatureModule, provider, provider2, provider3, provider4, provider5);
    }

    @Override
    public AgreementSigner get() {
        // All five providers are asked on every call, in constructor order. Each cast is unchecked
        // at compile time, so a swapped provider throws ClassCastException here.
        return provideAgreementSigner(this.module, (AgreementRepository) this.repositoryProvider.get(), (SignatureStateListener) this.counterProvider.get(), (DispatcherPair) this.sessionProvider.get(), (kotlinx.coroutines.CoroutineScope) this.schedulerProvider.get(), (EventAnalytics) this.resourceProvider.get());
    }
}
