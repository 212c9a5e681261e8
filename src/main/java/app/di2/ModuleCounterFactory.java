package app.di2;

import agreement.AgreementFragment2;
import app.signature.AccountComponent;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the AccountComponent from AgreementDrawSignatureModule's state-callback method. It
 * takes an AgreementFragment2 from the constructor's provider.
 */
public final class ModuleCounterFactory implements x8.e_2 {
    private final AgreementDrawSignatureModule module;
    private final j_2 provider;

    public ModuleCounterFactory(AgreementDrawSignatureModule agreementDrawSignatureModule, j_2 provider) {
        this.module = agreementDrawSignatureModule;
        this.provider = provider;
    }

    /**
     * Static form for callers that already hold the fragment. get() delegates here.
     */
    public static AccountComponent provideAccountComponent(AgreementDrawSignatureModule agreementDrawSignatureModule, AgreementFragment2 agreementFragment2) {
        return (AccountComponent) i_2.e(agreementDrawSignatureModule.provideAgreementDrawSignatureStateCallback(agreementFragment2));
    }

    public static ModuleCounterFactory create(AgreementDrawSignatureModule agreementDrawSignatureModule, j_2 provider) {
        return new ModuleCounterFactory(agreementDrawSignatureModule, provider);
    }

    @Override
    public AccountComponent get() {
        // There is no caching: each call resolves the fragment again.
        return provideAccountComponent(this.module, (AgreementFragment2) this.provider.get());
    }
}
