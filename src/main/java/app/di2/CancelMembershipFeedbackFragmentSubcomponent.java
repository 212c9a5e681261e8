/*
 * Injector for CancelMembershipFeedbackFragment; its nested Factory's create(instance) yields an
 * injector for that fragment.
 */
package app.di2;

import app.account.CancelMembershipFeedbackFragment;
import dagger.android.AndroidInjector;

public interface CancelMembershipFeedbackFragmentSubcomponent extends AndroidInjector<CancelMembershipFeedbackFragment> {
  interface Factory extends AndroidInjector.Factory<CancelMembershipFeedbackFragment> {
  }
}
