/*
 * Exposes the SMS opt-in fragment as an SmsOptInView by passing it to
 * ProfileFragmentModule.provideProfileView on each get(), storing nothing.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import torberix.SmsOptInFragment;
import torberix.SmsOptInView;

public final class ControllerFactory implements Factory<SmsOptInView> {
  private final ProfileFragmentModule module;

  /**
   * Supplies the fragment handed to the module as its input argument.
   */
  private final Provider<SmsOptInFragment> inputProvider;

  public ControllerFactory(ProfileFragmentModule module,
      Provider<SmsOptInFragment> inputProvider) {
    this.module = module;
    this.inputProvider = inputProvider;
  }

  @Override
  public SmsOptInView get() {
    return provideProfileView(module, inputProvider.get());
  }

  public static ControllerFactory create(ProfileFragmentModule module,
      Provider<SmsOptInFragment> inputProvider) {
    // Wraps the constructor only.
    return new ControllerFactory(module, inputProvider);
  }

  public static SmsOptInView provideProfileView(ProfileFragmentModule instance,
      SmsOptInFragment input) {
    // A null view from the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileView(input));
  }
}
