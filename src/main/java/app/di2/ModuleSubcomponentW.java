package app.di2;

/**
 * Declares no members; its builder only inherits from dagger.android.AndroidInjector.Factory.
 */
public interface ModuleSubcomponentW extends dagger.android.AndroidInjector {
  interface ModuleSubcomponentWBuilder extends dagger.android.AndroidInjector.Factory {
  }
}
