package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentS extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentSBuilder extends dagger.android.AndroidInjector.Factory {
  }
}
