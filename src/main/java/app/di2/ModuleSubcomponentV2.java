package app.di2;

/**
 * Declares no members; its builder only inherits from v8.b_2.a_2.
 */
public interface ModuleSubcomponentV2 extends v8.b_2 {
  interface ModuleSubcomponentV2Builder extends v8.b_2.a_2 {
  }
}
