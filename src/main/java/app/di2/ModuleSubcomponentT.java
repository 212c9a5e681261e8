package app.di2;

/**
 * Declares no members; its builder only inherits from v8.b_2.a_2.
 */
public interface ModuleSubcomponentT extends v8.b_2 {
  interface ModuleSubcomponentTBuilder extends v8.b_2.a_2 {
  }
}
