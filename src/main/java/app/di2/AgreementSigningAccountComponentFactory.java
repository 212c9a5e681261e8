/*
 * Turns an AgreementFragment into a SignatureStateListener by handing it to
 * AgreementSigningModule's state-callback method. get() pulls the fragment from the stored
 * provider on each call. It then passes the fragment and the module to the static method, which
 * rejects a null result.
 */
package app.di2;

import agreement.AgreementFragment;
import app.signature.SignatureStateListener;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the SignatureStateListener from AgreementSigningModule's state-callback method for an
 * AgreementFragment. AgreementSigningPresenterFactory takes this type through its counterProvider.
 */
public final class AgreementSigningAccountComponentFactory implements dagger.internal.Factory {
    private final AgreementSigningModule module;
    private final Provider provider;

    public AgreementSigningAccountComponentFactory(AgreementSigningModule agreementSigningModule, Provider provider) {
        this.module = agreementSigningModule;
        this.provider = provider;
    }

    /**
     * Throws NullPointerException if the module method returns null, so a null listener is not
     * passed on to callers.
     */
    public static SignatureStateListener provideAccountComponent(AgreementSigningModule agreementSigningModule, AgreementFragment agreementFragment) {
        return (SignatureStateListener) Preconditions.checkNotNullFromProvides(agreementSigningModule.provideAgreementSigningStateCallback(agreementFragment));
    }

    public static AgreementSigningAccountComponentFactory create(AgreementSigningModule agreementSigningModule, Provider provider) {
        return new AgreementSigningAccountComponentFactory(agreementSigningModule, provider);
    }

    @Override
    public SignatureStateListener get() {
        // The raw provider value is cast here. A provider bound to anything other than an
        // AgreementFragment therefore fails with ClassCastException at this call, not at
        // construction.
        return provideAccountComponent(this.module, (AgreementFragment) this.provider.get());
    }
}
