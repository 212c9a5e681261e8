package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentX0 extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentX0Builder extends dagger.android.AndroidInjector.Factory {
  }
}
