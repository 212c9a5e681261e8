/*
 * Provides small dependencies: a lambda that reads the label on each call, the application as a
 * Context, a false flag and an empty set.
 */
package di

import android.app.Application
import android.content.Context
import labels.LabelSupplier.LabelSupplierArgs

object AppModule {
  fun provideLabelSupplier(args: LabelSupplierArgs): () -> String = { args.getLabel() }

  fun provideContext(application: Application) = application as Context

  fun isFeatureEnabled() = false

  fun provideEmptySet(): Set<String> {
    return emptySet()
  }
}
