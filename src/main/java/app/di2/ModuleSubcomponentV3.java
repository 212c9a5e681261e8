package app.di2;

/**
 * Declares no members; its builder only inherits from v8.b_2.a_2.
 */
public interface ModuleSubcomponentV3 extends v8.b_2 {
  interface ModuleSubcomponentV3Builder extends v8.b_2.a_2 {
  }
}
