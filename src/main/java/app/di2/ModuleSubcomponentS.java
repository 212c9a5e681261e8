package app.di2;

/**
 * Declares no members; its builder only inherits from v8.b_2.a_2.
 */
public interface ModuleSubcomponentS extends v8.b_2 {
  interface ModuleSubcomponentSBuilder extends v8.b_2.a_2 {
  }
}
