package app.di2;

import agreement.AgreementFragment;
import app.signature.AccountComponent;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the AccountComponent from AgreementSigningModule's state-callback method for an
 * AgreementFragment. AgreementSigningPresenterFactory takes this type through its counterProvider.
 */
public final class AgreementSigningAccountComponentFactory implements dagger.internal.Factory {
    private final AgreementSigningModule module;
    private final Provider provider;

    public AgreementSigningAccountComponentFactory(AgreementSigningModule agreementSigningModule, Provider provider) {
        this.module = agreementSigningModule;
        this.provider = provider;
    }

    public static AccountComponent provideAccountComponent(AgreementSigningModule agreementSigningModule, AgreementFragment agreementFragment) {
        return (AccountComponent) Preconditions.checkNotNullFromProvides(agreementSigningModule.provideAgreementSigningStateCallback(agreementFragment));
    }

    public static AgreementSigningAccountComponentFactory create(AgreementSigningModule agreementSigningModule, Provider provider) {
        return new AgreementSigningAccountComponentFactory(agreementSigningModule, provider);
    }

    @Override
    public AccountComponent get() {
        // Each call resolves the fragment again and calls the module anew.
        return provideAccountComponent(this.module, (AgreementFragment) this.provider.get());
    }
}
