package app.di2;

import agreement.AgreementFragment2;
import androidx.fragment.app.o_2;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields an o_2 from AgreementDrawSignatureModule.provideAgreementDrawSignatureFragment, fed with
 * the AgreementFragment2 fetched on every get(). Nothing is retained between calls.
 */
public final class DialogFactory implements e_2<o_2> {
  private final AgreementDrawSignatureModule module;

  private final j_2<AgreementFragment2> agreementFragment2Provider;

  public DialogFactory(AgreementDrawSignatureModule module,
      j_2<AgreementFragment2> agreementFragment2Provider) {
    this.module = module;
    this.agreementFragment2Provider = agreementFragment2Provider;
  }

  @Override
  public o_2 get() {
    return provideDialog(module, agreementFragment2Provider.get());
  }

  public static DialogFactory create(AgreementDrawSignatureModule module,
      j_2<AgreementFragment2> agreementFragment2Provider) {
    return new DialogFactory(module, agreementFragment2Provider);
  }

  public static o_2 provideDialog(AgreementDrawSignatureModule instance,
      AgreementFragment2 agreementFragment2) {
    return i_2.e(instance.provideAgreementDrawSignatureFragment(agreementFragment2));
  }
}
