package app.di2;

import agreement.AgreementFragment;
import app.signature.AccountComponent;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the AccountComponent from AgreementSigningModule's state-callback method for an
 * AgreementFragment. AgreementSigningPresenterFactory takes this type through its counterProvider.
 */
public final class AgreementSigningAccountComponentFactory implements x8.e_2 {
    private final AgreementSigningModule module;
    private final j_2 provider;

    public AgreementSigningAccountComponentFactory(AgreementSigningModule agreementSigningModule, j_2 provider) {
        this.module = agreementSigningModule;
        this.provider = provider;
    }

    public static AccountComponent provideAccountComponent(AgreementSigningModule agreementSigningModule, AgreementFragment agreementFragment) {
        return (AccountComponent) i_2.e(agreementSigningModule.provideAgreementSigningStateCallback(agreementFragment));
    }

    public static AgreementSigningAccountComponentFactory create(AgreementSigningModule agreementSigningModule, j_2 provider) {
        return new AgreementSigningAccountComponentFactory(agreementSigningModule, provider);
    }

    @Override
    public AccountComponent get() {
        // Each call resolves the fragment again and calls the module anew.
        return provideAccountComponent(this.module, (AgreementFragment) this.provider.get());
    }
}
