/*
 * Injects members into an AccountActivity from the navigation package; its nested Builder produces
 * the injector from the activity instance it receives.
 */
package app.di2;

import com.caldano.gritty.ui.navigation.AccountActivity;
import dagger.android.AndroidInjector;

public interface ComponentBuilder5 extends AndroidInjector<AccountActivity> {
  public interface Builder extends AndroidInjector.Factory<AccountActivity> {
  }
}
