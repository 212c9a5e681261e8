package app.di2;

import agreement.AgreementFragment;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the androidx.fragment.app.o_2 that AgreementSigningModule returns for an
 * AgreementFragment taken from the provider.
 */
public final class AgreementSigningFragmentFactory implements x8.e_2 {
    private final AgreementSigningModule module;
    private final j_2 provider;

    public AgreementSigningFragmentFactory(AgreementSigningModule agreementSigningModule, j_2 provider) {
        this.module = agreementSigningModule;
        this.provider = provider;
    }

    public static androidx.fragment.app.o_2 provideFragment(AgreementSigningModule agreementSigningModule, AgreementFragment agreementFragment) {
        return (androidx.fragment.app.o_2) i_2.e(agreementSigningModule.provideAgreementSigningFragment(agreementFragment));
    }

    public static AgreementSigningFragmentFactory create(AgreementSigningModule agreementSigningModule, j_2 provider) {
        return new AgreementSigningFragmentFactory(agreementSigningModule, provider);
    }

    @Override
    public androidx.fragment.app.o_2 get() {
        // Each call fetches the fragment again. A provider yielding another type fails here with
        // ClassCastException.
        return provideFragment(this.module, (AgreementFragment) this.provider.get());
    }
}
