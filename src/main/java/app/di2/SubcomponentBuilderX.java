package app.di2;

/**
 * Declares no members of its own. Its nested Builder only extends dagger.android.AndroidInjector.Factory.
 */
public interface SubcomponentBuilderX extends dagger.android.AndroidInjector {

    public interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
