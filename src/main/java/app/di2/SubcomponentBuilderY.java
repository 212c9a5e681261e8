package app.di2;

/**
 * Declares nothing itself. The nested Builder only extends dagger.android.AndroidInjector.Factory.
 */
public interface SubcomponentBuilderY extends dagger.android.AndroidInjector {

    public interface Builder extends dagger.android.AndroidInjector.Factory {
    }
}
