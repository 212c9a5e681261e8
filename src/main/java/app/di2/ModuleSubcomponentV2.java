package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentV2 extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentV2Builder extends dagger.android.AndroidInjector.Factory {
  }
}
