package app.di2;

import androidx.fragment.app.o_2;
import app.instructor.ui.InstructorAllClassesFragment;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields an o_2 from InstructorAllClassesModule.provideInstructorAllClassesFragment, using the
 * InstructorAllClassesFragment fetched on each get(). The caller receives what i_2.e returns for
 * the module's result.
 */
public final class SheetFactory implements e_2<o_2> {
  private final InstructorAllClassesModule module;

  private final j_2<InstructorAllClassesFragment> instructorAllClassesFragmentProvider;

  public SheetFactory(InstructorAllClassesModule module,
      j_2<InstructorAllClassesFragment> instructorAllClassesFragmentProvider) {
    this.module = module;
    this.instructorAllClassesFragmentProvider = instructorAllClassesFragmentProvider;
  }

  @Override
  public o_2 get() {
    return provideSheet(module, instructorAllClassesFragmentProvider.get());
  }

  public static SheetFactory create(InstructorAllClassesModule module,
      j_2<InstructorAllClassesFragment> instructorAllClassesFragmentProvider) {
    return new SheetFactory(module, instructorAllClassesFragmentProvider);
  }

  public static o_2 provideSheet(InstructorAllClassesModule instance,
      InstructorAllClassesFragment instructorAllClassesFragment) {
    return i_2.e(instance.provideInstructorAllClassesFragment(instructorAllClassesFragment));
  }
}
