package app.di2;

/**
 * Declares nothing itself. The nested Builder only extends dagger.android.AndroidInjector.Factory.
 */
public interface SubcomponentBuilderW extends dagger.android.AndroidInjector {

    interface Builder extends dagger.android.AndroidInjector.Factory {}
}
