package app.di2;

/**
 * Declares no members; its builder only inherits from v8.b_2.a_2.
 */
public interface ModuleSubcomponentY2 extends v8.b_2 {
  interface ModuleSubcomponentY2Builder extends v8.b_2.a_2 {
  }
}
