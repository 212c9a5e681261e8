/*
 * Turns an AgreementFragment2 into a Fragment through AgreementDrawSignatureModule.
 */
package app.di2;

import agreement.AgreementFragment2;
import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Yields an Fragment from AgreementDrawSignatureModule.provideAgreementDrawSignatureFragment, fed with
 * the AgreementFragment2 fetched on every get(). Nothing is retained between calls.
 */
public final class DialogFactory implements Factory<Fragment> {
  private final AgreementDrawSignatureModule module;

  private final Provider<AgreementFragment2> agreementFragment2Provider;

  public DialogFactory(AgreementDrawSignatureModule module,
      Provider<AgreementFragment2> agreementFragment2Provider) {
    this.module = module;
    this.agreementFragment2Provider = agreementFragment2Provider;
  }

  @Override
  public Fragment get() {
    // Requests an AgreementFragment2 on each call; whether that is the same object every time
    // depends only on how the injected Provider behaves.
    return provideDialog(module, agreementFragment2Provider.get());
  }

  public static DialogFactory create(AgreementDrawSignatureModule module,
      Provider<AgreementFragment2> agreementFragment2Provider) {
    return new DialogFactory(module, agreementFragment2Provider);
  }

  /**
   * Static form lets a caller supply the AgreementFragment2 directly; a null result from
   * provideAgreementDrawSignatureFragment raises NullPointerException instead of being returned.
   */
  public static Fragment provideDialog(AgreementDrawSignatureModule instance,
      AgreementFragment2 agreementFragment2) {
    return Preconditions.checkNotNullFromProvides(instance.provideAgreementDrawSignatureFragment(agreementFragment2));
  }
}
