/*
 * Obtains a SignatureStateListener by passing an AgreementFragment2 to
 * AgreementDrawSignatureModule's state-callback method. get() resolves the fragment from the
 * provider on each call. The static method throws NullPointerException if the module returns null.
 */
package app.di2;

import agreement.AgreementFragment2;
import app.signature.SignatureStateListener;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the SignatureStateListener from AgreementDrawSignatureModule's state-callback method. It
 * takes an AgreementFragment2 from the constructor's provider.
 */
public final class ModuleCounterFactory implements dagger.internal.Factory {
    private final AgreementDrawSignatureModule module;
    private final Provider provider;

    public ModuleCounterFactory(AgreementDrawSignatureModule agreementDrawSignatureModule, Provider provider) {
        this.module = agreementDrawSignatureModule;
        this.provider = provider;
    }

    /**
     * Named like AgreementSigningAccountComponentFactory's method, but it uses
     * AgreementDrawSignatureModule and AgreementFragment2. Its result is the
     * SignatureStateListener type that ModuleRepositoryFactory2 takes as its second provider.
     */
    public static SignatureStateListener provideAccountComponent(AgreementDrawSignatureModule agreementDrawSignatureModule, AgreementFragment2 agreementFragment2) {
        return (SignatureStateListener) Preconditions.checkNotNullFromProvides(agreementDrawSignatureModule.provideAgreementDrawSignatureStateCallback(agreementFragment2));
    }

    public static ModuleCounterFactory create(AgreementDrawSignatureModule agreementDrawSignatureModule, Provider provider) {
        return new ModuleCounterFactory(agreementDrawSignatureModule, provider);
    }

    @Override
    public SignatureStateListener get() {
        return provideAccountComponent(this.module, (AgreementFragment2) this.provider.get());
    }
}
