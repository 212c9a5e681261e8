package app.di2;

/**
 * Declares no members of its own. Its nested Builder only extends v8.b_2.a_2.
 */
public interface SubcomponentBuilderX extends v8.b_2 {

    public interface Builder extends v8.b_2.a_2 {
    }
}
