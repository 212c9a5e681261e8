package app.di2;

/**
 * Declares no members; its builder only inherits from v8.b_2.a_2.
 */
public interface ModuleSubcomponentU extends v8.b_2 {
  interface ModuleSubcomponentUBuilder extends v8.b_2.a_2 {
  }
}
