package app.di2;

/**
 * Declares nothing itself. The nested Builder only extends v8.b_2.a_2.
 */
public interface SubcomponentBuilderU extends v8.b_2 {

    interface Builder extends v8.b_2.a_2 {}
}
