package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentX2 extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentX2Builder extends dagger.android.AndroidInjector.Factory {
  }
}
