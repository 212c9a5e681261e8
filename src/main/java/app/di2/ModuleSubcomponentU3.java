package app.di2;

/**
 * Declares no members; its builder only inherits from v8.b_2.a_2.
 */
public interface ModuleSubcomponentU3 extends v8.b_2 {
  interface ModuleSubcomponentU3Builder extends v8.b_2.a_2 {
  }
}
