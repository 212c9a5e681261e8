package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentZ extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentZBuilder extends dagger.android.AndroidInjector.Factory {
  }
}
