package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentY extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentYBuilder extends dagger.android.AndroidInjector.Factory {
  }
}
