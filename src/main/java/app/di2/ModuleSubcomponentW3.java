package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentW3 extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentW3Builder extends dagger.android.AndroidInjector.Factory {
  }
}
