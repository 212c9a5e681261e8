package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentT3 extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentT3Builder extends dagger.android.AndroidInjector.Factory {
  }
}
