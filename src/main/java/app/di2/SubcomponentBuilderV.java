package app.di2;

/**
 * Declares no members of its own. Its nested Builder only extends dagger.android.AndroidInjector.Factory.
 */
public interface SubcomponentBuilderV extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
