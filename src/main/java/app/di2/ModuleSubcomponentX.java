package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentX extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentXBuilder extends dagger.android.AndroidInjector.Factory {
  }
}
