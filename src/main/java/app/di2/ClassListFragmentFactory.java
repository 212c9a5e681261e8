package app.di2;

import androidx.fragment.app.o_2;

import app.review.CustomerSurveyFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Provides o_2 by passing the CustomerSurveyFragment to
 * MembershipModule.provideMembershipFragment. Nothing is held between calls.
 */
public final class ClassListFragmentFactory implements Factory<o_2> {
  private final MembershipModule module;

  private final Provider<CustomerSurveyFragment> screenProvider;

  public ClassListFragmentFactory(MembershipModule module,
      Provider<CustomerSurveyFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public o_2 get() {
    return provideMembershipFragment(module, screenProvider.get());
  }

  public static ClassListFragmentFactory create(MembershipModule module,
      Provider<CustomerSurveyFragment> screenProvider) {
    return new ClassListFragmentFactory(module, screenProvider);
  }

  public static o_2 provideMembershipFragment(MembershipModule instance,
      CustomerSurveyFragment fragment) {
    // If the module returns null, a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(instance.provideMembershipFragment(fragment));
  }
}
