/*
 * Provides a Fragment binding from ReserveConfirmationModule.provideReserveConfirmationFragment,
 * using the ReserveConfirmationFragment resolved on each get(). ReserveState_Factory and
 * ReserveViewModel_Factory take the same fragment type from their own providers.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import com.caldano.gritty.ui.reserve.ReserveConfirmationFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the Fragment that ReserveConfirmationModule.provideReserveConfirmationFragment builds from
 * the ReserveConfirmationFragment.
 */
public final class ReserveFragment_Factory implements Factory<Fragment> {
  private final ReserveConfirmationModule module;

  private final Provider<ReserveConfirmationFragment> argsProvider;

  public ReserveFragment_Factory(ReserveConfirmationModule module,
      Provider<ReserveConfirmationFragment> argsProvider) {
    this.module = module;
    this.argsProvider = argsProvider;
  }

  @Override
  public Fragment get() {
    return provideReserveFragment(module, argsProvider.get());
  }

  public static ReserveFragment_Factory create(ReserveConfirmationModule module,
      Provider<ReserveConfirmationFragment> argsProvider) {
    return new ReserveFragment_Factory(module, argsProvider);
  }

  public static Fragment provideReserveFragment(ReserveConfirmationModule instance,
      ReserveConfirmationFragment args) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideReserveConfirmationFragment(args));
  }
}
