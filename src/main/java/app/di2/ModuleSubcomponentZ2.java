package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentZ2 extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentZ2Builder extends dagger.android.AndroidInjector.Factory {
  }
}
