package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentU extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentUBuilder extends dagger.android.AndroidInjector.Factory {
  }
}
