package app.di2;

/**
 * Declares no members; its builder only inherits from v8.b_2.a_2.
 */
public interface ModuleSubcomponentV extends v8.b_2 {
  interface ModuleSubcomponentVBuilder extends v8.b_2.a_2 {
  }
}
