package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentW0 extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentW0Builder extends dagger.android.AndroidInjector.Factory {
  }
}
