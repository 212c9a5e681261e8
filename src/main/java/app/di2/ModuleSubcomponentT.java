package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentT extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentTBuilder extends dagger.android.AndroidInjector.Factory {
  }
}
