/*
 * Maps an InstructorAllClassesFragment to a Fragment through InstructorAllClassesModule.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.instructor.ui.InstructorAllClassesFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Yields an Fragment from InstructorAllClassesModule.provideInstructorAllClassesFragment, using the
 * InstructorAllClassesFragment fetched on each get(). The caller receives what Preconditions.e returns for
 * the module's result.
 */
public final class SheetFactory implements Factory<Fragment> {
  /**
   * Among the Fragment factories here, the others draw on PurchasedAddonsModule,
   * AgreementDrawSignatureModule and AddonsBuyPageModule instead.
   */
  private final InstructorAllClassesModule module;

  private final Provider<InstructorAllClassesFragment> instructorAllClassesFragmentProvider;

  public SheetFactory(InstructorAllClassesModule module,
      Provider<InstructorAllClassesFragment> instructorAllClassesFragmentProvider) {
    this.module = module;
    this.instructorAllClassesFragmentProvider = instructorAllClassesFragmentProvider;
  }

  @Override
  public Fragment get() {
    // Fetches the fragment and calls the module on every request; two calls build two results
    // unless the Provider or module returns a shared object.
    return provideSheet(module, instructorAllClassesFragmentProvider.get());
  }

  public static SheetFactory create(InstructorAllClassesModule module,
      Provider<InstructorAllClassesFragment> instructorAllClassesFragmentProvider) {
    return new SheetFactory(module, instructorAllClassesFragmentProvider);
  }

  /**
   * Static path for a caller already holding the fragment; a null from
   * provideInstructorAllClassesFragment makes checkNotNullFromProvides throw NullPointerException.
   */
  public static Fragment provideSheet(InstructorAllClassesModule instance,
      InstructorAllClassesFragment instructorAllClassesFragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideInstructorAllClassesFragment(instructorAllClassesFragment));
  }
}
