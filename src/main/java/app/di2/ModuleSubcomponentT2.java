package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentT2 extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentT2Builder extends dagger.android.AndroidInjector.Factory {
  }
}
