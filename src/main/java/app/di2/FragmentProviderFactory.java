/*
 * Exposes the CancelMembershipFeedbackFragment as a Fragment through
 * CancelMembershipFeedbackModule. Each get() resolves the fragment again and repeats the module
 * call, keeping nothing between calls.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.account.CancelMembershipFeedbackFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Factory<Fragment> rather than the concrete fragment type, so consumers depend only on Fragment.
 */
public final class FragmentProviderFactory implements Factory<Fragment> {
  private final CancelMembershipFeedbackModule module;

  private final Provider<CancelMembershipFeedbackFragment> provider;

  public FragmentProviderFactory(CancelMembershipFeedbackModule module,
      Provider<CancelMembershipFeedbackFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, provider.get());
  }

  public static FragmentProviderFactory create(CancelMembershipFeedbackModule module,
      Provider<CancelMembershipFeedbackFragment> provider) {
    return new FragmentProviderFactory(module, provider);
  }

  public static Fragment provideFragment(CancelMembershipFeedbackModule instance,
      CancelMembershipFeedbackFragment fragment) {
    // checkNotNullFromProvides throws NullPointerException when
    // provideCancelMembershipFeedbackFragment returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCancelMembershipFeedbackFragment(fragment));
  }
}
