package app.di2;

/**
 * Declares no members; its builder only inherits from v8.b_2.a_2.
 */
public interface ModuleSubcomponentX0 extends v8.b_2 {
  interface ModuleSubcomponentX0Builder extends v8.b_2.a_2 {
  }
}
