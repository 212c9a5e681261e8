/*
 * Produces a CoroutineScope from the ClassListFragment via
 * ClassListModule.provideClassListCoroutineScope; get() resolves the fragment each time and
 * delegates to the static provideSession.
 */
package app.di2;

import app.schedule.ClassListFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class SessionProvider_Factory implements Factory<CoroutineScope> {
  private final ClassListModule module;

  private final Provider<ClassListFragment> queryProvider;

  public SessionProvider_Factory(ClassListModule module,
      Provider<ClassListFragment> queryProvider) {
    this.module = module;
    this.queryProvider = queryProvider;
  }

  @Override
  public CoroutineScope get() {
    return provideSession(module, queryProvider.get());
  }

  public static SessionProvider_Factory create(ClassListModule module,
      Provider<ClassListFragment> queryProvider) {
    return new SessionProvider_Factory(module, queryProvider);
  }

  public static CoroutineScope provideSession(ClassListModule instance,
      ClassListFragment query) {
    // Throws NullPointerException if the module returns a null scope.
    return Preconditions.checkNotNullFromProvides(instance.provideClassListCoroutineScope(query));
  }
}
