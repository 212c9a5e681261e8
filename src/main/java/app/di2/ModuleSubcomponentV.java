package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentV extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentVBuilder extends dagger.android.AndroidInjector.Factory {
  }
}
