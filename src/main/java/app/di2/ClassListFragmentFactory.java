/*
 * Gives dependants a plain Fragment binding backed by the customer survey screen, resolved through
 * MembershipModule on each get().
 */
package app.di2;

import androidx.fragment.app.Fragment;

import app.review.CustomerSurveyFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Provides Fragment by passing the CustomerSurveyFragment to
 * MembershipModule.provideMembershipFragment. Nothing is held between calls.
 */
public final class ClassListFragmentFactory implements Factory<Fragment> {
  private final MembershipModule module;

  private final Provider<CustomerSurveyFragment> screenProvider;

  public ClassListFragmentFactory(MembershipModule module,
      Provider<CustomerSurveyFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public Fragment get() {
    // The survey fragment provider is resolved before the module call, so a failure there means
    // the module is never reached.
    return provideMembershipFragment(module, screenProvider.get());
  }

  public static ClassListFragmentFactory create(MembershipModule module,
      Provider<CustomerSurveyFragment> screenProvider) {
    return new ClassListFragmentFactory(module, screenProvider);
  }

  public static Fragment provideMembershipFragment(MembershipModule instance,
      CustomerSurveyFragment fragment) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so the
    // Fragment binding is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideMembershipFragment(fragment));
  }
}
