/*
 * Produces a ListListener by passing the ClassListFragment from its provider to
 * ClassListModule.provideClassListFragment through the static provideQueryResult.
 * SessionProvider_Factory takes the same fragment type to obtain a CoroutineScope.
 */
package app.di2;

import app.schedule.ClassListFragment;
import app.schedule.ListListener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class QueryResultProvider_Factory implements Factory<ListListener> {
  private final ClassListModule module;

  private final Provider<ClassListFragment> queryProvider;

  public QueryResultProvider_Factory(ClassListModule module,
      Provider<ClassListFragment> queryProvider) {
    this.module = module;
    this.queryProvider = queryProvider;
  }

  @Override
  public ListListener get() {
    return provideQueryResult(module, queryProvider.get());
  }

  public static QueryResultProvider_Factory create(ClassListModule module,
      Provider<ClassListFragment> queryProvider) {
    return new QueryResultProvider_Factory(module, queryProvider);
  }

  public static ListListener provideQueryResult(ClassListModule instance,
      ClassListFragment query) {
    // A null from the module throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideClassListFragment(query));
  }
}
