package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentY2 extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentY2Builder extends dagger.android.AndroidInjector.Factory {
  }
}
