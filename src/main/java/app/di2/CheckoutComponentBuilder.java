/*
 * Declares an AndroidInjector with a nested AndroidInjector.Factory Builder; neither adds members.
 */
package app.di2;

import dagger.android.AndroidInjector;

public interface CheckoutComponentBuilder extends AndroidInjector {
  interface Builder extends AndroidInjector.Factory {
  }
}
