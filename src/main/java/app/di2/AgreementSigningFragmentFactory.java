/*
 * Hands an AgreementFragment to AgreementSigningModule and returns the androidx Fragment it
 * yields. get() fetches the fragment from the provider on every call and then delegates to the
 * static method. That method can also be called directly with a module and a fragment.
 */
package app.di2;

import agreement.AgreementFragment;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the androidx.fragment.app.Fragment that AgreementSigningModule returns for an
 * AgreementFragment taken from the provider.
 */
public final class AgreementSigningFragmentFactory implements dagger.internal.Factory {
    private final AgreementSigningModule module;
    private final Provider provider;

    public AgreementSigningFragmentFactory(AgreementSigningModule agreementSigningModule, Provider provider) {
        this.module = agreementSigningModule;
        this.provider = provider;
    }

    public static androidx.fragment.app.Fragment provideFragment(AgreementSigningModule agreementSigningModule, AgreementFragment agreementFragment) {
        // checkNotNullFromProvides throws NullPointerException on a null module result, so get()
        // either returns a Fragment or throws.
        return (androidx.fragment.app.Fragment) Preconditions.checkNotNullFromProvides(agreementSigningModule.provideAgreementSigningFragment(agreementFragment));
    }

    public static AgreementSigningFragmentFactory create(AgreementSigningModule agreementSigningModule, Provider provider) {
        return new AgreementSigningFragmentFactory(agreementSigningModule, provider);
    }

    @Override
    public androidx.fragment.app.Fragment get() {
        return provideFragment(this.module, (AgreementFragment) this.provider.get());
    }
}
